package com.sellenex.paotui.bean;

import com.google.gson.Gson;

/**
 * One errand order as shown on the order detail screen (the same reply as DingDanBean).
 */
public class PaoDingBean extends DingDanBean {

    public static PaoDingBean objectFromData(String str) {

        return new Gson().fromJson(str, PaoDingBean.class);
    }
}
