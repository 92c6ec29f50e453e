package com.sellenex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * One page of the emoji keyboard: each cell shows the drawable named by the entry ("ee_1" ...,
 * and "delete_expression" for the delete key). getItem gives the name back to the caller.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
	private Activity activity;

	public ExpressionAdapter(Activity activity, int textViewResourceId, List<String> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		int resId = activity.getResources().getIdentifier(filename, "drawable", activity.getPackageName());
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
		return convertView;
	}
}
