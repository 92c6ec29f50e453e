/*
 * Screen for adding a new car, or editing one passed in the "date" extra, with the plate typed on
 * a popup plate keyboard, the plate colour picked in a radio group, and the model and body colour
 * typed into text fields. Pressing the next button checks the inputs and asks for a save token.
 * The reply arrives in mHandler as message -10000, which checks the inputs again and calls xUtils
 * to post add_car or edit_car. If the token state is not "1", one retry is made, guarded by
 * mTokenRetried. The save reply comes back as -247, and on success the screen returns RESULT_OK
 * and closes.
 */
package com.sellenex.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.bean.Car;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyRadioGroup;
import com.dortatec.keyboard.KeyboardInputController;
import com.dortatec.keyboard.OnInputChangedListener;
import com.dortatec.keyboard.PopupKeyboard;
import com.dortatec.keyboard.Texts;
import com.dortatec.keyboard.engine.NumberType;
import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑车辆
 */
public class AddCarActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "xianshi";
    private Handler mHandler;
    private InputView mInPut;
    private TextView lockTypeButton;
    private PopupKeyboard mPopupKeyboard;
    private MyRadioGroup mRGColor;
    private EditText mEtColor;
    private EditText mEtType;
    /**
     * Plate colour as one Chinese character set by the radio group; empty until one is chosen, and
     * onClick refuses to submit while it is empty.
     */
    private String mCardColor;
    private String mTitle;
    /**
     * Car being edited, or null when adding; xUtils uses it to choose between add_car and
     * edit_car.
     */
    private Car mDate;
    /**
     * Source of the stored community list whose first entry gives the ids for a new car.
     */
    private CommunitDao mInstance;
    private View mRootView;
    /**
     * Allows only one token re-request per submit; onClick resets it before each attempt.
     */
    private boolean mTokenRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取小区的实例
        mInstance = CommunitDao.getInstance(this);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -10000 carries the save-token reply. The same plate, model and colour checks as
                // in onClick run again on the current field values; a failed check shows a toast
                // and the token is not used.
                if (msg.what == -10000) {
                    JSONObject json = (JSONObject) msg.obj;
                    String text = mInPut.getNumber();
                    // Rejects plates shorter than 7 characters, so a 6-character entry fails and 7
                    // or more passes.
                    if (text.length() < 7) {
                        ToastUtil.show("车牌输入错误");
                        return false;
                    }
                    String type = mEtType.getText().toString().trim();
                    if (TextUtils.isEmpty(type)) {
                        ToastUtil.show("请输入车型");

                        return false;
                    }
                    String color = mEtColor.getText().toString().trim();
                    if (TextUtils.isEmpty(color)) {
                        ToastUtil.show("请输入车辆颜色");

                        return false;
                    }

                    try {
                        // getString throws JSONException when "state" or the nested fields are
                        // missing; the catch below only prints it, so nothing is shown to the
                        // user.
                        if (json.getString("state").equals("1")) {
                            JSONObject return_data = json.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            xUtils(save_token, type, text, color);

                        } else if (!mTokenRetried) {
                            // Requests a new token once with this handler and -10000, so the reply is
                            // expected back in this same branch.
                            mTokenRetried = true;
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", AddCarActivity.this), mHandler, -10000);

                        } else {
                            ToastUtil.show(json.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (msg.what == -247) {
                    JSONObject json = (JSONObject) msg.obj;
                    if (json.optString("state").equals("1")) {
                        ToastUtil.show(json.optString("return_data"));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(json.optString("return_data"));

                    }
                }

                // Returning false lets the Handler's own handleMessage run as well, and that does
                // nothing for a plain Handler.
                return false;
            }
        });
        setContentView(R.layout.activity_add_car);
        StatusBarCompat.compat(this);
        View view = findViewById(R.id.title);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
        view.setPadding(0, statusBarHeight, 0, 0);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mRootView = findViewById(R.id.root);
        mInPut = findViewById(R.id.input_view);
        lockTypeButton = findViewById(R.id.chage_car_lan);
        findViewById(R.id.bt_next).setOnClickListener(this);
        mEtColor = (EditText) findViewById(R.id.et_color);
        mEtType = (EditText) findViewById(R.id.et_type);
        // 创建并绑定键盘
        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.getKeyboardView().setShowListener(new KeyboardView.ShowListener() {
            @Override
            public void onShow(int keyboardHeight) {
                Log.d(TAG, "onShow: =" + keyboardHeight);
                // Free space below the layout is the decor height minus the root view's bottom on
                // screen. For example, a decor of 1920 with the root at top 200 and height 1500
                // leaves 220 pixels, so a 600-pixel keyboard makes keyboardOffset -380 and slides
                // the layout up 380.
                int[] location1 = new int[2];
                mRootView.getLocationOnScreen(location1);
                int viewHeight1 = mRootView.getHeight();
                int rootViewHeight1 = location1[1] + viewHeight1;
                Window window = getWindow();
                View decorView = window.getDecorView();
                int i = decorView.getHeight();
                int i1 = i - rootViewHeight1;
                // 键盘遮挡输入区域时上移布局
                if (keyboardHeight > i1) {
                    // Stored so onDismiss can animate back from the same shift.
                    keyboardOffset = i1 - keyboardHeight;
                    TranslateAnimation translateAnimation = new TranslateAnimation(0,
                            0, 0, keyboardOffset);
                    // Keeps the view at its shifted position after the animation ends instead of
                    // jumping back.
                    translateAnimation.setFillAfter(true);
                    long duration = (long) 500;
                    translateAnimation.setDuration(duration);
                    mRootView.startAnimation(translateAnimation);
                }

                InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the system soft keyboard so only the plate keyboard covers the screen.
                systemService.hideSoftInputFromWindow(mInPut.getWindowToken(), 0);
            }

            @Override
            public void onDismiss(int keyboardHeight) {

                Log.d(TAG, "onDismiss: =" + keyboardHeight);
                // Animates from the stored keyboardOffset back to 0, undoing the shift from
                // onShow.
                TranslateAnimation translateAnimation = new TranslateAnimation(0,
                        0, keyboardOffset, 0);
                translateAnimation.setFillAfter(true);
                long duration = (long) 500;
                translateAnimation.setDuration(duration);
                mRootView.startAnimation(translateAnimation);
            }
        });
        mInPut.setSelectListener(new InputView.SelectListener() {
            @Override
            public void onSelect(InputView.ClickMeta clickMeta) {
                Log.d(TAG, "onSelect: ClickIndex=" + clickMeta.getClickIndex() + "--SelectedIndex=" + clickMeta.getSelectedIndex());

                // Opens the plate keyboard when a cell is selected or the first cell is tapped.
                // Otherwise, while the keyboard is hidden, the keyboard view is refreshed from the
                // current number in auto-detect mode and performFirstFieldView is called on the
                // input.
                if (clickMeta.getSelectedIndex() != -1 || clickMeta.getClickIndex() == 0) {
                    if (!mPopupKeyboard.isShown()) {
                        mPopupKeyboard.show(AddCarActivity.this);
                    }
                } else if (!mPopupKeyboard.isShown()) {
                    String number = mInPut.getNumber();
                    mPopupKeyboard
                            .getKeyboardView()
                            .update(number, 0, true, NumberType.AUTO_DETECT);
                    mInPut.performFirstFieldView();
                }
            }
        });

        // Binds the plate input to the popup keyboard; the controller settings below are applied
        // after this binding.
        mPopupKeyboard.attach(mInPut, this);
        // 显示完成键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);

        // The lock-type button shows "新能源车牌" in green for new-energy mode and "普通车牌" in black
        // otherwise.
        mPopupKeyboard.getController().setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lockTypeButton) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            lockTypeButton.setText("新能源车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                        } else {
                            lockTypeButton.setText("普通车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                });
        // 自定义完成监听
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // Completion by the user's own key always closes the keyboard; automatic
                // completion closes it only once the number has at least 7 characters.
                if (!isAutoCompleted) {
                    mPopupKeyboard.dismiss(AddCarActivity.this);
                } else {
                    if (number.length() >= 7) {
                        mPopupKeyboard.dismiss(AddCarActivity.this);
                    }
                }
            }
        });
        //是否显示点击弹出气泡
        mPopupKeyboard.getKeyboardView().setShowBubble(false);

        mCardColor = "";
        mRGColor = (MyRadioGroup) findViewById(R.id.rg_zl);
        mRGColor.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId) {
                // Maps each radio button to one plate-colour character; an id not listed here
                // leaves mCardColor unchanged.
                switch (checkedId) {
                    case R.id.zl_yiban:
                        mCardColor = "白";
                        break;
                    case R.id.lvse:
                        mCardColor = "绿";
                        break;
                    case R.id.huangse:
                        mCardColor = "黄";
                        break;
                    case R.id.buhege:
                        mCardColor = "黑";
                        break;
                    case R.id.lanse:
                        mCardColor = "蓝";
                        break;
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            // When a car is passed in, the form is filled from its plate colour, body colour,
            // model and plate number.
            mDate = intent.getParcelableExtra("date");
            if (mDate != null) {
                String plate_color = mDate.getPlate_color();
                // A car with no stored plate colour defaults to blue ("蓝").
                if (TextUtils.isEmpty(plate_color)) {
                    plate_color = "蓝";
                }
                mCardColor = plate_color;
                // mCardColor is already set above, so a stored colour that matches no case is
                // still submitted even though no button ends up checked.
                mRGColor.clearCheck();
                switch (plate_color) {
                    case "白":
                        mRGColor.check(R.id.zl_yiban);
                        break;
                    case "绿":

                        mRGColor.check(R.id.lvse);
                        break;
                    case "蓝":
                        mRGColor.check(R.id.lanse);
                        break;
                    case "黄":
                        mRGColor.check(R.id.huangse);
                        break;
                    case "黑":
                        mRGColor.check(R.id.buhege);
                        break;
                }
                String color = mDate.getColor();
                if (!TextUtils.isEmpty(color)) {
                    mEtColor.setText(color);
                }
                String models = mDate.getModels();
                if (!TextUtils.isEmpty(models)) {
                    mEtType.setText(models);
                }
                String plate_number = mDate.getPlate_number();
                // Sets the keyboard's new-energy lock from the stored plate number before that
                // number is loaded into the input.
                mPopupKeyboard.getController().tryLockNewEnergyType(Texts.isNewEnergyType(plate_number));

                mInPut.updateNumber(plate_number);
            }
        }
    }

    /**
     * 提交车辆信息：无已有车辆时调用添加接口，否则调用编辑接口
     */
    private void xUtils(String save_token, String type,
                        String text, String color) {
        //判断是否有网络

        if (Futil.isNetworkConnected()) {

            // The request carries the endpoint chosen by Encrypt.setMap, save_token, user_id and
            // session_key from shared preferences, and the four subd car fields.
            HashMap<String, String> map = new HashMap<String, String>();
            if (mDate == null) {

                // An SQLException from getCalls is swallowed; with no stored community, the add
                // request is sent without property, community or room ids.
                List<Community> calls = null; //得到小区列表
                try {
                    calls = mInstance.getCalls();
                } catch (SQLException e) {

                }
                if (calls != null && calls.size() > 0) {
                    // Only the first stored community is used, even when several are stored.
                    Community first = calls.get(0);   //得到第一个小区
                    if (first != null) {
                        String property_id = first.getProperty_id();
                        String community_id = first.getCommunity_id();
                        String room_id = first.getRoom_id();
                        map.put("subd[property_id]", property_id);
                        map.put("subd[community_id]", community_id);
                        map.put("subd[room_id]", room_id);
                    }
                }
                Encrypt.setMap(map, "ml_api", "park", "add_car");
            } else {
                // An edit is identified by the car's mycar_id instead of the community ids.
                map.put("mycar_id", mDate.getMycar_id());
                Encrypt.setMap(map, "ml_api", "park", "edit_car");
            }
            map.put("save_token", save_token);
            String member_id = SharedPreUtils.getString("member_id", "", this);
            map.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", this);
            map.put("session_key", session_key);
            map.put("subd[color]", color);
            map.put("subd[models]", type);
            map.put("subd[plate_color]", mCardColor);
            map.put("subd[plate_number]", text);
            //请求数据
            Futil.xutils("https://v4.api.example/", map,
                    mHandler, -247);
        } else {
            // Network is checked again here because this runs later, when the token reply arrives.
            ToastUtil.show("无网络");
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: =" + hasFocus);
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onBackPressed() {
        // 返回键优先收起输入键盘
        if (mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pixel shift applied in onShow (negative when the layout moves up) and undone in onDismiss; 0
     * until the keyboard first covers the layout.
     */
    private int keyboardOffset = 0;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_next) {
            // Checks run in this order: plate, model, body colour, plate colour; the first failure
            // shows a toast and stops.
            String text = mInPut.getNumber();
            if (text.length() < 7) {
                ToastUtil.show("车牌输入错误");
                return;
            }
            String type = mEtType.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                ToastUtil.show("请输入车型");

                return;
            }
            String color = mEtColor.getText().toString().trim();
            if (TextUtils.isEmpty(color)) {
                ToastUtil.show("请输入车辆颜色");

                return;
            }
            if (TextUtils.isEmpty(mCardColor)) {
                ToastUtil.show("请输入车牌颜色");
                return;
            }
            //判断是否有网络

            if (Futil.isNetworkConnected()) {

                // Resets the retry guard so each click gets its own single token retry.
                mTokenRetried = false;
                getSave_Token();
            } else {
                ToastUtil.show("请检查网络");
            }

        }
    }

    /**
     * 获取save_token令牌
     */
    private void getSave_Token() {
        // Passes mHandler so the token reply is handled by the callback set up in onCreate.
        Futil.getSave_Token(mHandler, this);
    }

    /**
     * Goes through onBackPressed, so an open plate keyboard closes first instead of the screen.
     */
    public void onfinsh(View view) {
        onBackPressed();
    }
}
