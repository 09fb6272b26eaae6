/*
 * Shows one idiom passed as the serializable "chengyu" extra and lets the user toggle its isFlavor
 * flag in LitePal with the right title image. The image's selected state reflects whether a stored
 * row with the same name has isFlavor equal to 1. Each click flips that state and then updates the
 * stored row, or saves the intent's model as a new row.
 */
package com.bralaria.viewmodel.view.act

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.viewmodel.ChengYuViewModel
import org.litepal.LitePal

class ChengYuActivity : BaseActivity<ChengYuViewModel>() {

    override fun getViewModelClass(): Class<ChengYuViewModel> {
        return ChengYuViewModel::class.java
    }

    /**
     * Keeps the intent's model so onTitleRightClicked can look it up by name and save it.
     */
    private var chengYuModel: ChengYuModel? = null

    override fun initUI() {
        (intent.getSerializableExtra("chengyu")as ChengYuModel)?.also {
            findViewById<TextView>(R.id.tvPY).text = it.pinyin
            findViewById<TextView>(R.id.tvCY).text = it.name
            findViewById<TextView>(R.id.tvFrom).text = Html.fromHtml(it.fromWhere)
            findViewById<TextView>(R.id.tvExp).text = Html.fromHtml(it.info)
            // The selected state comes from the stored row with this name, not from the flag on
            // the intent's copy.
            val cy = LitePal.where("name=?", it.name).findFirst(
                ChengYuModel::class.java
            )
            ivRight?.isSelected = cy!=null&&cy.isFlavor==1
        }.also {
            chengYuModel =it
        }
        ivRight?.setImageResource(R.drawable.selector_flavor)
        showTitleImageRight()
    }

    override fun onTitleRightClicked() {
        ivRight?.let { iv ->
            iv.isSelected = !iv.isSelected
            val cy = LitePal.where("name=?", chengYuModel?.name).findFirst(
                ChengYuModel::class.java
            )
            // Selecting updates the matching row, or saves the intent model when no row matches.
            // Deselecting clears only an existing row and does nothing if none is stored.
            if (iv.isSelected){
                cy?.also {
                    it.isFlavor=1
                    it.save()
                }?:run {
                    chengYuModel?.isFlavor=1
                    chengYuModel?.save()
                }
            }else{
                cy?.isFlavor=0
                cy?.save()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_chengyu
    }

    override fun getTitleName(): Int {
        return R.string.chengyu_detail
    }

    override fun updateUI(ld: LiveDataBean) {

    }
}
