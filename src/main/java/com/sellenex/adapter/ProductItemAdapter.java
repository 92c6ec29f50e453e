/*
 * Binds product beans to list rows that show the image, name, VIP price, standard, and the
 * quantity already in the cart, which is read from ShopCartDao on every bind. For goods whose type
 * is not "O", the add and reduce buttons only pass the row position to the ClickItem callback. For
 * "O" goods, the buttons change the count shown in the row, write it back to the bean and the cart
 * record, and call ProductSortFragment1.sql(). Each add also flies a copy of the product image to
 * ProductSortFragment1.car_count on a temporary layer over the window, and the zhixingdoudong
 * callback runs when that animation ends. The count TextView is the value each tap reads and
 * changes.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Product;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.meilin.R;
import com.sellenex.util.DensityUtil;
import com.sellenex.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表数据展示
 */
public class ProductItemAdapter extends BaseAdapter {

    /**
     * Inflates rows, loads images and shows errors; setAnim casts it to Activity to reach the
     * window's decor view, so adding "O" goods needs an Activity here.
     */
    private Context context;
    /**
     * The caller's list is kept as given, and tap handlers write quantities into these beans
     * through setNumber.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<>();
    /**
     * Cart records are looked up by goods id on every bind and tap, and only the first match is
     * read or updated.
     */
    private ShopCartDao mShopCartDao;
    /**
     * Optional; while it is null, taps on goods that are not "O" do nothing.
     */
    private ClickItem mClickItem;

    public ProductItemAdapter(List<Product.ReturnDataBean.ProductBean> list, Context context, ShopCartDao shopCartDao) {
        this.list = list;
        this.context = context;
        mShopCartDao = shopCartDao;
    }

    // 定义接口，实现类需要重写接口中的方法
    public interface ClickItem {
        /**
         * Receives the row position of a tapped add or reduce button for goods whose type is not
         * "O".
         */
        void clickItem(int position);
    }

