/*
 * Event carrying a payment URL string, which stays mutable after construction.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class AliPayEvent(var payUrl:String)
