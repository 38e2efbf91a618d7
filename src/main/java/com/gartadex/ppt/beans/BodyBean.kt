package com.gartadex.ppt.beans

/** The online office's answer for a file. */
data class BodyBean(val code: Int, val msg: String?, val redirect_url: String)
