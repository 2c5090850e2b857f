/*
 * Event object carrying one head URL string in a mutable property.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class AccChangeEvent(var headurl:String)
