/*
 * Presents five category rows, each paired with a marker image, as a single-choice list whose only
 * state is which drawable each image shows. onCreate inflates the layout, then initView looks up
 * every view and initListerner registers the activity as their click listener. That order is
 * required, because the listener pass dereferences the fields the lookup fills. onClick dispatches
 * on the view id: the back image finishes the activity, and a row click paints its own image with
 * ios_11x_03 and the other four with ios_011x_03. No field records the choice, so it is gone once
 * the activity is recreated.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class OrderCategory extends Activity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout fuwudingdan;
    private RelativeLayout zhongdiangong;
    private RelativeLayout ganxi;
    private RelativeLayout jiadianqingxi;
    private RelativeLayout jiadianweixiu;
    /**
     * Marker images for the five rows, paired as the onClick cases show: tu11 with fuwudingdan,
     * tu22 with zhongdiangong, tu33 with ganxi, tu44 with jiadianqingxi and tu55 with
     * jiadianweixiu.
     */
    private ImageView tu11;
    private ImageView tu22;
    private ImageView tu33;
    private ImageView tu44;
    private ImageView tu55;
    boolean isChanged=false;
    private TextView quxiao;//确定。取消


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_service_order_category);
        initView();
        initListerner();
    }

    /**
     * Casts each lookup to its field's type; an id absent from the layout leaves the field null,
     * and initListerner then throws when it sets that field's listener.
     */
    private void initView(){
        back=(ImageView)findViewById(R.id.back);
        quxiao=(TextView)findViewById(R.id.quxiao);
        fuwudingdan=(RelativeLayout)findViewById(R.id.fuwudingdan);
        zhongdiangong=(RelativeLayout)findViewById(R.id.zhongdiangong);
        ganxi=(RelativeLayout)findViewById(R.id.ganxi);
        jiadianqingxi=(RelativeLayout)findViewById(R.id.jiadianqingxi);
        jiadianweixiu=(RelativeLayout)findViewById(R.id.jiadianweixiu);
        tu11=(ImageView)findViewById(R.id.tu11);
        tu22=(ImageView)findViewById(R.id.tu22);
        tu33=(ImageView)findViewById(R.id.tu33);
        tu44=(ImageView)findViewById(R.id.tu44);
        tu55=(ImageView)findViewById(R.id.tu55);

    }

    /**
     * Registers this activity on all twelve views; ids that have no case in onClick pass through
     * the switch with no effect.
     */
    private void initListerner(){
        back.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        fuwudingdan.setOnClickListener(this);
        zhongdiangong.setOnClickListener(this);
        ganxi.setOnClickListener(this);
        jiadianqingxi.setOnClickListener(this);
        jiadianweixiu.setOnClickListener(this);
        tu11.setOnClickListener(this);
        tu22.setOnClickListener(this);
        tu33.setOnClickListener(this);
        tu44.setOnClickListener(this);
        tu55.setOnClickListener(this);
    }


    /**
     * Each row case sets all five images, not just the new one, so the previously chosen row is
     * reset without being tracked. For example, clicking ganxi after fuwudingdan turns tu33 to
     * ios_11x_03 and tu11 back to ios_011x_03.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.fuwudingdan:
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.zhongdiangong:
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.ganxi:
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.jiadianqingxi:
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.jiadianweixiu:
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;

        }
    }
}
