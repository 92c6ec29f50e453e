/*
 * Fills visitor pass history rows with the inviter, post time and use count from a list of
 * Visitor.ReturnDataBean. Inflated rows are reused through a Holder kept in each view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.Visitor;
import com.sellenex.meilin.R;

import java.util.List;

public class VisitorPasserAdapter extends BaseAdapter {
    List<Visitor.ReturnDataBean> visitors;
    private Context context;
    public VisitorPasserAdapter( List<Visitor.ReturnDataBean> visitors, Context context) {
        this.visitors = visitors;
        this.context = context;

    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       Holder holder;
       View view;

        // Inflates and caches the child views only for a new row; a recycled convertView reuses
        // its Holder from the tag.
        if (convertView==null){
            holder = new Holder();
          view = LayoutInflater.from(context).inflate(R.layout.home_visitor_passes_history_item, null);
          holder.name =view.findViewById(R.id.yan2);
          holder.time =view.findViewById(R.id.date);
          holder.cishu =view.findViewById(R.id.cishu);
          view.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

              holder.name.setText(visitors.get(position).getInvite_people());
            holder.time.setText(visitors.get(position).getPost_time());
            holder.cishu.setText(visitors.get(position).getUsed_times());
        return view;
    }
   /**
    * Caches the three text views of a row so getView does not look them up again.
    */
   class Holder{
        TextView name;
        TextView time;
        TextView cishu;
    }
}
