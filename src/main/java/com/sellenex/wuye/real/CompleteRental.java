/*
 * Form screen for a listing that mirrors the other listing screens. Two option rows act as a
 * single choice by swapping drawables. desc is filled from the text RentDesc returns, and the
 * upload icon opens a popup that starts the camera or a gallery pick. Back finishes the screen and
 * save opens SelectPublicationCategory, all through one click handler wired in onCreate.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

/*整租*/
public class CompleteRental extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView baocun;
    private LinearLayout lear_geren;
    private ImageView img_geren;
    private LinearLayout lear_zhongjie;
    private ImageView img_zhongjie;
    private RealEstatePopupWindow menuWindow;
    private ImageView shangchuan;
    private TextView desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_estate_complete_rental);
        initView();
        initListerner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is acted on, and only with RESULT_OK. The result must carry extras
        // with the key aaa, whose text replaces desc. Camera and gallery results (codes 1 and 2)
        // reach only super.
        if (requestCode == 0){
            if (resultCode == RESULT_OK){
                Bundle extras = data.getExtras();
                String aaa = extras.getString("aaa");
                desc.setText(aaa);
            }
        }
    }

    /**
     * Every id must exist in the layout set just before in onCreate, because initListerner then
     * attaches listeners to these fields.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        baocun = (TextView) findViewById(R.id.baocun);
        lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
        img_geren = (ImageView) findViewById(R.id.img_geren);
        lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
        img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
        shangchuan = (ImageView) findViewById(R.id.shangchuan);
        desc = (TextView) findViewById(R.id.desc);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        baocun.setOnClickListener(this);
        lear_geren.setOnClickListener(this);
        lear_zhongjie.setOnClickListener(this);
        shangchuan.setOnClickListener(this);
        desc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Save opens SelectPublicationCategory with a bare Intent and passes none of the
            // values entered here.
            case R.id.baocun:
                Intent intent1 = new Intent(CompleteRental.this, SelectPublicationCategory.class);
                startActivity(intent1);
                break;
            // The rows behave as a single choice. The clicked row's image shows ios_11x_03 and the
            // other's shows ios_011x_03.
            case R.id.lear_geren:
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.lear_zhongjie:
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.shangchuan:
                // Each click builds a fresh popup anchored at the bottom centre of the view with
                // id main. The field keeps the newest popup so that itemsOnClick can dismiss it.
                menuWindow = new RealEstatePopupWindow(CompleteRental.this,itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

                break;
            case R.id.desc:

                Intent i = new Intent();
                i.setClass(CompleteRental.this, RentDesc.class);
                Bundle bundle = new Bundle();
                i.putExtras(bundle);
                // Request code 0 ties this screen's reply to the branch in onActivityResult that
                // copies the returned text into desc.
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the popup before acting. The camera starts with request code 1 and the gallery pick
     * with request code 2, and any other id only dismisses the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()){
                case R.id.btn_take_photo:
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent1,1);
                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    break;
                default:
                    break;
            }
        }
    };
}
