/*
 * Shows another member's profile and lets the user message, befriend, follow or report them. Every
 * server call takes two steps: mShuju is set to 0, 1 or 2 and getSave_Token(handler) is called.
 * When the handler receives a -10000 reply carrying a save_token, it calls xUtils, addFriend or
 * xUtils2 to match. Each of those posts through Futil.xutils with its own message code (-128,
 * -132, -130), and the handler's matching branch renders the profile, reports the friend request,
 * or flips the follow flag mIs_at. The profile reply is parsed into one of two bean shapes, and
 * later clicks read whichever of data or data2 was filled.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.DetailDataBean;
import com.sellenex.bean.bean.DetailDataBean2;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.utils.DemoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DetailDataActivity extends BaseActivity implements OnClickListener{

	private Activity context;
	private ImageView back;
	/**
	 * Id of the profile being shown, taken from the launch intent; it is the target of every
	 * request and is passed on to the dynamic and report screens.
	 */
	private String member_id;
	private ImageView dianImg;
	private DetailDataBean mDetailDataBean;
	/**
	 * Filled only when my_community in the profile reply is not a JSON array; a null test on it
	 * chooses between it and data2.
	 */
	private DetailDataBean.ReturnDataBean data;
	/**
	 * Filled instead of data when my_community is a JSON array.
	 */
	private DetailDataBean2.ReturnDataBean data2;
	private DetailDataBean2 mDetailDataBean2;
	private Gson gson;
	private ImageView image;
	private ImageOptions mOptions;
	private TextView tvName;
	private ImageView sexImage;
	private ImageLoader imageLoader;
	private TextView tvVillageName;
	private TextView tvAddress;
	private LinearLayout llRoot;
	private Button nextButton;
	private TextView tvSign;
	private String mNick_name;
	/**
	 * Starts as the chat_account intent extra and is overwritten by the profile reply; if it is
	 * empty, the send-message button does nothing.
	 */
	private String mChat_account;
	private ChatUserDao mChatUserDao;
	/**
	 * Chat contact built from the profile reply and written to the local ChatUserDao store when a
	 * chat is opened.
	 */
	private ChatUser mChatUser;
	private TextView mGuanZhu;
	private PopupWindow mPopupWindow;
	private ScrollView mRoot;
	private TextView mJuBao;
	/**
	 * Follow flag, "Y" when followed; set from the profile reply and flipped after each successful
	 * follow toggle.
	 */
	private String mIs_at;
	private View mInflate;
	/**
	 * Picks the request sent once a save_token arrives: 0 loads the profile, 1 sends a friend
	 * request, 2 toggles follow.
	 */
	private int mShuju;
	private DetailDataBean.ReturnDataBean mReturnDataBean;
	private LinearLayout mMisi;
	/**
	 * Note typed when adding a friend, sent as af[remarks].
	 */
	private String remarks;

	/**
	 * Bound to the looper of the thread that builds the activity; each branch expects msg.obj to
	 * be a JSONObject whose state string is "1" on success.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject mObjectState = (JSONObject) msg.obj;
				try {
					if (mObjectState.getString("state").equals("1")) {
						String save_token = mObjectState
								.getJSONObject("return_data").getString(
										"save_token");
						// One token reply serves all three actions, so mShuju must be set before
						// getSave_Token is called or the wrong request goes out.
						switch (mShuju) {
						case 0:
							xUtils(save_token);
							break;
						case 1:
							addFriend(save_token);
							break;
						case 2:
							xUtils2(save_token);
							break;
						default:
							break;
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -128) {// 获取数据成功
				// Closes the progress dialog shown in onCreate.
				dialog.dismiss();
				JSONObject mJSONObject = (JSONObject) msg.obj;
				try {
					if (mJSONObject.getString("state").equals("1")) {
						JSONObject jsonObject = mJSONObject
								.getJSONObject("return_data");
						// optString turns absent keys into empty strings instead of throwing, so
						// the contact is always built.
						mChatUser = new ChatUser();
						mChatUser.setChat_account(jsonObject.optString("chat_account"));
						mChat_account = jsonObject.optString("chat_account");
						mChatUser.setFriend_id_type(jsonObject.optString("friend_id_type"));
						mChatUser.setNick_name(jsonObject.optString("nick_name"));
						mChatUser.setTrue_name(jsonObject.optString("true_name"));
						mChatUser.setSignature(jsonObject.optString("signature"));
						mChatUser.setIs_at(jsonObject.optString("is_at"));
						mChatUser.setSex(jsonObject.optString("sex"));
						mChatUser.setAvatar(jsonObject.optString("avatar"));
						// my_community comes either as an array or as another type, so the reply
						// is parsed into DetailDataBean2 or DetailDataBean; both branches fill the
						// same views in the same way.
						if (jsonObject.get("my_community").getClass()
								.equals(JSONArray.class)) {

							mDetailDataBean2 = gson.fromJson(
									mJSONObject.toString(),
									DetailDataBean2.class);
							data2 = mDetailDataBean2.getReturn_data();
							mNick_name = data2.getNick_name();
							image.setTag(data2.getAvatar());
							x.image().bind(image, data2.getAvatar(), mOptions);
							// Tapping the avatar opens ImagePagerActivity at index 0, with the
							// large URL in image_urls and the small one in image_urls1.
							image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ArrayList<String> mArrayList = new ArrayList<String>();
									ArrayList<String> mArrayList2 = new ArrayList<String>();
									mArrayList.add(data2.getAvatar());
									mArrayList2.add(data2.getAvatar_big());
									Intent intent = new Intent(context,ImagePagerActivity.class);
									intent.putExtra("image_urls", mArrayList2);
									intent.putExtra("image_index", 0);
									intent.putExtra("image_urls1", mArrayList);
									context.startActivity(intent);
								}
							});
							tvName.setText(data2.getNick_name());
							// "男" (male) and "女" (female) pick an icon; any other value hides the
							// sex icon entirely.
							if (data2.getSex().equals("男")) {
								sexImage.setImageResource(R.drawable.xq1x_04);
							} else if (data2.getSex().equals("女")) {
								sexImage.setImageResource(R.drawable.xq1x_05);
							} else {
								sexImage.setVisibility(View.GONE);
							}

							tvVillageName.setText(data2.getCity_name() + "·"
									+ data2.getCommunity_name());
							tvAddress.setText(data2.getCity_name() + "·"
									+ data2.getCommunity_name());
							tvSign.setText(data2.getSignature());
							// F shows "发送消息" (send message), M hides the button but keeps its
							// space, and any other type shows "加为好友" (add friend); onClick
							// branches on this label text, so both places must use the same
							// strings.
							if (data2.getFriend_id_type().equals("F")) {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("发送消息");
							} else if (data2.getFriend_id_type().equals("M")) {
								nextButton.setVisibility(View.INVISIBLE);
							} else {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("加为好友");
							}
							// Fits as many square thumbnails as the row holds at its own height: a
							// 720 by 120 row gives 720 / 120 = 6, capped by the thumbnail count,
							// so 4 news items give 4 squares of 120 by 120, each with an 8 pixel
							// left margin.
							int mWidth = llRoot.getWidth();
							int mHeight = llRoot.getHeight();
							int mNum = mWidth / mHeight;
							Log.d("TAG", mNum + "--");
							if (mNum > data2.getNews_thumbnail().size()) {
								mNum = data2.getNews_thumbnail().size();
							}
							Log.d("TAG", mNum + "+++");
							for (int i = 0; i < mNum; i++) {
								ImageView mImageView = new ImageView(context);
								String url = data2.getNews_thumbnail().get(i)
										.getIco();
								mImageView.setTag(url);
								mImageView.setImageResource(R.drawable.dl1x_101);
								imageLoader.showImageView(mImageView, url,
										context);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										mHeight, mHeight);
								layoutParams.leftMargin = 8;
								mImageView.setLayoutParams(layoutParams);
								llRoot.addView(mImageView);
							}
						} else {
							// The non-array shape, rendered exactly as the branch above.
							mDetailDataBean = gson.fromJson(
									mJSONObject.toString(),
									DetailDataBean.class);
							data = mDetailDataBean.getReturn_data();
							mNick_name = data.getNick_name();
							image.setTag(data.getAvatar());
							x.image().bind(image, data.getAvatar(), mOptions);
							image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ArrayList<String> mArrayList = new ArrayList<String>();
									ArrayList<String> mArrayList2 = new ArrayList<String>();
									mArrayList.add(data.getAvatar());
									mArrayList2.add(data.getAvatar_big());
									Intent intent = new Intent(context,ImagePagerActivity.class);
									intent.putExtra("image_urls", mArrayList2);
									intent.putExtra("image_index", 0);
									intent.putExtra("image_urls1", mArrayList);
									context.startActivity(intent);
								}
							});
							tvName.setText(data.getNick_name());
							if (data.getSex().equals("男")) {
								sexImage.setImageResource(R.drawable.xq1x_04);
							} else if (data.getSex().equals("女")) {
								sexImage.setImageResource(R.drawable.xq1x_05);
							} else {
								sexImage.setVisibility(View.GONE);
							}
							tvVillageName.setText(data.getCity_name() + "·"
									+ data.getCommunity_name());
							tvAddress.setText(data.getCity_name() + "·"
									+ data.getCommunity_name());
							tvSign.setText(data.getSignature());
							if (data.getFriend_id_type().equals("F")) {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("发送消息");
							} else if (data.getFriend_id_type().equals("M")) {
								nextButton.setVisibility(View.INVISIBLE);
							} else {
								nextButton.setVisibility(View.VISIBLE);
								nextButton.setText("加为好友");
							}
							int mWidth = llRoot.getWidth();
							int mHeight = llRoot.getHeight();
							int mNum = mWidth / mHeight;
							Log.d("TAG", mNum + "--");
							if (mNum > data.getNews_thumbnail().size()) {
								mNum = data.getNews_thumbnail().size();
							}
							Log.d("TAG", mNum + "+++");
							for (int i = 0; i < mNum; i++) {
								ImageView mImageView = new ImageView(context);
								String url = data.getNews_thumbnail().get(i)
										.getIco();
								mImageView.setTag(url);
								mImageView.setImageResource(R.drawable.dl1x_101);
								imageLoader.showImageView(mImageView, url,
										context);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										mHeight, mHeight);
								layoutParams.leftMargin = 8;
								mImageView.setLayoutParams(layoutParams);
								llRoot.addView(mImageView);
							}
						}
						// Only the non-array branch sets data, so null here means data2 holds the
						// reply.
						if(data != null){
							mIs_at = data.getIs_at();
							}else{
								mIs_at = data2.getIs_at();
							}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (msg.what == -132) {
				// Result of the friend request sent by addFriend.
				dialog.dismiss();
				JSONObject mObject = (JSONObject) msg.obj;
				try {
					if (mObject.getString("state").equals("1")) {
						ToastUtil.show("发送请求成功！");
					} else {
						Futil.showErrorMessage(context,"发送请求失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -130) {
				// Result of the follow toggle sent by xUtils2.
				JSONObject mObjectState = (JSONObject) msg.obj;
				try {
					dialog.dismiss();
					if (mObjectState.getString("state").equals("1")) {
						// Success flips mIs_at, so the popup label and the next toggle request
						// match the new state.
						if(mIs_at.equals("Y")){
							ToastUtil.show("取消成功");
							mIs_at = "N";
						}else{
							ToastUtil.show("关注成功");
							mIs_at = "Y";
						}
					} else if(mObjectState.getString("state").equals("4")){
						// State 4 asks for a new token; mShuju is still 2, so the toggle is sent
						// again.
						getSave_Token(handler);
					}else{
						// On other failures return_data holds the message shown to the user.
						String return_data = mObjectState.getString("return_data");
						Futil.showErrorMessage(context,return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the member_id and chat_account extras, binds views and listeners, then starts the
	 * profile load with mShuju set to 0.
	 */
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Uses the same placeholder for loading and failure, decodes as RGB_565 with the memory
		// cache on, and skips GIFs.
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true)
				.build();
		setContentView(R.layout.detaildata_activity);
		context = this;// 上下文
		gson = new Gson();
		member_id = getIntent().getStringExtra("member_id");
		mChat_account = getIntent().getStringExtra("chat_account");
		mChatUserDao = ChatUserDao.getInstance(DetailDataActivity.this);
		imageLoader = ImageLoader.getImageLoader();
		init();
		setListener();
		mShuju = 0;
		getSave_Token(handler);
		// The dialog stays up until the -128 reply dismisses it.
		dialog.show();
	}

	/**
	 * rr_root and tv_address both lead to the community screen.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		dianImg.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		llRoot.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		findViewById(R.id.rr_root).setOnClickListener(this);
	}

	/**
	 * guanzhu and jubao are not looked up here; they live in the popup and get their listeners in
	 * showPopUp.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		dianImg = (ImageView) findViewById(R.id.dian_img);
		image = (ImageView) findViewById(R.id.image);
		sexImage = (ImageView) findViewById(R.id.sex_image);
		tvVillageName = (TextView) findViewById(R.id.tv_villageName);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		nextButton = (Button) findViewById(R.id.next_button);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		mRoot = (ScrollView) findViewById(R.id.sl_root);
	}

	/**
	 * One listener serves both the page views and the popup items, dispatched on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			// The label set by the profile reply decides what the button does.
			if (nextButton.getText().equals("发送消息")) {
				if(!TextUtils.isEmpty(mChat_account)){
					// An existing local contact is updated with the fresh profile fields, or a new
					// one is added, before DemoHelper opens the chat with the account, nickname
					// and avatar.
					List<ChatUser> queryByChatAccount = mChatUserDao.queryByChatAccount(mChat_account);
					if(queryByChatAccount!=null&&queryByChatAccount.size()>0){
						ChatUser chatUser = queryByChatAccount.get(0);
						chatUser.setAvatar(mChatUser.getAvatar());
						chatUser.setSex(mChatUser.getSex());
						chatUser.setSignature(mChatUser.getSignature());
						chatUser.setFriend_id_type(mChatUser.getFriend_id_type());
						chatUser.setIs_at(mChatUser.getIs_at());
						chatUser.setTrue_name(mChatUser.getTrue_name());
						chatUser.setChat_account(mChatUser.getChat_account());
						chatUser.setNick_name(mChatUser.getNick_name());
						mChatUserDao.update(chatUser);
					}else{
						mChatUserDao.add(mChatUser);
					}
					DemoHelper.getInstance().SendToUser(DetailDataActivity.this, mChat_account,mChatUser.getNick_name(),mChatUser.getAvatar());
				}
			} else if (nextButton.getText().equals("加为好友")) {
				// Asks for a note first; confirming stores it in remarks and requests a token with
				// mShuju 1, which leads to addFriend.
				final EditText inputServer = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("备注").setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int which) {
								inputServer.getText().toString();
								remarks = inputServer.getText().toString();
								mShuju = 1;
								getSave_Token(handler);
							}
						});
				builder.show();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.dian_img:
			showPopUp(v);
			break;
		case R.id.ll_root:
			context.startActivity(new Intent(context, LlyPersonDynamicActivity.class).putExtra("member_id", member_id));
			break;
		case R.id.rr_root:
		case R.id.tv_address:
			// The community id comes from whichever bean the profile reply filled.
			String community_id;
			if(data != null){
				community_id = data.getCommunity_id();
			}else{
				community_id = data2.getCommunity_id();
			}
			context.startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community_id));
			break;
		// mShuju 2 sends the token to xUtils2; the popup closes and the progress dialog shows
		// until the -130 reply.
		case R.id.guanzhu:
			mShuju = 2;
			mPopupWindow.dismiss();
			getSave_Token(handler);
			dialog.show();
			break;
		case R.id.jubao:// 举报
			mPopupWindow.dismiss();
			// Opens the report screen with this member's id and nickname and the tag 520.
			context.startActivity(new Intent(context,LlyReportActivity.class).putExtra("id", member_id).putExtra("name", mNick_name).putExtra("tag", 520));
			break;
		}
	}

	/**
	 * Builds the get_user_info request: Encrypt.setMap gets the ml_api, user and get_user_info
	 * names, then the token, the signed-in member_id and session_key from shared preferences, and
	 * the viewed member_id are added; the reply arrives as -128.
	 */
	public void xUtils(String save_token) {
		HashMap<String, String> mStringStringMap = new HashMap<>();
		Encrypt.setMap(mStringStringMap, "ml_api", "user",
				"get_user_info");
		mStringStringMap.put("save_token", save_token);
		mStringStringMap.put("user_id",
				SharedPreUtils.getString("member_id", "", context));
		mStringStringMap.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		mStringStringMap.put("member_id", member_id);
		mStringStringMap.toString();
		Futil.xutils("https://v4.api.example/", mStringStringMap, handler, -128);
	}
	
	/**
	 * Same request shape with the add_friends action, naming the target in af[my_friend_id] and
	 * the note in af[remarks]; the result arrives as -132.
	 */
	public void addFriend(String save_token) {
		HashMap<String, String> mStringStringMap = new HashMap<>();
		Encrypt.setMap(mStringStringMap, "ml_api", "user",
				"add_friends");
		mStringStringMap.put("save_token", save_token);
		mStringStringMap.put("user_id",
				SharedPreUtils.getString("member_id", "", context));
		mStringStringMap.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		mStringStringMap.put("af[my_friend_id]", member_id);
		mStringStringMap.put("af[remarks]", remarks);
		Futil.xutils("https://v4.api.example/", mStringStringMap, handler, -132);
	}
	
	/**
	 * 添加好友备注
	 * @param dialogexit
	 */
	public void upDate(final Dialog dialogexit) {
		// Lets the note dialog close on back press or an outside touch.
		dialogexit.setCanceledOnTouchOutside(true);
		dialogexit.setCancelable(true);
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong_et, null);
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);
		WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
		final EditText et = (EditText) view.findViewById(R.id.et_remarks);
		((View) view.findViewById(R.id.tv_exit))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogexit.dismiss();
					}
				});
		((View) view.findViewById(R.id.tv_njoinvillage))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming saves the typed note and requests a token; what is sent then
						// depends on the value mShuju holds at that moment.
						remarks = et.getText().toString();
						dialogexit.dismiss();
						dialog.show();
						getSave_Token(handler);
					}
				});

		context.getWindowManager().getDefaultDisplay();
		// The dialog window wraps its content in both directions.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(params);
		dialogexit.show();
	}

	/**
	 * A new popup is inflated on every tap and anchored below the tapped view; it is focusable and
	 * accepts outside touches, so a tap elsewhere closes it.
	 */
	private void showPopUp(View v) {
		mInflate = LayoutInflater.from(DetailDataActivity.this).inflate(
				R.layout.popwindows_jubao, null);
		mPopupWindow = new PopupWindow(mInflate,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(v);
		mGuanZhu = (TextView) mInflate.findViewById(R.id.guanzhu);
		// The follow item gets a label and a listener only after the profile reply has set mIs_at;
		// before that, tapping it does nothing.
		if(!TextUtils.isEmpty(mIs_at)){
			if(mIs_at.equals("Y")){
				mGuanZhu.setText("取消关注");
			}else{
				mGuanZhu.setText("关注TA");
			}
			mGuanZhu.setOnClickListener(this);
		}
		// The report item is always active.
		mJuBao = (TextView) mInflate.findViewById(R.id.jubao);
		mJuBao.setOnClickListener(this);
		
	}
	
	/**
	 * Asks for the opposite of the current flag, so "Y" requests "N" (unfollow) and anything else
	 * requests "Y"; the handler flips mIs_at only after a state "1" reply.
	 */
	public void xUtils2(String save_token) {
		HashMap<String, String> mStringStringMap = new HashMap<>();
		Encrypt.setMap(mStringStringMap, "ml_api", "user", "at_friends");
		mStringStringMap.put("save_token", save_token);
		mStringStringMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
		mStringStringMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
		mStringStringMap.put("af[at_member_id]", member_id);
		mStringStringMap.put("af[is_at]", mIs_at.equals("Y") ? "N" : "Y");
		Futil.xutils("https://v4.api.example/", mStringStringMap, handler, -130);
	}
}
