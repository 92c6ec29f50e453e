/*
 * Shows a list of message rows with sender, content, time and an unread marker, and turns a tap
 * into a two-step server exchange. A tap records the row in mPos, asks Futil for a save token and
 * shows mMyDialog. The token reply (-10000) goes to readDate, which posts a read request whose
 * reply (-196) carries the row index. On success the row is marked read, the list is redrawn and a
 * screen chosen by the item's type is opened. Both replies arrive on the one handler, and long
 * presses go only to the registered clickListent.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrderDetails;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.yunchart.modle.XiaoXiBean;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * mList is kept by reference, not copied, so changes the caller makes to that list show up here
 * after a notify call.
 */
public class XIaoXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<XiaoXiBean.ReturnDataBean> mList;
    /**
     * Created once in the constructor and reused. It is shown on every tap and dismissed on a
     * failed token reply, on every -196 reply and when readDate finds no network.
     */
    private MyDialog mMyDialog;
    private clickListent mClickListent;

    public XIaoXiRecyclerViewAdapter(Context context, List<XiaoXiBean.ReturnDataBean> items) {
        this.mContext = context;
        this.mList = items;
        mMyDialog = DialogUtils.GetDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xiaoxi_itme, parent, false);
        return new ViewHolderTwo(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns ViewHolderTwo.
        XIaoXiRecyclerViewAdapter.ViewHolderTwo vh2 = (XIaoXiRecyclerViewAdapter.ViewHolderTwo) holder;
        final XiaoXiBean.ReturnDataBean returnDataBean = mList.get(position);
        // Only the exact string "Y" hides the marker, and any other value shows it. getIs_read()
        // must not be null here, since equals is called on it.
        if (returnDataBean.getIs_read().equals("Y")) {
            vh2.mWeiDu.setVisibility(View.GONE);
        } else {
            vh2.mWeiDu.setVisibility(View.VISIBLE);
        }
        String pusher_name = returnDataBean.getPusher_name();
        // An empty name, content or time clears the text the view already holds.
        if (!TextUtils.isEmpty(pusher_name)) {
            vh2.mTitle.setText(pusher_name);
        } else {
            vh2.mTitle.setText("");
        }
        String content = returnDataBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            vh2.mContent.setText(content);
        } else {
            vh2.mContent.setText("");
        }
        String post_time = returnDataBean.getPost_time();
        if (!TextUtils.isEmpty(post_time)) {
            vh2.mTime.setText(post_time);
        } else {
            vh2.mTime.setText("");
        }
        // Listeners are set again on each bind because holders are recycled. Each listener
        // captures the position of this bind.
        vh2.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListent != null) {
                    mClickListent.longClick(position);
                }
                // Returning true consumes the long press, so the click listener below
                // does not fire when the finger lifts.
                return true;
            }
        });
        vh2.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -10000 branch has no other way to know which row was tapped, so the row is
                // parked here. A second tap before the token arrives replaces it, and the reply
                // then acts on the newer row.
                mPos=position;
                // The token arrives in the handler as message -10000
                Futil.getSave_Token(handler,mContext);
                mMyDialog.show();
            }
        });
    }
    private int mPos;
    /**
     * Holds a single listener and replaces any earlier one. Passing null stops long presses from
     * being forwarded.
     */
    public void setLongClick(clickListent clickListent) {
        this.mClickListent = clickListent;
    }

    public interface clickListent {
        void longClick(int pos);
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * adapter. handleMessage runs there, so it can update the list and start activities.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case -10000:
                    // msg.obj is cast to JSONObject, and a "state" of "1" means the token was
                    // issued. On success, return_data must be an object that holds save_token.
                    JSONObject obj= (JSONObject) msg.obj;
                    String state=obj.optString("state");
                    if (state.equals("1")){
                        JSONObject return_data=obj.optJSONObject("return_data");
                        String save_token=return_data.optString("save_token");
                        XiaoXiBean.ReturnDataBean returnDataBean = mList.get(mPos);
                        readDate(mPos,returnDataBean,save_token);
                    }else {
                        // No second request follows, so the dialog is closed here. Otherwise it
                        // would stay open.
                        ToastUtil.show(obj.optString("return_data"));
                        mMyDialog.dismiss();
                    }
                    break;
                case -196:
                    // Dismissed before the state is checked, so the dialog closes on success and
                    // failure alike.
                    mMyDialog.dismiss();
                    JSONObject object= (JSONObject) msg.obj;
                    String state1=object.optString("state");
                    if (state1.equals("1")){
                        // arg1 is used as the row index, matching the pos that readDate hands to
                        // Futil.xutils.
                        int arg1 = msg.arg1;
                        XiaoXiBean.ReturnDataBean returnDataBean1 = mList.get(arg1);
                        // The item is marked read locally and the whole list is rebound. This
                        // hides the marker without reloading the list from the server.
                        returnDataBean1.setIs_read("Y");
                        notifyDataSetChanged();
                        String type=returnDataBean1.getType();
                        String id=returnDataBean1.getId();

                        // The type string selects the screen, and most branches pass the item id
                        // under the key that screen reads. FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity work when mContext is not an Activity. A type that matches
                        // no branch leaves the item marked read with nothing opened.
                        if (type.equals("304")){
                        Intent intent  = new Intent(mContext, RepairInfoActivity1.class);
                        intent.putExtra("repair_id", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("E")) {
                        Intent intent = new Intent(mContext, CommodityOrderDetails.class);
                        intent.putExtra("gorder_id", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("2")) {
                        Intent intent1 = new Intent(mContext, LlyVipDetailActivity.class).putExtra("id", id).
                                putExtra("location", "").putExtra("member_id", "");
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else if (type.equals("4")) {
                        Intent intent = new Intent(mContext, FriRequestActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("3")) {
                        Intent intent = new Intent(mContext, GuanZhu2Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("129")) {
                        Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                        intent.putExtra("article_id", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("200")) {
                        Intent intent = new Intent(mContext, IntegralMall.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("201")) {
                        // Types "201", "203", "204", "205" and "206" all open OrganicFood and
                        // differ only in the "sign" extra. For example, "204" sends "organic".
                        Intent intent = new Intent(mContext, OrganicFood.class);
                        intent.putExtra("sign", "free");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("001")) {
                        Intent intent = new Intent(mContext, PlayVideoActivityTwo.class);
                        intent.putExtra("from", returnDataBean1.getContent());
                        intent.putExtra("url", returnDataBean1.getH5_url());
                        mContext.startActivity(intent);
                    } else if (type.equals("203")) {
                        Intent intent = new Intent(mContext, OrganicFood.class);
                        intent.putExtra("sign", "buy");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("204")) {
                        Intent intent = new Intent(mContext, OrganicFood.class);
                        intent.putExtra("sign", "organic");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("205")) {
                        Intent intent = new Intent(mContext, OrganicFood.class);
                        intent.putExtra("sign", "import");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("206")) {
                        Intent intent = new Intent(mContext, OrganicFood.class);
                        intent.putExtra("sign", "area");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (type.equals("301")) {
                            // Types "301" and "5" open nothing when the id is empty, although the
                            // item has already been marked read.
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(mContext, Store.class);
                                intent.putExtra("sellerId", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                    } else if (type.equals("303")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // For "303" the id itself is the URI. The VIEW action hands it to
                                // whichever app claims that URI, and EXCLUDE_FROM_RECENTS keeps
                                // the task it opens out of the recents list.
                                intent.setData(Uri.parse(id + ""));
                                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                    } else if (type.equals("5")) {
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(mContext, BillDetailActivity.class);
                                intent.putExtra("bill_id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                    } else if (type.equals("302")) {
                                Intent intent = new Intent(mContext, DetailSortActivity.class);
                                intent.putExtra("goods_id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }


                    } else if (state1.equals("0")) {
                        ToastUtil.show(object.optString("return_data"));
                    }
                    break;
            }
        }
    };

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so mList must not be null.
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mTime;
        private final TextView mTitle;
        private final TextView mContent;
        private final RelativeLayout mRoot;
        private final TextView mWeiDu;

        /**
         * Views are looked up once when the holder is created, so binding does no further lookups.
         */
        public ViewHolderTwo(View v) {
            super(v);
            mTime = v.findViewById(androidx.media.R.id.time);
            mTitle = v.findViewById(androidx.media.R.id.title);
            mContent = v.findViewById(com.lzy.widget.R.id.content);
            mRoot = v.findViewById(R.id.root);
            mWeiDu = v.findViewById(R.id.weidu);
        }

    }
    /**
     * Sends the read request for one item. It is called only from the -10000 branch, with the
     * token from that reply and the row from mPos.
     */
    private void readDate(int pos,XiaoXiBean.ReturnDataBean mXiaoXiBean,String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "read_my_msg");
            // member_id and session_key are read from shared preferences and default to "" when
            // they are absent. push_type and plog_id come from the item itself.
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("push_type", mXiaoXiBean.getPush_type());
            map.put("save_token", save_token);
            map.put("plog_id", mXiaoXiBean.getPlog_id());
            // The reply is posted to the same handler as what -196, with pos as the row index that
            // the -196 branch reads back from arg1.
            Futil.xutils("https://v4.api.example/", map, handler, -196, pos);
        } else {
            // With no network no request is sent, so the dialog is closed here and the item stays
            // unread.
            mMyDialog.dismiss();
            ToastUtil.show("未连接网络");
        }
    }
}
