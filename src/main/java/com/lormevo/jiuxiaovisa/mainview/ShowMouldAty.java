/*
 * Shows an example template as a scrolling list of images and lets the user request it through an
 * email dialog. onCreate reads the giId, type and imgPath extras before initView, because initView
 * builds the list from imgPath through initData and wires the download button. Tapping the button
 * opens ShowEmailDialog with giId as text and the template type. Its finish, failure and sending
 * callbacks become messages 1, 2 and 3 for handler, which toggles the wait view, toasts the
 * outcome and closes the screen on success.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.MouldPicAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShowEmailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：（示例模板）
 */

public class ShowMouldAty extends BaseAty implements View.OnClickListener{
    Button btDownLoad;
    View waitView;
    List<String> mouldpicPaths = new ArrayList<>();
    ListView mouldListView;
    MouldPicAdapter adapter;
    //模版图片路径，以逗号分隔
    String imgPath;
    int giId;
    String templateType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_mould_aty);
        // A missing giId extra gives 0, which is still passed on to the email dialog as "0".
        giId=getIntent().getIntExtra("giId",0);
        templateType=getIntent().getStringExtra("type");
        imgPath=getIntent().getStringExtra("imgPath");
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.showMouldActionbar);
        initActionbar(1,"示例模板",-1,this);
        waitView=findViewById(R.id.downloadMouldProgress);
        // The wait view starts hidden and becomes visible only when handler receives message 3
        // from the dialog's sending callback.
        waitView.setVisibility(View.GONE);
        ((TextView)waitView.findViewById(R.id.waitTips)).setText("发送中...");
        mouldListView = (ListView) findViewById(R.id.showMouldListView);
        // initData runs before the adapter is built, so the adapter starts over an already filled
        // list and needs no refresh.
        initData();
        adapter = new MouldPicAdapter(mouldpicPaths,this);
        mouldListView.setAdapter(adapter);
        btDownLoad = (Button)findViewById(R.id.showMouldBtDownload);
        btDownLoad.setOnClickListener(this);
    }

    public void initData(){
        String[] mouldpics = null;
        // Splitting on commas turns "a.jpg,b.jpg" into two paths, and a null or empty imgPath
        // leaves the list empty. Java's split drops trailing empty pieces, so "a.jpg," gives one
        // path.
        if(!TextUtils.isEmpty(imgPath)){
            mouldpics = imgPath.split(",");
        }
        if(mouldpics!=null){
            mouldpicPaths.clear();
            for(String mouldpicPath:mouldpics){
                mouldpicPaths.add(mouldpicPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.showMouldBtDownload:
                ShowEmailDialog showEmailDialog = new ShowEmailDialog(ShowMouldAty.this
                        , new ShowEmailDialog.dialogListener() {
                    @Override
                    public void finish() {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void failure() {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void sending() {
                        handler.sendEmptyMessage(3);
                    }
                }
                        , ""+giId,templateType);
                showEmailDialog.show();
                break;
        }

    }


    /**
     * The handler is built when the activity is constructed, so it runs on that thread's Looper.
     * The dialog callbacks only post message codes, and every view change happens here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 hides the wait view and closes this screen. Code 2 only hides it, so the
                // user stays on the template list.
                case 1:
                    waitView.setVisibility(View.GONE);
                    finish();
                    Toast.makeText(ShowMouldAty.this, "发送成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    waitView.setVisibility(View.GONE);
                    Toast.makeText(ShowMouldAty.this, "发送失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    waitView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
