/*
 * Shows a product's option screen: the back arrow closes it, three taps open the review,
 * picture-text detail and picture screens, two headers fold their panels open and shut, the heart
 * icon swaps between two images, and a +/- counter keeps a quantity. The quantity lives in num, is
 * shown in edt and is mirrored into ttt. The buttons change num and write it to edt, and the text
 * watcher reads edt back into num, so both paths end in the same field. init must run before
 * initListerner, because the listeners are set on the views that init finds.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.meilin.R;

/**
 * 商品详情 --> 选好了
 */
public class ProductDetailsMallModeChoose extends Activity implements View.OnClickListener {

	private ImageView back;
	private LinearLayout sp,gone,product_canshu;//商品评价
	private RelativeLayout gra;			//图文详情
	private RelativeLayout shangpincanshu,choose_color;
	/**
	 * Tracks the choose_color toggle. Each tap flips it, so a tap on that header hides its panel
	 * whenever the flag is already true.
	 */
	boolean visibility_Flag = false;
	/**
	 * Same toggle as visibility_Flag, but for the shangpincanshu header and its product_canshu
	 * panel.
	 */
	boolean canshu_Flag = false;
	private TextView ttt,bt01, bt02, edt;
	private ImageView img;
	private ImageView love;
	/**
	 * Heart state: while false, the next tap shows dj1x_135; while true, it shows gw1x_41. It
	 * starts false.
	 */
	boolean isChanged = false;
	/**
	 * Current quantity. It stays at 0 or above, because each path that would make it negative is
	 * either undone or rejected.
	 */
	int num = 0;
	private ImageView choose_img,shangpincanshu_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_product_details_mall_mode_choose);
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(ProductDetailsMallModeChoose.this);
		sp.setOnClickListener(ProductDetailsMallModeChoose.this);//商品评价
		gra.setOnClickListener(ProductDetailsMallModeChoose.this);//图文详情
		choose_color.setOnClickListener(ProductDetailsMallModeChoose.this);//颜色分类
		gone.setOnClickListener(ProductDetailsMallModeChoose.this);
		img.setOnClickListener(ProductDetailsMallModeChoose.this);
		love.setOnClickListener(ProductDetailsMallModeChoose.this);
		choose_img.setOnClickListener(ProductDetailsMallModeChoose.this);
		shangpincanshu.setOnClickListener(ProductDetailsMallModeChoose.this);//商品参数
		shangpincanshu_img.setOnClickListener(ProductDetailsMallModeChoose.this);
		product_canshu.setOnClickListener(ProductDetailsMallModeChoose.this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		sp = (LinearLayout) findViewById(R.id.sp);//商品评价
		gra=(RelativeLayout)findViewById(R.id.gra);//图文详情
		choose_color=(RelativeLayout)findViewById(R.id.choose_color);
		gone=(LinearLayout)findViewById(R.id.gone);
		img=(ImageView)findViewById(R.id.img);
		love=(ImageView)findViewById(R.id.love);
		choose_img=(ImageView)findViewById(R.id.choose_img);
		shangpincanshu=(RelativeLayout)findViewById(R.id.shangpincanshu);//商品参数
		shangpincanshu_img=(ImageView)findViewById(R.id.shangpincanshu_img);
		product_canshu=(LinearLayout)findViewById(R.id.product_canshu);
		bt01 = (TextView) findViewById(R.id.addbt);
		bt02 = (TextView) findViewById(R.id.subbt);
		edt = (TextView) findViewById(R.id.edt);
		ttt = (TextView) findViewById(R.id.ttt);
		// OnButtonClickListener switches on the first character of these tags, so both buttons can
		// share one listener class.
		bt01.setTag("+");
		bt02.setTag("-");
		// The numeric class makes the field take digits only and no minus sign.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// No watcher fires for this first text, since setViewListener adds it only afterwards.
		edt.setText(String.valueOf(num));
		setViewListener();
	}
	private void setViewListener() {
		bt01.setOnClickListener(new OnButtonClickListener());
		bt02.setOnClickListener(new OnButtonClickListener());
		edt.addTextChangedListener(new OnTextChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sp:
			startActivity(new Intent(ProductDetailsMallModeChoose.this, Evaluation.class));
			break;
		case R.id.gra:
			startActivity(new Intent(ProductDetailsMallModeChoose.this, Graphicdetails.class));//图文详情
			break;
		case R.id.choose_color://选择颜色分类
			if (visibility_Flag) {
				gone.setVisibility(View.GONE);
				visibility_Flag = false;
				choose_img.setImageResource(R.drawable.ios1x04);
				
			} else {
				gone.setVisibility(View.VISIBLE);
				visibility_Flag = true;
				choose_img.setImageResource(R.drawable.lly_33);
				
			}
			break;
		case R.id.img:
			startActivity(new Intent(this, ProductDetailsMallModePic.class));
			break;
		case R.id.love:
			if (v == love) {
				if (isChanged) {
					love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
				} else {
					love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
		case R.id.shangpincanshu:
			// Same fold as choose_color: true means the panel is open, so the tap closes it and
			// turns the arrow back to ios1x04.
			if (canshu_Flag) {
				product_canshu.setVisibility(View.GONE);
				canshu_Flag = false;
				shangpincanshu_img.setImageResource(R.drawable.ios1x04);
				
			} else {
				product_canshu.setVisibility(View.VISIBLE);
				canshu_Flag = true;
				shangpincanshu_img.setImageResource(R.drawable.lly_33);
				
			}
			break;

		default:
			break;
		}

	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View src) {
			// The field is read only to catch an empty one; the step itself works on num, which
			// the watcher keeps in step with the text.
			String sEditText = edt.getText().toString();
			if (sEditText != null && !sEditText.equals("")) {
				
				switch (src.getTag().toString().charAt(0)) {
				case '+':
					// If num was Integer.MAX_VALUE, the increment wraps to Integer.MIN_VALUE,
					// fails the check and is undone, so the count stops at the top.
					num++;
					if (num < 0) {
						num--;
						Toast.makeText(ProductDetailsMallModeChoose.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						// setText fires OnTextChangeListener, which parses the same value back
						// into num and copies it to ttt again.
						edt.setText(String.valueOf(num));
						ttt.setText(edt.getText());
					}
					break;
				case '-':
					// From 0 this gives -1, which is undone with a toast, so 0 is the floor.
					num--;
					if (num < 0) {
						num++;
						Toast.makeText(ProductDetailsMallModeChoose.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt.setText(String.valueOf(num));
						ttt.setText(edt.getText());
					}
					break;
				}
			} else {
				
				// An empty field resets the count to 0 instead of stepping; writing "0" also makes
				// the watcher copy it to ttt.
				num = 0;
				edt.setText("0");
			}
		}
	}

	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String sCount = s.toString();
			if (sCount != null && !sCount.equals("")) {
				int i;
				// Digits too long for an int, such as eleven nines, throw NumberFormatException
				// and become -1, so they get the toast and num keeps its last value.
				try {
					i = Integer.parseInt(sCount);
				} catch (NumberFormatException e) {
					i = -1;
				}
				if (i < 0) {
					Toast.makeText(ProductDetailsMallModeChoose.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					num = i;
					ttt.setText(edt.getText());
				}
			} else {
				// A cleared field counts as 0, but ttt shows the empty text rather than "0".
				num = 0;
				ttt.setText(edt.getText());
			}
		}

		/**
		 * Only afterTextChanged acts; TextWatcher requires this callback and onTextChanged, and
		 * both do nothing here.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

}
