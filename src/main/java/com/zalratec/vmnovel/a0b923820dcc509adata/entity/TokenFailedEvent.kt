package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * A class with no body, so instances carry no data and differ only by object identity.
 */
class TokenFailedEvent
