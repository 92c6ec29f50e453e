/*
 * Fills in the hooks of the shared payment screen for a shop order. The title and description come
 * from the "order_no" extra. No amount is known at start, and the payable total is fetched from
 * the server and handed to setPayAmount only if the reply succeeds. The user can never type an
 * amount.
 */
package com.sellenex.activity;

import com.lidroid.xutils.exception.HttpException;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.utils.Command;
import com.sellenex.wuye.BaseJiaofeiActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pays a shop order of the older shop ("order_no"): the payable amount (last_total) is read from
 * the order (shop.php type=order act=view).
 */
public class ShangchengJiaofeiActivity extends BaseJiaofeiActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base payment screen is built before the amount
        // arrives.
        loadOrder();
    }

    private void loadOrder() {
        String orderNo = getIntent().getStringExtra("order_no");
        // Without an order number no request is made and the amount stays unset.
        if (orderNo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "order");
        params.put("act", "view");
        params.put("id", orderNo);
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(Command.SHOP, params, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                String total = result.optString("last_total");
                // Both a state of "1" and a non-empty last_total are required; otherwise the
                // amount is left as it was.
                if ("1".equals(result.optString("state")) && total.length() > 0) {
                    setPayAmount(total);
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // the amount stays unknown; paying is refused
            }
        });
    }

    @Override
    protected String getPayTitle() {
        return "订单支付";
    }

    @Override
    protected String getPayDescription() {
        String orderNo = getIntent().getStringExtra("order_no");
        // A missing extra still yields the "订单号：" label, with nothing after it.
        return "订单号：" + (orderNo == null ? "" : orderNo);
    }

    @Override
    protected String getPayAmount() {
        // Null, because the amount is known only once loadOrder's reply arrives.
        return null;
    }

    @Override
    protected boolean isAmountTyped() {
        // False, so the amount can only come from the order, never from user input.
        return false;
    }
}
