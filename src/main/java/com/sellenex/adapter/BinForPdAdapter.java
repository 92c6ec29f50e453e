/*
 * Renders each news post as a list row, choosing the layout from how many images and videos the
 * post carries. A post with neither shows only its text in the pinglun block. One image or one
 * video shows a single thumbnail, and two, three, or four or more images fill matching grids with
 * a "共 N 张" count; other mixes hide the media block. In both layouts the text goes through ToDBC,
 * a bracket-spacing pass and SmileUtils, and is then coloured black. Tapping a row opens
 * LlyVipDetailActivity with the news id and the row position as a string.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.lly.BinForPd;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SmileUtils;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class BinForPdAdapter extends BaseAdapter {

	private List<BinForPd> data;
	private Context context;
	private RelativeLayout mViewById;
	//显示图片
	private ImageLoader imageLoader;


	/**
	 * Keeps the caller's list itself, so getCount and getView always read its current contents.
	 */
	public BinForPdAdapter(List<BinForPd> subList, Context context) {
		this.data = subList;
		this.context = context;
		imageLoader = ImageLoader.getImageLoader();
	}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.dynamic_itme, null);
			holder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
			holder.llpinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
			holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tu=(ImageView) convertView.findViewById(R.id.img_tu);
			holder.rl_image=(RelativeLayout) convertView.findViewById(R.id.rl_image);
			holder.llRoot2 = (LinearLayout) convertView.findViewById(R.id.ll_root2);
			holder.image21 = (ImageView) convertView.findViewById(R.id.image21);
			holder.image22 = (ImageView) convertView.findViewById(R.id.image22);

			holder.llRoot3 = (LinearLayout) convertView.findViewById(R.id.ll_root3);
			holder.llRoot31 = (LinearLayout) convertView.findViewById(R.id.ll_root31);
			holder.image31 = (ImageView) convertView.findViewById(R.id.image31);
			holder.image32 = (ImageView) convertView.findViewById(R.id.image32);
			holder.image33 = (ImageView) convertView.findViewById(R.id.image33);

			holder.llRoot4 = (LinearLayout) convertView.findViewById(R.id.ll_root4);
			holder.llRoot41 = (LinearLayout) convertView.findViewById(R.id.ll_root41);
			holder.image41 = (ImageView) convertView.findViewById(R.id.image41);
			holder.image42 = (ImageView) convertView.findViewById(R.id.image42);
			holder.llRoot42 = (LinearLayout) convertView.findViewById(R.id.ll_root42);
			holder.image43 = (ImageView) convertView.findViewById(R.id.image43);
			holder.image44 = (ImageView) convertView.findViewById(R.id.image44);

			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.llAllRoot = (LinearLayout)convertView.findViewById(R.id.ll_allRoot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both lists must be non-null, since size() is called on them directly; these two counts
		// alone select the layout.
		final int size = data.get(position).getImages_json().size();
		final int size1 = data.get(position).getVideo_json().size();
		// Text-only post: the media block is hidden, and the pinglun block is shown and made
		// clickable.
		if (size == 0 && size1 ==0) {
			holder.llRoot.setVisibility(View.GONE);
			holder.llpinglun.setVisibility(View.VISIBLE);
			holder.llpinglun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time, so the tap opens whatever post sits at
					// that index when clicked; the location extra is the position as text, e.g. 3
					// becomes "3".
					context.startActivity(new Intent(context, LlyVipDetailActivity.class).putExtra("id", data.get(position).getNews_id()).putExtra("location",position+""));
				}
			});
			String id=data.get(position).getNews_content();
			String textID = ToDBC(id);
			// Splitting on "]" drops every closing bracket, and the loop adds "] " back after each
			// piece that holds a "[", so "hi[smile]there" becomes "hi[smile] there". A "]" whose
			// piece has no "[" is not restored, and split discards trailing empty pieces, so
			// "a[x]" gives "a[x] ".
			String[] str = textID.split("\\]");

			StringBuilder sb=new StringBuilder();
			for(int i=0;i<str.length;i++){
				String name="";
				if(str[i].contains("[")) {
					name= str[i]+"] ";
				}else {
					name = str[i];
				}
				sb.append(name);
			}
			String str2=sb.toString();
			Spannable span = SmileUtils.getSmiledText(context, str2);
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.pinglun.setText(span);
		} else {
			holder.llpinglun.setVisibility(View.GONE);
			holder.llRoot.setVisibility(View.VISIBLE);
			// This is reached only when the post has some media, so it holds for exactly one image
			// with no video, or exactly one video with no image. Mixes such as one image plus one
			// video, or two videos, match no branch here and fall through to the final else.
			if ((size <= 1 && size1 == 0) || (size1 <= 1 && size == 0)) {

			   if (size != 1 && size1 != 1) {
				   holder.image.setVisibility(View.GONE);
				   holder.tu.setVisibility(View.GONE);
				   holder.rl_image.setVisibility(View.GONE);
			   } else {
				   holder.image.setVisibility(View.VISIBLE);
				   holder.rl_image.setVisibility(View.VISIBLE);
			   }
			   holder.llAllRoot.setVisibility(View.VISIBLE);
			   holder.llRoot2.setVisibility(View.GONE);
			   holder.llRoot3.setVisibility(View.GONE);
			   holder.llRoot4.setVisibility(View.GONE);
			   // The count label is hidden for a single item; only the grids show it.
			   holder.tvNumber.setVisibility(View.GONE);
			   if (size==1){
				   holder.tu.setVisibility(View.GONE);
				   String img22 = data.get(position).getImages_json().get(0).getImages_small();
				   LoadPicture.GlideCache(context,img22, holder.image);
			   }
			   // A video uses its cover image as the thumbnail and shows the tu overlay, which the
			   // image case hides.
			   if (size1==1){
				   holder.tu.setVisibility(View.VISIBLE);
				   String img22 = data.get(position).getVideo_json().get(0).getVideo_img();
				   LoadPicture.GlideCache(context,img22, holder.image);
			   }
			} else if (data.get(position).getImages_json().size() == 2) {
				holder.image.setVisibility(View.GONE);
				holder.rl_image.setVisibility(View.GONE);
				holder.tu.setVisibility(View.GONE);
				holder.llAllRoot.setVisibility(View.VISIBLE);
				holder.llRoot2.setVisibility(View.VISIBLE);
				holder.llRoot3.setVisibility(View.GONE);
				holder.llRoot4.setVisibility(View.GONE);
				holder.tvNumber.setVisibility(View.VISIBLE);

				String img11 = data.get(position).getImages_json().get(0).getImages_small();
				String img22 = data.get(position).getImages_json().get(1).getImages_small();


				holder.image21.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.image22.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LoadPicture.GlideCache(context,img11, holder.image21);
				LoadPicture.GlideCache(context,img22,holder.image22);

				holder.tvNumber.setText("共 2 张");

			} else if (data.get(position).getImages_json().size() == 3) {
				holder.llAllRoot.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.rl_image.setVisibility(View.GONE);
				holder.tu.setVisibility(View.GONE);
				holder.llRoot2.setVisibility(View.GONE);
				holder.llRoot3.setVisibility(View.VISIBLE);
				holder.llRoot4.setVisibility(View.GONE);
				holder.tvNumber.setVisibility(View.VISIBLE);

				String img11 = data.get(position).getImages_json().get(0).getImages_small();
				String img22 = data.get(position).getImages_json().get(1).getImages_small();
				String img33 = data.get(position).getImages_json().get(2).getImages_small();


				holder.image33.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LoadPicture.GlideCache(context,img11, holder.image31);
				LoadPicture.GlideCache(context,img22,holder.image32);
				LoadPicture.GlideCache(context,img33,holder.image33);

				holder.tvNumber.setText("共 3 张");

			} else if (data.get(position).getImages_json().size() >= 4) {
				holder.llAllRoot.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.tu.setVisibility(View.GONE);
				holder.rl_image.setVisibility(View.GONE);
				holder.llRoot2.setVisibility(View.GONE);
				holder.llRoot3.setVisibility(View.GONE);
				holder.llRoot4.setVisibility(View.VISIBLE);
				holder.tvNumber.setVisibility(View.VISIBLE);

				String img11 = data.get(position).getImages_json().get(0).getImages_small();
				String img22 = data.get(position).getImages_json().get(1).getImages_small();
				String img33 = data.get(position).getImages_json().get(2).getImages_small();
				String img44 = data.get(position).getImages_json().get(3).getImages_small();
				LoadPicture.GlideCache(context,img11, holder.image41);
				LoadPicture.GlideCache(context,img22, holder.image42);
				LoadPicture.GlideCache(context,img33, holder.image43);
				LoadPicture.GlideCache(context,img44, holder.image44);
				holder.tvNumber.setText("共 "+data.get(position).getImages_json().size()+" 张");

			} else {
				// No layout fits, so the whole media block is hidden, but the text below is still
				// set.
				holder.llAllRoot.setVisibility(View.GONE);
			}
			// Same bracket and emoji processing as the text-only case, written to tvContent
			// instead of pinglun.
			String id = data.get(position).getNews_content();
			String textID = ToDBC(id);
			String[] str = textID.split("\\]");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < str.length; i++) {
				String name = "";
				if (str[i].contains("[")) {
					name = str[i] + "] ";
				} else {
					name = str[i];
				}
				sb.append(name);
			}
			String str2 = sb.toString();
			Spannable span = SmileUtils.getSmiledText(context, str2);
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvContent.setText(span);

			// Same target and extras as the text-only row, attached to llRoot because pinglun is
			// hidden in this layout.
			holder.llRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, LlyVipDetailActivity.class)
							.putExtra("id",data.get(position).getNews_id())
					.putExtra("location",position+""));
				}
			});

		}
		return convertView;
	}


	class ViewHolder {
		LinearLayout llRoot,llpinglun;
		TextView pinglun,tvContent, tvNumber;
		ImageView tu, image, image21, image22, image31, image32, image33, image41, image42, image43, image44;
		LinearLayout llAllRoot, llRoot2, llRoot3, llRoot31, llRoot4, llRoot41, llRoot42;
		RelativeLayout rl_image;

	}



	/**
	 * Converts full-width characters to half-width. The ideographic space U+3000 becomes an ASCII
	 * space, and each char from U+FF01 to U+FF5E is shifted down by 65248 (0xFEE0) onto U+0021 to
	 * U+007E, so U+FF21 becomes 'A'. Other chars pass through unchanged, and a null input throws
	 * NullPointerException from toCharArray.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i< c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i]< '\uFF5F') {
				c[i] -= 65248;
			}
		}
		return new String(c);
	}

}
