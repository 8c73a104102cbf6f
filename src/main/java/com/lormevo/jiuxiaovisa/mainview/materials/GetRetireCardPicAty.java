package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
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

public class GetRetireCardPicAty extends BaseAty implements View.OnClickListener {
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";//temp file

    TextView tvRequest;//填写要求

    ImageView iv_add;

    Button bt_save;

    TextView tvTips;
    View waitView;

    int applicantId;
    int pType;
    int goodsId;
    String imgPath = "";

    /**
     * Network callbacks post here so views are only touched on the thread that created this
     * Handler, the UI thread in onCreate. Codes: 1 loaded picture, 2 load failed, 3 uploaded, 4
     * upload failed, 5 saved, 6 save failed, 7 requirement text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply hides the spinner, including the requirement text (7), so the spinner
            // closes when whichever of the two getData() replies arrives first.
            waitView.setVisibility(View.GONE);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // An empty id still overwrites imgPath, so saveData() then refuses to save
                    // until a new picture is uploaded.
                    imgPath = (String) msg.obj;
                    if (!"".equals(imgPath)) {
                        Glide.with(GetRetireCardPicAty.this)
                                .load("https://www.visaservice.example/kaptcha/img?pictureId=" + imgPath)
                                .into(iv_add);
                    }
                    break;
                case 2:
                    Toast.makeText(GetRetireCardPicAty.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://upload image
                    // The uploaded id replaces any earlier picture only locally; nothing is stored
                    // for the applicant until the save button posts it.
                    imgPath = (String) msg.obj;
                    if (!"".equals(imgPath)) {
                        Glide.with(GetRetireCardPicAty.this)
                                .load("https://www.visaservice.example/kaptcha/img?pictureId=" + imgPath)
                                .into(iv_add);
                        Toast.makeText(GetRetireCardPicAty.this, "图片上传成功！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Toast.makeText(GetRetireCardPicAty.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetRetireCardPicAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetRetireCardPicAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    tvRequest.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Crop writes its output to this fixed location, and the crop result (102) reads the file back
     * from the same Uri.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_retire_card_pic_aty);
        // Missing extras fall back to aId 0, type 2 and goodsId 0, which are sent to the server as
        // they are.
        applicantId = getIntent().getIntExtra("aId", 0);
        pType = getIntent().getIntExtra("type", 2);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.getretirecardpic_actionbar);
        initActionbar(1, "退休证", -1, this);

        waitView = findViewById(R.id.getretirecardpicProgress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        iv_add = (ImageView) findViewById(R.id.getretirecardpic_addpic);
        iv_add.setOnClickListener(this);

        tvRequest = (TextView) findViewById(R.id.getretirecardpic_tv2);

        bt_save = (Button) findViewById(R.id.getretirecardpic_btsave);
        bt_save.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getretirecardpic_addpic:
                //select pic from gallery or camera
                new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        String state = Environment.getExternalStorageState();
                        switch (type) {
                            case 0:
                                // Both the gallery and the camera path need mounted external
                                // storage. Otherwise only a toast is shown.
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    //gain a picture from memory
                                    chooseFromGallery();
                                } else {
                                    Toast.makeText(GetRetireCardPicAty.this, "sdcard不可用",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    //gain a picture from camera
                                    CameraActivity.toCameraActivity(GetRetireCardPicAty.this, 0);
                                } else {
                                    Toast.makeText(GetRetireCardPicAty.this, "sdcard不可用",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.getretirecardpic_btsave:
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * get data from server
     */
    public void getData() {
        tvTips.setText("加载中...");
        waitView.setVisibility(View.VISIBLE);

        //get retirement card photo
        Map<String, String> map = new HashMap<>();
        // Every parameter is sent as a string, for example applicantId 42 becomes "42".
        map.put("aId", applicantId + "");
        map.put("p", "P106");
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (null != resultEnity && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        // The value under "P106" is a picture id, not a file path. The handler
                        // builds the image URL from it.
                        String picPath = (String) jsonObject.get("P106");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = picPath;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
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
        }, map);

        //get photo requirements
        Map<String, String> params = new HashMap<>();
        params.put("gId", goodsId + "");
        params.put("pType", pType + "");
        params.put("p", "P106");
        // There is no failure branch here, so a failed request leaves tvRequest with the layout's
        // own text.
        okHttpManager.getAsynBackString("https://www.visaservice.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (null != resultEnity && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        String retiredCardPhoto = (String) jsonObject.get("photoInfo");
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = retiredCardPhoto;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        }, params);
    }

    public void saveData() {
        // Saving needs a picture id from either the initial load or an upload.
        if (TextUtils.isEmpty(imgPath)) {
            Toast.makeText(GetRetireCardPicAty.this, "没有图片信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);

        Map<String, String> map = new HashMap<>();
        map.put("aId", applicantId + "");
        map.put("p", "P106");
        // This sends the server-side picture id, not a local file path.
        map.put("imgPath", imgPath);
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/addApplicantPictureByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (null != resultEnity && resultEnity.getResultCode() == 1) {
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

    /**
     * gain a picture from memory
     */
    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // 103 is matched in onActivityResult and leads on to the crop step.
        startActivityForResult(intent, 103);
    }

    /**
     * Crop pic in gallery.
     *
     * @param uri
     */
    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // With return-data false the cropper writes the image to the "output" Uri and does not put
        // a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        // 102 is matched in onActivityResult, which reads the cropped file from imageUri.
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 17 && resultCode == 18) {//从照相机返回
            String picPath = CameraActivity.getImagePath(data);
            //upload iamge
            if (!TextUtils.isEmpty(picPath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visaservice.example/mgr/upload", picPath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        // The upload reply is a quoted JSON string. Stripping the quotes leaves
                        // the bare id, so "\"abc\"" becomes abc.
                        String savePath = result.replaceAll("\"", "");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = savePath;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        } else if (requestCode == 103) {//从相册返回
            // data is null when the picker is cancelled, and then nothing further happens.
            if (data == null) {
                return;
            }
            startImageZoom(data.getData());
        } else if (requestCode == 102) {//从剪裁返回
            // A null data or a non-OK result means the crop was cancelled. The image is read from
            // imageUri, not from data.
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            // An empty path skips the upload, and imgPath keeps its previous value.
            String picPath = PicUtils.getRealPathFromUri(GetRetireCardPicAty.this, imageUri);
            //upload iamge
            if (!TextUtils.isEmpty(picPath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visaservice.example/mgr/upload", picPath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        new File(picPath).delete();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(picPath).delete();
                        handler.sendEmptyMessage(4);
                    }
                });
            }
        }
    }
}
