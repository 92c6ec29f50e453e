/*
 * Form screen for a listing, with all of its controls wired in onCreate to one click handler. Two
 * option rows act as a single choice shown by swapping drawables. The description text is edited
 * in RentDesc and returned through onActivityResult. The upload icon opens a popup that starts the
 * camera or a gallery pick, and save opens SelectPublicationCategory.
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

/*
 * 商业转让*/
public class BusinessTransfer extends Activity implements View.OnClickListener {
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
        setContentView(R.layout.real_estate_business_transfer);
        initView();
        initListerner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from the description screen is handled. The result Intent must carry
        // extras with the key aaa, whose text replaces desc. Photo results for codes 1 and 2 reach
        // only super.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String aaa = extras.getString("aaa");
            desc.setText(aaa);
        }
    }

    /**
     * Each id must exist in the layout set in onCreate, because initListerner attaches listeners
     * to these fields right after this runs.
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
            // Opens SelectPublicationCategory with a bare Intent, so nothing entered on this
            // screen goes with it.
            case R.id.baocun:
                Intent intent1 = new Intent(BusinessTransfer.this, SelectPublicationCategory.class);
                startActivity(intent1);
                break;
            // The two rows act as one choice. The clicked row's image gets ios_11x_03 and the
            // other's gets ios_011x_03, so after any click on either row, one image shows each
            // drawable.
            case R.id.lear_geren:
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.lear_zhongjie:
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.shangchuan:
                // A new popup is built on each click and anchored at the bottom centre of the view
                // with id main. menuWindow holds the latest one so that itemsOnClick can dismiss
                // it.
                menuWindow = new RealEstatePopupWindow(BusinessTransfer.this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.desc:
                // Started for result with request code 0, which is the only code onActivityResult
                // acts on.
                Intent i = new Intent();
                i.setClass(BusinessTransfer.this, RentDesc.class);
                Bundle bundle = new Bundle();
                i.putExtras(bundle);
                startActivityForResult(i, 0);

                break;
            default:
                break;
        }
    }

    /**
     * Popup buttons dismiss the window first, then start the camera with request code 1 or a
     * gallery pick with request code 2. Any other id only closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent1, 1);
                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    break;
                default:
                    break;
            }
        }
    };
}
