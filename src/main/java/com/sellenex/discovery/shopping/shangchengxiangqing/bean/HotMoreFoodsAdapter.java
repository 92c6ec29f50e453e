/*
 * Binds goods items to list rows that show a picture, name and two prices plus a cart quantity,
 * and lets the user change that quantity in place. Each bind reads the row's count from
 * ShopCartDao by goods id. The plus and minus handlers treat the row's count text as the current
 * value and write the new number back to the bean and to the cart table, inserting a full ShopCart
 * copy on the first add. An add also flies a copy of the picture from the row to
 * HotMoreFood.car_count on a transparent layer over the window. HotMoreFood.sql() runs when that
 * flight ends, or straight after a decrease.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.bean;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;

/**
 * The context passed in must be an Activity, because the fly animation attaches its layer to that
 * Activity window's decor view.
 */
public class HotMoreFoodsAdapter extends BaseAdapter {
    /**
     * Held by reference: the click handlers write each item's new count back into these beans
     * through setNumber, so whoever owns the list sees the changes.
     */
    private List<IntegralMallBean.ReturnDataBean> list;
    private Context context;
    /**
     * Cart table access, queried by goods id on every bind and every click; only the first
     * matching row is read or updated.
     */
    private ShopCartDao shopCartDao;
    private Handler handler;


