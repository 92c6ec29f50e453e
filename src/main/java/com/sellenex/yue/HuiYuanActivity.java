/*
 * Shows the signed-in member's avatar and nickname from shared preferences, fetches member details
 * from the server, and fills a rank text, a reward text and a two-column grid of levels. Each time
 * the screen resumes, onResume empties the grid, sends the request through Futil.xutils with
 * mHandler and code -41, and shows the modal dialog. The handler closes that dialog when the reply
 * arrives. On state "1" it parses the JSON with Gson and refills mList, the list the adapter
 * reads. Tapping a grid cell shows that level's name as a toast.
 */
package com.sellenex.yue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.adapter.HuiYuanRecyclerViewAdapter;
import com.sellenex.yue.bean.HuiYuanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HuiYuanActivity extends AppCompatActivity implements HuiYuanRecyclerViewAdapter.ItemClick{

    private Context mContext;
    private ImageView mFinsh;
    private RecyclerView mViewList;
    private HuiYuanRecyclerViewAdapter mAdapter;
    private List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList;
    private ImageView mViewTouXiang;
    private TextView mViewName;
    private TextView mViewXiangQing;
    private MyDialog mMyDialog;
    private Gson mGson;
    private ImageOptions mOptions;
    private TextView mViewJiZhi;
    /**
     * This handler is built with the no-argument constructor while the activity is created, so it
     * runs on the main looper and can touch views directly; replies are told apart only by
     * msg.what.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what ==-41){
                // The dialog is dismissed before the state check, so a failed reply still closes
                // the dialog opened in onResume but leaves the grid empty.
                mMyDialog.dismiss();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Only state "1" counts as success; any other value, or a missing key
                    // (optString gives ""), stops here.
                    if (!"1".equals(jsonObject.optString("state"))) {
                        return;
                    }
                String s = jsonObject.toString();
                    HuiYuanBean huiYuanBean = mGson.fromJson(s, HuiYuanBean.class);
                    HuiYuanBean.ReturnDataBean dataBean = huiYuanBean.getReturn_data();
                    String rank = dataBean.getRank();
                    mViewXiangQing.setText(rank);
                    String member_reward = dataBean.getMember_reward();
                    mViewJiZhi.setText(member_reward);
                    List<HuiYuanBean.ReturnDataBean.MemberLevelBean> rankList = dataBean.getMember_level();
                    // The selection flag is cleared on every level before the list is handed to
                    // the adapter.
                    for (int i = 0; i < rankList.size(); i++) {
                        HuiYuanBean.ReturnDataBean.MemberLevelBean memberLevelBean = rankList.get(i);
                        memberLevelBean.setSelect(false);
                    }
                    // Each reply replaces the list, so overlapping replies leave no duplicates.
                    mList.clear();
                    mList.addAll(rankList);
                    mAdapter.notifyDataSetChanged();

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yuan);
        mContext=this;
        // RGB_565 stores 2 bytes per pixel instead of 4; the same drawable is shown while loading
        // and when loading fails.
        mOptions=new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        // The dialog and Gson must exist before onResume, which runs after onCreate and uses both.
        mMyDialog = DialogUtils.GetDialog(mContext);
        mGson = new Gson();
        // initView creates mList, which setData then passes to the adapter, so this order must
        // stay.
        initView();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the profile here rather than in onCreate refreshes the avatar and name every
        // time the screen comes back to the foreground.
        String touxiang = SharedPreUtils.getString("avatar", "", mContext);
        x.image().bind(mViewTouXiang,touxiang,mOptions);
        String name = SharedPreUtils.getString("nick_name", "", mContext);
        mViewName.setText(name);
        // The grid is emptied before the request so old levels are not shown while the new reply
        // is pending.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        xutils();
        mMyDialog.show();
    }

    /**
     * The request map gets "ml_api", "user", "home" through Encrypt.setMap, then the member id and
     * session key from shared preferences, each defaulting to "" when absent; the reply reaches
     * mHandler tagged -41.
     */
    public void xutils() {
        HashMap<String, String> hashMap = new HashMap<>();
        Encrypt.setMap(hashMap, "ml_api", "user", "home");
        String user_id = SharedPreUtils.getString("member_id", "", mContext);
        hashMap.put("user_id",user_id);
        String saveToken = SharedPreUtils.getString("session_key", "", mContext);
        hashMap.put("session_key",saveToken);
        Futil.xutils("https://v4.api.example/", hashMap, mHandler, -41);
    }

    private void setData() {
        mAdapter = new HuiYuanRecyclerViewAdapter(mContext, mList, this);
        mViewList.setAdapter(mAdapter);
        mViewList.setNestedScrollingEnabled(false);
        // The grid has two columns, and auto-measure lets it take its content's height while
        // nested scrolling is off.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setAutoMeasureEnabled(true);
        mViewList.setLayoutManager(layoutManager);
    }

    private void initView() {
        mList = new ArrayList<>();
        mViewTouXiang = getViewById(R.id.img_icon);
        mViewName = getViewById(R.id.tv_name);
        mViewXiangQing = getViewById(R.id.xiangqing);
        mViewList = getViewById(R.id.rcl_xuan);
        mViewJiZhi = getViewById(R.id.tv_jizhi);
        mFinsh = getViewById(R.id.back);
        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuiYuanActivity.this.finish();
            }
        });
        getViewById(R.id.buttn_sheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * The cast is unchecked, so the type at the call site picks T, and a wrong type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * pos indexes mList directly, so it must be a position within the list as it currently stands.
     */
    @Override
    public void clickPos(int pos) {
       ToastUtil.show(mList.get(pos).getName());
    }
}
