/*
 * Shows, replaces and saves the itinerary photo (purpose code P110) for one applicant. onCreate
 * reads the applicant, product type and goods ids from the intent, then initView binds the views
 * and getData sends two asynchronous requests: one for the stored picture id and one for the
 * guidance text. The network callbacks never touch views directly; they post numbered Messages to
 * the handler, which updates the UI. The picture id lives in imgPath: it is set by message 1
 * (loaded) or 3 (freshly uploaded) and read by saveData, which posts it back to the server.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程单操作类，获取图片和提交
 */

public class GetItineraryAty extends BaseAty implements View.OnClickListener {

    //view
    ImageView iv_add;
    Button bt_save;
    TextView tvRequest;
    View waitView;
    TextView tvTips;

    //data=================================
    int applicantId;
    /**
     * Holds a server picture id, not a file path; an empty string means no picture yet, and
     * saveData refuses to submit in that state.
     */
    String imgPath="";//记录上传的图片id
    int pType;
    int goodsId;


    //生命周期================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_itinerary_aty);

        // Missing extras fall back to 0 for the applicant and goods ids and to 2 for the product
        // type; these values go out unchanged as request parameters.
        this.applicantId=getIntent().getIntExtra("aId",0);
        this.pType= getIntent().getIntExtra("type",2);
        this.goodsId=getIntent().getIntExtra("goodsId",0);

