/*
 * Runs the app's main screen: a five-tab bottom bar whose taps go through selFragment, which hides
 * the existing tab fragments and adds or shows the chosen one inside R.id.framelayout, while the
 * middle tab opens LLKActivity or a verification prompt instead. onCreate wires up the chat view
 * model, the shake sensor, a launcher shortcut, the push SDK, a permission-guarded broadcast
 * receiver and EventBus, in an order later steps depend on. onResume registers the accelerometer,
 * posts a sticky RedDotBean, requests a save token and syncs the local "ME" chat user from
 * preferences. One Handler receives network replies, shake timing messages and download progress,
 * so the token reply triggers both the friend-list request and the upgrade dialog. Unread counts
 * from MainViewModel become sticky RedDotBean posts, which onMessageEvent turns into the red dot's
 * visibility.
 */
package com.sellenex.meilin;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;
import cn.fenvelia.waterwave_progress.WaterWaveProgress;

import com.baidu.location.LocationClient;
import com.hyphenate.easeim.section.MainViewModel;
import com.hyphenate.easeui.model.EaseEvent;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.fragment.Fragment1;
import com.sellenex.fragment.Fragment2;
import com.sellenex.fragment.Fragment4;
import com.sellenex.fragment.ServiceFragment;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.receiver.CreatIconReciver;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.alnera.httptools.AppcationHome;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;
import com.sellenex.yunchart.utils.JUFENGUtils;
import com.sellenex.zhineng.activity.LLKActivity;
import com.jalrito.net.download.DownFileDao;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Implements Socrol so scroll deltas rotate the second tab icon, and MyMessageReceiver.OnMessage
 * so that receiver can call back into this activity once onCreate has registered it.
 */
public class HomeActivity extends AppCompatActivity implements OnClickListener, MyMessageReceiver.OnMessage, Socrol {
	private static final String TAG = "";
	/**
	 * True from the moment shake message 100 is handled until message 101 arrives 1400 ms later;
	 * while it is true, further strong accelerometer readings send no new messages, so one shake
	 * opens LLKActivity once per window.
	 */
	private boolean isShack = false;
	/**
	 * Static reference set in onCreate; MessageReceiver uses it as the owner of the push-message
	 * DialogOneTitle.
	 */
	public static Activity instance;
	/**
	 * Application object, filled in onCreate, that MessageReceiver passes to
	 * JPushInterface.clearAllNotifications.
	 */
	AppcationHome Myapp;
	private LocationClient client;
	private ImageView imageView1, imageView2, imageView4, imageView5;
	private TextView textView1, textView2, textView3, textView4, textView5;
	private ImageView mPoint;
	private FragmentManager fm;
	private Fragment1 fragment1;
	private Fragment2 fragment2;
	private Fragment4 fragment4;
	private ServiceFragment mFragment5;
	private Context context;
	private Dialog mDialogexit;
	private MyDialog mMyDialog;
	private DialogOneTitle oneTitle;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * Set to true by DeathFragment whenever fragment1 exists and is hidden, and back to false each
	 * time tab 1 is selected.
	 */
	public static boolean isSave = false;
	private TextView mXinXi;
	private TextView mTv_exit;
	private TextView mTv_queding;
	private WaterWaveProgress mProgress;
	private LinearLayout mNeiRong;
	private ChatUserDao mChatUserDao;
	private View mViewById;
	private CommunitDao Cdao;
	/**
	 * Extras of the most recent non-upgrade push, parsed in MessageReceiver; the dialog's confirm
	 * callback reads this field only when tapped, so a newer push replaces the payload that a
	 * still-open dialog acts on. If parsing fails, the previous value stays in place.
	 */
	private JSONObject obj = null;


