/*
 * Turns a tapped home-screen tile, identified by a numeric string id, into navigation to the
 * screen that serves it, and also sets each tile's icon and label. Both Go overloads share one
 * gate: if the tile's need_real_name flag is exactly "Y" and the user is not verified, they show a
 * prompt dialog instead of starting the target screen. The AppBean overload works out the verified
 * flag and the community from the first row of the local community DAO. The CommunityHome overload
 * takes both from its caller. The dialog's confirm button reads that same DAO through a static
 * field that each Go call assigns first. It then copies the community into shared preferences and
 * opens the identity screen.
 */
package com.sellenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.ParkActivity;
import com.sellenex.discovery.activity.ActivityList;
import com.sellenex.discovery.activity.SideDiscountActivity;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.lly.VillageDetailsActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.FleaMarketActivity;
import com.sellenex.my.district.RealEstateInformation;
import com.sellenex.my.main.Recharge;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.my.zhengwu.ZhiHuiZhengWuActivity;
import com.sellenex.wuye.BanshizhinanActivity;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.JiankangguanjiaActivity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.NoticeListActivity;
import com.sellenex.wuye.ParseActivity2;
import com.sellenex.wuye.PropertyActivity;
import com.sellenex.wuye.PropertyBillActivity;
import com.sellenex.wuye.RepairsActivity;
import com.sellenex.wuye.ResidentialTrafficActivity;
import com.sellenex.wuye.ShoufeiBiaozhunActivity;
import com.sellenex.wuye.TongxunluActivity;
import com.sellenex.wuye.VisitorPasses;
import com.sellenex.wuye.WuyeBillListActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.wuye.ZhinengjiajuActivity;
import com.sellenex.zhineng.activity.LLKActivity;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static routing helpers plus a lazily created shared instance; the static fields are
 * shared by every caller in the process.
 */
