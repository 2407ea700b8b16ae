package com.jalmero.reader

/** One page of a parsed MOBI/AZW book: a text page (imagePath null) or an image page (text null). */
data class PageItem(val text: String?, val imagePath: String?)
