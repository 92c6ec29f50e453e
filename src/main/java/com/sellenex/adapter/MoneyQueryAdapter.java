/*
 * Shows fee records, with a paid and an unpaid layout per row. For unpaid fees, the row shows a
 * pay control and a two-choice spinner. The spinner writes the chosen index into the item's change
 * field, and the pay control hands the item's id and change to MoneyQueryActivity.jiaofei. For
 * paid fees, the row shows invoice status and a tick instead. Rows are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.sellenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.MoneyQueryActivity;

import item.FeiyongchaxunItem;

import java.util.List;

public class MoneyQueryAdapter extends BaseAdapter {
    private Context context;
    private List<FeiyongchaxunItem> datas;
    /**
     * The hosting activity; the pay control calls its jiaofei method directly.
     */
    private MoneyQueryActivity act;

    public MoneyQueryAdapter(Context context, List<FeiyongchaxunItem> datas,MoneyQueryActivity act) {
        this.context = context;
        this.datas = datas;
        this.act=act;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.moneyquery_item, null);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.jiaofei = (TextView) convertView.findViewById(R.id.jiaofei);
            holder.isjiaofei = (TextView) convertView.findViewById(R.id.isjiaofei);
            holder.is = (TextView) convertView.findViewById(R.id.is);
            holder.fapiao = (TextView) convertView.findViewById(R.id.fapiao);
            holder.spinner = (Spinner) convertView.findViewById(R.id.spinner);
            holder.linearlayout=(LinearLayout) convertView.findViewById(R.id.linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.type.setText(datas.get(position).getCost_name());

        // is_pay "0" means unpaid. Any other value takes the paid layout.
        if(datas.get(position).getIs_pay().equals("0")){
            holder.is.setText("未缴");
            holder.isjiaofei.setVisibility(View.GONE);
            holder.jiaofei.setVisibility(View.VISIBLE);
            holder.jiaofei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // id and change are read at tap time, so the spinner choice made before
                    // tapping is what gets sent.
                    act.jiaofei(datas.get(position).getId(),datas.get(position).getChange());
                }
            });
            holder.spinner.setVisibility(View.VISIBLE);
            holder.fapiao.setVisibility(View.GONE);
            // The two entries map to indexes 0 and 1, which become the change values "0" and "1".
            String[] item1 = { "否", "是" };
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, item1);
            // Every bind installs a new adapter, so the spinner starts again from its first entry
            // each time the row is shown.
            holder.spinner.setAdapter(adapter);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,int posi, long id) {
                    // Writes the chosen index as text. Picking the second entry stores "1". This
                    // is the only place change is written in this adapter.
                    datas.get(position).setChange(posi+"");
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            // Each branch sets the visibility of spinner, fapiao, isjiaofei and jiaofei, so a
            // recycled row does not keep the other layout's controls.
            holder.spinner.setVisibility(View.GONE);
            holder.fapiao.setVisibility(View.VISIBLE);
            // is_invoice "0" shows not issued. Any other value shows issued.
            if(datas.get(position).getIs_invoice().equals("0")){
                holder.fapiao.setText("未开");
            }else{
            holder.fapiao.setText("已开");
            }
            holder.is.setText("已缴");
            // The tick drawable is set only here, and isjiaofei is hidden for unpaid rows, so a
            // recycled unpaid row never shows it.
            holder.isjiaofei.setBackgroundResource(R.drawable.duihao);
            holder.isjiaofei.setVisibility(View.VISIBLE);
            holder.jiaofei.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView type, jiaofei, isjiaofei, is, fapiao;
        private Spinner spinner;
        private LinearLayout linearlayout;
    }
}
