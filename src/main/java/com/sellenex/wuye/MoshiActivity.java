/*
 * Lets the user pick a work mode or a work location and hands the choice back to the caller as the
 * moshi extra. The launching intent's flag picks the screen: "1" builds the location layout,
 * starts the shared location client and waits for MyMessageReceiver to call Receiver(); any other
 * value builds the three-mode layout. Receiver() reads stored coordinates lng1/lat1 and, when
 * present, location() sends them to the gps2add API; the handler shows the returned address and
 * stores it in moshi. Each selection sets moshi, sets RESULT_OK and finishes.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/* *
 * 本类  功能描述:工作模式
 * */
public class MoshiActivity extends BaseActivity implements View.OnClickListener, MyMessageReceiver.OnMessage {

    Context context;
    ImageView iv1, iv2, iv3;
    ImageView iv4, iv5;
    /**
     * Launch flag; "1" selects the location screen.
     */
    String flag;
    /**
     * Result value: "0", "1" or "2" for a mode, or an address string on the location screen;
     * starts as "0".
     */
    String moshi = "0";
    TextView location;
    /**
     * Location client taken from the application-level holder; set only on the location screen.
     */
    private LocationClient mClient;
    /**
     * Created on the first location failure and reused on later ones.
     */
    private DialogPermission dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        flag = getIntent().getStringExtra("flag");
        // Only this branch registers the activity for receiver callbacks and starts the client.
        if (flag.equals("1")) {
            MyMessageReceiver.setOnMessage(this);
            setContentView(R.layout.moshi_main);
            // 定位初始化
            mClient = AppcationUtils.getInstance().getAppcationHome().client;
            mClient.start();
            dialog.setDText("正在定位，请稍后");

            dialog.show();
            init();

        } else {

            setContentView(R.layout.moshi_main2);

            setupview();
            setListener();

        }

    }

    /*
     *在线模式界面
     * */
    public void init() {


        // Location screen: iv4 marks "current position" and iv5 marks "chosen address"; moshi
        // starts at "0".
        iv4 = (ImageView) findViewById(R.id.state3);
        moshi = "0";
        iv4.setVisibility(View.VISIBLE);       //定位
        findViewById(R.id.lil4).setOnClickListener(this);
        findViewById(R.id.lil5).setOnClickListener(this);   //获取地址
        location = (TextView) findViewById(R.id.location);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lil6).setOnClickListener(this);   //选择地址
        iv5 = (ImageView) findViewById(R.id.state6);


    }

    /**
     * Mode screen: the first mode is checked by default, matching moshi "0".
     */
    public void setupview() {
        iv1 = (ImageView) findViewById(R.id.state1);       //全在线接单
        iv1.setVisibility(View.VISIBLE);
        iv2 = (ImageView) findViewById(R.id.state2);      //闲时关闭接单
        iv3 = (ImageView) findViewById(R.id.state3);    //闲时自动接单

    }

    /**
     * lil1–lil3 are wired only on the mode screen, where iv1–iv3 are bound.
     */
    public void setListener() {

        findViewById(R.id.lil1).setOnClickListener(this);
        findViewById(R.id.lil2).setOnClickListener(this);
        findViewById(R.id.lil3).setOnClickListener(this);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Returns the current moshi, which on the location screen may already hold the address
            // set by the handler.
            case R.id.wancheng:        //这里完成就是返回操作
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            // Each mode row sets moshi to "0", "1" or "2", moves the check mark and returns at
            // once.
            case R.id.lil1:
                moshi = "0";
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.lil2:
                moshi = "1";
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.lil3:
                moshi = "2";
                iv3.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv1.setVisibility(View.INVISIBLE);
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();

                break;
            // Restarting the client leads to another Receiver() callback with the new result.
            case R.id.lil5:
                // 重新定位
                dialog.setDText("正在定位，请稍后");
                dialog.show();
                mClient.start();
                break;
            // Returns whatever text the location view shows, the looked-up address or the failure
            // message.
            case R.id.lil6:
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.VISIBLE);
                moshi = location.getText().toString();
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Returns "0" for current position.
            case R.id.lil4:
                moshi = "0";
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void Receiver() {

        if (TextUtils.isEmpty(SharedPreUtils.getString("lng1", context))) {
            dialog.dismiss();
            location.setText("定位失败,点击重试");
            mClient.stop();
            if (dialogPermission == null){
                dialogPermission = new DialogPermission(context);
                dialogPermission.setTitle("定位权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }else{
                dialogPermission.setTitle("定位权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }

        } else {
//得到经纬度

            location();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClient != null && mClient.isStarted()) {
            mClient.stop();
        }

    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    /**
     * Sends stored lng1/lat1, "" when missing, to gps2add with the reply under -21; without a
     * network it hides the dialog and toasts instead.
     */
    public void location() {

        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            HashMap<String, String> map = new HashMap<>();
            map.put("gps_lng", SharedPreUtils.getString("lng1", "", context));
            map.put("gps_lat", SharedPreUtils.getString("lat1", "", context));
            Encrypt.setMap(map, "ml_api", "region", "gps2add");
            Futil.xutils("https://api.example/", map, handler, -21);

        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");

        }

    }

    /**
     * Handles the -21 address reply on the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            JSONObject jsonObject1;

            switch (msg.what) {
                case -21:
                    dialog.dismiss();
                    jsonObject = (JSONObject) msg.obj;
                    try {
                        // State is read as an int and compared as text, so 1 gives "1"; a missing
                        // or non-numeric state throws JSONException, caught below after the dialog
                        // is already hidden.
                        if ((jsonObject.getInt("state") + "").equals("1")) {
                            jsonObject1 = jsonObject.getJSONObject("return_data");
                            String string = jsonObject1.getString("address");
                            location.setText(string);
                            // Stored in moshi so wancheng returns the looked-up address.
                            moshi = string;
                        } else {
                            ToastUtil.show(jsonObject.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;


            }

            super.handleMessage(msg);
        }
    };


}
