/*
 * Supplies rows for a list whose size comes from a list of strings. Each row is inflated from the
 * integral mall item layout once and then reused through the view tag. The constructor reads the
 * default display size into a Point so it can be used when sizing rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.sellenex.meilin.R;

import java.util.List;

public class IntegralMallAdapter extends BaseAdapter {

    private Context context;

    private List<String> data;

    /**
     * The screen width and height in pixels, read once at construction and not updated if the
     * display changes.
     */
    private Point point;

    public IntegralMallAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        //定义一个收集屏幕的宽高的对象
        point = new Point();
        //getSystemService可以获取全局软件资源和操作
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //默认显示获取,getsize是获取宽高，存储在给定的对象类中
        wm.getDefaultDisplay().getSize(point);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        //获取item的宽度
        int w = (point.x - 20) / 2;

        ViewHolder viewholder;

        if (convertView == null) {

            // With a null root the item's root layout_ attributes are dropped, and the AdapterView
            // supplies default params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_integral_mall_item, null);

            viewholder = new ViewHolder(convertView);

            convertView.setTag(viewholder);
        } else {

            viewholder = (ViewHolder) convertView.getTag();

        }

        return convertView;
    }

    /**
     * Stored as the view tag, so a convertView that is passed back is known to come from this
     * layout.
     */
    class ViewHolder {

        public ViewHolder(View view) {

        }
    }
}
