/*
 * Builds the detail panel for one order from a TimeRunBoyBean passed in the fragment arguments. It
 * fills in the start and end addresses and the remarks, and it picks which rows to show by order
 * type. The bean must come through onInstan, which stores it under the "data" key that
 * onCreateView reads back.
 */
package com.sellenex.paotui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.TimeRunBoyBean;
import com.sellenex.meilin.R;

public class ContentFragment extends Fragment {
    private View mInflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = inflater.inflate(R.layout.popwindows_item2, container, false);
        Bundle arguments = getArguments();
        // Requires arguments set by onInstan and a bean whose getReturn_data() is non-null; the
        // lines below dereference both directly.
        TimeRunBoyBean mData = arguments.getParcelable("data");
        TextView tv_start_address_name = mInflate.findViewById(R.id.tv_start_address_name);
        TextView tv_stop_address_name = mInflate.findViewById(R.id.tv_stop_address_name);
        View stop_phone_map = mInflate.findViewById(R.id.stop_phone_map);
        View rl_shangxia = mInflate.findViewById(R.id.rl_shangxia);
        TextView tv_remarks = mInflate.findViewById(R.id.tv_remarks);
        String address_start = mData.getReturn_data().getAddress_start();
        String address_end = mData.getReturn_data().getAddress_end();
        String remarks = mData.getReturn_data().getRemarks();
        tv_start_address_name.setText(address_start);
        tv_stop_address_name.setText(address_end);
        String leg_type = mData.getReturn_data().getLeg_type();
        // Where default sits in a switch does not matter. Only the exact leg_type 代排队 hides the
        // end address, its phone/map row and rl_shangxia, and every other value shows them.
        switch (leg_type) {
            default:
                tv_stop_address_name.setVisibility(View.VISIBLE);
                stop_phone_map.setVisibility(View.VISIBLE);
                rl_shangxia.setVisibility(View.VISIBLE);
                break;
            case "代排队":
                tv_stop_address_name.setVisibility(View.GONE);
                stop_phone_map.setVisibility(View.GONE);
                rl_shangxia.setVisibility(View.GONE);
                break;
        }
        // isEmpty treats both null and "" as no remarks, so either case shows the fixed
        // placeholder text.
        if (!TextUtils.isEmpty(remarks)) {
            tv_remarks.setText(remarks);
        } else {
            tv_remarks.setText("未填写备注信息");
        }
        return mInflate;
    }

    /**
     * Pairs with onCreateView: the "data" key must match on both sides.
     */
    public static ContentFragment onInstan(TimeRunBoyBean bean) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
