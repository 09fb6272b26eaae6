/*
 * A poem detail screen loads one poem by the "id" intent extra through PoetryViewModel and fills
 * its views in updateUI. Four checkboxes show or hide the pinyin, explanation, translation and
 * analysis text. The title bar's right icon toggles a favourite flag stored with LitePal, keyed by
 * pid. updateUI stores the poem in poetryModel as its last step; the author button, the favourite
 * toggle and the pinyin view all read it, so they depend on a poem having arrived.
 */
package com.bralaria.viewmodel.view.act

import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.extend.batchSetOnClickListener
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.viewmodel.PoetryViewModel
import kotlinx.android.synthetic.main.act_poetry.*
import org.jsoup.Jsoup
import org.litepal.LitePal

class PoetryActivity : BaseActivity<PoetryViewModel>(), CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

    /**
     * Holds the last poem passed to updateUI and stays null until then.
     */
    private var poetryModel: PoetryModel? = null

    override fun getLayoutId(): Int {
        return R.layout.act_poetry
    }

    override fun getViewModelClass(): Class<PoetryViewModel> {
        return PoetryViewModel::class.java
    }

    override fun getTitleName(): Int {
        return R.string.poetry_detail
    }

    /**
     * Wires the listeners and switches the right title icon to the favourite selector, then starts
     * loading the poem.
     */
    override fun initUI() {
        cbPy.setOnCheckedChangeListener(this)
        cbExp.setOnCheckedChangeListener(this)
        cbTrans.setOnCheckedChangeListener(this)
        cbAna.setOnCheckedChangeListener(this)
        batchSetOnClickListener(this, btnAuthor)
        ivRight?.setImageResource(R.drawable.selector_flavor)
        showTitleImageRight()
        request()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Passes the author under the key "author". The value is null if no poem has loaded
            // yet.
            R.id.btnAuthor -> launchActivity(
                AuthorActivity::class.java,
                mapOf("author" to this@PoetryActivity.poetryModel?.author)
            )
        }
    }

    override fun request() {
        super.request()
        // Requests the poem whose id came in the intent extra "id".
        viewModel.getPoetry(intent.getStringExtra("id"))
    }

    // Toggles the favourite state and stores it in the local database
    override fun onTitleRightClicked() {
        ivRight?.let {
            // The selection is flipped first, so the new state decides which branch runs below.
            it.isSelected = !it.isSelected
            // Looks up any row saved earlier for this pid. When a row exists it is updated, so no
            // second copy of the poem is stored.
            val find = LitePal.where("pid=?", this.poetryModel?.pid).findFirst(PoetryModel::class.java)
            if (it.isSelected) {
                if (null != find) {
                    find.isFlavor = 1
                    find.save()
                } else {
                    // No stored row exists yet, so the current model itself is saved with the flag
                    // set to 1, which inserts it.
                    this.poetryModel?.isFlavor = 1
                    this.poetryModel?.save()
                }
            } else {
                // Unselecting only sets the stored row's flag to 0 and keeps the row. If no row
                // exists, nothing happens.
                find?.isFlavor = 0
                find?.save()
            }
        }
    }

    override fun updateUI(ld: LiveDataBean) {
        // ld.o must hold a PoetryModel; any other type makes this cast throw.
        val md = ld.o as PoetryModel
        tvPTitle.text = md.title
        // A null or empty author is replaced by the placeholder name, and the year follows in
        // brackets, so an author "A" with year "B" shows "A【B】".
        tvAuthor.text = (if (md.author?.isNotEmpty() == true) md.author else "佚名")
            .plus("【${md.year}】")
        tvContent.text = md.content
        cbPy.visibility = if (md.pinyin?.isNotEmpty() == true) View.VISIBLE else View.GONE
        try {
            // The explanation section shows only if the HTML has at least one p inside a div. A
            // parse exception is printed and leaves the section's visibility unchanged.
            if (Jsoup.parse(md.explain).select("div p").isEmpty()) {
                llExp.visibility = View.GONE
            } else {
                llExp.visibility = View.VISIBLE
                tvExp.text = Html.fromHtml(md.explain)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        llTrans.visibility = if (md.translate?.isNotEmpty() == true) View.VISIBLE else View.GONE
        tvTrans.text = md.translate
        llAna.visibility = if (md.analyse?.isNotEmpty() == true) View.VISIBLE else View.GONE
        tvAna.text = md.analyse
        if (md.author?.trim()?.isNotEmpty() == true) {
            if (md.author?.trim() == "佚名") {
                btnAuthor.visibility = View.GONE
            } else {
                btnAuthor.visibility = View.VISIBLE
            }
        } else {
            btnAuthor.visibility = View.GONE
        }
        // Restores the icon state from the stored row, so a favourite stays marked on later
        // visits.
        val find = LitePal.where("pid=?", md.pid).findFirst(PoetryModel::class.java)
        ivRight?.let {
            it.isSelected = (find?.isFlavor == 1)
        }
        // Stored last, so the handlers that read poetryModel see it only after every view is
        // filled.
        this.poetryModel = md
    }

    /**
     * Dispatches on the checkbox id. The section containers were already shown or hidden in
     * updateUI, so these toggles only affect the text inside them.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cbPy -> showPinyin(isChecked)
            R.id.cbExp -> showExp(isChecked)
            R.id.cbTrans -> showTrans(isChecked)
            R.id.cbAna -> showAna(isChecked)
        }
    }

    private fun showAna(checked: Boolean) {
        tvAna.visibility = if (checked) View.VISIBLE else View.GONE

    }

    private fun showTrans(checked: Boolean) {
        tvTrans.visibility = if (checked) View.VISIBLE else View.GONE

    }

    private fun showExp(checked: Boolean) {
        if (checked) tvExp.visibility = View.VISIBLE else tvExp.visibility = View.GONE
    }

    private fun showPinyin(isChecked: Boolean) {
        if (isChecked) {
            pyContainer.visibility = View.VISIBLE
            tvContent.visibility = View.GONE
            // Both fields are split on line breaks. A poem must be loaded and both fields must be
            // non-null here, or the !! operators throw.
            val py = poetryModel!!.pinyin!!.split("\n")
            val content = poetryModel!!.content!!.split("\n")
            // Clearing the container first keeps a repeated check from appending a second set of
            // rows.
            pyContainer?.removeAllViews()
            // Pair each pinyin line with its content line when the line counts match
            if (py.size == content.size) {
                // Alternates the lines in pairs. For example, 4 pinyin lines and 4 content lines
                // give 8 views, each 12sp grey pinyin line above its 15sp content line.
                for ((index, pinyin) in py.withIndex()) {
                    val pyTextView = TextView(this)
                    pyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    pyTextView.text = pinyin
                    pyTextView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    pyTextView.setTextColor(Color.parseColor("#999999"))
                    pyContainer.addView(pyTextView)

                    val contentTextView = TextView(this)
                    contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    contentTextView.text = content[index]
                    contentTextView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    contentTextView.setTextColor(Color.parseColor("#666666"))
                    pyContainer.addView(contentTextView)
                }
            } else {
                // When the line counts differ, the whole pinyin block and the whole poem go in as
                // just two views.
                val pyTextView = TextView(this)
                pyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                pyTextView.text = poetryModel!!.pinyin
                pyTextView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                pyTextView.setTextColor(Color.parseColor("#999999"))
                pyContainer.addView(pyTextView)

                val contentTextView = TextView(this)
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                contentTextView.text = poetryModel!!.content
                contentTextView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                contentTextView.setTextColor(Color.parseColor("#666666"))
                pyContainer.addView(contentTextView)
            }
            // The hint is appended after the poem text in both branches.
            val hintTextView = TextView(this)
            hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            hintTextView.text = "*提示：拼音为程序生成，多音字可能不准确\n如遇到不准确的音，请反馈给我们"
            hintTextView.gravity = Gravity.CENTER
            hintTextView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            hintTextView.setTextColor(Color.RED)
            pyContainer.addView(hintTextView)
        } else {
            // Unchecking only swaps visibility and keeps the built views, and the next check
            // rebuilds them from scratch.
            pyContainer.visibility = View.GONE
            tvContent.visibility = View.VISIBLE
        }
    }
}
