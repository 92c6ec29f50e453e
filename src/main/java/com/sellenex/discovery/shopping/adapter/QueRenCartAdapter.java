/*
 * Binds one row per seller on an order confirmation screen: the seller header, that seller's
 * selected cart items in a nested list, a message field, the coupon amount, the delivery method
 * and the seller's total. On every bind, getView reloads the seller's items from ShopCartDao,
 * keeps the selected ones, and sums number times vip_price into a goods total and an item count.
 * The user's message and delivery choice are written back into the shared QueRenDingDanBean list,
 * which getlist returns. A delivery choice also refreshes the list and calls XuanZeKuaiDi.chage.
 * Coupon handling goes to the Coupons activity for a result, or to Encrypt.GetSaveToken when a
 * coupon is already applied.
 */
package com.sellenex.discovery.shopping.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShangJiaXiang;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Coupons;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.bean.QueRenDingDanBean;
import com.sellenex.discovery.shopping.intface.ChageData;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Row data comes from mQueRenDingDanBeen, where each bean holds a seller id, the message, the
 * delivery label and the coupon amount. Seller details come from the seller_info JSON of the first
 * selected cart item.
 */
public class QueRenCartAdapter extends BaseAdapter {
    /**
     * This is an Activity rather than a plain Context because rows start activities, call
     * startActivityForResult and finish the current screen.
     */
    private Activity context;
    private Handler handler;
    private MyDialog mMyDialog;
    private List<Integer> seller_ids;
    /**
     * Shows drawable dl1x_101 while an image loads and when it fails. RGB_565 uses two bytes per
     * pixel instead of the four of ARGB_8888.
     */
    private ImageOptions mOptions;
    private ShopCartDao mShopCartDao;
    /**
     * This list is held by reference, not copied, so the caller and getlist see the liuyan and
     * peisong values that the row listeners set in place.
     */
    private List<QueRenDingDanBean> mQueRenDingDanBeen;
    private ChageData mChageData;
    /**
     * Called after each delivery choice so the owner can react to the changed peisong values.
     */
    private XuanZeKuaiDi mXuanZeKuaiDi;

