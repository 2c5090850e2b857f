/*
 * Holds one mutable string, adPosition, passed in when constructed and reassignable afterwards.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class JWFeedEvent (var adPosition: String){

}
