/*
 * Shows a mall product page where each tappable area opens another screen. img opens
 * ProductDetailsMallModePic, tv_xs opens ProductDetailsMallModeChoose, gra opens Graphicdetails,
 * dmm_cars opens ShoppingCartYes and sp opens Evaluation, while back closes the page. None of the
 * intents carries extras, so no product data passes from here to the target screens.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class ProductDetailsMallMode extends Activity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout dmm_cars;
    private LinearLayout sp;
    private RelativeLayout gra;
    private TextView tv_xs;
    private ImageView img;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_product_details_mall_mode);
        // init must come first, since initListerner registers this activity on the views that init
        // finds.
        init();
        initListerner();

    }

    private void init() {
        back = (ImageView)findViewById(R.id.back);
        dmm_cars = (LinearLayout)findViewById(R.id.dmm_cars);
        sp = (LinearLayout)findViewById(R.id.sp);
        gra = (RelativeLayout)findViewById(R.id.gra);
        tv_xs = (TextView)findViewById(R.id.tv_xs);
        img = (ImageView)findViewById(R.id.img);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        dmm_cars.setOnClickListener(this);
        sp.setOnClickListener(this);
        gra.setOnClickListener(this);
        tv_xs.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    /**
     * Each opening case starts its screen on top of this one without finishing it, so going back
     * from the target returns here.
     */
    @Override
    public void onClick(View v) {
        // The view id alone selects the action, because all six views share this one listener.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img:
                Intent intent4 = new Intent(ProductDetailsMallMode.this, ProductDetailsMallModePic.class);
                startActivity(intent4);
                break;
            case R.id.tv_xs:
                Intent intent1 = new Intent(ProductDetailsMallMode.this, ProductDetailsMallModeChoose.class);
                startActivity(intent1);
                break;
            case R.id.gra:
                Intent intent2 = new Intent(ProductDetailsMallMode.this, Graphicdetails.class);
                startActivity(intent2);
                break;
            case R.id.dmm_cars:
                Intent intent = new Intent(ProductDetailsMallMode.this, ShoppingCartYes.class);
                startActivity(intent);
                break;
            case R.id.sp:
                Intent intent3 = new Intent(ProductDetailsMallMode.this, Evaluation.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
