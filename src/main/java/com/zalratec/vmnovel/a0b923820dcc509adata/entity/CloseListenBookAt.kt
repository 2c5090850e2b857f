/*
 * Public class with no state, so instances differ only by identity.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

public class CloseListenBookAt
// 结束听书事件
