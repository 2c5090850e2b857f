package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Empty class with only an implicit no-argument constructor and no fields to fill.
 */
class ReLoadChapterEvent
