/*
 * Points-mall "try your luck" screen with two text tabs whose colours swap on tap, a link to the
 * product details screen and a draw button. The draw button opens a dialog with a list layout.
 * Pressing its chous button swaps the same dialog's content to a success layout, so the close icon
 * has to be looked up again from the new layout.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

//积分商城碰运气
public class IntegralMallLuckDraw extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView shang,gui,choujiang;
    private Context context;

    /**
     * Rebuilt on every draw tap; the inner listeners reach the dialog through this field.
     */
    private Dialog selectDialog;

    private LinearLayout productdetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_luck_draw);
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        shang = (TextView)findViewById(R.id.shang);
        gui = (TextView)findViewById(R.id.gui);
        choujiang = (TextView)findViewById(R.id.choujiang);
        productdetails = (LinearLayout)findViewById(R.id.productdetails);
    }

    private void initListerner() {
      back.setOnClickListener(this);
      shang.setOnClickListener(this);
      gui.setOnClickListener(this);
      choujiang.setOnClickListener(this);
      productdetails.setOnClickListener(this);
    }
    private Button chous;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // There are only two tabs, so selecting one paints it in the meilin colour and resets
            // the other to black.
            case R.id.shang:
                shang.setTextColor(getResources().getColor(R.color.meilin));
                gui.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.gui:
                gui.setTextColor(getResources().getColor(R.color.meilin));
                shang.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.choujiang:
                  // Each tap creates a fresh dialog, so no state from an earlier draw carries
                  // over.
                  selectDialog = new Dialog(this, R.style.pn_dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.discovery_shopping_integral_mall_luck_draw_list_pop);

                chous = (Button) selectDialog.findViewById(R.id.chous);
                chous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setContentView replaces the list layout and drops the earlier close icon
                        // and its listener; the next lines bind the close icon in the success
                        // layout.
                        selectDialog.setCancelable(true);
                        selectDialog.setContentView(R.layout.discovery_shopping_integral_mall_luck_draw_list_pop_success);

                        guanbi = (ImageView) selectDialog.findViewById(R.id.guanbi);
                        guanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.show();
                    }
                });


                // Close icon of the first layout, bound here so the dialog can be closed before
                // drawing.
                guanbi = (ImageView) selectDialog.findViewById(R.id.guanbi);
                guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
            case R.id.productdetails:
                startActivity(new Intent(IntegralMallLuckDraw.this,IntegralMallProductDetails.class ));
                break;
            default:
                break;
        }
    }
    private Button btnItem1;
    /**
     * Holds whichever close icon the current dialog layout contains; it is reassigned when the
     * layout is swapped.
     */
    private ImageView guanbi;
}
