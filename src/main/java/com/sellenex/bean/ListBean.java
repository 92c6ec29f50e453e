/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellenex.bean;



public class ListBean {

}
