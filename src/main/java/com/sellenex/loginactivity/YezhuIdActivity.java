/*
 * Lets an owner verify identity for a chosen city, community and room in one of three ways:
 * scanning a QR code that is posted to the server, switching to a manual-entry screen, or moving
 * on to a phone-based check. Picker screens store their choices through SharedPreUtils, and
 * onResume reads them back and shows them whenever the "YezhuIdActivity" flag was set to "1"
 * before the picker opened. A scan result arrives in onActivityResult and goes to SubmitDate,
 * which posts through Futil.xutils tagged -32. mHandler handles the reply and, on success, clears
 * the stored selection and leaves. The static fields member_id, session_key, owner_type and
 * mycommunity_id are written in onCreate, init and onResume and read by SubmitDate.
 */
package com.sellenex.loginactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class YezhuIdActivity extends Activity implements View.OnClickListener {
    /**
     * Alias of the activity, used for dialogs, intents and SharedPreUtils calls.
     */
    private Context context = this;
    /**
     * Created in onCreate, shown just before a scan is submitted, and dismissed by mHandler when
     * the reply state is 0 or 1.
     */
    MyDialog dialog;
    private Button next;
    private ImageView back;
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private LinearLayout linearlayout1, linearlayout2;
    private TextView city, village, room, title;
    private Intent intent;
    private String mTitle;
    /**
     * These four fields are static, so every instance of this class shares their values.
     */
    public static String owner_type;
    public static String member_id;
    public static String mycommunity_id;
    public static String session_key;
    /**
     * These hold the selection read in onResume; they stay null until onResume runs with the flag
     * at "1", and TextUtils.isEmpty treats null as empty for the Next checks.
     */
    private String cityNmamw;
    private String VillageName;
    private String roomNumber;
    private String building_no;
    private String unit_number;
    private String showRoomNumber;

    /**
     * Handles only replies tagged -32, casting msg.obj to a JSONObject. State 0 shows the server
     * text and keeps the screen open, state 1 clears the selection and opens the success screen,
     * and any other state leaves the dialog showing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject jsobj = (JSONObject) msg.obj;
            if (msg.what == -32) {
                try {
                    // If "state" or "return_data" is missing, getInt or getString throws, the
                    // exception is only printed, and the dialog stays visible.
                    switch (jsobj.getInt("state")) {
                        case 0:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.show(jsobj.getString("return_data"));

                            break;

                        case 1:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.d("TAG==", jsobj.toString());
                            String return_data = jsobj.getString("return_data");
                            ToastUtil.show(return_data);
                            // Blanking every stored selection key means the next verification
                            // starts with nothing picked.
                            SharedPreUtils.putString("cityNmamw", "", context);
                            SharedPreUtils.putString("city_id", "", context);
                            SharedPreUtils.putString("VillageName", "", context);
                            SharedPreUtils.putString("Village_id", "", context);
                            SharedPreUtils.putString("room_number", "", context);
                            SharedPreUtils.putString("room_id", "", context);
                            SharedPreUtils.putString("building_no", "", context);
                            SharedPreUtils.putString("building_id", "", context);
                            SharedPreUtils.putString("unit_number", "", context);
                            SharedPreUtils.putString("mycommunity_ids", "", context);
                            // AudioSuccessActivity gets id 3, and this screen finishes so Back
                            // does not return to it.
                            startActivity(
                                    new Intent(context, AudioSuccessActivity.class).putExtra("id", 3));
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };
    private int change = 1;
    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yezhuid_activity);
        dialog = DialogUtils.GetDialog(context);
        // The stored login values are needed later as request fields in SubmitDate.
        member_id = SharedPreUtils.getString("member_id", "", context);
        session_key = SharedPreUtils.getString("session_key", "", context);
        // Blanking the room parts forces the user to pick a room again on each visit before Next
        // accepts it.
        SharedPreUtils.putString("room_number", "", context);
        SharedPreUtils.putString("building_no", "", context);
        SharedPreUtils.putString("unit_number", "", context);
        init();
        setListener();
    }

    private void setListener() {
        linearlayout1.setOnClickListener(this);
        linearlayout2.setOnClickListener(this);
        next.setOnClickListener(this);

        relativeLayout1.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);

        back.setOnClickListener(this);
    }

    @SuppressLint("CutPasteId")
    private void init() {
        intent = getIntent();
        owner_type = intent.getStringExtra("owner_type");
        mTitle = intent.getStringExtra("title");
        next = (Button) findViewById(R.id.next);
        // The skip text closes the screen with no checks.
        findViewById(R.id.tiaoguocibu_text).setOnClickListener(this);
        linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
        city = (TextView) findViewById(R.id.YeZhu_city);
        village = (TextView) findViewById(R.id.YeZhu_village);
        room = (TextView) findViewById(R.id.YeZhu_room);
        linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(mTitle + "身份验证");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 业主认证
            // 扫码录入激活
            case R.id.linearlayout1:
                // Opens the scanner with id 1; its result comes back through onActivityResult
                // under SCANNIN_GREQUEST_CODE.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("id", 1);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;

            // 手动录入
            case R.id.linearlayout2:
                // Before handing off to YezhuAuditActivity3, sets the flag to "-1" and isBack to
                // "y", passes on the title and owner type, then finishes.
                SharedPreUtils.putString("YezhuIdActivity", "-1", context);
                Intent intent1 = new Intent(context, YezhuAuditActivity3.class);
                intent1.putExtra("title", mTitle);
                intent1.putExtra("owner_type", owner_type);
                SharedPreUtils.putString("isBack", "y", this);
                startActivity(intent1);
                finish();
                break;

            // 下一步
            case R.id.next:
                // owner_phone must hold JSON array text. An empty value, text that fails to parse
                // (which leaves array null), or an empty array such as "[]" all show the same
                // toast and stop.
                String loginPhone = SharedPreUtils.getString("owner_phone", this);
                if (TextUtils.isEmpty(loginPhone)) {
                    ToastUtil.show("该房间不支持手机号认证");
                    return;
                }
                JSONArray array = null;
                try {
                    array = new JSONArray(loginPhone);
                } catch (JSONException e1) {

                }
                if (array == null || array.length() == 0) {
                    ToastUtil.show("该房间不支持手机号认证");
                    return;
                }

                // The remaining checks run in order: city, community, building, unit, room. The
                // first empty one shows its toast and stops.
                String city1 = city.getText().toString().trim();
                if (TextUtils.isEmpty(city1)) {
                    ToastUtil.show("请选择城市");
                    return;
                }
                String village1 = village.getText().toString().trim();
                if (TextUtils.isEmpty(village1)) {
                    ToastUtil.show("请选择 小区");
                    return;
                }
                if (TextUtils.isEmpty(building_no)) {
                    ToastUtil.show("请选择楼号 ");
                    return;
                }
                if (TextUtils.isEmpty(unit_number)) {
                    ToastUtil.show("请选择 单元号");
                    return;
                }
                if (TextUtils.isEmpty(roomNumber)) {
                    ToastUtil.show("请选择 房间号");
                    return;
                }
                // Passes owner_type on, blanks family_role_one, and closes this screen.
                startActivity(new Intent(context, IdYanZhengActivity.class).putExtra("owner_type", owner_type));
                SharedPreUtils.putString("family_role_one", "", this);
                finish();
                break;

            // 城市
            case R.id.relativeLayout1:
                // Setting the flag to "1" before any picker opens makes onResume reload the picked
                // values when the user comes back.
                SharedPreUtils.putString("YezhuIdActivity", "1", context);
                Intent intent2 = new Intent(context, ChangeCity1Activity.class);
                startActivity(intent2);
                break;
            // 小区
            case R.id.relativeLayout2:
                SharedPreUtils.putString("YezhuIdActivity", "1", context);
                Intent intent3 = new Intent(context, YanZhengVillageActivity.class);
                startActivity(intent3);
                break;
            // 房间号
            case R.id.relativeLayout3:
                SharedPreUtils.putString("YezhuIdActivity", "1", context);
                Intent intent4 = new Intent(context, BuildingNumberActivity.class);
                startActivity(intent4);
                break;
            case R.id.tiaoguocibu_text:
                finish();
                break;

        }
    }

    // 回显选择的城市、小区和房间号
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onResume() {
        // When isBack is "y", the picker keys citys, city_ids, homes and home_ids are copied into
        // the keys this screen reads. mycommunity_id is loaded and city and community are shown,
        // then isBack is cleared so this branch runs once.
        if (SharedPreUtils.getString("isBack", "", this).equals("y")) {
            SharedPreUtils.putString("cityNmamw", SharedPreUtils.getString("citys", "", this), this);
            SharedPreUtils.putString("city_id", SharedPreUtils.getString("city_ids", "", this), this);
            SharedPreUtils.putString("VillageName", SharedPreUtils.getString("homes", "", this), this);
            SharedPreUtils.putString("Village_id", SharedPreUtils.getString("home_ids", "", this), this);

            // This is the only place mycommunity_id is assigned, so SubmitDate sends whatever it
            // held before if this branch has not run.
            mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", this);
            city.setText(SharedPreUtils.getString("cityNmamw", "", this));
            village.setText(SharedPreUtils.getString("VillageName", "", this));

            SharedPreUtils.putString("isBack", "", this);
        }
        // This branch runs after the isBack one, so when both apply, its values replace the city
        // and community text set above.
        if (SharedPreUtils.getString("YezhuIdActivity", "0", this).equals("1")) {

            cityNmamw = SharedPreUtils.getString("cityNmamw", "", this);

            VillageName = SharedPreUtils.getString("VillageName", "", this);

            roomNumber = SharedPreUtils.getString("room_number", "", this);

            building_no = SharedPreUtils.getString("building_no", "", this);

            unit_number = SharedPreUtils.getString("unit_number", "", this);
            // Builds the room label. Building "3", unit "2" and room "101" give "32-101"; an empty
            // building gives "" even when unit and room are set.
            if (!TextUtils.isEmpty(building_no)) {
                showRoomNumber = building_no + unit_number + "-" + roomNumber;
            } else {
                showRoomNumber = "";
            }
            city.setText(cityNmamw);
            village.setText(VillageName);
            room.setText(showRoomNumber);

            SharedPreUtils.putString("showRoomNumber", showRoomNumber, this);
            // Resetting the flag to "0" means the values load once per picker visit, not on every
            // resume.
            SharedPreUtils.putString("YezhuIdActivity", "0", this);

        }
        super.onResume();

    }

    /**
     * 扫码回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request is handled; other request codes fall through with no effect.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK, data and its extras are used without a null check, and
                    // "result" holds the scanned text.
                    Bundle bundle = data.getExtras();
                    // 获取扫码结果
                    String qrcodepwd = bundle.getString("result");
                    // Shown before the request starts; mHandler dismisses it when the reply
                    // arrives.
                    dialog.show();
                    SubmitDate(qrcodepwd);
                }
                break;
        }
    }


    // 提交资料
    private void SubmitDate(String qrcodepwd) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Encrypt.setMap is called on the empty map with these three strings before any request
        // fields are added.
        Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");

        map.put("user_id", member_id);

        // mycommunity_id comes only from onResume's isBack branch and may still be null here.
        map.put("mycommunity_id", mycommunity_id);

        map.put("session_key", session_key);

        map.put("qrcode_pwd", qrcodepwd);

        map.put("owner_type", owner_type);

        map.put("is_qrcode", "Y");

        // The reply comes back to mHandler under what -32, the value its check expects.
        Futil.xutils("https://v4.api.example/", map, mHandler, -32);

    }

    @Override
    protected void onDestroy() {
        // Clears the picker keys that onResume copies on the isBack path, so a later visit does
        // not reuse them.
        SharedPreUtils.putString("citys", "", this);
        SharedPreUtils.putString("homes", "", this);
        SharedPreUtils.putString("city_ids", "", this);
        SharedPreUtils.putString("home_ids", "", this);
        super.onDestroy();
    }

}
