/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.syrator.sdk.bean;

public class AdBean {
}
