package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * 监听该事件,判断是否需要签到
 */
class CheckSignStatus
