/*
 * Lists what each applicant on an order needs to post, and hands the OK click back to the caller
 * through TipsListener. onCreate inflates the view and binds an ApplicantNeedsAdapter to the
 * applicantinfo list, then posts the order id to the server. The reply's "Post" array is decoded
 * with Gson and passed to the Handler, which swaps the list contents and refreshes the adapter. A
 * failure shows a toast instead and leaves the list as it was.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.ApplicantNeedsAdapter;
import com.lormevo.jiuxiaovisa.bean.ApplicantNeedsEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和服务器进行数据交互
 */

public class MyTipsDialog extends AlertDialog{
    private Context mContext;
    private TipsListener mylistener;
    private String orderId;
    /**
     * Created here rather than in init, so the adapter and the Handler always share this one
     * instance. The Handler refills it and never replaces it.
     */
    private List<ApplicantNeedsEnity> applicantinfo = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // clear and then addAll replaces every entry while keeping the list object the
                    // adapter was built with.
                    applicantinfo.clear();
                    applicantinfo.addAll((Collection<? extends ApplicantNeedsEnity>) msg.obj);
                    // adapter is set in init, which onCreate runs before starting the request, so
                    // it is non-null by the time a reply arrives.
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(mContext, "信息获取失败!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private ApplicantNeedsAdapter adapter;

    /**
     * Id is the order id sent as "orderId", and listener receives the OK click.
     */
    public MyTipsDialog(@NonNull Context context, TipsListener listener, String Id) {
        super(context);
        mContext = context;
        mylistener = listener;
        orderId = Id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initDataNet();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tips_dialog, null);
        setContentView(view);
        TextView tv_title1 = (TextView) view.findViewById(R.id.dialog_title1);
        TextView tv_title2 = (TextView) view.findViewById(R.id.dialog_title2);
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_ok);
        tv_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog does not dismiss itself here. Closing it is left to the
                        // makeSure implementation.
                        mylistener.makeSure();
                    }
                }
        );
        ListView listView = (ListView) view.findViewById(R.id.applicantneedslist);
        adapter = new ApplicantNeedsAdapter(applicantinfo, mContext);
        listView.setAdapter(adapter);
        android.view.Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Slightly larger than the other dialogs: a 1080x1920 screen gives 1036 by 1651 pixels.
        lp.width = (int) (dm.widthPixels * 0.96); // 宽度
        lp.height = (int) (dm.heightPixels * 0.86); // 高度
        dialogWindow.setAttributes(lp);
    }

    public void initDataNet() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Unlike the other dialogs this one uses a POST, and the params map comes before the
        // callback.
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/selectPostDataByOid", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                ResultEnity res = JsonStrUtil.jsonStr2Object(s);
                // Only resultCode 1 counts as success. A null parse or any other code goes to
                // message 2.
                if (res != null && res.getResultCode() == 1) {
                    try {
                        JSONObject json = new JSONObject(res.getData());
                        // "Post" holds an array of entries. Its string form is handed to Gson,
                        // which uses the TypeToken to build a typed list of ApplicantNeedsEnity.
                        String apllicants = json.get("Post").toString();
                        Gson gson = new Gson();
                        List<ApplicantNeedsEnity> applicantNeedsList = gson.fromJson(apllicants, new TypeToken<List<ApplicantNeedsEnity>>() {
                        }.getType());
                        Message message = new Message();
                        message.what = 1;
                        message.obj = applicantNeedsList;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Callback for the OK button. The caller decides what confirming means and whether the dialog
     * closes.
     */
    public interface TipsListener {
        void makeSure();
    }
}
