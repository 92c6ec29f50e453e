/*
 * Shows a merchant's detail page: banner and icon images, business hours, rating, notice,
 * introduction, address, name, customer comments and a call button. onCreateView inflates once,
 * then initView binds the views and the comment adapter, and getData requests get_mch_info. The
 * reply arrives on the handler with what -101. The handler parses it into JiaZhengPingJiaBean,
 * fills the views and keeps the return data in the data field. onClick reads that field for the
 * phone number, so the call button does nothing until the reply has been handled.
 */
package com.sellenex.wuye.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.adapter.PingLunRecyclerviewAdapter1;
import com.sellenex.bean.JiaZhengPingJiaBean;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.PopupWindowPropertyShangKeFu;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXiuStoreDetailFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Context context;
    private Gson gson;
    public MyDialog dialog;
    private String mSellerId;
    private ImageView mXiangImg;
    private LinearLayout mLLPingLun;
    private RecyclerView mPingLun;
    private ImageView mBanner;

    private ImageView mJingPinShangPin;
    private SimpleRatingBar mStar;
    private TextView mTime;
    private ChatUserDao mChatUserDao;
    private PopupWindowPropertyShangKeFu propertyKeFu;
    private boolean isFavour = false;
    private int prePointItem = 0;
    /**
     * This is the list object handed to PingLunRecyclerviewAdapter1, so the handler refills it in
     * place rather than reassigning it.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mComment_comment = new ArrayList<>();
    private PingLunRecyclerviewAdapter1 mPingLunRecyclerviewAdapter;
    private DialogPermission dialogPermission;
    private DialogOneTitle oneTitle;

    private List<ShangBean> mKefu_josn;
    /**
     * Null until a successful -101 reply. onClick checks it before offering a call.
     */
    private JiaZhengPingJiaBean.ReturnDataBean data;
    private TextView shop_notice_title;
    private TextView tv_shopIntro;
    private TextView tv_shop_address;
    private TextView shop_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle holding "sellerId". The value is
        // sent as mch_id.
        mSellerId = bundle.getString("sellerId");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across onCreateView calls, so initView and the request run once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_detail,container,false);
            mChatUserDao = ChatUserDao.getInstance(getContext());

            initView();
            getData();
        }
        // A reused view may still belong to its previous container. It is detached so the new
        // container can add it.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null){

            p.removeView(view);
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        context = getActivity();
        gson = new Gson();
        dialog = DialogUtils.GetDialog(getActivity());
        mStar = view.findViewById(R.id.item_star);
        shop_name = view.findViewById(R.id.shop_name);
        shop_notice_title = view.findViewById(R.id.shop_notice_title);
        mJingPinShangPin = view.findViewById(R.id.jingpinshangpin);
        mXiangImg = view.findViewById(R.id.shangjia_icon);

        mLLPingLun = view.findViewById(R.id.ll_pinglun);
        mPingLun = view.findViewById(R.id.pinglun);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its comment rows.
        layoutManager.setAutoMeasureEnabled(true);
        mPingLun.setLayoutManager(layoutManager);

        mPingLunRecyclerviewAdapter = new PingLunRecyclerviewAdapter1(context,mComment_comment);
        mPingLun.setAdapter(mPingLunRecyclerviewAdapter);


        tv_shopIntro = view.findViewById(R.id.tv_shopintro);
        tv_shop_address = view.findViewById(R.id.tv_shop_adress);
        ImageView call_phone = view.findViewById(R.id.call_phone);
        call_phone.setOnClickListener(this);
        mTime = view.findViewById(androidx.media.R.id.time);
        mBanner = view.findViewById(R.id.sib_the_most_comlex_usage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:
                // Without CALL_PHONE granted, only the permission dialog is shown. It is built on
                // the first click and reused, with its title set again each time.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                } else {
                    if (data == null) {
                        // Before merchant data has arrived, the click is ignored.
                        break;
                    }
                    if (oneTitle == null) {
                        // The prompt text captures the telephone number when the dialog is first
                        // built. confirm() reads data.getTelephone() again at click time, so the
                        // dialed number follows the latest reply.
                        oneTitle = new DialogOneTitle(context, "是否拨打" + data.getTelephone(), "取消", "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                oneTitle.dismiss();
                                Intent intent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + data.getTelephone()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                    oneTitle.showDialog2();

                }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so its share flows started from this fragment
        // receive their outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "get_mch_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.toString();
            // The reply is delivered to handler with what -101. The progress dialog shown next is
            // dismissed there.
            Futil.xutils("https://v4.service.example/", map, handler, -101);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -101) {
                dialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    String json = object.toString();
                    if (state.equals("1")) {
                        JiaZhengPingJiaBean bean = gson.fromJson(json, JiaZhengPingJiaBean.class);
                        // Three icons from the reply, max, mid and min, are loaded through
                        // LoadPicture.GlideCache into the banner, the featured-goods image and the
                        // merchant icon.
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMax_ico(), mBanner);
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMid_ico(), mJingPinShangPin);
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMin_ico(), mXiangImg);
                        mTime.setText(bean.getReturn_data().getBusiness_hours());
                        List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> service_comment = bean.getReturn_data().getService_comment();
                        // The comment section is shown only when the reply has at least one
                        // comment. Otherwise it is hidden and the old comment list is left
                        // untouched.
                        if (service_comment != null && service_comment.size() > 0) {
                            mLLPingLun.setVisibility(View.VISIBLE);
                            mComment_comment.clear();
                            mComment_comment.addAll(service_comment);
                            mPingLunRecyclerviewAdapter.notifyDataSetChanged();
                        } else {
                            mLLPingLun.setVisibility(View.GONE);
                        }

                        data = bean.getReturn_data();
                        // The rating comes from the literal "3", which parses to 3.0f, and not
                        // from the reply.
                        String gdStar = "3";
                        if (!(TextUtils.isEmpty(gdStar))) {
                            float siz = Float.parseFloat(gdStar);
                            mStar.setRating(siz);
                        }
                        // Notice and introduction are replaced only when non-empty, so the
                        // layout's text remains otherwise. These getters must not return null
                        // here.
                        if (!data.getDiscount_notice().isEmpty()) {
                            shop_notice_title.setText(data.getDiscount_notice());
                        }
                        if (!data.getIntro().isEmpty()) {
                            tv_shopIntro.setText(data.getIntro());
                        }
                        tv_shop_address.setText(data.getAddress());
                        shop_name.setText(data.getMch_name());
                        String addres = data.getAddress();

                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            // Base handling runs after the -101 branch has finished, for every message.
            super.handleMessage(msg);
        }
    };

}
