package com.lanrania.module_custom.data

object TextMetrics {
    /** Counts the characters that are not whitespace: "a b\nc" gives 3, null gives 0. */
    @JvmStatic
    fun nonWhitespaceCount(text: CharSequence?): Int = text?.count { !it.isWhitespace() } ?: 0
}
