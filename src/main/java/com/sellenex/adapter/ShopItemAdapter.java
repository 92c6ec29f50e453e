/*
 * Renders a list of merchants, one row per MerchantBean, with name, picture, star score, monthly
 * sales, distance, a password marker and the merchant's delivery options. getView reads each
 * bean's string fields and turns them into text and visibility; rows are recycled through
 * ViewHolder, so each visibility is set on every pass to avoid showing a previous merchant's
 * state. Door delivery, when enabled, wins over express and self-pickup, which are shown only when
 * door delivery is off.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class ShopItemAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it show
     * after notifyDataSetChanged; the initial empty list is replaced by the constructor.
     */
    private List<ShopType.ReturnDataBean.MerchantBean> list = new ArrayList<>();
    private Context context;
    private ImageOptions mOptions;
    /**
     * Always prints two decimals with at least one integer digit, e.g. 1.5 becomes 1.50.
     */
    private final DecimalFormat mFormat;

    public ShopItemAdapter(Context context, List<ShopType.ReturnDataBean.MerchantBean> list) {
        this.context = context;
        this.list = list;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        mFormat = new DecimalFormat("#######0.00");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String seller_name = list.get(position).getSeller_name();
        String min_ico = list.get(position).getMin_ico();
        String star = list.get(position).getStar();
        int i;
        // An empty or null star counts as 0; any other value must be a whole number, since a
        // string such as 4.5 makes Integer.parseInt throw.
        if (TextUtils.isEmpty(star)) {
            i = 0;
        } else {
            i = Integer.parseInt(star);
        }
        holder.mSimpleRatingBar.setRating(i);
        holder.mFenShu.setText(i + "");

        holder.mTvName.setText(seller_name);
        //月销量
        String monthly_sales = list.get(position).getMonthly_sales();
        holder.mXiaoLiang.setText("月售量" + monthly_sales + "件");
        String distance = list.get(position).getDistance();
        // distance is in metres; an empty one counts as 0 and a decimal one is cut to whole metres.
        int dis = (int) Double.parseDouble(TextUtils.isEmpty(distance) ? "0" : distance);
        // Converts metres to kilometres: a distance of 1500 gives 1.5, shown as 1.50km, while 850
        // gives 0.85 and falls to the metre branch.
        double va = ArithUtil.div(dis, 1000.0);
        if (va >= 1) {
            String format = mFormat.format(va);
            holder.mJuLI.setText(format + "km");
        } else {
            // Below one kilometre the raw string is shown rather than the cut value, so 850.6
            // appears as 850.6m.
            holder.mJuLI.setText(distance + "m");
        }
        LoadPicture.GlideCache(context, min_ico, holder.mIvDesc);

        holder.mTvName.setText(seller_name);
        String access_mode = list.get(position).getAccess_mode();
        // Reset first because the holder may come from another merchant's row; an empty
        // access_mode then keeps the icon hidden.
        holder.mNeedPassWord.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(access_mode)) {

            // Only "PWD" shows the password icon; any other value leaves it hidden.
            if (access_mode.equals("NOR")) {
                //不需要验证码
                holder.mNeedPassWord.setVisibility(View.GONE);
            } else if (access_mode.equals("PWD")) {
                //需要验证码
                holder.mNeedPassWord.setVisibility(View.VISIBLE);
            }
        }
        ShopType.ReturnDataBean.MerchantBean merchantBean = list.get(position);
        String is_delivery = merchantBean.getIs_delivery();//快递
        String is_door = merchantBean.getIs_door();//配送
        String is_in_person = merchantBean.getIs_in_person();//自取
        // Door delivery takes precedence: when is_door is Y, the express and pickup labels are
        // hidden even if those flags are also Y.
        if (!TextUtils.isEmpty(is_door) && is_door.equals("Y")) {
            //配送
            holder.mPeisong.setVisibility(View.VISIBLE);
            holder.mSongTime.setVisibility(View.VISIBLE);
            //配送时间
            String delivery_speed = list.get(position).getDelivery_speed();
            // delivery_speed is shown as given, followed by the minutes suffix; no parsing or
            // range check is made.
            holder.mSongTime.setText(delivery_speed + "分钟");
            //起送金额
            String delivery_free_price = list.get(position).getDelivery_free_price();
            //配送金额
            String delivery_price = list.get(position).getDelivery_price();
            // Both prices are shown as the raw strings from the bean, not run through mFormat.
            holder.mQiSong.setText("起送 ¥" + delivery_free_price);
            holder.mPeiSong.setText("配送 ¥" + delivery_price);

            //禁止快递
            holder.mTVKuaiDi.setVisibility(View.GONE);
            //禁止自取
            holder.mTVZiQu.setVisibility(View.GONE);

        } else {
            //禁止配送
            holder.mPeisong.setVisibility(View.GONE);
            //禁止送时间
            holder.mSongTime.setVisibility(View.GONE);
            // Express and self-pickup are checked independently, so a merchant may show both, one
            // or neither.
            if (!TextUtils.isEmpty(is_delivery) && is_delivery.equals("Y")) {
                //允许快递
                holder.mTVKuaiDi.setVisibility(View.VISIBLE);
            } else {
                holder.mTVKuaiDi.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(is_in_person) && is_in_person.equals("Y")) {
                //允许自取
                holder.mTVZiQu.setVisibility(View.VISIBLE);
            } else {
                holder.mTVZiQu.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mTvName;
        private ImageView mIvDesc;
        private SimpleRatingBar mSimpleRatingBar;
        private TextView mFenShu;
        private TextView mXiaoLiang;
        private TextView mSongTime;
        private TextView mQiSong;
        private TextView mPeiSong;
        private TextView mJuLI;
        private final ImageView mNeedPassWord;
        private final LinearLayout mPeisong;
        private final TextView mTVZiQu;
        private final TextView mTVKuaiDi;

        public ViewHolder(View v) {
            mTvName = (TextView) v.findViewById(R.id.tv_name);
            mIvDesc = (ImageView) v.findViewById(R.id.iv_desc);
            mSimpleRatingBar = (SimpleRatingBar) v.findViewById(R.id.item_star);
            mFenShu = (TextView) v.findViewById(R.id.tv_fen);
            mXiaoLiang = (TextView) v.findViewById(R.id.tv_shou);
            mSongTime = (TextView) v.findViewById(R.id.tv_time);
            mQiSong = (TextView) v.findViewById(R.id.tv_song);
            mPeiSong = (TextView) v.findViewById(R.id.tv_pei);
            mJuLI = (TextView) v.findViewById(R.id.tv_juli);
            mNeedPassWord = (ImageView) v.findViewById(R.id.img_password);
            //商家的物流信息
            mPeisong = (LinearLayout) v.findViewById(R.id.peisong);
            mTVZiQu = (TextView) v.findViewById(R.id.tv_ziqu);
            mTVKuaiDi = (TextView) v.findViewById(R.id.tv_kuaidi);
        }
    }
}
