/*
 * Collects an after-sale request for one order item and uploads it together with up to three
 * chosen photos. onCreate builds the image-picker config, initView binds the views and the photo
 * grid, and setData reads the order extras and wires three spinners whose selections fill mS,
 * mTvState and mTvBecause. Pressing submit checks those fields, then getSave asks Encrypt for a
 * save token. The handler's -10000 branch passes that token to xutils, which posts the form and
 * the files, and the -186 branch reports the reply and finishes with the list position as result.
 * mStrings and Constant.imageList hold the same chosen paths and are changed together.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.adapter.SelectImageRecyclerViewAdapter;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BigImg2;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TuiShopActivity extends AppCompatActivity implements SetClicklistener{
    private RelativeLayout mJinE;
    private ImageView mFinsh;
    private static final String TAG = "qingqiu";
    private Dialog selectDialog;
    private AlertDialog mAlertDialog;
    private Spinner mSpinner;
    private EditText mLiYou;
    private TextView mTV_Money;
    private String mJine;
    private int mFlag;
    private RelativeLayout mTiJiao;
    private Spinner mState;
    private RelativeLayout mHuoWuZhuangTai;
    private ArrayAdapter mArrayAdapter;
    private int mPos;
    private ArrayAdapter<CharSequence> mFromResource;
    private RecyclerView mImages;
    private SelectImageRecyclerViewAdapter mAdapter;
    private MyDialog mMyDialog;
    private Context context;
    private String mS;
    private String mGoods_id;
    private String mSeller_id;
    private String mTvState;
    private String mTvBecause;
    private String mTrim;
    private String mOrder_id;
    private RelativeLayout mRL_JINE;
    private ArrayList<String> mStrings;
    private ImgSelConfig mConfig;
    private Context mContext;
    private ArrayAdapter<CharSequence> mSpnnerBecause;
    private Spinner mBecause;
    /**
     * Receives both asynchronous replies on the main thread. Both branches cast msg.obj to
     * JSONObject, so anything posting these codes must send that type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the upload sent by xutils. States "1" and "0" both return RESULT_OK
                // with pos so the caller can update that row. On "4" a fresh token is fetched and
                // the whole upload is sent again; the progress dialog was already dismissed above,
                // so that retry runs without it.
                case -186:
                    mMyDialog.dismiss();
                    JSONObject jb = (JSONObject) msg.obj;
                    String rbdate = jb.optString("state");
                    if (rbdate.equals("1")) {
                        ToastUtil.show(jb.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos", mPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if(rbdate.equals("0")){
                        ToastUtil.show(jb.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos", mPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if (rbdate.equals("4")) {
                        getSave();
                    }else {
                        ToastUtil.show(jb.optString("return_data"));
                    }

                    break;
                case -10000:
                    // 拿到 save_token 后再提交售后申请
                    JSONObject jb2 = (JSONObject) msg.obj;
                    String state2 = jb2.optString("state");
                    // Only state "4" retries. Any other state closes the progress dialog and submits nothing.
                    if (state2.equals("1")) {
                        JSONObject optJSONObject = jb2.optJSONObject("return_data");
                        String  save_token = optJSONObject.optString("save_token");
                        xutils(save_token);
                    } else if (state2.equals("4")) {
                        getSave();
                    } else {
                        mMyDialog.dismiss();
                        ToastUtil.show(jb2.optString("return_data"));
                    }

                    break;

            }
        }
    };
    /**
     * Lets the image picker draw its thumbnails through Glide, cropped to fill each cell.
     */
    private ImageLoader mLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_shop);
        context=this;
        mContext=this;
        // Kept in a field so that clicklistenner can reopen the picker with the same settings;
        // maxNum(3) caps how many photos one picker session returns.
        mConfig = new ImgSelConfig.Builder(this, mLoader)
                // 记住已选图片
                .rememberSelected(true)
                // 状态栏颜色
                .statusBarColor(getResources().getColor(R.color.meilin))
                // 返回图标
                .backResId(R.drawable.ios1x09)
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                // 按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 显示拍照
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(3)
                // 多选
                .multiSelect(true)
                // TitleBar背景色
                .titleBgColor(getResources().getColor(R.color.meilin))
                // 不裁剪
                .needCrop(false)

                .build();


        // initView must run before setData, because setData writes to the views and spinners that
        // initView looks up.
        initView();
        setData();
    }
    /**
     * Reused on every submission: xutils clears it and rebuilds one File per path in mStrings, so
     * an empty selection uploads no files.
     */
    private List<File> mFutils=new ArrayList<>();
    /**
     * Requests a save token without waiting for it. The reply arrives in mHandler as what -10000,
     * and that branch then calls xutils. Called from submit and from both state "4" retry
     * branches.
     */
    private void getSave() {
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString,mHandler,-10000);
    }

    /**
     * Sends the request as form fields plus image files, and the reply comes back to mHandler as
     * what -186. It reads only fields that the spinners and the submit click set, so it expects
     * the submit checks to have passed.
     */
    public void xutils(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "shop", "refund_submit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // mS is the selected service-type text itself, not a spinner index.
            map.put("ref[type]", mS);
            map.put("ref[good_ids]", mGoods_id);
            map.put("ref[order_id]", mOrder_id);

            map.put("ref[mch_id]", mSeller_id);

            map.put("ref[remarks]", mTrim+"");
            // Read from the TextView rather than from mJine, so the amount the service-type
            // listener last displayed is the one sent.
            map.put("ref[amount]", mTV_Money.getText().toString().trim());
            map.put("ref[goods_status]", mTvState);

            map.put("ref[refund_reason]", mTvBecause);
            map.put("save_token", save_token);

            mFutils.clear();
            for (int a=0;a<mStrings.size();a++){
                mFutils.add(new File(mStrings.get(a)));
            }
            map.toString();
            Log.d(TAG, "xutils: ");
            Futil.xutilsFile1("https://v4.api.example/", "images", mFutils, map, mHandler, -186);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Reads the launch extras: the jine amount, flag (0 for return or exchange, 1 for refund only,
     * -1 if absent), the ids, and pos, which is the caller's list position and is echoed back on
     * success.
     */
    private void setData() {
        Intent intent = getIntent();
        mJine = intent.getStringExtra("jine");
        mFlag = intent.getIntExtra("flag",-1);
        mGoods_id = intent.getStringExtra("goods_id");
        mSeller_id = intent.getStringExtra("seller_id");
        mOrder_id = intent.getStringExtra("order_id");
        mPos = intent.getIntExtra("pos",-1);
        mTV_Money.setText(mJine);

        mSpnnerBecause = ArrayAdapter.createFromResource(this, R.array.shop_yuanyin, R.layout.spinner_item);
        mSpnnerBecause.setDropDownViewResource(R.layout.spinner_item_drow);
        mBecause.setAdapter(mSpnnerBecause);
        mBecause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks the text up by position in the same array that backs this adapter, so the
                // indexes line up.
                String[] resources = getResources().getStringArray(R.array.shop_yuanyin);
                mTvBecause = resources[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only flags 0 and 1 pick an array for the service-type spinner.
        int resType=0;
        if(mFlag==0){//退换货售后
            resType=R.array.shop_tuihuan;
        }else if(mFlag==1){//仅退款售后
            resType=R.array.shop_jintui;
        }
         mArrayAdapter = ArrayAdapter.createFromResource(this, resType, R.layout.spinner_item);
        mArrayAdapter.setDropDownViewResource(R.layout.spinner_item_drow);

            mFromResource = ArrayAdapter.createFromResource(this, R.array.shop_state, R.layout.spinner_item);
        mFromResource.setDropDownViewResource(R.layout.spinner_item_drow);
        mState.setAdapter(mFromResource);
        mState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] resources = getResources().getStringArray(R.array.shop_state);
                mTvState = resources[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner.setAdapter(mArrayAdapter);

        // Keeps the form consistent with the chosen service type. It hides or shows the
        // goods-status row and the amount row, resets mState to its first entry, and presets
        // mTvState so that the status check on submit either passes or asks for a choice.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String[] resources11;
                // Must pick the same array as resType above, or position would index a different
                // list from the one shown.
                if(mFlag==0){
                    resources11 = getResources().getStringArray(R.array.shop_tuihuan);
                }else{
                    resources11 = getResources().getStringArray(R.array.shop_jintui);
                }

                mS = resources11[position];
                switch (mS){
                    case "请选择":
                        if(mFlag==0){
                            mHuoWuZhuangTai.setVisibility(View.GONE);
                            // While the status row is hidden a fixed value is preset, so the
                            // goods-status check on submit does not block.
                            mTvState="已收到货";
                        }else{
                            mHuoWuZhuangTai.setVisibility(View.VISIBLE);
                            mState.setSelection(0);
                            mTvState="请选择";
                        }

                        break;
                    case "换货":
                        mHuoWuZhuangTai.setVisibility(View.GONE);
                        mState.setSelection(0);
                        mTvState="已收到货";
                        mRL_JINE.setVisibility(View.GONE);
                        // An exchange carries no refund, so the amount shown and later sent
                        // becomes 0.00; choosing 退货退款 restores the jine extra.
                        mTV_Money.setText("0.00");
                        break;
                    case "仅退款":
                        // Resets only when the row was hidden, so choosing this type again keeps a
                        // status the user already picked.
                        if(mHuoWuZhuangTai.getVisibility()==View.GONE){
                            mHuoWuZhuangTai.setVisibility(View.VISIBLE);
                            mState.setSelection(0);
                            mTvState="请选择";

                        }

                        break;
                    case "退货退款":
                        mHuoWuZhuangTai.setVisibility(View.GONE);
                        mState.setSelection(0);
                        mTvState="已收到货";
                        mRL_JINE.setVisibility(View.VISIBLE);
                        mTV_Money.setText(mJine);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });

        // Spinner selection callbacks arrive later, from layout, so these fields are set directly
        // here to hold until the listeners run.
        if(mFlag==0){
            mSpinner.setSelection(0);
          mHuoWuZhuangTai.setVisibility(View.GONE);
          mTvState="已收到货";
            mS="请选择";
            mState.setSelection(0);
        }else if(mFlag==1){
            // Refund-only locks the type spinner on index 1, so the user cannot change the service
            // type.
            mSpinner.setSelection(1);
            mSpinner.setEnabled(false);
            mS="仅退款";
            mState.setSelection(0);
            mTvState="未收到货";
        }
        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks the three selections against the placeholder "请选择". Each failed check shows a
        // toast and returns before any request is made.
        mTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrim="";
                mTrim = mLiYou.getText().toString().trim();
                if (mS.equals("请选择")){
                    ToastUtil.show("请选择服务类型");
                    return;
                }
                if (mTvState.equals("请选择")){
                    ToastUtil.show("请选择货物状态");
                    return;
                }
                if (mTvBecause.equals("请选择")){
                    ToastUtil.show("退款原因");
                    return;
                }
                // Submission itself happens only after the token arrives. The progress dialog
                // stays up until the -186 reply or a failed token reply.
                getSave();
                mMyDialog.show();
            }
        });

    }
    /**
     * All three selections start as the placeholder, so submit is refused until the spinner
     * listeners or setData replace them.
     */
    private void initView() {
        mS="请选择";
        mTvState="请选择";
        mTvBecause="请选择";
        mMyDialog = DialogUtils.GetDialog(context);
        mRL_JINE = (RelativeLayout) getViewById(R.id.jine);
        mSpinner = (Spinner) getViewById(R.id.sp_xuan);
        mFinsh = (ImageView) getViewById(R.id.back);
        mJinE = (RelativeLayout) getViewById(R.id.jine);
        mLiYou = (EditText) getViewById(R.id.liyou);
        mTV_Money = (TextView) getViewById(R.id.tv_money);
        mTiJiao = (RelativeLayout) getViewById(R.id.tijiao);
        mHuoWuZhuangTai = (RelativeLayout) getViewById(R.id.rl_huowuzhaungtai);
        mState = (Spinner) getViewById(R.id.sp_state);
        mBecause = (Spinner) getViewById(R.id.sp_because);
        // The image grid's id comes from another library's R class.
        mImages = (RecyclerView) getViewById(com.lzy.widget.R.id.image);

        // Four columns. The adapter receives mStrings itself, so changes to that list appear after
        // notifyDataSetChanged.
        GridLayoutManager l = new GridLayoutManager(context,4);
        l.setAutoMeasureEnabled(true);
        mImages.setLayoutManager(l);
        mImages.setFocusable(false);

        mStrings = new ArrayList<>();
        mAdapter = new SelectImageRecyclerViewAdapter(context, mStrings, this);
        mImages.setAdapter(mAdapter);
    }
    /**
     * Generic cast helper; a wrong target type fails with ClassCastException at the assignment.
     */
    private <T extends View> T getViewById(int id) {
        return (T) this.findViewById(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code clicklistenner uses to open the picker. The result replaces both
        // lists rather than appending to them, so they stay index-aligned for deletion.
        if (resultCode == RESULT_OK && requestCode == 101) {
            mStrings.clear();
            Constant.imageList.clear();
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            Constant.imageList.addAll(pathList);
            mStrings.addAll(pathList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Constant.imageList is a static field that outlives this activity, so it is emptied here
        // to keep these picks out of the next screen that uses it.
        Constant.imageList.clear();
        super.onDestroy();
    }
    @Override
    public void clicklistenner(int position) {
        //上传图片
        if (position == mStrings.size()) {
            // The adapter reports the slot after the last photo as position mStrings.size(). That
            // slot opens a bottom sheet of choices.
            selectDialog = new Dialog(context, R.style.pn_dialog);
            selectDialog.setContentView(R.layout.dialog_no3);
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.setCancelable(true);
            Window Window = selectDialog.getWindow();
            WindowManager.LayoutParams lp = Window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Window.setAttributes(lp);
            Window.setGravity(Gravity.BOTTOM);
            TextView tv1 = selectDialog.findViewById(R.id.tv_nei_bottem1);
            tv1.setText("拍照");
            TextView tv2 = selectDialog.findViewById(R.id.tv_nei_bottem2);
            tv2.setText("上传图片");
            selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new pick replaces the whole selection in onActivityResult.
                    mConfig.multiSelect = true;
                    ImgSelActivity.startActivity(TuiShopActivity.this, mConfig, 101);
                    selectDialog.dismiss();
                }
            });

            selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectDialog.dismiss();
                }
            });


            selectDialog.show();
        } else {
            // Tapping an existing photo opens the full-screen viewer at that index, with the whole
            // path list.
            Intent MlIntent = new Intent(mContext, BigImg2.class);
            MlIntent.putExtra("select", position);
            MlIntent.putStringArrayListExtra("list", mStrings);
            mContext.startActivity(MlIntent);

        }

    }

    @Override
    public boolean longclicklistenner(final int position) {
        // The add slot cannot be deleted; returning false leaves that long press unconsumed.
        if (position == mStrings.size()) {
            return false;
        }
        // 每次重建，确保删除的是当前长按的图片
        mAlertDialog = new AlertDialog.Builder(context).setMessage("是否删除?").setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removes the same index from both lists, which depends on the two lists keeping
                // the same order.
                mStrings.remove(position);
                Constant.imageList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }).setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        mAlertDialog.show();
        return true;
    }
}
