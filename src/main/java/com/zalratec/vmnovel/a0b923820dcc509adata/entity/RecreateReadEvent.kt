package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * A class with no properties, so building one needs no arguments and carries no payload.
 */
class RecreateReadEvent
