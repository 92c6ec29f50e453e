/*
 * Shows search-result goods as RecyclerView rows and keeps each row's quantity in step with the
 * local cart store through ShopCartDao. When a unit is added, it also plays a fly-to-cart
 * animation. onBindViewHolder reads the stored cart record for the row's goods id to set the shown
 * count. The add and reduce buttons parse that shown count, change it by one, and write it back to
 * both the list item and the cart store; the reduce button then calls the static
 * SearchActivity.sql(). On add, setAnim attaches a full-window layer to the activity's decor view
 * and flies a copy of the goods image toward SearchActivity.car_count, then removes that layer
 * when the animation ends.
 */
package com.sellenex.discovery.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.SearchActivity;
import com.sellenex.discovery.shopping.bean.SearchBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Adapter over search results; the list is kept by reference, so the counts written through
 * setNumber land in the same bean objects the caller holds.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHodler> {
    private List<SearchBean.ReturnDataBean> list;
    private Context mContext;
    private ShopCartDao shopCartDao;
    /**
     * Width in pixels of the product image at the last add click; setAnim uses it to move the
     * start point toward the image centre.
     */
    int with;
    /**
     * Layer created by the most recent add click; each add click replaces it with a fresh layer.
     */
    private ViewGroup anim_mask_layout;
    /**
     * Shared xUtils image options: placeholder while loading and on failure, RGB_565 bitmaps at
     * two bytes per pixel, memory cache on, GIF animation ignored.
     */
    private final ImageOptions mOptions;

    /**
     * Keeps the list, context and cart store as given; mContext must be an Activity because
     * createAnimLayout casts it to reach the window.
     */
    public SearchAdapter(List<SearchBean.ReturnDataBean> list, Context mContext, ShopCartDao shopCartDao) {
        this.list = list;
        this.mContext = mContext;
        this.shopCartDao = shopCartDao;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101).setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true).setIgnoreGif(true).build();
    }

    @Override
    public SearchAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the productitem row layout; its child views are looked up once in ViewHodler.
        View view=LayoutInflater.from(mContext).inflate(R.layout.productitem,null);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final SearchAdapter.ViewHodler viewHolder, final int position) {

        String goods_name = list.get(position).getGoods_name();
        String goods_thumb = list.get(position).getGoods_thumb();
        String vip_price = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();

        // The thumbnail loads asynchronously through xUtils, and the price is shown as the raw
        // vip_price string.
        x.image().bind(viewHolder.mSdvGoods, goods_thumb, mOptions);
        viewHolder.mTvName.setText(goods_name);
        viewHolder.mPriceNow.setText(vip_price);
        viewHolder.mTvStandardDetail.setText(standard);

        // The cart lookup by goods id sets the initial count, and only the first matching record
        // is used.
        final List<ShopCart> byGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        // Opens the detail screen for this row's goods id, using the position captured when the
        // row was bound.
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id", list.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });

        // No record and a record holding 0 look the same: "0" with the count and minus button
        // hidden; the text is still set because both click handlers parse it as the current
        // quantity.
        if (byGoodsId.size() > 0) {
            final int num = byGoodsId.get(0).getNumber();
            if (num == 0) {
                viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                viewHolder.mTvNumber.setText(num + "");
            } else {
                viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                viewHolder.mTvNumber.setText(num + "");
            }
        } else {
            viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            viewHolder.mTvNumber.setText(0 + "");
        }

        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 本地数量自减
                 */
                int num = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                ShopCart shopCart;
                // The count never drops below 0, so a click that finds 0 keeps 0.
                if (num > 0) {
                    num--;
                }
                // Reaching 0 hides the minus button and the count, so 1 → 0 leaves only the add
                // button visible.
                if (num == 0) {
                    viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }
                // The bean holds the count as a string, matching the shown text.
                list.get(position).setNumber(num + "");
                viewHolder.mTvNumber.setText(num + "");

                // Queried again rather than reusing the bind-time result, so a record created by
                // an add click since binding is found; at 0 the record is updated to 0, and with
                // no record nothing is stored.
                List<ShopCart> byGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (byGoodsId.size() > 0) {
                    shopCart = byGoodsId.get(0);
                    shopCart.setNumber(num);
                    shopCartDao.update(shopCart);
                }
                // Runs after the store write, so anything SearchActivity.sql() reads from the cart
                // store already holds the new count.
                SearchActivity.sql();
            }
        });

        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 本地数量自增
                 */
                int num = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                /**
                 * 库存不足判断
                 */
                if (num < Integer.parseInt(list.get(position).getGoods_stock())) {
                    // Reached only when the shown count is below the parsed goods_stock; with
                    // stock "3", clicks go 0→1, 1→2, 2→3, and a click at 3 takes the error branch;
                    // a non-numeric stock string makes parseInt throw NumberFormatException.
                    ShopCart shopCart;
                    num++;
                    // After incrementing a non-negative count this holds, so the count and minus
                    // button show from the first unit on.
                    if (num > 0) {
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(num + "");
                    viewHolder.mTvNumber.setText(num + "");

                    // An existing record only gets its number updated; otherwise a new record is
                    // built from the search bean.
                    List<ShopCart> byGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (byGoodsId.size() > 0) {
                        shopCart = byGoodsId.get(0);
                        shopCart.setNumber(num);
                        shopCartDao.update(shopCart);
                    } else {
                        // The new cart record copies the goods fields from the search result and
                        // starts unselected.
                        shopCart = new ShopCart();
                        shopCart.setNumber(num);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        // seller_id is a string in the bean but an int in the cart record, so a
                        // non-numeric id makes parseInt throw.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        // The nested seller object is stored in the cart record as a JSON string
                        // produced by Gson.
                        SearchBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        Gson gson = new Gson();
                        String s = gson.toJson(seller_info);
                        shopCart.setSeller_info(s);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());

                        shopCartDao.add(shopCart);
                    }
                    // The window coordinates of the row's image give the animation's starting
                    // corner.
                    int[] location = new int[2];
                    viewHolder.mSdvGoods.getLocationInWindow(location);
                    with = viewHolder.mSdvGoods.getWidth();

                    // A new image view with the same thumbnail does the flying, so the row's own
                    // image stays in place.
                    LoadNetImageView buyImg = new LoadNetImageView(mContext);
                    x.image().bind(buyImg, list.get(position).getGoods_thumb(), mOptions);
                    setAnim(buyImg, location);
                }else {
                    // Out-of-stock branch: the count, the store and the list item stay unchanged
                    // and no animation runs.
                    Futil.showErrorMessage(mContext,"此商品库存不足，请选择其他商品");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views, found once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {

        private ImageView mSdvGoods;
        private TextView mTvName;
        private TextView mPriceSymbol;
        private TextView mPriceNow;
        private TextView mTvStandard;
        private TextView mTvStandardDetail;
        private ImageView mIvAdd;
        private TextView mTvNumber;
        private ImageView mIvReduce;
        private RelativeLayout mRoot;
        public ViewHodler(View itemView) {
            super(itemView);
            mSdvGoods = (ImageView) itemView.findViewById(R.id.sdv_goods);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mPriceSymbol = (TextView) itemView.findViewById(R.id.price_symbol);
            mPriceNow = (TextView) itemView.findViewById(R.id.priceNow);
            mTvStandard = (TextView) itemView.findViewById(R.id.tv_standard);
            mTvStandardDetail = (TextView) itemView.findViewById(R.id.tv_standardDetail);
            mIvAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mIvReduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rr_root);
        }
    }


    /**
     * 创建动画层
     *
     * @return 动画层
     */
    private ViewGroup createAnimLayout() {
        // Casts mContext to Activity to reach its window's decor view; a non-Activity context
        // throws ClassCastException here.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow()
                .getDecorView();
        // A transparent LinearLayout sized to fill the decor view lets the flying image move above
        // the list across the whole window.
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Each call adds one more layer to the decor view; onAnimationEnd removes the layer that
        // holds the finished image.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将要执行动画的view 添加到动画层
     *
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Left and top margins put the view's top-left corner at the given coordinates inside the
        // layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        // Returns the same view it was given, now with the new layout params.
        return view;
    }

    /**
     * 动画效果设置
     *
     * @param buyImg
     * @param startLocation
     */
    private void setAnim(final View buyImg, int[] startLocation) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(buyImg);// 把动画小球添加到动画层
        final View view = buyImg;
        int[] mStartLocation = new int[2];// 一个整型数组，用来存储动画起点的X、Y坐标
        int x = startLocation[0];
        int y = startLocation[1];
        // The start point is shifted by half the image width on both axes, using the width for Y
        // too; an image at (100, 400) with width 80 starts at (140, 440).
        mStartLocation[0] = x + with / 2;
        mStartLocation[1] = y + with / 2;
        final View viewAdd = addViewToAnimLayout(anim_mask_layout, view,
                mStartLocation);

        int endLocation[] = new int[2];
        // The target is SearchActivity's static cart-count view, so that view must exist and be
        // laid out for the end point to be meaningful.
        SearchActivity.car_count.getLocationInWindow(endLocation);
        // 计算位移
        int endX = endLocation[0] - mStartLocation[0];// 动画位移的X坐标
        // Offsets are relative to the start; with car_count at (600, 1200) and start (140, 440),
        // endX = 460 and endY = 760.
        int endY = endLocation[1] - mStartLocation[1];// 动画位移的y坐标
        Log.v("endY", endY + "");
        Log.v("endLocationY", endLocation[1] + "");

        // The horizontal move is linear while the vertical move accelerates, so together they bend
        // the path into a falling arc.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks from 30% to 10% of the view's size, pivoting on its top-left corner because no
        // pivot is given.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f); //图片缩小动画效果
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);

        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        // The set pushes this duration to its children, so all three run over 300 ms and the scale
        // animation's own 1 ms is replaced.
        set.setDuration(300);// 动画的执行时间
        viewAdd.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始，把小球的可见性改变
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束，刷新购物车并隐藏小球
            @Override
            public void onAnimationEnd(Animation animation) {

                // The count is refreshed first, and then the flying image is hidden; its layer
                // leaves the decor view once this frame is drawn.
                SearchActivity.sql();
                view.setVisibility(View.GONE);
                // The image's parent is the layer created for this animation, so each animation
                // removes only its own layer.
                final View layer = (View) view.getParent();
                // The layer's parent is the decor view it was added to in createAnimLayout.
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });
            }
        });

    }

}
