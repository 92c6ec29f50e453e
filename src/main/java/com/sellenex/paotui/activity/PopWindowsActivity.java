/*
 * Shows one errand order passed in through the Intent and lets the user grab or dismiss it.
 * onCreate reads the TimeRunBoyBean extra, fills the title, distance and fee, and builds a
 * two-page pager of a detail fragment and a map fragment that the radio group switches between.
 * Grabbing takes two network round trips, both answered through mHandler: a save token is
 * requested first, and its reply feeds xUtils, whose grab reply shows a toast and, on success,
 * calls the static listener's jiedan and closes the screen. The exit button calls quxiao and
 * closes the screen.
 */
package com.sellenex.paotui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sellenex.bean.TimeRunBoyBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.paotui.adapter.PopPagerAdapter;
import com.sellenex.paotui.fragment.ContentFragment;
import com.sellenex.paotui.fragment.MyMapFragment;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.NoScrollViewPager;
import com.jalrito.net.download.DownFileDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PopWindowsActivity extends AppCompatActivity {

    private Context context;
    private TextView tvTitle;
    private TextView tvDistance;
    private TextView tvMoney;
    private RadioGroup mRadioGroup;
    private NoScrollViewPager mPager;
    private ImageView ivGrab;
    private MyDialog mMyDialog;
    private TimeRunBoyBean mData;
    private ImageView ivExit;
    /**
     * Static so toPopWindowsActivity can hand the caller's callback to the instance it starts; a
     * later call replaces it for every instance.
     */
    private static Onclicklisenter mOnclicklisenter;
    private DecimalFormat mFormat;
    /**
     * Receives the network replies as a JSONObject in msg.obj, told apart by msg.what: -10000 for
     * the save-token request and -214 for the grab request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj;
            switch (msg.what) {
                case -10000:
                    obj = (JSONObject) msg.obj;

                    // State "1" carries the token in return_data.save_token and moves on to the
                    // grab request; state "4" asks for a token again; any other state is dropped
                    // silently.
                    if (obj.optString("state").equals("1")) {
                        JSONObject object = obj.optJSONObject("return_data");
                        String save_token = object.optString("save_token");
                        xUtils(save_token);
                    } else if (obj.optString("state").equals("4")) {
                        Futil.getSave_Token(mHandler, context);
                    }
                    break;
                case -214:
                    // Dismissed before the state is checked, so it closes whatever the reply says.
                    mMyDialog.dismiss();
                    JSONObject obj1 = (JSONObject) msg.obj;
                    if (obj1.optString("state").equals("1")) {
                        ToastUtil.show(obj1.optString("return_data"));
                        if (mOnclicklisenter != null) {
                            mOnclicklisenter.jiedan();
                        }
                        finish();
                    } else if (obj1.optString("state").equals("0")) {
                        String return_data = obj1.optString("return_data");
                        ToastUtil.show(return_data);
                    }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_order);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        // Always two decimals, e.g. 1.5 becomes "1.50".
        mFormat = new DecimalFormat("#######0.00");
        // Order matters: initView builds the fragments from mData, so getData must come first, and
        // setData writes into the views initView looks up.
        getData();
        initView();
        setData();
        setOnClick();
    }

    /**
     * Builds the legwork_grab request from the stored member id and session key, the token just
     * received and this order's legwork id, and posts it; the reply returns to mHandler with what
     * -214. In this class it is called only from the handler after a token reply with state "1".
     */
    public void xUtils(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_grab");


        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("save_token", save_token);

        map.put("legwork_id", mData.getReturn_data().getLegwork_id());


        Futil.xutils("https://v4.api.example/", map, mHandler, -214);
    }

    /**
     * Sets the shared listener before starting the activity, so it is in place when the new screen
     * reads it; the order goes under the key "data", which getData reads back with
     * getParcelableExtra.
     */
    public static void toPopWindowsActivity(Context context, TimeRunBoyBean mData, Onclicklisenter mOnclicklisenter) {
        PopWindowsActivity.mOnclicklisenter = mOnclicklisenter;
        Intent intent = new Intent(context, PopWindowsActivity.class);
        intent.putExtra("data", mData);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public interface Onclicklisenter {
        void jiedan();

        void quxiao();
    }

    /**
     * Distance is taken as metres: values of 1000 or more are divided by 1000 and shown with two
     * decimals, e.g. "2350" gives "2.35千米", while "800" is shown as "800米"; an empty or null
     * distance leaves the text blank.
     */
    private void setData() {
        tvTitle.setText(mData.getReturn_data().getLeg_type());
        String distance = mData.getReturn_data().getDistance();
        String s = "";
        if (!TextUtils.isEmpty(distance)) {
            double v = Double.parseDouble(distance);
            if (v >= 1000) {
                double div = ArithUtil.div(v, 1000);
                s = mFormat.format(div) + "千米";
            } else {
                s = distance + "米";
            }
        }
        tvDistance.setText(s);
        tvMoney.setText(mData.getReturn_data().getPay_fee() + "元");
    }

    private void setOnClick() {
        // Radio ids map to pager pages: tv_detailed to 0, the detail fragment, and tv_map to 1,
        // the map fragment, matching the order they are added in initView.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_detailed:
                        mPager.setCurrentItem(0);
                        break;
                    case R.id.tv_map:
                        mPager.setCurrentItem(1);
                        break;
                }
            }
        });
        ivGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the grab flow by asking for a save token; the grab request itself is sent
                // from mHandler once the token arrives.
                Futil.getSave_Token(mHandler, context);
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is null when the activity was started without toPopWindowsActivity,
                // so it is checked before use.
                if (mOnclicklisenter != null) {
                    mOnclicklisenter.quxiao();
                }
                finish();
            }
        });
    }

    private void getData() {
        mData = getIntent().getParcelableExtra("data");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        ivGrab = (ImageView) findViewById(R.id.iv_Grab);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_pop);
        mPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        ArrayList<Fragment> list = new ArrayList<>();
        ContentFragment contentFragment = ContentFragment.onInstan(mData);
        MyMapFragment mapFragment = MyMapFragment.initMapFragment(mData);
        list.add(contentFragment);
        list.add(mapFragment);
        PopPagerAdapter adapter = new PopPagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(adapter);
        // A limit of 2 keeps both pages created, so switching between details and map does not
        // rebuild either fragment.
        mPager.setOffscreenPageLimit(2);
        mPager.setNoScroll(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
