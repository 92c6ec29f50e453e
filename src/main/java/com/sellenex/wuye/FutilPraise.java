/*
 * Declares an empty class with no fields or methods.
 */
package com.sellenex.wuye;

public class FutilPraise {
}
