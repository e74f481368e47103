/*
 * Maps a shortening provider's host string to a Provider, with any unlisted host, including the
 * empty string, becoming YOURLS. Maps an index from 0 to 6 to a Structure, with any other number
 * falling back to STANDARD.
 */
package com.kizitonwose.urlmanager.utils

fun String.toProvider() =
    when (this) {
        "bit.ly" -> Provider.BITLY
        "goo.gl" -> Provider.GOOGL
        "j.mp" -> Provider.JMP
        "v.gd" -> Provider.V_GD
        "is.gd" -> Provider.IS_GD
        else -> Provider.YOURLS
    }

fun Int.toStructure() =
    when (this) {
        0 -> Structure.STANDARD
        1 -> Structure.LOWER_CASE
        2 -> Structure.LOWER_CASE_PRONOUNCEABLE
        3 -> Structure.UPPER_CASE
        4 -> Structure.UPPER_CASE_PRONOUNCEABLE
        5 -> Structure.NUMBERS_ONLY
        6 -> Structure.CUSTOM
        else -> Structure.STANDARD
    }
