/*
 * Shows one review row per PingBean, with an image, a star rating bar and a comment box, and
 * writes what the user enters back into the same list for the caller to read. The text watcher is
 * attached once per inflated row and finds its bean through holder.pos, which each bind updates.
 * The rating listener is replaced on every bind and captures that bind's position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.PingBean;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PingAdapter extends BaseAdapter{
    private List<PingBean> mPingBeens;
    private Context mContext;
    /**
     * Shared by all rows: centre-crop with a 10 dp corner radius, and the same drawable while
     * loading and on failure.
     */
    private final ImageOptions mOptions;
    private Boolean mBoolean=true;

    public PingAdapter(List<PingBean> pingBeens, Context context) {
        mPingBeens = pingBeens;
        mContext = context;
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//图片剪切样式
                .setRadius(DensityUtil.dip2px(10))//圆角大小
                .setIgnoreGif(false)//是否忽略gif图。false表示不忽略
                .setFailureDrawableId(R.drawable.dl1x_101)//加载失败后显示的图片
                .setLoadingDrawableId(R.drawable.dl1x_101)//加载中显示的图片
                .build();
    }

    @Override
    public int getCount() {
        return mPingBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return mPingBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            // With a null parent, the layout params on the item's root are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.ping_item,null);
            viewHolder=new ViewHolder(convertView);
            // Watches the comment box for the inflated row's whole life, so it reads holder.pos
            // when it fires rather than a fixed position.
            final ViewHolder holder = viewHolder;
            viewHolder.mPing.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the edited text in whichever bean the row is bound to when the text
                    // changes.
                    PingBean pingBean = mPingBeens.get(holder.pos);
                    pingBean.setPing(s.toString());
                    mPingBeens.set(holder.pos,pingBean);
                }
            });
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // pos must be set before setText below, because setText fires the watcher; otherwise the
        // new text would be written into the previously bound bean.
        viewHolder.pos=position;
        viewHolder.mPing.setText(mPingBeens.get(position).getPing());
        viewHolder.mRatingBar.setRating(mPingBeens.get(position).getRating());
        x.image().bind(viewHolder.mIcon,mPingBeens.get(position).getGoods_images(),mOptions);
        final ViewHolder boundHolder = viewHolder;
        // Only changes made by the user are saved, so setting the rating during binding does not
        // write back.
        viewHolder.mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (fromUser){
                    // A user rating of 0 is raised to 1 in both the bar and the bean, so a stored
                    // rating is at least 1.
                    if (rating==0){
                        boundHolder.mRatingBar.setRating(1);
                        rating = 1;
                    }
                    PingBean pingBean = mPingBeens.get(position);
                    // The int cast drops fractions, e.g. 3.5 stars are stored as 3.
                    pingBean.setRating((int)rating);
                    mPingBeens.set(position, pingBean);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView mIcon;
        private SimpleRatingBar mRatingBar;
        private EditText mPing;
        /**
         * Position currently bound to this row, read by the comment watcher.
         */
        private int pos;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.img_icon);
            mRatingBar = (SimpleRatingBar) view.findViewById(R.id.star);
            mPing = (EditText) view.findViewById(R.id.et_ping);
        }
    }
}
