/*
 * Fragment that shows one merchant's detail page, identified by the "sellerId" argument. On the
 * first onCreateView it inflates the layout, binds the views and sends a request through
 * Futil.xutils, with a loading dialog shown. The reply comes back to the Handler field as message
 * -101. The Handler parses the reply into JiaZhengPingJiaBean, fills the images, opening hours,
 * notice, intro, address, name and comment list, and then stores the result in data. The call
 * button depends on that stored data: it first checks the CALL_PHONE permission, then asks for
 * confirmation and opens the dialer with the merchant's telephone.
 */
package com.sellenex.wuye.fragment;

import android.Manifest;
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

import androidx.annotation.Nullable;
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

public class JiaZhengStoreDetailFragment extends Fragment implements View.OnClickListener {

    private View view;

    private Context context;
    private boolean isFavour = false;//默认未收藏
    private int prePointItem = 0;
    private String mSellerId;
    private DialogOneTitle oneTitle;
    public MyDialog dialog;
    private PopupWindowPropertyShangKeFu propertyKeFu;

    private ChatUserDao mChatUserDao;

    private List<ShangBean> mKefu_josn;

    private DialogPermission dialogPermission;


    private LinearLayout mLLPingLun;

    private RecyclerView mPingLun;

    private SimpleRatingBar mStar;

    /**
     * The adapter is given this exact instance in initView. The handler refreshes it in place with
     * clear and addAll, so the field must never be reassigned or the list would stop updating.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean>  mComment_comment = new ArrayList<>();

    private PingLunRecyclerviewAdapter1 mPingLunRecyclerviewAdapter;

    private Gson gson;

    private TextView mTime;

    private TextView shop_notice_title;

    private TextView shop_name;

    private TextView tv_shopIntro;

    private TextView tv_shop_address;

    private ImageView mBanner;

    private ImageView mJingPinShangPin;

    private ImageView mXiangImg;

    /**
     * Stays null until a reply with state "1" arrives; onClick ignores the call button while it is
     * null.
     */
    private JiaZhengPingJiaBean.ReturnDataBean data;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read once here and later sent as mch_id in getData.
        mSellerId = getArguments().getString("sellerId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so when the fragment is shown again (for example from the
        // back stack) it is reused. Layout inflation, view binding and the network request
        // therefore run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_detail, container, false);

            mChatUserDao = ChatUserDao.getInstance(getContext());

            initView();

            getData();
        }
        // A reused view may still be attached to its old container. A View can have only one
        // parent, and returning it while attached would throw IllegalStateException when the
        // framework adds it to the new container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Must be set before the adapter and the dialogs below, which are built with this context.
        context = getActivity();
        gson = new Gson();


        // Created before getData runs in onCreateView, because getData calls dialog.show() right
        // away.
        dialog = DialogUtils.GetDialog(getActivity());

        mStar = (SimpleRatingBar) view.findViewById(R.id.item_star);




        shop_name = (TextView) view.findViewById(R.id.shop_name);

        shop_notice_title = (TextView) view.findViewById(R.id.shop_notice_title);

        mJingPinShangPin = (ImageView) view.findViewById(R.id.jingpinshangpin);

        mXiangImg = (ImageView) view.findViewById(R.id.shangjia_icon);

        mLLPingLun = (LinearLayout) view.findViewById(R.id.ll_pinglun);

        mPingLun = (RecyclerView) view.findViewById(R.id.pinglun);

        //设置RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Lets the list size itself to its items rather than to the space available, so all
        // comments lay out fully in the page.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mPingLun.setLayoutManager(linearLayoutManager);
        mPingLunRecyclerviewAdapter = new PingLunRecyclerviewAdapter1(context, mComment_comment);
        mPingLun.setAdapter(mPingLunRecyclerviewAdapter);


        tv_shopIntro = (TextView) view.findViewById(R.id.tv_shopintro);

        tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_adress);

        ImageView call = (ImageView) view.findViewById(R.id.call_phone);
        call.setOnClickListener(this);

        mTime = (TextView) view.findViewById(R.id.time);

        mBanner = (ImageView) view.findViewById(R.id.sib_the_most_comlex_usage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.call_phone:

                // Without the permission, the code shows a prompt and returns before the number is
                // looked at. The prompt is built on the first denied click and reused after that,
                // with its title set again each time.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }

                // A click that comes before the reply has filled data does nothing.
                if (data == null) {
                    break;
                }
                // The confirm dialog is built once. Its message keeps the telephone from the first
                // click, while confirm() reads data.getTelephone() again each time it is pressed.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "是否拨打" + data.getTelephone(), "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            oneTitle.dismiss();
                            Intent intent = new Intent();
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // the user to place the call.
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + data.getTelephone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }

                oneTitle.showDialog2();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so that any share flow started from this
        // screen gets its callback.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // -101 is the what value passed to Futil.xutils in getData, and msg.obj is then the
            // reply as a JSONObject. The loading dialog is dismissed before parsing, so it closes
            // even when state is not "1".
            if (msg.what == -101) {
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // Only state "1" updates the page; any other state leaves the views unchanged.
                    // A reply without a state key makes getString throw JSONException, which is
                    // caught below.
                    if (json.getString("state").equals("1")) {
                        // The JSONObject is turned back into text so Gson can map it onto the bean
                        // classes.
                        JiaZhengPingJiaBean bean = gson.fromJson(json.toString(), JiaZhengPingJiaBean.class);
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMax_ico(),mBanner);
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMid_ico(),mJingPinShangPin);
                        LoadPicture.GlideCache(context, bean.getReturn_data().getMin_ico(),mXiangImg);
                        mTime.setText(bean.getReturn_data().getBusiness_hours());
                        List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> service_comment = bean.getReturn_data().getService_comment();
                        // A null or empty comment list hides the whole comment section, and a
                        // non-empty list shows it again.
                        if (service_comment == null || service_comment.size() <= 0){
                            mLLPingLun.setVisibility(View.GONE);
                        }else {
                            mLLPingLun.setVisibility(View.VISIBLE);
                            mComment_comment.clear();
                            mComment_comment.addAll(service_comment);
                            mPingLunRecyclerviewAdapter.notifyDataSetChanged();
                        }

                        // Assigned only after the views are filled; from this point the call
                        // button can use data.
                        data = bean.getReturn_data();
                        // The rating is a fixed "3", so the check passes and parseFloat gives
                        // 3.0f, showing three stars.
                        String starLevel = "3";
                        if (!TextUtils.isEmpty(starLevel)){
                            float toDouble = Float.parseFloat(starLevel);
                            mStar.setRating(toDouble);
                        }
                        // The notice and the intro are written only when non-empty; otherwise the
                        // text from the layout stays.
                        if (!data.getDiscount_notice().isEmpty()){
                            shop_notice_title.setText(data.getDiscount_notice());
                        }
                        if (!data.getIntro().isEmpty()){
                            tv_shopIntro.setText(data.getIntro());
                        }
                        tv_shop_address.setText(data.getAddress());
                        shop_name.setText(data.getMch_name());
                        data.getAddress();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * （商家id ，seller_id）
     */
    public void getData() {
        // With no network, only a toast is shown; no dialog appears and no request is sent.
        if (Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "get_hsmch_info");
            // Both values fall back to "" when they are not in shared preferences.
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.toString();
            // The reply is delivered to handler as message -101. The dialog is shown right after
            // the request is queued and closed in handleMessage.
            Futil.xutils("https://v4.api.example/", map, handler, -101);
            dialog.show();
        }else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }


    }



}
