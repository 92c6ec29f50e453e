/*
 * Shows the signed-in user's keys for one community in a paged pull-to-refresh list with three
 * type tabs, and hands a picked, unexpired key back to the calling screen as result 100. getData
 * asks the server for a page of 15 keys, and Futil.xutils delivers the reply to handler with what
 * -167. The handler turns the reply into YaoShi objects according to mKeyType and stores the last
 * good reply in SharedPreUtils, and getData replays that reply when offline. starnumber is shared
 * by the refresh listeners, getData and the handler; it is moved back when a page fails. The
 * adapter's button sends a remote-open request whose reply comes back as -222.
 */
package com.sellenex.zhineng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.adapter.YaoShiListAdapter;
import com.sellenex.zhineng.bean.YaoShi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoShiLieBiaoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list whose adapter reads mYaoShis; item positions reported by its click
     * listener are one past the list index.
     */
    private PullToRefreshListView mYaoShi;
    /**
     * Backing list shared with mAdapter; the handler clears it for a first page and appends to it
     * for later pages.
     */
    private List<YaoShi> mYaoShis;
    private YaoShiListAdapter mAdapter;
    /**
     * Empty-state view, shown only while mYaoShis is empty (see notifyDataSetChanged).
     */
    private LinearLayout mMisi;
    private TextView mShenQing;

    private Context mContext;
    private ImageView mFinsh;
    private CommunitDao mDao;
    private String mCommunity_id;
    /**
     * Offset of the page being requested, always stepped in units of 15 to match per_pager_nums;
     * for example, two pull-ups from 0 give 30.
     */
    private int starnumber;
    /**
     * Loading dialog shown after each load starts and dismissed by the handler or by the offline
     * path in getData.
     */
    private MyDialog mMyDialog;
    private RadioButton mRbMj;
    private RadioButton mRnMs;
    private RadioButton mRbTk;
    private RadioGroup mRgChage;

    //当前钥匙类型 1门禁 2门锁 3梯控
    private int mKeyType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_shi_lie_biao);
        // The caller may preselect a tab through the "KeyType" extra; if it is missing, the
        // door-access tab (1) is used.
        mKeyType = getIntent().getIntExtra("KeyType", 1);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        // The order matters: initView creates mYaoShis and finds the list before setData builds
        // the adapter, and setData finds mShenQing before setOnClick attaches a listener to it.
        initView();
        setData();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page and drops any paging done before.
        starnumber = 0;
        getData(0);
        mMyDialog.show();
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
        mShenQing.setOnClickListener(this);
        //点开钥匙
        mYaoShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracting one maps the click position back to an index in mYaoShis.
                YaoShi yaoShi = mYaoShis.get(i - 1);
                String expires_time = yaoShi.getExpires_time();
                long keyTimeInt = 0;
                try {
                    // expires_time is read as seconds since the epoch; if it is empty or not a
                    // number, keyTimeInt stays 0 and the key counts as expired.
                    keyTimeInt = Long.parseLong(expires_time);
                } catch (Exception ex) {

                }
                // The current time is turned from milliseconds into seconds first. For example, if
                // expires_time is "500" and the current time in seconds is 600, then 600 > 500 and
                // the toast shows.
                if (System.currentTimeMillis() / 1000 > keyTimeInt || TextUtils.isEmpty(expires_time)) {
                    ToastUtil.show("钥匙已过期");
                } else {
                    Intent intent2 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", yaoShi);
                    intent2.putExtras(bundle);
                    // Hands the chosen key to the caller under "data" with result code 100, then
                    // closes this screen.
                    setResult(100, intent2);
                    finish();
                }

            }
        });
        //切换切钥匙类型
        mRgChage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab resets the offset to 0, so the handler clears the old list before it
                // adds the keys of the new type.
                switch (i) {
                    case R.id.rb_mj:
                        mKeyType = 1;
                        starnumber = 0;
                        getData(starnumber);
                        mMyDialog.show();
                        break;
                    case R.id.rb_ms:
                        mKeyType = 2;
                        starnumber = 0;
                        getData(starnumber);
                        mMyDialog.show();
                        break;
                    case R.id.rb_tk:
                        mKeyType = 3;
                        starnumber = 0;
                        getData(starnumber);
                        mMyDialog.show();
                        break;

                }
                Log.d("onCheckedChanged", "onCheckedChanged: 触发了" + i);
            }
        });
        // The tab is checked only after the listener is set, so a change of selection here runs
        // the listener and starts a load for the starting type.
        if (mKeyType == 1)
            mRgChage.check(R.id.rb_mj);
        else if (mKeyType == 2)
            mRgChage.check(R.id.rb_ms);
        else
            mRgChage.check(R.id.rb_tk);
    }

    /**
     * Sends a remote door-open request for one key, using its device serial code and smd_opwd with
     * the stored member id and session key; the reply reaches handler as -222.
     */
    public void yuanchengKaiMen(YaoShi yaoShi) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            map.put("device_sncode", yaoShi.getDevice_sncode());
            map.put("smd_opwd", yaoShi.getSmd_opwd());
            // Encrypt.setMap adds its own entries to the same map before it is sent.
            Encrypt.setMap(map, "ml_api", "sde", "net_open_door");
            map.toString();
            Futil.xutils("https://v4.api-host.example/", map, handler, -222);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * 设置内容
     */
    private void setData() {

        mShenQing = (TextView) findViewById(R.id.shenqingtixian);

        // Tapping the adapter's button on a row sends a remote-open request for that row's key,
        // not a return to the caller.
        mAdapter = new YaoShiListAdapter(this, mYaoShis);
        mAdapter.setClick((p, yaoShi) -> {
            yuanchengKaiMen(yaoShi);

        });
        mYaoShi.setAdapter(mAdapter);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        mYaoShi.setMode(PullToRefreshBase.Mode.BOTH);
        mYaoShi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新任务

                starnumber = 0;
                // Pull-down starts again at offset 0, which makes the handler replace the list
                // instead of appending to it.
                getData(starnumber);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                starnumber = starnumber + 15;
                // Pull-up moves the offset forward by one page of 15 before the request is sent;
                // if the request fails, the handler moves it back.
                getData(starnumber);

            }
        });

    }

    /**
     * A Handler made as a field of the activity, so messages from Futil.xutils and from getData's
     * offline path are handled on the activity's thread in the order they were posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            int flag = msg.what;
            switch (flag) {
                // Reply to the remote-open request; the server's return_data text is shown for
                // state "1" and for state "0", and any other state shows nothing.
                case -222:
                    mMyDialog.dismiss();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    //遥控开门返回
                    if (jsonObject.optString("state").equals("1")) {
                        ToastUtil.show(jsonObject.optString("return_data"));
                    } else if (jsonObject.optString("state").equals("0")) {
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                    break;
                case -167:
                    mMyDialog.dismiss();
                    // The refresh spinner stops when a -167 reply arrives, or at once offline.
                    mYaoShi.onRefreshComplete();
                    // An offset of 0 means a fresh load, so the old items go before the new page
                    // is added; a later offset keeps them and appends.
                    if (starnumber == 0) {
                        mYaoShis.clear();
                    }
                    if (object.optString("state").equals("1")) {
                        // The whole good reply is stored under the community id plus "biao", so
                        // getData can replay it when offline. The key does not include the key
                        // type, so a replay is parsed with whatever tab is current.
                        SharedPreUtils.putString(mCommunity_id + "biao", object.toString(), mContext);
                        JSONObject data = object.optJSONObject("return_data");

                        if (data != null) {
                            // The same reply shape is read differently per tab: type 1 reads
                            // "key_list" into "D" keys, and type 3 reads "slckey_data" into "T"
                            // keys.
                            if (mKeyType == 1) {
                                JSONArray array = data.optJSONArray("key_list");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        String key_id = obj.optString("key_id");
                                        String smd_opwd = obj.optString("smd_opwd");
                                        String door_eq_id = obj.optString("door_eq_id");
                                        String door_eq_name = obj.optString("door_eq_name");
                                        String device_sncode = obj.optString("device_sncode");
                                        String deviceId = obj.optString("deviceId");
                                        String sdkKey = obj.optString("sdkKey");
                                        String is_WIFI = obj.optString("is_WIFI");
                                        String is_Bluetooth = obj.optString("is_Bluetooth");
                                        String is_QRC = obj.optString("is_QRC");
                                        String is_NFC = obj.optString("is_NFC");
                                        String sdkKey_time = obj.optString("sdkKey_time");
                                        String last_open_time = obj.optString("last_open_time");
                                        String door_type = obj.optString("door_type");
                                        String is_oneline = obj.optString("is_oneline");
                                        String is_used = obj.optString("is_used");
                                        String bluetooth_mac = obj.optString("bluetooth_mac");
                                        //chat_account聊天账号
                                        String chat_account = obj.optString("chat_account");
                                        String chat_pwd = obj.optString("chat_pwd");
                                        String expires_time = obj.optString("expires_time");
                                        String is_net = obj.optString("is_net");
                                        String is_pwd = obj.optString("is_pwd");

                                        YaoShi info = new YaoShi();
                                        info.setKey_type("D");
                                        // chat_account, chat_pwd and expires_time are only set
                                        // when they are not empty, so an empty value leaves the
                                        // YaoShi field as it was built. An empty expires_time
                                        // therefore reaches the expiry check in onItemClick
                                        // through the YaoShi's own value.
                                        if (!TextUtils.isEmpty(chat_account)) {
                                            info.setChat_account(chat_account);
                                        }
                                        if (!TextUtils.isEmpty(chat_pwd)) {
                                            info.setChat_pwd(chat_pwd);
                                        }
                                        if (!TextUtils.isEmpty(expires_time)) {
                                            info.setExpires_time(expires_time);
                                        }
                                        info.setSmd_opwd(smd_opwd);
                                        info.setDevice_sncode(device_sncode);
                                        info.setDeviceId(deviceId);
                                        info.setBluetooth_mac(bluetooth_mac);
                                        info.setDoor_eq_id(door_eq_id);
                                        info.setDoor_eq_name(door_eq_name);
                                        info.setDoor_type(door_type);
                                        info.setIs_Bluetooth(is_Bluetooth);
                                        info.setIs_NFC(is_NFC);
                                        info.setIs_oneline(is_oneline);
                                        info.setIs_QRC(is_QRC);
                                        info.setIs_used(is_used);
                                        info.setIs_WIFI(is_WIFI);
                                        info.setKey_id(key_id);
                                        info.setLast_open_time(last_open_time);
                                        info.setSdkKey(sdkKey);
                                        info.setSdkKey_time(sdkKey_time);
                                        info.setIs_net(is_net);
                                        info.setIs_pwd(is_pwd);
                                        mYaoShis.add(info);
                                    }
                                }
                            } else if (mKeyType == 2) {
                                //门锁数据
                                JSONArray array = data.optJSONArray("门锁");
                            } else {
                                // Emptied above only for a first page (offset 0), so a pull-up
                                // appends its page.
                                JSONArray array = data.optJSONArray("slckey_data");
                                // Each entry of slckey_data becomes one "T" key with its elevator
                                // id, name and floor fields.
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject1 = array.optJSONObject(i);
                                        //slc_id	电梯key
                                        String slc_id = jsonObject1.optString("slc_id");
                                        //device_sncode	电梯sn码
                                        String device_sncode = jsonObject1.optString("device_sncode");
                                        //slc_name	电梯名称
                                        String slc_name = jsonObject1.optString("slc_name");
                                        //direct_to_floor	可直达楼层
                                        String direct_to_floor = jsonObject1.optString("direct_to_floor");
                                        //可选楼层
                                        String optional_floor = jsonObject1.optString("optional_floor");
                                        //剩余使用次数
                                        String opend_times = jsonObject1.optString("opend_times");
                                        //过期时间
                                        String expires_time = jsonObject1.optString("expires_time");
                                        //蓝牙mac地址
                                        String bluetooth_mac = jsonObject1.optString("bluetooth_mac");
                                        //是否支持WIFI
                                        String is_WIFI = jsonObject1.optString("is_WIFI");
                                        //是否支持蓝牙
                                        String is_Bluetooth = jsonObject1.optString("is_Bluetooth");
                                        //是否支持二维码
                                        String is_QRC = jsonObject1.optString("is_QRC");
                                        //是否支持NFC
                                        String is_NFC = jsonObject1.optString("is_NFC");
                                        //是否可以网络开锁
                                        String is_net = jsonObject1.optString("is_net");

                                        YaoShi info = new YaoShi();
                                        info.setIs_QRC(is_QRC);
                                        info.setIs_NFC(is_NFC);
                                        info.setKey_type("T");
                                        info.setBluetooth_mac(bluetooth_mac);
                                        info.setIs_WIFI(is_WIFI);
                                        info.setIs_Bluetooth(is_Bluetooth);
                                        info.setIs_net(is_net);
                                        info.setSlc_id(slc_id);
                                        info.setDevice_sncode(device_sncode);
                                        info.setSlc_name(slc_name);
                                        info.setDirect_to_floor(direct_to_floor);
                                        info.setOptional_floor(optional_floor);
                                        info.setOpend_times(opend_times);
                                        // Unlike the "D" branch, expires_time is set here even
                                        // when it is empty.
                                        info.setExpires_time(expires_time);
                                        mYaoShis.add(info);
                                    }
                                }
                            }
                        }


                    } else {
                        // A failed page undoes its offset step, with a floor of 0. For example, a
                        // pull-up that moved from 15 to 30 and failed goes back to 15, and a
                        // failed first load goes from 0 to -15 and is then set to 0.
                        starnumber = starnumber - 15;
                        if (starnumber < 0)
                            starnumber = 0;
                    }
                    // Runs on success and on failure alike, so the adapter and the empty view
                    // always match mYaoShis after a -167 reply.
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Redraws the list, then shows mMisi only when there are no keys.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        if (mYaoShis.size() > 0) {
            mMisi.setVisibility(View.GONE);
        } else {
            mMisi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        starnumber = 0;
        // The DAO is used only here, to find the community id that scopes both the request and the
        // cache key.
        mDao = new CommunitDao(this);
        try {
            // The community id comes from the first stored community. If the query throws or
            // finds none, the id stays null and is sent as such.
            mCommunity_id = mDao.getCalls().get(0).getCommunity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The list has to exist before setData passes it to the adapter.
        mYaoShis = new ArrayList<YaoShi>();
        mYaoShi = (PullToRefreshListView) findViewById(R.id.yaoshiliebiaolist);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mFinsh = (ImageView) findViewById(R.id.back);
        mRgChage = (RadioGroup) findViewById(R.id.rg_chage);
        mRbMj = (RadioButton) findViewById(R.id.rb_mj);
        mRnMs = (RadioButton) findViewById(R.id.rb_ms);
        mRbTk = (RadioButton) findViewById(R.id.rb_tk);

    }

    /**
     * 获取服务器信息
     */
    public void getData(int starnumber) {
        // The starnumber parameter hides the field, so the request uses the value passed in, while
        // the offline branch below works on this.starnumber.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            map.put("community_id", mCommunity_id);
            // The server is asked for 15 items starting at this offset, the same step used by the
            // pull-up listener and by the rollback in the handler.
            map.put("start_num", String.valueOf(starnumber));
            map.put("per_pager_nums", "15");
            map.toString();
            Futil.xutils("https://v4.api-host.example/", map, handler, -167);
        } else {
            ToastUtil.show("未连接网络");
            // An offset above 0 means a pull-up had already moved it forward, so offline it is
            // moved back one page and only the spinner is stopped.
            if (this.starnumber > 0) {
                this.starnumber = this.starnumber - 15;
                // The spinner is stopped through a post rather than directly, so it runs after the
                // refresh call that led here has returned.
                handler.post(() -> mYaoShi.onRefreshComplete());
            } else {
                this.starnumber = 0;
                // For a first page while offline, the last good reply for this community is
                // replayed through the handler, which clears the list and parses it as if it had
                // just arrived.
                String cachedReply = SharedPreUtils.getString(mCommunity_id + "biao", mContext);
                if (!TextUtils.isEmpty(cachedReply)) {
                    // 无网络时使用缓存的列表数据
                    Message message = handler.obtainMessage(-167);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(cachedReply);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.obj = object;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.show("未连接网络!");
                    // The dismiss is posted for the same reason: a direct call would run before
                    // the caller shows the dialog and leave it showing.
                    handler.post(() -> {
                        mMyDialog.dismiss();
                        mYaoShi.onRefreshComplete();
                    });
                }

            }

        }

    }

    @Override
    public void onClick(View view) {
        // The back icon closes this screen with no result set, and the apply text opens
        // ShenQingYaoShiActivity on top of this one; onResume then reloads when the user returns.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // 申请提钥匙
            case R.id.shenqingtixian:
                startActivity(new Intent(this, ShenQingYaoShiActivity.class));
                break;

            default:
                break;
        }
    }
}
