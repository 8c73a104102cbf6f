/*
 * Feeds a list view with one row per evaluation entity. Each row shows the user name, the time, a
 * star string cut from a six-star literal by the level, the optional comment text, a Glide-loaded
 * avatar and a grid of comment images. Rows are recycled through a ViewHolder kept in the view
 * tag, so every field is rewritten on each bind. Tapping an image in the grid opens ShowPicsDialog
 * with the full image list and the tapped index.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.EvaluateEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShowPicsDialog;
import com.lormevo.jiuxiaovisa.mainview.myview.FriendsCircleImageLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluatelistAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference and read on every call, so changes to it appear only
     * after notifyDataSetChanged.
     */
    private List<EvaluateEnity> lists;
    private Context context;
    public EvaluatelistAdapter(List<EvaluateEnity> lists, Context  context){
        this.lists= lists;
        this.context= context;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Child views are inflated and looked up only when no recycled row is passed in; otherwise
        // the holder cached in the tag is reused.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_item,parent,false);
            holder = new ViewHolder();
            holder.iv_head=convertView.findViewById(R.id.evaluateatyitem_headiv);
            holder.tv_name=convertView.findViewById(R.id.evaluateatyitem_username);
            holder.tv_time=convertView.findViewById(R.id.evaluateatyitem_time);
            holder.tv_words=convertView.findViewById(R.id.evaluateatyitem_words);
            holder.tv_stars=convertView.findViewById(R.id.evaluateatyitem_stars);
            holder.imageLayout=convertView.findViewById(R.id.evaluateatyitem_imgs);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        EvaluateEnity evaluateEnity=lists.get(position);
        holder.tv_name.setText(evaluateEnity.getUserName());
        holder.tv_time.setText(evaluateEnity.getCommentTime());
        // An empty level shows five stars, because substring(1) drops one of the six.
        if ("".equals(evaluateEnity.getCommentLevel())){
            String a = "★★★★★★";
            holder.tv_stars.setText(a.substring(1));
        }else {
            // Only the first character of the level is read, as a digit giving the star count. For
            // example, a level starting with "3" shows the first three stars. The digit must be 0
            // to 6 to fit the six-star string.
            int i=Integer.parseInt(evaluateEnity.getCommentLevel().substring(0,1));
            String a = "★★★★★★";
            holder.tv_stars.setText(a.substring(0,i));
        }
        // The comment view is hidden when there is no text, so the row collapses instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(evaluateEnity.getCommentInfo())&&evaluateEnity.getCommentInfo()!=null){
            holder.tv_words.setVisibility(View.VISIBLE);
            holder.tv_words.setText(evaluateEnity.getCommentInfo());
        }else {
            holder.tv_words.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading);
        //获取头像
        Glide.with(context).load("https://images.example/kaptcha/img?pictureId="+evaluateEnity.getUserImg()).apply(options).into(holder.iv_head);
        //获取评论的图片,并处理，添加动态图片列表
        String imgs=evaluateEnity.getCommentImgs();
        // The list starts empty, so a row without images still hands the layout an empty list
        // rather than the previous row's images.
        ArrayList<String> itemsImagesList=new ArrayList<> ();

        if (!TextUtils.isEmpty(imgs)){
            // Images arrive as one comma-separated string; for example, "a,b" becomes a list of
            // two entries.
            String [] img_paths =imgs.split(",");
            itemsImagesList = new ArrayList<>(Arrays.asList(img_paths));
        }

        //设置评论图片
        holder.imageLayout.setImageUrls(itemsImagesList, new FriendsCircleImageLayout.ItemListener() {
            @Override
            public void itemOnClick(List<String> itemsImagesList, int position) {
                //图片点击事件
                ShowPicsDialog showPicsDialog=new ShowPicsDialog(context,itemsImagesList,position);
                showPicsDialog.show();
            }
        });
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder{
        ImageView iv_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_words;
        TextView tv_stars;
        FriendsCircleImageLayout imageLayout;
    }
}
