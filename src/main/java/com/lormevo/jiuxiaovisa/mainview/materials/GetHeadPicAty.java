package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

//----------------------------------------------------------
//
//   上传照片
//
//----------------------------------------------------------
public class GetHeadPicAty extends BaseAty implements View.OnClickListener,TakepicTypeDialog.TypeListener{

    ImageView iv_addpic;
    TextView tvRequest;
    int applicantId ;
    int pType;
    int goodsId;
    Button bt_save;
    View waitView;
    TextView tvTips;
    String imagepath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_head_pic_aty);
        // Defaults when an extra is missing: aId 0, type 2, goodsId 0.
        applicantId = getIntent().getIntExtra("aId",0);
        pType = getIntent().getIntExtra("type",2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        initView();
    }

    /**
     * Every message hides the waiting view first, so any reply, success or failure, ends the
     * progress state. Codes: 1/2 upload result, 3/4 save result, 5/6 loading the stored photo, 7
     * photo requirement text.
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
                    // The id returned by the upload, quotes stripped, is kept here; saveData sends
                    // it as imgPath and the preview loads it as pictureId.
                    imagepath = (String) msg.obj;
                    Glide.with(GetHeadPicAty.this).load("https://www.app-server.example/kaptcha/img?pictureId="+imagepath).into(iv_addpic);
                    Toast.makeText(GetHeadPicAty.this, "图片上传成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(GetHeadPicAty.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(GetHeadPicAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    // Only a successful save closes the screen; a failed save keeps it open so the
                    // user can retry.
                    finish();
                    break;
                case 4:
                    Toast.makeText(GetHeadPicAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    imagepath = (String) msg.obj;
                    // An empty id means no photo is stored yet, so the placeholder image stays.
                    if(!"".equals(imagepath)){
                        Glide.with(GetHeadPicAty.this).load("https://www.app-server.example/kaptcha/img?pictureId="+imagepath).into(iv_addpic);
                    }
                    break;
                case 6:
                    Toast.makeText(GetHeadPicAty.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    String info = (String) msg.obj;
                    tvRequest.setText(info);
                    break;
            }
        }
    };

    public void initView() {
        rl_actionbar = findViewById(R.id.getheadpic_actionbar);
        initActionbar(1,"上传照片",-1,this);
        waitView = findViewById(R.id.getheadpicProgress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);
        iv_addpic = (ImageView) findViewById(R.id.getheadpic_addpic);
        iv_addpic.setOnClickListener(this);
        tvRequest = (TextView) findViewById(R.id.getheadpic_tv2);
        bt_save = (Button) findViewById(R.id.getheadpic_btsave);
        bt_save.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getheadpic_addpic :
                TakepicTypeDialog dialog = new TakepicTypeDialog(this,this);
                dialog.show();
                break;
            case R.id.getheadpic_btsave :
                saveData();
                break;
        }
    }
    /**
     * Fixed file locations reused on every pick, so each new capture or crop overwrites the
     * previous temp file.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";
    private static final String IMAGE_FILE_LOCATION1 = "file:///sdcard/temp2.jpg";
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    Uri imageUri1 = Uri.parse(IMAGE_FILE_LOCATION1);

    public void chooseFromCamera(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 101);
    }

    public void chooseFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:  // 相机拍照结果
                if(resultCode == 18){
                    String path = CameraActivity.getImagePath(data);
                    Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
                    if(bitmap == null){
                        handler.sendEmptyMessage(2);
                        break;
                    }
                    Matrix matrix = new Matrix();
                    // The captured image is turned 90 degrees and saved to a new file; that new
                    // file, not the original path, is uploaded.
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    String newpath = PicUtils.saveBitmapBackpath(bitmap);
                    if(!android.text.TextUtils.isEmpty(path)){
                        tvTips.setText("照片上传中...");
                        waitView.setVisibility(View.VISIBLE);
                        String uploadURL = "https://www.app-server.example/mgr/upload";
                        okHttpManager.uploadImage(uploadURL,newpath, new myDataCallbackListener() {
                            @Override
                            public void requestSuccess(String result) {
                                Message msg = new Message();
                                msg.what = 1;
                                // The server reply arrives as a quoted string; removing the quotes
                                // leaves the bare picture id.
                                msg.obj = result.replaceAll("\"","");
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void requestFailure(Request request, Exception e) {
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }
                }
                break;
            // Gallery picks are not uploaded directly; they go through the crop step, whose result
            // comes back as request 102.
            case 103:
                // A cancelled pick returns no data, so nothing is cropped.
                if (data == null) {
                    return;
                }
                startImageZoom(data.getData());
                break;
            case 102:
                // A cancelled crop returns no data or a non-OK result, so nothing is uploaded.
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                // The cropped image is read from imageUri1, the file the crop intent was told to
                // write to.
                String path = PicUtils.getRealPathFromUri(GetHeadPicAty.this,imageUri1);
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String uploadURL = "https://www.app-server.example/mgr/upload";
                okHttpManager.uploadImage(uploadURL,path, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        new File(path).delete();
                        result = result.replaceAll("\"","");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(path).delete();
                        handler.sendEmptyMessage(2);
                    }
                });
                break;
        }
    }

    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Cropped to a 99:100 ratio and scaled to 200 x 200.
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 99);// X方向上的比例
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 200);// 输出图片宽度
        intent.putExtra("outputY", 200);
        // With return-data false the crop result is written to EXTRA_OUTPUT instead of being
        // returned in the intent, which is why request 102 reads imageUri1.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, 102);
    }

    public void saveData(){
        // Saving needs an uploaded or previously stored picture id; without one no request is
        // sent.
        if(TextUtils.isEmpty(imagepath)){
            Toast.makeText(this, "没有图片信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("aId", applicantId+"");
        // "P100" is the photo slot; getData reads the same key back from the stored data.
        params.put("p", "P100");
        params.put("imgPath", imagepath);
        String url = "https://www.app-server.example/app/addApplicantPictureByAid";
        okHttpManager.postAsynBackString(url, params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if(enity != null && enity.getResultCode() == 1){
                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        });

    }

    /**
     * Two independent requests: the stored photo for this applicant, and the photo requirements
     * for the goods and type. Whichever reply arrives first hides the waiting view.
     */
    public void getData(){
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("aId", applicantId+"");
        params.put("p", "P100");
        String url = "https://www.app-server.example/app/selectApplicantPhotoInfo";
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if(enity != null && enity.getResultCode() == 1){
                    try {
                        JSONObject resultdata = new JSONObject(enity.getData());
                        // The stored picture id is read from the "P100" field of the data object.
                        String path = (String) resultdata.get("P100");
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        // A malformed data object is reported as a sync failure, which also hides
                        // the waiting view.
                        e.printStackTrace();
                        handler.sendEmptyMessage(6);
                    }
                }else{
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        },params);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("gId", goodsId+"");
        params1.put("pType",""+pType);
        params1.put("p", "P100");
        String url1 = "https://www.app-server.example//goods/selectPhotoData";
        okHttpManager.getAsynBackString(url1, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                // A failed requirements request shows nothing; the text view keeps its layout
                // content.
                if(enity != null && enity.getResultCode() == 1){
                    try {
                        JSONObject resultdata = new JSONObject(enity.getData());
                        String path = (String) resultdata.get("photoInfo");
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        },params1);
    }

    @Override
    public void chooseType(int type) {
        // Both choices need mounted external storage, since the picked or captured image is
        // written there before upload.
        String sdStatus = Environment.getExternalStorageState();
        switch (type){
            // Type 0 picks from the gallery, type 1 opens the in-app camera.
            case 0:
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    chooseFromGallery();
                } else {
                    Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    CameraActivity.toCameraActivity(GetHeadPicAty.this,3);
                } else {
                    Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
