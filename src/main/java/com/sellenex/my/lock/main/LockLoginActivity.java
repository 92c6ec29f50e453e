/*
 * Runs a small step machine over a nine-dot pattern view to set, check, change or turn off a
 * gesture lock kept in shared preferences. onCreate picks the first step from isLocked(); each
 * finished drawing reaches onPattern, which acts by the current step, and show() switches the
 * step, the texts and which controls are visible. Setting needs the same pattern twice before it
 * is stored; checking closes the screen on the MAX_TRIES-th wrong drawing, and a right one leads
 * to the manage step, whose buttons go back to setting or clear the lock.
 */
package com.sellenex.my.lock.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

/**
 * The app's gesture lock (Account security > 手势密码). Without a lock the member draws a
 * pattern of at least four dots twice and it is kept (as MD5 of member and pattern) in prefs
 * lock_pattern, with lock_on "Y". With a lock the old pattern is asked first (five tries); then
 * it can be changed or turned off.
 */
public class LockLoginActivity extends BaseActivity implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    /**
     * Patterns arrive as one digit per dot, so a length check counts the joined dots: "1235" has
     * four and passes.
     */
    static final int MIN_DOTS = 4;
    static final int MAX_TRIES = 5;

    private static final int SET_FIRST = 0;
    private static final int SET_CONFIRM = 1;
    private static final int VERIFY = 2;
    private static final int MANAGE = 3;

    private Context context = this;
    private TextView title, tip;
    private LockPatternView pattern;
    private Button change, close;
    /**
     * step decides what onPattern does; MANAGE hides the pattern view, so no drawing reaches
     * onPattern in that step.
     */
    private int step;
    private String first;
    private int tries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_login_activity);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        tip = (TextView) findViewById(R.id.lock_tip);
        pattern = (LockPatternView) findViewById(R.id.lock_pattern);
        change = (Button) findViewById(R.id.lock_change);
        close = (Button) findViewById(R.id.lock_close);
        pattern.setOnPatternListener(this);
        change.setOnClickListener(this);
        close.setOnClickListener(this);
        if (isLocked(context)) {
            show(VERIFY, "请绘制原手势密码");
        } else {
            show(SET_FIRST, "请绘制手势密码，至少连接" + MIN_DOTS + "个点");
        }
    }

    /** Whether the member has a gesture lock on. */
    public static boolean isLocked(Context context) {
        // Both values must agree: lock_on "Y" with an empty lock_pattern counts as unlocked.
        return "Y".equals(SharedPreUtils.getString("lock_on", "N", context))
                && !TextUtils.isEmpty(SharedPreUtils.getString("lock_pattern", "", context));
    }

    private static String hash(Context context, String p) {
        // Prefixing the member id makes the same pattern store differently for each member;
        // setting and checking must build the string the same way or a kept lock would not verify.
        return Encrypt.MD5(SharedPreUtils.getString("member_id", "", context) + ":" + p);
    }

    private void show(int s, String text) {
        step = s;
        tip.setText(text);
        title.setText(s == VERIFY || s == MANAGE ? "手势密码" : "设置手势密码");
        pattern.setVisibility(s == MANAGE ? View.GONE : View.VISIBLE);
        change.setVisibility(s == MANAGE ? View.VISIBLE : View.GONE);
        close.setVisibility(s == MANAGE ? View.VISIBLE : View.GONE);
        // Clearing the view here drops the last drawing so each step starts blank.
        pattern.clear();
    }

    @Override
    public void onPattern(String p) {
        switch (step) {
            case SET_FIRST:
                if (p.length() < MIN_DOTS) {
                    pattern.showWrong();
                    tip.setText("至少连接" + MIN_DOTS + "个点，请重新绘制");
                    return;
                }
                first = p;
                show(SET_CONFIRM, "请再次绘制手势密码");
                break;
            case SET_CONFIRM:
                if (!p.equals(first)) {
                    pattern.showWrong();
                    // After a mismatch only the step goes back; the drawing stays red until the
                    // next touch clears it, and the next drawing becomes the new first pattern.
                    step = SET_FIRST;
                    tip.setText("与上次绘制不一致，请重新绘制");
                    return;
                }
                SharedPreUtils.putString("lock_pattern", hash(context, p), context);
                SharedPreUtils.putString("lock_on", "Y", context);
                ToastUtil.show("手势密码设置成功");
                finish();
                break;
            case VERIFY:
                if (hash(context, p).equals(SharedPreUtils.getString("lock_pattern", "", context))) {
                    tries = 0;
                    show(MANAGE, "已开启手势密码");
                } else {
                    // Example: after two wrong drawings tries is 2 and the tip shows 3 left; the
                    // fifth wrong one closes the screen.
                    tries++;
                    pattern.showWrong();
                    if (tries >= MAX_TRIES) {
                        ToastUtil.show("手势密码错误次数过多，请稍后再试");
                        finish();
                    } else {
                        tip.setText("手势密码错误，还可以再输入" + (MAX_TRIES - tries) + "次");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lock_change:
                show(SET_FIRST, "请绘制新的手势密码，至少连接" + MIN_DOTS + "个点");
                break;
            case R.id.lock_close:
                SharedPreUtils.putString("lock_on", "N", context);
                SharedPreUtils.putString("lock_pattern", "", context);
                ToastUtil.show("手势密码已关闭");
                finish();
                break;
        }
    }
}
