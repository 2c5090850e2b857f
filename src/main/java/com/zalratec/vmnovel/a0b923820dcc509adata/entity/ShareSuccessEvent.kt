package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Declares a class with no state, so no arguments are needed to create one.
 */
class ShareSuccessEvent
