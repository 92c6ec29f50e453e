/*
 * Fills a read-only community profile from the BaseIntroBean passed as the "synopsisFragment"
 * argument: logo, name, address, postcode, and building and property details, each shown after a
 * fixed label. As in the photo grid, the inflated view is cached and initView runs once, so later
 * onCreateView calls only detach and return the same tree.
 */
package com.sellenex.lly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader3;

public class SynopsisFragment extends Fragment {
	private View view;
	private ImageView image;
	private TextView tvAddress;
	private TextView tvName;
	private TextView tvPostCode;
	private TextView tvBuildingAge;
	private TextView tvBuildingType;
	private TextView tvPropertyCompany;
	private TextView tvPropertyMoney;
	private TextView tvDevelopers;
	private TextView tvVolumeRatio;
	private TextView tvAreaCovered;
	public SynopsisFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.synopsis_fragment, null);
			initView();
		}
		// Detaches the cached view from any earlier parent so the container can add it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		image = (ImageView)view.findViewById(R.id.image);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvPostCode = (TextView) view.findViewById(R.id.tv_post_code);
		tvBuildingAge = (TextView) view.findViewById(R.id.tv_Building_age);
		tvBuildingType = (TextView) view.findViewById(R.id.tv_Building_type);
		tvPropertyCompany = (TextView) view.findViewById(R.id.tv_Property_company);
		tvPropertyMoney = (TextView) view.findViewById(R.id.tv_Property_money);
		tvDevelopers = (TextView) view.findViewById(R.id.tv_Developers);
		tvVolumeRatio = (TextView) view.findViewById(R.id.tv_Volume_ratio);
		tvAreaCovered = (TextView) view.findViewById(R.id.tv_area_covered);
		// initView needs this argument to be present, because every field below is read from it.
		VillageDetailsBean.ReturnDataBean.BaseIntroBean baseIntro = getArguments().getParcelable("synopsisFragment");
		// The logo address is set as the tag before the load is requested through ImageLoader3, in
		// the same way as the photo grid cells.
		image.setTag(baseIntro.getCommunity_logo());
		ImageLoader3.getImageLoader().showImageView(image, baseIntro.getCommunity_logo(), getActivity());
		tvAddress.setText("地址："+baseIntro.getAddress());
		tvName.setText(baseIntro.getCommunity_name());
		// A postcode that is empty or is the literal text "null" shows the placeholder suffix
		// instead of a value.
		if (baseIntro.getZipcode().isEmpty()||baseIntro.getZipcode().equals("null")){
			tvPostCode.setText("邮编：暂无");
		}else {
			tvPostCode.setText("邮编："+baseIntro.getZipcode());
		}
		tvBuildingAge.setText("建筑年代："+baseIntro.getBuilding_age());
		tvBuildingType.setText("建筑类型："+baseIntro.getBuilding_type());
		tvPropertyCompany.setText("物业公司："+baseIntro.getProperty_company());
		tvPropertyMoney.setText("物业费："+baseIntro.getProperty_charges());
		tvDevelopers.setText("小区开发商："+baseIntro.getProperty_developers());
		// Plot rate and greening rate share one TextView, separated by two spaces.
		tvVolumeRatio.setText("小区容积率："+baseIntro.getPlot_rate()+"  小区绿化率："+baseIntro.getGreening_rate());
		tvAreaCovered.setText("占地面积："+baseIntro.getBuilding_area());
	}
}
