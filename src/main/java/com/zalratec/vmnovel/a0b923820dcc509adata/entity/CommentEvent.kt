/*
 * Event wrapping one CommentBean, which receivers can read or replace.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class CommentEvent(var comment: CommentBean)