    // 设置点击回调
    public void setClickItem(ClickItem clickItem) {
        this.mClickItem = clickItem;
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
        // The row position is also used as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final ViewHolder holder;
        // A fresh row inflates the layout and stores its child views in a ViewHolder tag. A
        // recycled row just reads that tag back, so bind code must reset every field it shows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.productitem, parent, false);
            holder.mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            holder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            holder.mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            holder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String mTitle = list.get(position).getGoods_name();
        String mThumb = list.get(position).getGoods_thumb();
        String mPriceNow = list.get(position).getVip_price();
        String mStandard = list.get(position).getStandard();
        LoadPicture.GlideCache(context,mThumb, holder.mSdvGoods);
        holder.mTvName.setText(mTitle);
        holder.mPriceNow.setText(mPriceNow);
        holder.mTvStandardDetail.setText(mStandard);

        // The shown quantity comes from the cart record, not the bean. Each of the three branches
        // sets visibility because a recycled row may still show another product's count.
        List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (shopCarts.size() > 0) {
            int number = shopCarts.get(0).getNumber();
            // A record holding 0 hides the count and the reduce button but still writes "0" as
            // text.
            if (number != 0) {
                holder.mTvNumber.setVisibility(View.VISIBLE);
                holder.mIvReduce.setVisibility(View.VISIBLE);
                holder.mTvNumber.setText(number + "");


            }else {
                holder.mTvNumber.setVisibility(View.INVISIBLE);
                holder.mIvReduce.setVisibility(View.INVISIBLE);
                holder.mTvNumber.setText(number + "");

            }
        } else {
            holder.mTvNumber.setVisibility(View.INVISIBLE);
            holder.mIvReduce.setVisibility(View.INVISIBLE);
            // The text is "0" even while hidden so that the tap handlers can always parse it as an
            // int.
            holder.mTvNumber.setText("0");

        }

        viewHolder = holder;
        // New listeners are attached on every bind so they capture this position and holder,
        // replacing the ones from the row's previous product.
        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods of type "O" are handled here; every other type goes to the ClickItem
                // callback. getGoods_type must not be null.
                if (!list.get(position).getGoods_type().equals("O")) {
                    if (mClickItem!=null){
                        mClickItem.clickItem(position);
                    }
                } else {
                    // The count is parsed from the TextView and never goes below zero. For
                    // example, "1" becomes 0 and hides the count, and "0" stays 0.
                    int number1 = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                    if (number1 > 0) {
                        number1 = number1 - 1;
                    }
                    if (number1 <= 0) {
                        viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(number1 + "");
                    viewHolder.mTvNumber.setText(number1 + "");
                    // Only an existing record is updated, so reducing never adds or deletes a
                    // record and a record may be left holding 0.
                    final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number1);
                        mShopCartDao.update(shopCart);
                    }
                    // Calls the static ProductSortFragment1.sql() after the cart record changes.
                    ProductSortFragment1.sql();

                }
            }
        });
        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).getGoods_type().equals("O")) {
                    if (mClickItem!=null){
                        mClickItem.clickItem(position);
                    }
                } else {
                    int number1 = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                    // Stock is parsed as an int, and a non-numeric string throws
                    // NumberFormatException. With count 5 and stock 5 the message is shown and
                    // nothing changes.
                    if(number1>=Integer.parseInt(list.get(position).getGoods_stock())){
                        Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                        return;
                    }
                    number1 = number1 + 1;
                    if (number1 > 0) {
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(number1 + "");
                    viewHolder.mTvNumber.setText(number1 + "");
                    // An existing record takes the new count; otherwise a new unselected record is
                    // built by copying the product's fields.
                    final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number1);
                        mShopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart1 = new ShopCart();
                        shopCart1.setNumber(number1);
                        shopCart1.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart1.setGoods_id(list.get(position).getGoods_id());
                        shopCart1.setGoods_name(list.get(position).getGoods_name());
                        shopCart1.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart1.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart1.setMarket_price(list.get(position).getMarket_price());
                        shopCart1.setPurchase_price(list.get(position).getPurchase_price());
                        // The seller id string must parse as an int.
                        shopCart1.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart1.setNeed_points(list.get(position).getNeed_points());
                        shopCart1.setStandard(list.get(position).getStandard());
                        shopCart1.setVip_price(list.get(position).getVip_price());
                        shopCart1.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart1.setSelect(false);
                        Product.ReturnDataBean.ProductBean.SellerInfoBean sellerInfo = list.get(position).getSeller_info();
                        // Seller info is stored in the record as a Gson JSON string.
                        String seller_info = new Gson().toJson(sellerInfo);
                        shopCart1.setSeller_info(seller_info);
                        shopCart1.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart1.setSold_nums(list.get(position).getSold_nums());
                        shopCart1.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart1.setIs_fav(list.get(position).getIs_fav());
                        shopCart1.setAudit_state(list.get(position).getAudit_state());
                        mShopCartDao.add(shopCart1);
                    }
                    // 从商品图片位置开始飞入购物车的动画
                    int[] start_location = new int[2];
                    // The start point is the image's top-left in window coordinates, the same
                    // space setAnim uses for the end point.
                    viewHolder.mSdvGoods.getLocationInWindow(start_location);


                    // Stores the width of the tapped product image each time add runs for "O"
                    // goods.
                    with = viewHolder.mSdvGoods.getWidth();

                    ImageView img = new ImageView(context);
                    // The flying copy is 70dp square, converted to pixels, and loads the same
                    // thumbnail as the row.
                    int dp70 = DensityUtil.dip2px(context,70);
                    img.setLayoutParams( new ViewGroup.LayoutParams(dp70,dp70));

                    LoadPicture.GlideCache(context, list.get(position).getGoods_thumb(), img);
                    setAnim(img, start_location);
                }
            }
        });
        return convertView;
    }

    int with;

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer fills the window and is transparent. It is added to the decor view so it draws
        // above all content.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Places the view by giving it the start coordinates as left and top margins inside the
        // LinearLayout layer, then returns the same view.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Replaced by a new layer on every add; each layer removes itself when its own animation ends.
     */
    private ViewGroup anim_mask_layout;//动画层

    /***
     *  到底层后执行振动
     * **/
    private zhixingdoudong mZhixingdoudong;

    private void setAnim(final View v, int[] start_location) {

        anim_mask_layout = null;
        // Every tap gets its own layer, so animations that overlap do not share a parent.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);

        int[] end_location = new int[2];//这是用来存储动画结束位置的X、Y坐标
        // ProductSortFragment1.car_count is static and must be laid out for its window position to
        // be valid.
        ProductSortFragment1.car_count.getLocationInWindow(end_location);//car_count是装载动画结束位置的控件

        //计算位移
        int endX = 0 + end_location[0] - start_location[0];
        int endY = end_location[1] - start_location[1];

        // X moves linearly while Y accelerates, so the copy travels along a curve instead of a
        // straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Shrinks from 0.8 to 0.1 around the default pivot at the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 0.1f, 0.8f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator. setDuration on the set gives every
        // child 300 ms, including the scale animation.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);//动画时间
        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the fragment is refreshed, the copy is hidden (its layer leaves the
                // decor view once this frame is drawn), then the optional play callback runs.
                ProductSortFragment1.sql();
                // Hides the copy right away so it does not linger at the end position while
                // removal of its layer is pending.
                v.setVisibility(View.GONE);
                final View layer = (View) v.getParent();
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });
                if (mZhixingdoudong!=null){
                    mZhixingdoudong.play();

                }
            }
        });
    }

    // 定义接口，实现类需要重写接口中的方法
    public interface zhixingdoudong {
        /**
         * Called with no arguments after each fly-in animation completes.
         */
        void play();
    }

    // 设置动画结束回调
    public void setZhixingdoudong(zhixingdoudong Zhixingdoudong) {
        // Optional; if it is null, the animation still ends normally and nothing else runs.
        this.mZhixingdoudong = Zhixingdoudong;
    }

    /**
     * Holds the child views of one inflated row and is stored as that row's tag.
     */
    public class ViewHolder {
        ImageView mSdvGoods;
        TextView mTvName;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        TextView mPriceSymbol;
        TextView mPriceNow;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;
    }

}
