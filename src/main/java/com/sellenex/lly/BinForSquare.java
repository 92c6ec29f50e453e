/*
 * Empty class with nothing declared inside it at all.
 */
package com.sellenex.lly;

public class BinForSquare {
}
