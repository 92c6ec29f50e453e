/*
 * Fills three TextViews with a community's kindergarten, school and university lines, read from an
 * education parcelable in the fragment arguments. Like DetailsFragment, it caches its inflated
 * root and detaches it from an old parent on each onCreateView, so the text is filled in only
 * once.
 */
package com.sellenex.lly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.meilin.R;

public class EducationFragment extends Fragment {

    private View view;
    private TextView tvKindergarten;
    private TextView tvPrimarySchool;
    private TextView tvUniversity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.educationfragment, null);
            initView();
        }
        //缓存的rootview需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {
        tvKindergarten = (TextView) view.findViewById(R.id.tv_kindergarten);
        tvPrimarySchool = (TextView) view.findViewById(R.id.tv_primary_school);
        tvUniversity = (TextView) view.findViewById(R.id.tv_university);
        Bundle arguments = getArguments();
        // The caller must put the bean under the key "educationFragment".
        VillageDetailsBean.ReturnDataBean.EducationBean ed = arguments.getParcelable("educationFragment");
        String kindergarten = ed.getKindergarten();
        // Only the kindergarten line falls back to a no-information label when it is empty. The
        // other two lines print whatever the bean holds after their prefix.
        if (kindergarten.isEmpty()) {
            tvKindergarten.setText("幼儿园：暂无信息");
        } else {
            tvKindergarten.setText("幼儿园：" + kindergarten);
        }
        tvPrimarySchool.setText("中小学：" + ed.getPrimary_middle_school());
        tvUniversity.setText("大学：" + ed.getUniversity());

    }


}
