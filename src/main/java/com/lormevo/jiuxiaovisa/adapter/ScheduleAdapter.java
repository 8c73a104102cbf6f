/*
 * Binds a list of schedule steps to rows that show a name, some content and a pass or no-pass
 * icon. getView inflates item_schedule only when no row is recycled, keeps its three views in a
 * ViewHolder stored as the row's tag, and fills them from the ScheduleEnity at that position.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ScheduleEnity;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    private List<ScheduleEnity> scheduleEnities;
    private Context context;
    /**
     * Caches the looked-up views so a recycled row skips findViewById.
     */
    public class ViewHolder{
        public ImageView ivIsFinish;
        public TextView tvName;
        public TextView tvContent;
    }
    public ScheduleAdapter(List<ScheduleEnity> list, Context context) {
        // Keeps the caller's list reference, so later edits to it show after the adapter is
        // notified.
        this.scheduleEnities = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return scheduleEnities.size();
    }

    @Override
    public Object getItem(int position) {
        return scheduleEnities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.item_schedule,parent,false);
            holder=new ViewHolder();
            holder.ivIsFinish=(ImageView) convertView.findViewById(R.id.scheduleImageView);
            holder.tvName=(TextView)convertView.findViewById(R.id.scheduleTvName);
            holder.tvContent=(TextView) convertView.findViewById(R.id.scheduleTvContent);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        ScheduleEnity enity=scheduleEnities.get(position);
        holder.tvName.setText(enity.getName());
        holder.tvContent.setText(enity.getContent());
        // Only getIsFinish() equal to 1 shows pass; 0 or any other value shows nopass. Both
        // branches set an image, so a recycled row never keeps its old icon.
        if (enity.getIsFinish()==1){
            holder.ivIsFinish.setImageResource(R.drawable.pass);
        }else{
            holder.ivIsFinish.setImageResource(R.drawable.nopass);
        }
        return convertView;
    }


}