public class TiaoZhuanUtils {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static TiaoZhuanUtils mTiaoZhuanUtils=null;
	/**
	 * Assigned at the start of both Go overloads and read later by the prompt dialog's confirm
	 * listener. The dialog can only appear after a Go call, so this field is always set by the
	 * time that listener runs.
	 */
	private static	CommunitDao SCommunitDao;
	/**
	 * Synchronized so that two threads calling at once cannot each create an instance; every call
	 * after the first returns the same object.
	 */
	public synchronized static TiaoZhuanUtils getInstance() {
		if (mTiaoZhuanUtils == null) {
			mTiaoZhuanUtils = new TiaoZhuanUtils();
		}
		return mTiaoZhuanUtils;
	}
	/**
	 * Routes an app-list tile; the community and the verified flag come from storage, not from the
	 * caller. Web tiles (open type "W") go to the in-app player with their URL. All other tiles
	 * are dispatched on app_home_id.
	 */
	public static void Go(final Context context, AppBean appBean){
		Community community=null;
		// Stored in the static field before anything else, because initselectvillage's confirm
		// listener calls getCalls on it later.
		SCommunitDao=CommunitDao.getInstance(context);
		List<Community> listm=null;
		try {
			// A SQLException is swallowed here, leaving listm null, so a read failure ends up the
			// same as an empty table: the method returns at the null-community check without doing
			// anything.
			listm = SCommunitDao.getCalls();
		} catch (SQLException mE) {
		}
		// The verified flag defaults to false and only becomes true when the stored community says
		// so.
		boolean isTrue=false;
		if(listm!=null&&listm.size()>0){
			// Only the first stored community is used, even if the DAO returns several rows.
			community= listm.get(0);
			String is_real = community.getIs_real();
			// The match is exact and case-sensitive: "Y" gives true, and "y", "N" or an empty
			// string give false.
			isTrue=is_real.equals("Y");
		}else
			isTrue=false;
		// With no stored community nothing happens at all, not even for web tiles, because this
		// check comes before the open-type branch.
		if(community==null)
			return;
		// Read once here and reused by every case below; need_real_name may be null or empty, and
		// the gate handles both.
		String id = appBean.getApp_home_id();
		String need_real_name = appBean.getNeed_real_name();
		// Web tiles are handled before the id switch, so they skip the real-name gate entirely
		// whatever their need_real_name value is.
		if (appBean.getOpen_type().equals("W")){
			String open_url = appBean.getOpen_url();
			// A prefix check on "http" lets both http and https addresses through; an empty value,
			// or one without a scheme, shows the toast and goes no further.
			if (TextUtils.isEmpty(open_url) || !open_url.startsWith("http")){
				ToastUtil.show("连接地址错误");
				return;
			}
			// The tile's menu text is passed as "from" next to the URL so the player screen has a
			// caption for the page it opens.
			context.startActivity(new Intent(context, PlayVideoActivityTwo.class).putExtra("from", appBean.getApp_home_menu()).putExtra("url", open_url));
			return;
		}
		// Switching on a String needs a non-null id, because Java throws NullPointerException on a
		// null switch value.
		switch (id){
			// Every gated case below follows this shape: if need_real_name is null, empty or
			// anything but "Y", the screen opens at once; otherwise it opens only when isTrue is
			// set. For example, need_real_name "Y" with is_real "N" shows the dialog, while
			// need_real_name "N" opens the screen even for an unverified user.
			case "100"://物业服务
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// The verified flag travels as "tag" so the target screen knows the user's
					// status even when no verification was required to get there.
					context.startActivity(new Intent(context,WuyefuwuActivity.class).putExtra("tag", isTrue).putExtra("property_full_name", community.getProperty_full_name()));
					break;
				}
				// Reached only when need_real_name is exactly "Y"; the break inside the first
				// branch keeps the ungated path from falling through to here.
				if (isTrue)
					context.startActivity(new Intent(context,WuyefuwuActivity.class).putExtra("tag", isTrue).putExtra("property_full_name", community.getProperty_full_name()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "101"://房产信息
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,RealEstateInformation.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,RealEstateInformation.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "102"://健康管家
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Both the community id and the property id of the stored community are
					// forwarded.
					context.startActivity(new Intent(context,JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id())
							.putExtra("property_id", community.getProperty_id()));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id())
							.putExtra("property_id", community.getProperty_id()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "103"://智能家居
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Always sends the fixed id 2 alongside the verified flag.
					context.startActivity(new Intent(context,ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", isTrue));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", isTrue));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "104"://跳蚤市场
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,FleaMarketActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,FleaMarketActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "105"://周边优惠
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,SideDiscountActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,SideDiscountActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "106"://家政服务
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,JiazhengfuwuActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,JiazhengfuwuActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "107"://去活动
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Forwards the stored community id so the activity list is scoped to that
					// community.
					context.startActivity(new Intent(context,ActivityList.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ActivityList.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "108"://开门功能
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,LLKActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,LLKActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "109"://报修管家
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,RepairsActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,RepairsActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "110"://表扬功能
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Praise and complaints share ParseActivity2; its "tousu" extra tells them
					// apart: "2" here and "0" for case 111.
					context.startActivity(new Intent(context,ParseActivity2.class).putExtra("tousu", "2"));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ParseActivity2.class).putExtra("tousu", "2"));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "111"://投诉建议
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,ParseActivity2.class).putExtra("tousu", "0"));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ParseActivity2.class).putExtra("tousu", "0"));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "112"://物业公司
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,PropertyActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,PropertyActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "113"://办事指南
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,BanshizhinanActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,BanshizhinanActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "114"://小区介绍
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "115"://通讯录
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,TongxunluActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,TongxunluActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "116"://小区交通
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,ResidentialTrafficActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ResidentialTrafficActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "117"://访客通行
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,VisitorPasses.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,VisitorPasses.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "118"://智能停车
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,ParkActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ParkActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "119"://物业账单
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Opens the property bill screen directly with the community id; case 122
					// reaches a different screen (the bill list) through tiaoWuYe.
					context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id",community.getCommunity_id()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "120"://余额缴费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context, Recharge.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,Recharge.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "121"://账单查询
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// tiaoWuYe sets tag 1 for this query tile; the fee tiles 122, 123 and 127 pass
					// tag 0 and differ only in their label.
					tiaoWuYe(context,1,"账单查询");
					break;
				}
				if (isTrue)
					tiaoWuYe(context,1,"账单查询");
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "122"://物业账单
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					tiaoWuYe(context,0,"物业账单");
					break;
				}
				if (isTrue)
					tiaoWuYe(context,0,"物业账单");
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "123"://停车费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					tiaoWuYe(context,0,"停车费");
					break;
				}
				if (isTrue)
					tiaoWuYe(context,0,"停车费");
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "124"://水费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// The three utility tiles share one screen and pick the fee type by the tag: 0
					// here, 1 for case 125 and 2 for case 126.
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 0));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 0));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "125"://电费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 1));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 1));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "126"://煤气费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 2));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context, HydropowerCoalCapture.class).putExtra("tag", 2));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "127"://取暖费
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					tiaoWuYe(context,0,"取暖费");
					break;
				}
				if (isTrue)
					tiaoWuYe(context,0,"取暖费");
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "128"://收费标准
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "129"://通知公告
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,NoticeListActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,NoticeListActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "130"://智慧政务
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,ZhiHuiZhengWuActivity.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,ZhiHuiZhengWuActivity.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "131"://更多社区
				// Has no real-name gate; it only posts a sticky event, and EventBus keeps a sticky
				// event so a subscriber that registers afterwards still receives it.
				EventBus.getDefault().postSticky(new ChageFragemtBean());
				break;
			case "200"://积分商城
				// The 200-range shopping tiles are handled only by this overload and have no icon
				// mapping in setTuWen.
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					context.startActivity(new Intent(context,IntegralMall.class));
					break;
				}
				if (isTrue)
					context.startActivity(new Intent(context,IntegralMall.class));
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "201"://免费试吃
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					// Free trial, group buy, organic, imported and regional tiles all open
					// OrganicFood and differ only in the "sign" extra: "free", "buy", "organic",
					// "import" and "area".
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","free");
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","free");
					context.startActivity(intent);
				}
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "202"://优选商家
				// The stored coordinates are read before the gate and default to "0" when never
				// saved, so the merchant screen always gets both extras.
				String lng1 = SharedPreUtils.getString("lng1", "0", context);
				String lat1 = SharedPreUtils.getString("lat1", "0", context);
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					Intent intent = new Intent(context,Merchant.class);
					// Latitude goes out under gps_lat and longitude under gps_lng, the reverse of
					// the order in which they were read.
					intent.putExtra("gps_lat",lat1);
					intent.putExtra("gps_lng",lng1);
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,Merchant.class);
					intent.putExtra("gps_lat",lat1);
					intent.putExtra("gps_lng",lng1);
					context.startActivity(intent);
				}

				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "203"://我要团购
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","buy");
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","buy");
					context.startActivity(intent);
				}
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "204"://有机农品
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","organic");
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","organic");
					context.startActivity(intent);
				}
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "205"://进口商品
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","import");
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","import");
					context.startActivity(intent);
				}
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			case "206"://地标特产
				if (TextUtils.isEmpty(need_real_name) || !need_real_name.equals("Y")){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","area");
					context.startActivity(intent);
					break;
				}
				if (isTrue){
					Intent intent = new Intent(context,OrganicFood.class);
					intent.putExtra("sign","area");
					context.startActivity(intent);
				}
				else
					initselectvillage(context, new Dialog(context, R.style.circularDialog));
				break;
			// Ids with no case here are ignored without feedback.
			default:
				break;
		}
	}

	/**
	 * Opens the bill list screen, passing i as "tag" and s as "from". For example,
	 * tiaoWuYe(context, 1, label) starts WuyeBillListActivity with tag 1 and that label.
	 */
	public static void tiaoWuYe(Context context,int i,String s){
		context.startActivity(new Intent(context, WuyeBillListActivity.class).putExtra("tag", i).putExtra("from", s));
	}
	/**
	 * 根据首页图标跳转对应功能，需实名认证而未认证时弹出提示
	 * @param community 小区信息
	 * @param property_telephone 物业电话
	 * @param weather_txt 天气文字
	 */
	public static void Go(boolean isTrue,Context mContext,CommunityHome communityHome,Community community,String property_telephone,String weather_txt){
		// Assigned here too, for the same reason as in the other overload: the dialog's confirm
		// listener reads this field.
		SCommunitDao=CommunitDao.getInstance(mContext);
		// This switch has no 200-range cases and no default, so shopping ids and unknown ids do
		// nothing. Cases that read community need it to be non-null, since nothing here checks it.
		switch (communityHome.getApp_home_id()){
			case "100"://物业服务
				// The getter is called twice per check; both calls must return the same value for
				// the gate to behave like the one in the other overload.
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					// Unlike the app-list overload, this one also forwards the property telephone
					// and weather text supplied by the caller.
					mContext.startActivity(new Intent(mContext,WuyefuwuActivity.class).putExtra("tag",isTrue).putExtra("property_full_name",community.getProperty_full_name())
							.putExtra("property_telephone", property_telephone).putExtra("weather_txt", weather_txt));
					break;
				}
				// isTrue comes from the caller here rather than from the stored community, so the
				// two overloads can reach different decisions for the same tile.
				if (isTrue)
					mContext.startActivity(new Intent(mContext,WuyefuwuActivity.class).putExtra("tag",isTrue).putExtra("property_full_name",community.getProperty_full_name())
							.putExtra("property_telephone", property_telephone).putExtra("weather_txt", weather_txt));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "101"://房产信息
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,RealEstateInformation.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,RealEstateInformation.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "102"://健康管家
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id())
							.putExtra("property_id", community.getProperty_id()));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id())
							.putExtra("property_id", community.getProperty_id()));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "103"://智能家居
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					// Same fixed id 2 and verified flag as in the app-list overload.
					mContext.startActivity(new Intent(mContext,ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", isTrue));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", isTrue));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "104"://跳蚤市场
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,FleaMarketActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,FleaMarketActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "105"://周边优惠
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,SideDiscountActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,SideDiscountActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "106"://家政服务
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,JiazhengfuwuActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,JiazhengfuwuActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "107"://去活动
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ActivityList.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ActivityList.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "108"://开门功能
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,LLKActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,LLKActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "109"://报修管家
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,RepairsActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,RepairsActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "110"://表扬功能
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					// Same "tousu" convention as before: "2" for praise, "0" for complaints in
					// case 111.
					mContext.startActivity(new Intent(mContext,ParseActivity2.class).putExtra("tousu", "2"));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ParseActivity2.class).putExtra("tousu", "2"));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "111"://投诉建议
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ParseActivity2.class).putExtra("tousu", "0"));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ParseActivity2.class).putExtra("tousu", "0"));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "112"://物业公司
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,PropertyActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,PropertyActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "113"://办事指南
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,BanshizhinanActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,BanshizhinanActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "114"://小区介绍
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "115"://通讯录
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,TongxunluActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,TongxunluActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "116"://小区交通
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ResidentialTrafficActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ResidentialTrafficActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "117"://访客通行
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,VisitorPasses.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,VisitorPasses.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "118"://智能停车
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ParkActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ParkActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "119"://物业账单
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					// The community id comes from the community argument, not from the DAO.
					mContext.startActivity(new Intent(mContext, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext, PropertyBillActivity.class)
							.putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "120"://余额缴费
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext, Recharge.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext, Recharge.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "121"://账单查询
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					// Same tag convention as before: 1 for the query tile, 0 for the fee tiles
					// below.
					tiaoWuYe(mContext,1,"账单查询");
					break;
				}
				if (isTrue)
					tiaoWuYe(mContext,1,"账单查询");
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "122"://物业账单
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					tiaoWuYe(mContext,0,"物业账单");
					break;
				}
				if (isTrue)
					tiaoWuYe(mContext,0,"物业账单");
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "123"://停车费
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					tiaoWuYe(mContext,0,"停车费");
					break;
				}
				if (isTrue)
					tiaoWuYe(mContext,0,"停车费");
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "124"://水费
			if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
				// Utility fee type goes in the tag, as before: 0 water, 1 electricity, 2 gas.
				mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 0));
				break;
			}
			if (isTrue)
				mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 0));
			else
				initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
			break;
			case "125"://电费
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 1));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 1));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "126"://煤气费
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 2));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext, HydropowerCoalCapture.class).putExtra("tag", 2));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "127"://取暖费
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					tiaoWuYe(mContext,0,"取暖费");
					break;
				}
				if (isTrue)
					tiaoWuYe(mContext,0,"取暖费");
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "128"://收费标准
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "129"://通知公告
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,NoticeListActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,NoticeListActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "130"://智慧政务
				if (TextUtils.isEmpty(communityHome.getNeed_real_name()) || !communityHome.getNeed_real_name().equals("Y")){
					mContext.startActivity(new Intent(mContext,ZhiHuiZhengWuActivity.class));
					break;
				}
				if (isTrue)
					mContext.startActivity(new Intent(mContext,ZhiHuiZhengWuActivity.class));
				else
					initselectvillage(mContext, new Dialog(mContext, R.style.circularDialog));
				break;
			case "131"://更多社区
				// Ungated here as well; any subscriber to ChageFragemtBean, whenever it registers,
				// receives the sticky event.
				EventBus.getDefault().postSticky(new ChageFragemtBean());
				break;
		}
	}
	/**
	 * Builds and shows the verification prompt on a caller-supplied Dialog. Its two buttons either
	 * dismiss the dialog or, for a user recorded as not verified, copy the first stored community
	 * into preferences and open IdChangeActivity.
	 */
	private static void initselectvillage(final Context mContext, Dialog Adialogexit) {
		// Touching outside the dialog or pressing back both dismiss it, the same as the first
		// button.
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		// Inflated with a null parent, so the dialog's content view supplies the layout params.
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_tongyong, null);
		// ARGB value: alpha 0x99 is 153 of 255, so the grey backdrop is about 60 percent opaque.
		dialogView.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(dialogView);
		// The window's attributes are read here and changed below, then written back before show
		// so the width and height take effect.
		WindowManager.LayoutParams attributes = Adialogexit.getWindow().getAttributes();
		TextView tv_villagename=(TextView) dialogView.findViewById(R.id.tv_villagename);
		TextView tv_exit=(TextView) dialogView.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage=(TextView) dialogView.findViewById(R.id.tv_njoinvillage);
		// The layout's two buttons are relabelled, so the same generic layout serves as this
		// prompt.
		tv_exit.setText("朕知道了");
		tv_njoinvillage.setText("去认证");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing key defaults to "N", so a user with no saved status counts as not
				// verified.
				String true_name = SharedPreUtils.getString("is_true_name", "N", mContext);
				// For any other stored value the listener only dismisses the dialog, without
				// navigating.
				if (true_name.equals("N")) {
					Community Community=null;
					List<Community> listCommuity=null;
					try {
						// Reads the static DAO that the calling Go overload assigned; as in Go, a
						// SQLException leaves the list null.
						listCommuity = SCommunitDao.getCalls();
					} catch (SQLException mE) {
					}
					// With no stored community, nothing is written and nothing opens, but the
					// dialog is still dismissed below.
					if(listCommuity!=null&&listCommuity.size()>0){
						Community= listCommuity.get(0);
						// Several values are written under more than one key: city id under
						// city_ids and city_id, community id under home_ids and Village_id, and
						// city and community names under two keys each. Readers of any of those
						// keys see the same data.
						SharedPreUtils.putString("isBack", "y",mContext);
						SharedPreUtils.putString("citys", Community.getCity_name(), mContext);
						SharedPreUtils.putString("homes", Community.getCommunity_name(),mContext);
						SharedPreUtils.putString("city_ids", Community.getCity_id(), mContext);

						SharedPreUtils.putString("city_id", Community.getCity_id(), mContext);
						SharedPreUtils.putString("home_ids", Community.getCommunity_id(), mContext);
						SharedPreUtils.putString("Village_id", Community.getCommunity_id(),mContext);
						SharedPreUtils.putString("mycommunity_ids", Community.getMycommunity_id(), mContext);
						SharedPreUtils.putString("verify_type", Community.getVerify_type(), mContext);

						SharedPreUtils.putString("cityNmamw", Community.getCity_name(), mContext);
						SharedPreUtils.putString("VillageName", Community.getCommunity_name(), mContext);
						Community.getRoom_id();
						// Started only after the preferences are written, so the identity screen
						// can read them when it starts.
						mContext.startActivity(new Intent(mContext,IdChangeActivity.class));
					}
				}
				// Runs on both paths so the dialog closes whether or not navigation happened.
				Adialogexit.dismiss();
			}
		});
		// Message set after the listeners are attached but before show, so it is in place when the
		// dialog first appears.
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		((Activity)mContext).getWindowManager().getDefaultDisplay();
		// Wrap content on both axes sizes the window to the inflated layout instead of the theme's
		// default width.
		attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(attributes);
		// Must come last: the content, listeners and window attributes are all set beforehand.
		Adialogexit.show();
	}
	/**
	 * 图标图文
	 * 100: 物业服务 101: 房产信息 102: 健康管家 103: 智能家居 104: 跳蚤市场 105: 周边优惠 106: 家政服务 107: 去活动 108: 开门功能
	 * 109: 报修管家 112: 物业公司 113: 办事指南 114: 小区介绍 115: 通讯录 116: 小区交通 117: 访客通行 118: 智能停车
	 * 119: 物业账单 120: 余额缴费 128: 收费标准 129: 通知公告
	 * 130: 智慧政务 131: 更多社区
	 */
	public static void setTuWen(Context context, ImageView iv_tuwen, TextView iv_tuwen_name, CommunityHome communityHome){

		// The label is set from the menu text for every tile, including ids that get no icon
		// below.
		iv_tuwen_name.setText(communityHome.getApp_home_menu());
		// No default case: an id not listed here, such as the 200-range ids, leaves the ImageView
		// with whatever image it already had.
		switch (communityHome.getApp_home_id()){
			// Ids 100 to 107 use the numbered icon_n drawables; note that 103 is listed after 104
			// and 105, but switch order does not affect which case matches.
			case "100"://物业服务
				iv_tuwen.setImageResource(R.drawable.icon_n_032x1);
				break;
			case "101"://房产信息
				iv_tuwen.setImageResource(R.drawable.icon_n_042x2);
				break;
			case "102"://健康管家
				iv_tuwen.setImageResource(R.drawable.icon_n_052x3);
				break;
			case "104"://跳蚤市场
				iv_tuwen.setImageResource(R.drawable.icon_n_072x5);
				break;
			case "105"://周边优惠
				iv_tuwen.setImageResource(R.drawable.icon_n_082x6);
				break;
			case "103"://智能家居
				iv_tuwen.setImageResource(R.drawable.icon_n_062x4);
				break;
			case "106"://家政服务
				iv_tuwen.setImageResource(R.drawable.icon_n_092x7);
				break;
			case "107"://去活动
				iv_tuwen.setImageResource(R.drawable.icon_n_102x8);
				break;
			// From 108 onward each id maps to its own named drawable.
			case "108"://开门功能
				iv_tuwen.setImageResource(R.drawable.kaimen);
				break;
			case "109"://报修管家
				iv_tuwen.setImageResource(R.drawable.baoxiu);
				break;
			case "110"://表扬功能
				iv_tuwen.setImageResource(R.drawable.biaoyang);
				break;
			case "111"://物业投诉
				iv_tuwen.setImageResource(R.drawable.tousu);
				break;
			case "112"://物业公司
				iv_tuwen.setImageResource(R.drawable.wuyefuwu);
				break;
			case "113"://办事指南
				iv_tuwen.setImageResource(R.drawable.banshizhinan);
				break;
			case "114"://小区介绍
				iv_tuwen.setImageResource(R.drawable.xiaoqujieshao);
				break;
			case "115"://通讯录
				iv_tuwen.setImageResource(R.drawable.tongxunlu);
				break;
			case "116"://小区交通
				iv_tuwen.setImageResource(R.drawable.xiaoqujiaotong);
				break;
			case "117"://访客通行
				iv_tuwen.setImageResource(R.drawable.fangketongxing);
				break;
			case "118"://智能停车
				iv_tuwen.setImageResource(R.drawable.zhinengtingche);
				break;
			case "119"://物业账单
				iv_tuwen.setImageResource(R.drawable.wuyezhangdan);
				break;
			case "120"://余额缴费
				iv_tuwen.setImageResource(R.drawable.yujiaofei);
				break;
			case "128"://收费标准
				iv_tuwen.setImageResource(R.drawable.shoufeibiaozhun);
				break;
			case "129"://通知公告
				iv_tuwen.setImageResource(R.drawable.tongzhi);
				break;
			case "130"://智慧政务
				iv_tuwen.setImageResource(R.drawable.zhihuizhengwu);
				break;
			case "131"://更多社区
				iv_tuwen.setImageResource(R.drawable.sqsc);
				break;
			// Ids 121 to 127 come after 131 in this switch; the order does not matter since each
			// case breaks.
			case "121"://账单查询
				iv_tuwen.setImageResource(R.drawable.zhangdancx);
				break;
			case "122"://物业账单
				iv_tuwen.setImageResource(R.drawable.wuyefei);
				break;
			case "123"://停车费
				iv_tuwen.setImageResource(R.drawable.tingchefei);
				break;
			case "124"://水费
				iv_tuwen.setImageResource(R.drawable.shuifei);
				break;
			case "125"://电费
				iv_tuwen.setImageResource(R.drawable.dianfei);
				break;
			// Case 126 uses its own drawable, even though it opens the same screen as 124 and 125.
			case "126"://煤气费
				iv_tuwen.setImageResource(R.drawable.meiqifei);
				break;
			// Last mapped id; 127 opens the bill list in Go but has its own icon here.
			case "127"://取暖费
				iv_tuwen.setImageResource(R.drawable.qunuanfei);
				break;
		}
	}

}
