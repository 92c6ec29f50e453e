/*
 * Binds coupon items from a list it shares with its owner into youhui_item rows, picking each
 * row's background, claim button and title icon from the item's type code and showing a detail
 * card when the item is marked selected. It changes no data: every row listener passes the row's
 * bind-time position to AdapterClick, and the owner edits the list and then notifies the adapter.
 */
package com.sellenex.my.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.view.MyDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class YouHuiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private AdapterClick mAdapterClick;
    /**
     * Same list instance the owner passes in, so its edits appear here once the owner calls a
     * notify method.
     */
    private List<MyCouponBean.ReturnDataBean> mList;
    private ImageOptions mOptions;
    private MyDialog mDialog;

    public YouHuiRecyclerViewAdapter(Context context, AdapterClick adapterClick, List<MyCouponBean.ReturnDataBean> List, Handler mHandler, MyDialog dialog) {
        mContext = context;
        mAdapterClick = adapterClick;
        mList = List;
        handler = mHandler;
        mDialog = dialog;

        // RGB_565 stores two bytes per pixel instead of four, and one placeholder image covers
        // both loading and failure.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false).build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, but not attached, because
        // RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.youhui_item, parent, false);
        ViewHolderTwo viewHolder = new ViewHolderTwo(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ViewHolderTwo viewHolder =  (ViewHolderTwo) holder;

        final MyCouponBean.ReturnDataBean returnDataBean = mList.get(position);
        String city_name = returnDataBean.getCity_name();
        viewHolder.mCityName.setText(city_name);

        // Rows are recycled, so both branches must set the icon and the card visibility, or a
        // recycled row keeps the previous item's state.
        boolean selcet = returnDataBean.isSelcet();
        if (selcet) {
            viewHolder.mXiangIcon.setImageResource(R.drawable.hbcj_icon_12);
            viewHolder.mCvXiang.setVisibility(View.VISIBLE);
            viewHolder.mXiangNei.setText(returnDataBean.getCoupon_type());
        } else {
            viewHolder.mXiangIcon.setImageResource(R.drawable.hbcj_icon_121);
            viewHolder.mCvXiang.setVisibility(View.GONE);
        }
        String coupon_name = returnDataBean.getCoupon_name();
        // Three leading spaces, so that the first one can be replaced by the icon span and the
        // other two stay as a gap before the name.
        SpannableString string = new SpannableString("   " + coupon_name);
        String type = returnDataBean.getType();
        int drawableId = R.drawable.yhq_01;
        // A switch on a String needs a non-null type; the fragment stamps every loaded item with
        // its tab code. "I" and "E" keep the yhq_01 icon, and every other code, "U" included, gets
        // yhq_02.
        switch (type){
            case "E":
                viewHolder.mLingBt.setVisibility(View.GONE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_14);
                break;
            case "I":
                viewHolder.mLingBt.setVisibility(View.GONE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_14);
                break;
            case "U":
                viewHolder.mLingBt.setVisibility(View.VISIBLE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_10);
                viewHolder.mLingBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterClick.shiClick(position);
                    }
                });
                // falls through to use the yhq_02 icon
            default:
                drawableId = R.drawable.yhq_02;
                break;
        }
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        // The icon keeps its natural width but is drawn 13 dp tall, so it lines up with the title
        // text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), DensityUtil.dip2px(mContext, 13));
        ImageSpan imageSpan = new ImageSpan(drawable);
        // Covers only index 0, the first leading space.
        string.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.mYouHui.setText(string);
        viewHolder.mYouHui.setMovementMethod(LinkMovementMethod.getInstance());
        // Shows the validity range as the collar time and the deadline joined by a hyphen.
        viewHolder.mData.setText(returnDataBean.getCollar_time() + "-" + returnDataBean.getDeadline());
        viewHolder.mJinE.setText(returnDataBean.getCoupon_amount());
        // Wraps the minimum spend, e.g. a limit of 100 gives "满100元可用".
        viewHolder.mManJinE.setText("满" + returnDataBean.getMin_user_limit() + "元可用");
        // The listeners capture the position final at bind time; they stay correct because the
        // owner calls notifyDataSetChanged after removals, which rebinds every row.
        viewHolder.mXiangQingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterClick.chaClick(position);

            }
        });

        viewHolder.mBeijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterClick.itemClick(position);
            }
        });

        viewHolder.mBeijing.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAdapterClick.longClick(position);
                // Returning true consumes the long press, so the row's click listener
                // does not run on release.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows the owner's edits after each
        // notify.
        return mList.size();
    }

    /**
     * Callbacks the owner implements: a tap on the row, a long-press on the row, a tap on the
     * detail toggle, and a tap on the claim button.
     */
    interface AdapterClick{
        void itemClick(int postion);
        void longClick(int postion);
        void chaClick(int postion);
        void shiClick(int postion);
    }

    /**
     * Looks up each row's views once per inflated row, so binding never calls findViewById again.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final TextView mYouHui;
        private final TextView mJinE;
        private final TextView mManJinE;
        private final TextView mData;
        private final RelativeLayout mXiangQingBt;
        private final ImageView mXiangIcon;
        private final TextView mLingBt;
        private final LinearLayout mBeijing;
        private final TextView mXiangNei;
        private final CardView mCvXiang;
        private final TextView mCityName;

        public ViewHolderTwo(View itemView) {
            super(itemView);

            mYouHui = itemView.findViewById(R.id.youhuiquan);
            mJinE = itemView.findViewById(R.id.jine);
            mManJinE = itemView.findViewById(R.id.manjine);
            mData = itemView.findViewById(R.id.data);
            mXiangQingBt = itemView.findViewById(R.id.rl_xiangqing);
            mXiangIcon = itemView.findViewById(R.id.xiang_icon);
            mLingBt = itemView.findViewById(R.id.lingqu);
            mBeijing = itemView.findViewById(R.id.beijing);
            mXiangNei = itemView.findViewById(R.id.tv_xiang);
            mCvXiang = itemView.findViewById(R.id.cv_xiang);
            mCityName = itemView.findViewById(R.id.city_name);

        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -10000:
                    JSONObject json_10000 = (JSONObject) msg.obj;
                    try {
                        String str_states = json_10000.getString("state");
                        if (str_states.equals("1")) {
                            JSONObject obj = json_10000.getJSONObject("return_data");
                            String save = obj.getString("save_token");

                        } else if (str_states.equals("4")) {
                            Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
