package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * A class without members, so its equality falls back to object identity.
 */
class RetroactiveEvent
