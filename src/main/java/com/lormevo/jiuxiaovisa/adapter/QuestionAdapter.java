/*
 * Lists question-and-answer entries with favourite and share counters and a title search. The
 * questions field is the list currently displayed and questions_backups the full list; both start
 * as the same list, and the filter swaps questions for a subset or back to the full list.
 * Favourite and share clicks send a notification request, then update the entry object and its row
 * in place. Sharing hands off to WeChat or QQ helpers through a dialog that chooses the share
 * type.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShareTypeDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.WXAPIUtils;
import com.lormevo.jiuxiaovisa.tools.communication.CommonRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAdapter extends BaseAdapter {
    private Activity context;
    private List<QuestionEnity> questions;
    /**
     * The full unfiltered list, searched on every filter run and never replaced after
     * construction.
     */
    private List<QuestionEnity> questions_backups;

    Filter mFilter;

    public QuestionAdapter(Activity context, List<QuestionEnity> questions_backups) {
        this.context = context;
        this.questions_backups = questions_backups;
        // Starts as the same list, so with no filter applied both fields refer to one object.
        this.questions = questions_backups;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.question_listitem, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_asking = (TextView) view.findViewById(R.id.question_tv_asking);
            viewHolder.tv_answer = (TextView) view.findViewById(R.id.question_tv_answer);
            viewHolder.tv_favoritenum = (TextView) view.findViewById(R.id.question_tv_favoritenum);
            viewHolder.tv_sharenum = (TextView) view.findViewById(R.id.question_tv_sharenum);

            viewHolder.iv_favorite = (ImageView) view.findViewById(R.id.question_iv_favorite);
            viewHolder.iv_share = (ImageView) view.findViewById(R.id.question_iv_share);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final QuestionEnity q_enity = questions.get(i);
        viewHolder.tv_asking.setText(q_enity.getAqTitle());
        viewHolder.tv_answer.setText(q_enity.getAqSolution());
        viewHolder.tv_favoritenum.setText(q_enity.getAqCollectNumber() + "");
        viewHolder.tv_sharenum.setText(q_enity.getAqShareNumber() + "");
        // An isCollect() value of 0 means favourited here: it selects favorite_s, and a click on
        // it removes the favourite.
        if(q_enity.isCollect()==0){
            viewHolder.iv_favorite.setImageResource(R.drawable.favorite_s);
        }else {
            viewHolder.iv_favorite.setImageResource(R.drawable.favorite_n);
        }
        // viewHolder is reassigned above, so a final copy is needed for the anonymous listeners to
        // capture it.
        final ViewHolder holder = viewHolder;
        viewHolder.iv_favorite.setOnClickListener(new View.OnClickListener() {//收藏点击事件
            @Override
            public void onClick(View view) {
                // Favouriting needs the login flag in shared preferences; without it the user is
                // sent to the login page.
                if (SPUtils.getBooleandata("isLogin", false)) {//如果已经登录
                    // Sends code 2 to remove a favourite and 0 to add one, then flips the flag and
                    // count locally. For example, a favourited entry with 5 favourites shows 4 and
                    // favorite_n after one click.
                    if (q_enity.isCollect() == 0) {//已被收藏的，取消收藏
                        CommonRequest.sendNotification(q_enity.getAqId(), 2);
                        q_enity.setCollect(1);
                        holder.iv_favorite.setImageResource(R.drawable.favorite_n);
                        q_enity.setAqCollectNumber(q_enity.getAqCollectNumber() - 1);
                        holder.tv_favoritenum.setText(q_enity.getAqCollectNumber() + "");
                    } else {//未被收藏的，添加收藏
                        CommonRequest.sendNotification(q_enity.getAqId(), 0);
                        q_enity.setCollect(0);
                        holder.iv_favorite.setImageResource(R.drawable.favorite_s);
                        q_enity.setAqCollectNumber(q_enity.getAqCollectNumber() + 1);
                        holder.tv_favoritenum.setText(q_enity.getAqCollectNumber() + "");
                    }
                } else {//如果没有登录
                    Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
                    JiuxiaoViseApplication.toLoginPage(context);
                }
            }
        });
        viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share count is sent and shown increased as soon as the dialog opens, whether
                // or not the user finishes sharing.
                CommonRequest.sendNotification(q_enity.getAqId(), 1);//先添加分享数
                ShareTypeDialog dialog = new ShareTypeDialog(context, new ShareTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        // Types 1 and 2 both go to WeChat with the type passed through. Type 3
                        // registers with QQ before sharing and reports the outcome to iUiListener.
                        // Any other type does nothing.
                        switch (type) {
                            case 1://微信分享
                            case 2:
                                Map<String, String> fmap=new HashMap<>();
                                fmap.put("shareUrl", "https://www.visa-shop.example/app/selectShareAq?aqId=" + q_enity.getAqId());
                                fmap.put("title", "办签答疑");
                                fmap.put("description", q_enity.getAqTitle());
                                WXAPIUtils.shareToWX(type, context,fmap);
                                break;
                            case 3://QQ分享
                                WXAPIUtils.regToQq(context);
                                Map<String, String> map=new HashMap<>();
                                map.put("title", "办签答疑");
                                map.put("description", q_enity.getAqTitle());
                                map.put("shareUrl", "https://www.visa-shop.example/app/selectShareAq?aqId=" + q_enity.getAqId());
                                WXAPIUtils.shareToQQ(context, iUiListener,map);
                                break;
                        }
                    }
                });
                dialog.show();
                q_enity.setAqShareNumber(q_enity.getAqShareNumber() + 1);
                holder.tv_sharenum.setText(q_enity.getAqShareNumber() + "");
            }
        });
        return view;
    }

    /**
     * Created on first use and then reused, so repeated filter calls share one instance.
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            List<QuestionEnity> order = null;
            if (TextUtils.isEmpty(charSequence)) {
                order = questions_backups;
            } else {
                order = new ArrayList<>();
                for (QuestionEnity str : questions_backups) {
                    if (str.getAqTitle().contains(charSequence)) {
                        order.add(str);
                    }
                }
            }
            results.values = order;
            results.count = order.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread and replaces the displayed list; when nothing matches, the
            // list is invalidated instead of just refreshed.
            questions = (List<QuestionEnity>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();//有结果时刷新列表
            } else {
                notifyDataSetInvalidated();//没有结果时使列表数据失效
            }
        }
    }

    class ViewHolder {
        TextView tv_asking;
        TextView tv_answer;
        TextView tv_favoritenum;
        TextView tv_sharenum;

        ImageView iv_favorite;
        ImageView iv_share;
    }

    //分享监听
    private IUiListener iUiListener = new IUiListener() {
        // Each callback only shows a toast. The listener is created with the adapter, so it is
        // ready before any share click.
        @Override
        public void onComplete(Object o) {
            Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "取消分享！", Toast.LENGTH_SHORT).show();
        }
    };
}
