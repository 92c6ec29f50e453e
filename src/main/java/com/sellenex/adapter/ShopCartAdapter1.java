/*
 * Shows the shopping cart grouped by seller: the adapter keeps one row per distinct seller id
 * found in ShopCartDao, and each row loads that seller's cart rows and hands them to a nested
 * ShopCartAdapter. Seller header details are parsed from JSON stored on the first cart row. Clicks
 * go two ways: selection taps and long presses are reported to the owning screen as Handler
 * messages (508 with the seller id, 507 with a goods id), while item and seller taps start another
 * activity and finish the current one. The seller list is rebuilt only in the constructor and in
 * notifyDataSetChanged, so the DAO must be changed before that call.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShangJiaXiang;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopCartAdapter1 extends BaseAdapter {

    private ImageOptions mOptions;
    private boolean tag = false;
    private ShopCartDao mShopCartDao;
    /**
     * Distinct seller ids, one per list row; their order is the HashMap key order, not the order
     * of rows in the DAO.
     */
    private List<Integer> seller_ids;
    private Handler handler;
    private Activity context;

    public ShopCartAdapter1(Activity context, Handler handler, ShopCartDao ShopCartDao) {
        this.context = context;
        this.handler = handler;
        seller_ids = new ArrayList<>();
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                        //设置缓存
                .setUseMemCache(true)
                        //setIgnoreGif  是否忽略GIF格式的图片
                .setIgnoreGif(false)
                .build();

        mShopCartDao = ShopCartDao;
        List<ShopCart> list = ShopCartDao.queryAlls();

        // The map is used only as a set: putting every seller id as a key collapses duplicates, so
        // cart rows from sellers 5, 5 and 9 yield two list rows, for 5 and 9.
        Map map = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getSeller_id(), null);
        }
        Set<Integer> set = map.keySet();//返回键的集合
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            Integer sellerId = it.next();
            seller_ids.add(sellerId);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (seller_ids.size() > 0) {
            seller_ids.clear();
        }
        List<ShopCart> list = mShopCartDao.queryAlls();

        Map map = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getSeller_id(), null);
        }
        Set<Integer> set = map.keySet();//返回键的集合
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            Integer sellerId = it.next();
            seller_ids.add(sellerId);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return seller_ids.size();
    }

    @Override
    public Object getItem(int position) {
        return seller_ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcartitem1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Integer seller_id = seller_ids.get(position);
        // Each call reads the seller's rows from the DAO again, so the check state and nested list
        // match the DAO as of this redraw.
        List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(String.valueOf(seller_id));

        int count = 0;
        //全选和反选的逻辑 当选中条目等于所有条目的时候就是全选
        for (int i = 0; i < shopCarts.size(); i++) {
            if (shopCarts.get(i).isSelect()) {
                count++;
            }
        }
        //根据他们的条数来进行判断是否为全选  相等为全选 不等为取消全选
        if (count == shopCarts.size()) {
            tag = true;
            holder.mSelect.setImageResource(R.drawable.gwa_2x53);
        } else {
            tag = false;
            holder.mSelect.setImageResource(R.drawable.dui4);
        }
        // A new nested adapter is built on every getView call, recycled views included, so the
        // inner list always shows this seller's rows.
        ShopCartAdapter adapter = new ShopCartAdapter(context, handler, shopCarts);
        holder.mList.setAdapter(adapter);

        holder.mll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only reports the seller id as a string; changing selection in the DAO
                // and calling notifyDataSetChanged is up to whoever handles message 508.
                Message message = handler.obtainMessage(508);
                message.obj = String.valueOf(seller_id);
                handler.sendMessage(message);
            }
        });

        //长按item监听
        holder.mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the index inside this seller's nested list, which matches
                // shopCarts because the nested adapter was built from that same list.
                String goods_id = shopCarts.get(position).getGoods_id();
                Message message = handler.obtainMessage(507);
                message.obj = goods_id;
                handler.sendMessage(message);
                // Returning true consumes the long press, so the item click that opens the detail
                // page does not also fire.
                return true;
            }
        });
        holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id", shopCarts.get(position).getGoods_id());
                context.startActivity(intent);
                // The current activity is finished after starting the detail page, so going back
                // does not return to this screen.
                context.finish();
            }
        });
        // The header is filled only when the seller has at least one cart row; name and icon come
        // from the first row's seller_info JSON, read as ShangJiaXiang.
        if (shopCarts.size() > 0) {
            String seller_info = shopCarts.get(0).getSeller_info();
            Gson gson = new Gson();
            ShangJiaXiang shangJiaXiang = gson.fromJson(seller_info, ShangJiaXiang.class);

            x.image().bind(holder.mIcon, shangJiaXiang.getMin_ico(), mOptions);
            holder.mName.setText(shangJiaXiang.getSeller_name());
            holder.mLl_Shang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Store.class);
                    intent.putExtra("sellerId",  String.valueOf(seller_id));
                    context.startActivity(intent);
                    context.finish();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private final UnScrollListView mList;
        private final ImageView mSelect;
        private final LinearLayout mll_select;
        private final LinearLayout mLl_Shang;
        private final TextView mName;
        private final ImageView mIcon;

        public ViewHolder(View view) {
            mList = (UnScrollListView) view.findViewById(R.id.sc_merchant);
            mLl_Shang = (LinearLayout) view.findViewById(R.id.shang);
            mll_select = (LinearLayout) view.findViewById(R.id.lly_shang_select);
            mName = (TextView) view.findViewById(R.id.shang_name);
            mIcon = (ImageView) view.findViewById(R.id.shang_icon);
            mSelect = (ImageView) view.findViewById(R.id.img_shang_select);
        }
    }
}
