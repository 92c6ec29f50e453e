/*
 * Fills a detailed-address field, either typed by the user or looked up from stored GPS
 * coordinates, and returns it to the caller. Tapping the location icon checks for a stored lng1
 * value; if one exists it shows the inherited dialog and calls getUrl, which posts lng1 and lat1
 * through Futil.xutils. The reply reaches the handler with what -38: the dialog is dismissed, and
 * a state of 1 fills the field from the street fields. Pressing yes returns the field's text under
 * address_location with RESULT_OK, which NewReceivingAddress reads under request code 102.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements
        View.OnClickListener {

    ImageView back;
    TextView yes;
    ImageView location;
    EditText location_address;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // -38 is the what code that getUrl passes to Futil.xutils, so only replies to that
            // request are handled here; other messages fall through to the superclass.
            if (msg.what == -38) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (data.getString("state").equals("1")) {
                        JSONObject object = data.getJSONObject("return_data");
                        // The two parts are joined with no separator, so street "Main St" and
                        // street_number "12" give "Main St12"; this replaces anything the user had
                        // typed.
                        location_address.setText(object.getString("street")+object.getString("street_number"));
                    } else {

                        ToastUtil.show("没有定位到位置，，，");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_main);

        setupview();
    }

    public void setupview() {
        location = findViewById(R.id.location);

        back = findViewById(R.id.back);

        yes = findViewById(R.id.yes);

        location_address = findViewById(R.id.location_address);

        back.setOnClickListener(this);
        yes.setOnClickListener(this);
        location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.location:
                String lng1 = SharedPreUtils.getString("lng1", "", LocationActivity.this);
                // Only lng1 decides whether the lookup runs. The dialog is shown before the
                // request so that the -38 branch has something to dismiss.
                if (!TextUtils.isEmpty(lng1)){
                    dialog.show();
                    getUrl();
                }else {
                    ToastUtil.show("请手动输入详细地址");
                }

                break;
            case R.id.yes:
                // The check does not trim, so a field that holds only spaces passes and is
                // returned.
                if (!TextUtils.isEmpty(location_address.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("address_location", location_address.getText().toString());

                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtil.show("请输入详细地址");
                }
                break;

            default:
                break;
        }

    }

    public void getUrl() {
        HashMap<String, String> url = new HashMap<String, String>();
        Encrypt.setMap(url, "ml_api","region","gps2add");
        // Both coordinates are read from the same preferences that the location button checks.
        url.put("gps_lng", SharedPreUtils.getString("lng1", "", LocationActivity.this));
        url.put("gps_lat", SharedPreUtils.getString("lat1", "", LocationActivity.this));

        Futil.xutils("https://v4.api.example/", url, handler, -38);

    }

}
