/*
 * Lists applicants in a dialog with one checkbox per row and keeps each applicant's selected flag
 * on its ApplicantEnity in step with the box. The choices can then be read back from the same list
 * afterwards. Rows are recycled through a holder in the view tag.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;

import java.util.List;

public class DialogApplicantAdapter extends BaseAdapter {
    List<ApplicantEnity> applicantEnities;
    Context context;
    SelectListener listener;

    public DialogApplicantAdapter(Context context,List<ApplicantEnity> applicantEnities,SelectListener listener) {
        this.context = context;
        this.applicantEnities = applicantEnities;
        this.listener = listener;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_listview,viewGroup,false);
            holder = new ViewHolder();
            holder.tv_name = view.findViewById(R.id.dialog_listitem_tvname);
            holder.checkBox = view.findViewById(R.id.dialog_listitem_checkbox);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final ApplicantEnity enity = applicantEnities.get(i);


        holder.tv_name.setText(enity.getApplicantName());

        // The new listener is attached before setChecked below. setChecked fires whichever
        // listener is attached, so if the old one were still in place it would write this row's
        // state into the applicant the recycled row showed before. In this order, setChecked only
        // writes the current entity's own flag back to it.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    enity.setSelect(true);
                }else{
                    enity.setSelect(false);
                }
            }
        });

        // Restores the box from the entity on every bind, because a recycled checkbox keeps the
        // state of whatever row it last showed.
        holder.checkBox.setChecked(enity.isSelect());

        return view;
    }


    class ViewHolder{
        TextView tv_name;
        CheckBox checkBox;

    }

    /**
     * Callback that takes a list of applicants; an implementation is supplied through the
     * constructor.
     */
    public interface SelectListener{
        void selectData(List<ApplicantEnity> applicantEnities);
    }
}
