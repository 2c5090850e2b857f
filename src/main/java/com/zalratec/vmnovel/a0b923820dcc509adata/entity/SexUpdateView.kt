package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Empty class with no fields, so an instance carries only its type.
 */
class SexUpdateView
