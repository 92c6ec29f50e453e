/*
 * Shows a list of CameraBean items in a RecyclerView, one camera_item row each, and reports row
 * taps through the Click callback. Each row shows the equipment name. The state view is shown only
 * when the access mode is "P", and the offline view is hidden only when the online flag is "Y".
 * The list is held by reference, so callers change it and then notify the adapter.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.zhineng.bean.CameraBean;

import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback that receives the adapter position of the tapped row. setClick can be called at any
     * time, because mClick is read only when a tap happens; while it is null, taps do nothing.
     */
    public interface Click{
        void onClick(int position);
    }

    private Click mClick;

    public void setClick(Click click) {
        mClick = click;
    }

    private Context mContext;
    private List<CameraBean> mCameraBeen;

    public CamerasAdapter(Context context, List<CameraBean> cameraBeen){
        mContext = context;
        mCameraBeen = cameraBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_item,parent,false);
        return new CamerasHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getAccess_mode and getIs_online are compared with equals on the returned value, so both
        // must be non-null for every item.
        CameraBean cameraBean = mCameraBeen.get(position);
        CamerasHodler hodler = (CamerasHodler) holder;
        hodler.mName.setText(cameraBean.getEquipment_name());
        if (cameraBean.getAccess_mode().equals("P")){
            hodler.mState.setVisibility(View.VISIBLE);
        }else {
            hodler.mState.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        hodler.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClick != null){
                    mClick.onClick(position);
                }
            }
        });

        if (cameraBean.getIs_online().equals("Y")){
            hodler.mOffline.setVisibility(View.GONE);
        }else {
            hodler.mOffline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mCameraBeen.size();
    }

    private class CamerasHodler extends RecyclerView.ViewHolder{

        private final ImageView mImageView;
        private final TextView mName;
        private final TextView mState;
        private final View mRoot;
        private final View mOffline;

        public CamerasHodler(View view){
            super(view);
            mImageView = view.findViewById(R.id.img);
            mName = view.findViewById(R.id.name);
            mState = view.findViewById(R.id.state);
            mRoot = view.findViewById(R.id.root);
            mOffline = view.findViewById(R.id.offline);
        }

    }
}
