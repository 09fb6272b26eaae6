/*
 * Record with four fixed strings and a mutable Int flag, storable through LitePalSupport and
 * Java-serializable.
 */
package com.bralaria.viewmodel.model

import java.io.Serializable

import org.litepal.crud.LitePalSupport

data class ChengYuModel(val name: String,
                        val pinyin: String,
                        val info: String,
                        val fromWhere: String,
                        var isFlavor: Int) : LitePalSupport(), Serializable
