/*
 * Binds a list of HelpBean articles to RecyclerView rows that show a title, cover image, post
 * time, remarks and address. Tapping the row's look area opens HeadlinesActivity3 with the whole
 * bean. onCreateViewHolder always returns this class's own ViewHolder, which is why
 * onBindViewHolder can cast the generic holder without a type check. Rows are inflated with the
 * parent but not attached, so the RecyclerView can apply the parent's layout parameters.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.HelpBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.wuye.HeadlinesActivity3;

import java.util.List;

public class JunZhongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private List<HelpBean> mList;
	private Context mContext;

	public JunZhongRecyclerAdapter(List<HelpBean> helpBeanList, Context context) {
		mList=helpBeanList;
		mContext=context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(mContext).inflate(R.layout.help_item,parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		JunZhongRecyclerAdapter.ViewHolder viewHolder= (ViewHolder) holder;
		final HelpBean helpBean = mList.get(position);
		viewHolder.mTitle.setText(helpBean.getArticle_title());
		LoadPicture.GlideCache(mContext, helpBean.getCover_photo(), viewHolder.mIcon);
		viewHolder.mTime.setText(helpBean.getPost_time());
		viewHolder.mContent.setText(helpBean.getRemarks());
		String adress = helpBean.getAdress();
		// The address text is cleared when the address is empty or null. Without the else branch,
		// a recycled row would keep the address of the item it showed before.
		if (!TextUtils.isEmpty(adress)){
			viewHolder.mContent1.setText(adress);
		}else {
			viewHolder.mContent1.setText("");
		}
		viewHolder.mLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, HeadlinesActivity3.class);
				// The bean is passed as an extra, so HelpBean must be Serializable or Parcelable
				// for this putExtra call to compile.
				intent.putExtra("data",helpBean);
				mContext.startActivity(intent);

			}
		});
	}



	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Looks up the six row views once per inflated row, and every bind reuses them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView mTitle;
		private final TextView mTime;
		private final RelativeLayout mLook;
		private final ImageView mIcon;
		private final TextView mContent;
		private final TextView mContent1;

		public ViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(androidx.media.R.id.title);
			mTime = (TextView) itemView.findViewById(androidx.media.R.id.time);
			mLook = (RelativeLayout) itemView.findViewById(R.id.look);
			mIcon = (ImageView) itemView.findViewById(R.id.img_help_head_icon);
			mContent = (TextView) itemView.findViewById(com.lzy.widget.R.id.content);
			mContent1= (TextView) itemView.findViewById(R.id.content1);
		}
	}
}
