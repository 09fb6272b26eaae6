package com.bralaria.viewmodel.utils

/**
 * 常量值，包括请求接口单链接
 */

// 超级API，功能涵盖古诗词相关；更新，反馈等，都在这里返回

const val BASE_URL = "http://203.0.113.10:8080/api/poetry"

/**
 * Every URL_ constant below is built from HOST by string template, so a change of address or port
 * here moves all of them at once. BASE_URL repeats the same address as a separate literal and
 * keeps its old value unless it is edited too.
 */
const val HOST = "http://203.0.113.10:8080"

/** 更新配置，支持强制更新
 * fetch newest app code*/
const val URL_UPDATE = "${HOST}/api/common/update"

/** url , get author's profile*/
const val URL_AUTHOR_PROFILE = "${HOST}/api/poetry/author/profile"

/** url , feedback*/
const val URL_FEEDBACK = "${HOST}/api/common/feed"

/** url , get author's allusion*/
const val URL_AUTHOR_EVENT = "${HOST}/api/poetry/author/event"

/** url , get mingju list*/
const val URL_JUZI_LIST = "${HOST}/api/poetry/mingju"

/** url , get random mingju*/
const val URL_RANDOM_JUZI = "${HOST}/api/poetry/random/j"

/** url , get chengyu list*/
const val URL_CHENGYU_LIST = "${HOST}/api/poetry/chengyu"

/** url , search poetry by p_type*/
const val URL_SEARCH_CLASS_POETRY = "${HOST}/api/poetry/search/tag"

/** url , search poetry by author*/
const val URL_SEARCH_AUTHOR_POETRY = "${HOST}/api/poetry/search/author"

/** url , search poetry by content*/
const val URL_SEARCH_CONTENT_POETRY = "${HOST}/api/poetry/search/content"

/** url , search poetry by mode*/
const val URL_SEARCH_MODE_POETRY = "${HOST}/api/poetry/search/mode"

/** url , search poetry by year*/
const val URL_SEARCH_YEAR_POETRY = "${HOST}/api/poetry/search/year"

/** url , search poetry by pid */
const val URL_POETRY_ID = "${HOST}/api/poetry/id"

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
