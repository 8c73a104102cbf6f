/*
 * Shows mould pictures, one per item. Each item is a picture id appended to a fixed image endpoint
 * as its pictureId query parameter, then loaded by Glide into a recycled ImageView.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;

import java.util.List;

public class MouldPicAdapter extends BaseAdapter {

    Context context;
    List<String> mouldPicPaths;
    public MouldPicAdapter(List<String> mouldPicPaths, Context context){
        this.context=context;
        this.mouldPicPaths=mouldPicPaths;
    }

    @Override
    public int getCount() {
        return mouldPicPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mouldPicPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MouldPicAdapter.ViewHolder holder=null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mouldpic,parent,false);
            holder = new ViewHolder();
            holder.ivMouldPic=convertView.findViewById(R.id.itemMouldpicIv);
            convertView.setTag(holder);
        }else {
            holder=(MouldPicAdapter.ViewHolder) convertView.getTag();
        }
        String path=mouldPicPaths.get(position);
        // The stored string is only an id, not a full URL, so the endpoint is prepended on every
        // bind.
        path="https://images.example/kaptcha/img?pictureId="+path;
        // Glide ties the request to this context's lifecycle and replaces any earlier load into
        // the same recycled view.
        Glide.with(context).load(path).into(holder.ivMouldPic);
        return convertView;
    }
    public class ViewHolder{
        ImageView ivMouldPic;
    }
}
