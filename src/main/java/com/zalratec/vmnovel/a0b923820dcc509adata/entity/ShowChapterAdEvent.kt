package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Holds one mutable string, video_msg, given when constructed and open to later reassignment.
 */
class ShowChapterAdEvent(var video_msg: String)
