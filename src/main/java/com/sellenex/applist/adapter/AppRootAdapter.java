/*
 * Shows groups of apps, where each row holds a group name and a nested five-column grid built from
 * that group's AppBean list. Each bind creates a fresh GridLayoutManager and AppAdapter for the
 * row's nested RecyclerView. The inner adapter's click position picks the tapped AppBean, which is
 * handed to TiaoZhuanUtils.Go. The outer list is held by reference and read on each bind.
 */
package com.sellenex.applist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.applist.bean.AppRootBean;
import com.sellenex.meilin.R;
import com.sellenex.util.TiaoZhuanUtils;

import java.util.ArrayList;
import java.util.List;

public class AppRootAdapter extends RecyclerView.Adapter<AppRootAdapter.AppRootViewHodler> {


    private List<AppRootBean> mAppRootBeen;
    private Context mContext;


    public AppRootAdapter(Context context, List<AppRootBean> appRootBeen) {
        mContext = context;
        mAppRootBeen = appRootBeen;
    }

    @NonNull
    @Override
    public AppRootViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.approot, parent, false);
        AppRootViewHodler hodler = new AppRootViewHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(@NonNull AppRootViewHodler holder, int position) {
        final AppRootBean appRootBean = mAppRootBeen.get(position);
        holder.mName.setText(appRootBean.getTag_name());
        // Five items per row, so a group of 12 apps fills three rows of 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridLayoutManager.setAutoMeasureEnabled(true);
        holder.mAppList.setLayoutManager(gridLayoutManager);
        List<AppBean> tag_data = appRootBean.getTag_data();
        // A group whose tag_data is absent gets an empty grid instead of a null list. Its row then
        // has no cells, so the click handler below is never called for it.
        if (tag_data == null) {
            tag_data = new ArrayList<>();
        }
        AppAdapter appAdapter = new AppAdapter(tag_data, mContext);
        appAdapter.setClick(new AppAdapter.Click() {
            @Override
            public void onClick(int position) {
                TiaoZhuanUtils.Go(mContext, appRootBean.getTag_data().get(position));
            }
        });
        holder.mAppList.setAdapter(appAdapter);
        // Keeps the nested grid from taking focus.
        holder.mAppList.setFocusable(false);
    }

    @Override
    public int getItemCount() {
        return mAppRootBeen.size();
    }

    public class AppRootViewHodler extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final RecyclerView mAppList;

        public AppRootViewHodler(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.app_group_name);
            mAppList = itemView.findViewById(R.id.app_list);
        }
    }
}
