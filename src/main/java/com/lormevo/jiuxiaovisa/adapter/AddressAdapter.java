/*
 * Binds a list of AddressEnity records to ListView rows and reuses inflated rows through a
 * ViewHolder kept in each row's tag. Each row shows the name, the phone, the four address parts
 * joined by spaces and a default marker. Its edit label starts ReceiveAddressInfoAty with that
 * row's record. The adapter reads the list it was given directly, so changes to that list appear
 * only after the owner calls notifyDataSetChanged.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.AddressEnity;
import com.lormevo.jiuxiaovisa.mainview.ReceiveAddressInfoAty;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    List<AddressEnity> lists;
    Context context;

    public AddressAdapter(List<AddressEnity> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means no row is available to recycle. The layout is then inflated once and
        // its child lookups are cached, and recycled rows take the holder back from their tag.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.address_item,viewGroup,false);
            viewHolder = new ViewHolder();

            viewHolder.tv_name = view.findViewById(R.id.address_item_name);
            viewHolder.tv_phone = view.findViewById(R.id.address_item_phonenum);
            viewHolder.tv_default = view.findViewById(R.id.address_item_default);
            viewHolder.tv_edit = view.findViewById(R.id.address_item_edit);
            viewHolder.tv_addressinfo=view.findViewById(R.id.address_item_info);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final AddressEnity addressEnity = lists.get(i);

        viewHolder.tv_name.setText(addressEnity.getUserName());
        viewHolder.tv_phone.setText(addressEnity.getUserPhone());
        // For example, the parts "Guangdong", "Shenzhen", "Nanshan" and "Road 1" give "Guangdong
        // Shenzhen Nanshan Road 1".
        String s =addressEnity.getProvince()+" "+addressEnity.getCity()+" "+addressEnity.getTown()+" "+addressEnity.getAddress();
        viewHolder.tv_addressinfo.setText(s);

        // Both branches set visibility because a recycled row may still show the marker from an
        // earlier default address. Only the value 1 counts as default.
        if(addressEnity.getIsDefault()==1){
            viewHolder.tv_default.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_default.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that a recycled row opens the record it now
        // shows, not the one it first held. The entity passed as an extra must be Serializable or
        // Parcelable for putExtra to accept it.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ReceiveAddressInfoAty.class);
                intent.putExtra("from",0);
                intent.putExtra("address",addressEnity);

                context.startActivity(intent);
            }
        });


        return view;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_phone;
        TextView tv_edit;
        TextView tv_default;
        TextView tv_addressinfo;
    }
}
