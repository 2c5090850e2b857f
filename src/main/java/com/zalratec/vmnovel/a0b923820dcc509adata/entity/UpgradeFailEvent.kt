package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Declares a memberless class whose instances carry no information beyond their type.
 */
class UpgradeFailEvent
