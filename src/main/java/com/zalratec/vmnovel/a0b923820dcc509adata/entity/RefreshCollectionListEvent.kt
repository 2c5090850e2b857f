package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Stateless class whose instances hold no data, built with the default no-argument constructor.
 */
class RefreshCollectionListEvent
