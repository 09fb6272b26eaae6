package com.bralaria.viewmodel.model

/**
 * @description       a update response , it contains:
 * 1.the latest version code
 * 2.the apk downloading url
 * 3.whether it's a force update
 */
data class UpdateModel(
    val newestCode: Long, val apkUrl: String,
    val isForce: Int
) {
}
