/*
 * Binds a caller-owned list of applicant records to list rows: getCount and getItem read the list
 * directly, and getView inflates item_applicantlist only when no recycled row is offered, keeps
 * its two TextViews in a ViewHolder stored as the row's tag, then fills the name and a type label
 * looked up by index.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.MyConstant;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;

import java.util.List;

/**
 * The user's applicants: name and type.
 */
public class ApplicantListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the caller's later edits show once notifyDataSetChanged is
     * called; a null list makes getCount throw.
     */
    List<ApplicantEnity> applicantEnities;
    Context context;

    public ApplicantListAdapter(List<ApplicantEnity> applicantEnities, Context context) {
        this.applicantEnities = applicantEnities;
        this.context = context;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_applicantlist, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_name = view.findViewById(R.id.item_applicantlist_tvname);
            holder.tv_type = view.findViewById(R.id.item_applicantlist_tvtype);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ApplicantEnity applicantEnity = applicantEnities.get(position);
        holder.tv_name.setText(applicantEnity.getApplicantName());
        // The type code is used as an array index: code 1 shows APPLICANT_TYPE_STRINGS[1], and a
        // code outside the array throws.
        holder.tv_type.setText(MyConstant.APPLICANT_TYPE_STRINGS[applicantEnity.getApplicantPeopleType()]);
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_type;
    }
}
