/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellenex.xutils;

public class Xutils {
}
