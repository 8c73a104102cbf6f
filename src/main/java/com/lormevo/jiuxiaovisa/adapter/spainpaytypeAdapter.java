/*
 * Lists text options, each with a checkbox, and reports every check and uncheck to a
 * SelectListener. getView binds the text, restores the checkbox from checkedStates keyed by
 * position, and then attaches a listener that records the new state and calls selectItem or
 * cancelItem. Because the state lives in the adapter rather than in the views, recycled rows show
 * the right checked state while scrolling.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

import java.util.List;

public class spainpaytypeAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;
    private SelectListener listener;
    /**
     * Checked flags keyed by position. Positions never touched read as false, so every row starts
     * unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Called with the position of an option the user checked or unchecked.
     */
    public interface SelectListener{
        void selectItem(int position);
        void cancelItem(int position);
    }
    public spainpaytypeAdapter(Context context, List<String> datas, SelectListener listener) {
        this.datas = datas;
        this.context = context;
        this.listener = listener;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_dialog_listview,parent,false);
            holder=new ViewHolder();
            holder.tv_name=(TextView)convertView.findViewById(R.id.dialog_listitem_tvname);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.dialog_listitem_checkbox);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        String data=datas.get(position);
        holder.tv_name.setText(data);
        // The old listener is detached first. Otherwise setChecked on a recycled row would fire
        // the previous row's listener with its old position and report a change the user never
        // made.
        holder.checkBox.setOnCheckedChangeListener(null);
        // For example, if row 2 was checked and its view is reused for row 7, this reads row 7's
        // entry, which is false.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is stored before the listener is told, so it survives recycling
                // whatever the listener does.
                checkedStates.put(position, isChecked);
                if (isChecked){
                    listener.selectItem(position);
                }else {
                    listener.cancelItem(position);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView tv_name;
        CheckBox checkBox;
    }
}
