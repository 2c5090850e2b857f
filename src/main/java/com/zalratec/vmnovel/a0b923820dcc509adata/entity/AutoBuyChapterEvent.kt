package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * 章节自动购买事件
 */
class AutoBuyChapterEvent
