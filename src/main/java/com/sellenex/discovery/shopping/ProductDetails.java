/*
 * Shows a product page with a quantity stepper and links to the cart, Settlement and Evaluation
 * screens. num holds the quantity and is mirrored in two views: edt, which can be typed into and
 * which the plus and minus buttons rewrite, and ttt, which copies edt's text. The buttons tell
 * each other apart by the tags set in init. Each setText on edt fires OnTextChangeListener, which
 * parses the text back into num, so the two stay equal.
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

public class ProductDetails extends Activity implements View.OnClickListener {

    private ImageView back;
    private LinearLayout gouwuche;
    private LinearLayout limai;
    private RelativeLayout ping;
    private TextView bt01, bt02, edt,ttt;
    /**
     * Current quantity; the buttons never leave it below zero.
     */
    int num= 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_product_details);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        limai.setOnClickListener(this);
        ping.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        gouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        limai = (LinearLayout) findViewById(R.id.limai);
        ping = (RelativeLayout) findViewById(R.id.ping);
        bt01 = (TextView) findViewById(R.id.addbt);
        bt02 = (TextView) findViewById(R.id.subbt);
        edt = (TextView) findViewById(R.id.edt);
        ttt= (TextView) findViewById(R.id.ttt);
        // The tags let a single OnButtonClickListener class tell plus from minus.
        bt01.setTag("+");
        bt02.setTag("-");
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setText(String.valueOf(num));
        setViewListener();
    }

    private void setViewListener() {
        //2.1监听按钮事件
        bt01.setOnClickListener(new OnButtonClickListener());
        bt02.setOnClickListener(new OnButtonClickListener());
        //2.2监听文本框值改变事件
        edt.addTextChangedListener(new OnTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.gouwuche:
                Intent intent1 = new Intent(ProductDetails.this,ShoppingCartYes.class);
                startActivity(intent1);
                break;
            case R.id.limai:
                Intent intent2 = new Intent(ProductDetails.this,Settlement.class);
                startActivity(intent2);
                break;
            case R.id.ping:
                Intent intent3 = new Intent(ProductDetails.this,Evaluation.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
    /**
     * Keeps num in step with typed text. A valid non-negative number replaces num, and empty text
     * resets it to 0. Text that fails to parse, such as a value above Integer.MAX_VALUE, returns
     * early and leaves num and ttt as they were.
     */
    class OnTextChangeListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            if (text != null && !text.equals("")) {
                int a;
                try {
                    a = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return;
                }
                // A negative value is ignored, keeping the previous num and ttt.
                if (a < 0) {

                }else {
                    num=a;
                    ttt.setText(edt.getText());
                }
            }else{
                num=0;
                ttt.setText(edt.getText());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Steps num by one, but only when edt is not empty; the new value is written back to edt and
     * ttt.
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = edt.getText().toString();
            if (text != null && !text.equals("")) {
                if (v.getTag().equals("-")) {
                    num -= 1;
                    // From 0 the step is undone and a toast shown, so minus never goes below 0.
                    if (num < 0) {
                        num = num + 1;
                        Toast.makeText(ProductDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // This setText fires afterTextChanged, which parses the same value, so num
                        // is unchanged by it.
                        edt.setText(String.valueOf(num));
                        ttt.setText(edt.getText());
                    }
                } else if (v.getTag().equals("+")) {
                    num = num + 1;
                    // This is negative only on overflow: at Integer.MAX_VALUE, adding 1 wraps to
                    // Integer.MIN_VALUE, so the step is undone.
                    if (num < 0) {
                        num = num - 1;
                        Toast.makeText(ProductDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        edt.setText(String.valueOf(num));
                        ttt.setText(edt.getText());
                    }
                }

            } else {
                // With an empty field, either button only resets the quantity to 0 without
                // stepping. The setText fires afterTextChanged, which parses "0".
                num = 0;
                edt.setText("0");
            }

        }

    }

}
