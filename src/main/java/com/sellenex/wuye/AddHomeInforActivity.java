/*
 * Edits six house attributes and hands them back to the caller as a result. When the launching
 * intent carries a parcelable under "data", initData fills the fields from it. Otherwise they
 * start blank. On submit the current text of each field is returned under its own key with result
 * code 521, and back finishes without setting a result. init must run before initData, which
 * writes into the fields it binds.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.meilin.R;

public class AddHomeInforActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private EditText etArea;
    private EditText etPrice;
    private EditText etHouseLayout;
    private EditText etHouseMode;
    private EditText etHouseHeight;
    private EditText etHouseYear;
    private ImageView ivDelete;
    private HouseAllFragmentBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addhomeinfor_activity);
        init();
        setListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // When the extra is absent, data stays null, the fields stay empty, and the screen acts as
        // a fresh entry form.
        data = intent.getParcelableExtra("data");
        if (data!=null){
            etArea.setText(data.getArea()); //面积
            etPrice.setText(data.getUnit_price()); //单价
            etHouseLayout.setText(data.getHousing_type());  //户型
            etHouseMode.setText(data.getBuilding_type()); //建筑类型
            etHouseHeight.setText(data.getFloor()); //所在楼层
            etHouseYear.setText(data.getBuilding_age()); //房龄
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        etArea = (EditText) findViewById(R.id.et_area);
        etPrice = (EditText) findViewById(R.id.et_price);
        etHouseLayout = (EditText) findViewById(R.id.et_house_layout);
        etHouseMode = (EditText) findViewById(R.id.et_house_mode);
        etHouseHeight = (EditText) findViewById(R.id.et_house_height);
        etHouseYear = (EditText) findViewById(R.id.et_house_year);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        // The delete icon is hidden and gets no listener here, so this screen offers no delete
        // action.
        ivDelete.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // There is no validation, so empty fields come back as empty strings. The result keys
            // ("Area", "Price" and so on) differ from the "data" key used for input. The caller
            // has to test for code 521 rather than RESULT_OK.
            case R.id.tv_submit:
                Intent intent = new Intent();
                intent.putExtra("Area", etArea.getText().toString() );
                intent.putExtra("Price", etPrice.getText().toString() );
                intent.putExtra("HouseLayout", etHouseLayout.getText().toString() );
                intent.putExtra("HouseMode", etHouseMode.getText().toString() );
                intent.putExtra("HouseHeight", etHouseHeight.getText().toString() );
                intent.putExtra("HouseYear", etHouseYear.getText().toString() );
                setResult(521,intent);
                finish();
                break;

            default:
                break;
        }
    }
}
