package com.bralaria.viewmodel.utils

import com.bralaria.baselibrary.CommonLib

/**
 * 常量值，包括请求接口单链接
 */

// 超级API，功能涵盖古诗词相关；更新，反馈等，都在这里返回

const val BASE_URL = "http://203.0.113.10:8080/api/poetry"

/**
 * The default host, which App hands to CommonLib.Builder. Every URL_ value below is built from
 * CommonLib.host when it is read, so a host set through CommonLib.Builder moves all of them at once.
 * BASE_URL repeats the default address as a separate literal.
 */
const val HOST = "http://203.0.113.10:8080"

/** appid and secret that SignUtil signs every request with */
const val APP_ID = "poetry-android"
const val APP_SECRET = "c7e1f0a2-poetry-sign"

/** 更新配置，支持强制更新
 * fetch newest app code*/
val URL_UPDATE get() = "${CommonLib.host}/api/common/update"

/** url , get author's profile*/
val URL_AUTHOR_PROFILE get() = "${CommonLib.host}/api/poetry/author/profile"

/** url , feedback*/
val URL_FEEDBACK get() = "${CommonLib.host}/api/common/feed"

/** url , get author's allusion*/
val URL_AUTHOR_EVENT get() = "${CommonLib.host}/api/poetry/author/event"

/** url , get mingju list*/
val URL_JUZI_LIST get() = "${CommonLib.host}/api/poetry/mingju"

/** url , get random mingju*/
val URL_RANDOM_JUZI get() = "${CommonLib.host}/api/poetry/random/j"

/** url , get chengyu list*/
val URL_CHENGYU_LIST get() = "${CommonLib.host}/api/poetry/chengyu"

/** url , search poetry by p_type*/
val URL_SEARCH_CLASS_POETRY get() = "${CommonLib.host}/api/poetry/search/tag"

/** url , search poetry by author*/
val URL_SEARCH_AUTHOR_POETRY get() = "${CommonLib.host}/api/poetry/search/author"

/** url , search poetry by content*/
val URL_SEARCH_CONTENT_POETRY get() = "${CommonLib.host}/api/poetry/search/content"

/** url , search poetry by mode*/
val URL_SEARCH_MODE_POETRY get() = "${CommonLib.host}/api/poetry/search/mode"

/** url , search poetry by year*/
val URL_SEARCH_YEAR_POETRY get() = "${CommonLib.host}/api/poetry/search/year"

/** url , search poetry by pid */
val URL_POETRY_ID get() = "${CommonLib.host}/api/poetry/id"

/** 搜索模式-按古诗词类别*/
const val SEARCH_TYPE_MODE = 1

/** 搜索类别-按古诗词时代*/
const val SEARCH_TYPE_YEAR = 2

/** 搜索类别-按古诗词类型*/
const val SEARCH_TYPE_CLASS = 3

/** 搜索类别-按古诗词作者*/
const val SEARCH_TYPE_AUTHOR = 4

/** 搜索类别-按古诗词名称和内容*/
const val SEARCH_TYPE_CONTENT = 5

/** 搜索类别-按古诗词习性*/
const val SEARCH_TYPE_FLAVOR = 6
