/*
 * Order hub screen with two entries: the dingdan row opens CommodityOrder, the fu row opens
 * ServiceOrder, and the back image finishes the activity. initView fills the three fields before
 * initListerner registers this activity as their click listener.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

public class OrderCenter extends Activity implements View.OnClickListener {


    private ImageView back;
    private RelativeLayout dingdan;//商城
    private RelativeLayout fu;//服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers);
        initView();
        initListerner();
    }

    /**
     * All three lookups must succeed before initListerner runs, or it throws on a null field.
     */
    private void initView(){
        back=(ImageView)findViewById(R.id.back);
        dingdan=(RelativeLayout)findViewById(R.id.dingdan);
        fu=(RelativeLayout)findViewById(R.id.fu);

    }

    private void initListerner(){
        back.setOnClickListener(this);
        dingdan.setOnClickListener(this);
        fu.setOnClickListener(this);
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
               finish();
                break;
            case R.id.dingdan:
              // Starts the next screen without finishing this one, so backing out of
              // CommodityOrder or ServiceOrder returns here.
              startActivity(new Intent(OrderCenter.this,CommodityOrder.class));
                break;
            case R.id.fu:
                startActivity(new Intent(OrderCenter.this,ServiceOrder.class));
                break;

        }
    }
}
