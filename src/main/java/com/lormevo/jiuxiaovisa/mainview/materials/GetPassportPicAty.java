/*
 * Collects the photo of an applicant's passport first page, reads its fields by OCR and saves both
 * the fields and the image to the backend. On start, two requests fetch the already uploaded photo
 * and the photo requirements text. A gallery pick goes through a crop step, and a custom camera
 * shot goes straight on; either way the local file in path is sent to the OCR service. The result
 * is shown in a confirm dialog, then saved, and only after that save succeeds is the file
 * uploaded, which sets imagepath. The save button needs imagepath, so it only works after that
 * chain has finished. Every network callback reports through the handler by a message code.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.lormevo.jiuxiaovisa.mainview.dialog.GetPassportInfoDialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取护照信息的界面
 */
public class GetPassportPicAty extends BaseAty implements View.OnClickListener{

    /**
     * tvTips is the label inside the progress overlay; tvRequest shows the photo requirements text
     * loaded by getData.
     */
    TextView tvTips,tvRequest;
    /**
     * from is the "passport" intent extra. It picks both the photo type and the title, and
     * defaults to 0.
     */
    int from;
    /**
     * pType defaults to 2 and is sent only with the requirements request.
     */
    int pType;
    int goodsId;
    int applicantId;
    /**
     * Photo code sent to the backend, set once in onCreate and used by getData and saveData.
     */
    String photoType = "";
    /**
     * Server-side image path taken from the upload response. It stays empty until an upload
     * succeeds, and saveData refuses to run while it is empty.
     */
    String imagepath = "";

    Button bt_save;
    ImageView iv_addpic;
    View waitView;
    /**
     * Local file path of the last captured or cropped image. It is reused by the handler to show
     * the image and by upLoadPic.
     */
    String path;
    /**
     * Fixed output file for the crop step. This instance field can use the static constant
     * declared after it because that constant is a compile-time constant.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_passport_pic_aty);
        // All extras fall back to defaults when absent, so a missing "passport" extra gives from =
        // 0.
        from = getIntent().getIntExtra("passport",0);
        applicantId = getIntent().getIntExtra("aId", 0);
        pType = getIntent().getIntExtra("type",2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        // Only from == 1 yields "P101". 0, 2 or any other value yields "P104".
        photoType =  from==1?"P101":"P104";
        initView();
    }

    public void initView(){
        rl_actionbar = findViewById(R.id.getpassportpic_actionbar);
        // The title changes only when from == 2, which differs from the photoType test above.
        initActionbar(1, from==2?"主申请人护照首页":"护照首页",-1, this);
        waitView = findViewById(R.id.getpassportpic_progress);
        // The overlay starts hidden, but getData, called at the end of this method, shows it again
        // right away.
        waitView.setVisibility(View.GONE);
        tvTips = waitView.findViewById(R.id.waitTips);
        iv_addpic = findViewById(R.id.getpassportpic_addpic);
        iv_addpic.setOnClickListener(this);
        tvRequest = findViewById(R.id.getpassportpic_tv2);
        bt_save = findViewById(R.id.getpassportpic_btsave);
        bt_save.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getpassportpic_addpic:
                new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        // Both choices need mounted external storage. Otherwise only a toast is
                        // shown and nothing is launched.
                        String sdStatus = Environment.getExternalStorageState();
                        switch (type) {
                            case 0:
                                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                                    chooseFromGallery();//用户点击了从相册选取
                                } else {
                                    Toast.makeText(GetPassportPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                                    // 4: 护照拍照模式
                                    CameraActivity.toCameraActivity(GetPassportPicAty.this, 4);
                                } else {
                                    Toast.makeText(GetPassportPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.getpassportpic_btsave:
                saveData();
                break;
        }
    }

    /**
     * 获取已上传的照片和照片要求
     */
    public void getData(){
        // Two requests are sent in parallel but only the first one drives the overlay. It is
        // hidden by whichever handler message arrives first, since every message hides it.
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> parms = new HashMap<>();
        parms.put("aId",""+applicantId);
        parms.put("p",photoType);
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectApplicantPhotoInfo",new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(response);
                if(resultEnity==null||resultEnity.getResultCode()!=1)
                    handler.sendEmptyMessage(6);
                else{
                    try{
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        // The value under the photoType key must be a string. A JSON null or a
                        // number throws ClassCastException, which is reported as message 6 just
                        // like a failed request.
                        String kptId = (String) jsonObject.get(photoType);
                        Message msg = new Message();
                        msg.what=7;
                        msg.obj = kptId;
                        handler.sendMessage(msg);
                    }catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(6);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        },parms);

