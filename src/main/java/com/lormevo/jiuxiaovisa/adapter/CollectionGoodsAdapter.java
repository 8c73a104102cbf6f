/*
 * Shows collected goods: name, description, collection time, price and two images, a product
 * picture and a country banner. Both images are fetched through Glide from the same image
 * endpoint, keyed by picture id. Rows are recycled through a holder in the view tag, and the list
 * is only read.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity1;

import java.util.List;

public class CollectionGoodsAdapter extends BaseAdapter {

    private List<GoodsEnity1> goods;
    private Context context;

    public CollectionGoodsAdapter(List<GoodsEnity1> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }


    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.collection_goods_item,viewGroup,false);
            viewHolder = new ViewHolder();

            viewHolder.iv_guoqi=view.findViewById(R.id.collectiongoodsitem_guoqi);
            viewHolder.iv_fengjing=view.findViewById(R.id.collectiongoodsitem_iv1);
            viewHolder.tv_name=view.findViewById(R.id.collectiongoodsitem_goodsname);
            viewHolder.tv_introduce=view.findViewById(R.id.collectiongoodsitem_tv_info);
            viewHolder.tv_time=view.findViewById(R.id.collectiongoodsitem_time);
            viewHolder.tv_price=view.findViewById(R.id.collectiongoodsitem_tv_price);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        GoodsEnity1 goodsEnity1 = goods.get(position);

        viewHolder.tv_name.setText(goodsEnity1.getGoodsName());
        viewHolder.tv_introduce.setText(goodsEnity1.getGoodsDescribe());
        viewHolder.tv_time.setText(goodsEnity1.getCollectTime());
        // The price gets a full-width yuan sign in front and is concatenated as returned, with no
        // formatting, so 299 becomes "￥299".
        viewHolder.tv_price.setText("￥"+goodsEnity1.getGoodsPrice());

        // Calling Glide's into on a recycled ImageView replaces any request still pending for that
        // view. A row reused during fast scrolling therefore does not end up with the previous
        // item's image.
        String photoURL1 = "https://images.example/kaptcha/img?pictureId="+goodsEnity1.getGoodsImg();
        Glide.with(context)
                .load(photoURL1)
                .into(viewHolder.iv_fengjing);
        // The banner uses the same endpoint, with getCountryBanner as the picture id.
        String photoURL2 = "https://images.example/kaptcha/img?pictureId="+goodsEnity1.getCountryBanner();
        Glide.with(context)
                .load(photoURL2)
                .into(viewHolder.iv_guoqi);

        return view;
    }

    class ViewHolder{
        ImageView iv_guoqi;
        ImageView iv_fengjing;
        TextView tv_name;
        TextView tv_introduce;
        TextView tv_time;
        TextView tv_price;
    }
}
