/*
 * Product details screen with three text tabs, each paired with an indicator view. Tapping a tab
 * shows its indicator and hides the other two, and the back icon closes the screen.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

//积分商城详情
public class IntegralMallProductDetails extends Activity implements View.OnClickListener{
    private ImageView back;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_product_details);
        initView();
        initLinear();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        context = IntegralMallProductDetails.this;
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView0 = (TextView) findViewById(R.id.textView0);
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
    }

    /**
     * Listeners can be attached only after initView has filled these fields, which onCreate
     * ensures by calling it first.
     */
    private void initLinear() {
        back.setOnClickListener(this);
        textView0.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView1.setOnClickListener(this);
    }

    private TextView textView2;
    private TextView textView1;
    private TextView textView0;
    private View view2;
    private View view1;
    private View view0;

    /**
     * Shows the indicator matching index num (0, 1 or 2) and hides the rest; any other value
     * changes nothing. onClick sets the same visibility inline rather than calling this method.
     */
    public void setVisible(int num){
        if (num==0){
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }else if (num==1){
            view1.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }else if (num==2){
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view0.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // textView0 through textView2 map to view0 through view2, and exactly one indicator is
            // VISIBLE after each tap. INVISIBLE keeps the hidden indicators' space in the layout.
            case R.id.textView0:
                view0.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);

                break;
            case R.id.textView1:
                view1.setVisibility(View.VISIBLE);
                view0.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);

                break;
            case R.id.textView2:
                view2.setVisibility(View.VISIBLE);
                view0.setVisibility(View.INVISIBLE);
                view1.setVisibility(View.INVISIBLE);
                break;

        }
    }
}
