package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.PicGrideViewAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.mainview.myview.HomeGridView;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该页面用于获取学生证照片
 */

public class GetStudentCardPicAty extends BaseAty implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Every crop writes to this one fixed file, so each new crop replaces the previous output
     * before it is uploaded.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";
    HomeGridView gridView;
    PicGrideViewAdapter adapter;
    TextView tvRequest;
    Button bt_save;
    int applicantId;
    int pType;
    int goodsId;
    List<String> imgPaths = new ArrayList<>();
    View waitView;
    TextView tvTips;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    imgPaths.add(path);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(GetStudentCardPicAty.this, "连接失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //学生证照片回填
                    String cardimg = (String) msg.obj;
                    // An empty string means no saved photos, and nothing is added.
                    if (!"".equals(cardimg)) {
                        // The stored value is comma-joined. split drops trailing empty parts, so
                        // "a,b," yields [a, b]. The copy is needed because Arrays.asList is
                        // fixed-size.
                        List<String> strings = Arrays.asList(cardimg.split(","));
                        List<String> cardimgs = new ArrayList<>(strings);
                        imgPaths.addAll(cardimgs);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    Toast.makeText(GetStudentCardPicAty.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetStudentCardPicAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    // On success the screen closes. Failure (6) leaves the list unchanged so the
                    // user can retry.
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetStudentCardPicAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    String jsonStr = (String) msg.obj;
                    tvRequest.setText(jsonStr);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_student_card_pic_aty);
        // Defaults when extras are missing: aId 0, type 2, goodsId 0.
        applicantId = getIntent().getIntExtra("aId", 0);
        pType = getIntent().getIntExtra("type", 2);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        initView();

    }

    public void initView() {
        rl_actionbar = findViewById(R.id.getstudentcardpic_actionbar);
        initActionbar(1, "学生证明", -1, this);
        waitView = findViewById(R.id.getstudentcardpic_progress);
        waitView.setVisibility(View.GONE);
        tvTips = waitView.findViewById(R.id.waitTips);
        gridView = (HomeGridView) findViewById(R.id.getstudentcardpic_gridview);
        adapter = new PicGrideViewAdapter(this, imgPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        tvRequest = (TextView) findViewById(R.id.getstudentcardpic_tv2);
        bt_save = (Button) findViewById(R.id.getstudentcardpic_btsave);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        getData();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Only the last child opens the picker; taps on other cells do nothing.
        if (position == parent.getAdapter().getCount() - 1) {
            new TakepicTypeDialog(GetStudentCardPicAty.this, new TakepicTypeDialog.TypeListener() {
                @Override
                public void chooseType(int type) {
                    // Both choices need mounted external storage; type 0 is the gallery and type 1
                    // the camera.
                    String state = Environment.getExternalStorageState();
                    switch (type) {
                        case 0:
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                chooseFromGallery();
                            } else {
                                Toast.makeText(GetStudentCardPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                CameraActivity.toCameraActivity(GetStudentCardPicAty.this, 0);
                            } else {
                                Toast.makeText(GetStudentCardPicAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Every cell but the last offers deletion. The position indexes imgPaths directly, so the
        // cell order must match the list order.
        if (position != parent.getAdapter().getCount() - 1) {
            new AlertDialog.Builder(GetStudentCardPicAty.this)
                    .setTitle("确定要删除此张照片？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String remove = imgPaths.get(position);
                            imgPaths.remove(position);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }).show();

        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * 从服务器端获取已经填写数据
     */
    public void getData() {
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("aId", applicantId + "");
        params.put("p", "P107");
        String url = "https://www.visaservice.example/app/selectApplicantPhotoInfo";
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                // A failed call or a result code other than 1 shows the sync error. A
                // JSONException is printed and also shows the sync error.
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        if (jsonObject != null) {
                            String str3 = jsonObject.getString("P107");
                            // Saved photos arrive under the key P107, the same key sent as p.
                            if (str3 != null) {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = str3;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        }, params);
        //要求信息
        Map<String, String> params2 = new HashMap<>();
        params2.put("gId", goodsId + "");
        params2.put("pType", pType + "");
        params2.put("p", "P107");
        String url2 = "https://www.visaservice.example//goods/selectPhotoData";
        okHttpManager.getAsynBackString(url2, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultEnity.getData());
                        if (jsonObject != null) {
                            String photosInfo = (String) jsonObject.get("photoInfo");
                            Message msg = new Message();
                            msg.what = 7;
                            msg.obj = photosInfo;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        }, params2);
    }

    /**
     * 保存数据到服务器端
     */
    public void saveData() {
        String imgIds = "";
        if (imgPaths.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (String builder1 : imgPaths) {
                builder.append(builder1);
                builder.append(",");
            }
            // Every path is followed by a comma, so ["a","b"] becomes "a,b," with a trailing
            // comma. An empty list leaves imgIds as "" and the save is refused below.
            imgIds = builder.toString();
        }
        if (TextUtils.isEmpty(imgIds)) {
            Toast.makeText(GetStudentCardPicAty.this, "没有图片信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("aId", applicantId + "");
        params.put("p", "P107");
        params.put("imgPath", imgIds);
        String url = "https://www.visaservice.example/app/addApplicantPictureByAid";
        okHttpManager.postAsynBackString(url, params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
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


    //原始图片的Uri
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    /***
     * 从相册中取图片
     */
    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 103);
    }

    /**
     * 裁剪图片
     *
     * @param uri 待裁剪图片的Uri
     */
    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        //设置是否返回数据
        intent.putExtra("return-data", false);
        // The crop writes its output to the fixed file behind imageUri. With return-data false,
        // the result intent carries no bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 102);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 17 with result code 18 is read as a camera capture; any other result
        // from the camera screen is ignored.
        if (requestCode == 17 && resultCode == 18) {
            String imagePath = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visaservice.example/mgr/upload";
                okHttpManager.uploadImage(url, imagePath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String jsonStr) {
                        Message msg = new Message();
                        msg.what = 1;
                        // The upload reply is stored with all double quotes stripped, so a reply
                        // of "a.jpg" in quotes is kept as a.jpg.
                        String str = jsonStr.replaceAll("\"", "");
                        msg.obj = str;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        } else if (requestCode == 103) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            startImageZoom(uri);

        } else if (requestCode == 102) {
            if (data == null || resultCode != RESULT_OK) {
                return;
            }

            // The crop result is read back from imageUri, not from data, because the crop was
            // asked to write there and not return data. A null data still ends the flow before any
            // upload.
            String realPathFromUri = PicUtils.getRealPathFromUri(GetStudentCardPicAty.this, imageUri);
            if (!TextUtils.isEmpty(realPathFromUri)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visaservice.example/mgr/upload";
                okHttpManager.uploadImage(url, realPathFromUri, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String jsonStr) {
                        new File(realPathFromUri).delete();
                        Message msg = new Message();
                        msg.what = 1;
                        String str = jsonStr.replaceAll("\"", "");
                        msg.obj = str;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(realPathFromUri).delete();
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }
    }
}
