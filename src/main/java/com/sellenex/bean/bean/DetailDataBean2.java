package com.sellenex.bean.bean;

/**
 * 用户资料（user/get_user_info）。my_community 为数组时用这个类；字段与 DetailDataBean 相同。
 */
public class DetailDataBean2 extends DetailDataBean {
}
