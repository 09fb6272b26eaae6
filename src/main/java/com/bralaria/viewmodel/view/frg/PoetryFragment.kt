/*
 * Shows one line of verse with its author and title, and a grid of tiles plus an image banner that
 * open poetry search screens. initUI sets up the banner, registers the tiles through
 * batchSetOnClickListener and asks MainViewModel for a line; the refresh icon and request() ask
 * again. updateUI acts only on TYPE_JUZI beans and writes their MingJuModel into the two text
 * views. onClick and the banner's item listener turn a tapped tile or slide into a
 * SearchPoetryActivity launch with a title and a search type, and the two plain text views open
 * SearchActivity.
 */
package com.bralaria.viewmodel.view.frg

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseFragment
import com.bralaria.baselibrary.extend.batchSetOnClickListener
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.MingJuModel
import com.bralaria.viewmodel.view.act.SearchActivity
import com.bralaria.viewmodel.view.act.SearchPoetryActivity
import com.bralaria.viewmodel.utils.SEARCH_TYPE_AUTHOR
import com.bralaria.viewmodel.utils.SEARCH_TYPE_CLASS
import com.bralaria.viewmodel.utils.SEARCH_TYPE_MODE
import com.bralaria.viewmodel.viewmodel.MainViewModel
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.entity.LocalImageInfo
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Serves as its own View.OnClickListener, so every registered tile ends up in the single onClick
 * dispatch below, keyed by view id.
 */
class PoetryFragment:BaseFragment<MainViewModel>(), View.OnClickListener {


    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun updateUI(ld: LiveDataBean) {

        when{

            // Only TYPE_JUZI is handled; other types are ignored. ld.o must be a MingJuModel or the
            // cast throws.
            ld.type == MainViewModel.TYPE_JUZI ->{
                // Each update looks both text views up again with requireView, so it needs the
                // fragment's view to exist when the bean arrives.
                val model = ld.o as MingJuModel

                requireView().findViewById<TextView>(R.id.tvPoetry).text = model.mingju

                // With author A and title T the result is "---- A《T》", with the title wrapped in
                // Chinese book-title brackets.
                requireView().findViewById<TextView>(R.id.tvFrom).text = "---- "+model.author + "《"+model.title+"》"


            }

        }
    }

