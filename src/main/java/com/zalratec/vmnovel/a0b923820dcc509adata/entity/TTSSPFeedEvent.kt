package com.zalratec.vmnovel.a0b923820dcc509adata.entity

/**
 * Holds one mutable string, adPosition, set when constructed, and compares by identity because it
 * is not a data class.
 */
class TTSSPFeedEvent (var adPosition: String){

}
