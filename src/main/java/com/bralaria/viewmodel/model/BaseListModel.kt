package com.bralaria.viewmodel.model

// 分页list 对应数据model
data class BaseListModel<T>(val papers: MutableList<T>,
                             val hasNext: Boolean)
