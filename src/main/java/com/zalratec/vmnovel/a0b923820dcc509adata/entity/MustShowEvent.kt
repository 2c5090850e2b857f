package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * A class with no members, so two instances are never equal, since it is not a data class.
 */
class MustShowEvent
