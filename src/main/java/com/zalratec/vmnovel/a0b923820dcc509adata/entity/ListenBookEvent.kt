/*
 * Declares an empty class, so an instance carries nothing but its type.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class ListenBookEvent {

}
