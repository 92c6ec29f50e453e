/*
 * Lists the activities a user marked as interesting, one row per FavListBean with an avatar, a
 * nickname and a community name. Rows are reused through a ViewHolder kept in the view tag. The
 * avatar is loaded through the shared ImageLoader instance on every bind.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

/**
 * 我感兴趣的活动适配器
 */
public class InterestedActivityAdapter extends BaseAdapter {

    /**
     * May be null, and getCount then reports an empty list.
     */
    private List<ActivityBean.ReturnDataBean.FavListBean> mData;
    private Context context;
    public  InterestedActivityAdapter(List<ActivityBean.ReturnDataBean.FavListBean> data, Context context) {
        this.mData = data;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem and getView
        // are not reached.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.joinactivity_item, parent, false);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvVillageName = convertView.findViewById(R.id.tv_villageName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The scale type is set again on every bind, so each avatar is cropped to fill the
        // ImageView.
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag records which avatar URL this possibly recycled ImageView was last bound to, and
        // it is set just before the load is started.
        holder.icon.setTag(mData.get(position).getAvatar());

        ImageLoader.getImageLoader().showImageView(holder.icon,mData.get(position).getAvatar(),context);

        holder.tvName.setText(mData.get(position).getNick_name());
        holder.tvVillageName.setText(mData.get(position).getCommunity_name());
        return  convertView;
    }
    class ViewHolder {
        ImageView icon;
        TextView tvName;
        TextView tvVillageName;
    }
}
