/*
 * An empty class that holds no fields and defines no methods.
 */
package com.sellenex.bean;

public class ChageFragemtBean {
}
