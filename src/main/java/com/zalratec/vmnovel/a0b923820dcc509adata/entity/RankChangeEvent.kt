package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Declares a stateless class, so every instance looks alike apart from object identity.
 */
class RankChangeEvent
