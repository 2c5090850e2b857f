package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Empty class, built with its implicit no-argument constructor and holding nothing.
 */
class UpdateBookFlagEvent
