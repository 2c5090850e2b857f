package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * 广告数据刷新事件
 */
class AdBeanRefreshEvent
