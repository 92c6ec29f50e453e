/*
 * Lets the user choose an invoice type, an invoice content and, when needed, an invoice title, and
 * hands the choice back to the calling activity. onCreate inflates the layout, then init looks up
 * the views and hides the title block. initListerner routes every clickable view to the single
 * onClick switch. The type and content choices live in the invoiceMode and invoiceContent fields,
 * and the title block's visibility records whether a title is required. Pressing the finish view
 * puts all three values into a result Intent with code 509 and closes the screen.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

/**
 * 发票信息
 */
public class InvoiceInfo extends Activity implements View.OnClickListener {

	private TextView back;// 返回
	private TextView wancheng;// 完成
	private TextView tvUnwanted;// 不要发票
	private TextView tvPaper;// 纸质发票
	private TextView tvVATInvoice;// 增值税发票
	private LinearLayout llRoot;// 发票抬头布局，当选择纸质发票或者增值税发票时显示
	private EditText etInvoiceTitle;// 发票抬头
	private ImageView lvOffice;// 办公用品
	private ImageView lvGift;// 礼品
	private LinearLayout llOffice;
	private LinearLayout llGift;

	/**
	 * Sent back as it is when the user finishes without tapping any type option.
	 */
	private String invoiceMode="不开发票";//传入的发票类型，目前有：【不开发票】、【纸质发票】、【增值税发票】
	/**
	 * Sent back as it is when neither content row is tapped before finishing.
	 */
	private String invoiceContent="办公用品";//传入的发票内容，目前有：【办公用品】、【礼品】

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_invoice_information);

		// init must run before initListerner, because the listener setup dereferences the view
		// fields that init assigns; in the other order the first setOnClickListener call would
		// throw a NullPointerException.
		init();// 控件初始化
		initListerner();// 设置监听
	}

	private void initListerner() {
		back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		tvUnwanted.setOnClickListener(this);
		tvPaper.setOnClickListener(this);
		tvVATInvoice.setOnClickListener(this);
		llOffice.setOnClickListener(this);
		llGift.setOnClickListener(this);
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		back = (TextView) findViewById(R.id.back);
		wancheng = (TextView) findViewById(R.id.wancheng);
		tvUnwanted = (TextView) findViewById(R.id.tv_unwanted);
		tvPaper = (TextView) findViewById(R.id.tv_paper);
		tvVATInvoice = (TextView) findViewById(R.id.tv_VATInvoice);
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		etInvoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);
		lvOffice=(ImageView)findViewById(R.id.lv_office);
		lvGift=(ImageView)findViewById(R.id.lv_gift);
		llOffice=(LinearLayout)findViewById(R.id.ll_office);
		llGift=(LinearLayout)findViewById(R.id.ll_gift);

		// Hiding the title block matches the 不开发票 default, and the finish branch of onClick reads
		// this visibility to decide whether a title must be entered.
		llRoot.setVisibility(View.GONE);//默认隐藏了发票抬头
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// A content choice changes only the field and the two marker images: the chosen row
			// gets dgh1x_88 and the other row gets gw1x_32.
			case R.id.ll_office:
				invoiceContent="办公用品";
				lvOffice.setImageResource(R.drawable.dgh1x_88);
				lvGift.setImageResource(R.drawable.gw1x_32);
				break;
			case R.id.ll_gift:
				invoiceContent="礼品";
				lvOffice.setImageResource(R.drawable.gw1x_32);
				lvGift.setImageResource(R.drawable.dgh1x_88);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.wancheng:
				// Visibility stands in for the type: it is VISIBLE after 纸质发票 or 增值税发票 was tapped,
				// and GONE at start or after 不开发票.
				if (llRoot.getVisibility() == View.VISIBLE) {//需要进行发票抬头的判断
					// Because of trim, a title made only of spaces counts as empty, but the
					// untrimmed text is what gets sent.
					if (!etInvoiceTitle.getText().toString().trim().isEmpty()) {//不为空，则填充数据，结束activity
						Intent intent = new Intent();
						intent.putExtra("invoiceMode", invoiceMode);
						intent.putExtra("invoiceContent", invoiceContent);
						intent.putExtra("invoiceTitle", etInvoiceTitle.getText().toString());
						setResult(509, intent);
						finish();
					} else {
						Futil.showErrorMessage(this, "请输入发票抬头");
					}
				} else if (llRoot.getVisibility() == View.GONE) {//若当前隐藏了抬头，表示不需要发票抬头，则不进行是否为空的判断，直接结束activity
					Intent intent = new Intent();
					intent.putExtra("invoiceMode", invoiceMode);
					intent.putExtra("invoiceContent", invoiceContent);
					intent.putExtra("invoiceTitle", etInvoiceTitle.getText().toString());
					setResult(509, intent);
					finish();
				}
				break;
			// Each type option sets invoiceMode, shows or hides the title block, and restyles all
			// three options. Only the tapped one gets #FD210A and textview_border_red; the others
			// get #88121212, whose leading 88 is the alpha byte, and the plain border.
			case R.id.tv_unwanted:// 不要发票
				invoiceMode="不开发票";
				llRoot.setVisibility(View.GONE);
				tvUnwanted.setTextColor(Color.parseColor("#FD210A"));
				tvPaper.setTextColor(Color.parseColor("#88121212"));
				tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
				tvUnwanted.setBackgroundResource(R.drawable.textview_border_red);
				tvPaper.setBackgroundResource(R.drawable.textview_border);
				tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
				break;
			case R.id.tv_paper:// 纸质发票
				llRoot.setVisibility(View.VISIBLE);
				invoiceMode="纸质发票";
				tvUnwanted.setTextColor(Color.parseColor("#88121212"));
				tvPaper.setTextColor(Color.parseColor("#FD210A"));
				tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
				tvUnwanted.setBackgroundResource(R.drawable.textview_border);
				tvPaper.setBackgroundResource(R.drawable.textview_border_red);
				tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
				break;
			case R.id.tv_VATInvoice:// 增值税发票
				llRoot.setVisibility(View.VISIBLE);
				invoiceMode="增值税发票";
				tvUnwanted.setTextColor(Color.parseColor("#88121212"));
				tvPaper.setTextColor(Color.parseColor("#88121212"));
				tvVATInvoice.setTextColor(Color.parseColor("#FD210A"));
				tvUnwanted.setBackgroundResource(R.drawable.textview_border);
				tvPaper.setBackgroundResource(R.drawable.textview_border);
				tvVATInvoice.setBackgroundResource(R.drawable.textview_border_red);
				break;
			default:
				break;
		}
	}
}
