package com.lormevo.jiuxiaovisa.mainview;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.PicGrideViewAdapter1;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.OrderEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 发布评价界面
 */
public class EvaluateActivity extends BaseAty implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RatingBar.OnRatingBarChangeListener,TakepicTypeDialog.TypeListener, View.OnClickListener {

    EditText etEvaluate;
    RelativeLayout rlEdittext;
    GridView imageGridview;
    View waitView;
    TextView tvTips;
    ImageView ivGuoqi;
    TextView tvOrderName;

    RatingBar ratingBarService;
    RatingBar ratingBarSpeed;
    RatingBar ratingBarLogistics;
    Button btSubmit;

    /**
     * Local paths of the chosen photos, in grid order. The grid adapter reads this same list, so
     * every change must be followed by notifyDataSetChanged. Only 9 entries can be added through
     * the add cell.
     */
    List<String> imgPaths = new ArrayList<>();
    PicGrideViewAdapter1 adapter;
    private final int CAMERA_CODE = 1;
    private final int GALLERY_CODE = 2;
    /**
     * This is built once when the class loads and only sets the initial Uri. Each camera capture
     * gets a new file name and Uri.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/" + System.currentTimeMillis() + ".jpg";
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    OrderEnity order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // The views below read this order, so the activity is started with an "order" extra
        // holding an OrderEnity.
        order = (OrderEnity) getIntent().getSerializableExtra("order");
        if(savedInstanceState!=null) imageUri = savedInstanceState.getParcelable("imageUri");
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri",imageUri);
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.evaluateAtyActionbar);
        initActionbar(1, "发表评价", -1, this);

        waitView = findViewById(R.id.evaluateAtyProgress);
        waitView.setVisibility(View.GONE);
        // 拦截等待层的点击，防止穿透到下层控件
        waitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);
        tvTips.setText("照片上传中...");

        btSubmit = (Button) findViewById(R.id.evaluateAtyBtSubmit);
        btSubmit.setOnClickListener(this);

        ivGuoqi = (ImageView) findViewById(R.id.evaluateAtyIvGuoQi);
        Glide.with(this).load("https://www.visa-service.example/kaptcha/img?pictureId=" + order.getCountryBanner()).into(ivGuoqi);
        tvOrderName = (TextView) findViewById(R.id.evaluateAtyOrderName);
        tvOrderName.setText(order.getOrderName());

        imageGridview = (GridView) findViewById(R.id.evaluateAtyGvimg);
        etEvaluate = (EditText) findViewById(R.id.evaluateAtyEtInfo);
        rlEdittext = (RelativeLayout) findViewById(R.id.evaluateAtyRLInfo);

        // All three ratings start at 5 stars. Whatever the bars show at submit time is what gets
        // sent.
        ratingBarService = (RatingBar) findViewById(R.id.evaluateAtyRBimg1);
        ratingBarService.setOnRatingBarChangeListener(this);
        ratingBarService.setRating(5);
        ratingBarSpeed = (RatingBar) findViewById(R.id.evaluateAtyRBimg2);
        ratingBarSpeed.setRating(5);
        ratingBarSpeed.setOnRatingBarChangeListener(this);
        ratingBarLogistics = (RatingBar) findViewById(R.id.evaluateAtyRBimg3);
        ratingBarLogistics.setRating(5);
        ratingBarLogistics.setOnRatingBarChangeListener(this);

        adapter = new PicGrideViewAdapter1(this, imgPaths);
        imageGridview.setAdapter(adapter);
        imageGridview.setOnItemClickListener(this);
        imageGridview.setOnItemLongClickListener(this);
    }

    /**
     * GridView的Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last adapter item is taken as the add-photo cell. Taps on photo cells do nothing.
        if (position == adapter.getCount() - 1) {
            // This caps the list at 9 photos; any further attempt only shows a toast.
            if (imgPaths.size() < 9) {
                new TakepicTypeDialog(EvaluateActivity.this, EvaluateActivity.this).show();
            } else {
                Toast.makeText(EvaluateActivity.this, "最多选取9张照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The add cell can't be deleted. A photo cell's position is used directly as its index in
        // imgPaths.
        if(position != adapter.getCount() - 1){
            new AlertDialog.Builder(this).setTitle("确定要删除此张照片？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    imgPaths.remove(position);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }).show();
        }
        // Returning true consumes the long press so the tap handler doesn't also fire.
        return true;
    }

    @Override
    public void chooseType(int type) {
        // Type 0 opens the gallery, 1 the camera, and any other value does nothing. Both need
        // mounted external storage.
        String state = Environment.getExternalStorageState();
        switch (type) {
            case 0:
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    chooseFromGallery();
                } else {
                    Toast.makeText(EvaluateActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    chooseFromCamera();
                } else {
                    Toast.makeText(EvaluateActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void chooseFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,GALLERY_CODE);
    }

    public void chooseFromCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = Uri.parse("file:///sdcard/" + System.currentTimeMillis() + ".jpg");
        // The camera writes the full-size photo to imageUri, so the stored path is read from
        // imageUri rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent,CAMERA_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CAMERA_CODE:
                // 0 is RESULT_CANCELED. Any other code is treated as a taken photo.
                if(resultCode == 0){
                    Toast.makeText(this,"取消拍照",Toast.LENGTH_SHORT).show();
                }else{
                    if(imageUri != null){
                        String path = imageUri.getPath();
                        imgPaths.add(path);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case GALLERY_CODE:
                // A null intent means the picker was backed out of, and nothing is added.
                if(data == null){
                    return;
                }
                Uri uri = data.getData();
                String path = PicUtils.getRealPathFromUri(this, uri);
                imgPaths.add(path);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.evaluateAtyBtSubmit:
                if(checkData()){
                    // With photos, the upload runs first and the comment is posted from the
                    // handler once the upload answers. Without photos, commentImgs is sent empty.
                    if(imgPaths.size() != 0){
                        submitPicData(imgPaths);
                    }else{
                        submitData("");
                    }
                }
                break;
        }
    }

    /**
     * This handler is created on the main thread, so network callbacks pass through it before
     * touching views. The wait view stays up from the start of the upload until message 2, 3 or 4
     * arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://图片上传成功
                    tvTips.setText("提交评价...");
                    String path = (String) msg.obj;
                    submitData(path);
                    break;
                case 2://图片上传失败
                    waitView.setVisibility(View.GONE);
                    Toast.makeText(EvaluateActivity.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://提交评价成功！
                    waitView.setVisibility(View.GONE);
                    Toast.makeText(EvaluateActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 4://提交评价失败！
                    waitView.setVisibility(View.GONE);
                    Toast.makeText(EvaluateActivity.this, "评价失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void submitPicData(List<String> imgPaths) {
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.uploadImages("https://www.visa-service.example/mgr/upload", imgPaths, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                // Every double quote is stripped from the body: a body of "a.jpg" in quotes
                // becomes a.jpg, which is then sent as commentImgs.
                result = result.replaceAll("\"", "");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 提交评价
     * @param picpath 上传后的图片路径
     */
    public void submitData(String picpath) {
        String info = etEvaluate.getText().toString();
        // Ratings go out as float text, e.g. 5 stars becomes "5.0".
        String level1 = ratingBarService.getRating() + "";
        String level2 = ratingBarSpeed.getRating() + "";
        String level3 = ratingBarLogistics.getRating() + "";

        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("orderId", order.getOrderId() + "");
        urlParams.put("goodsId", order.getGoodsId() + "");
        // Falls back to "0" when no user id is stored.
        urlParams.put("userId", SPUtils.getStringdata("uId", "0"));
        urlParams.put("commentInfo", info);
        urlParams.put("commentImgs", picpath);
        urlParams.put("serviceLevel", level1);
        urlParams.put("speedLevel", level2);
        urlParams.put("logisticsLevel", level3);
        okHttpManager.postAsynBackString("https://www.visa-service.example/goods/creatGoodsComment", urlParams, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                // Only result code 1 counts as a posted comment and closes the screen.
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                handler.sendEmptyMessage(resultEnity != null && resultEnity.getResultCode() == 1 ? 3 : 4);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    public boolean checkData() {
        String evaluate = etEvaluate.getText().toString();
        // Only the text is required; ratings and photos may be left as they are.
        if (TextUtils.isEmpty(evaluate)) {
            Toast.makeText(EvaluateActivity.this, "请输入您的评价内容！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    }
}
