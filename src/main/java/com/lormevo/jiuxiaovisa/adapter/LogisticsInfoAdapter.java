/*
 * Renders logistics tracking entries, splitting each datetime string at its first space into a
 * date view and a time view, with the remark shown below. The entry whose first flag is set is
 * drawn in black at a larger size, and all others in gray at a smaller size.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.LogisticsInfoEnity;

import java.util.List;

public class LogisticsInfoAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsInfoEnity> logisticsInfos;

    public LogisticsInfoAdapter(Context context, List<LogisticsInfoEnity> logisticsInfos) {
        this.context = context;
        this.logisticsInfos = logisticsInfos;
    }

    @Override
    public int getCount() {
        return logisticsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return logisticsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView==null) {

            convertView= LayoutInflater.from(context).inflate(R.layout.item_logiticsinfo,parent,false);

            holder = new ViewHolder();

            holder.tvDate = convertView.findViewById(R.id.tvLogisticsInfoDate);
            holder.tvTime = convertView.findViewById(R.id.tvLogisticsInfoTime);
            holder.tvInfo = convertView.findViewById(R.id.tvLogisticsInfoContent);

            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        LogisticsInfoEnity enity = logisticsInfos.get(position);

        // The datetime must contain a space; with none, n is -1 and substring throws. The date is
        // the text before the space, and the time keeps the space itself, so "D 08:15" gives "D"
        // and " 08:15".
        int n =enity.getDatetime().indexOf(" ");

        String date = enity.getDatetime().substring(0,n);
        String time = enity.getDatetime().substring(n);

        holder.tvDate.setText(date);
        holder.tvTime.setText(time);
        holder.tvInfo.setText(enity.getRemark());

        // Both branches set the color and size on every view, so a recycled row never keeps the
        // previous entry's style. Sizes are in sp: 12 for the first entry and 10 for the rest.
        if (enity.getFirstFlag()) {

            //设置字体为黑色
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvTime.setTextColor(Color.BLACK);
            holder.tvInfo.setTextColor(Color.BLACK);

            holder.tvInfo.setTextSize(12);
        } else {

            //设置字体为灰色
            holder.tvDate.setTextColor(Color.parseColor("#666666"));
            holder.tvTime.setTextColor(Color.parseColor("#666666"));
            holder.tvInfo.setTextColor(Color.parseColor("#666666"));
            holder.tvInfo.setTextSize(10);
        }

        return convertView;
    }

    /**
     * Holds the three text views, which are found once per inflated row.
     */
    class ViewHolder{

        TextView tvDate;    //日期
        TextView tvTime;    //时间
        TextView tvInfo;    //物流信息

    }

}
