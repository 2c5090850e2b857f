package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * A class without a body, so it has no state and uses identity-based equals and hashCode.
 */
class MineBindingEvent
