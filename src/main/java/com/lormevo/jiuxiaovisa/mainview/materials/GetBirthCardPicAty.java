package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出生证的拍摄
 */

public class GetBirthCardPicAty extends BaseAty implements View.OnClickListener{
    int applicantId;
    int goodsId; //商品编号
    int pType; //照片规格
    TextView tvRequest;
    //影像相关
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";//temp1.jpg为暂存的图片名
    /**
     * Every crop writes to this one fixed file, so each new crop replaces the previous one.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    String imgPath ="";
    View waitView;
    TextView tvTips;
    ImageView iv_add;
    Button bt_save;

    /**
     * Every network callback posts here so that views are touched only on the main thread. Each
     * message hides the progress view first, including 7, so the requirements reply can hide it
     * while the photo info is still loading.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what){
                case 1:
                    imgPath = (String) msg.obj;
                    if (!"".equals(imgPath)){
                        Glide.with(GetBirthCardPicAty.this)
                                .load("https://www.visa-app.example/kaptcha/img?pictureId="+imgPath)
                                .into(iv_add);
                    }
                    break;
                case 2:
                    Toast.makeText(GetBirthCardPicAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                // This is an upload reply, unlike 1 which is the stored photo. Both replace
                // imgPath, but the image and toast appear only when the id is non-empty.
                case 3:
                    imgPath = (String) msg.obj;
                    if (!"".equals(imgPath)){
                        Glide.with(GetBirthCardPicAty.this)
                                .load("https://www.visa-app.example/kaptcha/img?pictureId="+imgPath)
                                .into(iv_add);
                        Toast.makeText(GetBirthCardPicAty.this,"图片上传成功！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Toast.makeText(GetBirthCardPicAty.this,"图片上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetBirthCardPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetBirthCardPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    tvRequest.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_birth_card_pic_aty);
        // Missing extras fall back to aId 0, goodsId 0 and photo type 2. These values are sent to
        // the server as they are.
        applicantId = getIntent().getIntExtra("aId",0);
        pType = getIntent().getIntExtra("type",2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.getbirthcardpic_actionbar);
        initActionbar(1,"出生证",-1,this);
        waitView = findViewById(R.id.getbirthcardpicProgress);
        waitView.setVisibility(View.GONE);
        tvTips = waitView.findViewById(R.id.waitTips);
        iv_add = findViewById(R.id.getbirthcardpic_addpic);
        iv_add.setOnClickListener(this);
        tvRequest = findViewById(R.id.getbirthcardpic_tv2);
        bt_save = findViewById(R.id.getbirthcardpic_btsave);
        bt_save.setOnClickListener(this);
        // getData runs once the views exist, because its replies write to waitView, iv_add and
        // tvRequest.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getbirthcardpic_addpic:
                new TakepicTypeDialog(this,new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        //判断sdcard是否可用
                        String out = Environment.getExternalStorageState();
                        switch (type) {
                            case 0://从相册中选取
                                // The gallery and the camera are both offered only when external
                                // storage is mounted. Otherwise only a toast is shown.
                                if (out.equals(Environment.MEDIA_MOUNTED)) {
                                    chooseFromGallery();
                                } else {
                                    Toast.makeText(GetBirthCardPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1://照相
                                //判断sdcard是否可用
                                if (out.equals(Environment.MEDIA_MOUNTED)) {
                                    //拍照
                                    CameraActivity.toCameraActivity(GetBirthCardPicAty.this, 0);
                                } else {
                                    Toast.makeText(GetBirthCardPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.getbirthcardpic_btsave:
                saveData();
                break;
            default:
                break;
        }
    }

    //获取数据
    public void getData(){
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> param = new HashMap<>();
        // Ids go out as decimal strings, so applicantId 0 is sent as "0".
        param.put("aId",""+applicantId);
        param.put("p","P108");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity != null && resultEnity.getResultCode()==1){
                    String resultData = resultEnity.getData();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // "P108" is both the request parameter and the response field holding the
                        // stored picture id. Both places must use the same key.
                        String dataStr = (String) jsonObject.get("P108");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = dataStr;
                        handler.sendMessage(message);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, param);

        //上传要求
        Map<String,String> param1 = new HashMap<>();
        param1.put("gId",""+goodsId);
        param1.put("pType",""+pType);
        param1.put("p","P108");
        okHttpManager.getAsynBackString("https://www.visa-app.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity != null && resultEnity.getResultCode()==1){
                    String resultData = resultEnity.getData();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // The upload requirements text comes from photoInfo and is shown through
                        // message 7.
                        String dataStr = (String) jsonObject.get("photoInfo");
                        Message message = new Message();
                        message.what = 7;
                        message.obj = dataStr;
                        handler.sendMessage(message);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        }, param1);
    }
    //保存数据
    public void saveData(){
        // imgPath holds a server picture id, not a local file. It is empty until a stored photo
        // loads or an upload succeeds.
        if (TextUtils.isEmpty(imgPath)){
            Toast.makeText(this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> param = new HashMap<>();
        param.put("aId",""+applicantId);
        param.put("p","P108");
        param.put("imgPath",imgPath);
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantPictureByAid", param, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity != null && resultEnity.getResultCode()==1){
                    // On success the handler closes this screen. On failure it stays open so the
                    // user can retry.
                    handler.sendEmptyMessage(5);
                }else {
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });
    }
    /**
     * 从相册中选取照片
     * 跳转到系统相册
     */
    public void chooseFromGallery() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*"); // 设置文件类型 图片
        startActivityForResult(intentFromGallery, 103);
    }
    /**
     * 裁剪图像方法实现
     * @param uri 相册返回的uri
     */
    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");//调用Android系统自带的一个图片剪裁页面,
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);//进行修剪
        // The crop screen writes its result to imageUri instead of returning bitmap data in the
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 将剪切的图片保存到目标 Uri中
        startActivityForResult(intent, 102);
    }
    /**
     * 接收拍照/相册/裁剪页面返回的信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //拍照页面返回的信息
        if (requestCode == 17 && resultCode == 18){
            final String filePath = CameraActivity.getImagePath(data);
            if(!TextUtils.isEmpty(filePath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", filePath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        // The upload reply is used with every double quote stripped, so a body of
                        // "\"abc\"" becomes abc. That value is the picture id later shown and
                        // saved.
                        String dataStr = result.replaceAll("\"","");
                        Message message = new Message();
                        message.what = 3;
                        message.obj = dataStr;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(4);
                    }
                });
            }
            return;
        }
        //从相册中选择照片的页面返回的信息
        if (requestCode == 103) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            startImageZoom(uri);
            return;
        }
        //裁剪页面返回的信息
        if (requestCode == 102) {
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            // The cropped image is read from the fixed imageUri file, not from data. data is
            // checked only because a cancelled crop returns none.
            String imagePath = PicUtils.getRealPathFromUri(GetBirthCardPicAty.this,imageUri);
            if(!TextUtils.isEmpty(imagePath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", imagePath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        new File(imagePath).delete();
                        Message message = new Message();
                        message.what = 3;
                        String resultStr = result.replaceAll("\"","");
                        message.obj = resultStr;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(imagePath).delete();
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        }
    }
}