        initView();
    }

    //view=================================
    public void initView() {
        rl_actionbar=findViewById(R.id.getitinerarypic_actionbar);
        initActionbar(1,"行程单",-1, this);

        waitView=findViewById(R.id.getitinerarypic_progress);
        waitView.setVisibility(View.GONE);
        tvTips=(TextView) waitView.findViewById(R.id.waitTips);

        iv_add=(ImageView) findViewById(R.id.getitinerarypic_ivadd);
        iv_add.setOnClickListener(this);
        tvRequest=(TextView) findViewById(R.id.getitinerarypic_tv4);
        bt_save=(Button) findViewById(R.id.getitinerarypic_btsave);
        bt_save.setOnClickListener(this);

        // getData uses waitView and tvTips, so it must run after they are bound above.
        getData();
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch (i){
            case R.id.getitinerarypic_ivadd:
                // The captured image comes back through onActivityResult, which accepts only
                // request code 17 with result code 18.
                CameraActivity.toCameraActivity(this, 0);//上传行程单的图片
                break;
            case R.id.getitinerarypic_btsave:
                saveData();
                break;
        }
    }

    //业务===============================
    private Handler handler=new Handler(){
        // Runs on the thread that built the activity, so the callbacks' results reach the views
        // safely through it. Each `what` code is one outcome: 1 loaded id, 2 load failed, 3/4
        // upload result, 5/6 save result, 7 guidance text.
        @Override
        public void handleMessage(Message msg) {
            // The spinner is hidden for every message, so when getData's two replies arrive,
            // whichever comes first hides it, even if it is only the guidance text (7).
            waitView.setVisibility(View.GONE);
            // Replies can arrive after the screen is closed; returning here keeps Glide and Toast
            // from working on a destroyed activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what){
                case 1:
                    // The field is overwritten even with an empty id, which leaves the placeholder
                    // image and makes saveData refuse until a new photo is uploaded.
                    imgPath=(String) msg.obj;//图片id
                    if(!"".equals(imgPath)){
                        String path="https://www.visa-service.example/kaptcha/img?pictureId=" + imgPath;
                        Glide.with(GetItineraryAty.this).load(path).into(iv_add);
                    }
                    break;
                case 2:
                    Toast.makeText(GetItineraryAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3://图片上传成功
                    imgPath=(String) msg.obj;
                    if(!"".equals(imgPath)){
                        String path="https://www.visa-service.example/kaptcha/img?pictureId=" + imgPath;
                        Glide.with(GetItineraryAty.this).load(path).into(iv_add);
                        Toast.makeText(GetItineraryAty.this,"图片上传成功！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4://图片上传失败
                    Toast.makeText(GetItineraryAty.this,"图片上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetItineraryAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // A successful save closes the screen; a failure (6) keeps it open so the user
                    // can retry.
                    finish();
                    break;
                case 6://保存失败
                    Toast.makeText(GetItineraryAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7://设置提醒
                    tvRequest.setText((String) msg.obj);
                    break;
            }
        }
    };

    //获取该行程单对应的图片信息
    public void getData() {
        // The spinner is shown before the two requests start and is hidden again by the first
        // message the handler receives.
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> param1 = new HashMap<>();
        param1.put("aId", applicantId + "");
        param1.put("p", "P110");//图片要获取的用途
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(s);
                if (enity != null && enity.getResultCode() == 1){
                    try {
                        JSONObject data = new JSONObject(enity.getData());//数据对象
                        // The cast throws if P110 is not a string. For example, a JSON null comes
                        // back as JSONObject.NULL and throws ClassCastException, and a missing key
                        // throws JSONException; both end in message 2.
                        String p110=(String) data.get("P110");//P110
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj=p110;
                        handler.sendMessage(msg);

                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                        // Any parse failure is reported as the same sync-failure toast as a
                        // network error.
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, param1);

        //获取提醒信息
        Map<String, String> param2 = new HashMap<>();
        param2.put("gId", goodsId + "");
        param2.put("pType", pType + "");
        param2.put("p", "P110");//图片要获取的用途
        // This second request runs in parallel with the first; its result only changes the hint
        // text in tvRequest.
        okHttpManager.getAsynBackString("https://www.visa-service.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(s);
                if(resultEnity!=null && resultEnity.getResultCode()==1){
                    try {
                        JSONObject data = new JSONObject(resultEnity.getData());
                        // If parsing fails here, or if the request fails below, no message is sent
                        // and tvRequest keeps its layout text.
                        String guide=(String)data.get("photoInfo");
                        Message msg2=new Message();
                        msg2.what=7;
                        msg2.obj=guide;
                        handler.sendMessage(msg2);//更改图片描述
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void requestFailure(Request request, Exception e) {
            }
        }, param2);
    }

    //保存最新的图片数据
    public void saveData() {
        // Catches both the initial empty id and an empty id returned by the server, so no blank
        // picture reference is posted.
        if(TextUtils.isEmpty(imgPath)) {
            Toast.makeText(GetItineraryAty.this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("aId", applicantId + "");
        param.put("p", "P110");//行程单图片
        param.put("imgPath",imgPath);//图片id
        // The server records the id in imgPath against this applicant under purpose P110; the
        // upload itself happened earlier in onActivityResult.
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantPictureByAid", param, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String json) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(json);
                // Only result code 1 counts as success; a null entity from an unparsable body is
                // treated as a failed save.
                if (enity != null && enity.getResultCode() == 1) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });
    }





    //外界图片资源操作------------------------
    /**
     * 相机，相册返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 17 为请求码，18 为相机页返回的结果码
        if (requestCode == 17 && resultCode == 18) {
            // An empty path, for example when no file was returned, skips the upload and leaves
            // the spinner hidden.
            String imagePath = CameraActivity.getImagePath(data);// 获取选取的图片的绝对路径
            if (!TextUtils.isEmpty(imagePath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                //上传图片
                okHttpManager.uploadImage("https://www.visa-service.example/mgr/upload", imagePath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String s) {
                        // The response body is the new picture id wrapped in JSON quotes:
                        // "\"abc\"" becomes abc. This local variable shadows the field, which is
                        // updated only when the handler processes message 3.
                        String imgPath=s.replaceAll("\"","");//用来保存图片名字,不要引号
                        Message msg=new Message();
                        msg.what=3;
                        msg.obj=imgPath;
                        handler.sendMessage(msg);
                    }
                    @Override
                    public void requestFailure(Request request, Exception e) {
                        // The previous imgPath stays in place, so an earlier photo can still be
                        // saved after a failed upload.
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        }
    }


}
