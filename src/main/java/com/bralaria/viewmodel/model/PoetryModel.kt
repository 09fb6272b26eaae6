package com.bralaria.viewmodel.model

import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport

/**
 * @description       a sample litepal modal, use it carefully
 */
data class PoetryModel(
    @SerializedName("id")
    val pid: String,
    val analyse: String,
    val author: String,
    val content: String,
    val text: String,
    val p_type: String,
    val pinyin: String,
    val title: String,
    val translate: String,
    val explain: String,
    val year: String,
    var isFlavor: Int
) : LitePalSupport()
