package com.bralaria.viewmodel.model

// 名句 对应数据model
data class MingJuModel(var pId: String,
                        var mingju: String,
                        var author: String,
                        var title: String)
