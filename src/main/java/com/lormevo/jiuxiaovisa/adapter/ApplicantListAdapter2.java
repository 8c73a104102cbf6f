/*
 * A read-only list of applicants that shows each one's name, type label and whether their
 * information is complete, reusing rows through a holder stored in the view tag. The type label
 * comes from MyConstant.APPLICANT_TYPE_STRINGS, and the completion text and colour come from
 * getIsFull. No listeners are attached.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.MyConstant;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;

import java.util.List;

public class ApplicantListAdapter2 extends BaseAdapter {
    List<ApplicantEnity> applicantEnities;
    Context context;

    public ApplicantListAdapter2(Context context, List<ApplicantEnity> applicantEnities) {
        this.context = context;
        this.applicantEnities = applicantEnities;
    }

    @Override
    public int getCount() {
        return applicantEnities.size();
    }

    @Override
    public Object getItem(int i) {
        return applicantEnities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_finish_applicantinfo,viewGroup,false);

            holder = new ViewHolder();
            holder.tv_name =view.findViewById(R.id.finish_info_list_tvname);
            holder.tv_type =view.findViewById(R.id.finish_info_list_tvtype);
            holder.tv_isFinish =view.findViewById(R.id.finish_info_list_tv);
            holder.iv_before =view.findViewById(R.id.finish_info_list_iv);

            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();
        }

        ApplicantEnity applicantEnity = applicantEnities.get(position);
        holder.tv_name.setText(applicantEnity.getApplicantName());
        // The stored type value is used directly as the array index, so the array must have an
        // entry at every type value that can occur.
        holder.tv_type.setText(MyConstant.APPLICANT_TYPE_STRINGS[applicantEnity.getApplicantPeopleType()]);
        // A getIsFull value of 2 shows 未完成 (not finished) in orange-red #fc430a. Any other value,
        // including 0 or 1, shows 完成 (finished) in blue #449cff.
        String fin="完成";
        if(applicantEnity.getIsFull()==2){
            fin="未完成";
        }
        String color="#449cff";
        if(applicantEnity.getIsFull()==2){
            color="#fc430a";
        }
        // Text and colour are both set on every bind so a recycled row never keeps the previous
        // applicant's state.
        holder.tv_isFinish.setText(fin);
        holder.tv_isFinish.setTextColor(Color.parseColor(color));
        
        return view;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_type;
        TextView tv_isFinish;
        ImageView iv_before;
    }
}
