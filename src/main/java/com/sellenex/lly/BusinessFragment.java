/*
 * Fragment that shows five text lines, each a fixed label followed by a value from a BusinessBean
 * passed in its arguments. The root view is inflated once and kept in a field. Later onCreateView
 * calls reuse it after detaching it from any old parent.
 */
package com.sellenex.lly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.meilin.R;

public class BusinessFragment extends Fragment {

    private View view;
    private TextView tvSupermarket;
    private TextView tvHospital;
    private TextView tvPostOffice;
    private TextView tvBank;
    private TextView tvOther;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the view is cached, initView and its reading of the arguments run only on the
        // first onCreateView. Later calls show the same text.
        if(view==null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.businessfragment, null);
            initView();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        tvSupermarket = (TextView) view.findViewById(R.id.tv_supermarket);
        tvHospital = (TextView) view.findViewById(R.id.tv_hospital);
        tvPostOffice = (TextView) view.findViewById(R.id.tv_post_office);
        tvBank = (TextView) view.findViewById(R.id.tv_bank);
        tvOther = (TextView) view.findViewById(R.id.tv_other);


        // Needs an arguments Bundle holding a parcelable under key "businessFragment". With no
        // arguments or no such entry, a NullPointerException is thrown here or on the next line. A
        // getter that returns null shows as the text "null" after the label.
        VillageDetailsBean.ReturnDataBean.BusinessBean businessBean = getArguments().getParcelable("businessFragment");
        tvSupermarket.setText("综合商超："+businessBean.getSupermarket());
        tvHospital.setText("医院："+businessBean.getHospital());
        tvPostOffice.setText("邮局："+businessBean.getPost_office());
        tvBank.setText("银行："+businessBean.getBank());
        tvOther.setText("其它："+businessBean.getOther());

    }
}
