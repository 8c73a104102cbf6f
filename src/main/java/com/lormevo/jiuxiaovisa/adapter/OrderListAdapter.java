/*
 * Binds each order in a shared list to a row showing its order id, two images, goods details,
 * applicant names and totals. It then turns the order's state code into a status label and two
 * action buttons. Both buttons read the same state code again at click time to choose between
 * opening an activity, showing a dialog or asking for confirmation. Deleting, cancelling and
 * confirming receipt are not done here but handed to the host through the listener interface, so
 * the host owns the list and must refresh the adapter after changing it.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.OrderEnity;
import com.lormevo.jiuxiaovisa.mainview.ApplyRefundAty;
import com.lormevo.jiuxiaovisa.mainview.EvaluateActivity;
import com.lormevo.jiuxiaovisa.mainview.FinishApplicantInfo;
import com.lormevo.jiuxiaovisa.mainview.FirmOrderAty;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyLogisticsInfoDialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyRefusedVisaDialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyScheduleDialog;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear here once
     * notifyDataSetChanged is called.
     */
    List<OrderEnity> datas;//订单集合
    Context context;

    backListener listener;

    /**
     * Callbacks the host implements. Delete and cancel receive the row position in datas, while
     * receipt confirmation receives the order id.
     */
    public interface backListener{
        void cancelOrder(int position);//取消订单
        void deleteOrder(int position);//删除订单
        void sureOrder(String orderId);//确认收货
    }

    public OrderListAdapter(List<OrderEnity> datas, Context context,backListener listener) {
        this.datas = datas;
        this.context = context;
        this.listener=listener;
    }
    //获取当前item条数
    @Override
    public int getCount() {
        return datas.size();
    }
    //获取当前的item
    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions and change when rows move.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates a row and caches its views in a ViewHolder only when no recycled view is
        // offered; otherwise it reuses the holder stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_orderlist, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_orderId = (TextView) view.findViewById(R.id.orderlist_tv_orderId);
            holder.iv_guoqi = (ImageView) view.findViewById(R.id.orderlist_iv_guoqi);
            holder.iv_fengjing = (ImageView) view.findViewById(R.id.orderlist_iv_fengjing);
            holder.tv_goodsname = (TextView) view.findViewById(R.id.orderlist_tv_goodsname);
            holder.tv_goodsprice = (TextView) view.findViewById(R.id.orderlist_tv_priceunit);
            holder.tv_goodsintroduce = (TextView) view.findViewById(R.id.orderlist_tv_info);
            holder.tv_orderstate = (TextView) view.findViewById(R.id.orderlist_tv_orderstate);
            holder.tv_orderprice = (TextView) view.findViewById(R.id.orderlist_tv_pricetotal);
            holder.tv_applicantsname = (TextView) view.findViewById(R.id.orderlist_tv_applicants);
            holder.tv_applicantnum = (TextView) view.findViewById(R.id.orderlist_tv_number);
            holder.btsupply = (Button) view.findViewById(R.id.orderlist_bt_supply);
            holder.btdelete = (Button) view.findViewById(R.id.orderlist_bt_deleteORcancel);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row may come from an order whose state recoloured the label or hid a button,
        // so the default colour and both buttons' visibility are reset before the state switch
        // applies its own changes.
        holder.tv_orderstate.setTextColor(Color.parseColor("#fc430a"));
        holder.btsupply.setVisibility(View.VISIBLE);
        holder.btdelete.setVisibility(View.VISIBLE);

        // Declared final so the click listeners below can capture it; each listener therefore acts
        // on the order this row was last bound to.
        final OrderEnity order = datas.get(position);
        // Both images are fetched by appending the order's picture ids to the same image endpoint,
        // and Glide loads them asynchronously into the row.
        Glide.with(context).load("https://www.visa-shop.example/kaptcha/img?pictureId="+order.getCountryBanner()).into(holder.iv_guoqi);
        Glide.with(context).load("https://www.visa-shop.example/kaptcha/img?pictureId="+order.getCountryImg()).into(holder.iv_fengjing);
        holder.tv_orderId.setText(order.getOrderId());
        holder.tv_goodsintroduce.setText(order.getGoodsIntro());
        holder.tv_goodsprice.setText("￥"+order.getGoodsPrice());
        holder.tv_goodsname.setText(order.getOrderName());

        // Joins applicant names with a space after each one: applicants "A" and "B" give "A B "
        // with a trailing space, and an empty list gives an empty label.
        StringBuilder applicants=new StringBuilder();
        for(ApplicantEnity applicant : order.getApplicantLists()){
            applicants.append(applicant.getApplicantName()+" ");
        }
        holder.tv_applicantsname.setText(applicants.toString());
        holder.tv_orderprice.setText("合计：￥"+order.getOrderPrice());
        holder.tv_applicantnum.setText("x "+order.getGoodsNumber());

        // Maps the state code string to a label and button texts. States 6, 8, 10, 11 and 12 hide
        // one or both buttons: 6 keeps the action button's space with INVISIBLE, the others use
        // GONE, and 8 hides both buttons.
        switch (order.getOrderState()) {
            case "1":
                holder.tv_orderstate.setText("待上传");
                holder.btsupply.setText("上传资料");
                holder.btdelete.setText("删除订单");
                break;
            case "2":
                holder.tv_orderstate.setText("待支付");
                holder.btsupply.setText("立即支付");
                holder.btdelete.setText("删除订单");
                break;
            case "3":
                holder.tv_orderstate.setText("审核中");
                holder.btsupply.setText("查看进度");
                holder.btdelete.setText("取消订单");
                break;
            case "4":
                holder.tv_orderstate.setText("已出签");
                holder.btsupply.setText("查看物流");
                holder.btdelete.setText("确认收货");
                break;
            case "5":
                holder.tv_orderstate.setText("已拒签");
                holder.btsupply.setText("拒签原因");
                holder.btdelete.setText("申请退款");
                break;
            case "6":
                holder.tv_orderstate.setText("订单失效");
                holder.tv_orderstate.setTextColor(Color.parseColor("#d6d6d6"));
                holder.btsupply.setVisibility(View.INVISIBLE);
                holder.btdelete.setText("删除订单");
                break;
            case "7":
                holder.tv_orderstate.setText("订单完成");
                holder.btsupply.setText("评价订单");
                holder.btdelete.setText("删除订单");
                break;
            case "9":
                holder.tv_orderstate.setText("订单完成(退款)");
                holder.btsupply.setText("评价订单");
                holder.btdelete.setText("删除订单");
                break;
            case "8":
                holder.tv_orderstate.setText("退款中");
                holder.btsupply.setVisibility(View.GONE);
                holder.btdelete.setVisibility(View.GONE);
                break;
            case "10":
                holder.tv_orderstate.setText("退款失败");
                holder.btdelete.setText("重新退款");
                holder.btsupply.setVisibility(View.GONE);
                break;
            case "11":
                holder.tv_orderstate.setText("订单完成");
                holder.btsupply.setVisibility(View.GONE);
                holder.btdelete.setText("删除订单");
                break;
            case "12":
                holder.tv_orderstate.setText("已取消");
                holder.btsupply.setVisibility(View.GONE);
                holder.btdelete.setText("申请退款");
                break;
        }
        // Reads the state at click time. States 1 and 2 open an activity with the order id, states
        // 3, 4 and 5 show a dialog built from the order id, and 7 or 9 pass the whole order to the
        // evaluation screen. The states with no case here are exactly those in which this button
        // is hidden.
        holder.btsupply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (order.getOrderState()) {
                    case "1"://待上传，上传资料
                        intent.putExtra("orderId",order.getOrderId());
                        intent.setClass(context,FinishApplicantInfo.class);
                        context.startActivity(intent);
                        break;
                    case "2"://待支付，立即支付
                        intent.setClass(context, FirmOrderAty.class);
                        intent.putExtra("orderId",order.getOrderId());
                        context.startActivity(intent);
                        break;
                    case "3"://审核中
                        new MyScheduleDialog(context,order.getOrderId()).show();
                        break;
                    case "4"://已出签
                        new MyLogisticsInfoDialog(context,order.getOrderId()).show();
                        break;
                    case "5"://已拒签
                        new MyRefusedVisaDialog(context,order.getOrderId()).show();
                        break;
                    case "7":
                    case "9":
                        // Putting the order object itself into the intent needs OrderEnity to be
                        // Serializable or Parcelable.
                        intent.putExtra("order",order);
                        intent.setClass(context,EvaluateActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        });
        // Deletion in states 1, 2, 6, 7, 9 and 11, and cancellation in state 3, go through a
        // confirmation dialog and reach the listener only from the positive button. State 4
        // confirms receipt at once without a dialog.
        holder.btdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (order.getOrderState()) {
                    case "1"://待资料上传，删除订单
                    case "2"://待支付，删除订单
                    case "6"://订单失效或订单完成，删除订单
                    case "7":
                    case "9":
                    case "11":
                        new AlertDialog.Builder(context).setTitle("删除该笔订单？")
                                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("我意已决", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes the position captured when the row was bound, so
                                        // the host must resolve it against the same list the
                                        // adapter is showing.
                                        listener.deleteOrder(position);
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                        break;
                    case "3"://审核中，取消订单
                        new AlertDialog.Builder(context).setTitle("取消该笔订单？")
                                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("我意已决", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        listener.cancelOrder(position);
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                        break;
                    case "4"://已出签，确认收货
                        listener.sureOrder(order.getOrderId());
                        break;
                    // States 5, 10 and 12 all open the refund screen with the order id and the
                    // order total, the latter under the "account" key.
                    case "5"://已拒签，申请退款
                    case "10"://退款失败，重新退款
                    case "12"://已取消，申请退款
                        Intent intent=new Intent();
                        intent.putExtra("orderId",order.getOrderId());
                        intent.putExtra("account",order.getOrderPrice());
                        intent.setClass(context,ApplyRefundAty.class);
                        context.startActivity(intent);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row rather than on every bind.
     */
    class ViewHolder {
        TextView tv_orderId;
        ImageView iv_guoqi;
        ImageView iv_fengjing;
        TextView tv_goodsname;
        TextView tv_goodsprice;
        TextView tv_goodsintroduce;
        TextView tv_orderstate;
        TextView tv_applicantsname;
        TextView tv_applicantnum;
        TextView tv_orderprice;
        Button btsupply;
        Button btdelete;
    }
}
