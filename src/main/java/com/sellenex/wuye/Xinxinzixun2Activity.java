/*
 * Shows the xinxizixun2 layout with a back button that closes the page; clicks on the back view
 * and the select_cummon view both go to onClick.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

public class Xinxinzixun2Activity extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    private RelativeLayout addr_relativelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinxizixun2_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.select_cummon).setOnClickListener(this);

    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);

    }

    @Override
    public void onClick(View v) {
        // Only the back id has an action; select_cummon and any other id reach default and return
        // without effect.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            default:
                break;
        }

    }

}
