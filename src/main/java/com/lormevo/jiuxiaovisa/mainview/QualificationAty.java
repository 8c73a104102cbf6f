/*
 * Displays the company's qualification pictures in a list. onCreate binds the views and at once
 * requests the picture data with no parameters. The reply's data object holds the pictures as one
 * comma-separated string in "AptitudePicture". The string is split into paths and sent to the
 * handler as code 1, which appends them to pathList, the list behind the adapter. Every failure
 * path sends code 2, which shows a toast, and every message hides the progress view.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.MouldPicAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descripe: 公司资质查看
 */

public class QualificationAty extends BaseAty {
    ListView picListView;
    MouldPicAdapter picAdapter;
    /**
     * Picture paths handed to the adapter; filled only by the handler, so each activity instance
     * loads them once.
     */
    List<String> pathList=new ArrayList<>();
    View waitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_aty);
        initView();
        initData();
    }

    public void initView() {
        rl_actionbar=findViewById(R.id.aptitudeActionbar);
        initActionbar(1,"公司资质",-1,this);
        waitView=findViewById(R.id.aptitudeProgress);
        // Hidden at start, shown when the request begins and hidden again by the handler whatever
        // the outcome.
        waitView.setVisibility(View.GONE);

        picListView=findViewById(R.id.showMaptitudeListView);
        picAdapter=new MouldPicAdapter(pathList,this);
        picListView.setAdapter(picAdapter);
    }

    public void initData(){
        HashMap<String,String> params=new HashMap<>();
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.getAsynBackString("https://www.app-service.example/app/selectCompanyTestify", new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
               handler.sendEmptyMessage(2);
            }

            @Override
            public void requestSuccess(String string) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(string);
                if(resultEnity!=null){
                    if(resultEnity.getResultCode()==1){
                         try {
                             JSONObject jsonObject=new JSONObject(resultEnity.getData());
                             String picStr=jsonObject.getString("AptitudePicture");

                             // Splits on commas, so "a.jpg,b.jpg" becomes two items. Arrays.asList
                             // gives a fixed-size list, which is fine here because the handler
                             // only copies it into pathList.
                             List<String> curList= Arrays.asList(picStr.split(","));
                             Message msg=new Message();
                             msg.what=1;
                             msg.obj=curList;
                             handler.sendMessage(msg);

                         } catch (JSONException e) {
                             e.printStackTrace();
                             // A missing or malformed field still reaches the handler as code 2,
                             // so the progress view is hidden and a failure toast appears.
                             handler.sendEmptyMessage(2);
                         }
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        },params);

    }

    /**
     * Built on the main thread during activity construction, so the network callbacks reach the
     * views and adapter only through it.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    List<String> curList = (List<String>)msg.obj;
                    // Appends rather than replaces; since initData runs only from onCreate, the
                    // list is filled once per activity.
                    pathList.addAll(curList);
                    picAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(QualificationAty.this,"数据请求失败！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
