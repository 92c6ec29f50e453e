/*
 * Shows a product list with per-row plus and minus buttons that keep a quantity in a local
 * shopping-cart store, and plays a fly-to-cart animation on each successful add. getView binds
 * product fields, reads the stored quantity through ShopCartDao, and wires click handlers that
 * update the row's count text, the product bean and the cart row together. An add creates the cart
 * row on first use by copying the product's fields, then floats a copy of the thumbnail from the
 * row toward ProductSortFragment1.car_count in a temporary layer on the window's decor view. Both
 * handlers and the end of the animation call the fragment's static sql() method afterward. The
 * context passed in must be an Activity, since the animation layer is taken from its window.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProductItemAdapter1 extends BaseAdapter {

    /**
     * Products shown by row index; the click handlers also write each row's new quantity back into
     * these beans through setNumber.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<>();
    private Context context;

    /**
     * Local cart store; a product's quantity is read from and written to the first row that
     * queryByGoodsId returns for its goods id.
     */
    private ShopCartDao mShopCartDao;

    private final ImageOptions mOptions;

    public ProductItemAdapter1(List<Product.ReturnDataBean.ProductBean> list, Context context, ShopCartDao shopCartDao) {
        this.list = list;
        this.context = context;
        this.mShopCartDao = shopCartDao;

        // Used only for the flying thumbnail copy: the same placeholder shows while loading and on
        // failure, RGB_565 decodes at two bytes per pixel, results go through the memory cache and
        // GIFs are ignored.
        this.mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag, so every shown field below has to be reset on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.productitem, parent, false);
            viewHolder.mSdvGoods = (SimpleDraweeView) convertView.findViewById(R.id.sdv_goods);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            viewHolder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            viewHolder.mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            viewHolder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String name = list.get(position).getGoods_name();
        String thumb = list.get(position).getGoods_thumb();
        String price = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();

        viewHolder.mSdvGoods.setImageURI(Uri.parse(thumb));
        viewHolder.mTvName.setText(name);
        viewHolder.mPriceNow.setText(price);
        viewHolder.mTvStandardDetail.setText(standard);



        // The count shown comes from the cart store, not the product bean, so it survives the list
        // being rebuilt; a zero count and a missing row both hide the count and the minus button
        // while still writing "0", which the click handlers parse back.
        List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (shopCarts.size() > 0) {
            int number = shopCarts.get(0).getNumber();
            if (number == 0) {
                viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                viewHolder.mTvNumber.setText("" + number);
            } else {
                viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                viewHolder.mTvNumber.setText("" + number);
            }

        } else {
            viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            viewHolder.mTvNumber.setText("0");
        }




        //减号
        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            // Reads the current count from the row's text, lowers it by one but never below zero,
            // hides the count and minus at zero, and updates only an existing cart row; no row is
            // added or deleted here. Example: text "1" becomes 0, the cart row is saved with 0 and
            // both views are hidden. Listeners are set again on every bind, so a recycled row acts
            // on its current position.
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                if (number > 0) {
                    number--;
                }
                if(number==0){
                    viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber("" + number);

                viewHolder.mTvNumber.setText("" + number);

                List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (shopCarts.size() > 0) {
                    ShopCart mShopCart = shopCarts.get(0);
                    mShopCart.setNumber(number);
                    mShopCartDao.update(mShopCart);
                }
                ProductSortFragment1.sql();
            }


        });
        //加号
        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            // Raises the count by one only while it is below the product's stock, which is parsed
            // from a string. Example: stock "3" with text "2" gives 3 and saves it; text "3" shows
            // the out-of-stock message and changes nothing, with no animation.
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                int stock = Integer.parseInt(list.get(position).getGoods_stock());
                if (number < stock) {
                    number++;

                    if (number > 0) {
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber("" + number);

                    viewHolder.mTvNumber.setText("" + number);

                    List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());

                    if (shopCarts.size() > 0) {
                        ShopCart mShopCart = shopCarts.get(0);
                        mShopCart.setNumber(number);
                        mShopCartDao.update(mShopCart);
                    } else {
                        // First add of this product: the cart row copies the product's fields,
                        // parses seller_id to an int, stores seller_info as a Gson JSON string and
                        // starts unselected.
                        ShopCart mShopCart = new ShopCart();
                        mShopCart.setNumber(number);
                        mShopCart.setExpiration_date(list.get(position).getExpiration_date());
                        mShopCart.setGoods_id(list.get(position).getGoods_id());
                        mShopCart.setGoods_name(list.get(position).getGoods_name());
                        mShopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        mShopCart.setIs_gifts(list.get(position).getIs_gifts());
                        mShopCart.setMarket_price(list.get(position).getMarket_price());
                        mShopCart.setPurchase_price(list.get(position).getPurchase_price());
                        mShopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        mShopCart.setNeed_points(list.get(position).getNeed_points());
                        mShopCart.setStandard(list.get(position).getStandard());
                        mShopCart.setVip_price(list.get(position).getVip_price());
                        mShopCart.setGoods_stock(list.get(position).getGoods_stock());
                        mShopCart.setSelect(false);
                        Product.ReturnDataBean.ProductBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        Gson gson = new Gson();
                        String json = gson.toJson(seller_info);
                        mShopCart.setSeller_info(json);
                        mShopCart.setCourier_fee(list.get(position).getCourier_fee());
                        mShopCart.setSold_nums(list.get(position).getSold_nums());
                        mShopCart.setGoods_intro(list.get(position).getGoods_intro());
                        mShopCart.setIs_fav(list.get(position).getIs_fav());
                        mShopCart.setAudit_state(list.get(position).getAudit_state());

                        mShopCartDao.add(mShopCart);
                    }
                    // The thumbnail's window position and width are the start point for the flying
                    // copy; the width goes into the with field because setAnim reads it from
                    // there.
                    int[] start_location = new int[2];
                    viewHolder.mSdvGoods.getLocationInWindow(start_location);

                    with = viewHolder.mSdvGoods.getWidth();
                    // A fresh image view per tap is loaded from the same thumb URL with mOptions
                    // and handed to setAnim, which places it in its own layer.
                    LoadNetImageView mLoadNetImageView = new LoadNetImageView(context);
                    x.image().bind(mLoadNetImageView, list.get(position).getGoods_thumb(), mOptions);
                    setAnim(mLoadNetImageView, start_location);

                } else {
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }
            }
        });
        return convertView;
    }

    /**
     * Adds a full-screen transparent LinearLayout on top of the Activity's decor view and returns
     * it; each call adds a new layer, which onAnimationEnd later removes. The cast throws
     * ClassCastException if the adapter was built with a non-Activity context.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp1);
        animLayout.setId(Integer.MAX_VALUE); // 设置layout的id 为int的最大值
        animLayout.setBackgroundResource(android.R.color.transparent);// 透明，可以这样设置&0x00000000
        rootView.addView(animLayout);

        return animLayout;
    }

    /**
     * Latest animation layer; it is replaced on every setAnim call, so it only points at the
     * newest one.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Positions the view by setting its left and top margins to the given coordinates; inside the
     * full-screen layer these act as window coordinates. The same view is returned.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Width of the last tapped thumbnail, written by the add handler just before setAnim reads it.
     */
    int with;
    /**
     * Moves the start point from the thumbnail's top-left to its centre, using the width for both
     * axes, then animates toward the cart icon's window position. Example: a thumbnail at (40,
     * 600) with width 200 starts at (140, 700); a cart icon at (900, 1800) gives endX 760 and endY
     * 1100.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        final int[] start_location1 = new int[2];
        start_location1[0]=start_location[0]+with/2;
        start_location1[1]=start_location[1]+with/2;
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location1);
        int[] end_location = new int[2];
        ProductSortFragment1.car_count.getLocationInWindow(end_location);

        int endX = 0 - start_location1[0] + end_location[0];// 动画位移的X坐标
        int endY = (end_location[1]-start_location1[1]);// 动画位移的y坐标
        Log.v("endY",""+endY);
        Log.v("endLocationY",""+end_location[1]);
        // X moves at constant speed while Y accelerates, so the copy falls along a curve rather
        // than a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX ,0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0,0, 0,endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks from 30% to 10% of its size around the view's top-left pivot; the set's 300 ms
        // duration is applied to every child, replacing the 1 ms set here.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // false keeps each child's own interpolator instead of sharing one, which the curved path
        // depends on.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the refresh runs again, the flying copy is hidden and
                // its layer leaves the decor view once this frame is drawn.
                ProductSortFragment1.sql();
                v.setVisibility(View.GONE);
                final View layer = (View) v.getParent();
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });
            }
        });

    }

    /**
     * Child views looked up once when a row is inflated and kept in the row's tag.
     */
    public class ViewHolder {
        SimpleDraweeView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        TextView mPriceNow;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;
    }
}
