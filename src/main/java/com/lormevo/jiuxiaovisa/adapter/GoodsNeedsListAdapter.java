/*
 * Lists the required materials of a goods item, one row per material, with a marker on essential
 * ones. Rows are grouped under a header saying whether the material is shot in the app or mailed.
 * The header and divider appear only on the first row and wherever isUse differs from the row
 * above. Tapping the name row flips the entity's expanded flag and redraws the list, which shows
 * or hides the detail block. The mould button appears when haveMould is 1 and opens ShowMouldAty
 * with the entity's giId, type and image path.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsNeedsEnity;
import com.lormevo.jiuxiaovisa.mainview.ShowMouldAty;

import java.util.List;

public class GoodsNeedsListAdapter extends BaseAdapter {
    List<GoodsNeedsEnity> listdatas;
    Context context;
    public GoodsNeedsListAdapter(List<GoodsNeedsEnity> listdatas,Context context){
        this.listdatas=listdatas;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.goodsneeds_listitem,parent,false);
            holder = new ViewHolder();
            holder.tv_type=convertView.findViewById(R.id.goodsneeds_item_title);
            holder.tv_name=convertView.findViewById(R.id.goodsneeds_item_name);
            holder.tv_contentinfo=convertView.findViewById(R.id.goodsneeds_item_tvinfo);
            holder.view_zhanwei=convertView.findViewById(R.id.goodsneeds_item_division);
            holder.bt_mould=convertView.findViewById(R.id.goodsneeds_item_btmould);
            holder.rl_info=convertView.findViewById(R.id.goodsneeds_item_rlinfo);
            holder.ll_name=convertView.findViewById(R.id.goodsneeds_item_namell);
            holder.iv_more=convertView.findViewById(R.id.goodsneeds_item_ivmore);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        GoodsNeedsEnity goodsNeedsEnity=listdatas.get(position);
        String est="";
        // Only the string "1" counts as essential and appends the marker to the name; any other
        // value leaves the name bare.
        if("1".equals(goodsNeedsEnity.isEssential())){
            est="(必备)";
        }
        holder.tv_name.setText(goodsNeedsEnity.getKeyName()+est);
        holder.tv_contentinfo.setText(goodsNeedsEnity.getValluer());
        //用于说明是"邮寄资料"还是使用app获取的资料
        if ("1".equals(goodsNeedsEnity.getIsUse())){
            holder.tv_type.setText("App拍摄资料");
        }else {
            holder.tv_type.setText("邮寄资料");
        }
        // Expansion state lives on the entity rather than the view, so it survives row recycling,
        // and the arrow icon switches with it.
        if (goodsNeedsEnity.isCanSeeinfo()){
            holder.rl_info.setVisibility(View.VISIBLE);
            holder.iv_more.setImageResource(R.drawable.more_unfold);
        }else {
            holder.rl_info.setVisibility(View.GONE);
            holder.iv_more.setImageResource(R.drawable.more);
        }
        if (goodsNeedsEnity.getHaveMould()==1){
            holder.bt_mould.setVisibility(View.VISIBLE);
        }else {
            holder.bt_mould.setVisibility(View.GONE);
        }

        // Row 0 always shows the header, and later rows compare isUse with the row above. For
        // example, values 1,1,0 show headers on rows 0 and 2 only, so the list must be sorted by
        // isUse to get one header per group.
        if (position==0){
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.view_zhanwei.setVisibility(View.VISIBLE);
        }else {
            String befIsUse=listdatas.get(position-1).getIsUse();
            String isuse=listdatas.get(position).getIsUse();
            // equals is called on the current row's value, so this row's isUse must not be null.
            if (isuse.equals(befIsUse)){
                holder.tv_type.setVisibility(View.GONE);
                holder.view_zhanwei.setVisibility(View.GONE);
            }else {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.view_zhanwei.setVisibility(View.VISIBLE);
            }
        }
        //展开或收起详细信息
        holder.ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the entity captured for this bind, and notifyDataSetChanged
                // then reruns getView, which applies the new visibility. The listener is replaced
                // on every bind, so a recycled row never toggles the entity it showed before.
                goodsNeedsEnity.setCanSeeinfo(!goodsNeedsEnity.isCanSeeinfo());
                notifyDataSetChanged();
            }
        });
        //点击拍照模版显示
        holder.bt_mould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mould screen is started from the adapter's context, with giId, type and
                // imgPath passed as extras.
                Intent intent =new Intent();
                intent.putExtra("giId",goodsNeedsEnity.getGiId());
                intent.putExtra("type",goodsNeedsEnity.getType());
                intent.putExtra("imgPath",goodsNeedsEnity.getImgPath());
                intent.setClass(context, ShowMouldAty.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView tv_name;//类型名称（必备）
        TextView tv_contentinfo;//类型具体信息
        Button bt_mould;//模版展示
        TextView tv_type;//用于说明是"邮寄资料"还是使用app获取的资料
        View view_zhanwei;
        RelativeLayout rl_info;//点击更多 显示具体信息
        LinearLayout ll_name;//点击后切换rl_info的显示状态
        ImageView iv_more;//更多
    }
}
