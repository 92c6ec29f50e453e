/*
 * Runs the signed-in home screen: a bottom tab bar that swaps fragments in one container, a
 * sliding side menu with scale animations, the user's avatar and a sign-in request. The avatar is
 * loaded from a local file named after the last segment of the stored avatar value, or else
 * downloaded and saved there. Changing it goes through a popup, then the gallery or camera, then a
 * 1:1 crop into a new file, then a Base64 form upload on a worker thread. Results from worker
 * threads come back through the main-thread handlers. A second back press within three seconds
 * closes the screen.
 */
package com.sellenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.fragment.CamerFragment;
import com.sellenex.fragment.SettingFragment;
import com.sellenex.fragment.ShangchengFragment;
import com.sellenex.fragment.ShouyeFragment;
import com.sellenex.fragment.WuyeFragment;
import com.sellenex.gerenzhongxin.JifenduihuanActivity;
import com.sellenex.meilin.R;
import com.sellenex.push.NotificationService;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.view.RoundImageView;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.alnera.httptools.SDCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity; it keeps its context, activity and side menu in static fields, so the
 * static helpers below act on the most recently created instance.
 */
public class HomeActivity extends SlidingFragmentActivity implements
		OnClickListener {
	/**
	 * 判断返回
	 */
	private int backCode = 0;
	/**
	 * Shared Intent field that the click handlers and delayed runnables overwrite before each
	 * startActivity call.
	 */
	private Intent intent;
	// 最下方按钮图片
	private ImageView home_image_jianjie, home_image_pro, home_image_yuyue,
			home_image_my;
	private LinearLayout ll_shouye, ll_wuye, ll_shangcheng, ll_shezhi;
	private Button image_home;
	/**
	 * Obtained in onCreate before init(), because init() already selects the first tab through it.
	 */
	private FragmentManager fm;
	/**
	 * Replaced by a fresh transaction on every setFragmentSelection call.
	 */
	private FragmentTransaction ft;
	private ShouyeFragment shouyeFragment;// 首页
	private WuyeFragment wuyeFragment;// 物业
	private ShangchengFragment shangchengFragment;// 租车
	private SettingFragment settingFragment;// 设置
	private CamerFragment camerFragment;// 摄像头
	private NotificationService notificationService;
	/** 侧边栏 */
	private static SlidingMenu slidingMenu;

	/**
	 * Set in init() and returned by getActivity().
	 */
	private static Activity act;

	/**
	 * Avatar view found in the side menu by setView(), so anything that touches it must run after
	 * setView().
	 */
	private RoundImageView photoHead;

	private Bitmap bm;

	/**
	 * Stored avatar value read from the "photohead" key; empty means no avatar has been recorded.
	 */
	private String url_image = "";

	/**
	 * File name part of url_image after its last slash, used as the local file name inside
	 * Command.IMAGE_DIR.
	 */
	private String sub = "";

	private static Context context;

	// 头像工具
	private BitmapUtils bitmapUtils;
	/**
	 * Created during construction on the UI thread, so runnables that worker threads post here
	 * update views safely.
	 */
	private Handler handler = new Handler();
	// pop
	private PopupWindow popwindow;
	private Button choose_album;// 相册
	private Button choose_photo;// 照相
	private Button pop_quxiao;// 取消
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private final static int IMAGE_REQUEST_CODE = 0;
	private final static int CAMERA_REQUEST_CODE = 1;
	private final static int RESULT_REQUEST_CODE = 2;
	private Bitmap photo;

	/**
	 * Crop output file name built in startPhotoZoom and sent as the "Name" field by uploadFile.
	 */
	private String portraitName = "";
	private View popView;

	/**
	 * Main-thread callback; message 78 is sent after a successful upload and reloads the avatar
	 * from the path that uploadFile has just saved.
	 */
	private Handler handler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 78:
				// After an upload this key holds the crop file's absolute path, so the substring
				// below gives that file's name, e.g. "a/b/c.jpg" becomes "c.jpg".
				url_image = (String) Futil.getValue(context, "photohead", 2);
				if (!url_image.equals("")) {
					sub = url_image;
					if (sub.contains("/")) {
						sub = sub.substring(sub.lastIndexOf("/") + 1);
					}

					bm = BitmapFactory.decodeFile(Command.IMAGE_DIR
							+ File.separator + sub);
					if (bm != null) {
						photoHead.setImageBitmap(bm);
					}
				}
				break;
			}

			// Returning false lets the Handler fall through to its own handleMessage as well.
			return false;
		}
	});
	/**
	 * 上传图片
	 */
	private String urlStr = Command.upload1;

	/**
	 * Crop output file set by startPhotoZoom and read by uploadFile, so a crop must have been
	 * started before any upload.
	 */
	private File file;

	/**
	 * 签到
	 */
	private String url_qiandao = Command.QIANDAO;

	/**
	 * The order matters: init() assigns the views and the popup that setListener() and setView()
	 * use, and setView() assigns photoHead, which headHead() needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		Sysapplication.getInstance().addActivity(this);
		fm = getSupportFragmentManager();
		init();
		setListener();
		setView();
		headHead();
		push();
	}

	/**
	 * Registers this device with the push library and gets the shared notification service
	 * instance.
	 */
	private void push() {
		/**
		 * 启动推送功能
		 */
		Context context = getApplicationContext();

		XGPushManager.registerPush(context);
		notificationService = NotificationService.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 监听是否 是点击进入程序 的推送
		 */
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String customContent = click
					.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					// Throws JSONException, which is caught below, when the payload has no "type"
					// key.
					String type = obj.getString("type");
					Futil.setMessage(context, type);
					if (type.equals("cost")) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// "结束一个Activity，用于推送统计"
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * 修改用户名
	 */
	public static void xiugaiyonghuming(){
		// Static, so it reads the static menu and context; it works only after an instance has run
		// init() and setView().
		TextView slidingmenu_yonghuming=(TextView)slidingMenu.getMenu().findViewById(R.id.slidingmenu_yonghuming);
		if(Futil.getValue(context,
				Command.MEMBER_NAME, 2)!=null){
			slidingmenu_yonghuming.setText(Futil.getValue(context, Command.MEMBER_NAME, 2).toString());
		}else{
			slidingmenu_yonghuming.setText("暂无用户名");
		}
	}
	/*
	 * 打开侧边拦
	 */
	public void openSlidingMenu() {
		slidingMenu.toggle();
	}

	/*
	 * 得到侧边栏对象
	 */
	public SlidingMenu getSliding() {
		return slidingMenu;
	}

	/*
	 * 设置菜单
	 */
	private void setView() {
		// 设置展开后侧边栏
		setBehindContentView(R.layout.menu_layout);
		// Kept in the static field so that xiugaiyonghuming() and getSliding() reach this menu.
		slidingMenu = getSlidingMenu();
		// 允许滑动菜单
		slidingMenu.setSlidingEnabled(true);
		// 滑动模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置滑动菜单展开后剩余的宽度
		slidingMenu.setBehindOffset(150);
		// 关闭渐入渐出效果
		slidingMenu.setFadeEnabled(false);
		// 设置滑动的百分比
		slidingMenu.setBehindScrollScale(0.25f);
		// 设置渐入和渐出效果
		slidingMenu.setFadeDegree(0.25f);
		// 设置slidingMenu的背景
		slidingMenu.setBackgroundImage(R.drawable.img_frame_background);
		// 设置菜单滑动的效果
		slidingMenu.setBehindCanvasTransformer(new CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// 菜单的缩放比例,从0.75放大到1
				float f = (float) (percentOpen * 0.25 + 0.75);
				// Scales the menu from 0.75 to 1 as it opens, e.g. percentOpen 0.5 gives 0.875,
				// around a pivot half a width left of the canvas at mid-height.
				canvas.scale(f, f, -canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		});
		// 设置内容的滑动效果
		slidingMenu.setAboveCanvasTransformer(new CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// 内容的缩放比例,从1缩小到0.75
				float f = (float) (1 - percentOpen * 0.25);
				// Shrinks the content from 1 to 0.75 around its left edge at mid-height, e.g.
				// fully open gives 1 - 0.25 = 0.75.
				canvas.scale(f, f, 0, canvas.getHeight() / 2);

			}
		});

		//签到
		LinearLayout qiandao=(LinearLayout)slidingMenu.getMenu().findViewById(R.id.qiandao);
		qiandao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xutils_qiandao();
			}
		});
		//积分兑换礼品
		LinearLayout linpinduihuan=(LinearLayout)slidingMenu.getMenu().findViewById(R.id.lipinduihuan);
		linpinduihuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,JifenduihuanActivity.class);
				startActivity(intent);
			}
		});
		//邀请加入
		LinearLayout yaoqingjiaren=(LinearLayout)slidingMenu.getMenu().findViewById(R.id.yaoqingjiaren);
		yaoqingjiaren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,YaoqingjiarenActivity.class);
				startActivity(intent);
			}
		});
		// 设置用户名
		TextView slidingmenu_yonghuming = (TextView) slidingMenu
				.getMenu().findViewById(R.id.slidingmenu_yonghuming);
		if (Futil.getValue(context, Command.MEMBER_NAME, 2) != null) {
			slidingmenu_yonghuming
					.setText(Futil.getValue(context, Command.MEMBER_NAME, 2)
							.toString());
		} else {
			slidingmenu_yonghuming.setText("暂无用户名");
		}
		// 设置按钮
		LinearLayout shezhi = (LinearLayout) slidingMenu.getMenu().findViewById(
				R.id.shezhi);
		shezhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the menu without animation before switching to the settings tab.
				slidingMenu.toggle(false);
				setFragmentSelection(R.id.ll_shezhi);
			}
		});
		// 设置注销按钮
		LinearLayout zhuxiao = (LinearLayout) slidingMenu.getMenu()
				.findViewById(R.id.zhuxiao);
		zhuxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs out: opens registration, finishes this screen and clears every stored value
				// through Futil.
				intent = new Intent(context, RegistActivity.class);
				startActivity(intent);
				finish();
				Futil.clearValues(context);
			}
		});
		// 设置我的消息按钮
		LinearLayout mymessage_linearlayout = (LinearLayout) slidingMenu
				.getMenu().findViewById(R.id.mymessage);
		mymessage_linearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, MyMessageActivity.class);
				startActivity(intent);
			}
		});

		// 设置头像点击事件
		photoHead = (RoundImageView) slidingMenu.getMenu().findViewById(
				R.id.photohead);
		photoHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup was built in init(), which runs before setView(), so it exists by the
				// time this click can happen.
				popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			}
		});

	}

	/*
	 * 初始化控件
	 */
	private void init() {
		// Stored in the static context field, which the static helpers and anonymous listeners
		// use.
		context = this;
		act = this;
		image_home = (Button) findViewById(R.id.image_home);
		home_image_jianjie = (ImageView) findViewById(R.id.home_image_jianjie);
		home_image_pro = (ImageView) findViewById(R.id.home_image_pro);
		home_image_yuyue = (ImageView) findViewById(R.id.home_image_yuyue);
		home_image_my = (ImageView) findViewById(R.id.home_image_my);
		ll_shouye = (LinearLayout) findViewById(R.id.ll_shouye);
		ll_wuye = (LinearLayout) findViewById(R.id.ll_wuye);
		ll_shangcheng = (LinearLayout) findViewById(R.id.ll_shangcheng);
		ll_shezhi = (LinearLayout) findViewById(R.id.ll_shezhi);
		// home_activity is shared with the current home: this one shows its own bar, not home_bar.
		findViewById(R.id.home_old_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.home_bar).setVisibility(View.GONE);
		// Shows the first tab on launch; this needs fm and the four tab icons, which were assigned
		// just before.
		setFragmentSelection(R.id.ll_shouye);

		// 头像
		popView = LayoutInflater.from(context).inflate(R.layout.popwindow, null);
		// Full-screen and focusable, so it covers the screen while the avatar choice is open.
		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0x99999999));

		// 点击弹窗任意处关闭
		popView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});
		choose_album = (Button) popView.findViewById(R.id.choose_album);
		pop_quxiao = (Button) popView.findViewById(R.id.pop_quxiao);
		choose_photo = (Button) popView.findViewById(R.id.choose_photo);
		choose_album.setOnClickListener(this);
		choose_photo.setOnClickListener(this);
		pop_quxiao.setOnClickListener(this);
	}

	/*
	 * 设置监听
	 */
	private void setListener() {
		// 头像请求
		bitmapUtils = new BitmapUtils(context, SDCardUtils.IMAGE_DIR, 0,
				80 * 1024 * 1024);
		// Cache files are named by the MD5 of their URL.
		bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());

		image_home.setOnClickListener(this);
		ll_shouye.setOnClickListener(this);
		ll_wuye.setOnClickListener(this);
		ll_shangcheng.setOnClickListener(this);
		ll_shezhi.setOnClickListener(this);

	}

	/**
	 * 切换到首页
	 */
	public void diaoyong() {
		setFragmentSelection(R.id.ll_shouye);
	}

	/*
	 * 初始化fragment
	 */
	private void initFragment(FragmentTransaction ft) {
		if (shouyeFragment != null) {
			ft.detach(shouyeFragment);
		}
		if (wuyeFragment != null) {
			ft.detach(wuyeFragment);
		}
		if (shangchengFragment != null) {
			ft.detach(shangchengFragment);
		}
		if (settingFragment != null) {
			ft.detach(settingFragment);
		}
		if (camerFragment != null) {
			ft.detach(camerFragment);
		}
	}

	/**
	 * 根据选择的ID设置Fragment
	 */
	public void setFragmentSelection(int position) {
		ft = fm.beginTransaction();
		initFragment(ft);
		switch (position) {
		case R.id.ll_shouye:
			home_image_jianjie.setImageResource(R.drawable.homeh);
			home_image_pro.setImageResource(R.drawable.wuye);
			home_image_yuyue.setImageResource(R.drawable.carh2);
			home_image_my.setImageResource(R.drawable.shez);
			if (shouyeFragment == null) {
				shouyeFragment = new ShouyeFragment();
				ft.add(R.id.home_fragment, shouyeFragment);
			} else {
				ft.attach(shouyeFragment);
			}
			break;
		case R.id.ll_wuye:
			home_image_jianjie.setImageResource(R.drawable.home);
			home_image_pro.setImageResource(R.drawable.wuyeh);
			home_image_yuyue.setImageResource(R.drawable.carh2);
			home_image_my.setImageResource(R.drawable.shez);
			if (wuyeFragment == null) {
				wuyeFragment = new WuyeFragment();
				ft.add(R.id.home_fragment, wuyeFragment);
			} else {
				ft.attach(wuyeFragment);
			}
			break;
		case R.id.ll_shangcheng:
			home_image_jianjie.setImageResource(R.drawable.home);
			home_image_pro.setImageResource(R.drawable.wuye);
			home_image_yuyue.setImageResource(R.drawable.carh);
			home_image_my.setImageResource(R.drawable.shez);
			if (shangchengFragment == null) {
				shangchengFragment = new ShangchengFragment();
				ft.add(R.id.home_fragment, shangchengFragment);
			} else {
				ft.attach(shangchengFragment);
			}
			break;
		case R.id.ll_shezhi:
			home_image_jianjie.setImageResource(R.drawable.home);
			home_image_pro.setImageResource(R.drawable.wuye);
			home_image_yuyue.setImageResource(R.drawable.carh2);
			home_image_my.setImageResource(R.drawable.shezh);
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				ft.add(R.id.home_fragment, settingFragment);
			} else {
				ft.attach(settingFragment);
			}
			break;
		case R.id.image_home:// 分享
			home_image_jianjie.setImageResource(R.drawable.home);
			home_image_pro.setImageResource(R.drawable.wuye);
			home_image_yuyue.setImageResource(R.drawable.carh2);
			home_image_my.setImageResource(R.drawable.shez);
			break;
		default:
			break;
		}

		// Everything above happens within this one commit.
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backCode == 0) {
				Toast.makeText(HomeActivity.this, "再按一次返回键退出",
						Toast.LENGTH_SHORT).show();
				backCode++;

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							backCode = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求 图片
	 */
	private void headHead() {
		// Looks for the avatar file locally first; if it is missing or can't be decoded, it shows
		// the remote image through bitmapUtils and also downloads it on a thread for the next
		// launch.
		url_image = Futil.getValue(context, "photohead", 2).toString();
		if (!url_image.equals("")) {
			sub = url_image;
			if (sub.contains("/")) {
				sub = sub.substring(sub.lastIndexOf("/") + 1);
			}
			bm = BitmapFactory.decodeFile(Command.IMAGE_DIR + File.separator
					+ sub);

			File f = new File(Command.IMAGE_DIR + File.separator + sub);
			if (f.exists() && bm != null) {
				photoHead.setImageBitmap(bm);
			} else {
				// 本地没有头像
				bitmapUtils.display(photoHead,
						Futil.getValue(context, Command.PHOTOHEAD, 2)
								.toString());

				// Network work runs off the main thread; the decoded bitmap is saved as JPEG at
				// quality 100 under the same name, then shown through handler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							HttpGet get = new HttpGet(Futil.getValue(context,
									Command.PHOTOHEAD, 2).toString());
							HttpClient client = new DefaultHttpClient();
							HttpResponse res = client.execute(get);
							InputStream in = res.getEntity().getContent();
							final Bitmap bm = BitmapFactory.decodeStream(in);
							in.close();
							if (bm != null) {
								File dir = new File(Command.IMAGE_DIR);
								if (!dir.exists()) {
									// mkdir creates only the last directory level of
									// Command.IMAGE_DIR.
									dir.mkdir();
								}
								final File imageFile = new File(
										Command.IMAGE_DIR + File.separator + sub);

								FileOutputStream fos = new FileOutputStream(
										imageFile);
								bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
								handler.post(new Runnable() {

									@Override
									public void run() {
										photoHead.setImageBitmap(bm);
									}
								});

							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {
			// With no stored avatar value, a bundled default image is shown.
			photoHead.setImageResource(R.drawable.tour);
		}
	}

	/*
	 * 点击切换
	 */
	@Override
	public void onClick(View v) {
		// Tab ids re-run setFragmentSelection, image_home opens the share screen, and the three
		// popup buttons start the gallery, start the camera or close the popup.
		switch (v.getId()) {
		case R.id.ll_shouye:
			setFragmentSelection(R.id.ll_shouye);
			break;
		case R.id.ll_wuye:
			setFragmentSelection(R.id.ll_wuye);
			break;
		case R.id.ll_shangcheng:
			setFragmentSelection(R.id.ll_shangcheng);
			break;
		case R.id.ll_shezhi:
			setFragmentSelection(R.id.ll_shezhi);
			break;
		case R.id.image_home:
			// 分享
			intent = new Intent(context, FenxiangxuanxiangActivity.class);
			startActivity(intent);
			break;
		// 点击相册
		case R.id.choose_album:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			popwindow.dismiss();
			break;

		// 点击拍照
		case R.id.choose_photo:

			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a fixed camera.jpg, which onActivityResult falls back to when
			// the result carries no data.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Command.IMAGE_DIR, "camera.jpg")));

			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

			popwindow.dismiss();
			break;
		case R.id.pop_quxiao:
			popwindow.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every cancelled result is ignored; otherwise the gallery and camera results go to
		// cropping, and the crop result goes to upload.
		if (resultCode != RESULT_CANCELED) {
			// 点击相册处理
			if (requestCode == IMAGE_REQUEST_CODE) {
				startPhotoZoom(data.getData());
			}
			// 点击拍照处理
			else if (requestCode == CAMERA_REQUEST_CODE) {
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				} else {
					Uri uri = Uri.fromFile(new File(Command.IMAGE_DIR,
							"camera.jpg"));
					startPhotoZoom(uri);
				}

			}
			// 剪切处理
			else if (requestCode == RESULT_REQUEST_CODE) {
				if (data != null) {
					getImageToView(data);
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪裁图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square crop scaled to 320 x 320, written to a new file and also returned as a
		// bitmap in the extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		String sj = "";
		// Four random digits, each from 0 to 8 because nextInt(9) excludes 9.
		for (int i = 0; i < 4; i++) {
			sj += new Random().nextInt(9);
		}
		File dir = new File(Command.IMAGE_DIR);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The name is "_" + member id + "_" + a yyyyMMddHHmmss timestamp + "_" + the digits +
		// ".jpg", e.g. "_42_<timestamp>_3071.jpg" for member id 42.
		portraitName = "_"
				+ Futil.getValue(context, Command.MEMBER_ID, 2).toString()
				+ "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ "_" + sj + ".jpg";
		file = new File(Command.IMAGE_DIR, portraitName);

		intent.putExtra("output", Uri.fromFile(file));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);

	}

	/**
	 * 保存剪裁之后的图片数据
	 */
	private void getImageToView(Intent data) {

		// Only a crop result that carries extras starts an upload.
		Bundle extras = data.getExtras();

		if (extras != null) {

			photo = (Bitmap) extras.getParcelable("data");

			// The upload does network I/O, so it runs on its own thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					uploadFile();
				}
			}).start();
		}
	}

	/**
	 * Posts a form with fixed fields, the member id and session key, and the crop file encoded as
	 * Base64, then acts on the reply's "state". Replies are handled only for HTTP 200.
	 */
	private void uploadFile() {
		try {

			HttpPost post = new HttpPost(urlStr);// 服务器路径
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("did", "2"));
			list.add(new BasicNameValuePair("dkey", "YOUR_DKEY"));
			list.add(new BasicNameValuePair("dsecret",
					"YOUR_DSECRET"));
			list.add(new BasicNameValuePair(Command.MEMBER_ID, Futil.getValue(
					context, Command.MEMBER_ID, 2).toString()));// 您自己的ID

			list.add(new BasicNameValuePair(Command.SESSION_KEY, Futil.getValue(
					context, Command.SESSION_KEY, 2).toString()));// 您自己的密钥

			// Reads the whole crop output file into memory before encoding it.
			FileInputStream fStream = new FileInputStream(file);
			int buffSize = 1024;

			byte[] buffer = new byte[buffSize];
			int length = -1;
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			try {
				while ((length = fStream.read(buffer)) != -1) {
					byteStream.write(buffer, 0, length);
				}
			} finally {
				fStream.close();
			}
			byte[] byte1 = byteStream.toByteArray();
			// Base64.DEFAULT inserts line breaks into the encoded text; the form entity
			// URL-encodes them.
			String photoString = Base64.encodeToString(byte1, Base64.DEFAULT);

			// The "portraitName" field carries the encoded image data and "Name" carries the file
			// name.
			list.add(new BasicNameValuePair("portraitName", photoString));
			list.add(new BasicNameValuePair("Name", portraitName));
			post.setEntity(new UrlEncodedFormEntity(list, "UTF-8")); // 设置数据

			HttpClient client = new DefaultHttpClient();
			HttpResponse res = client.execute(post);
			int statusCode = res.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String infos = EntityUtils.toString(res.getEntity());
				JSONObject jobject = new JSONObject(infos);
				// "1" saves the new local path and reloads the avatar, "0" and other values send
				// message 79 and show the reply, and "4" shows the reply and logs out after two
				// seconds.
				String staus = jobject.getString("state");
				if (staus.equals("1")) {
					// 存的是新照片地址
					Futil.saveValue(context, "photohead",
							file.getAbsolutePath(), 2);
					String infotxt = jobject.getString("return_data");
					Message msg = new Message();
					msg.what = 78;
					handler2.sendMessage(msg);
					postMessage(infotxt);
				} else if (staus.equals("0")) {
					Message msg = new Message();
					msg.what = 79;
					handler2.sendMessage(msg);
					// 提示信息未上传
					String infotxt = jobject.getString("return_data");
					postMessage(infotxt);
				} else if (staus.equals("4")) {
					// 这部刷新用户，变为登陆状态

					postMessage(jobject.getString("return_data"));

					// Runs on the UI thread after 2000 ms: opens registration, clears the stored
					// values and exits the application's activities.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							intent = new Intent(context, RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2000);

				} else {
					Message msg = new Message();
					msg.what = 79;
					handler2.sendMessage(msg);
					// 提示信息未上传
					String infotxt = jobject.getString("return_data");
					postMessage(infotxt);
				}
			}

		} catch (Exception e1) {
			// Any failure here, including network, file and JSON errors, is caught and printed.
			e1.printStackTrace();
			Looper.prepare();
		}
	}

	/** Shows the upload reply's message on the UI thread; the upload runs on its own thread. */
	private void postMessage(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Futil.setMessage(context, text);
			}
		});
	}

	/*
	 * 得到当前activity
	 */
	public Activity getActivity() {
		return act;
	}
	
	
	/**
	 * 签到
	 */
	private void xutils_qiandao(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "sign");
		// 加入加密字段
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url_qiandao, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context, "签到成功  +"+result.getString("return_data"));

					} else if (state.equals("4")) {

						Futil.setMessage(context, result.getString("return_data"));
						// 这部刷新用户，变为登陆状态
						Handler handlerpost = new Handler();
						// Same delayed logout as the upload path: registration screen, stored
						// values cleared, application exited.
						handlerpost.postDelayed(new Runnable() {

							@Override
							public void run() {
								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);

								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else if (state.equals("0")) {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(HttpException error, String msg) {

			}
		}).getHttpHandler();

	}
	
}
