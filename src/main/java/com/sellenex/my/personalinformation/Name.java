/*
 * Edits a single profile name. onCreate sets the title, the hint and the starting text from the
 * intent. Save trims the input and refuses it when it is empty or longer than MAX_LENGTH;
 * otherwise it returns the text with RESULT_OK. Back closes without setting a result, so the
 * caller keeps the old value.
 */
package com.sellenex.my.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

/**
 * Edits the real name (extra isName true) or the nickname (false) of the profile; the text comes
 * in as extra "names" and goes back as "edname". PersonalInformation saves it with the rest of
 * the profile.
 */
public class Name extends BaseActivity implements View.OnClickListener {

    /**
     * Limit in characters by String length, checked only on save, not while typing.
     */
    static final int MAX_LENGTH = 16;

    private EditText edit;
    private boolean isName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_name_activity);
        isName = getIntent().getBooleanExtra("isName", false);
        ((TextView) findViewById(R.id.title)).setText(isName ? "真实姓名" : "昵称");
        edit = (EditText) findViewById(R.id.edittext);
        edit.setHint(isName ? "请输入真实姓名" : "请输入昵称");
        String names = getIntent().getStringExtra("names");
        if (names != null) {
            edit.setText(names);
            // Puts the cursor at the end of the prefilled text.
            edit.setSelection(names.length());
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.baocun)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baocun:
                // Trimming comes first, so a blank entry counts as empty and the limit applies to
                // the trimmed text: 17 characters are refused, 16 pass.
                String s = edit.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(isName ? "姓名不能为空" : "昵称不能为空");
                    return;
                }
                if (s.length() > MAX_LENGTH) {
                    ToastUtil.show("不能超过" + MAX_LENGTH + "个字");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("edname", s));
                finish();
                break;
        }
    }
}
