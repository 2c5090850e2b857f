package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Declares an empty class, so its type alone tells it apart from other classes.
 */
class RefreshCoinEvent
