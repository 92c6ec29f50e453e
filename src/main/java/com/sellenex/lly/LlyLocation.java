/*
 * Location options screen where rl1 and rl2 act as toggles. Each tap switches iv1 or rl3 between
 * visible and invisible, with x and y tracking the state. Cancel and complete both just finish the
 * activity, without setting a result.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

public class LlyLocation extends Activity implements View.OnClickListener {
    /**
     * x and y only ever hold 0 or 1: 0 means the linked view is hidden, and each branch moves it
     * to the other value.
     */
    private int x = 0;
    private int y = 0;
    private ImageView iv1;
    private RelativeLayout rl3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_location);
        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.cancel_location).setOnClickListener(this);
        findViewById(R.id.comlete_location).setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        iv1 = (ImageView) findViewById(R.id.iv1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                if (x == 0) {
                    iv1.setVisibility(View.VISIBLE);
                    x++;
                } else if (x == 1) {
                    // INVISIBLE rather than GONE keeps the view's layout space, so the rows around
                    // it do not shift.
                    iv1.setVisibility(View.INVISIBLE);
                    x--;
                }
                break;
            case R.id.rl2:
                if (y == 0) {
                    rl3.setVisibility(View.VISIBLE);
                    y++;
                } else if (y == 1) {
                    rl3.setVisibility(View.INVISIBLE);
                    y--;
                }
                break;
            case R.id.cancel_location:
                finish();
                break;
            case R.id.comlete_location:
                finish();
                break;

            default:
                break;
        }

    }
}
