/*
 * Settings screen that shows the stored profile, opens other screens from its rows, replaces the
 * avatar and binds an invitation code read by the scanner. For the avatar, chooseType starts the
 * camera or the gallery, and onActivityResult sends either result to startImageZoom for a square
 * crop. The cropped image is then uploaded, and handler code 1 shows the new picture, stores its
 * id and calls saveUserInfo. Network callbacks do not touch views: they post message codes to
 * handler, which shows the outcome. Profile values come from SPUtils in initData and again in
 * onResume.
 */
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;
import com.lormevo.jiuxiaovisa.zxing.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 类：SettingAty
 * 功能：设置界面
 */
public class SettingAty extends BaseAty implements View.OnClickListener,TakepicTypeDialog.TypeListener {

	LinearLayout ll_headview, ll_nickname, ll_bindphone, ll_email, ll_changepwd, ll_invitationcode, ll_feedback, ll_about;
	TextView tv_nickname, tv_phonenum, tv_email;
	ImageView iv_head;
	Button bt_exit;

	/**
	 * The camera writes its photo to this fixed location, and the same URI is then handed to the
	 * crop step.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file

	/**
	 * Request codes that tell the four activity results apart in onActivityResult, so they must
	 * stay distinct.
	 */
	private final int CAMERA_CODE = 1; // 拍照
	private final int GALLERY_CODE = 2; // 访问相册
	private final int CROP_CODE = 3; // 访问相册完成回来后，对图片进行裁剪的常量

	private final int REQUEST_CODE_SCAN = 4;
	private final String DECODED_CONTENT_KEY = "codedContent";

