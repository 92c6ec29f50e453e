/*
 * Fills one ListView row per entry of ActivityBean's entry list with an avatar image, a nickname
 * and a community name. getCount treats a null list as empty, while getItem and getView index the
 * list directly, so they rely on positions below that count. getView follows the view-holder
 * pattern: a new row is inflated from joinactivity_item and its child views are cached in the
 * row's tag, and a recycled row reuses that tag. Every field is then rewritten on each call, so no
 * text from an earlier position stays behind.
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

public class JoinActivityAdapter extends BaseAdapter {
    private List<ActivityBean.ReturnDataBean.EntryListBean> mData;
    private Context context;

    public JoinActivityAdapter(List<ActivityBean.ReturnDataBean.EntryListBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.
                    joinactivity_item, parent, false);
            // 实例化ViewHolder中的成员
            holder.icon = (ImageView) convertView.findViewById(androidx.media.R.id.icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvVillageName = (TextView) convertView.findViewById(R.id.tv_villageName);

            // Storing the holder in the tag lets the else branch recover the cached views instead
            // of searching the layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图片显示的方式，此处是缩放至view大小
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置显示图片的tag
        holder.icon.setTag(mData.get(position).getAvatar());
        // Hands the view, the avatar URL that was just set as its tag and the context to the
        // shared ImageLoader instance. The name and community text are set right after, on every
        // call.
        ImageLoader.getImageLoader().showImageView(holder.icon, mData.get(position).getAvatar(), context);
        holder.tvName.setText(mData.get(position).getNick_name());
        holder.tvVillageName.setText(mData.get(position).getCommunity_name());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView tvName;
        TextView tvVillageName;
    }
}