	/**
	 * Only logs; the new intent is not passed to setIntent, so getIntent keeps returning the
	 * intent that created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("", "onNewIntent: 执行了");


	}

	/**
	 * Legacy launcher path: broadcasts an install-shortcut intent whose target opens LLKActivity
	 * with homeCan=true in a new task, and "duplicate"=false asks the launcher not to add a second
	 * copy. onCreate calls it only when pinned shortcuts are unsupported and the "ishuaveCur" flag
	 * is still unset, so it fires at most once per install of that preference.
	 */
	public void createSystemSwitcherShortCut(Context context) {
		Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); //Action 动作为安装
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.kuaijie);  //快捷方式的图标
		shortCutIntent.putExtra("duplicate", false);
		final Intent intent = new Intent(context, LLKActivity.class); //点击图标后 需要的动作意图
		intent.putExtra("homeCan",true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.switch_widget)); //快捷方式名称
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortCutIntent);
	}

	@Override
	protected void onStart() {
		Log.d("", "onStart: 执行了");
		super.onStart();
	}
	/**
	 * Returns true whenever the pinning API is supported, whether or not a pin was requested, and
	 * false only when it is unsupported, which is what sends onCreate down the legacy broadcast
	 * path. A pin is skipped when the "isadd" preference is true or a pinned shortcut with id
	 * "open_the_door" already exists.
	 */
	private boolean addShortCutCompact(Context context) {
		if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			if(SharedPreUtils.getBoolean("isadd",context)){
				return true;
			}
			// getPinnedShortcuts exists only from API 25, so on older devices that still support
			// pinning the duplicate check is skipped and a pin is requested on every onCreate.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
				ShortcutManager shortCutManager = getSystemService(ShortcutManager.class);
				try{
					Iterator<ShortcutInfo> iterator = shortCutManager.getPinnedShortcuts().iterator();
					// 已有固定的快捷方式时不再添加
					while (iterator.hasNext()) {
						if (iterator.next().getId().equals("open_the_door")) {
							return true;
						}
					}
				}catch (IllegalStateException e) {
					// An IllegalStateException from the shortcut manager is counted as already
					// handled: true is returned and nothing is requested.
					return true;
				}
			}

			Intent intent = new Intent(context, LLKActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			ShortcutInfoCompat pinShortcutInfo =
				new ShortcutInfoCompat.Builder(context, "open_the_door")
					.setIcon(IconCompat.createWithResource(context, R.drawable.kuaijie))
					.setShortLabel("一键开门")
					.setIntent(intent)
					.build();
			// The launcher fires this broadcast to CreatIconReciver once the user accepts the pin;
			// CANCEL_CURRENT with UPDATE_CURRENT replaces any earlier pending intent with request
			// code 0.
			PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
				CreatIconReciver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
			ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortcutCallbackIntent.getIntentSender());

			// The request is asynchronous, so true only means a pin was asked for; the user can
			// still decline it.
			return true;
		}
		return false;
	}
	/**
	 * The order of these steps matters: setContentView comes before mSuo is looked up, the DAOs
	 * and fm are assigned before selFragment and onResume use them, and init() runs before
	 * selFragment because the tab icons must already be bound. EventBus registers last because
	 * sticky RedDotBean and ChageFragemtBean events are delivered on registration and touch mPoint
	 * and fm.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewModel();
		// Resets the scroll-rotation accumulator that onSocrol applies to imageView2.
		mA = 0;
		Log.d("", "onCreate: 执行了");
		// Static hook so that MyMessageReceiver's callbacks reach this instance; a newer
		// HomeActivity replaces it.
		MyMessageReceiver.setOnMessage(this);
		mMyDialog = DialogUtils.GetDialog(this);
		setContentView(R.layout.home_activity);
		StatusBarCompat.compat(this);
		context = this;
		instance = this;
		mSuo = findViewById(R.id.imageView3);
		// Only builds the sensor manager and listener; the listener is registered in onResume, so
		// this must run before the first onResume.
		initSensor();

		// The legacy broadcast is used only when pin requests are unsupported, and the
		// "ishuaveCur" flag limits it to a single broadcast.
		if (!addShortCutCompact(this)){
			boolean ishuaveCur = SharedPreUtils.getBoolean("ishuaveCur", false, this);
			if(!ishuaveCur){
				SharedPreUtils.putBoolean("ishuaveCur",true,this);
				createSystemSwitcherShortCut(this);
			}

		}

		Cdao = CommunitDao.getInstance(context);
		mChatUserDao = ChatUserDao.getInstance(context);
		initData();
		// mkdir creates only the last path component, here the meilin folder directly under
		// external storage.
		File file = new File(Environment.getExternalStorageDirectory() + "/meilin/");
		if (!file.exists()) {
			file.mkdir();
		}
		// An empty .nomedia file tells media scanners to skip the folder; opening the stream and
		// closing it writes no bytes.
		File file1 = new File(Environment.getExternalStorageDirectory() + "/meilin/.nomedia");
		if (!file1.exists()) {
			try {
				file1.createNewFile();
				FileOutputStream fos = new FileOutputStream(file1);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Must be assigned before selFragment at the end of onCreate, which begins a transaction
		// on it.
		fm = getSupportFragmentManager();
		Myapp = AppcationUtils.getInstance().getAppcationHome();
		JPushInterface.init(getApplicationContext());
		//注册广播
		registerMessageReceiver();
		AppcationUtils.getInstance().getAppcationHome().addFragmentActivity(this);
		init();
		setListener();
		Log.d("fragment5", "oncreat初始化了");
		// Starts on tab 1; a sticky ChageFragemtBean delivered at EventBus registration can switch
		// to tab 2 right after.
		selFragment(R.id.linearlayout1);
		// Reset to "N" on every creation of this activity.
		SharedPreUtils.putString("candown", "N", context);
		Log.d("home", "onCreate执行了candown---N");
		EventBus.getDefault().register(this);
	}

	/**
	 * Registration is left to onResume so that shaking works only while the activity is in front
	 * and "canJin" is true.
	 */
	private void initSensor() {
		mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		mShakeListener = new ShakeListener();

	}

	/**
	 * Accumulated rotation of imageView2 in degrees, built up from scroll deltas.
	 */
	private int mA;
	/**
	 * Positive dy adds 1 for 1..10, 5 for 11..50 and 10 above 50; dy of 0 changes nothing. For
	 * negative dy a positive angle first resets to 0, then 1 is subtracted for -10..-1 and 10 for
	 * anything below -10. Example: mA=12 and dy=-30 gives 0, then -10; three scrolls of dy=5 from
	 * 0 give 3 degrees. The angle is not bounded, so long scrolls keep turning the icon.
	 */
	@Override
	public void onSocrol(int dy) {
		if (dy > 0 && dy <= 10) {
			mA = mA + 1;
		}
		if (dy > 10 && dy <= 50) {
			mA = mA + 5;
		}
		if (dy > 50) {
			mA = mA + 10;
		}
		if (dy < 0 && mA > 0) {
			mA = 0;
		}
		if (dy < 0 && dy >= -10) {
			mA = mA - 1;
		}
		if (dy < -10 && dy >= -50) {
			mA = mA - 10;
		}
		if (dy < -50) {
			mA = mA - 10;
		}

		imageView2.setRotation(mA);


	}
	/**
	 * Sticky, so the latest RedDotBean is replayed when the activity registers. The dot is hidden
	 * only when the chat flag "isChart" is true, the bean is marked read "Y" and the stored
	 * notification count is zero or less; for example isChart true, "Y" and a count of 2 still
	 * shows it.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RedDotBean obj) {
		String isRead = obj.getIsRead();
		boolean isChart = SharedPreUtils.getBoolean("isChart", true, context);
		int notificationNum = SharedPreUtils.getInt("notificationNum", context);
		if (isChart&&isRead.equals("Y")&&notificationNum<=0) {
			mPoint.setVisibility(View.GONE);
		} else {
		mPoint.setVisibility(View.VISIBLE);
		}


	}
	/**
	 * The sticky event is not removed here, so any later registration of this subscriber receives
	 * it again and switches to tab 2.
	 */
	@Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
	public void onChageFragment(ChageFragemtBean bean) {
		selFragment(R.id.linearlayout2);
	}

	/**
	 * Callback from MyMessageReceiver for the push action; it reads the "type" field of the extras
	 * JSON, and malformed extras only end in a printed JSONException.
	 */
	@Override
	public void Receiver(Context context, Intent intent) {
		if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String messge = intent.getStringExtra(KEY_MESSAGE);
			String extras = intent.getStringExtra(KEY_EXTRAS);
			try {
				JSONObject jsonObject = new JSONObject(
						extras);
				String type = jsonObject.getString("type");

			} catch (JSONException e) {
				e.printStackTrace();
			}


		}


	}

	/**
	 * The reply arrives on handler with what -10000, where it stores the token and starts the
	 * friend-list and upgrade checks.
	 */
	public void getSave_Token() {
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);

	}

	/**
	 * Binds the tab icons and labels; imageView3 is bound separately as mSuo in onCreate. Each of
	 * the five tab containers sends its clicks to onClick.
	 */
	private void init() {
		mPoint = (ImageView) findViewById(R.id.imagePoint);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);

		findViewById(R.id.linearlayout1).setOnClickListener(this);
		findViewById(R.id.linearlayout2).setOnClickListener(this);
		findViewById(R.id.linearlayout3).setOnClickListener(this);
		findViewById(R.id.linearlayout4).setOnClickListener(this);
		findViewById(R.id.linearlayout5).setOnClickListener(this);






	}

	/**
	 * Public entry that switches to tab 2, using the same double-tap logic as a tap on that tab.
	 */
	public void homes() {
		selFragment(R.id.linearlayout2);


	}

	/**
	 * Time of the last tab-2 selection made while fragment2 was visible, used to detect a double
	 * tap.
	 */
	private long mTimeMillis;

	/**
	 * Builds one transaction per call. Fragments are added once with tags f1, f2, f4 and f5 and
	 * afterwards only hidden or shown, so their views and state survive tab changes. Each branch
	 * then highlights its own icon and label and resets the others.
	 */
	public void selFragment(int id) {

		FragmentTransaction ft = fm.beginTransaction();

		// A second selection of tab 2 within 500 ms while fragment2 is already visible scrolls it
		// to the top; for example taps at 1000 and 1300 ms differ by 300, so onToTop runs. A tap
		// made while fragment2 is hidden does not update mTimeMillis.
		if (id == R.id.linearlayout2) {
			if (fragment2 != null ) {

				if (fragment2.isVisible()) {
					long timeMillis = System.currentTimeMillis();
					if (timeMillis - mTimeMillis < 500) {
						fragment2.onToTop();
					}

					mTimeMillis = timeMillis;
				}
			}
		}

		// Tab 3 opens an activity or a dialog instead of a fragment, so the current tab's content
		// stays visible.
		if (id != R.id.linearlayout3) {
			DeathFragment(ft);
		}
		switch (id) {
			case R.id.linearlayout1:
				if (fragment1 == null) {
					fragment1 = new Fragment1();
					ft.add(R.id.framelayout, fragment1, "f1");

				} else {
					ft.show(fragment1);
					// A stored "isEext" of "Y" makes fragment1 refresh once, and the flag is set
					// back to "N" so the refresh does not repeat.
					String isEext = SharedPreUtils.getString("isEext", "", context);
					if (!TextUtils.isEmpty(isEext)) {
						if (isEext.equals("Y")) {
							fragment1.setRefresh();
							SharedPreUtils.putString("isEext", "N", context);
						}
					}

				}
				// DeathFragment set this to true while hiding fragment1; it is false again now
				// that fragment1 is shown.
				isSave = false;
				imageView1.setImageResource(R.drawable.home_image5);
				imageView2.setImageResource(R.drawable.home_image2);
				imageView4.setImageResource(R.drawable.home_image4);
				imageView5.setImageResource(R.drawable.messagex);
				textView1.setTextColor(getResources().getColor(R.color.melin));
				textView2.setTextColor(getResources().getColor(R.color.text_content));
				textView3.setTextColor(getResources().getColor(R.color.text_content));
				textView4.setTextColor(getResources().getColor(R.color.text_content));
				textView5.setTextColor(getResources().getColor(R.color.text_content));

				break;
			case R.id.linearlayout2:
				if (fragment2 == null) {
					fragment2 = new Fragment2();
					ft.add(R.id.framelayout, fragment2, "f2");
				} else {
					ft.show(fragment2);
				}
				imageView1.setImageResource(R.drawable.home_image1);
				imageView2.setImageResource(R.drawable.home_image6);
				imageView4.setImageResource(R.drawable.home_image4);
				imageView5.setImageResource(R.drawable.messagex);
				textView1.setTextColor(getResources().getColor(R.color.text_content));
				textView2.setTextColor(getResources().getColor(R.color.melin));
				textView3.setTextColor(getResources().getColor(R.color.text_content));
				textView4.setTextColor(getResources().getColor(R.color.text_content));
				textView5.setTextColor(getResources().getColor(R.color.text_content));


				break;
			case R.id.linearlayout3:
				try {
					List<Community> calls = Cdao.getCalls();
					// The door screen opens only when the first stored community exists and is
					// marked real "Y"; an empty list or any other value shows the verification
					// dialog.
					if (calls != null && !calls.isEmpty() && calls.get(0).getIs_real().equals("Y")) {
						// Scene transition animations require API 21.
						if (Build.VERSION.SDK_INT >= 21) {
							startActivity(new Intent(context, LLKActivity.class),
								ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
						} else {
							startActivity(new Intent(context, LLKActivity.class));
						}
					} else {
						// A new dialog is created on every tap, and initselectvillage shows it
						// right away.
						Dialog dialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, dialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}

				break;
			case R.id.linearlayout4:
				// Records the selected tab in preferences as "4" or "5"; tabs 1 and 2 do not write
				// this key.
				SharedPreUtils.putString("home_location", "4", context);
				if (fragment4 == null) {
					fragment4 = new Fragment4();
					ft.add(R.id.framelayout, fragment4, "f4");
				} else {
					ft.show(fragment4);
				}
				imageView1.setImageResource(R.drawable.home_image1);
				imageView2.setImageResource(R.drawable.home_image2);
				imageView4.setImageResource(R.drawable.home_image8);
				imageView5.setImageResource(R.drawable.messagex);
				textView1.setTextColor(getResources().getColor(R.color.text_content));
				textView2.setTextColor(getResources().getColor(R.color.text_content));
				textView3.setTextColor(getResources().getColor(R.color.text_content));
				textView5.setTextColor(getResources().getColor(R.color.text_content));
				textView4.setTextColor(getResources().getColor(R.color.melin));

				break;
			case R.id.linearlayout5:
				SharedPreUtils.putString("home_location", "5", context);
				if (mFragment5 == null) {
					mFragment5 = new ServiceFragment();
					Log.d("fragment5", "点击fragment5初始化");
					ft.add(R.id.framelayout, mFragment5, "f5");
				} else {
					ft.show(mFragment5);
					Log.d("fragment5", "点击fragment5show");

				}
				imageView1.setImageResource(R.drawable.home_image1);
				imageView2.setImageResource(R.drawable.home_image2);
				imageView4.setImageResource(R.drawable.home_image4);
				imageView5.setImageResource(R.drawable.message);
				textView1.setTextColor(getResources().getColor(R.color.text_content));
				textView2.setTextColor(getResources().getColor(R.color.text_content));
				textView5.setTextColor(getResources().getColor(R.color.melin));
				textView3.setTextColor(getResources().getColor(R.color.text_content));
				textView4.setTextColor(getResources().getColor(R.color.text_content));

				break;

		}
		// For tab 3 the transaction contains no operations.
		ft.commit();

	}
	/**
	 * Has no body; onCreate calls it after the DAOs are created.
	 */
	protected void initData() {
	}

	/**
	 * An empty or non-numeric unread string counts as 0, so "abc" and "" both clear the chat dot,
	 * while "12" gives 12 and shows it. Each of the six message-change keys below triggers
	 * viewModel.checkUnreadMsg(). All observers are tied to this activity's lifecycle.
	 */
	private void initViewModel() {
		viewModel = new ViewModelProvider(this).get(MainViewModel.class);

		viewModel.homeUnReadObservable().observe(this, event -> {
			String unreadMsg = TextUtils.isEmpty(event) ? "0" : event;
			int unread = 0;
			try {
				unread = Integer.parseInt(unreadMsg);
			} catch (Exception ignored) {
			}
			updateUnreadLabel(unread);
		});



		// Every observer here routes to checkUnReadMsg, which ignores null events.
		viewModel.messageChangeObservable().with("group_change", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
		viewModel.messageChangeObservable().with("notify_change", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
		viewModel.messageChangeObservable().with("message_change", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
		viewModel.messageChangeObservable().with("conversation_delete", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
		viewModel.messageChangeObservable().with("contact_change", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
		viewModel.messageChangeObservable().with("conversation_read", EaseEvent.class)
			.observe(this, event -> checkUnReadMsg(event));
	}

	private MainViewModel viewModel;

	private void checkUnReadMsg(EaseEvent event) {
		if (event == null) {
			return;
		}
		checkunreadMsgCount();
	}

	/**
	 * Always returns 0, because the local counter is never changed.
	 */
	public int getUnreadMsgCountTotal() {
		int chatroomUnreadMsgCount = 0;


		return chatroomUnreadMsgCount;
	}

	private void checkunreadMsgCount() {
		viewModel.checkUnreadMsg();
	}

	/**
	 * A positive count sets "isChart" to false and posts a sticky RedDotBean marked unread "N",
	 * which makes onMessageEvent show the dot. Zero or less sets "isChart" to true and posts "Y",
	 * so the dot hides only if the stored notification count is also zero or less. Both branches
	 * read the notification preferences through DownFileDao.mContext, and each postSticky replaces
	 * the previous sticky RedDotBean.
	 */
	public void updateUnreadLabel(int count) {
		if (count > 0) {
			SharedPreUtils.putBoolean("isChart", false, context);
			RedDotBean redDotBean = new RedDotBean();
			redDotBean.setChartNum(false);
			int notificationNum = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
			String notificationAlert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
			redDotBean.setNum(notificationNum);
			redDotBean.setAlert(notificationAlert);
			redDotBean.setIsRead("N");
			EventBus.getDefault().postSticky(redDotBean);
		} else  {
			SharedPreUtils.putBoolean("isChart", true, context);
			RedDotBean redDotBean = new RedDotBean();
			redDotBean.setChartNum(true);
			int notificationNum = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
			String notificationAlert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
			redDotBean.setNum(notificationNum);
			redDotBean.setAlert(notificationAlert);
			redDotBean.setIsRead("Y");
			EventBus.getDefault().postSticky(redDotBean);
		}
	}

	/**
	 * Shows a cancelable prompt saying real-name verification is required. Its confirm button
	 * opens IdChangeActivity only when "is_true_name" is "N" (a missing key counts as "N") and a
	 * stored community exists; in every case the dialog is then dismissed.
	 */
	public void initselectvillage(final Context context, final Dialog dialogexit) {
		dialogexit.setCanceledOnTouchOutside(true); // Sets whether this dialog is
		// canceled when touched outside
		// the window's bounds. If
		// setCancelable(boolean) is
		// called after this, the
		// background will be
		// re-enable to be canceled.
		dialogexit.setCancelable(true);// Set whether the dialog is cancelable or
		// not.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);

		android.view.WindowManager.LayoutParams layoutParams = dialogexit
				.getWindow().getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) view
				.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("朕知道了");
		tv_njoinvillage.setText("去认证");
		tv_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();

			}
		});
		tv_njoinvillage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreUtils.getString("is_true_name", "N", context).equals("N")) {
					List<Community> call = null;
					try {
						// A SQLException leaves call null, so nothing opens and the dialog just
						// closes.
						call = Cdao.getCalls();

					} catch (SQLException e) {
					}
					if (call != null && call.size() > 0) {

						Community community = call.get(0);
						/* 如果认证信息未通过就跳转 */
						SharedPreUtils.putString("isBack", "y", context);
						SharedPreUtils.putString("citys", community.getCity_name(), context);
						SharedPreUtils.putString("homes", community.getCommunity_name(), context);
						SharedPreUtils.putString("city_ids", community.getCity_id(), context);
						SharedPreUtils.putString("city_id", community.getCity_id(), context);
						SharedPreUtils.putString("home_ids", community.getCommunity_id(), context);
						SharedPreUtils.putString("Village_id", community.getCommunity_id(), context);
						SharedPreUtils.putString("mycommunity_ids", community.getMycommunity_id(), context);
						SharedPreUtils.putString("verify_type", community.getVerify_type(), context);
						SharedPreUtils.putString("cityNmamw", community.getCity_name(), context);
						SharedPreUtils.putString("VillageName", community.getCommunity_name(), context);
						String room_id = community.getRoom_id();


						context.startActivity(new Intent(context,
								IdChangeActivity.class));
					}
				}
				dialogexit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText("只有通过实名认证才能使用此功能");

		getWindowManager().getDefaultDisplay();
		// The dialog window is sized to its content instead of the theme's default width.
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(layoutParams);
		dialogexit.show();
	}

	/**
	 * Hides every fragment created so far inside the caller's transaction, which selFragment then
	 * commits. isSave becomes true whenever fragment1 exists, even when it is about to be shown
	 * again; selecting tab 1 resets it.
	 */
	public void DeathFragment(FragmentTransaction ft) {
		if (fragment1 != null) {
			isSave = true;
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
		if (fragment4 != null) {
			ft.hide(fragment4);
		}
		if (mFragment5 != null) {
			ft.hide(mFragment5);
			Log.d("fragment5", "hitfragment5");

		}

	}

	/**
	 * Only the five tab containers are handled here; the ids of any other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearlayout1:
			case R.id.linearlayout2:
			case R.id.linearlayout3:
			case R.id.linearlayout4:
			case R.id.linearlayout5:
				selFragment(v.getId());
				break;

		}
	}

	/**
	 * The accelerometer is registered only when "canJin" is true; otherwise the lock icon is put
	 * back to its rest position. Next, a read-state RedDotBean is posted, the push connection is
	 * checked, the token request starts, and the local chat user table is reconciled with the
	 * logged-in account.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean canJin = SharedPreUtils.getBoolean("canJin", false, context);
		if (canJin) {
			mSensorManager.registerListener(mShakeListener, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		} else {
			// Clears any offset and rotation left over from earlier shakes, because ShakeListener
			// stops updating mSuo while it is unregistered.
			mSuo.setTranslationX(0);
			mSuo.setTranslationY(0);
			mSuo.setRotation(0);
		}
		JUFENGUtils.getInstance().loginCallPhone();
		RedDotBean redDotBean = new RedDotBean();
		int notificationNum = SharedPreUtils.getInt("notificationNum", context);
		String notificationAlert = SharedPreUtils.getString("notificationAlert", context);
		redDotBean.setNum(notificationNum);
		redDotBean.setAlert(notificationAlert);
		// Each resume posts the read state "Y", so the dot stays visible only when "isChart" is
		// false or the stored notification count is positive.
		redDotBean.setIsRead("Y");

		EventBus.getDefault().postSticky(redDotBean);

		isForeground = true;
		/* 极光 */
		JPushInterface.onResume(getApplicationContext());
		// Reinitialises the push SDK when it is not connected, and resumes it when push was
		// stopped.
		boolean connectionState = JPushInterface.getConnectionState(
				getApplicationContext());
		boolean pushStopped = JPushInterface.isPushStopped(getApplicationContext());
		if (!connectionState) {
			JPushInterface.init(AppcationUtils.getInstance()
					.getContext());
		}

		if (pushStopped) {
			JPushInterface.resumePush(AppcationUtils.getInstance()
					.getContext());
		}



		/* 极光 */
		String chat_account = SharedPreUtils.getString("chat_account", "", context);
		Log.d("TAG", "chat_account1===" + chat_account);

		getSave_Token();
		// Read without a default, unlike chat_account above, and used as the key for both lookups
		// below.
		final String string = SharedPreUtils.getString("chat_account", context);
		List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(string);
		// Any "ME" row whose non-empty account differs from the current one is demoted to "T";
		// rows with an empty account keep "ME". Example: after switching from account a to b, row
		// a becomes "T" and row b is updated or added as "ME" below.
		List<ChatUser> tusers = mChatUserDao.queryByFriendIdType("ME");
		if (tusers != null) {
			for (int i = 0; i < tusers.size(); i++) {
				ChatUser chatUser = tusers.get(i);
				String chat_account1 = chatUser.getChat_account();
				if (!TextUtils.isEmpty(chat_account1)) {
					if (!chat_account1.equals(string)) {
						chatUser.setFriend_id_type("T");
						mChatUserDao.update(chatUser);

					}
				}
			}
		}
		// The first row for the current account is overwritten with the profile stored in
		// preferences; if there is none, a new "ME" row is added.
		if (chatUsers != null&&chatUsers.size()>0) {
			ChatUser chatUser = chatUsers.get(0);
				chatUser.setSignature(SharedPreUtils.getString("signature",context));
				chatUser.setTrue_name(SharedPreUtils.getString("true_name",context));
				chatUser.setSex(SharedPreUtils.getString("sex",context));
				chatUser.setFriend_id_type("ME");
				chatUser.setAvatar(SharedPreUtils.getString("avatar",context));
				chatUser.setIs_at("N");
				chatUser.setNick_name(SharedPreUtils.getString("nick_name",context));
				chatUser.setChat_account(string);
			mChatUserDao.update(chatUser);

		}else {
			ChatUser chatUser = new ChatUser();
				chatUser.setSignature(SharedPreUtils.getString("signature",context));
				chatUser.setTrue_name(SharedPreUtils.getString("true_name",context));
				chatUser.setSex(SharedPreUtils.getString("sex",context));
				chatUser.setFriend_id_type("ME");
				chatUser.setAvatar(SharedPreUtils.getString("avatar",context));
				chatUser.setIs_at("N");
				chatUser.setNick_name(SharedPreUtils.getString("nick_name",context));
				chatUser.setChat_account(string);
			mChatUserDao.add(chatUser);

		}

	}

	/**
	 * Reverses what onResume turned on; unregisterListener runs even when onResume did not
	 * register the listener because "canJin" was false. An open upgrade dialog is dismissed.
	 */
	@Override
	protected void onPause() {
		isForeground = false;
		if (null != mDialogexit && mDialogexit.isShowing()) {
			mDialogexit.dismiss();
		}
		Log.d("", "onPause: 执行了");
		mSensorManager.unregisterListener(mShakeListener);
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("", "onStop: 执行了");
		super.onStop();
	}

	/**
	 * Undoes the receiver and EventBus registrations made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		Log.d("", "onDestroy: 执行了 ");
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 注册广播
	public void registerMessageReceiver() {
		// mDialogexit is created once here and reused by the upgrade dialog, the handler's
		// download messages and onPause.
		mDialogexit = new Dialog(context, R.style.circularDialog);
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority affects only ordered broadcasts sent to this filter.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction("linlinqunxiaoshi");
		// Only senders that hold this custom permission can reach the receiver.
		registerReceiver(mMessageReceiver, filter, "com.sellenex.meilin.permission.MeiLinReceiver", null);
	}

	/**
	 * A message of "finish" closes the activity. A message containing the fixed upgrade marker
	 * shows the upgrade dialog, or, while DownAPKService is running, shows mDialogexit again as
	 * non-cancelable with a toast. Any other message is parsed into obj and shown in a reused
	 * DialogOneTitle, whose confirm button routes by the payload's "type". The "linlinqunxiaoshi"
	 * action only resets the "zan" preference.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				if (null != messge) {
					if (messge.equals("finish")) {
						finish();
					} else {
						String extras = intent.getStringExtra(KEY_EXTRAS);
						LogG.V("extras=66=" + extras);
						if (messge.contains("有新版本了") && extras.contains("")) {
							/* Dialog升级 */

							if (!Futil.isServiceRunning()) {
								// upDate already shows the dialog, so this check normally finds it
								// showing and does nothing more.
								Dialog dialog = upDate(mDialogexit, messge, extras);
								if (!dialog.isShowing()) {
									dialog.show();

								}
							} else {
								if (mDialogexit != null) {
									mDialogexit.show();
									mDialogexit.setCancelable(false);
									mDialogexit.setCanceledOnTouchOutside(false);
									ToastUtil.show("应用更新中请稍后...");

								}
							}

							/* Dialog升级 */
						} else {
							LogG.V("messge==" + messge);
							try {
								// On a JSONException obj keeps its previous value, yet the dialog
								// is still shown and its confirm button acts on that older
								// payload.
								obj = new JSONObject(extras);
								String type = obj.getString("type");
								if (!TextUtils.isEmpty(type)) {
									if (type.equals("4")) {
									} else if (type.equals("2")) {
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JPushInterface.clearAllNotifications(Myapp);
							// One DialogOneTitle is created and then reused for later pushes,
							// which only update its title; the listener is set again each time and
							// reads the shared obj when tapped.
							if (null == oneTitle) {
								oneTitle = new DialogOneTitle(HomeActivity.instance, messge, "忽略", "查看");

							} else {
								oneTitle.setTitle(messge);
							}
							if (!oneTitle.isShowing()) {
								oneTitle.showDialog2();
							}
							// Confirm maps the payload type to a screen; for example "203" opens
							// OrganicFood with sign "buy", "301" opens Store only when id is
							// non-empty, and "303" opens id as a URI. "55" and any unknown type
							// send the same "shaxinshouye" broadcast.
							oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
								@Override
								public void confirm() {
									try {
										// type is read again for each branch; a payload without
										// "type" throws here, the exception is printed, nothing
										// opens, and the dialog is still dismissed below.
										if (obj.getString("type").equals("2")) {
											Intent homeintent = new Intent(HomeActivity.this, LlyVipDetailActivity.class);
											homeintent.putExtra("id", obj.getString("id"))
												.putExtra("location", "").putExtra("member_id", "");
											startActivity(homeintent);

										} else if (obj.getString("type").equals("55")) {
											Intent intent1 = new Intent();
											intent1.setAction("shaxinshouye");
											sendBroadcast(intent1, "com.sellenex.meilin.permission.MeiLinReceiver");
										} else if (obj.getString("type").equals("3")) {
											/* 关注 */
											Intent intent2 = new Intent(HomeActivity.this,
													GuanZhu2Activity.class);
											startActivity(intent2);

										} else if (obj.getString("type").equals("4")) {
											/* 好友请求 */

											Intent intent2 = new Intent(
													getApplicationContext(),
													FriRequestActivity.class);
											// Sets the "qingqiu" preference to "false" before the
											// friend-request screen opens.
											SharedPreUtils.putString("qingqiu", "false", getApplication());
											startActivity(intent2);

										} else if (obj.getString("type").equals("304")) {
											Intent detailIntent = new Intent(getApplication(),
													RepairInfoActivity1.class);
											String id = obj.getString("id");
											detailIntent.putExtra("repair_id", id);
											getApplication().startActivity(detailIntent);

										} else if (obj.getString("type").equals("129")) {
											String id = obj.getString("id");
											Intent intent3 = new Intent(getApplicationContext(),
													NoticeDetailActivity.class);
											intent3.putExtra("article_id", id);
											startActivity(intent3);

										} else if (obj.getString("type").equals("200")) {
											startActivity(new Intent(getApplicationContext(),
													IntegralMall.class));

										} else if (obj.getString("type").equals("201")) {
											Intent intent3 = new Intent(getApplicationContext(),
													OrganicFood.class);
											intent3.putExtra("sign", "free");
											startActivity(intent3);

										} else if (obj.getString("type").equals("203")) {
											Intent intent3 = new Intent(getApplicationContext(),
													OrganicFood.class);
											intent3.putExtra("sign", "buy");
											startActivity(intent3);

										} else if (obj.getString("type").equals("204")) {
											Intent intent3 = new Intent(getApplicationContext(),
													OrganicFood.class);
											intent3.putExtra("sign", "organic");
											startActivity(intent3);

										} else if (obj.getString("type").equals("205")) {
											/* 进口超市 */
											Intent intent3 = new Intent(getApplicationContext(),
													OrganicFood.class);
											intent3.putExtra("sign", "import");
											startActivity(intent3);

										} else if (obj.getString("type").equals("206")) {
											/* 同城优惠 */
											Intent intent3 = new Intent(getApplicationContext(),
													OrganicFood.class);
											intent3.putExtra("sign", "area");
											startActivity(intent3);

										} else if (obj.getString("type").equals("301")) {
											/* 店铺 */
											String id = obj.getString("id");
											if (!TextUtils.isEmpty(id)) {
												Intent intent3 = new Intent(getApplicationContext(),
														Store.class);
												intent3.putExtra("sellerId", id);
												startActivity(intent3);
											}

										} else if (obj.getString("type").equals("303")) {
											/* 可跳转网页地址 */
											Intent intents = new Intent();
											intents.setAction("android.intent.action.VIEW");
											// Appending "" turns the id into a String for
											// Uri.parse; the intent opens in a new task and stays
											// out of the recent-apps list.
											Uri content_url = Uri.parse(obj.getString("id") + "");
											intents.setData(content_url);
											intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
												.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
											startActivity(intents);
										} else if (obj.getString("type").equals("302")) {
											String id = obj.getString("id");
											Intent intent3 = new Intent(getApplicationContext(),
													DetailSortActivity.class);
											intent3.putExtra("goods_id", id);
											startActivity(intent3);
										} else if (obj.getString("type").equals("5")) {
											String id = obj.getString("id");
											if (!TextUtils.isEmpty(id)) {
												Intent intent3 = new Intent(getApplicationContext(),
														BillDetailActivity.class);
												intent3.putExtra("bill_id", id);
												startActivity(intent3);
											}
										} else if (obj.getString("type").equals("305")) {
											Intent intent3 = new Intent(getApplicationContext(),
													CommodityOrder.class);
											startActivity(intent3);
										} else if (obj.optString("type").equals("001")) {
											Intent intent = new Intent(HomeActivity.this, XiaoXiActivity.class);
											startActivity(intent);
										} else {
											Intent intent1 = new Intent();
											intent1.setAction("shaxinshouye");
											sendBroadcast(intent1, "com.sellenex.meilin.permission.MeiLinReceiver");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

									// Runs after every branch, including one that failed with a
									// JSONException.
									oneTitle.dismiss();

								}

							});
						}
					}
				}
			} else if (intent.getAction().equals("linlinqunxiaoshi")) {
				SharedPreUtils.putString("zan", "false", context);
			}

		}
	}

	private SensorManager mSensorManager;
	private ShakeListener mShakeListener;
	/**
	 * Accumulated pixel offsets of the lock icon, clamped in ShakeListener to ±6 dp horizontally
	 * and ±4 dp vertically.
	 */
	private float mPx;
	private float mPy;
	/**
	 * The imageView3 view bound in onCreate, moved by ShakeListener and reset in onResume.
	 */
	private View mSuo;

	/**
	 * Compares the action with three fixed strings; only the "permission check error" case does
	 * anything, logging a message.
	 */
	private class BaiduMapReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			String key_error = "permission check error";
			String netwrok_error = "network error";
			String error_code = "error_code";
			if (s.equals(key_error)) {
				LogG.V("百度地图key有问题，请检查..");
			} else if (s.equals(netwrok_error)) {
			} else if (s.equals(error_code)) {
			}
		}
	}

	/**
	 * Moves the lock icon with device tilt and turns strong accelerations into a shake via handler
	 * messages 100 and 101.
	 */
	public class ShakeListener implements SensorEventListener {


		@Override
		public void onSensorChanged(SensorEvent event) {
			int i = event.sensor.getType();
			//  values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			if (i == Sensor.TYPE_ACCELEROMETER) {
				Log.d("main", x + "====" + y);

				// Each reading moves the offsets by six times the acceleration, against x and with
				// y; for example x=0.5 shifts mPx by -3 px before clamping. The limits come from
				// DensityUtil.dip2px, so they scale with screen density.
				mPx = mPx - x * 6;
				mPy = mPy + y * 6;
				if (mPx > DensityUtil.dip2px(6)) {
					mPx = DensityUtil.dip2px(6);
				}
				if (mPx < -DensityUtil.dip2px(6)) {
					mPx = -DensityUtil.dip2px(6);
				}
				if (mPy > DensityUtil.dip2px(4)) {
					mPy = DensityUtil.dip2px(4);
				}
				if (mPy < -DensityUtil.dip2px(4)) {
					mPy = -DensityUtil.dip2px(4);
				}
				mSuo.setTranslationX(mPx);
				mSuo.setTranslationY(mPy);

				// The threshold of 10 m/s² on x or y is just above gravity (about 9.8), so holding
				// the phone upright does not trigger it but a sharp jolt does.
				if (Math.abs(x) >= 10 || Math.abs(y) >= 10) {
					if (!isShack) {
						// Message 100 opens the door screen if allowed and sets isShack; message
						// 101, sent 1400 ms later, clears it so the next shake can trigger again.
						handler.sendEmptyMessage(100);
						handler.sendEmptyMessageDelayed(101, 1400);
					}
				}


			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}
	}

	/**
	 * Requests repair details for repair_id with the stored member and session; the reply is sent
	 * to handler as what -59. When offline it only shows a toast.
	 */
	public void xUtils1(String repair_id) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("repair_id", repair_id);
			Encrypt.setMap(map, "ml_api", "repair", "repair_detail");
			Futil.xutils("https://v4.api-host.example/", map, handler, -59);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Called from the -10000 token reply; the reply is sent to handler as what -157, where each
	 * friend is added or updated in the chat user table.
	 */
	public void getFriendList(String token) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "friends_list");
		map.put("save_token", token);
		map.put("user_id", SharedPreUtils.getString("member_id", this));
		map.put("session_key", SharedPreUtils.getString("session_key", this));
		Futil.xutils("https://v4.api-host.example/", map, handler, -157);
	}

	/**
	 * Fills the given dialog, which is mDialogexit at both call sites in this class, with a
	 * non-cancelable upgrade prompt, and shows it. If "is_force" is "Y", the postpone button and
	 * its divider are hidden; otherwise postponing stores the current version name in "yihou". The
	 * install button starts DownAPKService and turns the dialog into a progress view, and a second
	 * tap hides the dialog while the download continues.
	 */
	public Dialog upDate(final Dialog dialogexit, String messge, final String url) {
		dialogexit.setCanceledOnTouchOutside(false); // Sets whether this dialog is
		// canceled when touched outside
		// the window's bounds. If
		// setCancelable(boolean) is
		// called after this, the
		// background will be
		// re-enable to be canceled.
		dialogexit.setCancelable(false);// Set whether the dialog is cancelable or
		// not.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong2, null);
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);

		android.view.WindowManager.LayoutParams layoutParams = dialogexit
				.getWindow().getAttributes();
		mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
		mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
		mViewById = view.findViewById(R.id.xian);
		// The view is inflated fresh on every call, so these checks only set the starting state:
		// progress hidden and release notes shown.
		if (mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.GONE);
		}
		mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
		mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
		if (mNeiRong.getVisibility() == View.GONE) {
			mNeiRong.setVisibility(View.VISIBLE);
			// Stored notes contain the two characters backslash and n, which become real line
			// breaks here, so "a\nb" shows as two lines.
			String update_content = SharedPreUtils.getString("update_content", context).replace("\\n", "\n");
			mXinXi.setText(update_content);
		} else {
			String update_content = SharedPreUtils.getString("update_content", context).replace("\\n", "\n");
			mXinXi.setText(update_content);
		}
		mTv_exit.setText("以后再说");
		mTv_queding.setText("立即安装");
		if (SharedPreUtils.getString("is_force", context).equals("Y")) {
			mTv_exit.setVisibility(View.GONE);
			mViewById.setVisibility(View.GONE);
		} else {
			mTv_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler compares this stored version with getVersion() and skips the
					// prompt while they match, so postponing lasts until the installed version
					// changes.
					SharedPreUtils.putString("yihou", getVersion(), context);
					// hide() rather than dismiss() keeps the dialog instance ready for the next
					// show().
					dialogexit.hide();

				}

			});
		}

		mTv_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label serves as the state: once it reads "后台下载", a download is
				// already running and tapping only hides the dialog.
				if (mTv_queding.getText().toString().equals("后台下载")) {
					dialogexit.hide();
				} else {
					if (!Futil.isServiceRunning()) {
						Intent start = new Intent(context, DownAPKService.class);
						// The Messenger wraps handler, so the service's MSG_PROGRESS and MSG_DONE
						// messages arrive in handleMessage below.
						start.putExtra("messenger", new Messenger(handler));
						start.putExtra("apk_url", url);
						context.startService(start);
						if (mProgress.getVisibility() == View.GONE) {
							mProgress.setVisibility(View.VISIBLE);
							mProgress.animateWave();
						}
						if (mNeiRong.getVisibility() == View.VISIBLE) {
							mNeiRong.setVisibility(View.GONE);
						}
						mTv_exit.setVisibility(View.GONE);
						mViewById.setVisibility(View.GONE);
						mTv_queding.setText("后台下载");
					}else {
						ToastUtil.show("下载中请稍后...");
					}
				}
			}
		});

		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(messge);

		getWindowManager().getDefaultDisplay();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(layoutParams);
		dialogexit.show();
		return dialogexit;
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means no such press yet.
	 */
	private long exitTime = 0;
	/**
	 * Central dispatcher for this activity's asynchronous replies: the token reply (-10000), shake
	 * start and end (100, 101), download progress and completion from DownAPKService, and the
	 * friend list (-157).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On state "1" the token is stored and the friend list requested. If upgrade_info is
			// present, "is_force" and "update_content" are stored first because upDate reads them.
			// A running download only shows the dialog again; otherwise the prompt appears unless
			// "yihou" equals the installed version name.
			if (msg.what == -10000) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String save_token = "";
					String state = obj.getString("state");
					if (state.equals("1")) {
						JSONObject returnMessage = obj.getJSONObject("return_data");
						save_token = returnMessage.getString("save_token");
						SharedPreUtils.putString("save_token", save_token, HomeActivity.this);

						getFriendList(save_token);

						JSONObject upgrade_info = obj.optJSONObject("upgrade_info");
						if (upgrade_info != null) {
							String info1 = upgrade_info.getString("info");
							String url = upgrade_info.getString("url");
							SharedPreUtils.putString("is_force", upgrade_info.getString("is_force"), context);
							SharedPreUtils.putString("update_content", upgrade_info.getString("update_content"), context);

							if (Futil.isServiceRunning()) {
								if (mDialogexit != null) {
									mDialogexit.show();
								}
							} else {
								// With the default "0", a user who never postponed sees the prompt
								// unless the installed version name is literally "0".
								String postponedVersion = SharedPreUtils.getString("yihou", "0", context);
								String version = getVersion();
								if (!postponedVersion.equals(version)) {
									upDate(mDialogexit, info1, url);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 100) {

				// Set before the checks, so a shake that is not allowed to open anything still
				// blocks further shakes until message 101.
				isShack = true;
				boolean can = SharedPreUtils.getBoolean("canJin", false, context);
				if (can) {
					try {
						List<Community> calls = Cdao.getCalls();
						// An empty or null community list, or a missing is_real value, leaves
						// is_real null, and "Y".equals then simply fails.
						Community community = calls != null && !calls.isEmpty() ? calls.get(0) : null;
						String is_real = community != null ? community.getIs_real() : null;
						if ("Y".equals(is_real)) {
							Intent intent0 = new Intent(context, LLKActivity.class);
							intent0.putExtra("homeCan",true);
							startActivity(intent0);

						}
					} catch (SQLException e) {
					}

				}
			} else if (msg.what == 101) {
				isShack = false;
			}
			else if (msg.what == DownAPKService.MSG_PROGRESS) {
				// Percent done as an int: value 30 of max 120 gives 25. A value and max of 0 give
				// NaN, which the cast turns into 0.
				int value = msg.arg1;
				int max = msg.arg2;
				int v = (int) (((float) value / max) * 100);
				if (mProgress != null) {
					mProgress.setProgress(v);

				}
			} else if (msg.what == DownAPKService.MSG_DONE) {
				// Any finished download, successful or not, closes the dialog; arg1 of -1
				// additionally shows a failure toast.
				if (mDialogexit.isShowing()) {
					if (mDialogexit != null) {
						mDialogexit.dismiss();
					}
				}
				if (msg.arg1 == -1) {
					ToastUtil.show("下载失败");
				}

			} else if (msg.what == -157) {
				// For state "1", each friend is matched by chat_account: the first existing row is
				// updated, otherwise a new one is added, and both are marked "F". Fields missing
				// from an item become "" through optString.
				JSONObject data = (JSONObject) msg.obj;
				Log.d("this is jsonstr", data.toString());
				try {
					String state = data.getString("state");
					if (!TextUtils.isEmpty(state) && state.equals("1")) {
						JSONArray arrary = data.optJSONArray("return_data");
						for (int i = 0; i < arrary.length(); i++) {
							JSONObject item = (JSONObject) arrary.get(i);
							String account = item.optString("chat_account");
							List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(account);
							if (chatUsers != null && chatUsers.size() > 0) {
								ChatUser user1 = chatUsers.get(0);
								user1.setAvatar(item.optString("avatar"));
								user1.setChat_account(item.optString("chat_account"));
								user1.setFriend_id_type("F");
								user1.setIs_at(item.optString("is_at"));
								user1.setNick_name(item.optString("nick_name"));
								user1.setSex(item.optString("sex"));
								user1.setTrue_name(item.optString("true_name"));
								user1.setSignature(item.optString("signature"));
								mChatUserDao.update(user1);

							} else {
								ChatUser user = new ChatUser();
								user.setAvatar(item.optString("avatar"));
								user.setChat_account(item.optString("chat_account"));
								user.setFriend_id_type("F");
								user.setIs_at(item.optString("is_at"));
								user.setNick_name(item.optString("nick_name"));
								user.setSex(item.optString("sex"));
								user.setTrue_name(item.optString("true_name"));
								user.setSignature(item.optString("signature"));
								mChatUserDao.add(user);

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A press more than 2000 ms after the last toast shows the toast again and restarts the
		// window; a second press within 2000 ms finishes the activity. Example: presses at 10000
		// and 11500 ms exit, while 10000 and 12500 ms show the toast twice. The back press is
		// consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) { //如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(context, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();


				exitTime = System.currentTimeMillis();   //将当前时间赋值给时间
			} else {
					finish();


			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the installed versionName, or "" when the package lookup fails; the handler and the
	 * postpone button compare this value with "yihou".
	 */
	private String getVersion() {
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		String version = null;
		int versionCode;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "";
		}
		return version;

	}

	/**
	 * Has no body; the receiver's calls to it do nothing.
	 */
	@Override
	public void Receiver() {

	}

	@Override
	public void dengluReceiver(Context context, Intent intent) {

	}
	/**
	 * Has no body; onCreate calls it after init().
	 */
	private void setListener() {

	}
}