    public HotMoreFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list,Handler handler, ShopCartDao shopCartDao ) {
        this.context = context;
        this.list = list;
        this.shopCartDao = shopCartDao;
        this.handler = handler;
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
        // Positions double as ids, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh row inflates and caches its child views in a ViewHolder
        // stored as its tag, and a reused row takes that holder back from the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem, parent, false);
            viewHolder.sdcPic = (SimpleDraweeView) convertView.findViewById(R.id.sdc_pic);
            viewHolder.rrlPrice = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
            viewHolder.tv1price = (TextView) convertView.findViewById(R.id.tv_1price);
            viewHolder.tvSpecialPrice = (TextView) convertView.findViewById(R.id.tv_specialPrice);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.viewLine = (View) convertView.findViewById(R.id.viewLine);
            viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
            //加号
            viewHolder.imgRightAdd = (RelativeLayout) convertView.findViewById(R.id.imgRightAdd);
            viewHolder.rrlAddReduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
            viewHolder.llyReduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
            viewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.llyAdd = (RelativeLayout) convertView.findViewById(R.id.lly_add);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(list.get(position).getGoods_name());
        Uri imge = Uri.parse(list.get(position).getGoods_thumb());
        viewHolder.sdcPic.setImageURI(imge);
        // Both prices show a yuan sign followed by the raw value from the bean, with no number
        // formatting.
        viewHolder.tvVipPrice.setText("￥"+list.get(position).getVip_price());
        viewHolder.tvMarketPrice.setText("￥"+list.get(position).getMarket_price());

        // The cart table is the source of the count on bind, so a row shows the stored number even
        // after scrolling away; a stored number of 2 shows "2", and no row shows "0".
        List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (shopCarts.size() > 0) {

            int number = shopCarts.get(0).getNumber();
            viewHolder.tvCount.setText(number + "") ;

        } else {
            viewHolder.tvCount.setText("0");
        }
        // Visibility follows the text just set: at 0 only the single plus button shows, otherwise
        // the plus-minus group with the count shows.
        if (viewHolder.tvCount.getText().toString().equals("0")) {
            viewHolder.rrlAddReduce.setVisibility(View.GONE);
            viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
            viewHolder.imgRightAdd.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row's buttons act on its current
        // position and holder instead of the item it showed before.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count comes from the row's text, not from the cart table, so the text must
                // match the stored number; bind fills it from the table for that reason.
                int count = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                // Adds only while the count is below stock, which is a string parsed on each tap,
                // so a non-numeric stock throws NumberFormatException. With stock "3" and count 3,
                // the tap shows the out-of-stock message and nothing changes.
                if (count<Integer.parseInt(list.get(position).getGoods_stock())){
                    count++;
                    if (count > 0) {
                        finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                        finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(count + "");
                    finalViewHolder.tvCount.setText(count + "");

                    // An existing cart row for this goods id is updated in place; otherwise a new
                    // ShopCart is filled from the bean's fields, marked unselected, and added.
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(count);
                        shopCartDao.update(shopCart);

                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(count);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        // Seller id is a string on the bean but an int on ShopCart, so it is
                        // parsed here and a non-numeric id throws.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        IntegralMallBean.ReturnDataBean.SellerInfoBean returnDataBean = list.get(position).getSeller_info();
                        // ShopCart keeps seller info as a string, so the nested bean is stored in
                        // its Gson JSON form.
                        String seller_info = new Gson().toJson(returnDataBean);
                        shopCart.setSeller_info(seller_info);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);

                    }

                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在屏幕的X、Y坐标
                    finalViewHolder.sdcPic.getLocationInWindow(start_location);// 获取商品图片在屏幕的X、Y坐标（这也是动画开始的坐标）
                    // The width goes into the shared field with before setAnim runs, because
                    // setAnim reads it to find the picture's centre.
                    with = finalViewHolder.sdcPic.getWidth();
                    // A new image view loads the same thumbnail; this copy is what flies, so the
                    // row's own picture stays in place.
                    ImageView buyImg = new LoadNetImageView(context);
                    ((LoadNetImageView) buyImg).setImageUrl(context, list.get(position).getGoods_thumb());

                    setAnim(buyImg, start_location);

                }else {
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }

            }
        });

        //添加
        viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same steps as the single plus button above, run from the plus inside the
                // plus-minus group; the two handlers hold separate copies of this logic.
                int count = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                if (count<Integer.parseInt(list.get(position).getGoods_stock())){
                    count++;
                    if (count > 0) {
                        finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                        finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(count + "");
                    finalViewHolder.tvCount.setText(count + "");

                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(count);
                        shopCartDao.update(shopCart);

                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(count);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        IntegralMallBean.ReturnDataBean.SellerInfoBean returnDataBean = list.get(position).getSeller_info();
                        String seller_info = new Gson().toJson(returnDataBean);
                        shopCart.setSeller_info(seller_info);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);

                    }


                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在屏幕的X、Y坐标
                    finalViewHolder.sdcPic.getLocationInWindow(start_location);// 获取商品图片在屏幕的X、Y坐标（这也是动画开始的坐标）
                    with = finalViewHolder.sdcPic.getWidth();
                    ImageView buyImg = new LoadNetImageView(context);
                    ((LoadNetImageView) buyImg).setImageUrl(context, list.get(position).getGoods_thumb());

                    setAnim(buyImg, start_location);




                }else {
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }



            }
        });

        // Decreases by one but never below 0; at 0 the group hides and the single plus button
        // returns.
        viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                if (count > 0) {
                    count--;
                }
                if (count > 0) {
                    finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                    finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber(count + "");
                finalViewHolder.tvCount.setText(count + "");

                // Only an existing cart row is updated: a count that drops to 0 is stored as 0 and
                // the row stays in the table, and with no row nothing is written.
                List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(count);
                    shopCartDao.update(shopCart);

                }
                // This path has no animation, so HotMoreFood.sql() is called right away rather
                // than from onAnimationEnd.
                HotMoreFood.sql();
            }
        });


        return convertView;
    }

    /**
     * Holds only the most recent fly layer; each setAnim call replaces it with a new one.
     */
    private ViewGroup anim_mask_layout;// 动画层
    private ViewGroup createAnimLayout() {
        // Casting context to Activity requires the adapter to be built with an Activity; otherwise
        // this throws ClassCastException.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // The layer fills the decor view, so the flying image can cross the whole window above the
        // list; onAnimationEnd takes it out again.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view at a window coordinate by using that coordinate as its left and top margins
     * inside the full-window LinearLayout layer, then returns the same view it was given.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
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
     * Width of the tapped row's picture, written by the click handlers just before setAnim and
     * read there; it is shared by all rows, so only the latest tap's value is kept.
     */
    int with;
    /**
     * 动画效果设置
     */
    private void setAnim(final View v, int[] start_location) {


        // Each call builds its own layer, so several quick taps can fly several images at once.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画图片添加到动画层
        int[] start = new int[2];
        // The start point is the picture's top-left plus half its width on both axes, so a square
        // picture starts from its centre: a 200-pixel picture at (40, 600) starts at (140, 700).
        start[0] = start_location[0] + with/2;
        start[1] = start_location[1] + with/2;
        final View view = addViewToAnimLayout(anim_mask_layout, v, start);

        int[] end_location = new int[2];
        // The target is the window position of the static HotMoreFood.car_count view, so that view
        // must exist whenever an add is tapped.
        HotMoreFood.car_count.getLocationInWindow(end_location);// 底部购物车的坐标

        // 计算位移
        int endX = end_location[0] - start[0];// 动画位移的X坐标
        // Offsets are relative to the start: with the start above and a cart at (60, 1800), endX
        // is 60 - 140 = -80 and endY is 1800 - 700 = 1100.
        int endY = end_location[1] - start[1];// 动画位移的y坐标
        Log.v("endY",endY+"");
        Log.v("endLocationY",end_location[1]+"");
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        // X moves at a steady rate while Y accelerates, so the combined motion drops along a curve
        // rather than a straight line.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks from 30% to 10% of full size, pivoting on the view's top-left corner since no
        // pivot is given.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f,0.1f,0.3f,0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child keep its own interpolator, which is what produces the
        // curved path.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // A duration set on an AnimationSet passes down to every child, so the scale also runs for
        // 300 ms instead of 1 ms; the set's fillAfter of false passes down the same way.
        set.setDuration(300);// 动画的执行时间
        // The listener is attached after the animation is started, and it still receives
        // onAnimationStart, because the set only begins when the view is next drawn.
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the copy visible as the flight begins.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Refreshes after the fly-in finishes, then hides the flying image; its layer
                // leaves the decor view once this frame is drawn.
                HotMoreFood.sql();
                v.setVisibility(View.GONE);
                // The parent of v is the layer created for this flight, so each flight removes
                // only its own layer.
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
     * Child views looked up once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        SimpleDraweeView sdcPic;
        RelativeLayout rrlPrice;
        TextView tv1price;
        TextView tvSpecialPrice;
        TextView tvName;
        TextView tvStandard;
        TextView tvVipPrice;
        TextView tvMarketPrice;
        View viewLine;
        //加号
        RelativeLayout imgRightAdd;
        //加减
        RelativeLayout rrlAddReduce;
        RelativeLayout llyReduce;
        ImageView imgReduce;
        TextView tvCount;
        RelativeLayout llyAdd;
        ImageView imgAdd;
    }

}
