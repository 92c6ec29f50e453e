/*
 * Signature editor. A TextWatcher caps the text at MAX_LENGTH and keeps the counter current, and
 * onCreate fills the text from the intent. Save trims the text, writes it to prefs here and
 * returns it with RESULT_OK. Back closes without a result and leaves prefs as they were.
 */
package com.sellenex.my.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

/**
 * Edits the personal signature (extra "qianming" in and out, at most 30 characters, a counter
 * shows what is left). It may be emptied. Kept in prefs "signature" once PersonalInformation
 * hands it back; saved there with the rest of the profile.
 */
public class PersonalitySignature extends BaseActivity implements View.OnClickListener {

    /**
     * Enforced while typing by the watcher, so save never sees more than this.
     */
    static final int MAX_LENGTH = 30;

    private EditText edit;
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_signature_activity);
        edit = (EditText) findViewById(R.id.edittext);
        count = (TextView) findViewById(R.id.lenght);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past the limit, typed or pasted, is cut here, e.g. 32 characters become the
                // first 30; the delete runs the watcher again, which then finds the length in
                // range.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        String q = getIntent().getStringExtra("qianming");
        // A missing extra starts the editor empty; setText runs the watcher, so over-long incoming
        // text is cut too.
        edit.setText(q == null ? "" : q);
        count.setText(edit.length() + "/" + MAX_LENGTH);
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
                // Unlike the name editor, an empty signature is accepted, written and returned.
                String s = edit.getText().toString().trim();
                SharedPreUtils.putString("signature", s, this);
                setResult(RESULT_OK, new Intent().putExtra("qianming", s));
                finish();
                break;
        }
    }
}
