/*
 * Lists applicants in rows that show a name with a triangle marker and the text returned by
 * getPostInfo. Rows are recycled through a ViewHolder in the view tag, and the adapter never
 * changes the list.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantNeedsEnity;

import java.util.List;

public class ApplicantNeedsAdapter extends BaseAdapter {
    List<ApplicantNeedsEnity> lists;
    Context context;

    public ApplicantNeedsAdapter(List<ApplicantNeedsEnity> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is given. The holder keeps both TextViews so that
        // later binds skip findViewById.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_applicantneeds,viewGroup,false);
            viewHolder = new ViewHolder();

            viewHolder.tv_name = view.findViewById(R.id.tvApplicantName);
            viewHolder.tv_needs = view.findViewById(R.id.tvApplicantNeeds);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        ApplicantNeedsEnity needsEnity = lists.get(position);
        // For example, a name "Li" is shown as "▽ Li".
        viewHolder.tv_name.setText("▽ "+needsEnity.getName());
        viewHolder.tv_needs.setText(needsEnity.getPostInfo());


        return view;
    }


    class ViewHolder{
        TextView tv_name,tv_needs;
    }
}
