/*
 * Binds each goods row to its cart quantity, which it reads from the cart DAO by goods id, and
 * shows either one add button (quantity 0) or an add/reduce group. Both add buttons raise the
 * shown count up to the parsed stock. They write the new number into the list item, then update
 * the matching cart row or insert a new one built from the item. They also fly a copy of the
 * thumbnail from the row to OrganicFood.car_count on a temporary layer over the Activity window.
 * The reduce button lowers the count to no less than 0, updates an existing cart row and calls
 * OrganicFood.sql(). Each add click stores the image width in the field with just before setAnim
 * reads it.
 */
package com.sellenex.adapter;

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
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;

/**
 * 商品列表，可加减购物车中的数量
 */
public class OrganicFoodsAdapter extends BaseAdapter {
    /**
     * Rows are indexed by position into this caller-supplied list; the click handlers write the
     * new count back into each item through setNumber.
     */
    private List<IntegralMallBean.ReturnDataBean> list;
    private Context context;
    private Handler handler;

    /**
     * Read in getView to show each row's saved quantity, and written by every click handler; rows
     * are looked up by goods id, and only the first match is used.
     */
    private ShopCartDao shopCartDao;

    /**
     * Only stores references; the adapter holds the caller's list itself, so changes the caller
     * makes show up after notifyDataSetChanged.
     */
    public OrganicFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list, Handler handler, ShopCartDao shopCartDao) {
        super();
        /** 上下文 */
        this.context = context;
        /** 商品集合 */
        this.list = list;

        this.shopCartDao = shopCartDao;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        // The row count equals the list size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 定义一个容器将自定义的item控件及其中的内容添加到该容器中
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            // 创建item视图并将控件添加到容器中
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false lets the item's layout params be built for
            // the list, while the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem, parent, false);
            // 商品图片
            viewHolder.sdcPic = (SimpleDraweeView) convertView.findViewById(R.id.sdc_pic);

            viewHolder.rrlPrice = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
            viewHolder.tv1price = (TextView) convertView.findViewById(R.id.tv_1price);
            viewHolder.tvSpecialPrice = (TextView) convertView.findViewById(R.id.tv_specialPrice);

            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.viewLine = (View) convertView.findViewById(R.id.viewLine);
            viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);

            //数量的加减
            viewHolder.imgRightAdd = (RelativeLayout) convertView.findViewById(R.id.imgRightAdd);
            viewHolder.rrlAddReduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
            viewHolder.llyReduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
            viewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.llyAdd = (RelativeLayout) convertView.findViewById(R.id.lly_add);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);


            // 将控件的引用添加到容器中
            convertView.setTag(viewHolder);
        } else {
            // container不为空则从该容器中取View
            viewHolder = (ViewHolder) convertView.getTag();

        }
        //属性赋值
        viewHolder.tvName.setText(list.get(position).getGoods_name());
        // The thumbnail string is parsed as a URI each time the row is bound.
        viewHolder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
        viewHolder.tvVipPrice.setText("￥" + list.get(position).getVip_price());
        viewHolder.tvMarketPrice.setText("￥" + list.get(position).getMarket_price());

        /**
         * 查询该商品在数据库中有没有添加的商品；
         */
        List<ShopCart> queryByGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        // The saved quantity is taken from the first cart row for this goods id; with no row the
        // count shows 0, e.g. a row holding number 3 shows "3".
        if (queryByGoodsId.size() > 0) {
            int number = queryByGoodsId.get(0).getNumber();
            viewHolder.tvCount.setText("" + number);
        } else {
            viewHolder.tvCount.setText("0");
        }
        // Visibility is chosen from the label text, not the number: "0" shows only the single add
        // button, and any other value shows the add/reduce group. Rebinding a recycled row resets
        // both views.
        if (viewHolder.tvCount.getText().toString().equals("0")) {
            viewHolder.rrlAddReduce.setVisibility(View.GONE);
            viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
            viewHolder.imgRightAdd.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position. The starting count is parsed from the label, so the label must stay a plain
        // integer.
        viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.parseInt(viewHolder.tvCount.getText().toString());
                // Stock is a string parsed on each click. For example, with the label at 4 and
                // stock "5", the count becomes 5; at 5 the stock message is shown and nothing is
                // saved.
                if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
                    number++;
                    if (number > 0) {
                        viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        viewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        viewHolder.rrlAddReduce.setVisibility(View.GONE);
                        viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    // Item, label and cart row are all set to the same new number, so a later
                    // rebind reads back what was shown.
                    list.get(position).setNumber("" + number);
                    viewHolder.tvCount.setText("" + number);


                    /**
                     * 查询该商品在数据库中有没有添加的商品；
                     */
                    List<ShopCart> queryByGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (queryByGoodsId.size() > 0) {
                        ShopCart shopCart = queryByGoodsId.get(0);
                        shopCart.setNumber(number);
                        shopCartDao.update(shopCart);

                    } else {
                        // seller_id is parsed to int here, so a non-numeric seller id throws
                        // before the row is added.
                        ShopCart shopCart = new ShopCart();
                        //商品数量
                        shopCart.setNumber(number);
                        //过期时间
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        //商品id
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        //商品标题
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        //缩略图
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        //是否是积分兑换商品
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        //市场价
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        //采购价
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        //店铺id
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        //需要积分兑换的积分
                        shopCart.setNeed_points(list.get(position).getNeed_points());

                        //规格
                        shopCart.setStandard(list.get(position).getStandard());
                        //Vip价格
                        shopCart.setVip_price(list.get(position).getVip_price());
                        //商品库存
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        //是否选中
                        shopCart.setSelect(false);
                        //店铺信息
                        IntegralMallBean.ReturnDataBean.SellerInfoBean s = list.get(position).getSeller_info();
                        // Seller info is stored as a Gson JSON string instead of a nested object.
                        Gson gson = new Gson();
                        String s1 = gson.toJson(s);
                        shopCart.setSeller_info(s1);
                        //运费
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        //销售量
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        //描述
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());

                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }

                    // Window coordinates are used because the animation layer is added to the
                    // decor view, which spans the whole window.
                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    viewHolder.sdcPic.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（动画开始的坐标）
                    // setAnim reads this field to centre the start point, so it must be set before
                    // that call.
                    with = viewHolder.sdcPic.getWidth();
                    // A new image view is created for each click, so quick repeated clicks each
                    // get their own flying image and layer.
                    final LoadNetImageView animView = new LoadNetImageView(context);// 动画中移动的图片
                    animView.setImageUrl(context, list.get(position).getGoods_thumb());
                    setAnim(animView, start_location);// 开始执行动画

                } else {
                    // Reached when the count already equals or exceeds stock; the count and cart
                    // stay unchanged.
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }
            }
        });
        // The add button inside the add/reduce group repeats the single add button's flow exactly:
        // stock check, save, animation.
        viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.parseInt(viewHolder.tvCount.getText().toString());
                // Same stock test as above, e.g. count 2 and stock "2" shows the stock message.
                if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
                    number++;
                    if (number > 0) {
                        viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        viewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        viewHolder.rrlAddReduce.setVisibility(View.GONE);
                        viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber("" + number);
                    viewHolder.tvCount.setText("" + number);


                    /**
                     * 查询该商品在数据库中有没有添加的商品；
                     */
                    List<ShopCart> queryByGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    // The same update-or-insert step as the single add button.
                    if (queryByGoodsId.size() > 0) {
                        ShopCart shopCart = queryByGoodsId.get(0);
                        shopCart.setNumber(number);
                        shopCartDao.update(shopCart);

                    } else {
                        // The same snapshot of item fields as the single add button, with seller
                        // info stored as JSON.
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(number);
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
                        IntegralMallBean.ReturnDataBean.SellerInfoBean s = list.get(position).getSeller_info();
                        Gson gson = new Gson();
                        String s1 = gson.toJson(s);
                        shopCart.setSeller_info(s1);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());

                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }

                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    viewHolder.sdcPic.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（动画开始的坐标）
                    // The width must be refreshed before setAnim for the same reason as above.
                    with = viewHolder.sdcPic.getWidth();
                    final LoadNetImageView animView = new LoadNetImageView(context);// 动画中移动的图片
                    animView.setImageUrl(context, list.get(position).getGoods_thumb());
                    setAnim(animView, start_location);// 开始执行动画

                } else {
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }
            }
        });
        // Reduce floors the count at 0. For example, 1 becomes 0, the group hides and the single
        // add button shows again. A press at 0 keeps 0 but still saves and refreshes.
        viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.parseInt(viewHolder.tvCount.getText().toString());
                if (number > 0) {
                    number--;
                }
                if (number > 0) {
                    viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    viewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.rrlAddReduce.setVisibility(View.GONE);
                    viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber("" + number);
                viewHolder.tvCount.setText("" + number);
                /**
                 * 查询该商品在数据库中有没有添加的商品；
                 */
                List<ShopCart> queryByGoodsId = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                // Only an existing cart row is updated; reaching 0 stores number 0 in that row and
                // does not delete it, and no row is created here.
                if (queryByGoodsId.size() > 0) {
                    ShopCart shopCart = queryByGoodsId.get(0);
                    shopCart.setNumber(number);
                    shopCartDao.update(shopCart);
                }
                // Unlike the add path, which calls sql() only when the animation ends, reduce
                // calls it at once.
                OrganicFood.sql();
            }
        });
        return convertView;
    }

    /**
     * Reassigned on each setAnim call; each layer is removed by its own animation listener, not
     * through this field.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Pixel width of the thumbnail from the last add click; setAnim adds half of it to both x and
     * y of the start point.
     */
    int with;

    /**
     * 创建动画层
     *
     * @return
     */
    private ViewGroup createAnimLayout() {
        // The context cast requires an Activity, otherwise a ClassCastException is thrown on the
        // first add click.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Each call adds a new full-window transparent layer on top of the decor view's children,
        // so the flying image draws above the list.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将商品添加到动画层
     *
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // The layer is a LinearLayout that fills the window, so left and top margins place the
        // view at the given window coordinates.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //控件布局
        lp.leftMargin = x;
        // The view's layout params are replaced; the vg argument plays no part in placement.
        lp.topMargin = y;
        //视图的布局
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 动画执行
     *
     * @param v
     * @param start_location
     */
    private void setAnim(final View v, int[] start_location) {
        // Every animation gets a fresh layer, which its own onAnimationEnd later removes.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();//将动画层添加到decorView中
        //将商品添加到动画层
        anim_mask_layout.addView(v);
        //动画起点偏移到图片中心
        int[] center_location = new int[2];
        // Example: an image at (100, 400) with width 200 starts from (200, 500).
        center_location[0] = start_location[0] + with / 2;
        center_location[1] = start_location[1] + with / 2;
        final View view = addViewToAnimLayout(anim_mask_layout, v, center_location);
        //动画开始跟结束的坐标
        int[] end_location = new int[2];
        int left = 0;
        int top = 0;
        // The end point is the top-left of OrganicFood.car_count in window coordinates, so that
        // view must already be laid out.
        OrganicFood.car_count.getLocationInWindow(end_location);

        // Translations are relative to the start. For example, car_count at (600, 1800) and start
        // (200, 500) give end_x 400 and end_y 1300.
        int end_x = end_location[0] - center_location[0];
        int end_y = end_location[1] - center_location[1];
        Log.v("endY", "" + end_y);
        Log.v("endLocationY", "" + end_location[1]);

        //动画
        //左右移动的动画
        TranslateAnimation translateAnimation = new TranslateAnimation(left, end_x, top, top);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        //上下移动的动画
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(left, left, top, end_y);
        mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
        mTranslateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        //大小变换
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        // The 300 ms duration set on the AnimationSet is pushed down to its children, so this 1 ms
        // value does not end the scale early.
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        //动画集合
        AnimationSet animationSet = new AnimationSet(false);
        // With fillAfter off, the view returns to its untransformed place after the run, but the
        // listener hides it at that point.
        animationSet.setFillAfter(false);

        //添加动画
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(mTranslateAnimation);
        animationSet.addAnimation(translateAnimation);
        //设置持续时间
        animationSet.setDuration(300);

        //动画开始
        view.startAnimation(animationSet);

        //动画监听
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes sure the moving image is shown when the run begins.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cart total is refreshed only after the image reaches the cart; the image's
                // layer leaves the decor view once this frame is drawn.
                OrganicFood.sql();
                v.setVisibility(View.GONE);
                // The parent is the layer created for this run. Removing it is posted rather than
                // done at once, so the decor view's children are not changed while drawing is
                // dispatching this callback.
                final View layer = (View) v.getParent();
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        private SimpleDraweeView sdcPic;
        private RelativeLayout rrlPrice;
        private TextView tv1price;
        private RelativeLayout rrlAddReduce;
        private TextView tvSpecialPrice;
        private TextView tvName;
        private View viewLine;
        private TextView tvStandard;
        private TextView tvVipPrice;
        private TextView tvMarketPrice;
        private RelativeLayout llyReduce;
        private TextView tvCount;
        private RelativeLayout llyAdd;
        private RelativeLayout imgRightAdd;
        private ImageView imgReduce;
        private ImageView imgAdd;


    }

}
