/*
 * Generic response wrapper: status code, message and a typed payload.
 */
package com.bralaria.baselibrary.base

data class ApiResult<T>(

    var code: Int, var msg: String,

    var data: T
) {
    override fun toString(): String {
        return "ApiResult(code=$code, msg='$msg', data=$data)"
    }
}
