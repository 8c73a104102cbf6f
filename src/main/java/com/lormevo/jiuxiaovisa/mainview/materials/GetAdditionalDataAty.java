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

public class GetAdditionalDataAty extends BaseAty implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    View waitView;
    TextView tvTips;
    HomeGridView gridView;
    PicGrideViewAdapter adapter;
    List<String> imgPaths = new ArrayList<>();
    Button bt_save;

    int applicantId;//申请人id;
    int pType;//类型
    int goodsId;//服务id
    TextView tvRequest;

    /**
     * Network callbacks post numbered messages here rather than touching views. This handler is
     * bound to the thread that built the activity, so views are only changed there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the wait view, message 7 included. Both getData requests reach
            // this handler, so whichever answers first hides the view.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    imgPaths.add(data);
                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                    Toast.makeText(GetAdditionalDataAty.this,"连接失败！",Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    String imgs = (String) msg.obj;
                    // An empty value is skipped because splitting "" would add one empty path.
                    if (!"".equals(imgs)){
                        // String.split drops trailing empty entries, so the trailing comma written
                        // by saveData does no harm: "a.jpg,b.jpg," gives [a.jpg, b.jpg]. Stored
                        // paths are appended to the current list, not swapped in.
                        ArrayList<String> setHasImgs = new ArrayList<>(Arrays.asList(imgs.split(",")));
                        imgPaths.addAll(setHasImgs);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 4:
                    Toast.makeText(GetAdditionalDataAty.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetAdditionalDataAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetAdditionalDataAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    tvRequest.setText((String)msg.obj);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_additional_data_aty);

        // With no extras, aId and goodsId default to 0 and type defaults to 2.
        applicantId = getIntent().getIntExtra("aId",0);
        pType = getIntent().getIntExtra("type", 2);
        goodsId = getIntent().getIntExtra("goodsId",0);
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.getaddtionaldata_actionbar);
        initActionbar(1, "补充资料", -1, this);
        waitView = findViewById(R.id.getaddtionaldata_progress);
        waitView.setVisibility(View.GONE);
        tvTips = waitView.findViewById(R.id.waitTips);

        gridView = findViewById(R.id.getaddtionaldata_gridview);
        adapter = new PicGrideViewAdapter(this, imgPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        tvRequest = findViewById(R.id.getaddtionaldata_tv2);

        bt_save = findViewById(R.id.getaddtionaldata_btsave);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        getData();
    }

    /**
     * Starts two independent requests. One appends the applicant's stored images, and the other
     * shows this material's requirement text in tvRequest.
     */
    public void getData(){
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");

        //获取主要申请人的信息
        String url = "https://www.visa-app.example/app/selectApplicantPhotoInfo";
        Map map = new HashMap();
        map.put("aId", applicantId + "");
        map.put("p","P112");
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }

            @Override
            public void requestSuccess(String result) {
                ResultEnity res = JsonStrUtil.jsonStr2Object(result);

                // A null parse or any result code other than 1 reports a sync failure. A
                // JSONException is logged and also reports a sync failure.
                if (res != null && res.getResultCode() == 1) {
                    try {
                        JSONObject  json = new JSONObject(res.getData());
                        String value = json.getString("P112");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = value;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        },map);

        //获取该补充资料的要求
        String getUrl = "https://www.visa-app.example//goods/selectPhotoData";
        Map map1 = new HashMap();
        map1.put("gId", "" + goodsId);
        map1.put("pType", "" + pType);
        map1.put("p", "P112");
        okHttpManager.getAsynBackString(getUrl, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                ResultEnity res = JsonStrUtil.jsonStr2Object(result);
                // Requirement text is shown only on result code 1. Other results and failures
                // leave tvRequest unchanged.
                if (res != null && res.getResultCode() == 1) {
                    try {
                        JSONObject json = new JSONObject(res.getData());
                        String value = (String) json.get("photoInfo");
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = value;
                        handler.sendMessage(msg);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
        },map1);
    }

    public void saveData(){
        String photoStr = "";
        if (imgPaths.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (String str :
                    imgPaths) {
                // Every path, the last one too, is followed by a comma: [a.jpg, b.jpg] is sent as
                // "a.jpg,b.jpg,".
                builder.append(str).append(",");
            }
            photoStr = builder.toString();
        }


        // When there are no images, nothing is sent and the wait view is never shown.
        if (TextUtils.isEmpty(photoStr)) {
            Toast.makeText(this, "没有图片信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);

        String url = "https://www.visa-app.example/app/addApplicantPictureByAid";
        Map map = new HashMap();
        map.put("aId", applicantId + "");
        map.put("p", "P112");
        map.put("imgPath", photoStr);
        okHttpManager.postAsynBackString(url, map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }

            @Override
            public void requestSuccess(String result) {

                ResultEnity res = JsonStrUtil.jsonStr2Object(result);
                if (res != null && res.getResultCode() == 1) {
                    // Message 5 closes the activity after the save succeeds.
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Only the last visible child opens the picker dialog. onItemLongClick excludes the same
        // position, so that child is never offered for deletion.
        if (i == adapterView.getAdapter().getCount()-1) {
            TakepicTypeDialog dialog = new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                @Override
                public void chooseType(int type) {
                    // Both choices require mounted external storage. Otherwise only a toast is
                    // shown.
                    String state = Environment.getExternalStorageState();
                    switch (type){
                        case 0:  //从相冊中选取
                            if(state.equals(Environment.MEDIA_MOUNTED)){
                                chooseFromGallery();
                            }else{
                                Toast.makeText(GetAdditionalDataAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 1://拍照
                            if(state.equals(Environment.MEDIA_MOUNTED)){
                                CameraActivity.toCameraActivity(GetAdditionalDataAty.this,0);
                            }else{
                                Toast.makeText(GetAdditionalDataAty.this,"sdcard不可用",Toast.LENGTH_SHORT).show();
                            }
                            break;
                            default:break;
                    }
                }
            });
            dialog.show();

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long id) {
        if (index != adapterView.getAdapter().getCount() - 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("确定要删除此张照片？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // index is the position captured when the dialog opened. Removing by
                            // it assumes the list has not changed while the dialog was showing.
                            String web = imgPaths.get(index);
                            imgPaths.remove(index);
                            adapter.notifyDataSetChanged();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
        // Returning false leaves the long press unconsumed. onItemClick ignores every position
        // except the last, so no dialog follows.
        return false;
    }

    /**
     * 裁剪后图片的保存位置
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    /**
     * 从图库中选择照片
     */
    public void chooseFromGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 103);
    }


    /**
     * 对图片进行裁剪
     * @param uri
     */

    public void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);
        intent.putExtra("return-data", false);
        // The crop result is written to the fixed imageUri, not returned in the intent. Each crop
        // overwrites the same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 102); //剪切
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent serviceIntent) {
        // This branch handles the photo returned after CameraActivity.toCameraActivity. The path
        // is read with CameraActivity.getImagePath.
        if (requestCode == 17 && resultCode == 18) {
            //选择图片页面返回了图片
            String imgRealPath = CameraActivity.getImagePath(serviceIntent);
            if (!TextUtils.isEmpty(imgRealPath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visa-app.example/mgr/upload";
                okHttpManager.uploadImage(url, imgRealPath, new myDataCallbackListener() {
                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void requestSuccess(String result) {
                        Message msg = new Message();
                        msg.what = 1;
                        // All double quotes are stripped from the upload reply, so a JSON string
                        // body such as "/up/a.jpg" in quotes is stored as /up/a.jpg.
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }
                });
            }
        }else if (requestCode == 103) {
            if (serviceIntent == null) {
                return;
            }
            //选择图片页面返回了图片
            Uri uri = serviceIntent.getData();
            startImageZoom(uri);
        }else if (requestCode == 102) {
            // Returns when no intent comes back or the crop was cancelled, even if a file was already written to imageUri.
            if (serviceIntent == null || resultCode != RESULT_OK) {
                return;
            }
            // The path is read from imageUri, where the crop intent was told to write. The
            // returned intent only serves as the signal that the crop came back.
            String imgRealPath = PicUtils.getRealPathFromUri(this,imageUri);
            if (!TextUtils.isEmpty(imgRealPath)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                String url = "https://www.visa-app.example/mgr/upload";
                okHttpManager.uploadImage(url, imgRealPath, new myDataCallbackListener() {
                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(imgRealPath).delete();
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void requestSuccess(String result) {
                        new File(imgRealPath).delete();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }
                });
            }
        }


    }
}
