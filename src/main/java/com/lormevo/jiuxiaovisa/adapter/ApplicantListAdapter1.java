/*
 * Shows the applicants picked for an order, one row each with a name, a spinner for the applicant
 * type and a delete icon. Edits go back through MyListener, and the adapter does not change the
 * list itself. Rows are recycled through a holder in the view tag, and the spinner gets its
 * five-entry adapter once, when the row is first inflated. On each bind the spinner is set to the
 * applicant's stored type, and the row's listeners are replaced so that callbacks carry the
 * current position. Deleting or retyping an entry is left to the MyListener implementation.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;

import java.util.ArrayList;
import java.util.List;

public class ApplicantListAdapter1 extends BaseAdapter {
    List<ApplicantEnity> lists;
    Context context;
    MyListener listener;


    public ApplicantListAdapter1(List<ApplicantEnity> lists, Context context,MyListener listener) {
        this.lists = lists;
        this.context = context;
        this.listener = listener;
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
    public View getView(final int mPosition, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_ordercreat_applicant,viewGroup,false);
            holder = new viewHolder();

            holder.tv_name = view.findViewById(R.id.item_ordercreat_tvname);
            holder.iv_delete = view.findViewById(R.id.item_ordercreat_ivdelete);
            holder.spinner = view.findViewById(R.id.item_ordercreat_spinner);
            // The adapter is set only on inflation, so each row view keeps one ArrayAdapter and
            // recycled rows reuse it.
            holder.spinner.setAdapter(getMyAdapter());


            view.setTag(holder);
        }else{
            holder = (viewHolder) view.getTag();
        }

        ApplicantEnity applicantEnity = lists.get(mPosition);
        holder.tv_name.setText(applicantEnity.getApplicantName());
        // The spinner index is the applicant type (1 to 5) minus one, as the listener stores it.
        holder.spinner.setSelection(applicantEnity.getApplicantPeopleType() - 1);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The value passed on is the spinner position 0 to 4, not the 1-based type held in
                // the entity.
                listener.setApplicantType(mPosition,i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // deleteitem receives the position bound at this time. The adapter removes nothing itself,
        // so the list and the view stay in step only if the listener removes the entry and
        // refreshes.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteitem(mPosition);
            }
        });



        return view;
    }


    class viewHolder{
        TextView tv_name;
        Spinner spinner;
        ImageView iv_delete;
    }

    /**
     * Builds the spinner choices in a fixed order: student, employed, freelancer, retired,
     * preschool child. Index 0 is student and index 4 is preschool child, and this order is what
     * turns a spinner index into a type.
     */
    public ArrayAdapter getMyAdapter(){
        List<String> strList = new ArrayList<>();
        strList.add("在校学生");
        strList.add("在职人员");
        strList.add("自由职业");
        strList.add("退休人员");
        strList.add("学前儿童");

        return new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,strList){
            // The drop-down list inflates a custom row layout for each entry without reusing
            // convertView. The closed spinner uses the platform simple_spinner_item layout.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {


                View view = LayoutInflater.from(context).inflate(R.layout.item_spinnertext, null);
                ((TextView)view.findViewById(R.id.spinner_item_text)).setText(strList.get(position));

                return view;
            }
        };
    }


    /**
     * Callbacks from a row back to the screen that owns the list. Both carry the row position at
     * bind time.
     */
    public interface MyListener{
        void deleteitem(int mPosition);

        void setApplicantType(int mPosition,int applicantType);
    }
}
