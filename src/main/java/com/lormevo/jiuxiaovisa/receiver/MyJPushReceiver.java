/*
 * Handles taps on push notifications by reading the notification's extras as JSON and opening a
 * screen chosen by its type field. Type 1 opens goods details for the given gId, type 2 opens the
 * order list, and other types do nothing.
 */
package com.lormevo.jiuxiaovisa.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.mainview.GoodsInfoAty;
import com.lormevo.jiuxiaovisa.mainview.OrderListAty;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        //通知栏点击
        try {
            // Invalid JSON or a missing type or gId key makes the parse or getString throw
            // JSONException. It is caught below, so the tap opens nothing.
            JSONObject json=new JSONObject(message.notificationExtras);
            String
                    type=json.getString("type");
               if("1".equals(type)){
                   String  gid= json.getString("gId");
                   if(!TextUtils.isEmpty(gid)){
                       // Only the id is filled in on the GoodsEnity passed as the goods extra.
                       int goodsId=Integer.parseInt(gid);
                       GoodsEnity goodsEnity=new GoodsEnity();
                       goodsEnity.setGoodsId(goodsId);
                       Intent intent = new Intent();
                       // NEW_TASK is needed because the receiver's Context is not an Activity.
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       intent.putExtra("goods", goodsEnity);
                       intent.setClass(context, GoodsInfoAty.class);
                       context.startActivity(intent);
                   }

               }else if("2".equals(type)){
                   Intent intent = new Intent();
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   intent.setClass(context, OrderListAty.class);
                   context.startActivity(intent);
               }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
