/*
 * Shows one product in a sized dialog-style window and lets the user change how many of it are in
 * the local cart. onCreate sizes the window, then runs initView, initData, showData and
 * addListener in that order. initView needs the display, and showData needs the product and the
 * count from initData. Each add or reduce writes the count through ShopCartDao and refreshes
 * ProductSortFragment1. Closing returns the count to the caller.
 */
package com.sellenex.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Product;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;

public class StoreProductDialogActivity extends Activity implements View.OnClickListener{
	private Activity context;
	private LoadNetImageView ball;
	private ImageView ivCancel,ivReduce,ivAdd;
	private SimpleDraweeView sdvGoods;
	private TextView tvName,priceNow,priceAgo,tvStandardDetail,
		tvStockDetail,tvNumber,tvShelfLifeDetail;
	/**
	 * Cart quantity of this product, read from the first matching cart row; add never raises it
	 * past the stock and reduce never lowers it below 0.
	 */
	private int number;
	private Display display;
	/**
	 * Side length in pixels of the square product image, 65% of the screen width; setAnim uses
	 * half of it to start the ball at the image centre.
	 */
	private int with;
	private ViewGroup anim_mask_layout;
	ShopCartDao shopCartDao; //购物车数据访问类
	/** 抛物线动画结束时的X坐标 */
	private int endLocationX;
	/** 抛物线动画结束时的Y坐标 */
	private int endLocationY;
	private String count;
	private Product.ReturnDataBean.ProductBean data;
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_dialog);
		context=this;
		WindowManager m = getWindowManager();
	    Window window = getWindow();
        display = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        double width=display.getWidth();
        // Example: on a 1080×1920 display the window becomes 939 wide and 1612 high, because the
        // int casts drop the fractions.
        p.width = (int) (width * 0.87);
        double height=display.getHeight();
        p.height = (int) (height * 0.84);//高度设置为屏幕的0.84
        window.setAttributes(p);
		initView();
		initData();
		showData();
		addListener();
	}

	private void addListener() {
		ivCancel.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		ivReduce.setOnClickListener(this);
	}

	private void showData() {
		Uri uri = Uri.parse(data.getGoods_thumb());
		sdvGoods.setImageURI(uri);
		tvName.setText(data.getGoods_name());
		priceNow.setText(data.getVip_price());
		priceAgo.setText(data.getMarket_price());
		tvStandardDetail.setText(data.getStandard());
		tvStockDetail.setText(data.getGoods_stock());
		tvShelfLifeDetail.setText(data.getExpiration_date());
		// number is turned into a string so setText does not take it as a resource id.
		tvNumber.setText(number+"");
	}

	private void initData() {
		// The caller must put the product under "data"; if it is absent, data is null and the
		// goods id lookup below throws.
		data=this.getIntent().getParcelableExtra("data");
		endLocationX=SharedPreUtils.getInt("endLocationX", context);
		endLocationY=SharedPreUtils.getInt("endLocationY", context);
		shopCartDao=ShopCartDao.getInstance(context);
		// Only the first row returned for the goods id is used; an empty list means the product is
		// not in the cart yet, so the count starts at 0.
		List<ShopCart> shopCartList = shopCartDao.queryByGoodsId(data.getGoods_id()); 
		if (shopCartList.size()>0) {
			ShopCart shopCart = shopCartList.get(0);
			number=shopCart.getNumber();
		}else {
			number=0;
		}
		
	}

	private void initView() {
		context=this;
		ivCancel=(ImageView) findViewById(R.id.iv_cancel);
		sdvGoods=(SimpleDraweeView) findViewById(R.id.sdv_goods);
		tvName=(TextView) findViewById(R.id.tv_name);
		priceNow=(TextView) findViewById(R.id.priceNow);
		priceAgo=(TextView) findViewById(R.id.priceAgo);
		tvStandardDetail=(TextView) findViewById(R.id.tv_standardDetail);
		tvStockDetail=(TextView) findViewById(R.id.tv_stockDetail);
		ivAdd=(ImageView) findViewById(R.id.iv_add);
		tvNumber=(TextView) findViewById(R.id.tv_number);
		ivReduce=(ImageView) findViewById(R.id.iv_reduce);
		tvShelfLifeDetail=(TextView) findViewById(R.id.tv_shelfLifeDetail);
		ViewGroup.LayoutParams params=sdvGoods.getLayoutParams();
		double dis=display.getWidth();
		with=(int) (dis*0.65);
		params.height=with;
		params.width=with;
		sdvGoods.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_add://增加数量
			add_Product();
			break;
		case R.id.iv_cancel://关闭dialog
			// Returns the shown count as the string extra "PurchaseQuantity" with result code 438,
			// so a caller that started this for a result can read the final quantity.
			Intent intent=new Intent();
			intent.putExtra("PurchaseQuantity", tvNumber.getText().toString());
			this.setResult(438, intent);
			finish();
			break;
		case R.id.iv_reduce:
			Reduce();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the same result as the close icon before finishing; the key event is still
		// passed to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.putExtra("PurchaseQuantity", tvNumber.getText().toString());
			this.setResult(438, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void Reduce() {
		// A tap at 0 keeps the count at 0 but still rewrites the cart row and refreshes; the row
		// is updated, not removed, so it can hold 0.
		if(number>0){
			number--;
		}
		tvNumber.setText(number+"");
		List<ShopCart> shopCartList = shopCartDao.queryByGoodsId(data.getGoods_id()); 
		ShopCart shopCart;
		if(shopCartList.size()>0){
			shopCart=shopCartList.get(0);
			shopCart.setNumber(number);
			shopCartDao.update(shopCart);
			ProductSortFragment1.sql();
		}
	}
	private void add_Product() {
		// Stock is parsed from a string on every tap, and a non-numeric value throws; a count
		// equal to the stock, e.g. 5 of 5, takes the else branch and shows the error message.
		if(number<Integer.parseInt(data.getGoods_stock())){
			number++;
			tvNumber.setText(number+"");
			List<ShopCart> shopCartList = shopCartDao.queryByGoodsId(data.getGoods_id()); 
			ShopCart shopCart;
			if (shopCartList.size()>0) {
				shopCart = shopCartList.get(0);
				shopCart.setNumber(number);
				shopCartDao.update(shopCart);
			}else {
				// The first add for this product builds a cart row that copies the product fields,
				// parses the seller id to an int and leaves the row unselected.
				shopCart = new ShopCart();
				shopCart.setNumber(number);
				shopCart.setExpiration_date(data.getExpiration_date());
				shopCart.setGoods_id(data.getGoods_id());
				shopCart.setGoods_name(data.getGoods_name());
				shopCart.setGoods_thumb(data.getGoods_thumb());
				shopCart.setIs_gifts(data.getIs_gifts());
				shopCart.setMarket_price(data.getMarket_price());
				shopCart.setPurchase_price(data.getPurchase_price());
				shopCart.setSeller_id(Integer.parseInt(data.getSeller_id()));
				shopCart.setNeed_points(data.getNeed_points());
				shopCart.setStandard(data.getStandard());
				shopCart.setVip_price(data.getVip_price());
				shopCart.setGoods_stock(data.getGoods_stock());
				shopCart.setSelect(false);	
				shopCartDao.add(shopCart);
			}
			// The ball starts from the product image's position in the window, read after the cart
			// has been updated.
			int [] start_location = new int[2];
			sdvGoods.getLocationInWindow(start_location);
			ball = new LoadNetImageView(context);// 动画所用的商品图片
			
			ball.setImageUrl(context, data.getGoods_thumb());
			setAnim(ball, start_location);
		}else{
			Futil.showErrorMessage(context, "库存不足啦，请看看其他商品吧");
		}
	}
	private ViewGroup createAnimLayout() {
		// Puts a full-screen transparent layer over the decor view so the ball can be placed
		// anywhere by margins; setAnim creates one layer per add, and the end listener removes it.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {

		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = v;
		int[] location = new int[2];
		// Starts the ball at the image centre: with the image at (100, 200) and with = 400,
		// location is (300, 400).
		location[0]=start_location[0]+with/2;
		location[1]=start_location[1]+with/2;
		View view2=addViewToAnimLayout(anim_mask_layout, view, location);
		int[] end_location = new int[2];// 存储动画结束位置的X，Y坐标
		ProductSortFragment1.car_count.getLocationInWindow(end_location);// car_count是界面中购物车的控件


		// 计算位移
		int endX = 0 + end_location[0] - location[0]-40;// 动画位移的X坐标
		// With the cart control at (900, 1700) and the start above, endX is 900 - 300 - 40 = 560
		// and endY is 1700 - 400 - 140 = 1160; the fixed 40 and 140 shift the landing point left
		// and up.
		int endY = end_location[1] - location[1]-140;// 动画位移的y坐标
		Log.v("endY", endY+"");
		Log.v("endLocationY", end_location[1]+"");
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Linear X motion combined with accelerating Y motion draws the arc: the ball moves
		// sideways at a constant speed while falling faster.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Scales from 0.3 to 0.1 about the view's top-left corner; its 1 ms duration is replaced
		// by the set's 300 ms, because AnimationSet.setDuration pushes its duration down to every
		// child.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f,0.1f,0.3f, 0.1f);
		scaleAnimation.setDuration(1);// 设置动画持续时间
		scaleAnimation.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view2.startAnimation(set);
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
				// Refreshes the cart view when the ball lands, then hides the ball; its layer leaves
				// the decor view once this frame is drawn.
				ProductSortFragment1.sql();
				v.setVisibility(View.GONE);
				final View layer = (View) v.getParent();
				// layer is the view returned by createAnimLayout, so its parent is the decor view.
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
