/*
 * Shows a paged, pull-to-refresh list of repair orders filtered by a status from the fragment
 * arguments, and lets the user cancel, delete, pay for, open or phone about an order. Every
 * network reply comes back to one Handler and is routed by its what code: -59 for list pages, -72
 * for cancel, -218 for delete and -10000 for a save token. Cancel and delete take two steps: the
 * user action stores the row in mPos and the kind in mFlag and asks for a save token, then the
 * -10000 case sends the cancel or delete request for mRepairbills.get(mPos). The list, its adapter
 * and the page counter start_num2 are shared by the refresh listener and the handler, which reads
 * start_num2 to decide whether a page replaces or extends the list.
 */
package com.sellenex.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.PraseAdapter2;
import com.sellenex.bean.BaoXiuBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.YanshouActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-button callback target through ZhuangTaiClick, and as the click
 * listener for the reason rows and submit button of the cancel-reason view.
 */
public class BaoXiuListFragment extends Fragment implements PraseAdapter2.ZhuangTaiClick, View.OnClickListener{

    private Context mContext;
    private View mView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MyDialog mMyDialog;

    private String mParam1;
    private String mParam2;
    private PullToRefreshListView mListView;
    private LinearLayout mMisi;
    /**
     * Zero-based page index. Each list request asks for 15 items from offset start_num2*15, so
     * page 2 starts at item 30.
     */
    private int start_num2;


    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll,
     * remove, setter) and each change is followed by notifyDataSetChanged.
     */
    private List<BaoXiuBean.ReturnDataBean.RepairDataBean> mRepairbills;
    private PraseAdapter2 adapter ;

    private Handler mHandler = new Handler(){
        // Holds only the latest reply; each case overwrites it before reading.
        private JSONObject mObj = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // State "1" hides the empty view and appends the parsed rows, clearing first when
                // start_num2 is 0 so a pull-down replaces the list. Any other state on page 0
                // empties the list and shows the empty view; on a later page it only shows a toast
                // and keeps the rows.
                case -59://报修列表
                    mMyDialog.dismiss();
                    mListView.onRefreshComplete();
                    mObj = (JSONObject) msg.obj;
                    if (mObj.optString("state").equals("1")){
                        mMisi.setVisibility(View.GONE);
                        if (start_num2 == 0){
                            mRepairbills.clear();
                        }
                        BaoXiuBean bean = BaoXiuBean.objectFromData(mObj.toString());
                        List<BaoXiuBean.ReturnDataBean.RepairDataBean> repair_data = bean.getReturn_data().getRepair_data();
                        mRepairbills.addAll(repair_data);
                        adapter.notifyDataSetChanged();
                    }else {
                        if (start_num2 == 0){
                            mRepairbills.clear();
                            adapter.notifyDataSetChanged();
                            mMisi.setVisibility(View.VISIBLE);
                        }else {
                            ToastUtil.show("没有更多数据了");
                        }
                    }
                    break;
                // The token reply. mFlag picks the request: true sends the cancel through xutils,
                // false sends the delete through xutils1, both for the row saved in mPos. State
                // "4" asks for a token again, and mPos and mFlag stay set, so the retry targets
                // the same row.
                case -10000:
                    mObj = (JSONObject) msg.obj;
                    try {
                       if ( mObj.getString("state").equals("1")){
                           JSONObject return_data = mObj.getJSONObject("return_data");
                           String save_token = return_data.getString("save_token");
                           if (mFlag){
                               xutils(mRepairbills.get(mPos).getRepair_id(),save_token);
                           }else {
                               xutils1(mRepairbills.get(mPos).getRepair_id(),save_token);
                           }
                       }else if (mObj.getString("state").equals("4")) {
                           Futil.getSave_Token(mHandler, mContext);
                       }else {
                           // Any other state sends nothing, so the dialog closes and the reply shows.
                           mMyDialog.dismiss();
                           ToastUtil.show(mObj.optString("return_data"));
                       }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Cancel reply. When mParam2 is "0" the row stays and only its status text
                // changes; otherwise the row leaves the list. The loading dialog is dismissed
                // whatever the state, unless reading the state throws.
                case -72://取消报修
                    mObj = (JSONObject) msg.obj;
                    try {
                        if (mObj.getString("state").equals("1")){
                            if (mParam2.equals("0")){
                                mRepairbills.get(mPos).setRepair_status("已取消");
                                adapter.notifyDataSetChanged();
                            }else {
                                mRepairbills.remove(mPos);
                                adapter.notifyDataSetChanged();
                            }
                        }else if (mObj.getString("state").equals("4")){
                            Futil.getSave_Token(mHandler, mContext);
                        }else if (mObj.optString("state").equals("0")){
                            ToastUtil.show(mObj.optString("return_data"));
                        }
                        mMyDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Delete reply; state "1" drops the row at mPos, and the other states follow the
                // same token-retry and toast rules as the cancel reply.
                case -218://订单删除
                    mObj = (JSONObject) msg.obj;
                    try {
                        if (mObj.getString("state").equals("1")){
                            mRepairbills.remove(mPos);
                            adapter.notifyDataSetChanged();
                        }else if (mObj.getString("state").equals("4")){
                            Futil.getSave_Token(mHandler, mContext);
                        }else if (mObj.optString("state").equals("0")){
                            ToastUtil.show(mObj.optString("return_data"));
                        }
                        mMyDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    public BaoXiuListFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is sent as the repair[repair_status] filter of every list request; param2 equal to
     * "0" makes the list load as soon as the view is made, and keeps cancelled rows visible.
     */
    public static BaoXiuListFragment newInstance(String param1, String param2) {
        BaoXiuListFragment fragment = new BaoXiuListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ContentValues", "onCreate: zhixingle");
        // Both parameters come only from the Bundle that newInstance builds.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * mView is null until onCreateView has run, so a visibility change before that does nothing;
     * afterwards, becoming visible puts the list into its refreshing state.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mView != null && isVisibleToUser){
            mListView.setRefreshing();
        }
    }

    private View mCenlecView;
    private EditText mLiyou;
    private CheckBox mJiageCheck, mBuXiangCheck, mQiTaCheck;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getContext();
        mView = inflater.inflate(R.layout.activity_view, container, false);
        // The cancel-reason view is inflated with each view of the fragment and reused as the
        // content of the dialog, which is built again for it.
        mCenlecView = LayoutInflater.from(mContext).inflate(R.layout.baoxiu_cancel, null);
        menuWindow = null;
        mLiyou = mCenlecView.findViewById(R.id.liyou);
        mCenlecView.findViewById(R.id.rl_jiage).setOnClickListener(this);
        mCenlecView.findViewById(R.id.rl_buxiang).setOnClickListener(this);
        mCenlecView.findViewById(R.id.rl_qita).setOnClickListener(this);
        mJiageCheck = mCenlecView.findViewById(R.id.jiage_check);
        mBuXiangCheck = mCenlecView.findViewById(R.id.buxiang_check);
        mQiTaCheck = mCenlecView.findViewById(R.id.qita_check);
        mCenlecView.findViewById(R.id.tijiao).setOnClickListener(this);
        // The loading dialog ignores outside touches, so it stays up until a reply case or an
        // offline branch dismisses it.
        mMyDialog = DialogUtils.GetDialog(mContext);
        mMyDialog.setCanceledOnTouchOutside(false);


        mRepairbills = new ArrayList<>();
        mMisi = mView.findViewById(R.id.ll_misi);
        mListView = mView.findViewById(R.id.listView);

        // BOTH enables pulling down to reload page 0 and pulling up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PraseAdapter2(mRepairbills,getActivity());
        adapter.setDingDanOnClick(this);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the -59 case clear the list before adding the first page.
                start_num2 = 0;
                xutils1();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the offline branch of xutils1() takes
                // it back.
                start_num2++;
                xutils1();
            }
        });

        // Only lists built with param2 "0" load here; the others wait for setUserVisibleHint to
        // start a refresh.
        if (mParam2.equals("0")){
            start_num2 =0;
            mMyDialog.show();
            xutils1();
        }

        return mView;
    }


    /**
     * Builds and sends one list-page request for the current start_num2, and its reply arrives as
     * -59. The room id comes from the first stored Community; if reading them throws SQLException
     * the room field is left out and the request still goes out.
     */
    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id","",mContext));
            map.put("session_key", SharedPreUtils.getString("session_key","",mContext));
            try {
                List<Community> calls = CommunitDao.getInstance(mContext).getCalls();
                Community community = calls.get(0);
                map.put("repair[room_id]",community.getRoom_id());
            } catch (SQLException e) {
            }
            map.put("repair[repair_status]",mParam1);
            // Offset and page size go as strings: page 3 sends start_num "45" with per_pager_nums
            // "15".
            map.put("start_num",start_num2*15+"");
            map.put("per_pager_nums","15");
            // Encrypt.setMap is given the map and three route strings before the map is sent.
            Encrypt.setMap(map, "ml_api", "repair", "repair_list");
            Futil.xutils("https://v4.api.example/", map, mHandler, -59);
        } else {
            // No request goes out: the page that was not loaded is given back, and the loading
            // dialog and the pull indicator close.
            if (start_num2 > 0) {
                start_num2--;
            }
            mMyDialog.dismiss();
            mListView.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    public void showPopwindow(View view)
    {

        // The dialog is built once for the cancel-reason view and reused. Its width is 85% of the
        // display width, so 1080 px gives 918.
        if (menuWindow == null)
        {
            menuWindow = new Dialog(mContext, R.style.rectangleDialog);
            menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
            menuWindow.setContentView(view);

            Window dialogWindow = menuWindow.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int height = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // The width is set only when the dialog is first built; the height follows the
            // content.
            lp.width = (int) (height*0.85); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);

        }

        menuWindow.show();
    }
    /**
     * Row index that the pending cancel or delete acts on, read again when the token reply
     * arrives.
     */
    private int mPos;
    /**
     * true routes the next token reply to cancel, false to delete.
     */
    private boolean mFlag;
    /**
     * Cancel-reason dialog, created lazily by showPopwindow and set back to null whenever the view
     * is made again.
     */
    private Dialog menuWindow;
    /**
     * Saves the row and clears all three reason boxes so an earlier choice does not carry over;
     * the typed reason text in mLiyou is kept.
     */
    @Override
    public void quxiaoOnClick(int pos) {
        mPos = pos;
        mJiageCheck.setChecked(false);
        mBuXiangCheck.setChecked(false);
        mQiTaCheck.setChecked(false);
        showPopwindow(mCenlecView);
    }

    /**
     * An empty number or one that fails StringUtil.checkPhoneNum ends with a toast; otherwise a
     * confirm dialog offers to call.
     */
    @Override
    public void lianxishifuOnClick(int pos) {
        String repair_master_phone = mRepairbills.get(pos).getRepaird().getRepair_master_phone();
        if (TextUtils.isEmpty(repair_master_phone)){
            ToastUtil.show("暂无联系电话");
            return;
        }else if (!StringUtil.checkPhoneNum(repair_master_phone)){
            ToastUtil.show("手机号错误!");
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("是否拨打:" + repair_master_phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The number is read again from the list at the time of the tap rather
                        // than from the value checked above.
                        Uri data = Uri.parse("tel:" + mRepairbills.get(pos).getRepaird().getRepair_master_phone());
                        Intent intent = new Intent(Intent.ACTION_CALL,data);
                        // ACTION_CALL needs the CALL_PHONE permission at run time; without it the
                        // permission dialog, created once and reused afterwards, is shown and no
                        // call starts.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            if (dialogPermission == null){
                                dialogPermission = new DialogPermission(mContext);
                                dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                                dialogPermission.showDialog2();
                            }else {
                                dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                                dialogPermission.showDialog2();
                            }
                            return;
                        }
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private DialogPermission dialogPermission;
    /**
     * Opens the acceptance screen with the repair id and owner cost, then finishes the host
     * activity, so going back does not return to this list.
     */
    @Override
    public void yanshoufukuanOnClick(int pos) {
        startActivity(new Intent(mContext, YanshouActivity.class)
                .putExtra("repair_id",mRepairbills.get(pos).getRepair_id())
                .putExtra("price",mRepairbills.get(pos).getRepaird().getOwner_cost()));
        getActivity().finish();
    }

    /**
     * mPos and mFlag are set only when the user confirms, so dismissing the dialog leaves any
     * pending values untouched; false makes the token reply send the delete.
     */
    @Override
    public void shanchuOnClick(int pos) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPos = pos;
                        mFlag = false;
                        Futil.getSave_Token(mHandler, mContext);
                        dialog.dismiss();
                        mMyDialog.show();
                    }
                })
                .setTitle("确认删除订单")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the detail screen, passing only the repair id of the tapped row.
     */
    @Override
    public void itemOnClick(int pos) {
        Intent intent = new Intent(mContext, RepairInfoActivity1.class);
        intent.putExtra("repair_id",mRepairbills.get(pos).getRepair_id());
        startActivity(intent);
    }

    /**
     * The three reason rows behave as one radio group: each tap checks its own box and unchecks
     * the other two.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_jiage:
                mJiageCheck.setChecked(true);
                mBuXiangCheck.setChecked(false);
                mQiTaCheck.setChecked(false);
                break;
            case R.id.rl_buxiang:
                mJiageCheck.setChecked(false);
                mBuXiangCheck.setChecked(true);
                mQiTaCheck.setChecked(false);
                break;
            case R.id.rl_qita:
                mJiageCheck.setChecked(false);
                mBuXiangCheck.setChecked(false);
                mQiTaCheck.setChecked(true);
                break;
            // Submit needs a checked box; the chosen label starts the reason and the trimmed free
            // text is appended. With the last box the label is empty, so the text alone must be
            // non-empty: the first box with text "abc" sends its label followed by "abc".
            case R.id.tijiao:
                if (!mJiageCheck.isChecked() && !mBuXiangCheck.isChecked() && !mQiTaCheck.isChecked()){
                    ToastUtil.show("请选择取消原因");
                    return;
                }
                // The three checks run in order, but the row handlers keep at most one box
                // checked, so only one assignment applies.
                if (mJiageCheck.isChecked()){
                    reason = "价格太高";
                }
                if (mBuXiangCheck.isChecked()){
                    reason = "不想维修了";
                }
                if (mQiTaCheck.isChecked()){
                    reason = "";
                }
                reason +=  mLiyou.getText().toString().trim();
                if (TextUtils.isEmpty(reason)){
                    ToastUtil.show("请填写取消原因");
                    return;
                }
                // After a token is requested, mFlag true sends the token reply to the cancel
                // request, and the reason dialog gives way to the loading dialog.
                Futil.getSave_Token(mHandler, mContext);
                mFlag = true;
                menuWindow.dismiss();
                mMyDialog.show();

                break;
        }
    }

    /**
     * Set by the submit branch of onClick and read by xutils when the cancel request is built.
     */
    private String reason;
    /**
     * Sends the cancel request for one repair using the save token and the reason; its reply
     * arrives as -72. When offline only the loading dialog closes, and mPos and mFlag stay set.
     */
    public void xutils(String repair_id,String save_token) {
        if (Futil.isNetworkConnected()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id","",mContext));
            map.put("session_key", SharedPreUtils.getString("session_key","",mContext));
            map.put("save_token", save_token);
            map.put("clrepair[repair_id]", repair_id);
            map.put("clrepair[cancel_reason]", reason);
            Encrypt.setMap(map, "ml_api", "repair", "repair_cancel");
            Futil.xutils("https://v4.api.example/", map, mHandler, -72);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the delete request for one repair using the save token; its reply arrives as -218.
     * Unlike the no-argument xutils1(), it does not touch start_num2 or the list.
     */
    public void xutils1(String repair_id,String save_token) {
        if (Futil.isNetworkConnected()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id","",mContext));
            map.put("session_key", SharedPreUtils.getString("session_key","",mContext));
            map.put("save_token", save_token);
            map.put("repair_id", repair_id);
            Encrypt.setMap(map, "ml_api", "repair", "repair_del");
            Futil.xutils("https://v4.api.example/", map, mHandler, -218);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }
}
