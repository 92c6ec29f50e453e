/*
 * Declares an empty class with no fields or methods.
 */
package com.sellenex.bean;

public class TouTiaoBean {
}
