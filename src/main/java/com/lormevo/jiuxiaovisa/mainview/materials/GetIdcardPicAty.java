/*
 * Lets the user add the front and back photos of an ID card for one applicant, read the printed
 * fields with an OCR service and save the photos and fields to the server. A tap on a photo slot
 * sets `type` and offers the gallery (then a crop) or the camera. `onActivityResult` turns the
 * result into a file path, and `recognizeData` sends that path to OCR. Every network callback
 * reports back through `handler` with a message code, and the handler updates the UI and starts
 * the next step. For the front, the confirmed fields are saved first and the photo is uploaded
 * after that save succeeds; for the back, the photo is uploaded straight away. Upload results are
 * stored in `pathsmap` as "1:<id>" or "2:<id>", and the save button sends them as one comma-joined
 * string. `type`, `path` and `pathsmap` are shared by these steps.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.lormevo.jiuxiaovisa.mainview.dialog.GetIdCardInfo1Dialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.GetIdCardInfo2Dialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity:身份证照片
 */

public class GetIdcardPicAty extends BaseAty implements View.OnClickListener{
    ImageView iv_addZhengPic;
    ImageView iv_addFanPic;
    TextView tvRequest,tvTips;
    Button bt_save;
    View waitView;
    /**
     * Path of the image most recently returned by the camera or the crop; `uploadPic` reads it, so
     * an upload always sends the last recognized image.
     */
    String path;  //图片路径
    /**
     * Read from the intent extras in `onCreate` and sent as request parameters.
     */
    int applicantId,pType,goodsId;
    /**
     * Set in `onClick` before the source dialog opens, and read later by `recognizeData` and the
     * handler to decide which side a result belongs to.
     */
    int type=0;   //type=1-->正面；type=2--->反面
    /**
     * Holds the keys "face" and "back"; each value is either "" (no picture yet) or an entry such
     * as "1:42", in the same format the sync request returns.
     */
    Map<String,String> pathsmap = new HashMap<>();
    /**
     * Created as a field, so it is bound to the thread that builds the activity; network callbacks
     * post codes here, and every UI change happens in this method.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The wait view is hidden for every code, before the destroyed check, so it is never
            // left showing when a message arrives.
            waitView.setVisibility(View.GONE);
            // After the activity is destroyed, no dialog is shown and no image is loaded.
            if (isDestroyed()) {
                return;
            }
            Map<String,String> map;
            switch (msg.what){
                case 1:  //自动识别成功--回显成功
                    // Field map built by `recognizeData`; the keys depend on the side.
                    map = (Map<String, String>) msg.obj;
                    // `type` is read when the message is handled, not when recognition was
                    // requested.
                    if(type==1){ //type=1-->正面
                        // Front: when the dialog confirms, the fields are saved first; the front
                        // photo is uploaded only when that save reports success (code 11).
                        new GetIdCardInfo1Dialog(GetIdcardPicAty.this, map, new GetIdCardInfo1Dialog.BackListener() {
                            @Override
                            public void BackData(Map<String, String> info) {
                                //保存
                                saveIdCardInfo(info);
                            }
                        }).show();
                    }else if(type==2){ //type=2--->反面
                        // Back: no fields are sent; confirming the dialog only uploads the photo.
                        new GetIdCardInfo2Dialog(GetIdcardPicAty.this, map, new GetIdCardInfo2Dialog.BackListener() {
                            @Override
                            public void BackData(Map<String, String> info) {
                                //上传反面照片
                                uploadPic();
                            }
                        }).show();
                    }
                    break;
                case 2:  //自动识别信息 失败
                    Toast.makeText(GetIdcardPicAty.this,"自动识别信息失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:  //自动识别异常（异常）
                    Toast.makeText(GetIdcardPicAty.this,"自动识别请求失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:  //同步成功
                    // Comma-separated "side:pictureId" string from `getData`; an empty string
                    // means nothing is stored yet.
                    String info = (String) msg.obj;
                    if(!"".equals(info)){
                        //格式：1:<正面图片id>,2:<反面图片id>
                        ArrayList<String> timeList=new ArrayList<>(Arrays.asList(info.split(",")));
                        for(String time:timeList){
                            if(time.startsWith("1")){
                                // The picture id is the text after the first colon. If an entry
                                // has no colon, `indexOf` gives -1 and `substring(0)` uses the
                                // whole entry.
                                int i = time.indexOf(":");
                                Glide.with(GetIdcardPicAty.this).load("https://www.visa-service.example/kaptcha/img?pictureId="
                                        +time.substring(i+1)).into(iv_addZhengPic);
                                // The whole entry, prefix included, is stored so that `saveData`
                                // can send it back unchanged.
                                pathsmap.put("face",time);
                            }else if (time.startsWith("2")){
                                int i = time.indexOf(":");
                                Glide.with(GetIdcardPicAty.this).load("https://www.visa-service.example/kaptcha/img?pictureId="
                                        +time.substring(i+1)).into(iv_addFanPic);
                                pathsmap.put("back",time);
                            }
                        }
                    }
                    break;
                case 6:  //同步失败
                    Toast.makeText(GetIdcardPicAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:  //图片上传成功
                    // Picture id from `uploadPic`, already stripped of quotes.
                    String savePicStr = (String) msg.obj;
                    // Any `type` other than 1, including 0, falls to the back branch.
                    if(type==1){
                        Glide.with(GetIdcardPicAty.this).load("https://www.visa-service.example/kaptcha/img?pictureId="
                                +savePicStr).into(iv_addZhengPic);
                        // The "1:" or "2:" prefix is added so that uploaded ids match the format
                        // of synced entries.
                        pathsmap.put("face","1:"+savePicStr);
                    }else {
                        Glide.with(GetIdcardPicAty.this).load("https://www.visa-service.example/kaptcha/img?pictureId="
                                +savePicStr).into(iv_addFanPic); //反面的图片id
                        pathsmap.put("back","2:"+savePicStr);
                    }
                    Toast.makeText(GetIdcardPicAty.this,"图片上传成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(GetIdcardPicAty.this,"图片上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 9:  //照片信息保存成功
                    Toast.makeText(GetIdcardPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // A successful save of the picture list closes the screen.
                    finish();
                    break;
                case 10:  //保存失败
                    Toast.makeText(GetIdcardPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 11:  //数据信息保存成功，上传正面图片
                    Toast.makeText(GetIdcardPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // Only `saveIdCardInfo` sends code 11, so the front photo is uploaded only
                    // after its fields are stored; the upload sends the current `path`.
                    uploadPic();  //图片上传
                    break;
                case 12:   //范例
                    String materialstuff = (String) msg.obj;
                    // Requirement text from the second request in `getData`.
                    tvRequest.setText(materialstuff);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fixed output file for the system crop; the same URI is passed as `EXTRA_OUTPUT` and read
     * back when request 102 returns.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";//temp1.jpg为保存裁剪的图片名
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION); //裁剪后图片的uri

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_idcard_pic_aty);
        // Defaults when an extra is absent: aId 0, type 2, goodsId 0.
        applicantId = getIntent().getIntExtra("aId",0);
        pType = getIntent().getIntExtra("type",2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        // Both keys start as "" so that `saveData` and the handler can compare with "" without
        // meeting null.
        pathsmap.put("face","");
        pathsmap.put("back","");
        // Restores the chosen side so that a camera or crop result delivered after the activity is
        // recreated is recognized for the same side.
        if(savedInstanceState!=null) type = savedInstanceState.getInt("type",0);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in `onCreate`; only `type` is kept, not `path` or `pathsmap`.
        outState.putInt("type",type);
    }

    public void initView(){
        rl_actionbar = findViewById(R.id.getidcardpic_actionbar);
        initActionbar(1,"身份证",-1,this);  //返回事件

        waitView = findViewById(R.id.getidcardpic_progress);
        // Kept hidden until a request starts; each request sets `tvTips` and then shows it.
        waitView.setVisibility(View.GONE);
        // The tip text view sits inside the wait view, so it is looked up from `waitView` rather
        // than from the activity.
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        iv_addZhengPic = (ImageView) findViewById(R.id.getidcardpic_addpic1);
        iv_addZhengPic.setOnClickListener(this);
        iv_addFanPic = (ImageView) findViewById(R.id.getidcardpic_addpic2);
        iv_addFanPic.setOnClickListener(this);
        tvRequest = (TextView) findViewById(R.id.getidcardpic_tv5);
        bt_save = (Button) findViewById(R.id.getidcardpic_btsave);
        bt_save.setOnClickListener(this);
        // Called last because it uses `tvTips` and `waitView`, which are bound above.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getidcardpic_addpic1: //type=1-->正面
                // Recorded before the dialog so that the later camera or gallery result is tied to
                // the front.
                type = 1;
                new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        String sdCardState = Environment.getExternalStorageState();
                        switch (type){
                            case 0:
                                if(sdCardState.equals(Environment.MEDIA_MOUNTED)) //sd卡可用
                                    chooseFromGallery();  //从相册选择
                                else Toast.makeText(GetIdcardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                if(sdCardState.equals(Environment.MEDIA_MOUNTED)) //sd卡可用
                                    CameraActivity.toCameraActivity(GetIdcardPicAty.this,1);  //拍照
                                else Toast.makeText(GetIdcardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.getidcardpic_addpic2: //type=2--->反面
                // Same flow as the front slot, but for the back; `type` 2 selects the "back" OCR
                // side and the "2:" prefix.
                type = 2;
                new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        String sdCardState = Environment.getExternalStorageState();
                        switch (type){
                            case 0:
                                if(sdCardState.equals(Environment.MEDIA_MOUNTED)) //sd卡可用
                                    chooseFromGallery();  //从相册选择
                                else Toast.makeText(GetIdcardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                if(sdCardState.equals(Environment.MEDIA_MOUNTED)) //sd卡可用
                                    CameraActivity.toCameraActivity(GetIdcardPicAty.this,2);  //拍照
                                else Toast.makeText(GetIdcardPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            // Sends whatever `pathsmap` holds at this moment; any side whose upload has not
            // finished is left out.
            case R.id.getidcardpic_btsave:
                saveData();
                break;
            default:
                break;
        }
    }

    /*同步数据*/
    public void getData(){
        // Starts two independent GET requests. The first returns stored picture ids (codes 5/6),
        // the second returns requirement text (code 12). The wait view is hidden by whichever
        // message arrives first.
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> selectMap = new HashMap<>();
        selectMap.put("aId",applicantId+"");
        selectMap.put("p","P103");
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity!=null&&enity.getResultCode()==1){//成功
                    try {
                        JSONObject jsonObject = new JSONObject(enity.getData());
                        // `getString` throws if "P103" is missing, and that is reported as a sync
                        // failure (code 6).
                        String info = jsonObject.getString("P103");
                        Message message = new Message();
                        message.what=5;
                        message.obj = info;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(6);//失败
                    }
                }else {
                    handler.sendEmptyMessage(6);//失败
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);//失败
            }
        },selectMap);

        // The second request needs the goods id and picture type from the intent, plus the same
        // "P103" key.
        Map<String,String> selectMap2 = new HashMap<>();
        selectMap2.put("gId",goodsId+"");
        selectMap2.put("pType",pType+"");
        selectMap2.put("p","P103");
        okHttpManager.getAsynBackString("https://www.visa-service.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity!=null&&enity.getResultCode()==1){//成功
                    try {
                        JSONObject jsonObject = new JSONObject(enity.getData());
                        // The cast throws `ClassCastException` if "photoInfo" is not a string;
                        // that case and a missing key are only logged, and no message is sent.
                        String photoInfo = (String) jsonObject.get("photoInfo");
                        Message message = new Message();
                        message.what =12;
                        message.obj = photoInfo;
                        handler.sendMessage(message);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        },selectMap2);
    }

    //上传照片信息
    public void saveData() {
        // Joins the non-empty entries, each followed by a comma. For example, face "1:17" with
        // back "" gives "1:17,", and both set gives "1:17,2:42,".
        String picPath = "";
        if(!"".equals(pathsmap.get("face"))){
            picPath = picPath+pathsmap.get("face")+",";
        }
        if(!"".equals(pathsmap.get("back"))){
            picPath = picPath+pathsmap.get("back")+",";
        }
        // If neither side has a picture, no request is made.
        if (TextUtils.isEmpty(picPath)) {
            Toast.makeText(this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> params = new HashMap<>();
        params.put("aId",""+applicantId);
        params.put("p","P103");
        params.put("imgPath",picPath);
        // Code 9 on success closes the screen; a failed result or a failed request shows code 10.
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantPictureByAid", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity!=null&&enity.getResultCode()==1){//成功
                    handler.sendEmptyMessage(9);
                }else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(10);
            }
        });
    }

    //上传身份证信息（正面）
    public void saveIdCardInfo(Map<String,String> info) {
        // Sends the front-side fields confirmed in the dialog, changing the given map in place
        // before posting it.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        String sex = info.get("sex");
        // Sex text is mapped to a code: "男" to 1, "女" to 2, "" to 3. Any other value, or a missing
        // key, is sent as it is.
        if("男".equals(sex)) info.put("sex","1");
        if("女".equals(sex)) info.put("sex","2");
        if("".equals(sex)) info.put("sex","3");
        // Adds the applicant id under the key "aid" to the same map, so the request carries the
        // OCR fields plus this key.
        info.put("aid",applicantId+"");
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantInfoByAid", info, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity!=null&&enity.getResultCode()==1){//成功
                    handler.sendEmptyMessage(11);//保存成功，上传正面图片
                }else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(10);
            }
        });
    }


    /*调用身份证识别处理
    * @params
    *    requestCode-->17；resultCode-->18开启拍照照像----CameraActivity
    *    requestCode-->102  ----截取相册照片
    *    requestCode-->103  ----选择相册照片
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result. Per the header comment, `CameraActivity` answers request 17 with result
        // 18.
        if (requestCode == 17  && resultCode == 18) {  //开启拍照照像----CameraActivity
            path = CameraActivity.getImagePath(data);

            // An empty path starts no recognition, and the wait view stays hidden.
            if (!TextUtils.isEmpty(path))
                recognizeData(path);  //路径识别
        }else if (requestCode==103){  /*选择相册照片*/
            // A cancelled pick returns null data. The result code is not checked here; a non-null
            // URI goes straight to the crop.
            if (data == null) {
                return;
            }startImageZoom(data.getData());
        }else if (requestCode==102){  /*截取相册照片*/
            // Crop result. Both a null intent and a non-OK result stop here.
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            // The path comes from the fixed `imageUri` the crop wrote to, not from the returned
            // intent.
            path=PicUtils.getRealPathFromUri(this,imageUri);  //裁剪后图片的URI 转路径
            recognizeData(path);  //路径识别
        }
    }

    /**
     * 从相册选择照片
     */
    public void chooseFromGallery() {
        // `ACTION_PICK` limited to image types opens an image picker; the chosen URI comes back
        // with request 103.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 根据Intent调用系统图库
        startActivityForResult(intent, 103);
    }
    //截取照片
    public void startImageZoom(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");// 打开系统自带的裁剪图片的intent
        intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
        intent.putExtra("crop", true);// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        // With return-data false, the crop writes the image to `EXTRA_OUTPUT` instead of putting a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 裁剪结果输出到imageUri
        startActivityForResult(intent, 102);// 启动裁剪程序
    }

    public void recognizeData(String path) {
        // The OCR side string is "face" when `type` is 1 and "back" when it is 2; for any other
        // `type`, no request is made.
        tvTips.setText("自动识别中...");
        waitView.setVisibility(View.VISIBLE);
        if(type==1){  //正面 设置身份证识别result
            okHttpManager.postOCRAsynBackString("https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json","face",path, new myDataCallbackListener() {
                @Override
                public void requestSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // `getBoolean` and each `getString` below throw if the key is missing; any
                        // such gap counts as a recognition failure (code 2), and no partial map is
                        // sent.
                        if(jsonObject.getBoolean("success")){  //解析正确
                            Map<String,String> map = new HashMap<String,String>();
                            // These five keys are the ones `GetIdCardInfo1Dialog` receives and
                            // `saveIdCardInfo` later posts.
                            map.put("name",jsonObject.getString("name"));
                            map.put("sex",jsonObject.getString("sex"));
                            map.put("birth",jsonObject.getString("birth"));
                            map.put("num",jsonObject.getString("num"));
                            map.put("address",jsonObject.getString("address"));
                            Message message = new Message();
                            message.what = 1;
                            message.obj = map;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
                @Override
                public void requestFailure(Request request, Exception e) {
                    // A transport failure is reported separately (code 3) from a response that
                    // could not be read (code 2).
                    handler.sendEmptyMessage(3);
                }
            });
        }else if (type==2){  //反面
            okHttpManager.postOCRAsynBackString("https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json","back",path, new myDataCallbackListener() {
                @Override
                public void requestSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if(jsonObject.getBoolean("success")){  //解析正确
                            Map<String,String> map = new HashMap<String,String>();
                            // The back side yields only validity dates and issuer; these are shown
                            // in `GetIdCardInfo2Dialog` but are not saved anywhere.
                            map.put("start_date",jsonObject.getString("start_date"));
                            map.put("end_date",jsonObject.getString("end_date"));
                            map.put("issue",jsonObject.getString("issue"));
                            Message message = new Message();
                            message.what = 1;
                            message.obj = map;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
                @Override
                public void requestFailure(Request request, Exception e) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }


    public void uploadPic(){
        // Uploads the file at `path`, which is the image last recognized, whichever side `type`
        // now names.
        tvTips.setText("照片上传中...");
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.uploadImage("https://www.visa-service.example/mgr/upload", path, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) { //上传成功
                // The response body is used as the picture id with double quotes removed. For
                // example, the body "\"42\"" becomes 42, which code 7 stores as "1:42" or "2:42".
                String photoId = data.replaceAll("\"", "");
                Message message = new Message();
                message.what=7;
                message.obj=photoId;
                handler.sendMessage(message);
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                // An upload failure leaves `pathsmap` unchanged for that side.
                handler.sendEmptyMessage(8);
            }
        });
    }
}
