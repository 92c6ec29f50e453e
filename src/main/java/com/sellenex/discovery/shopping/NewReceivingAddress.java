/*
 * Creates or edits a shipping address, saves it to the server, then refills the local address
 * cache from the server's reply. onCreate reads flag: "1" loads the Address passed in the intent
 * and fills the form, and any other value starts from an empty Address. The region, the street and
 * the contact are filled through child screens (CascadeCity with 101, LocationActivity with 102,
 * the system contact picker with 433). onActivityResult copies their results into both the views
 * and the shared address object. Saving calls xutil1 with an empty token, which calls the
 * inherited getSave_Token instead of posting. The -10000 branch stores a returned save_token and
 * calls xutil1 again to send the form, and the -37 branch rewrites Address_Dao and finishes.
 */
package com.sellenex.discovery.shopping;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.IsPhoneNumber;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的收货地址
 */
public class NewReceivingAddress extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView textView1;
    ToggleButton button;
    EditText et_ren;
    EditText et_phone;
    LinearLayout lil_area;
    LinearLayout lil_detailed;
    LinearLayout change_man;
    TextView tv_area;
    TextView tv_detailed;
    View DialogView;
    Address address;
    /**
     * Mode taken from the launching intent, where "1" means editing an existing address. It is
     * compared with equals in several places, so it must be present or onCreate throws a
     * NullPointerException.
     */
    String flag;
    /**
     * Local address store; the -37 success branch clears it and refills it from the server's list.
     */
    Address_Dao Adao;
    Context context;

    /**
     * Last values returned by the child screens; province, city and area are also copied into
     * address, which is what xutil1 actually sends.
     */
    String province;
    String city;
    String area;
    String detailed;
    private DialogPermission dialogPermission;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The token is written to preferences before xutil1 runs, because xutil1 sends the
            // stored value and treats its argument only as a non-empty switch.
            if (msg.what == -10000) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    if (data.getString("state").equals("1")) {
                        JSONObject object = data.getJSONObject("return_data");
                        SharedPreUtils.putString("save_token", object.getString("save_token"), NewReceivingAddress.this);
                        xutil1(object.getString("save_token"));
                    } else {
                        ToastUtil.show("请求TOKEN失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -37) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String stat = data.getString("state");
                    if (stat.equals("1")) {
                        if (flag.equals("1")) {
                            ToastUtil.show("添加成功");
                        } else {
                            ToastUtil.show("添加成功");
                        }
                        // On success, return_data holds the address list, and each entry's eight
                        // fields are copied into a new Address.
                        JSONArray array = data.getJSONArray("return_data");
                        // The cache is cleared only when the list is non-empty, so an empty
                        // return_data leaves the old rows in place while the screen still
                        // finishes.
                        if (array.length() > 0) {
                            Adao.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Address address = new Address();
                                address.setAddress_id(jsonObject.getString("address_id"));
                                address.setConsignee(jsonObject.getString("consignee"));
                                address.setArea(jsonObject.getString("area"));
                                address.setCity(jsonObject.getString("city"));
                                address.setContact(jsonObject.getString("contact"));
                                address.setDetailed(jsonObject.getString("detailed"));
                                address.setProvince(jsonObject.getString("province"));
                                address.setIs_default(jsonObject.getString("is_default"));
                                Adao.add(address);
                            }
                        }
                        finish();
                    } else if (stat.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(data.optString("return_data"));
                    }
                    // The dialog is dismissed after every parsed reply, including after finish has
                    // already been requested on success.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Stays false until the first back press builds the confirmation popup through showPopwindow;
     * later presses reuse the existing menuWindow.
     */
    boolean isShow;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_new_receiving_address);
        context = this;
        Adao = new Address_Dao(this);
        flag = getIntent().getStringExtra("flag");

        // The explanation dialog is built only once per activity; its single button requests
        // READ_CONTACTS with request code 100.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(NewReceivingAddress.this)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //请求权限
                            requestCameraPermission();
                        }
                    }).setTitle("提示").setMessage("即将请求通讯录权限,用于获取联系人信息").create();
        }
        init();
        // In edit mode the region label is built from province, city and area, skipping empty
        // parts; for example 广东省, 广州市 and an empty area show 广东省广州市.
        if (flag.equals("1")) {
            address = (Address) getIntent().getSerializableExtra("address");
            et_ren.setText(address.getConsignee());
            et_phone.setText(address.getContact());
            if (!TextUtils.isEmpty(address.getProvince())) {
                tv_area.setText(address.getProvince());
            }
            if (!TextUtils.isEmpty(address.getCity())) {
                tv_area.append(address.getCity());
            }
            if (!TextUtils.isEmpty(address.getArea())) {
                tv_area.append(address.getArea());
            }
            tv_detailed.setText(address.getDetailed());
            // is_default must be non-null here; any value other than "Y" leaves the toggle off.
            if (address.getIs_default().equals("Y")) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        } else {
            address = new Address();
        }

        initListerner();
    }

    /**
     * 发出读取通讯录权限请求
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
    }

    /**
     * 控件初始化
     */
    private void init() {
        back = findViewById(R.id.back);
        textView1 = findViewById(R.id.textView1);
        button = findViewById(R.id.btn);

        et_ren = findViewById(R.id.address_ren);
        et_phone = findViewById(R.id.address_phone);
        lil_area = findViewById(R.id.address_area);
        lil_detailed = findViewById(R.id.address_detailed);
        tv_area = findViewById(R.id.tv_area);
        tv_detailed = findViewById(R.id.tv_detailed);
        change_man = findViewById(R.id.change_man);

        // The back-confirmation layout is inflated without a parent. Its yes and cancel buttons
        // are wired in initListerner and handled by the same onClick.
        DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancle, null);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        lil_area.setOnClickListener(this);
        lil_detailed.setOnClickListener(this);
        button.setOnClickListener(this);
        DialogView.findViewById(R.id.dialog_yes).setOnClickListener(this);
        DialogView.findViewById(R.id.dialog_cancle).setOnClickListener(this);
        change_man.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.back:// 返回
                if (!isShow) {
                    showPopwindow(DialogView);
                    isShow = true;
                } else {
                    menuWindow.show();
                }
                break;
            case R.id.address_area:
                // When editing, the current province, city and area are passed so that CascadeCity
                // can start from them; either way the result returns under 101.
                if (flag.equals("1")) {
                    i = new Intent(this, CascadeCity.class).putExtra("flag", "1")
                            .putExtra("province", address.getProvince()).putExtra("city", address.getCity()).putExtra("area", address.getArea());
                    startActivityForResult(i, 101);
                } else {
                    i = new Intent(this, CascadeCity.class).putExtra("flag", "0");
                    startActivityForResult(i, 101);
                }
                break;
            case R.id.change_man:
                // With READ_CONTACTS granted, the contact picker opens directly with result code
                // 433; otherwise the explanation dialog appears first.
                int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 433);
                } else {
                    mAlertDialog.show();
                }
                break;
            case R.id.address_detailed:
                i = new Intent(this, LocationActivity.class);
                startActivityForResult(i, 102);
                break;
            case R.id.btn:
                // Only this toggle updates is_default, so in create mode an untouched toggle
                // leaves it null, and xutil1 then sends "N".
                if (button.isChecked()) {
                    address.setIs_default("Y");
                } else {
                    address.setIs_default("N");
                }
                break;
            case R.id.textView1:
                // Validation runs in this order: a name, then a non-empty phone that passes
                // IsPhoneNumber.isMobileNum after trimming, then both address labels. The first
                // failure shows its toast and nothing is sent.
                if (!TextUtils.isEmpty(et_ren.getText().toString())) {
                    String num = et_phone.getText().toString();
                    if (!TextUtils.isEmpty(num)) {
                        if (IsPhoneNumber.isMobileNum(num.trim())) {

                            if (!TextUtils.isEmpty(tv_area.getText().toString()) && !TextUtils.isEmpty(tv_detailed.getText().toString())) {
                                // Passing "" makes xutil1 fetch a token first instead of posting
                                // the form; the dialog text is set after that call, before the
                                // reply can arrive on the main thread.
                                xutil1("");
                                dialog.setDText("正在请求，请稍后...");
                                dialog.show();
                            } else {
                                ToastUtil.show("收货人地址不全");
                            }
                        } else {
                            ToastUtil.show("联系方式不正确");
                        }
                    } else {
                        ToastUtil.show("联系方式不正确");
                    }
                } else {
                    ToastUtil.show("没有输入收货人姓名");
                }
                break;
            case R.id.dialog_cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    // Cancel keeps isShow true, so the next back press calls show on the existing
                    // menuWindow.
                    isShow = true;
                }
                break;
            case R.id.dialog_yes:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    // The popup is cleared only on the way to finish, so the back branch never
                    // reaches the cleared window again.
                    menuWindow = null;
                }
                finish();
                break;

            default:
                break;
        }

    }

    public void xutil1(String token) {
        HashMap<String, String> url = new HashMap<String, String>();
        String member_id = SharedPreUtils.getString("member_id", "", NewReceivingAddress.this);
        url.put("user_id", member_id);
        Encrypt.setMap(url, "ml_api", "user", "perfect_myaddress");
        url.put("session_key", SharedPreUtils.getString("session_key", "", NewReceivingAddress.this));
        // An empty token stops the request here; any non-empty token lets the form be sent using
        // the save_token stored by the -10000 branch.
        if (TextUtils.isEmpty(token)) {
            getSave_Token(handler);
            return;
        } else {
            url.put("save_token", SharedPreUtils.getString("save_token", "", NewReceivingAddress.this));
        }
        // An address without an id is a new one and is sent with id 0.
        if (TextUtils.isEmpty(address.getAddress_id())) {
            url.put("address[address_id]", "0");
        } else {
            url.put("address[address_id]", address.getAddress_id());
        }

        // Name and phone come from the EditTexts, but region and street come from the address
        // object filled by onCreate or onActivityResult, not from the visible labels.
        url.put("address[consignee]", et_ren.getText().toString());
        url.put("address[contact]", et_phone.getText().toString());
        url.put("address[province]", address.getProvince());
        url.put("address[city]", address.getCity());
        url.put("address[area]", address.getArea());
        url.put("address[detailed]", address.getDetailed());
        if (TextUtils.isEmpty(address.getIs_default())) {

            url.put("address[is_default]", "N");
        } else {

            url.put("address[is_default]", address.getIs_default());
        }

        Futil.xutils("https://v4.api.example/", url, handler, -37);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    // Province always replaces the label text, and city and area are appended only
                    // when non-empty. A new empty city or area therefore leaves the earlier value
                    // in address even though the label no longer shows it.
                    province = data.getStringExtra("mCurrentProviceName");
                    address.setProvince(province);
                    tv_area.setText(province);
                    city = data.getStringExtra("mCurrentCityName");
                    if (!TextUtils.isEmpty(city)) {
                        tv_area.append(city);
                        address.setCity(city);
                    }
                    area = data.getStringExtra("mCurrentAreaName");
                    if (!TextUtils.isEmpty(area)) {
                        tv_area.append(area);
                        address.setArea(area);
                    }
                }
            } else if (requestCode == 102) {
                detailed = data.getStringExtra("address_location");
                // An empty location leaves both the previous street text and the stored value.
                if (!TextUtils.isEmpty(detailed)) {
                    tv_detailed.setText(detailed);
                    address.setDetailed(detailed);
                }
            } else if (requestCode == 103) {
                String name = data.getStringExtra("contact_name");
                String phone = data.getStringExtra("contact_phone");
                // Name and phone are each applied only when non-empty, so a missing field keeps
                // whatever is already typed.
                if (!TextUtils.isEmpty(name)) {
                    et_ren.setText(name);
                }
                if (!TextUtils.isEmpty(phone)) {
                    et_phone.setText(phone);
                }
            } else if (requestCode == 433) {
                if (data != null) {
                    System.out.println("data==" + data);
                    Uri uri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    // The picked URI is queried for the display name and _ID, then the phone table
                    // is queried for rows whose CONTACT_ID matches.
                    Cursor cursor = resolver.query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    username = displayName;
                    //获取Contacts表中联系人id
                    String contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    try {
                        //根据查询出的contacts._id的值查询出手机联系人的电话号码
                        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactsId}, null);
                        // If the contact has several numbers the loop keeps the last one, stripped
                        // of spaces and hyphens, so 123 4567-8900 becomes 12345678900.
                        while (phone.moveToNext()) {
                            String account = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            usernumber = account;
                            usernumber = usernumber.replace(" ", "");
                            usernumber = usernumber.replace("-", "");
                        }
                        // If the contact has no number, usernumber keeps the value from an earlier
                        // pick.
                        et_ren.setText(username);
                        et_phone.setText(usernumber);
                        phone.close();
                        cursor.close();

                    } catch (RuntimeException e) {
                        cursor.close();
                        if (dialogPermission == null) {
                            dialogPermission = new DialogPermission(context);
                            dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                            dialogPermission.showDialog2();
                        } else {
                            dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                            dialogPermission.showDialog2();
                        }
                    }

                }
            }
        }
    }

    /**
     * Hold the name and number of the picked contact between the two queries, and keep them across
     * picks.
     */
    private String username;
    private String usernumber;
}
