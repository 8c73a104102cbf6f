/*
 * Shows question search results, one question title per row. getView inflates
 * item_search_questions only for a new row, keeps its single text view in a ViewHolder tag, and
 * sets it from the QuestionEnity at the position.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;

import java.util.List;

public class SearchQuestionsAdapter extends BaseAdapter {
    private List<QuestionEnity> Qlists;
    private Context context;
    public class ViewHolder{
        TextView tvQname;
    }
    public SearchQuestionsAdapter(Context context,List<QuestionEnity> Qlists) {
        this.context=context;
        // Holds the caller's list as given; count and rows always read it directly.
        this.Qlists=Qlists;
    }
    @Override
    public int getCount() {
        return Qlists.size();
    }

    @Override
    public Object getItem(int position) {
        return Qlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder built only when no recycled view is supplied.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_search_questions,parent,false);
            holder=new ViewHolder();
            holder.tvQname=(TextView) convertView.findViewById(R.id.searchquestionsTvName);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        QuestionEnity enity=Qlists.get(position);
        // Only the title is shown; the other fields of the entity are not used.
        holder.tvQname.setText(enity.getAqTitle());
        return convertView;
    }
}