        // This request always asks for "P101", whatever photoType is.
        Map<String,String> parms1 = new HashMap<>();
        parms1.put("gId",""+goodsId);
        parms1.put("pType",""+ pType);
        parms1.put("p","P101");
        okHttpManager.getAsynBackString("https://www.visaservice.example//goods/selectPhotoData",new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(response);
                // Failures of this request are silent. The requirements label just keeps its
                // layout text.
                if(resultEnity!=null&&resultEnity.getResultCode()==1){
                    try{
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        String photoInfo = (String) jsonObject.get("photoInfo");
                        Message msg = new Message();
                        msg.what=12;
                        msg.obj = photoInfo;
                        handler.sendMessage(msg);
                    }catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        },parms1);
    }

    public void chooseFromGallery() {// 相册
        // The result returns under REQUEST_CODE_GALLERY and is then passed to startImageZoom.
        Intent in = new Intent(Intent.ACTION_PICK);
        in.setType("image/*");
        startActivityForResult(in, REQUEST_CODE_GALLERY);
    }

    public void saveData(){
        // imagepath is set only by a successful upLoadPic. A user who never confirmed OCR data
        // gets this toast.
        if(TextUtils.isEmpty(imagepath)){
            Toast.makeText(this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> parms = new HashMap<>();
        parms.put("aId",""+applicantId);
        parms.put("p",photoType);
        parms.put("imgPath",imagepath);
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/addApplicantPictureByAid", parms, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(response);
                // Message 10 closes the activity, and 11 keeps it open so the user can retry.
                if (resultEnity != null && resultEnity.getResultCode() == 1)
                    handler.sendEmptyMessage(10);
                else handler.sendEmptyMessage(11);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(11);
            }
        });
    }

    private static final int REQUEST_CODE_GALLERY = 103;
    /**
     * Despite its name, this code is used only for the crop intent below.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 102;
    public void startImageZoom(Uri uri) { // 图片的缩放功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // With return-data false the crop writes to imageUri rather than returning the bitmap.
        // That is why onActivityResult reads the file from imageUri and not from the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 保存扫描后的护照信息
     * @param params
     */
    public void savePassportInfo(Map<String,String> params){
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        // Expects the dialog's map to carry a passportType entry. Its first letter is replaced by
        // a numeric code: P gives 3, S gives 1, D gives 2, and anything else gives 4. For example,
        // "PE" becomes "3".
        String passportType = params.get("passportType");
        if(passportType.startsWith("P")){
            params.put("passportType","3");
        }else if(passportType.startsWith("S")){
            params.put("passportType","1");
        }else if(passportType.startsWith("D")){
            params.put("passportType","2");
        }else{
            params.put("passportType","4");
        }
        // The key here is lowercase "aid", whereas the other requests send "aId".
        params.put("aid",""+applicantId);
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/addApplicantInfoByAid", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(response);
                if (resultEnity != null && resultEnity.getResultCode() == 1)
                    handler.sendEmptyMessage(8);
                else handler.sendEmptyMessage(9);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(9);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 17/18: 自定义相机的请求码和结果码
        if (requestCode == 17 && resultCode == 18) {
            path = CameraActivity.getImagePath(data);
            // A custom camera shot is sent for recognition, like the gallery path.
            if (!TextUtils.isEmpty(path)) {
                recognizeData(path);
            }
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            // A cancelled pick gives null data. The result code itself is not checked on this
            // path.
            if (data == null)
                return;
            Uri uri = data.getData();
            startImageZoom(uri);
        }else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // Unlike the gallery step, the crop result needs both RESULT_OK and non-null data
            // before path is updated.
            if (data == null || resultCode != RESULT_OK)
                return;
            path = PicUtils.getRealPathFromUri(this,imageUri);
            recognizeData(path);
        }
    }

    /**
     * 自动识别护照信息
     */
    public void recognizeData(String path){
        tvTips.setText("自动识别中...");
        waitView.setVisibility(View.VISIBLE);
        // The path parameter, not the field, is the file sent for OCR. The request carries no
        // extra form parameters.
        okHttpManager.postOCRAsynBackString("https://ocrhz.market.alicloudapi.com/rest/160601/ocr/ocr_passport.json", null, path, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // A response with success false and a response missing any of the read keys
                    // both end as message 2. getString throws JSONException for a missing key.
                    // Only a transport failure gives message 3.
                    if(!success)
                        handler.sendEmptyMessage(2);
                    else{
                        // The map uses the OCR field names as keys and goes to
                        // GetPassportInfoDialog, whose callback passes its own map to
                        // savePassportInfo.
                        Map<String,String> params = new HashMap<>();
                        String authority = jsonObject.getString("authority");
                        String type = jsonObject.getString("type");
                        String passport_no = jsonObject.getString("passport_no");
                        String issue_place = jsonObject.getString("issue_place");
                        String issue_date = jsonObject.getString("issue_date");
                        String expiry_date = jsonObject.getString("expiry_date");
                        String name_cn = jsonObject.getString("name_cn");
                        String name = jsonObject.getString("name");
                        params.put("authority",authority);
                        params.put("type",type);
                        params.put("passport_no",passport_no);
                        params.put("issue_place",issue_place);
                        params.put("issue_date",issue_date);
                        params.put("expiry_date",expiry_date);
                        params.put("name_cn",name_cn);
                        params.put("name",name);
                        Message msg = new Message();
                        msg.what=1;
                        msg.obj=params;
                        handler.sendMessage(msg);
                    }
                }catch (JSONException e) {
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


    /**
     * The Handler is created with the activity on the main thread, so these cases may touch views
     * even though the network callbacks that send the messages may run elsewhere. Message codes: 1
     * shows the OCR result; 2 and 3 are OCR failures; 4 and 5 are upload results; 6 and 7 come
     * from the photo lookup; 8 and 9 from saving the fields; 10 and 11 from the final save; and 12
     * is the requirements text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The overlay is hidden for every message before the destroyed check, so any reply
            // ends the current wait state.
            waitView.setVisibility(View.GONE);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what){
                case 1:
                    Map<String,String> params = (Map<String, String>) msg.obj;
                    new GetPassportInfoDialog(GetPassportPicAty.this, params, new GetPassportInfoDialog.BackListener() {
                        @Override
                        public void BackData(Map<String, String> map) {
                            savePassportInfo(map);
                        }
                    }).show();
                    break;
                case 2:
                    Toast.makeText(GetPassportPicAty.this,"自动识别信息失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(GetPassportPicAty.this,"自动识别请求失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // This is the only place imagepath is set. It enables the save button's
                    // request.
                    imagepath = (String) msg.obj;
                    Toast.makeText(GetPassportPicAty.this,"图片上传成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetPassportPicAty.this,"图片上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(GetPassportPicAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    String kptId = (String) msg.obj;
                    // An empty id means no photo has been uploaded yet, so the placeholder image
                    // is kept.
                    if(!"".equals(kptId))
                        Glide.with(GetPassportPicAty.this).load("https://www.visaservice.example/kaptcha/img?pictureId="+kptId).into(iv_addpic);
                    break;
                case 8:
                    Toast.makeText(GetPassportPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // This decodes the same local file that upLoadPic then sends.
                    iv_addpic.setImageBitmap(BitmapFactory.decodeFile(path));
                    upLoadPic();
                    break;
                case 9:
                    Toast.makeText(GetPassportPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(GetPassportPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 11:
                    Toast.makeText(GetPassportPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    tvRequest.setText((String)msg.obj);
                    break;
                default:break;
            }
        }
    };

    /**
     * 上传护照图片
     */
    public void upLoadPic(){
        // Without a local path nothing is uploaded and no message is sent, so imagepath stays as
        // it was.
        if(!TextUtils.isEmpty(path)){
            tvTips.setText("照片上传中...");
            waitView.setVisibility(View.VISIBLE);
            okHttpManager.uploadImage("https://www.visaservice.example/mgr/upload", path,new myDataCallbackListener() {
                @Override
                public void requestSuccess(String response) {
                    // All double quotes are removed from the body, so a response of "a/b.jpg" in
                    // quotes becomes a/b.jpg before it is stored as imagepath.
                    String face = response.replaceAll("\"","");
                    Message msg = new Message();
                    msg.what=4;
                    msg.obj=face;
                    handler.sendMessage(msg);
                }

                @Override
                public void requestFailure(Request request, Exception e) {
                    handler.sendEmptyMessage(5);
                }
            });
        }
    }
}
