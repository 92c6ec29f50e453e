/*
 * Collects the app's shared string constants: request URLs built by appending script paths to one
 * of two base addresses, the key names under which login data is stored in SharedPreferences and
 * also sent as request parameters, and a directory path for images. Every derived URL is
 * concatenated once, when the class initializes. The fields are static but not final, so
 * reassigning a base field later leaves the URLs already built from it unchanged.
 */
package com.sellenex.utils;

import android.os.Environment;

import java.io.File;

public class Command {
	public static String RESPONSE = "https://service.example/api";//接口主地址
	public static String RESPONSE2 = "https://service.example";//接口主地址
	public static String SERVISON = "1.3.0";//版本号
	public static String REGISTER = RESPONSE+"/register.php";//注册
	public static String ACTION= RESPONSE2+"/view.php?action=regProtocol";//阅读协议
	public static String password = RESPONSE+"/password.php";
	public static String MEMBER_INFO = RESPONSE+"/member_info.php";//信息制定
	public static String GAIN_CODE = RESPONSE+"/gain_code.php";
	public static String upload1 = RESPONSE+"/upload1.php";//上传图片
	public static String ABOUT = RESPONSE2+"/about_us.php";//关于我们
	
	public static String CODE_LOGIN = RESPONSE+"/code_login.php";//验证码登录界面

	
	public static String NOTICE = RESPONSE+"/notice.php";//小区通知
	public static String BBS = RESPONSE+"/bbs.php";//论坛
	public static String COST = RESPONSE+"/cost.php";//物业缴费
	public static String CONTACT = RESPONSE+"/contact.php";//便民服务联系人
	public static String REPAIRS = RESPONSE+"/repairs.php";//报修
	public static String ASKING = RESPONSE+"/asking.php";
	public static String INTEGRAL_RULE = RESPONSE2+"/integral_rule.php";//积分规则
	public static String INTEGRAL = RESPONSE+"/integral.php";//积分兑换
	public static String DEALSERVER = RESPONSE+"/dealServer.php";//处理服务端的响应
	public static String SHOP = RESPONSE+"/shop.php";//便民超市
	public static String SHOP_PAY = RESPONSE+"/shop_pay.php";//便民超市购物
	public static String FEEDBACK = RESPONSE+"/feedback.php";//意见反馈
	public static String APP_UNIONPAY = RESPONSE+"/app_unionpay.php";//支付
	public static String WX_PAY = RESPONSE+"/app_wx.php";//微信支付
	public static String MyMESSAGE = RESPONSE+"/push.php";//推送
	/**
	 * Resolves to the same path as INTEGRAL, and GAIN_CO below matches GAIN_CODE.
	 */
	public static String JIFENDUIHUAN = RESPONSE+"/integral.php";//积分兑换
	public static String QIANDAO = RESPONSE+"/sign.php";//小区签到
	public static String GAIN =  RESPONSE+"/gain_info.php";//获取用户信息
	public static String GAIN_CO = RESPONSE+"/gain_code.php";
	
	
	/**
	 * Storage key names: Futil.isLogin treats a user as signed in only when MEMBER_ID, MEMBER_NAME
	 * and SESSION_KEY are all present.
	 */
	public static String MEMBER_NAME = "member_name";
	public static String MEMBER_ID = "member_id";
	public static String SESSION_KEY = "session_key";
	public static String PHOTOHEAD = "photohead";
	public static String PHONE = "phone";
	public static String NAME = "name";
	public static String ROOM = "room";
	public static String ID = "id";
	public static String BBS_ID="bbs_id";
	public static String MEMBER_INTEGRAL = "integral";
	
	
	 /**
	  * Read from the external storage root once, when Command is first used, with the folder name
	  * appended after the platform separator.
	  */
	 public static final String IMAGE_DIR =
	    		Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "SyhcImages";
	 
}
