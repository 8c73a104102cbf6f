package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.RotateTransformation;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMarryCardPicAty extends BaseAty implements View.OnClickListener {
    int applicantId;
    int goodsId;
    int pType;
    /**
     * Every picture shown here is rotated by 90 degrees.
     */
    private RequestOptions options= new RequestOptions().transform(new RotateTransformation(90f));
    TextView tvTips,tvCardName,tvRequest;
    View waitView;
    RadioButton rb_sangou,rb_liyi,rb_yihun,rb_weihun;
    RelativeLayout rl_takepic;
    RadioGroup rg_type;
    ImageView iv_add;
    Button bt_save;
    Bitmap bitmap;
    String savePath;
    /**
     * Callbacks post here so that view updates run on the thread that created this handler, the
     * main thread. Codes: 1 loaded value, 2 load failed, 3 upload done, 4 upload or save request
     * failed, 5 save done, 6 save rejected, 7 close, 8 requirement text. Every code hides the
     * progress view first, including 8.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what){
                case 1:
                    String ph= (String) msg.obj;
                    // Checking the loaded status resets savePath to its bare prefix, so the
                    // loaded value is kept after it.
                    updateView(ph);
                    savePath = ph;
                    break;
                case 2:
                    Toast.makeText(GetMarryCardPicAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String path= (String) msg.obj;
                    // Puts the uploaded id after the status prefix, replacing an earlier id. For
                    // example, "2:" or "2:41" plus "57" becomes "2:57".
                    savePath=savePath.substring(0,savePath.indexOf(":")+1)+path;
                    Glide.with(GetMarryCardPicAty.this).load("https://www.visa-service.example/kaptcha/img?pictureId="+path).apply(options).into(iv_add);
                    Toast.makeText(GetMarryCardPicAty.this,"图片上传成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(GetMarryCardPicAty.this,"图片上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetMarryCardPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // Marital status is sent only after the picture record is accepted. Code 7
                    // closes the screen whether or not this second request succeeds.
                    saveFillinData();
                    break;
                case 6:
                    Toast.makeText(GetMarryCardPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    finish();
                    break;
                case 8:
                    tvRequest.setText((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_marry_card_pic_aty);
        // A missing extra falls back to 0 for the applicant and goods ids. The previous type falls
        // back to 2.
        applicantId=getIntent().getIntExtra("aId",0);
        //上一个的类型
        pType=getIntent().getIntExtra("type",2);
        goodsId=getIntent().getIntExtra("goodsId",0);
        initView();
    }

    public void initView() {
        rl_actionbar=findViewById(R.id.getmarrycardpic_actionbar);
        initActionbar(1,"婚姻状况",-1,this);
        waitView=findViewById(R.id.getmarrycardpic_progress);
        waitView.setVisibility(View.GONE);
        tvTips=waitView.findViewById(R.id.waitTips);
        rl_takepic=(RelativeLayout)findViewById(R.id.getmarrycardpic_rl);
        rl_takepic.setVisibility(View.GONE);
        tvCardName=(TextView)findViewById(R.id.getmarrycardpic_tv2);
        rb_weihun=(RadioButton)findViewById(R.id.getmarrycardpic_rbweihun);
        rb_yihun=(RadioButton)findViewById(R.id.getmarrycardpic_rbyihun);
        rb_liyi=(RadioButton)findViewById(R.id.getmarrycardpic_rbliyi);
        rb_sangou=(RadioButton)findViewById(R.id.getmarrycardpic_rbsangou);
        rg_type=(RadioGroup)findViewById(R.id.getmarrycardpic_rg);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i){
                    case R.id.getmarrycardpic_rbsangou:
                        // savePath always has the form "<status>:<pictureId>". Choosing a status
                        // resets it to the bare prefix, so any picture id uploaded earlier is
                        // dropped. Only 2 and 3 show the picture area; 1 and 4 are saved without
                        // an id.
                        savePath="4:";
                        rl_takepic.setVisibility(View.GONE);
                        break;
                    case R.id.getmarrycardpic_rbliyi:
                        savePath="3:";
                        rl_takepic.setVisibility(View.VISIBLE);
                        tvCardName.setText("离婚证明");
                        break;
                    case R.id.getmarrycardpic_rbyihun:
                        savePath="2:";
                        rl_takepic.setVisibility(View.VISIBLE);
                        tvCardName.setText("结婚证明");
                        break;
                    case R.id.getmarrycardpic_rbweihun:
                        rl_takepic.setVisibility(View.GONE);
                        savePath="1:";
                        break;
                }
            }
        });
        tvRequest=(TextView)findViewById(R.id.getmarrycardpic_tv4);
        bt_save=(Button)findViewById(R.id.getmarrycardpic_btsave);
        bt_save.setOnClickListener(this);
        iv_add=(ImageView)findViewById(R.id.getmarrycardpic_ivadd);
        iv_add.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getmarrycardpic_btsave:
                saveData();
                break;
            case R.id.getmarrycardpic_ivadd:
                new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        String sdStatus = Environment.getExternalStorageState();
                        switch (type){
                            case 0:
                                // Both picking from the gallery and using the camera go ahead only
                                // while external storage is mounted.
                                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                    chooseFromGallery();
                                } else {
                                    Toast.makeText(GetMarryCardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                    CameraActivity.toCameraActivity(GetMarryCardPicAty.this, 0);
                                } else {
                                    Toast.makeText(GetMarryCardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }

                    }
                }).show();
                break;
        }

    }
    /**
     * 获取填写的信息
     */
    public void getData(){
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        Map<String,String> mp=new HashMap<>();
        mp.put("aId",applicantId+"");
        mp.put("p", "P105");
        // Two independent requests run at once. This one loads the stored P105 value, and the
        // other loads the requirement text.
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity result = JsonStrUtil.jsonStr2Object(str);
                if(result!=null&&result.getResultCode()==1){
                    JSONObject objData;
                    try {
                        // If the reply has no P105 field, the exception is printed and the
                        // load-failure message is sent.
                        objData = new JSONObject(result.getData());
                        String P105 = objData.getString("P105");
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj=P105;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        },mp);

        Map<String,String> map=new HashMap<>();
        map.put("gId",goodsId+"");
        map.put("pType",pType+"");
        map.put("p", "P105");
        // A failure here is ignored, and the requirement text keeps its layout default.
        okHttpManager.getAsynBackString("https://www.visa-service.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity result=JsonStrUtil.jsonStr2Object(str);
                if(result!=null&&result.getResultCode()==1){
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result.getData());
                        String info = (String)obj.get("photoInfo");
                        Message msg=new Message();
                        msg.what=8;
                        msg.obj=info;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        },map);

    }

    /**
     * 保存
     */
    public void saveData() {
        // An empty savePath means no status has been chosen or loaded, so there is nothing to
        // send.
        if(TextUtils.isEmpty(savePath)){
            Toast.makeText(GetMarryCardPicAty.this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> mp=new HashMap<>();
        mp.put("aId",applicantId+"");
        mp.put("p", "P105");
        mp.put("imgPath",savePath);
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantPictureByAid", mp, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity result = JsonStrUtil.jsonStr2Object(str);
                if(result!=null&&result.getResultCode()==1){
                    handler.sendEmptyMessage(5);
                }else{
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // A network failure while saving reuses code 4, so it shows the upload-failure
                // text rather than the save-failure text.
                handler.sendEmptyMessage(4);
            }
        });
    }
    /**
     * 保存填写信息
     */
    public void saveFillinData() {
        Map<String,String> map=new HashMap<>();
        map.put("aid",applicantId+"");
        // The first character of savePath is the status digit ("2:57" gives "2"). This endpoint
        // takes the key "aid" in lower case, unlike the "aId" used by the other requests.
        map.put("maritalStatus",savePath.substring(0,1));

        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantInfoByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                handler.sendEmptyMessage(7);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(7);
            }
        });
    }
    /**
     * Restores the screen from the stored P105 value, which uses the same "<status>:<pictureId>"
     * form. An empty string leaves nothing selected. Only statuses 2 and 3 carry a picture to
     * show.
     */
    public void updateView(String path){
        if(!"".equals(path)){
            if(path.startsWith("1")){
                rb_weihun.setChecked(true);
            }else if(path.startsWith("2")){
                rb_yihun.setChecked(true);
                // Takes the text after the first colon as the picture id. For example, "2:57"
                // loads id "57".
                Glide.with(this).load("https://www.visa-service.example/kaptcha/img?pictureId="+path.substring(path.indexOf(":")+1)).apply(options).into(iv_add);
            }else if(path.startsWith("3")){
                rb_liyi.setChecked(true);
                Glide.with(this).load("https://www.visa-service.example/kaptcha/img?pictureId="+path.substring(path.indexOf(":")+1)).apply(options).into(iv_add);
            }else if(path.startsWith("4")){
                rb_sangou.setChecked(true);
            }
        }
    }
    /**
     * 裁剪图片的保存位置
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1" + ".jpg";//temp1.jpg为保存裁剪的图片名
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    //打开相册
    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // 103 marks the gallery pick. The picked image goes to the crop step before it is
        // uploaded.
        startActivityForResult(intent, 103);
    }
    //裁剪
    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        // 102 marks the crop result, which is handled in onActivityResult.
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //拍照返回
        if (requestCode == 17 && resultCode == 18) {
            String path = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(path)){
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-service.example/mgr/upload", path, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String str) {
                        // The upload reply is a JSON string literal, so the quotes are stripped to
                        // leave the bare id. For example, "\"57\"" becomes 57.
                        String s=str.replaceAll("\"","");
                        Message msg=new Message();
                        msg.what=3;
                        msg.obj=s;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        } else if (requestCode == 103) {
            if (data == null) {
                return;
            }
            startImageZoom(data.getData());
        } else if (requestCode == 102) {
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            // The crop activity writes its result to imageUri because return-data is false. That
            // means the file is read from imageUri, not from the returned intent.
            String path = PicUtils.getRealPathFromUri(this, imageUri);
            if (!TextUtils.isEmpty(path)){
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-service.example/mgr/upload", path, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String str) {
                        new File(path).delete();
                        Message msg=new Message();
                        msg.what=3;
                        msg.obj=str.replaceAll("\"","");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(path).delete();
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        }
    }


}
