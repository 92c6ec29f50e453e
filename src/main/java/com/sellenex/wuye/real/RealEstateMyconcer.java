package com.sellenex.wuye.real;

import com.sellenex.bean.bean.HouseAllFragmentBean;

/**
 * 我的关注: the house listings the user follows (favourites).
 */
public class RealEstateMyconcer extends RealEstateMyList {

    @Override
    protected String title() {
        return "我的关注";
    }

    @Override
    protected boolean keep(HouseAllFragmentBean.ReturnDataBean bean, String memberId) {
        return "Y".equals(bean.getIs_fav());
    }
}
