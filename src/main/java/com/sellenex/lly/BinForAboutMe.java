package com.sellenex.lly;

/**
 * @Description: 与我相关
 */
public class BinForAboutMe {
}
