/*
 * Shows a list of XiuXiuHomeBean entries as rows inflated from xiuxiu_item, each with an image, a
 * name and a content text. Clicks on a row's root layout are passed to an optional ClickItem
 * callback as the row's adapter position. The callback is stored in a field and read when the
 * click happens, not when the row is bound. Because of this, it can be set or replaced at any
 * time, and while it is null, clicks do nothing.
 */
package com.sellenex.xiuxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.control.ClickItem;
import com.sellenex.meilin.R;
import com.sellenex.xiuxiu.bean.XiuXiuHomeBean;

import java.util.List;

public class XiuXiuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = getClass().getName();

    private Context mContext;
    private List<XiuXiuHomeBean> mXiuXiuHomeBeanList;
    private ClickItem mClickItem;

    public XiuXiuAdapter(Context context, List<XiuXiuHomeBean> xiuXiuHomeBeanList) {
        mContext = context;
        mXiuXiuHomeBeanList = xiuXiuHomeBeanList;
    }

    /**
     * Passing null turns off click reporting, since the row listener checks the field before each
     * call.
     */
    public void setClickItem(ClickItem clickItem) {
        mClickItem = clickItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xiuxiu_item, parent, false);
        XiuXiuViewHolder mXiuXiuViewHolder = new XiuXiuViewHolder(inflate);
        return mXiuXiuViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XiuXiuViewHolder mXiuXiuViewHolder = (XiuXiuViewHolder) holder;
        XiuXiuHomeBean mXiuXiuHomeBean = mXiuXiuHomeBeanList.get(position);
        // getInt is used as a drawable resource id, so it must name a valid image resource or
        // setImageResource fails.
        mXiuXiuViewHolder.mImage.setImageResource(mXiuXiuHomeBean.getInt());
        mXiuXiuViewHolder.mName.setText(mXiuXiuHomeBean.getName());
        mXiuXiuViewHolder.mContent.setText(mXiuXiuHomeBean.getContent());
        // A new listener replaces the old one on every bind, and it reports the position captured
        // in this bind call.
        mXiuXiuViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickItem!=null){
                    mClickItem.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mXiuXiuHomeBeanList.size();
    }

    class XiuXiuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImage;
        private final TextView mName;
        private final TextView mContent;
        private final ImageView mViewById;
        private final LinearLayout mRoot;
        public XiuXiuViewHolder(View inflate) {
            super(inflate);
            mImage = (ImageView) inflate.findViewById(R.id.image);
            mName = (TextView) inflate.findViewById(R.id.name);
            mContent = (TextView) inflate.findViewById(R.id.content);
            mViewById = (ImageView) inflate.findViewById(R.id.icon);
            // The root view in xiuxiu_item must be a LinearLayout, or this cast throws
            // ClassCastException.
            mRoot = (LinearLayout) inflate.findViewById(R.id.root);
        }
    }
}
