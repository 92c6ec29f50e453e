/*
 * Keeps only listings whose member_id equals the signed-in member's id.
 */
package com.sellenex.wuye.real;

import com.sellenex.bean.bean.HouseAllFragmentBean;

/**
 * 我的发布: the house listings the user published.
 */
public class RealEstateMyReleased extends RealEstateMyList {

    @Override
    protected String title() {
        return "我的发布";
    }

    @Override
    protected boolean keep(HouseAllFragmentBean.ReturnDataBean bean, String memberId) {
        // An empty stored id matches nothing, so a signed-out user sees an empty list.
        return memberId.length() > 0 && memberId.equals(bean.getMember_id());
    }
}
