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

public class GetAssetsPicAty extends BaseAty implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    HomeGridView gridView;
    PicGrideViewAdapter adapter;
    List<String> imgPaths = new ArrayList<>();

    View waitView;
    TextView tvTips;
    TextView tvRequest;

    int applicantId;
    int goodsId;
    Button bt_save;

    int pType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_assets_pic_aty);
        // Missing extras fall back to aId 0, type 2 and goodsId 0.
        applicantId = getIntent().getIntExtra("aId", 0);
        pType = getIntent().getIntExtra("type", 2);
        goodsId = getIntent().getIntExtra("goodsId", 0);

        initView();
    }

    public void initView() {

        rl_actionbar = findViewById(R.id.getassetspic_actionbar);
        initActionbar(1, "固定资产信息", -1, this);

        waitView = findViewById(R.id.getassetspic_progress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);


        gridView = (HomeGridView) findViewById(R.id.getassetspic_gridview);
        adapter = new PicGrideViewAdapter(this, imgPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        tvRequest = (TextView) findViewById(R.id.getassetspic_tv2);
        bt_save = (Button) findViewById(R.id.getassetspic_btsave);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        getData();
    }


    public void getData() {
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        //获取照片
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicantId + "");
        // The same "P109" key names the request, the response field and the save call. All three
        // must match.
        map.put("p", "P109");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if (enity != null && enity.getResultCode() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(enity.getData());
                        // getString throws if the field is missing. A JSON error is reported as a
                        // load failure.
                        String urls = jsonObject.getString("P109");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = urls;
                        handler.sendMessage(msg);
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
        }, map);


        //获取照片说明
        Map<String, String> map1 = new HashMap<>();
        map1.put("gId", goodsId + "");
        map1.put("pType", pType + "");
        map1.put("p", "P109");
        okHttpManager.getAsynBackString("https://www.visa-app.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);

                if (enity != null && enity.getResultCode() == 1) {
                    try {
                        JSONObject selectData = new JSONObject(enity.getData());
                        String request = (String) selectData.get("photoInfo");
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = request;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }

                }
            }

            // A failed instruction request is ignored. The tips text simply stays unset.
            @Override
            public void requestFailure(Request request, Exception e) {

            }
        }, map1);
    }


    /**
     * Sends the whole current list, replacing what was stored under "P109", and closes the screen
     * on success.
     */
    public void saveData() {
        String urlList = "";
        //获得照片路径字符串
        if (imgPaths.size() != 0) {
            StringBuilder sbUrl = new StringBuilder();
            // Every path is followed by a comma. For example, [a.jpg, b.jpg] becomes
            // "a.jpg,b.jpg,", which the loader's split reads back.
            for (String url : imgPaths) {
                sbUrl.append(url).append(",");
            }
            urlList = sbUrl.toString();
        }

        // An empty list gives "", so nothing is sent and the user is told there are no images.
        if(TextUtils.isEmpty(urlList)){
            Toast.makeText(this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }


        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicantId + "");
        map.put("p", "P109");
        map.put("imgPath", urlList);
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantPictureByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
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

    /**
     * Every callback result reaches the UI through this handler, which is bound to the looper of
     * the thread that built the activity, the main thread. Codes: 1 upload done, 2 upload failed,
     * 3 saved photo list, 4 load failed, 5 saved, 6 save failed, 7 instruction text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message hides the wait view. On load, whichever of the two responses (3/4 or 7)
            // arrives first clears the spinner.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    // The uploaded path is only kept in memory. The server list changes only when
                    // the user saves.
                    imgPaths.add(str);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(GetAssetsPicAty.this, "连接失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String urls = (String) msg.obj;
                    // An empty string means no saved photos. Splitting "" would add one blank
                    // path.
                    if (!"".equals(urls)) {
                        // split drops trailing empty strings, so the stored form "a.jpg,b.jpg,"
                        // gives [a.jpg, b.jpg].
                        List<String> list = new ArrayList(Arrays.asList(urls.split(",")));
                        imgPaths.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    Toast.makeText(GetAssetsPicAty.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetAssetsPicAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetAssetsPicAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    tvRequest.setText((String) msg.obj);
                    break;
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last child is treated as the add-photo cell. Clicks on photo cells do nothing.
        if (position == parent.getAdapter().getCount() - 1) {
            // 点击拍照图标，准备拍照
            TakepicTypeDialog dialog = new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                @Override
                public void chooseType(int i) {
                    // Both sources need mounted external storage, because the crop output goes to
                    // a fixed file there.
                    String state = Environment.getExternalStorageState();
                    switch (i) {
                        case 0:
                            // 使用文件选择器
                            if (state.equals(Environment.MEDIA_MOUNTED)){
                                chooseFromGallery();
                            }else{
                                Toast.makeText(GetAssetsPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            // 直接拍照
                            if(state.equals(Environment.MEDIA_MOUNTED)){
                                CameraActivity.toCameraActivity(GetAssetsPicAty.this, 0);
                            }else{
                                Toast.makeText(GetAssetsPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
            dialog.show();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // 长按图标，进行删除提示
        if (position != parent.getAdapter().getCount() - 1) {
            new AlertDialog.Builder(this).setTitle("确定要删除此张照片？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除图片
                    String path = imgPaths.get(position);
                    // Removal only changes the local list. The server copy changes on the next
                    // save.
                    imgPaths.remove(position);
                    adapter.notifyDataSetChanged();

                    dialog.dismiss();

                }
            }).show();
        }

        return false;
    }

    //----------------------------下面是文件选择器------------------------------------
    private static final String IMAGE_FILE_LOCATION
            = "file:///sdcard/temp1.jpg";
    /**
     * Fixed crop output file. Each crop overwrites it, and the 102 result reads the image back
     * from here rather than from the returned intent.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    /**
     * Result arrives as request code 103 and is passed on to cropping.
     */
    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 103);
    }

    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // With return-data false, the crop screen writes the image to EXTRA_OUTPUT instead of
        // returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        // 设置图片输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 102);
    }


    /**
     * Flow: camera screen returns 17/18 with a path. Gallery pick (103) starts a crop. Crop (102)
     * yields the file to upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 判断是哪个页面的回调
        if (requestCode == 17 && resultCode == 18) {
            //通知上传到服务器，并得到返回的url，刷新显示
            String imgPath = CameraActivity.getImagePath(data);

            // An empty path from the camera screen starts no upload.
            if (!TextUtils.isEmpty(imgPath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", imgPath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        Message msg = new Message();
                        msg.what = 1;
                        // Quotes are stripped from the raw response, so "\"/img/a.jpg\"" becomes
                        // /img/a.jpg.
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        } else if (requestCode == 103) {
            //裁剪图片
            if (data == null) {
                return;
            }
            startImageZoom(data.getData());
        }else if (requestCode == 102) {
            //得到裁剪结果并上传
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            // Reads the file the crop wrote to imageUri. An unresolved path skips the upload
            // silently.
            String filePath = PicUtils.getRealPathFromUri(this, imageUri);
            if (!TextUtils.isEmpty(filePath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", filePath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        new File(filePath).delete();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(filePath).delete();
                        handler.sendEmptyMessage(2);
                    }
                });
            }

        }
    }

}
