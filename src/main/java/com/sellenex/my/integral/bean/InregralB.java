/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellenex.my.integral.bean;

public class InregralB {

	
	
}
