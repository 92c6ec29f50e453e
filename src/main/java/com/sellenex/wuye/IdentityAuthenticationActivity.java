/*
 * Collects an errand-runner application and uploads it in two network steps. Tapping submit runs
 * check(), shows the progress dialog and asks Futil for a save token. The handler's -10000 case
 * reads the token reply and passes the token to submit(), which posts the form fields and both
 * photo files with result code -601. The photos come from the system content picker and are copied
 * into the cache directory by copyToCache. They are kept in mFront and mBack, which check()
 * requires before anything is sent.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 飞人 (errand runner) application: real name, ID number, phone and both sides of the ID card,
 * sent for review (legwork/leger_apply, pictures as images[0] front and images[1] back). While
 * the review runs, legwork/leger_home answers audit_result "A".
 */
public class IdentityAuthenticationActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes for the picker. onActivityResult uses them to tell which side was picked and
     * to name the cached copy.
     */
    private static final int PICK_FRONT = 601;
    private static final int PICK_BACK = 602;

    private Context context;
    private EditText etName, etIdCard, etPhone;
    private ImageView ivFront, ivBack;
    /**
     * Cached copies of the picked photos. Each stays null until its side is picked.
     */
    private File mFront, mBack;
    private MyDialog mMyDialog;

    /**
     * Handles the network replies. A missing JSONObject gives an empty state, so it always falls
     * to the failure branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            String state = obj == null ? "" : obj.optString("state");
            switch (msg.what) {
                // Token reply. State "1" goes on to submit with return_data.save_token and keeps
                // the dialog up. State "4" asks for a token again, and any other state closes the
                // dialog.
                case -10000:
                    if (state.equals("1")) {
                        submit(obj.optJSONObject("return_data").optString("save_token"));
                    } else if (state.equals("4")) {
                        Futil.getSave_Token(mHandler, context);
                    } else {
                        mMyDialog.dismiss();
                        ToastUtil.show("提交失败，请重试");
                    }
                    break;
                // Upload reply. The dialog is dismissed first, and success closes the screen.
                // State "4" reopens the dialog and starts again from fetching a token, so the
                // whole upload is sent again. Other states show the server's return_data text, or
                // a network error when there was no reply.
                case -601:
                    mMyDialog.dismiss();
                    if (state.equals("1")) {
                        ToastUtil.show("提交成功，请等待审核");
                        finish();
                    } else if (state.equals("4")) {
                        mMyDialog.show();
                        Futil.getSave_Token(mHandler, context);
                    } else {
                        ToastUtil.show(obj == null ? "网络错误！" : obj.optString("return_data"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_authentication_activity);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        etName = (EditText) findViewById(R.id.et_true_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivFront = (ImageView) findViewById(R.id.iv_id_front);
        ivBack = (ImageView) findViewById(R.id.iv_id_back);
        // Pre-fills the phone saved under "phone", and leaves it empty when none is saved.
        etPhone.setText(SharedPreUtils.getString("phone", "", context));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        ivFront.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_id_front:
                pick(PICK_FRONT);
                break;
            case R.id.iv_id_back:
                pick(PICK_BACK);
                break;
            case R.id.bt_submit:
                // The dialog is shown before the token request, so it stays visible through both
                // the token step and the upload.
                if (check()) {
                    mMyDialog.show();
                    Futil.getSave_Token(mHandler, context);
                }
                break;
        }
    }

    private void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /** Name, an 18-character ID number, an 11-digit phone and both photos are needed. */
    private boolean check() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.show("请输入真实姓名");
            return false;
        }
        // Checks run in order: name, ID, phone, then photos, and only the first failure is shown.
        // The ID must be exactly 17 digits followed by a digit or an X in either case.
        if (!etIdCard.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
            ToastUtil.show("请输入正确的身份证号");
            return false;
        }
        // Exactly 11 digits, the first being 1.
        if (!etPhone.getText().toString().trim().matches("1\\d{10}")) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        if (mFront == null || mBack == null) {
            ToastUtil.show("请上传身份证正反面照片");
            return false;
        }
        return true;
    }

    private void submit(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "leger_apply");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", saveToken);
        map.put("leger[true_name]", etName.getText().toString().trim());
        // Upper-cased so that a trailing lowercase x is sent as X.
        map.put("leger[id_card]", etIdCard.getText().toString().trim().toUpperCase());
        map.put("leger[phone]", etPhone.getText().toString().trim());
        // The list order decides which picture comes first under "images", so the front must stay
        // before the back.
        List<File> files = new ArrayList<>();
        files.add(mFront);
        files.add(mBack);
        Futil.xutilsFile1("https://v4.api.example/", "images", files, map, mHandler, -601);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves any earlier photo for that side unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Any request code other than PICK_FRONT gets the id_back name.
        File file = copyToCache(data.getData(), requestCode == PICK_FRONT ? "id_front" : "id_back");
        // A failed copy keeps the previously picked file.
        if (file == null) {
            ToastUtil.show("图片读取失败");
            return;
        }
        if (requestCode == PICK_FRONT) {
            mFront = file;
            Glide.with(this).load(file).into(ivFront);
        } else if (requestCode == PICK_BACK) {
            mBack = file;
            Glide.with(this).load(file).into(ivBack);
        }
    }

    private File copyToCache(Uri uri, String name) {
        // The timestamp gives each pick its own file, so a new pick does not overwrite the file an
        // earlier pick still refers to.
        File file = new File(getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null, and that is treated as a failed copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