    /**
     * Only stores collaborators and builds the image options and DAO; no data is loaded until
     * getView runs.
     */
    public QueRenCartAdapter(Activity context, Handler handler,
                             List<QueRenDingDanBean> mQueRenDingDanBeen, ChageData chageData, MyDialog mMyDialog,
                             XuanZeKuaiDi xuanZeKuaiDi) {
        this.context = context;
        this.handler = handler;
        this.mMyDialog = mMyDialog;
        seller_ids = new ArrayList<Integer>();
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(com.sellenex.meilin.R.drawable.dl1x_101).setFailureDrawableId(com.sellenex.meilin.R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(false).build();
        mShopCartDao = new ShopCartDao(context);
        this.mQueRenDingDanBeen = mQueRenDingDanBeen;
        this.mChageData = chageData;
        this.mXuanZeKuaiDi = xuanZeKuaiDi;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQueRenDingDanBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return mQueRenDingDanBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds the row at position. All listeners below capture position, integer (the seller id) and
     * this bind's shopCarts, and they are replaced each time the view is rebound.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rootView = view;
        final ViewHolder finalViewHolder;
        if (view == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.tijiao_item, null);
            finalViewHolder = new ViewHolder(rootView);
            // The watcher is added only when a view is inflated, not on every bind, so a recycled
            // view never collects several watchers. For the same reason it finds its row through
            // finalViewHolder.pos rather than a captured position.
            finalViewHolder.mBeiZhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is ignored, so clearing the field leaves the last non-empty
                    // message in the bean. Each non-empty change is also reported to
                    // mChageData.liuyan.
                    if (editable != null && !"".equals(editable.toString())) {
                        QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(finalViewHolder.pos);
                        mQueRenDingDanBean.setLiuyan(editable.toString());
                        mQueRenDingDanBeen.set(finalViewHolder.pos, mQueRenDingDanBean);
                        mChageData.liuyan(editable.toString());
                    }
                }
            });
            rootView.setTag(finalViewHolder);
        } else {
            finalViewHolder = (ViewHolder) rootView.getTag();
        }

        final QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(position);
        // pos must be set before the setText below. setText fires afterTextChanged, which writes
        // to the row at pos; in the other order, this row's message would be written into the row
        // the view showed before.
        finalViewHolder.pos = position;
        finalViewHolder.mBeiZhu.setText(mQueRenDingDanBean.getLiuyan());
        final Integer integer = mQueRenDingDanBean.getInteger();
        String couponAmount = mQueRenDingDanBean.getCoupon_amount();
        // The literal "不使用优惠券" means no coupon. Any other value is treated as a number and shown
        // as a deduction, so "5" displays as "-¥5".
        if (couponAmount.equals("不使用优惠券")) {
            finalViewHolder.mYouHuiQuan.setText(couponAmount);
        } else {
            finalViewHolder.mYouHuiQuan.setText("-¥" + couponAmount);
        }

        // keep only the selected cart items of this seller
        final List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(String.valueOf(integer));
        // Walking backwards lets remove(i) drop an item without shifting the indices that are
        // still to be visited.
        for (int i = shopCarts.size() - 1; i >= 0; i--) {
            ShopCart mShopCart = shopCarts.get(i);
            boolean select = mShopCart.isSelect();
            if (!select) {
                shopCarts.remove(i);
            }
        }
        // A new nested adapter is made on every bind over the filtered list. The item click
        // listener indexes the same list, so nested row i is shopCarts.get(i).
        QueRenCartAdapter1 mCartAdapter1 = new QueRenCartAdapter1(context, handler, shopCarts);
        finalViewHolder.mListView.setAdapter(mCartAdapter1);
        finalViewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opening an item's detail screen finishes the current activity, as does opening
                // the store below.
                ShopCart mShopCart = shopCarts.get(i);
                if (null != mShopCart) {
                    String goods_id = mShopCart.getGoods_id();
                    Intent intent = new Intent(context, DetailSortActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    context.startActivity(intent);
                    context.finish();
                }
            }
        });
        // When none of this seller's items is selected, the header, delivery and coupon listeners,
        // item count and totals are not bound for this row.
        if (shopCarts.size() > 0) {
            ShopCart mShopCart0 = shopCarts.get(0);
            final String seller_info = mShopCart0.getSeller_info();
            Gson gson = new Gson();
            // Every item came from queryBySellerId with this row's seller id, so the first item's
            // seller_info describes the seller for the whole row.
            final ShangJiaXiang mShangJiaXiang = gson.fromJson(seller_info, ShangJiaXiang.class);
            finalViewHolder.mShangJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Store.class);
                    intent.putExtra("sellerId", String.valueOf(integer));
                    context.startActivity(intent);
                    context.finish();
                }
            });
            String sellerName = mShangJiaXiang.getSeller_name();
            if (!TextUtils.isEmpty(sellerName)) {
                finalViewHolder.mName.setText(sellerName);
            }
            String minIco = mShangJiaXiang.getMin_ico();
            if (!TextUtils.isEmpty(minIco)) {
                x.image().bind(finalViewHolder.mIcon, minIco, mOptions);
            }
            String least_free_post = mShangJiaXiang.getLeast_free_post();
            if (!TextUtils.isEmpty(least_free_post)) {
                finalViewHolder.mYouHui.setText("满" + least_free_post + "包邮");
            }
            double price = 0;
            int number = 0;
            // For example, 2 items at vip_price "12.5" and 1 at "3.0" give price 28.0 and number
            // 3.
            for (int i = 0; i < shopCarts.size(); i++) {
                ShopCart shopCart = shopCarts.get(i);
                String vip_price = shopCart.getVip_price();
                int number1 = shopCart.getNumber();
                double mul = ArithUtil.mul(number1, Double.parseDouble(vip_price));
                price = ArithUtil.add(price, mul);
                number = number + number1;
            }

            //配送方式
            final double finalPrice = price;
            finalViewHolder.mPeiSongFangShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is rebuilt on each click, so it always reflects the current
                    // seller flags.
                    final Dialog dialog = new Dialog(context, R.style.pn_dialog);
                    dialog.setContentView(R.layout.peisong);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);

                    Window window = dialog.getWindow();
                    // Full width and bottom gravity make the dialog span the screen width at its
                    // bottom edge.
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wl);
                    window.setGravity(Gravity.BOTTOM);
                    TextView style_close = (TextView) dialog.findViewById(R.id.clos);
                    style_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    String is_delivery = mShangJiaXiang.getIs_delivery();
                    String is_door = mShangJiaXiang.getIs_door();
                    String is_in_person = mShangJiaXiang.getIs_in_person();
                    final TextView putonfkuaidi = (TextView) dialog.findViewById(R.id.putongkuaidi);
                    LinearLayout rl_kuaidi = (LinearLayout) dialog.findViewById(R.id.rl_kuaidi);
                    // Each delivery option is shown only when its seller flag equals "Y"; a null,
                    // empty or other flag hides it.
                    if (!TextUtils.isEmpty(is_delivery) && is_delivery.equals("Y")) {
                        rl_kuaidi.setVisibility(View.VISIBLE);
                        putonfkuaidi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each option stores its own trimmed label text as peisong. The
                                // branches after the dialog compare peisong with the literals
                                // "普通快递" and "商家自送", so an option's text must equal one of these
                                // for its fee to apply.
                                QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(position);
                                mQueRenDingDanBean.setPeisong(putonfkuaidi.getText().toString().trim());
                                notifyDataSetChanged();
                                mXuanZeKuaiDi.chage();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        rl_kuaidi.setVisibility(View.GONE);
                    }
                    final TextView sahngjiazisong = (TextView) dialog.findViewById(R.id.shangjiazisong);
                    LinearLayout rl_zisong = (LinearLayout) dialog.findViewById(R.id.rl_zisong);
                    if (!TextUtils.isEmpty(is_door) && is_door.equals("Y")) {
                        rl_zisong.setVisibility(View.VISIBLE);
                        sahngjiazisong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This is a minimum order check. For example, goods worth 28.0
                                // against a delivery_free_price of "30" show "满30.0元起送" and keep
                                // the dialog open, with peisong unchanged.
                                double xiangguan = Double.parseDouble(mShangJiaXiang.getDelivery_free_price());
                                if (finalPrice < xiangguan) {
                                    Futil.showErrorMessage(context, "满" + xiangguan + "元起送");
                                } else {
                                    QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(position);
                                    mQueRenDingDanBean.setPeisong(sahngjiazisong.getText().toString().trim());
                                    notifyDataSetChanged();
                                    mXuanZeKuaiDi.chage();
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        rl_zisong.setVisibility(View.GONE);
                    }
                    final TextView daodianziqu = (TextView) dialog.findViewById(R.id.daodianziqu);
                    LinearLayout rl_ziqu = (LinearLayout) dialog.findViewById(R.id.rl_ziqu);
                    if (!TextUtils.isEmpty(is_in_person) && is_in_person.equals("Y")) {
                        rl_ziqu.setVisibility(View.VISIBLE);
                        daodianziqu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(position);
                                mQueRenDingDanBean.setPeisong(daodianziqu.getText().toString().trim());
                                notifyDataSetChanged();
                                mXuanZeKuaiDi.chage();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        rl_ziqu.setVisibility(View.GONE);
                    }
                    dialog.show();
                }
            });
            //优惠券
            final double finalPrice1 = price;
            finalViewHolder.mRl_youhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueRenDingDanBean mQueRenDingDanBean = mQueRenDingDanBeen.get(position);
                    // The bean is read again at click time, so this branch follows the coupon
                    // amount current when the user taps, not when the row was bound.
                    if (mQueRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                        Intent intent = new Intent(context, Coupons.class);
                        intent.putExtra("price", finalPrice1);
                        intent.putExtra("seller_id", integer);
                        intent.putExtra("pos", position);
                        // The goods total, the seller id and this row's position go in the extras,
                        // and the result returns to context's onActivityResult under request code
                        // 510.
                        context.startActivityForResult(intent, 510);
                    } else {
                        // member_id falls back to an empty string when it is not stored; the token
                        // call gets the handler, the code -10000 and this row's position, and
                        // mMyDialog is shown while it runs.
                        String getmemberid = SharedPreUtils.getString("member_id", "", context);
                        Encrypt.GetSaveToken(getmemberid, handler, -10000, position);
                        mMyDialog.show();
                    }
                }
            });
            //金额更改
            QueRenDingDanBean mQueRenDingDanBean1 = mQueRenDingDanBeen.get(position);
            // Express delivery is free when the goods total reaches least_free_post; otherwise
            // postage is added. For example, goods 28.0, threshold 39, postage 6 and coupon 5 give
            // 28 + 6 − 5 = 29.0. An empty least_free_post means express is never free. If postage
            // is empty, neither mPeiSong nor mPrice is updated.
            if (mQueRenDingDanBean1.getPeisong().equals("普通快递")) {
                double mian = TextUtils.isEmpty(least_free_post) ? Double.MAX_VALUE : Double.parseDouble(least_free_post);
                finalViewHolder.mNum.setText("共" + number + "件商品");
                String postage = mShangJiaXiang.getPostage();
                if (!TextUtils.isEmpty(postage)) {
                    double kuaidi = Double.parseDouble(postage);
                    if (finalPrice1 >= mian) {
                        if (mQueRenDingDanBeen.get(position).getPeisong().equals("普通快递")) {
                            finalViewHolder.mPeiSong.setText("快递" + "  " + "免费");
                        } else {
                            finalViewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                        }
                        if (couponAmount.equals("不使用优惠券")) {
                            finalViewHolder.mPrice.setText("¥" + finalPrice1);
                        } else {
                            double price2 = ArithUtil.sub(finalPrice1, Double.parseDouble(couponAmount));
                            finalViewHolder.mPrice.setText("¥" + price2);
                        }
                    } else {
                        if (mQueRenDingDanBeen.get(position).getPeisong().equals("普通快递")) {
                            finalViewHolder.mPeiSong.setText("快递" + postage);
                        } else {
                            finalViewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                        }
                        double price3 = ArithUtil.add(finalPrice1, kuaidi);
                        if (couponAmount.equals("不使用优惠券")) {
                            finalViewHolder.mPrice.setText("¥" + price3);
                        } else {
                            double sub = ArithUtil.sub(price3, Double.parseDouble(couponAmount));
                            finalViewHolder.mPrice.setText("¥" + sub);
                        }
                    }
                }
            } else if (mQueRenDingDanBeen.get(position).getPeisong().equals("商家自送")) {
                finalViewHolder.mNum.setText("共" + number + "件商品");
                String delivery_price = mShangJiaXiang.getDelivery_price();
                if (!TextUtils.isEmpty(delivery_price)) {
                    double mm = Double.parseDouble(delivery_price);
                    if (mQueRenDingDanBeen.get(position).getPeisong().equals("商家自送")) {
                        finalViewHolder.mPeiSong.setText("商家自送" + delivery_price);
                    } else {
                        finalViewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                    }
                    double sub1 = ArithUtil.add(finalPrice1, mm);
                    if (couponAmount.equals("不使用优惠券")) {
                        finalViewHolder.mPrice.setText("¥" + sub1);
                    } else {
                        double sub = ArithUtil.sub(sub1, Double.parseDouble(couponAmount));
                        finalViewHolder.mPrice.setText("¥" + sub);
                    }
                }
            } else {
                // Any other delivery label adds no fee: the label is shown as stored and the total
                // is goods minus coupon, for example 28.0 − 5 = 23.0.
                finalViewHolder.mNum.setText("共" + number + "件商品");
                finalViewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                if (couponAmount.equals("不使用优惠券")) {
                    finalViewHolder.mPrice.setText("¥" + finalPrice1);
                } else {
                    double sub = ArithUtil.sub(finalPrice1, Double.parseDouble(couponAmount));
                    finalViewHolder.mPrice.setText("¥" + sub);
                }
            }
            String discount_by_coupon = mShangJiaXiang.getDiscount_by_coupon();
            // The coupon row is visible only when discount_by_coupon is exactly "Y".
            if (discount_by_coupon.equals("Y")) {
                finalViewHolder.mRl_youhui.setVisibility(View.VISIBLE);
            } else {
                finalViewHolder.mRl_youhui.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Holds the row's views so recycled views skip findViewById. pos records which row the view
     * currently shows, for the message watcher.
     */
    class ViewHolder {
        /**
         * Updated on every bind; read by the TextWatcher, which outlives any single bind.
         */
        private int pos;
        private final UnScrollListView mListView;
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mYouHui;
        private final TextView mPeiSong;
        private final TextView mYouHuiQuan;
        private final EditText mBeiZhu;
        private final TextView mNum;
        private final TextView mPrice;
        private final RelativeLayout mRl_youhui;
        private final RelativeLayout mShangJia;
        private final RelativeLayout mPeiSongFangShi;

        public ViewHolder(View rootView) {
            mListView = (UnScrollListView) rootView.findViewById(R.id.list2);
            mIcon = (ImageView) rootView.findViewById(androidx.media.R.id.icon);
            mName = (TextView) rootView.findViewById(R.id.tv_name);
            mYouHui = (TextView) rootView.findViewById(R.id.tv_youhui);
            mPeiSong = (TextView) rootView.findViewById(R.id.tv_peisong);
            mYouHuiQuan = (TextView) rootView.findViewById(R.id.tv_youhuiquan);
            mBeiZhu = (EditText) rootView.findViewById(R.id.et_beizhu);
            mNum = (TextView) rootView.findViewById(R.id.all_num);
            mPrice = (TextView) rootView.findViewById(R.id.price);
            mRl_youhui = (RelativeLayout) rootView.findViewById(R.id.rl_youhuiquan);
            mShangJia = (RelativeLayout) rootView.findViewById(R.id.rl_shangjia);
            mPeiSongFangShi = (RelativeLayout) rootView.findViewById(R.id.peisongfangshi);
        }
    }

    /**
     * Implemented by the owner of this adapter and invoked after peisong changes and the list has
     * been told to refresh.
     */
    public interface XuanZeKuaiDi{
        void chage();
    }

    /**
     * Returns the same list that was passed in, including the messages and delivery labels the
     * user has set.
     */
    public List<QueRenDingDanBean> getlist(){
        return mQueRenDingDanBeen;
    }
}
