/*
 * Holds a welcome text and a list of ShangBean items as one Serializable object; serializing it
 * succeeds only if that list and its elements are serializable.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

public class KeFuBean implements Serializable {
String welcomes;
List<ShangBean> mShangBean;

public List<ShangBean> getShangBean() {
    return mShangBean;
}

public void setShangBean(List<ShangBean> shangBean) {
    mShangBean = shangBean;
}

public String getWelcomes() {
    return welcomes;
}

public void setWelcomes(String welcomes) {
    this.welcomes = welcomes;
}
}
