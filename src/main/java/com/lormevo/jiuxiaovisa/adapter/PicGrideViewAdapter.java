/*
 * Presents picture ids plus one trailing add cell: getCount is the list size plus one, so 3 paths
 * give 4 cells, with positions 0 to 2 showing pictures and position 3 the add icon, and an empty
 * list gives just the add cell.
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
import com.lormevo.jiuxiaovisa.base.MyConstant;

import java.util.List;

/**
 * Grid of uploaded pictures (server picture ids) followed by one "add" cell, always the last.
 */
public class PicGrideViewAdapter extends BaseAdapter {
    Context context;
    List<String> imgPaths;
    /**
     * Prepended to each entry before loading; PicGrideViewAdapter1 sets it empty so entries are
     * loaded as given.
     */
    String urlPrefix = MyConstant.COMM_PIC_URL;

    public PicGrideViewAdapter(Context context, List<String> imgPaths) {
        this.context = context;
        this.imgPaths = imgPaths;
    }

    @Override
    public int getCount() {
        return imgPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, so callers must check before using the item.
        return position < imgPaths.size() ? imgPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picgrid, parent, false);
        }
        ImageView iv = convertView.findViewById(R.id.item_picgrid_iv);
        if (position < imgPaths.size()) {
            Glide.with(context).load(urlPrefix + imgPaths.get(position)).into(iv);
        } else {
            //最后一格为添加照片
            Glide.with(context).clear(iv);
            // The clear above cancels any load left on a reused cell, which could otherwise cover
            // the add icon when it finished.
            iv.setImageResource(android.R.drawable.ic_menu_add);
        }
        return convertView;
    }
}
