/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.sellenex.xiuxiu.bean;

public class XAnimalBean {
}