    override fun onClick(v: View?) {

        // A null view gives a null id, which matches no branch, so nothing happens.
        when(v?.id){

            // Starts the spin and requests a new line at the same moment, so the animation runs
            // for its fixed second whether or not the data has arrived.
            com.nmbf.poetry.R.id.imgRefresh -> {
                showRefreshAnim()
                viewModel.getData()
            }

            com.nmbf.poetry.R.id.tvShi ->{
                // The search title is the label's visible text, so changing the label changes the
                // query. The genre labels search by mode, the collections by class and the poets by
                // author.
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvShi).text.toString(),"type" to SEARCH_TYPE_MODE))

            }

            com.nmbf.poetry.R.id.tvCi -> {

                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvCi).text.toString(),"type" to SEARCH_TYPE_MODE))

            }

            com.nmbf.poetry.R.id.tvQu ->{

                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvQu).text.toString(),"type" to SEARCH_TYPE_MODE))

            }


            com.nmbf.poetry.R.id.tvFu ->{

                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvFu).text.toString(),"type" to SEARCH_TYPE_MODE))

            }


            // Shares the tv300 label with banner position 0, so this tile and the first slide open
            // the same search.
            com.nmbf.poetry.R.id.imgTS300 ->{
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tv300).text.toString(),"type" to SEARCH_TYPE_CLASS))

            }

            com.nmbf.poetry.R.id.imgSC300 ->{
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvSC300).text.toString(),"type" to SEARCH_TYPE_CLASS))

            }

            com.nmbf.poetry.R.id.imgGS300 ->{
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvGS300).text.toString(),"type" to SEARCH_TYPE_CLASS))

            }


            com.nmbf.poetry.R.id.imgSCJX ->{
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvSCJX).text.toString(),"type" to SEARCH_TYPE_CLASS))

            }

            com.nmbf.poetry.R.id.imgLiBai -> {
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvLibai).text.toString(),"type" to SEARCH_TYPE_AUTHOR))

            }

            com.nmbf.poetry.R.id.imgDuFu -> {
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvDufu).text.toString(),"type" to SEARCH_TYPE_AUTHOR))

            }

            com.nmbf.poetry.R.id.imgBaiJuYi -> {
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvBaiJuYi).text.toString(),"type" to SEARCH_TYPE_AUTHOR))

            }

            com.nmbf.poetry.R.id.imgWangWei -> {
                context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tvWangWei).text.toString(),"type" to SEARCH_TYPE_AUTHOR))

            }






            // Either text view opens the general search screen with no extras, unlike the tiles,
            // which pass a title and a type.
            com.nmbf.poetry.R.id.textView1, com.nmbf.poetry.R.id.textView ->{

                context?.launchActivity(SearchActivity::class.java)

            }
        }
    }

    // 重试 loads the line again.
    override fun request() {
        // Runs the base class's request handling first, then fetches a fresh line, the same call
        // the refresh icon makes.
        super.request()
        viewModel.getData()
    }

    private fun showRefreshAnim() {
        // 0 to 720 degrees over 1000 ms with a linear interpolator gives two full turns at 0.72
        // degrees per ms. Each call builds a new animator from 0, so a second tap snaps the icon
        // back to 0 instead of continuing from its current angle.
        val animator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imgRefresh),"rotation", 0F, 720F)
        animator?.let {
            it.duration = 1000
            it.interpolator = LinearInterpolator()
            it.repeatMode = ValueAnimator.RESTART
            it.start()
        }
    }

    /**
     * The banner is configured before the tiles are registered and the first line is requested;
     * all of this needs the view to exist, since requireView throws otherwise.
     */
    override fun initUI() {
        initBanner()
        requireView()?.let {
            // A tile handled in onClick also has to be listed here, and one listed here with no
            // matching branch in onClick does nothing when tapped.
            batchSetOnClickListener(
                it.findViewById<ImageView>(R.id.imgRefresh),

                it.findViewById<TextView>(R.id.tvShi),
                it.findViewById<TextView>(R.id.tvCi),
                it.findViewById<TextView>(R.id.tvQu),
                it.findViewById<TextView>(R.id.tvFu),

                it.findViewById<ImageView>(R.id.imgGS300),

                it.findViewById<TextView>(R.id.textView),
                it.findViewById<TextView>(R.id.textView1),

                it.findViewById<CircleImageView>(R.id.imgLiBai),
                it.findViewById<CircleImageView>(R.id.imgDuFu),
                it.findViewById<CircleImageView>(R.id.imgWangWei),
                it.findViewById<CircleImageView>(R.id.imgBaiJuYi),

                it.findViewById<ImageView>(R.id.imgTS300),
                it.findViewById<ImageView>(R.id.imgSC300),
                it.findViewById<ImageView>(R.id.imgSCJX)
            )

            // The first fetch; later lines come only from the refresh icon or request().
            viewModel.getData()
        }

    }

    private fun initBanner(){
        // The adapter is attached before setBannerData, so each page already has a loader when it
        // is bound.
        requireView().findViewById<XBanner>(R.id.xbanner).loadImage(
            object :XBanner.XBannerAdapter{
                override fun loadBanner(
                    banner: XBanner?,
                    model: Any?,
                    view: View?,
                    position: Int
                ) {
                    // The model and view are cast to LocalImageInfo and ImageView, which matches
                    // the data set at 208. context!! requires the fragment to be attached whenever
                    // a page is bound.
                    Glide.with(context!!).load((model as LocalImageInfo).xBannerUrl).into(view as ImageView)
                }
            })

        // The list order fixes which search each slide opens: index 0 to 3 line up with the
        // positions handled in the click listener, so reordering or inserting images moves those
        // searches to other slides.
        val  imgs = mutableListOf(
            LocalImageInfo( R.drawable.banner01),
            LocalImageInfo( R.drawable.banner02),
            LocalImageInfo( R.drawable.banner03),
            LocalImageInfo( R.drawable.banner04))

        // Replaces the banner's pages with the four local images in list order.
        requireView().findViewById<XBanner>(R.id.xbanner).setBannerData( imgs)


        // Position 0 searches by the tv300 label text and 1 to 3 by fixed titles, all by class;
        // any other position does nothing.
        requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener { banner, model, view, position ->

            when(position){
                0 -> {
                    context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to requireView().findViewById<TextView>(R.id.tv300).text.toString(),"type" to SEARCH_TYPE_CLASS))

                }

                1 -> {
                    // Positions 1 to 3 pass literal titles rather than reading a label, so
                    // changing a label on screen does not change what these slides search for.
                    context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to "小学古诗","type" to SEARCH_TYPE_CLASS))

                }

                2 -> {
                    context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to "初中古诗","type" to SEARCH_TYPE_CLASS))

                }

                3 -> {
                    context?.launchActivity(SearchPoetryActivity::class.java, mapOf("title" to "高中古诗","type" to SEARCH_TYPE_CLASS))

                }


            }
        }
    }

    override fun getLayoutId(): Int = R.layout.frg_poetry
}