	/**
	 * Progress overlay made visible only when an avatar upload starts. Every handler message hides
	 * it again.
	 */
	View waitView;
	TextView tvTips;

	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingty);
		// The result code 2 is set up front, so the caller receives 2 whichever way the screen
		// closes.
		setResult(2);
		initView();
		initData();
	}


	public void initView() {
		rl_actionbar = findViewById(R.id.settingaty_actionbar);
		initActionbar(1, "设置", -1, this);

		waitView = findViewById(R.id.settingatyProgress);
		waitView.setVisibility(View.GONE);
		tvTips = (TextView) findViewById(R.id.waitTips);
		tvTips.setText("头像上传中...");

		ll_headview = (LinearLayout) findViewById(R.id.settingaty_ll_headview);
		ll_headview.setOnClickListener(this);
		ll_nickname = (LinearLayout) findViewById(R.id.settingaty_ll_nickname);
		ll_nickname.setOnClickListener(this);
		ll_bindphone = (LinearLayout) findViewById(R.id.settingaty_ll_bindphonenum);
		ll_bindphone.setOnClickListener(this);
		ll_email = (LinearLayout) findViewById(R.id.settingaty_ll_email);
		ll_email.setOnClickListener(this);
		ll_changepwd = (LinearLayout) findViewById(R.id.settingaty_ll_changepwd);
		ll_changepwd.setOnClickListener(this);
		ll_invitationcode = (LinearLayout) findViewById(R.id.settingaty_ll_invitation_code);
		ll_invitationcode.setOnClickListener(this);
		ll_feedback = (LinearLayout) findViewById(R.id.settingaty_ll_feedback);
		ll_feedback.setOnClickListener(this);
		ll_about = (LinearLayout) findViewById(R.id.settingaty_ll_about);
		ll_about.setOnClickListener(this);

		iv_head = (ImageView) findViewById(R.id.settingaty_iv_headiv);
		tv_nickname = (TextView) findViewById(R.id.settingaty_tv_nickname);
		tv_phonenum = (TextView) findViewById(R.id.settingaty_tv_bindphone);
		tv_email = (TextView) findViewById(R.id.settingaty_tv_bindemail);

		bt_exit = (Button) findViewById(R.id.settingaty_bt_exit);
		bt_exit.setOnClickListener(this);
	}

	public void initData(){
		//头像来源
		String url = SPUtils.getStringdata("userHeadImg", "");
		// Values not starting with "http" are picture ids stored after an upload (see handler code
		// 1) and are loaded through the server's image endpoint. Full URLs are loaded as they are.
		if (!url.startsWith("http")){
			Glide.with(this).load("https://www.visaservice.example/kaptcha/img?pictureId="+url).into(iv_head);
		}else {
			Glide.with(this).load(url).into(iv_head);
		}
		tv_nickname.setText(SPUtils.getStringdata("nickName", ""));

		String phonenum = SPUtils.getStringdata("userPhone", "");
		if (!TextUtils.isEmpty(phonenum)){
			// Keeps the first 3 characters and everything from index 7, so "12345678901" shows as
			// "123****8901".
			phonenum=phonenum.substring(0,3)+"****"+phonenum.substring(7);
		}
		tv_phonenum.setText(phonenum);
		String email = SPUtils.getStringdata("userEmail", "");
		if (!TextUtils.isEmpty(email)) {
			email=email.length()<7?email:email.substring(0,3)+"****"+email.substring(7);
		}else {
			email="暂未设置";
		}
		tv_email.setText(email);
	}


	@Override
	public void onClick(View v) {
		// One Intent per click is shared by the rows that open plain screens. The scan row
		// replaces it because it starts its screen for a result.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.settingaty_ll_headview:
				new TakepicTypeDialog(this,this).show();
				break;

			case R.id.settingaty_ll_nickname:
				intent.setClass(this, ChangeNickAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_ll_bindphonenum:
				intent.setClass(this, BindInvitationCodeAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_ll_email:
				intent.setClass(this, ChangeEmailAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_ll_changepwd:
				intent.setClass(this, ChangePwdByoldpwdAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_ll_invitation_code:
				intent=new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SCAN);
				break;

			case R.id.settingaty_ll_feedback:
				intent.setClass(this, FeedBackAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_ll_about:
				intent.setClass(this, AboutAty.class);
				startActivity(intent);
				break;

			case R.id.settingaty_bt_exit:
				// Logout is offered only when the stored login flag is true. Otherwise a toast
				// says the user is not logged in.
				if (SPUtils.getBooleandata("isLogin",false)){
					new AlertDialog.Builder(this).setMessage("确定退出当前账号？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							// The push alias that is removed is the first 8 characters of the
							// stored push sign, parsed as an int.
							JPushInterface.deleteAlias(getApplicationContext(), Integer.parseInt(SPUtils.getStringdata("pushSign","0000000000").substring(0,8)));
							SPUtils.clearLoginInfo();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();


				}else {
					Toast.makeText(this,"您还没有登录！",Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Nickname and email are re-read each time the screen returns to the front, so values stored
	 * while another screen was open appear. Here the nickname falls back to the login/register
	 * text instead of an empty string.
	 */
	@Override
	protected void onResume() {
		//当onResume()方法执行时，则动态设置满足条件的布局
		String nickName = SPUtils.getStringdata("nickName", "登录/注册");
		tv_nickname.setText(nickName);

		String email = SPUtils.getStringdata("userEmail", "");
		if (!TextUtils.isEmpty(email)) {
			email=email.length()<7?email:email.substring(0,3)+"****"+email.substring(7);
		}else {
			email="暂未设置";
		}
		tv_email.setText(email);

		super.onResume();
	}

	@Override
	public void chooseType(int type) {
		//判断sdcard卡是否存在
		String state = Environment.getExternalStorageState();

		// Storage state is read once and checked for both choices. Types other than 0 and 1 do
		// nothing.
		switch (type) {
			case 0: //从相册选择
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					chooseFromGallery();
				} else {
					Toast.makeText(SettingAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1: //拍照
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					chooseFromCamera();
				} else {
					Toast.makeText(SettingAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	//拍照获取图片
	public void chooseFromCamera() {
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write the full photo to imageUri, where the crop step reads it.
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent1, CAMERA_CODE);
	}

	//访问相册获取图片
	public void chooseFromGallery() {
		Intent intent2 = new Intent(Intent.ACTION_PICK);
		intent2.setType("image/*");
		startActivityForResult(intent2, GALLERY_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//裁剪图片部分调用系统的，不是自己写的裁剪界面。
		switch (requestCode) {
			case CAMERA_CODE:
				// Result code 0 is the cancel code. Any other result sends the fixed camera URI on
				// to cropping.
				if (resultCode == 0) {
					Toast.makeText(SettingAty.this, "取消拍照", Toast.LENGTH_SHORT).show();
				} else if (imageUri != null) {
					startImageZoom(imageUri);//裁剪
				}
				break;
			case GALLERY_CODE:
				// A null intent means nothing came back, so the flow stops without a message.
				if (data == null) {//有可能选择了照片或者选择整存了数据
					return;
				} else {
					startImageZoom(data.getData());
				}
				break;
			case CROP_CODE:
				if (data == null) {//有可能选择了照片或者选择整存了数据
					return;
				} else {//裁剪处理
					// The cropped image's URI comes from the result intent, and PicUtils turns it
					// into a file path for the upload.
					Uri imageUri = data.getData();

					String picPath = PicUtils.getRealPathFromUri(this, imageUri);

					waitView.setVisibility(View.VISIBLE);

					okHttpManager.uploadImage("https://www.visaservice.example/mgr/upload", picPath, new myDataCallbackListener() {
						@Override
						public void requestSuccess(String result) {
							// Quotes are stripped from the response so the bare picture id can be
							// stored and put into image URLs.
							String s = result.replaceAll("\"", "");
							Message msg = new Message();
							msg.what = 1;
							msg.obj = s;
							// Goes through handler so that view updates run on the thread that
							// created it.
							handler.sendMessage(msg);
						}

						@Override
						public void requestFailure(Request request, Exception e) {
							handler.sendEmptyMessage(2);
						}
					});


				}

				break;
			case REQUEST_CODE_SCAN:
				switch (resultCode) {
					case RESULT_OK:
						if (data != null) {
							String result = data.getStringExtra(DECODED_CONTENT_KEY);
							bindChannelCode(result);
							Log.e("绑定的渠道：",result);
						}
						break;
				}
				break;
		}
	}

	public void startImageZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 image scaled to 200 by 200 pixels. Because
		// return-data is false, the result is read as a URI under CROP_CODE.
		Intent intent3 = new Intent("com.android.camera.action.CROP");
		intent3.setDataAndType(uri, "image/*");
		intent3.putExtra("crop", true);//可以裁剪
		// aspectX aspectY 是宽高的比例
		intent3.putExtra("aspectX", 1);
		intent3.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent3.putExtra("outputX", 200);
		intent3.putExtra("outputY", 200);
		intent3.putExtra("return-data", false);//不返回数据
		startActivityForResult(intent3, CROP_CODE);
	}

	/**
	 * Adds the stored user id (default "0") to the given fields and posts them to the user-update
	 * endpoint. A parsed result code of 1 posts message 3. Any other result, or a network failure,
	 * posts 2.
	 */
	public void saveUserInfo(Map<String, String> params) {
		params.put("id", SPUtils.getStringdata("uId", "0"));
		okHttpManager.postAsynBackString("https://www.visaservice.example/app/updateUserinfoById", params, new myDataCallbackListener() {
			@Override
			public void requestSuccess(String result) {
				ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
				if (enity != null && enity.getResultCode() == 1) {//保存成功
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void requestFailure(Request request, Exception e) {
				handler.sendEmptyMessage(2);
			}
		});
	}


	/**
	 * 绑定渠道邀请码
	 *
	 * @param code
	 *            邀请码
	 */
	public void bindChannelCode(String code) {
		// Sends the same update request as saveUserInfo but with agencyCode, and reports through
		// codes 4 and 5 so the user sees verification toasts instead of save toasts.
		Map<String, String> params = new HashMap<>();
		params.put("agencyCode", code);
		params.put("id", SPUtils.getStringdata("uId", "0"));
		okHttpManager.postAsynBackString("https://www.visaservice.example/app/updateUserinfoById", params, new myDataCallbackListener() {
			@Override
			public void requestSuccess(String result) {
				ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
				if (enity != null && enity.getResultCode() == 1) {//保存成功
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			}

			@Override
			public void requestFailure(Request request, Exception e) {
				handler.sendEmptyMessage(5);
			}
		});
	}


	/**
	 * Message codes: 1 means the upload finished with the picture id in obj, 2 a failure, 3 a
	 * successful save, 4 and 5 a code binding that succeeded or failed. It is created with the
	 * activity, so it runs on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			waitView.setVisibility(View.GONE);
			switch (msg.what) {
				case 1://上传头像成功
					String obj = (String) msg.obj;
					Glide.with(SettingAty.this).load("https://www.visaservice.example/kaptcha/img?pictureId="+obj).into(iv_head);
					// The bare id is stored, which is why initData prefixes values that do not
					// start with "http" with the image endpoint. The id is then saved to the
					// server, whose result comes back as code 3 or 2.
					SPUtils.saveStringdata("userHeadImg", obj);

					Map<String, String> params = new HashMap<>();
					params.put("headImg", obj);
					saveUserInfo(params);
					break;

				case 2:
					Toast.makeText(SettingAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(SettingAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(SettingAty.this, "验证成功！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(SettingAty.this, "验证失败！", Toast.LENGTH_SHORT).show();
					break;
			}

		}
	};

}
