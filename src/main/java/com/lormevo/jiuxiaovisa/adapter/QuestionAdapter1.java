/*
 * Shows question-and-answer entries in a list and lets the user favorite or share each one. Each
 * row shows a title, a solution, a favorite count and a share count, bound by getView through a
 * cached ViewHolder. A favorite or share tap first sends a notification through CommonRequest
 * (code 2 for favorite, 1 for share). A favorite tap then calls the CancelListener, and a share
 * tap opens a share chooser. MyFilter, created once by getFilter, searches questions_backups for
 * titles containing the typed text and swaps the result into questions, which every other method
 * reads.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.tools.communication.CommonRequest;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter1 extends BaseAdapter{
    /**
     * The list getCount, getItem and getView read; publishResults replaces it with each filter
     * result.
     */
    private List<QuestionEnity> questions;
    /**
     * The list every filter pass searches, so narrowing and then widening a query brings back
     * entries an earlier pass dropped.
     */
    private List<QuestionEnity> questions_backups;
    private Context context;
    private CancelListener listener;
    Filter mFilter;

    public QuestionAdapter1(Context context, List<QuestionEnity> questions, CancelListener listener) {
        this.context = context;
        this.listener = listener;
        // Both fields start out as the same list object the caller passed in.
        this.questions_backups = questions;
        this.questions = questions_backups;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the current filtered order rather than a
        // particular question.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The six views are looked up only for a newly inflated row; a recycled row brings its
        // holder back through its tag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.question_listitem,parent,false);
            holder=new ViewHolder();
            holder.tv_asking=(TextView)convertView.findViewById(R.id.question_tv_asking);
            holder.tv_answer=(TextView)convertView.findViewById(R.id.question_tv_answer);
            holder.tv_favoritenum=(TextView) convertView.findViewById(R.id.question_tv_favoritenum);
            holder.tv_sharenum=(TextView)convertView.findViewById(R.id.question_tv_sharenum);
            holder.iv_favorite=(ImageView)convertView.findViewById(R.id.question_iv_favorite);
            holder.iv_share=(ImageView) convertView.findViewById(R.id.question_iv_share);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final QuestionEnity question=questions.get(position);
        holder.tv_asking.setText(question.getAqTitle());
        holder.tv_answer.setText(question.getAqSolution());
        holder.tv_favoritenum.setText(question.getAqCollectNumber()+"");
        holder.tv_sharenum.setText(question.getAqShareNumber()+"");
        // When isCollect() is 0 the row shows favorite_s; any other value shows favorite_n.
        if (question.isCollect()==0){
            holder.iv_favorite.setImageResource(R.drawable.favorite_s);
        }else {
            holder.iv_favorite.setImageResource(R.drawable.favorite_n);
        }
        // The listener is replaced on every bind, so a recycled row acts on the question now at
        // this position.
        holder.iv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonRequest.sendNotification(question.getAqId(),2);
                // Passes the row position within the current, possibly filtered, list.
                listener.cancel(position);
            }
        });
        // A final copy lets the click handler update this row's share count.
        final ViewHolder finalHolder = holder;
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonRequest.sendNotification(question.getAqId(),1);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "易签通是一款智能在线办理签证的平台，平台直接对接全国各领区使馆，所有资料实现在线传输、表格电子填写、系统智能匹配、翻译，签证办理进度实时查询，精准把握出签时间，真正实现足不出户办签证！详情请移步官网：www.visa-app.example");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser title comes from casting context to Activity, so this adapter needs
                // an Activity as its context.
                context.startActivity( Intent.createChooser(shareIntent,((Activity)context).getTitle()));
                // Only the in-memory count grows, for example from 4 to 5, and the row text is
                // refreshed to match.
                question.setAqShareNumber(question.getAqShareNumber()+1);
                finalHolder.tv_sharenum.setText(question.getAqShareNumber()+"");
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView tv_asking;
        TextView tv_answer;
        TextView tv_favoritenum;
        TextView tv_sharenum;
        ImageView iv_favorite;
        ImageView iv_share;
    }

    public Filter getFilter() {
        if (mFilter==null)
        {
            mFilter=new MyFilter();
        }
        return mFilter;
    }
    class MyFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            List<QuestionEnity> list;
            // Null or empty text restores the full list; otherwise titles are kept by a
            // case-sensitive substring match.
            if (TextUtils.isEmpty(constraint)){
                list=questions_backups;
            }else {
                list=new ArrayList<>();
                for (QuestionEnity e:questions_backups){
                    if (e.getAqTitle().contains(constraint)){
                        list.add(e);
                    }
                }
            }
            results.values=list;
            results.count=list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            questions=(List<QuestionEnity>) results.values;
            // A non-empty result notifies a change; an empty one invalidates the list.
            if (results.count>0){
                notifyDataSetChanged();
            }else {
                notifyDataSetInvalidated();
            }
        }
    }
    /**
     * Implemented by the owner to react to a favorite tap at a row position.
     */
    public interface CancelListener{
        void cancel(int position);
    }
}
