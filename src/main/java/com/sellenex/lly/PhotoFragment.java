/*
 * Shows a grid of photo thumbnails with captions, taken from the fragment's "photoFragment"
 * argument list, or a pull-to-refresh placeholder when that list is empty. onCreateView inflates
 * the layout once and keeps it in view, so initView and the argument read run once per fragment
 * instance. Tapping a cell opens ImagePagerActivity with the full-size and thumbnail address lists
 * and the tapped index. The inner adapter binds each cell from the same data list, so grid
 * positions and list indexes line up.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment {
	private View view;
	private PullToRefreshScrollView lvNoorder;
	private GridView gridView;
	private Activity context;
	private ImageLoader imageLoader;
	/**
	 * Photo records read from the arguments in initView; both the grid adapter and the click
	 * handler index into this list.
	 */
	List<VillageDetailsBean.ReturnDataBean.PhotosBean> data;
	public PhotoFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across calls, so when the fragment's view is recreated the
		// same tree is returned and initView does not run again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_photofragment, null);
			context = getActivity();
			imageLoader = ImageLoader.getImageLoader();
			initView();
		}
		// A cached view may still be attached to the container it was returned to last time;
		// detaching it first stops the host from adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	private void initView() {
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
		gridView = (GridView)view.findViewById(R.id.gridView);
		data = getArguments().getParcelableArrayList("photoFragment");
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// pic holds thumbnail addresses and pic1 full-size addresses, both in data order,
				// so image_index = position picks the same photo in either list; e.g. tapping the
				// third cell sends index 2.
				ArrayList<String> pic = new ArrayList<>();
				ArrayList<String> pic1 = new ArrayList<>();
				for (int  i= 0;i < data.size(); i++) {
					pic.add(data.get(i).getPhoto_address_thumbnail());
					pic1.add(data.get(i).getPhoto_address());
				}
				Intent intent = new Intent(PhotoFragment.this.context,
						ImagePagerActivity.class);
				intent.putExtra("image_urls",pic1);
				intent.putExtra("image_index", position);
				intent.putExtra("image_urls1", pic);
				PhotoFragment.this.context.startActivity(intent);
			}
		});
		Log.v("TAG",data.toString());
		Log.v("TAG",data.size()+"--");
		// With no photos the grid is hidden and lvNoorder is shown in its place; the adapter is
		// set only when there is at least one item.
		if (data.size()>0){
			GridViewAdapter gridViewAdapter = new GridViewAdapter();
			gridView.setVisibility(View.VISIBLE);
			lvNoorder.setVisibility(View.GONE);
			gridView.setAdapter(gridViewAdapter);
		}else {
			gridView.setVisibility(View.GONE);
			lvNoorder.setVisibility(View.VISIBLE);
		}
	}
	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
				vh.image = (ImageView) convertView.findViewById(R.id.image);
				vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The ImageView is tagged with the thumbnail address before the load is requested, so
			// a recycled cell's tag always names the photo it is now bound to.
			vh.image.setTag(data.get(position).getPhoto_address_thumbnail());
			imageLoader.showImageView(vh.image,data.get(position).getPhoto_address_thumbnail(), PhotoFragment.this.context);
			vh.tvName.setText(data.get(position).getPhotos_name());
			return convertView;
		}
		class ViewHolder {
			ImageView image;
			TextView tvName;
		}

	}

}
