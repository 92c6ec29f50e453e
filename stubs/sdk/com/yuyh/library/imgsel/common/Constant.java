/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel): the pictures chosen last time, which the
 * picker shows as already chosen when it remembers the selection.
 */
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {

    public static ArrayList<String> imageList = new ArrayList<String>();

    private Constant() {
    }
}
