/*
 * Carries a nullable payload with an optional integer type tag.
 */
package com.bralaria.baselibrary

data class LiveDataBean(
    var o: Any?,
    var type: Int? = null
)
