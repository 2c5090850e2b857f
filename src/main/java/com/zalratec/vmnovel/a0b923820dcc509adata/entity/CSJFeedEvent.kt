/*
 * Event carrying an ad position string in a mutable property.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class CSJFeedEvent(var adPosition:String)
