/*
 * Mutable record of author, year and profile text, all held as strings.
 */
package com.bralaria.viewmodel.model

data class AuthorModel(var author: String, var year: String, var profile: String)
