/*
 * Mutable title and content record whose check flag starts false unless given.
 */
package com.bralaria.viewmodel.model

data class AuthorEventModel(var title: String,
                             var content: String,
                             var isCheck: Boolean = false)
