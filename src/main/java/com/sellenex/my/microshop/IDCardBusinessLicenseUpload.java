package com.sellenex.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

/**
 * Opening a micro shop (OpenShop): the owner picks a photo of the ID card and one of the business
 * licence. "完成" hands both back to OpenShop ("idcard", "license") once both are chosen.
 */
public class IDCardBusinessLicenseUpload extends Activity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which image the picked URI belongs to.
     */
    private static final int PICK_IDCARD = 1;
    private static final int PICK_LICENSE = 2;

    private ImageView mIdcardImg;
    private ImageView mLicenseImg;
    private Uri mIdcard;
    private Uri mLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_idcard_upload);
        mIdcardImg = (ImageView) findViewById(R.id.upload_idcard_img);
        mLicenseImg = (ImageView) findViewById(R.id.upload_license_img);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.upload_idcard).setOnClickListener(this);
        findViewById(R.id.upload_license).setOnClickListener(this);
        findViewById(R.id.upload_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload_idcard:
                pick(PICK_IDCARD);
                break;
            case R.id.upload_license:
                pick(PICK_LICENSE);
                break;
            case R.id.upload_done:
                if (mIdcard == null || mLicense == null) {
                    ToastUtil.show("请上传身份证和营业执照");
                    return;
                }
                // Only the URI strings are returned, not the image data.
                setResult(RESULT_OK, new Intent().putExtra("idcard", mIdcard.toString())
                        .putExtra("license", mLicense.toString()));
                finish();
                break;
        }
    }

    private void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty reply leaves the earlier choice and its preview in place; a
        // new pick for the same image replaces it.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == PICK_IDCARD) {
            mIdcard = data.getData();
            mIdcardImg.setImageURI(mIdcard);
        } else if (requestCode == PICK_LICENSE) {
            mLicense = data.getData();
            mLicenseImg.setImageURI(mLicense);
        }
    }
}
