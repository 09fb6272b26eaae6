/*
 * Binds list items of several model types into rows by checking each item's runtime type, so one
 * generic adapter class serves different screens. Each screen passes a row layout whose view ids
 * match the branch its items take. Implementing LoadMoreModule gives the adapter the paging footer
 * that the fragments drive. An item of any other type leaves the recycled row's views unchanged.
 */
package com.bralaria.viewmodel.view.ada

import android.text.Html
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralaria.viewmodel.model.AuthorEventModel
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.model.MingJuModel
import com.bralaria.viewmodel.model.PoetryModel
import com.nmbf.poetry.R

class CommonAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>, LoadMoreModule {

    /**
     * id is the row layout resource, inflated for every item.
     */
    constructor(id:Int) : super(id)

    override fun convert(helper: BaseViewHolder, item: T) {
        if (item is MingJuModel) {
            helper.setText(com.bralaria.viewmodel.R.id.tvJuzi, item.mingju)
                    .setText(com.nmbf.poetry.R.id.tvFrom, "---- ${item.author}《${item.title}》")
        } else if (item is ChengYuModel) {
            helper.setText(com.nmbf.poetry.R.id.tvPY, item.pinyin)
                    .setText(com.nmbf.poetry.R.id.tvCY, item.name)
        } else if (item is String) {
            (helper.itemView as TextView).text = item
        } else if (item is PoetryModel) {
            // A null or empty author or year falls back to a fixed label, so the subtitle always
            // reads author【year】 with both parts filled.
            val auth = if (item.author == null || item.author?.isEmpty() == true) "佚名" else item.author
            val year = if (item.year == null || item.year?.isEmpty() == true) "未知" else item.year
            helper.setText(com.bralaria.viewmodel.R.id.tvTitle, item.title)
                    .setText(com.bralaria.viewmodel.R.id.tvTAuthor, "$auth【$year】")
                    .setText(com.nmbf.poetry.R.id.tvContent, item.content)
        } else if (item is AuthorEventModel) {
            val tvTitle = helper.getView<TextView>(com.bralaria.viewmodel.R.id.cbTitle)
            val tvContent = helper.getView<TextView>(com.bralaria.viewmodel.R.id.tvEvent)
            tvContent.text = Html.fromHtml(item.content)
            tvTitle.text = item.title
            // isCheck drives an expand/collapse row: a checked item shows a selected title and its
            // HTML-rendered content, while an unchecked one hides the content with GONE so it
            // takes no space.
            if (item.isCheck) {
                tvTitle.isSelected = true
                tvContent.visibility = View.VISIBLE
            } else {
                tvTitle.isSelected = false
                tvContent.visibility = View.GONE
            }
        }
    }


}
