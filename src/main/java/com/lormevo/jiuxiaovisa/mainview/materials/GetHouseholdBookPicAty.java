package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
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
 * 获取户口本照片
 */
public class GetHouseholdBookPicAty extends BaseAty implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    int applicantId;
    int goodsId;
    int pType;

    HomeGridView gridView;
    PicGrideViewAdapter adapter;
    Button bt_save;
    TextView tvRequest;

    View waitView;
    TextView tvTips;

    List<String> imgPaths = new ArrayList<>();

    /**
     * Message codes: 1 appends one uploaded path, 2 reports an upload failure, 3 loads a
     * comma-separated path list, 4 reports a load failure, 5 closes the screen after a save, 6
     * reports a save failure, 7 shows the tip text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the wait view, so whichever request answers first clears it,
            // including the tip request (code 7).
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    String path = (String)msg.obj;
                    imgPaths.add(path);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(GetHouseholdBookPicAty.this,"连接失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String urls = (String)msg.obj;
                    // The empty check matters because "".split(",") gives [""], which would add
                    // one blank picture. Split also drops trailing empty entries, so a list stored
                    // as "a,b," reads back as [a, b].
                    if(!"".equals(urls)){
                        String[] str = urls.split(",");
                        List<String> tempImgPaths = new ArrayList<>(Arrays.asList(str));
                        // Loaded paths are appended, not replacing the list, so anything already
                        // in imgPaths stays in front.
                        imgPaths.addAll(tempImgPaths);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    Toast.makeText(GetHouseholdBookPicAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetHouseholdBookPicAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetHouseholdBookPicAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    String tipJson = (String)msg.obj;
                    tvRequest.setText(tipJson);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_household_book_pic_aty);
        // Missing extras fall back to aId 0, type 2 and goodsId 0.
        applicantId = getIntent().getIntExtra("aId",0);
        pType = getIntent().getIntExtra("type",2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        initView();
    }

    public void initView(){
        rl_actionbar = findViewById(R.id.gethouseholdbookpic_actionbar);
        initActionbar(1,"户口本信息",-1,this);
        waitView = findViewById(R.id.gethouseholdbookpic_progress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView)waitView.findViewById(R.id.waitTips);
        gridView = (HomeGridView)findViewById(R.id.gethouseholdbookpic_gridview);
        adapter = new PicGrideViewAdapter(GetHouseholdBookPicAty.this,imgPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        tvRequest = (TextView)findViewById(R.id.gethouseholdbookpic_tv2);
        bt_save = (Button)findViewById(R.id.gethouseholdbookpic_btsave);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        getData();
    }

    public void getData(){
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        Map<String,String> params = new HashMap<>();
        params.put("aId",applicantId+"");
        // "P102" selects the photo category. It must be the same in the load, tip and save
        // requests and in the response key read below.
        params.put("p","P102");
        String url = "https://www.visa-app.example/app/selectApplicantPhotoInfo";
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String json) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(json);
                if(resultEnity != null && resultEnity.getResultCode() == 1){
                    try {
                        JSONObject obj = new JSONObject(resultEnity.getData());
                        // getString throws when the key is absent. The exception is logged
                        // and reported as a load failure (code 4), which hides the wait view.
                        String urls = obj.getString("P102");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = urls;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        },params);

        //获取提示
        Map<String,String>  mapParam = new HashMap<>();
        mapParam.put("gId",goodsId+"");
        mapParam.put("pType",pType+"");
        mapParam.put("p","P102");
        okHttpManager.getAsynBackString("https://www.visa-app.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String json) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(json);
                if(resultEnity != null && resultEnity.getResultCode() == 1){
                    try {
                        JSONObject object = new JSONObject(resultEnity.getData());
                        String photoInfo = (String)object.get("photoInfo");
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = photoInfo;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        },mapParam);
    }

    public void saveData(){
        // Every path gets a trailing comma, e.g. [a, b] becomes "a,b,". sImgPath stays empty only
        // when imgPaths is empty.
        String sImgPath = "";
        if(imgPaths.size() != 0){
            StringBuilder sb = new StringBuilder();
            for(String s : imgPaths){
                sb.append(s);
                sb.append(",");
            }
            sImgPath = sb.toString();
        }
        if(TextUtils.isEmpty(sImgPath)){
            Toast.makeText(GetHouseholdBookPicAty.this,"没有图片信息！",Toast.LENGTH_SHORT).show();
        }else {
            tvTips.setText("正在保存...");
            waitView.setVisibility(View.VISIBLE);
            Map<String,String> params = new HashMap<>();
            params.put("aId",applicantId+"");
            params.put("p","P102");
            params.put("imgPath",sImgPath);
            String url = "https://www.visa-app.example/app/addApplicantPictureByAid";
            okHttpManager.postAsynBackString(url, params, new myDataCallbackListener() {
                @Override
                public void requestSuccess(String json) {
                    Log.e("lxb",json);
                    ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(json);
                    if(resultEnity != null && resultEnity.getResultCode() == 1){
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The last child of the grid is the add-picture cell. Every other position is an existing
        // photo.
        if(position == parent.getAdapter().getCount() -1){
            //添加图片
            new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {

                @Override
                public void chooseType(int type) {
                    String path = Environment.getExternalStorageState();
                    switch (type) {
                        case 0:
                            // Both gallery and camera need mounted external storage. Otherwise
                            // only a toast is shown.
                            if (path.equals(Environment.MEDIA_MOUNTED)) {
                                chooseFromGallery();
                            } else {
                                Toast.makeText(GetHouseholdBookPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if(path.equals(Environment.MEDIA_MOUNTED)){
                                CameraActivity.toCameraActivity(GetHouseholdBookPicAty.this, 0);
                            }else {
                                Toast.makeText(GetHouseholdBookPicAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The add cell cannot be deleted. Photo positions map directly to imgPaths indices.
        if(position != parent.getAdapter().getCount() -1){
            //删除图片
            new AlertDialog.Builder(this)
                    .setTitle("确定要删除此张照片？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = imgPaths.get(position);
                    // The path is removed only locally. The server keeps the old list until the
                    // next save sends the full list again.
                    imgPaths.remove(position);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }).show();
        }
        return false;
    }

    /**
     * The crop step writes here, and the request-102 branch reads back from the same file. Each
     * crop overwrites the previous one.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp2.jpg";//temp file
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Camera capture result. The image path comes from the returned intent and is uploaded
        // right away.
        if(requestCode == 17 && resultCode == 18){
            String imgPath = CameraActivity.getImagePath(data);
            if(!TextUtils.isEmpty(imgPath)){
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visa-app.example/mgr/upload";
                okHttpManager.uploadImage(url, imgPath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String json) {
                        Message msg = new Message();
                        msg.what = 1;
                        // All double quotes are stripped so a JSON string body becomes a bare path
                        // before it is added.
                        msg.obj = json.replaceAll("\"","");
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
            // A gallery pick is not uploaded directly. It first goes through the crop step, which
            // answers with request 102.
            startImageZoom(uri);
        }else if(requestCode == 102){
            if (data == null || resultCode != RESULT_OK) {
                return;
            }
            Uri uri = data.getData();
            // The path is taken from the fixed crop output file, not from the returned intent.
            String imgPath = PicUtils.getRealPathFromUri(GetHouseholdBookPicAty.this, imageUri);
            if(!TextUtils.isEmpty(imgPath)){
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visa-app.example/mgr/upload";
                okHttpManager.uploadImage(url, imgPath, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String json) {
                        new File(imgPath).delete();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = json.replaceAll("\"","");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(imgPath).delete();
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }
    }

    /**
     * Result arrives as request 103 and is routed to the crop step.
     */
    public void chooseFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,103);
    }

    public void startImageZoom(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // return-data false with an output URI makes the cropper write the image to imageUri
        // instead of returning it in the intent extras.
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        startActivityForResult(intent, 102);
    }

}
