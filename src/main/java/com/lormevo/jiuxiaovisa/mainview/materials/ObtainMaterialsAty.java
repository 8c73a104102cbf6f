/*
 * Runs a screen that collects a visa applicant's materials. It has one tab of collapsible fill-in
 * forms and one tab of rows that open separate upload screens. Every server call goes through
 * okHttpManager, and each callback only builds a Message and posts it to the shared handler, which
 * then updates the views. The network code and the view code therefore meet only through the
 * message codes 1 to 7. initViewNet fetches a map of completion flags that decides which upload
 * rows appear and how each status label reads. Opening a section fetches and fills its form; a
 * successful save collapses every section and runs the status fetch again.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantBaseInfoEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.BackdropsEnity;
import com.lormevo.jiuxiaovisa.bean.OtherSpecialInfoEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.tools.MyDataFormat;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.PinYinUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ObtainMaterialsAty extends BaseAty implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Read from the "from" extra in onCreate, defaulting to 1. When it is 1, initFillinView hides
     * the background and other-information headers with their dividers, so those two forms cannot
     * be opened.
     */
    int from;
    //全局的类
    ApplicantEnity applicant;
    //视图布局
    View waitView;
    /**
     * Label inside waitView. The save methods set it to a saving message, and the handler resets
     * it to the loading text whenever it hides waitView, so the next fetch shows the loading
     * wording again.
     */
    TextView tvTips;
    /**
     * Switches between the fill-in and upload tabs. The listener set in initView changes which
     * container is visible and restyles both buttons.
     */
    RadioGroup radioGroup;
    RadioButton rb_fillin, rb_upload;
    /**
     * Containers of the two tabs. After any tab change exactly one of them is visible; neither is
     * reloaded by the switch.
     */
    View view_fillin, view_upload;

    //填写信息相关视图
    LinearLayout fillin_ll_baseinfo, fillin_ll_passport, fillin_ll_homeinfo, fillin_ll_backdrop, fillin_ll_travelinfo, fillin_ll_otherinfo;
    View fillin_baseinfo, fillin_passport, fillin_familyandjob, fillin_travel, view_fillinback, view_fillinother;
    TextView fillin_tv_baseinfo, fillin_tv_passport, fillin_tv_homeinfo, fillin_tv_backdrop, fillin_tv_travelinfo, fillin_tv_otherinfo;
    ImageView fillin_iv_baseinfo, fillin_iv_passport, fillin_iv_homeinfo, fillin_iv_backdrop, fillin_iv_travelinfo, fillin_iv_otherinfo;
    //基本信息相关
    EditText baseinfo_et_surnameP, baseinfo_et_surname, baseinfo_et_firstnameP, baseinfo_et_firstname, baseinfo_et_beforenameP, baseinfo_et_beforename;
    EditText baseinfo_et_idcardnum, baseinfo_et_nationality;
    TextView baseinfo_tv_birthday, baseinfo_tv_birthplace;
    Button btBaseInfoSave;
    //护照信息
    EditText passport_et_number, passport_et_office;
    TextView passport_tv_address, passport_tv_firsttime, passport_tv_validitytime;
    Button btPassportSave;
    //选择框
    Spinner passporttype_spinner, sex_spinner, marrystate_spinner, travelinfo_sp_aim;
    //家庭与工作信息
    TextView familyinfo_tv_address1, familyinfo_tv_address2, familyinfo_tv_address3;
    EditText familyinfo_et_detailsaddress1, familyinfo_et_detailsaddress2, familyinfo_et_detailsaddress3;
    EditText familyinfo_et_phone1, familyinfo_et_phone2, familyinfo_et_phone3;
    EditText familyinfo_et_companyname, familyinfo_et_jobname;
    EditText familyinfo_et_sosname;
    Button btFamilyinfoSave;
    //行程信息
    TextView travelinfo_tv_leavetime, travelinfo_tv_entertime, travelinfo_tv_staytime;
    Button btTravelinfoSave;
    //签名
    Button bt_signature;
    //背景信息与其它特殊信息
    LinearLayout fillin_backdrop;
    LinearLayout fillin_otherinfo;

    //上传信息相关视图
    LinearLayout upload_ll_photo, upload_ll_passport, upload_ll_idcard, upload_ll_hukouben, upload_ll_marrycard, upload_ll_assets, upload_ll_itinerary, upload_ll_other;
    LinearLayout upload_ll_mainpassport, upload_ll_retirecard, upload_ll_studentcard, upload_ll_birthcard, upload_ll_relationcertify;
    TextView upload_tv_photo, upload_tv_passport, upload_tv_idcard, upload_tv_hukouben, upload_tv_marrycard, upload_tv_assets, upload_tv_itinerary, upload_tv_other;
    TextView upload_tv_mainpassport, upload_tv_retirecard, upload_tv_studentcard, upload_tv_birthcard, upload_tv_relationcertify;

    //进入、离开时间
    Long entertime = 0L, leavetime = 0L;
    //行程表的ID
    int vId;

    /**
     * Receives every result from the network callbacks and is the only place those results reach
     * the views. It is created with the no-argument constructor during field initialisation, so it
     * is bound to the looper of the thread that constructs the activity. Codes: 1 save succeeded,
     * 2 save failed, 3 form data with arg1 naming the section, 4 fetch failed, 5 status map, 6
     * background items, 7 other-info items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hiding the overlay before the switch means any reply, including a failure, ends the
            // wait that the request started.
            waitView.setVisibility(View.GONE);
            tvTips.setText("加载中..");
            switch (msg.what) {
                case 1:
                    Toast.makeText(ObtainMaterialsAty.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    // After a successful save, all sections are collapsed and the status map is
                    // fetched again, so the completion labels show what was just stored.
                    changeVisible(false, false, false, false, false, false);
                    initViewNet();
                    break;
                case 2:
                    Toast.makeText(ObtainMaterialsAty.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // arg1 carries the MyFlag that was passed to QueryFillinData, so the values 1
                    // to 4 select the base, passport, home-and-work and travel setters. Any other
                    // arg1 is dropped without updating anything.
                    if (msg.arg1 == 1) {
                        setBaseInfoData((ApplicantBaseInfoEnity) msg.obj);
                    } else if (msg.arg1 == 2) {
                        setPassportInfoData((ApplicantBaseInfoEnity) msg.obj);
                    } else if (msg.arg1 == 3) {
                        setFamilyInfoData((ApplicantBaseInfoEnity) msg.obj);
                    } else if (msg.arg1 == 4) {
                        setTravelInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }
                    break;
                // A failed fetch only shows a toast. The forms and labels keep whatever they
                // showed before the request.
                case 4:
                    Toast.makeText(ObtainMaterialsAty.this, "数据同步失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // The unchecked casts depend on who sends each code. Only initViewNet posts
                    // code 5, with a Map<String,Integer>. Only QuerySpecialFillinData posts 6,
                    // with backdrop items, and 7, with other-info items.
                    Map<String, Integer> map = (Map<String, Integer>) msg.obj;
                    setViewVisiable(map);
                    break;
                case 6:
                    List<BackdropsEnity> backdrops = (List<BackdropsEnity>) msg.obj;
                    initFillinBackdropView(backdrops);
                    break;
                case 7:
                    List<OtherSpecialInfoEnity> specials = (List<OtherSpecialInfoEnity>) msg.obj;
                    initFillinOtherInfoView(specials);
                    break;
            }
        }
    };

    /**
     * Each flag is true while its section is collapsed: flag1 base info, flag2 passport, flag3
     * home and work, flag4 background, flag5 travel, flag6 other info. changeVisible sets every
     * flag to the opposite of the visibility it applies. onClick reads the flags to decide whether
     * a header tap opens and fetches its section or closes every section.
     */
    boolean flag1 = true, flag2 = true, flag3 = true, flag4 = true, flag5 = true, flag6 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the window size fixed and shifts the content so that the focused field
        // stays above the soft keyboard while the long forms are being edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_obtain_materials_aty);

        Intent intent = getIntent();
        // The "applicant" extra is required. Its name goes to the action bar, and its applicant
        // id, goods id, cId and sikId are read by every request and by every screen launched from
        // here.
        applicant = (ApplicantEnity) intent.getSerializableExtra("applicant");
        from = intent.getIntExtra("from", 1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the completion labels refresh
        // after the user comes back from an upload or signature screen. On first start, initView
        // has already sent the same request just before this.
        initViewNet();
    }


    public void initView() {
        rl_actionbar = findViewById(R.id.obtainmaterials_actionbar);
        // rl_actionbar is an inherited field and must be assigned before the inherited
        // initActionbar is called with the applicant's name.
        initActionbar(1, applicant.getApplicantName(), -1, this);
        radioGroup = (RadioGroup) findViewById(R.id.obtainmaterials_radiogroup);
        rb_fillin = (RadioButton) findViewById(R.id.obtainmaterials_rb_fillin);
        rb_upload = (RadioButton) findViewById(R.id.obtainmaterials_rb_upload);
        waitView = (View) findViewById(R.id.obtainmaterials_progress);
        // The wait overlay starts hidden and is shown by each request method until the handler
        // receives a reply.
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        //填写信息相关
        initFillinView();
        //上传信息相关
        initUploadView();

        // Switching tabs only toggles which container is visible. The selected button is
        // recoloured #fc430a and the other black; no data is fetched.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.obtainmaterials_rb_fillin:
                        view_upload.setVisibility(View.GONE);
                        view_fillin.setVisibility(View.VISIBLE);
                        rb_fillin.setBackgroundResource(R.drawable.checkbtbg_s);
                        rb_fillin.setTextColor(Color.parseColor("#fc430a"));
                        rb_upload.setBackgroundResource(R.drawable.checkbtbg_n);
                        rb_upload.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.obtainmaterials_rb_upload:
                        view_fillin.setVisibility(View.GONE);
                        view_upload.setVisibility(View.VISIBLE);
                        rb_upload.setBackgroundResource(R.drawable.checkbtbg_s);
                        rb_upload.setTextColor(Color.parseColor("#fc430a"));
                        rb_fillin.setBackgroundResource(R.drawable.checkbtbg_n);
                        rb_fillin.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }
        });
        // Called last, after initFillinView and initUploadView, because the status reply writes to
        // rows and labels that those two methods look up.
        initViewNet();
    }

    /**
     * 初始化填写信息相关的视图
     * 申请人基本信息、护照信息、家庭与工作信息、行程信息
     */
    public void initFillinView() {
        // Looks up each section header, registers this activity as its click listener and calls
        // the builder for its form. Every header, label and arrow found here must exist before
        // changeVisible or setViewVisiable runs, since both write to them directly.
        view_fillin = (View) findViewById(R.id.obtainmaterials_ll_fillin);
        //普通的表单(基本信息、护照信息、家庭与工作信息、行程信息)
        //分别初始化
        fillin_ll_baseinfo = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_baseinfo);
        fillin_ll_baseinfo.setOnClickListener(this);
        initFillinBaseinfoView();
        fillin_ll_passport = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_passport);
        fillin_ll_passport.setOnClickListener(this);
        initFillinPassportView();
        fillin_ll_homeinfo = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_homeinfo);
        fillin_ll_homeinfo.setOnClickListener(this);
        initFillinFamilyAndJobView();
        fillin_ll_backdrop = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_backdrop);
        view_fillinback = (View) view_fillin.findViewById(R.id.view_fillin_backdrop);
        fillin_ll_backdrop.setOnClickListener(this);
        // The background and other-info bodies start as empty containers. Their rows are built
        // later from server data by initFillinBackdropView and initFillinOtherInfoView.
        fillin_backdrop = (LinearLayout) view_fillin.findViewById(R.id.sub_fillin_backdrop);
        // With from equal to 1, only the header and divider are hidden. The body container is
        // still looked up, so changeVisible can set its visibility like the others.
        if (from == 1) {
            fillin_ll_backdrop.setVisibility(View.GONE);
            view_fillinback.setVisibility(View.GONE);
        }
        fillin_ll_travelinfo = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_travelinfo);
        fillin_ll_travelinfo.setOnClickListener(this);
        initFillinTravelView();
        fillin_ll_otherinfo = (LinearLayout) view_fillin.findViewById(R.id.ll_fillin_otherinfo);
        view_fillinother = (View) view_fillin.findViewById(R.id.view_fillin_otherinfo);
        fillin_ll_otherinfo.setOnClickListener(this);
        fillin_otherinfo = (LinearLayout) view_fillin.findViewById(R.id.sub_fillin_otherinfo);
        if (from == 1) {
            fillin_ll_otherinfo.setVisibility(View.GONE);
            view_fillinother.setVisibility(View.GONE);
        }
        fillin_tv_baseinfo = (TextView) view_fillin.findViewById(R.id.tv_fillin_baseinfo);
        fillin_tv_passport = (TextView) view_fillin.findViewById(R.id.tv_fillin_passport);
        fillin_tv_homeinfo = (TextView) view_fillin.findViewById(R.id.tv_fillin_homeinfo);
        fillin_tv_backdrop = (TextView) view_fillin.findViewById(R.id.tv_fillin_backdrop);
        fillin_tv_travelinfo = (TextView) view_fillin.findViewById(R.id.tv_fillin_travelinfo);
        fillin_tv_otherinfo = (TextView) view_fillin.findViewById(R.id.tv_fillin_otherinfo);
        fillin_iv_baseinfo = (ImageView) view_fillin.findViewById(R.id.iv_fillin_baseinfo);
        fillin_iv_passport = (ImageView) view_fillin.findViewById(R.id.iv_fillin_passport);
        fillin_iv_homeinfo = (ImageView) view_fillin.findViewById(R.id.iv_fillin_homeinfo);
        fillin_iv_backdrop = (ImageView) view_fillin.findViewById(R.id.iv_fillin_backdrop);
        fillin_iv_travelinfo = (ImageView) view_fillin.findViewById(R.id.iv_fillin_travelinfo);
        fillin_iv_otherinfo = (ImageView) view_fillin.findViewById(R.id.iv_fillin_otherinfo);
        // The signature button lives in the fill-in tab. Its label and colour are set from the
        // P113 entry of the status map.
        bt_signature = (Button) view_fillin.findViewById(R.id.fillin_bt_signature);
        bt_signature.setOnClickListener(this);
    }

    /**
     * 初始化上传材料相关的视图
     */
    public void initUploadView() {
        // Every upload row starts hidden and becomes visible only when the status map from
        // initViewNet contains its key, so the reply decides which documents are offered. Each row
        // opens its own screen and passes the applicant id, people type and goods id as the extras
        // aId, type and goodsId.
        view_upload = (View) findViewById(R.id.obtainmaterials_ll_upload);
        //普通的表单
        upload_tv_photo = (TextView) view_upload.findViewById(R.id.tv_upload_photo);
        upload_tv_passport = (TextView) view_upload.findViewById(R.id.tv_upload_passport);
        upload_tv_idcard = (TextView) view_upload.findViewById(R.id.tv_upload_idcard);
        upload_tv_hukouben = (TextView) view_upload.findViewById(R.id.tv_upload_hukouben);
        upload_tv_marrycard = (TextView) view_upload.findViewById(R.id.tv_upload_marrycard);
        upload_tv_assets = (TextView) view_upload.findViewById(R.id.tv_upload_assets);
        upload_tv_itinerary = (TextView) view_upload.findViewById(R.id.tv_upload_itinerary);
        upload_tv_other = (TextView) view_upload.findViewById(R.id.tv_upload_other);
        upload_tv_mainpassport = (TextView) view_upload.findViewById(R.id.tv_upload_mainpassport);
        upload_tv_retirecard = (TextView) view_upload.findViewById(R.id.tv_upload_retirecard);
        upload_tv_studentcard = (TextView) view_upload.findViewById(R.id.tv_upload_studentcard);
        upload_tv_birthcard = (TextView) view_upload.findViewById(R.id.tv_upload_birthcard);
        upload_tv_relationcertify = (TextView) view_upload.findViewById(R.id.tv_upload_relationcertify);
        //绑定点击事件
        upload_ll_photo = (LinearLayout) view_upload.findViewById(R.id.ll_upload_photo);
        // Stays hidden until setViewVisiable finds key P100 in the status map.
        upload_ll_photo.setVisibility(View.GONE);
        upload_ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any change made on the launched screen is picked up here only when this activity
                // resumes, because onResume runs initViewNet again.
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetHeadPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_passport = (LinearLayout) view_upload.findViewById(R.id.ll_upload_passport);
        upload_ll_passport.setVisibility(View.GONE);
        upload_ll_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This row and the P104 row both open GetPassportPicAty. The "passport" extra, 1
                // here and 2 there, is the only value that distinguishes the two launches.
                intent.putExtra("passport", 1);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_idcard = (LinearLayout) view_upload.findViewById(R.id.ll_upload_idcard);
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetIdcardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_hukouben = (LinearLayout) view_upload.findViewById(R.id.ll_upload_hukouben);
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetHouseholdBookPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_marrycard = (LinearLayout) view_upload.findViewById(R.id.ll_upload_marrycard);
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetMarryCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_assets = (LinearLayout) view_upload.findViewById(R.id.ll_upload_assets);
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetAssetsPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_itinerary = (LinearLayout) view_upload.findViewById(R.id.ll_upload_itinerary);
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetItineraryAty.class);
                startActivity(intent);
            }
        });
        upload_ll_other = (LinearLayout) view_upload.findViewById(R.id.ll_upload_other);
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetAdditionalDataAty.class);
                startActivity(intent);
            }
        });
        upload_ll_mainpassport = (LinearLayout) view_upload.findViewById(R.id.ll_upload_mainpassport);
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Passes 2, where the ordinary passport row passes 1 to the same screen.
                intent.putExtra("passport", 2);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_retirecard = (LinearLayout) view_upload.findViewById(R.id.ll_upload_retirecard);
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetRetireCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_studentcard = (LinearLayout) view_upload.findViewById(R.id.ll_upload_studentcard);
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetStudentCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_birthcard = (LinearLayout) view_upload.findViewById(R.id.ll_upload_birthcard);
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetBirthCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_relationcertify = (LinearLayout) view_upload.findViewById(R.id.ll_upload_relationcertify);
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(ObtainMaterialsAty.this, GetRelationCertifyAty.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 根据请求返回数据设置 填写及上传 状体(已完成、未完成)
     *
     * @param map
     */
    public void setViewVisiable(Map<String, Integer> map) {
        // Each key in the map drives one row or label. P100 to P113 drive the upload rows and the
        // signature button, and P200 to P205 drive the fill-in status labels. A value of 1 gives
        // the done wording in #449cff; any other value gives the not-done wording in #fc430a. Keys
        // without a case are ignored. Rows whose keys are absent keep their current visibility,
        // which is hidden on first load.
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String i = iterator.next();
            switch (i) {
                case "P100":
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    // The comparison unboxes the Integer that Gson produced. For example, a value
                    // of 0 shows 未完成 in #fc430a, and a value of 1 shows 已完成 in #449cff.
                    upload_tv_photo.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_photo.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P101":
                    upload_ll_passport.setVisibility(View.VISIBLE);
                    upload_tv_passport.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_passport.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P102":
                    upload_ll_hukouben.setVisibility(View.VISIBLE);
                    upload_tv_hukouben.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_hukouben.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P103":
                    upload_ll_idcard.setVisibility(View.VISIBLE);
                    upload_tv_idcard.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_idcard.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P104":
                    upload_ll_mainpassport.setVisibility(View.VISIBLE);
                    upload_tv_mainpassport.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_mainpassport.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P105":
                    upload_ll_marrycard.setVisibility(View.VISIBLE);
                    upload_tv_marrycard.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_marrycard.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P106":
                    upload_ll_retirecard.setVisibility(View.VISIBLE);
                    upload_tv_retirecard.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_retirecard.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P107":
                    upload_ll_studentcard.setVisibility(View.VISIBLE);
                    upload_tv_studentcard.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_studentcard.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P108":
                    upload_ll_birthcard.setVisibility(View.VISIBLE);
                    upload_tv_birthcard.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_birthcard.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P109":
                    upload_ll_assets.setVisibility(View.VISIBLE);
                    upload_tv_assets.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_assets.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P110":
                    upload_ll_itinerary.setVisibility(View.VISIBLE);
                    upload_tv_itinerary.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    upload_tv_itinerary.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P111 and P112 use 已添加 and 未添加 instead of the done and not-done wording, but
                // follow the same colour rule.
                case "P111":
                    upload_ll_relationcertify.setVisibility(View.VISIBLE);
                    upload_tv_relationcertify.setText(map.get(i) == 1 ? "已添加" : "未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P112":
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(map.get(i) == 1 ? "已添加" : "未添加");
                    upload_tv_other.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P113 does not change any row. It relabels the signature button and appends the
                // done marker when its value is 1.
                case "P113":
                    bt_signature.setText(map.get(i) == 1 ? "电子签名(已完成)" : "电子签名");
                    bt_signature.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;

                // The fill-in status labels are only recoloured here and are never hidden. Whether
                // their sections show depends on from and on changeVisible.
                case "P200":
                    fillin_tv_baseinfo.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_baseinfo.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P201":
                    fillin_tv_passport.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_passport.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P202":
                    fillin_tv_homeinfo.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_homeinfo.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P203":
                    fillin_tv_travelinfo.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_travelinfo.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P204":
                    fillin_tv_backdrop.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_backdrop.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P205":
                    fillin_tv_otherinfo.setText(map.get(i) == 1 ? "已完成" : "未完成");
                    fillin_tv_otherinfo.setTextColor(Color.parseColor(map.get(i) == 1 ? "#449cff" : "#fc430a"));
                    break;
            }
        }
    }

    /**
     * 联网查询是否已填写信息，上传信息等，设置相应的标记
     */
    public void initViewNet() {
        // Shows the wait overlay, then asks for the completion map for this applicant and goods
        // id. A reply with result code 1 is parsed by Gson into string keys with integer values
        // and posted as code 5. A null parse, any other result code or a transport failure posts
        // code 4 instead.
        waitView.setVisibility(View.VISIBLE);
        String url = "https://www.visa-app.example/app/isTrueWriteAndPictureData";

        Map<String, String> map = new HashMap<>();
        map.put("aId", applicant.getApplicantId() + "");
        map.put("goodsId", applicant.getGoodsId() + "");

        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            //请求成功返回
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    Gson gson = new Gson();
                    // The TypeToken is needed so that Gson builds a Map<String,Integer> rather
                    // than guessing the value types. That lets setViewVisiable compare each value
                    // with 1 directly.
                    Map<String, Integer> map = gson.fromJson(resultEnity.getData(), new TypeToken<Map<String, Integer>>() {
                    }.getType());
                    Message message = new Message();
                    message.what = 5;
                    message.obj = map;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        }, map);
    }

    @Override
    public void onClick(View view) {
        // A section header toggles its section. If its flag shows it is collapsed, that section
        // opens, every other section closes and its data is fetched; otherwise every section
        // closes. The save buttons go to the check methods, which read the form and post it.
        switch (view.getId()) {
            //点击展开或折叠对应部分
            case R.id.ll_fillin_baseinfo:
                if (flag1) {
                    changeVisible(true, false, false, false, false, false);
                    // Each opening sends a fresh fetch. The server's values can therefore replace
                    // input that was typed but not saved, once the section is opened again.
                    QueryFillinData(1);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_passport:
                if (flag2) {
                    changeVisible(false, true, false, false, false, false);
                    QueryFillinData(2);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;

            case R.id.ll_fillin_homeinfo:
                if (flag3) {
                    changeVisible(false, false, true, false, false, false);
                    QueryFillinData(3);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_backdrop:
                if (flag4) {
                    changeVisible(false, false, false, true, false, false);
                    // The background section calls QuerySpecialFillinData with 1, and the
                    // other-info section below calls it with 2. These numbers are separate from
                    // the 1 to 4 used by QueryFillinData.
                    QuerySpecialFillinData(1);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_travelinfo:
                if (flag5) {
                    changeVisible(false, false, false, false, true, false);
                    QueryFillinData(4);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_otherinfo:
                if (flag6) {
                    changeVisible(false, false, false, false, false, true);
                    QuerySpecialFillinData(2);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            //保存基本信息
            case R.id.baseinfo_btsave:
                checkBaseInfoData();
                break;
            case R.id.passport_btsave:
                checkPassportInfoData();
                break;
            case R.id.familyinfo_btsave:
                checkFamiltInfoData();
                break;
            case R.id.travelinfo_btsave:
                checkTravelInfoData();
                break;
            case R.id.fillin_bt_signature://电子签名

                // Only the applicant id is passed to the signature screen. Its completion shows up
                // here through the P113 status key after this activity resumes.
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.setClass(this, SignatureAty.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 从网络获取数据填入 基本信息 与 护照信息 家庭与工作信息 行程信息
     */
    public void QueryFillinData(int MyFlag) {
        // MyFlag picks one of four read endpoints: 1 base info, 2 passport, 3 home and work, 4
        // travel. Any other value leaves the url empty. Only the travel request adds cId next to
        // aId. Every reply is parsed into the same ApplicantBaseInfoEnity and posted as code 3,
        // with arg1 set to MyFlag so that the handler calls the matching setter.
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (MyFlag == 1) {
            url = "https://www.visa-app.example/app/selectApplicantBasicInformation";
        } else if (MyFlag == 2) {
            url = "https://www.visa-app.example/app/selectApplicantPassportInfo";
        } else if (MyFlag == 3) {
            url = "https://www.visa-app.example/app/selectApplicantHomeInfo";
        } else if (MyFlag == 4) {
            url = "https://www.visa-app.example/app/selectApplicantVisaInfo";
        }
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicant.getApplicantId() + "");
        if (MyFlag == 4) {
            map.put("cId", applicant.getcId() + "");
        }
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                // A reply that cannot be parsed, a result code other than 1, or an empty data
                // string each end as code 4, and the form keeps its current contents.
                if (resultEnity == null) {
                    handler.sendEmptyMessage(4);
                } else if (resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())) {
                    Gson gson = new Gson();
                    ApplicantBaseInfoEnity enity = gson.fromJson(resultEnity.getData(), new TypeToken<ApplicantBaseInfoEnity>() {
                    }.getType());
                    Message message = new Message();
                    message.obj = enity;
                    message.arg1 = MyFlag;
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        }, map);

    }

    /**
     * 从网络获取特殊数据设置背景信息和其它特殊信息
     *
     * @param MyFlag
     */
    public void QuerySpecialFillinData(int MyFlag) {
        // MyFlag 1 requests background items and MyFlag 2 requests other special items; both
        // requests send aId and cId. The data comes back as a flat string map and is turned into a
        // list by MyDataFormat. That list is posted as code 6 or 7, and the handler builds the
        // rows from it.
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (MyFlag == 2) {
            url = "https://www.visa-app.example/app/otherData";
        } else if (MyFlag == 1) {
            url = "https://www.visa-app.example/app/isCrime";
        }
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicant.getApplicantId() + "");
        map.put("cId", applicant.getcId() + "");
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    handler.sendEmptyMessage(4);
                } else {
                    Gson gson = new Gson();
                    Map<String, String> map = gson.fromJson(resultEnity.getData(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    Message message = new Message();
                    // The converter is chosen inside the callback from the captured MyFlag, so one
                    // listener body serves both sections.
                    if (MyFlag == 1) {
                        List<BackdropsEnity> backdrops = MyDataFormat.formatBackdrops(map);
                        message.what = 6;
                        message.obj = backdrops;
                    } else {
                        List<OtherSpecialInfoEnity> enities = MyDataFormat.formatSpecialData(map);
                        message.what = 7;
                        message.obj = enities;
                    }
                    handler.sendMessage(message);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        }, map);
    }

    /**
     * 初始化基本信息视图控件数据
     */
    public void setBaseInfoData(ApplicantBaseInfoEnity enity) {
        // Setting a Chinese name field fires its TextWatcher, which overwrites the paired pinyin
        // field. Each pinyin field is therefore set after its Chinese field, so the stored pinyin
        // value replaces the generated one.
        baseinfo_et_surname.setText(enity.getSurname());
        baseinfo_et_surnameP.setText(enity.getSurnameEnglish());
        baseinfo_et_firstname.setText(enity.getName());
        baseinfo_et_firstnameP.setText(enity.getNameEnglish());
        baseinfo_et_beforename.setText(enity.getForename());
        baseinfo_et_beforenameP.setText(enity.getForenameEnglish());
        baseinfo_et_idcardnum.setText(enity.getIdCode());
        baseinfo_et_nationality.setText(enity.getCitizenship());
        // The nested conditionals turn the stored code into a spinner position. Sex 1 gives
        // position 1, sex 2 gives position 2, and any other code gives position 0. This is the
        // reverse of the conversion that checkBaseInfoData applies when saving.
        sex_spinner.setSelection(enity.getSex() == 1 ? 1 : 0 + enity.getSex() == 2 ? 2 : 0);
        // Marital codes 1 to 4 select positions 1 to 4 (未婚, 已婚, 离异, 丧偶). Any other code, including
        // the 5 that saving 未选择 produces, falls through to position 0. For example, a stored 3
        // selects 离异.
        marrystate_spinner.setSelection(enity.getMaritalStatus() == 1 ? 1 : 0 + enity.getMaritalStatus() == 2 ? 2 : 0 + enity.getMaritalStatus() == 3 ? 3 : 0 + enity.getMaritalStatus() == 4 ? 4 : 0);
        // Date and place are left unchanged when the value is an empty string, so the label keeps
        // the text it already shows.
        if (!"".equals(enity.getBirthdate())) {
            baseinfo_tv_birthday.setText(enity.getBirthdate());
        }
        if (!"".equals(enity.getBirthplace())) {
            baseinfo_tv_birthplace.setText(enity.getBirthplace());
        }
    }

    /**
     * 初始化护照信息视图控件数据
     *
     * @param enity
     */
    public void setPassportInfoData(ApplicantBaseInfoEnity enity) {
        // The passport number and issuing office are overwritten directly. Place and the two dates
        // change only when the value is non-empty, so an empty value keeps the text already shown.
        passport_et_number.setText(enity.getPassportNumber());
        passport_et_office.setText(enity.getGrantOrgan());
        if (!TextUtils.isEmpty(enity.getPlaceOfIssue())) {
            passport_tv_address.setText(enity.getPlaceOfIssue());
        }
        if (!TextUtils.isEmpty(enity.getDateOfIssue())) {
            passport_tv_firsttime.setText(enity.getDateOfIssue());
        }
        if (!TextUtils.isEmpty(enity.getPassportValidity())) {
            passport_tv_validitytime.setText(enity.getPassportValidity());
        }

        // Type 5 is what checkPassportInfoData sends for 未选择, so it maps back to position 0. Codes
        // 1 to 4 match the positions of 公务, 外交, 普通 and 其他, and any other code is passed to
        // setSelection unchanged.
        if (enity.getPassportType() == 5) {
            passporttype_spinner.setSelection(0);
        } else {
            passporttype_spinner.setSelection(enity.getPassportType());
        }
    }

    /**
     * 初始化家庭与工作视图数据
     */
    public void setFamilyInfoData(ApplicantBaseInfoEnity enity) {
        // The home address and phone, and the emergency name, address and phone, are overwritten
        // even when empty. The three region labels and the work unit, position, address and phone
        // change only on non-empty values.
        if (!TextUtils.isEmpty(enity.getHomePcc())) {
            familyinfo_tv_address1.setText(enity.getHomePcc());
        }

        familyinfo_et_detailsaddress1.setText(enity.getHomeAddress());
        familyinfo_et_phone1.setText(enity.getHomePhone());
        familyinfo_et_sosname.setText(enity.getUrgencyName());
        if (!TextUtils.isEmpty(enity.getUrgencyPcc())) {
            familyinfo_tv_address3.setText(enity.getUrgencyPcc());
        }
        familyinfo_et_detailsaddress3.setText(enity.getUrgencyAddress());
        familyinfo_et_phone3.setText(enity.getUrgencyPhone());
        if (!TextUtils.isEmpty(enity.getWorkUnit())) {
            familyinfo_et_companyname.setText(enity.getWorkUnit());
        }
        if (!TextUtils.isEmpty(enity.getWorkPosition())) {
            familyinfo_et_jobname.setText(enity.getWorkPosition());
        }

        if (!TextUtils.isEmpty(enity.getWorkPcc())) {
            familyinfo_tv_address2.setText(enity.getWorkPcc());
        }
        if (!TextUtils.isEmpty(enity.getWorkAddress())) {
            familyinfo_et_detailsaddress2.setText(enity.getWorkAddress());
        }
        if (!TextUtils.isEmpty(enity.getWorkPhoneNumber())) {
            familyinfo_et_phone2.setText(enity.getWorkPhoneNumber());
        }
    }

    /**
     * 初始化行程信息
     */
    public void setTravelInfoData(ApplicantBaseInfoEnity enity) {
        // This list must match the one given to the spinner in initFillinTravelView entry for
        // entry, because its index is used as the spinner position. For example, 商务 gives index 2.
        // A purpose that is not in the list gives -1, and the current selection is kept.
        ArrayList<String> list = new ArrayList<String>() {{
            add("请选择");
            add("旅行");
            add("商务");
            add("探亲");
            add("访友");
            add("学习");
            add("医疗");
            add("参展");
            add("观展");
            add("过境");
        }};
        int index = list.indexOf(enity.getVisitPurpose());
        if (index != -1) {
            travelinfo_sp_aim.setSelection(index);
        }
        // Loading sets only the displayed dates, not entertime and leavetime. The stay length is
        // therefore recomputed only after both dates have been picked on this screen.
        if (!TextUtils.isEmpty(enity.getEnterTime())) {
            travelinfo_tv_entertime.setText(enity.getEnterTime());
        }
        if (!TextUtils.isEmpty(enity.getReturnTime())) {
            travelinfo_tv_leavetime.setText(enity.getReturnTime());
        }
        if (!TextUtils.isEmpty(enity.getStayTime())) {
            // checkTravelInfoData keeps only the text before the first space. Any text written
            // here must therefore start with the number, followed by a space.
            travelinfo_tv_staytime.setText(enity.getStayTime() + " 天(不可编辑)");
        }
        // vId stays 0 until travel data has loaded. checkTravelInfoData sends whatever value it
        // holds at save time.
        vId = enity.getvId();
    }

    /**
     * 向服务器保存填写的信息
     * 1申请人信息 2行程信息
     */
    public void saveFillinData(Map<String, String> map, int infoType) {
        // infoType 1 posts base, passport or home-and-work fields to one endpoint, and 2 posts
        // travel fields to another; any other value leaves the url empty. Result code 1 becomes
        // handler code 1: a toast, every section collapsed, and the status refreshed. A null
        // parse, another result code or a failure becomes code 2, and the open form keeps its
        // values.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (infoType == 1) {
            url = "https://www.visa-app.example/app/addApplicantInfoByAid";
        } else if (infoType == 2) {
            url = "https://www.visa-app.example/app/addApplicantVisaInfoByAid";
        }
        okHttpManager.postAsynBackString(url, map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 保存背景信息
     */
    public void saveBackdropsFillinData(List<BackdropsEnity> list) {
        // Each item becomes one form field under its own key. The value is the yes-or-no choice, a
        // star, then the reason text. For example, value1 "1" with reason "abc" gives "1*abc", and
        // "2" with an empty box gives "2*". aId and sikId are sent alongside these fields.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        String url = "https://www.visa-app.example/app/addSpecialValuer";
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicant.getApplicantId() + "");
        map.put("sikId", applicant.getSikId() + "");
        for (BackdropsEnity enity : list) {
            StringBuilder builder = new StringBuilder();
            // The cast relies on initBackdropitem1, which stored the reason EditText on every item
            // that ends up in this list.
            String str = ((EditText) enity.getView()).getText().toString();
            if (TextUtils.isEmpty(str)) {
                builder.append(enity.getValue1());
                builder.append("*");
                builder.append("");
            } else {
                builder.append(enity.getValue1());
                builder.append("*");
                builder.append(str);
            }
            // Keys come from the items. If two items share a key, the later one overwrites the
            // earlier one in the map.
            map.put(enity.getKey(), builder.toString());
        }
        okHttpManager.postAsynBackString(url, map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 保存其它特殊的信息
     *
     * @param list
     */
    public void saveSpecialFillinData(List<OtherSpecialInfoEnity> list) {
        // Each value is read from the control that the matching initOtherInfoitem method stored on
        // the item. Type 1 is an EditText, type 2 gives the text of the spinner's selected item,
        // and types 3 and 4 are picker-filled TextViews. An item of another type would send an
        // empty string, but initFillinOtherInfoView collects only types 1 to 4. The post uses the
        // same endpoint as the background save, with aId and sikId.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        String url = "https://www.visa-app.example/app/addSpecialValuer";
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicant.getApplicantId() + "");
        map.put("sikId", applicant.getSikId() + "");
        for (OtherSpecialInfoEnity enity : list) {
            String value = "";
            if ("1".equals(enity.getType())) {
                value = ((EditText) enity.getView()).getText().toString();
            }
            if ("2".equals(enity.getType())) {
                value = ((Spinner) enity.getView()).getSelectedItem().toString();
            }
            if ("3".equals(enity.getType())) {
                value = ((TextView) enity.getView()).getText().toString();
            }
            if ("4".equals(enity.getType())) {
                value = ((TextView) enity.getView()).getText().toString();
            }
            map.put(enity.getKey(), value);
        }
        okHttpManager.postAsynBackString(url, map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(resultStr);
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 检测基本信息的数据，格式化后上送
     */
    public void checkBaseInfoData() {
        //采集信息
        String surname = baseinfo_et_surname.getText().toString();
        // Collects every base-info field as displayed, including the spinner texts, and turns sex
        // and marital status into numeric codes. The map is then passed to saveFillinData with
        // type 1. Nothing is validated here, and empty fields are sent as empty strings.
        String surnameP = baseinfo_et_surnameP.getText().toString();
        String name = baseinfo_et_firstname.getText().toString();
        String nameP = baseinfo_et_firstnameP.getText().toString();
        String forename = baseinfo_et_beforename.getText().toString();
        String forenameP = baseinfo_et_beforenameP.getText().toString();
        String idCode = baseinfo_et_idcardnum.getText().toString();
        String sex = sex_spinner.getSelectedItem().toString();
        String birthdate = baseinfo_tv_birthday.getText().toString();
        String birthplace = baseinfo_tv_birthplace.getText().toString();
        String maritalStatus = marrystate_spinner.getSelectedItem().toString();
        String citizenship = baseinfo_et_nationality.getText().toString();

        //数据格式化(性别、婚姻状况)
        String marryStatus1 = "未婚".equals(maritalStatus) ? "1" : "5";
        // The chain starts from "5", and each step replaces the value only on a match. 未婚, 已婚, 离异
        // and 丧偶 give 1 to 4, and 未选择 gives 5. For 已婚: the first step gives 5, the second gives 2,
        // and the last two keep 2.
        String marryStatus2 = "已婚".equals(maritalStatus) ? "2" : marryStatus1;
        String marryStatus3 = "离异".equals(maritalStatus) ? "3" : marryStatus2;
        String marryStatus4 = "丧偶".equals(maritalStatus) ? "4" : marryStatus3;

        //数据封装
        Map<String, String> map = new HashMap<>();
        // The id key in this save map is lowercase "aid", while the read requests send "aId".
        map.put("aid", applicant.getApplicantId() + "");
        map.put("surname", surname);
        map.put("surnameEngLish", surnameP);
        map.put("name", name);
        map.put("nameEngLish", nameP);
        map.put("formerName", forename);
        map.put("formerNameEngLish", forenameP);
        map.put("birthdate", birthdate);
        map.put("birthplace", birthplace);
        // Sex uses 0 for 未选择, while marital status uses 5 for the same choice. setBaseInfoData
        // maps both of these back to position 0.
        map.put("sex", "男".equals(sex) ? "1" : ("女".equals(sex) ? "2" : "0"));
        map.put("maritalStatus", marryStatus4);
        map.put("citizenship", citizenship);
        map.put("idNumber", idCode);

        //发送网络请求
        saveFillinData(map, 1);
    }


    /**
     * 检测护照信息的数据，格式化后上送
     */
    public void checkPassportInfoData() {
        //采集信息
        String passportNumber = passport_et_number.getText().toString();
        // The type text becomes a code in the same way as marital status. 公务, 外交, 普通 and 其他 give 1
        // to 4, and 未选择 falls through to 5, which setPassportInfoData maps back to position 0.
        String passportType = passporttype_spinner.getSelectedItem().toString();
        String placeOfIssue = passport_tv_address.getText().toString();
        String dateOfIssue = passport_tv_firsttime.getText().toString();
        String passportValidity = passport_tv_validitytime.getText().toString();
        String grantOrgan = passport_et_office.getText().toString();

        //数据格式化
        String number1 = "公务".equals(passportType) ? "1" : "5";
        String number2 = "外交".equals(passportType) ? "2" : number1;
        String number3 = "普通".equals(passportType) ? "3" : number2;
        String number4 = "其他".equals(passportType) ? "4" : number3;

        //数据封装
        Map<String, String> map = new HashMap<>();
        map.put("aid", applicant.getApplicantId() + "");
        map.put("passportNumber", passportNumber);
        map.put("passportType", number4);
        map.put("placeOfIssue", placeOfIssue);
        map.put("dateOfIssue", dateOfIssue);
        map.put("passportValidity", passportValidity);
        map.put("grantOrgan", grantOrgan);

        //发送网络请求
        saveFillinData(map, 1);
    }

    /**
     * 检测 家庭信息的数据，格式化后上送
     */
    public void checkFamiltInfoData() {
        //采集信息
        String homePcc = familyinfo_tv_address1.getText().toString();
        // Field texts are sent as displayed. Only the work region is changed: its 未选择 text becomes
        // an empty string. The home and emergency region texts are sent unchanged.
        String homeAddress = familyinfo_et_detailsaddress1.getText().toString();
        String homePhone = familyinfo_et_phone1.getText().toString();
        String workUnit = familyinfo_et_companyname.getText().toString();
        String workPosition = familyinfo_et_jobname.getText().toString();
        String workPcc = familyinfo_tv_address2.getText().toString();
        String workAddress = familyinfo_et_detailsaddress2.getText().toString();
        String workPhoneNumber = familyinfo_et_phone2.getText().toString();
        String urgencyName = familyinfo_et_sosname.getText().toString();
        String urgencyPcc = familyinfo_tv_address3.getText().toString();
        String urgencyAddress = familyinfo_et_detailsaddress3.getText().toString();
        String urgencyPhone = familyinfo_et_phone3.getText().toString();

        //格式化数据
        Map<String, String> map = new HashMap<>();
        map.put("aid", applicant.getApplicantId() + "");
        map.put("homePcc", homePcc);
        map.put("homeAddress", homeAddress);
        map.put("homePhone", homePhone);
        map.put("workUnit", workUnit);
        map.put("workPosition", workPosition);
        String w = "未选择".equals(workPcc) ? "" : workPcc;
        map.put("workPcc", w);
        map.put("workAddress", workAddress);
        map.put("workPhoneNumber", workPhoneNumber);
        map.put("urgencyName", urgencyName);
        map.put("urgencyPcc", urgencyPcc);
        map.put("urgencyAddress", urgencyAddress);
        map.put("urgencyPhone", urgencyPhone);

        //发起请求
        saveFillinData(map, 1);
    }

    /**
     * 检测 行程信息的数据，格式化后上送
     */
    public void checkTravelInfoData() {
        //采集信息
        String visitPurpose = travelinfo_sp_aim.getSelectedItem().toString();
        String enterTime = travelinfo_tv_entertime.getText().toString();
        String returnTime = travelinfo_tv_leavetime.getText().toString();
        String stayTime = travelinfo_tv_staytime.getText().toString();
        // The stay label is written by the date pickers or by setTravelInfoData. Cutting at the
        // first space turns "5 天(不可编辑)" into "5" and "-- 天(不可编辑)" into "--".
        int index = stayTime.indexOf(" ");
        stayTime = stayTime.substring(0, index);

        //格式化数据
        String t1 = "请选择".equals(enterTime) ? "" : enterTime;
        // The 请选择 placeholder for either date or for the purpose is sent as an empty string. vId
        // and cId go with aId, and the map is saved with type 2.
        String t2 = "请选择".equals(returnTime) ? "" : returnTime;
        String t3 = "请选择".equals(visitPurpose) ? "" : visitPurpose;

        //封装数据
        Map<String, String> map = new HashMap<>();
        map.put("aid", applicant.getApplicantId() + "");
        map.put("cId", applicant.getcId() + "");
        map.put("visitPurpose", t3);
        map.put("enterTime", t1);
        map.put("returnTime", t2);
        map.put("stayTime", stayTime);
        map.put("vId", vId + "");

        //请求
        saveFillinData(map, 2);
    }

    /**
     * 初始化申请人基本信息业务相关视图
     */
    public void initFillinBaseinfoView() {
        // Finds the base-info form inside the fill-in tab. Each text field gets this activity as
        // its focus listener, so losing focus hides the keyboard. The Chinese name fields are
        // wired to fill their pinyin fields as the user types.
        fillin_baseinfo = (View) view_fillin.findViewById(R.id.sub_fillin_baseinfo);
        baseinfo_et_surnameP = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_surnameP);
        baseinfo_et_surnameP.setOnFocusChangeListener(this);
        baseinfo_et_surname = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_surname);
        baseinfo_et_surname.setOnFocusChangeListener(this);
        baseinfo_et_surname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change replaces the pinyin field with the upper-cased
                // PinYinUtils.getHeadWord result for the whole current text. Anything typed
                // directly into the pinyin field is lost the next time the Chinese field changes.
                String pinyin = PinYinUtils.getHeadWord(charSequence.toString()).toUpperCase();
                baseinfo_et_surnameP.setText(pinyin);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        baseinfo_et_firstnameP = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_firstnameP);
        baseinfo_et_firstnameP.setOnFocusChangeListener(this);
        baseinfo_et_firstname = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_firstname);
        baseinfo_et_firstname.setOnFocusChangeListener(this);
        baseinfo_et_firstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pinyin = PinYinUtils.getHeadWord(charSequence.toString()).toUpperCase();
                baseinfo_et_firstnameP.setText(pinyin);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        baseinfo_et_beforenameP = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_beforenameP);
        baseinfo_et_beforenameP.setOnFocusChangeListener(this);
        baseinfo_et_beforename = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_beforename);
        baseinfo_et_beforename.setOnFocusChangeListener(this);
        baseinfo_et_beforename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pinyin = PinYinUtils.getHeadWord(charSequence.toString()).toUpperCase();
                baseinfo_et_beforenameP.setText(pinyin);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        baseinfo_et_idcardnum = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_idcardnum);
        baseinfo_et_idcardnum.setOnFocusChangeListener(this);
        baseinfo_tv_birthday = (TextView) fillin_baseinfo.findViewById(R.id.baseinfo_tv_birthday);
        baseinfo_tv_birthplace = (TextView) fillin_baseinfo.findViewById(R.id.baseinfo_tv_birthplace);
        baseinfo_et_nationality = (EditText) fillin_baseinfo.findViewById(R.id.baseinfo_et_nationality);
        baseinfo_et_nationality.setOnFocusChangeListener(this);
        btBaseInfoSave = (Button) fillin_baseinfo.findViewById(R.id.baseinfo_btsave);
        baseinfo_tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is handed to PickerViewUtils, and checkBaseInfoData later reads the
                // label's text as the birthdate.
                PickerViewUtils.showTimePickerView(ObtainMaterialsAty.this, baseinfo_tv_birthday);
            }
        });
        baseinfo_tv_birthplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(ObtainMaterialsAty.this, baseinfo_tv_birthplace);
            }
        });
        // The order is 未选择, 男, 女. The save sends "1" for 男, "2" for 女 and "0" for 未选择.
        sex_spinner = (Spinner) view_fillin.findViewById(R.id.baseinfo_sex_spinner);
        ArrayList<String> sex = new ArrayList<>();
        sex.add("未选择");
        sex.add("男");
        sex.add("女");
        sex_spinner.setAdapter(SpinnerUtils.getSpinnerAdapter(this, sex));

        // Positions 1 to 4 must keep this order, because setBaseInfoData selects a position from
        // the stored code and checkBaseInfoData matches these texts.
        marrystate_spinner = (Spinner) view_fillin.findViewById(R.id.baseinfo_marry_spinner);
        ArrayList<String> marryStatus = new ArrayList<>();
        marryStatus.add("未选择");
        marryStatus.add("未婚");
        marryStatus.add("已婚");
        marryStatus.add("离异");
        marryStatus.add("丧偶");
        marrystate_spinner.setAdapter(SpinnerUtils.getSpinnerAdapter(this, marryStatus));
        btBaseInfoSave.setOnClickListener(this);
    }

    /**
     * 初始化护照信息视图
     */
    public void initFillinPassportView() {
        fillin_passport = view_fillin.findViewById(R.id.sub_fillin_passport);
        passport_et_number = (EditText) fillin_passport.findViewById(R.id.passport_et_number);
        passport_et_number.setOnFocusChangeListener(this);
        passport_et_office = (EditText) fillin_passport.findViewById(R.id.passport_et_office);
        passport_et_office.setOnFocusChangeListener(this);
        passporttype_spinner = (Spinner) fillin_passport.findViewById(R.id.passport_type_spinner);
        passport_tv_address = (TextView) fillin_passport.findViewById(R.id.passport_tv_address);
        passport_tv_firsttime = (TextView) fillin_passport.findViewById(R.id.passport_tv_firsttime);
        passport_tv_validitytime = (TextView) fillin_passport.findViewById(R.id.passport_tv_validitytime);
        btPassportSave = (Button) fillin_passport.findViewById(R.id.passport_btsave);
        //护照类型选择框
        ArrayList<String> MyPort = new ArrayList<>();
        // The order must match setPassportInfoData, which uses the stored type code directly as
        // the position, and checkPassportInfoData, which turns these texts into codes 1 to 4.
        MyPort.add("未选择");
        MyPort.add("公务");
        MyPort.add("外交");
        MyPort.add("普通");
        MyPort.add("其他");
        passporttype_spinner.setAdapter(SpinnerUtils.getSpinnerAdapter(this, MyPort));
        //签发地选择器与两个日期选择器
        passport_tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place of issue uses showOnePickerView, while the two dates use
                // showTimePickerView. In each case the save reads the label's text.
                PickerViewUtils.showOnePickerView(ObtainMaterialsAty.this, passport_tv_address);
            }
        });
        passport_tv_firsttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showTimePickerView(ObtainMaterialsAty.this, passport_tv_firsttime);
            }
        });
        passport_tv_validitytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showTimePickerView(ObtainMaterialsAty.this, passport_tv_validitytime);
            }
        });
        btPassportSave.setOnClickListener(this);
    }

    /**
     * 初始化家庭与工作视图
     */
    public void initFillinFamilyAndJobView() {
        // Finds the home, work and emergency blocks. Each block has a region label filled by a
        // picker, an address field and a phone field, and the form also holds company, job and
        // emergency name fields. All of these text fields share the keyboard-hiding focus
        // listener.
        fillin_familyandjob = (View) view_fillin.findViewById(R.id.sub_fillin_familyinfo);
        familyinfo_tv_address1 = (TextView) fillin_familyandjob.findViewById(R.id.familyinfo_tv_address1);
        familyinfo_tv_address2 = (TextView) fillin_familyandjob.findViewById(R.id.familyinfo_tv_address2);
        familyinfo_tv_address3 = (TextView) fillin_familyandjob.findViewById(R.id.familyinfo_tv_address3);
        familyinfo_et_detailsaddress1 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_detailsaddress1);
        familyinfo_et_detailsaddress1.setOnFocusChangeListener(this);
        familyinfo_et_detailsaddress2 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_detailsaddress2);
        familyinfo_et_detailsaddress2.setOnFocusChangeListener(this);
        familyinfo_et_detailsaddress3 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_detailsaddress3);
        familyinfo_et_detailsaddress3.setOnFocusChangeListener(this);
        familyinfo_et_phone1 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_phone1);
        familyinfo_et_phone1.setOnFocusChangeListener(this);
        familyinfo_et_phone2 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_phone2);
        familyinfo_et_phone2.setOnFocusChangeListener(this);
        familyinfo_et_phone3 = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_phone3);
        familyinfo_et_phone3.setOnFocusChangeListener(this);
        familyinfo_et_companyname = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_companyname);
        familyinfo_et_companyname.setOnFocusChangeListener(this);
        familyinfo_et_jobname = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_jobname);
        familyinfo_et_jobname.setOnFocusChangeListener(this);
        familyinfo_et_sosname = (EditText) fillin_familyandjob.findViewById(R.id.familyinfo_et_sosname);
        familyinfo_et_sosname.setOnFocusChangeListener(this);
        btFamilyinfoSave = (Button) fillin_familyandjob.findViewById(R.id.familyinfo_btsave);
        //三个地址选择器
        familyinfo_tv_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three region labels use the same picker. checkFamiltInfoData sends their
                // text as is, except the work label, whose 未选择 is sent as an empty string.
                PickerViewUtils.showPickerView(ObtainMaterialsAty.this, familyinfo_tv_address1);
            }
        });
        familyinfo_tv_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(ObtainMaterialsAty.this, familyinfo_tv_address2);
            }
        });
        familyinfo_tv_address3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(ObtainMaterialsAty.this, familyinfo_tv_address3);
            }
        });
        btFamilyinfoSave.setOnClickListener(this);
    }

    /**
     * 初始化申请人行程信息视图
     */
    public void initFillinTravelView() {
        // Builds the purpose spinner and the two date labels, whose pickers also update the stay
        // length. The purpose list here must stay in step with the copy in setTravelInfoData.
        fillin_travel = (View) view_fillin.findViewById(R.id.sub_fillin_travel);
        travelinfo_sp_aim = (Spinner) fillin_travel.findViewById(R.id.travelinfo_sp_aim);
        ArrayList<String> list = new ArrayList<String>() {{
            add("请选择");
            add("旅行");
            add("商务");
            add("探亲");
            add("访友");
            add("学习");
            add("医疗");
            add("参展");
            add("观展");
            add("过境");
        }};
        travelinfo_sp_aim.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list));
        travelinfo_tv_entertime = (TextView) fillin_travel.findViewById(R.id.travelinfo_tv_entertime);
        travelinfo_tv_leavetime = (TextView) fillin_travel.findViewById(R.id.travelinfo_tv_leavetime);
        travelinfo_tv_staytime = (TextView) fillin_travel.findViewById(R.id.travelinfo_tv_staytime);
        btTravelinfoSave = (Button) fillin_travel.findViewById(R.id.travelinfo_btsave);
        //两个时间选择器
        travelinfo_tv_entertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on every tap. The chosen date is stored in milliseconds in
                // entertime and shown as yyyy-MM-dd, and the stay is computed once leavetime has
                // also been set.
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(ObtainMaterialsAty.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        entertime = date.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        travelinfo_tv_entertime.setText(sdf.format(date));
                        // A zero in either field means that date has not been picked on this
                        // screen yet, so no stay length is written.
                        if (entertime != 0 && leavetime != 0) {
                            // Whole days come from the millisecond gap divided by 86,400,000, with
                            // the fraction truncated. Entering at midnight and leaving at noon
                            // three days later gives 302,400,000 / 86,400,000, which truncates to
                            // 3. A negative result shows "--" days and a toast.
                            int staytime = (int) ((leavetime - entertime) / (24 * 3600 * 1000));
                            if (staytime < 0) {
                                travelinfo_tv_staytime.setText("-- 天(不可编辑)");
                                Toast.makeText(ObtainMaterialsAty.this, "入境日期不能晚于离境日期！", Toast.LENGTH_SHORT).show();
                            } else {
                                travelinfo_tv_staytime.setText(staytime + " 天(不可编辑)");
                            }
                        }
                    }
                });
                timePickerBuilder.build().show();
            }
        });
        travelinfo_tv_leavetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(ObtainMaterialsAty.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        // Mirrors the entry picker with the roles swapped. leavetime is stored and
                        // the same day count is computed, and the toast is worded for a leave date
                        // that falls before entry.
                        leavetime = date.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        travelinfo_tv_leavetime.setText(sdf.format(date));
                        if (entertime != 0 && leavetime != 0) {
                            int staytime = (int) ((leavetime - entertime) / (24 * 3600 * 1000));
                            if (staytime < 0) {
                                travelinfo_tv_staytime.setText("-- 天(不可编辑)");
                                Toast.makeText(ObtainMaterialsAty.this, "离境日期不能早于入境日期！", Toast.LENGTH_SHORT).show();
                            } else {
                                travelinfo_tv_staytime.setText(staytime + " 天(不可编辑)");
                            }
                        }

                    }
                });
                timePickerBuilder.build().show();
            }
        });
        btTravelinfoSave.setOnClickListener(this);
    }


    //======================背景信息相关视图=======================================
    /**
     * 初始化申请人背景信息视图
     */
    public void initFillinBackdropView(List<BackdropsEnity> list) {
        // Clearing first means reopening the section rebuilds the rows from the latest reply
        // instead of adding a second copy. Only items of type "5" get a row and are added to
        // MyList; other items are neither shown nor saved. The save button is added after the
        // rows.
        fillin_backdrop.removeAllViews();
        BackdropsEnity b = new BackdropsEnity("p1", "在其他任何国家是否有犯罪记录", "是", "在美国的时候，有个傻逼逗我，我把他KO了", null, "1");
        List<BackdropsEnity> MyList = new ArrayList<>();
        for (BackdropsEnity enity : list) {
            View view = null;
            switch (enity.getType()) {
                case "5":
                    view = initBackdropitem1(enity);
                    fillin_backdrop.addView(view);
                    MyList.add(enity);
                    break;
                default:
                    break;
            }
        }

        View btView = LayoutInflater.from(this).inflate(R.layout.otherinfo_btsave, null);
        Button btsave = (Button) btView.findViewById(R.id.otherinfo_btsave);
        fillin_backdrop.addView(btView);
        btsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyDataFormat.checkBackdropsData decides whether the save goes ahead. If it
                // rejects the list, a toast asks for the missing information and nothing is sent.
                // MyList holds the same items that keep the live reason fields and choices, so
                // what gets checked is what the screen currently shows.
                boolean isOk = MyDataFormat.checkBackdropsData(MyList);
                if (isOk) {
                    saveBackdropsFillinData(MyList);
                } else {
                    Toast.makeText(ObtainMaterialsAty.this, "请完善信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化其它特殊的信息的视图
     */
    public void initFillinOtherInfoView(List<OtherSpecialInfoEnity> list) {
        // Rebuilds the other-info rows from the reply. Type "1" gets a text field, "2" a spinner
        // whose options come from the item's value1 list, "3" a date label and "4" a picker label.
        // Items of unknown types get no row and are left out of enities, so saveSpecialFillinData
        // never receives them. The save button goes after the rows.
        fillin_otherinfo.removeAllViews();
        View view = null;
        List<OtherSpecialInfoEnity> enities = new ArrayList<>();
        for (OtherSpecialInfoEnity enity : list) {
            switch (enity.getType()) {
                case "1":
                    view = initOtherInfoitem1(enity);
                    fillin_otherinfo.addView(view);
                    enities.add(enity);
                    break;
                case "2":
                    view = initOtherInfoitem2(enity, enity.getValue1());
                    fillin_otherinfo.addView(view);
                    enities.add(enity);
                    break;
                case "3":
                    view = initOtherInfoitem3(enity);
                    fillin_otherinfo.addView(view);
                    enities.add(enity);
                    break;
                case "4":
                    view = initOtherInfoitem4(enity);
                    fillin_otherinfo.addView(view);
                    enities.add(enity);
                    break;
            }
        }
        View btView = LayoutInflater.from(this).inflate(R.layout.otherinfo_btsave, null);
        Button btsave = (Button) btView.findViewById(R.id.otherinfo_btsave);
        fillin_otherinfo.addView(btView);
        btsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyDataFormat.checkSpecialData checks the list before saving. If the check fails,
                // a toast is shown and nothing is sent.
                boolean isOk = MyDataFormat.checkSpecialData(enities);
                if (isOk) {
                    saveSpecialFillinData(enities);
                } else {
                    Toast.makeText(ObtainMaterialsAty.this, "请完善信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 点击折叠与展开部分
     */
    public void changeVisible(boolean baseinfoVisible, boolean passportVisible, boolean homeinfoVisible,
                              boolean backdropVisible, boolean travelVisible, boolean otherinfoVisible) {
        // Every call passes at most one true, so this opens that section and closes all the
        // others. Each flag becomes the inverse of its section's visibility, which tells the next
        // header tap whether to open or close. Each arrow switches between the open and closed
        // drawable.
        flag1 = !baseinfoVisible;
        flag2 = !passportVisible;
        flag3 = !homeinfoVisible;
        flag4 = !backdropVisible;
        flag5 = !travelVisible;
        flag6 = !otherinfoVisible;
        fillin_baseinfo.setVisibility(baseinfoVisible ? View.VISIBLE : View.GONE);
        fillin_iv_baseinfo.setImageResource(baseinfoVisible ? R.drawable.more_unfold : R.drawable.more);
        fillin_passport.setVisibility(passportVisible ? View.VISIBLE : View.GONE);
        fillin_iv_passport.setImageResource(passportVisible ? R.drawable.more_unfold : R.drawable.more);
        fillin_familyandjob.setVisibility(homeinfoVisible ? View.VISIBLE : View.GONE);
        fillin_iv_homeinfo.setImageResource(homeinfoVisible ? R.drawable.more_unfold : R.drawable.more);
        fillin_backdrop.setVisibility(backdropVisible ? View.VISIBLE : View.GONE);
        fillin_iv_backdrop.setImageResource(backdropVisible ? R.drawable.more_unfold : R.drawable.more);
        fillin_travel.setVisibility(travelVisible ? View.VISIBLE : View.GONE);
        fillin_iv_travelinfo.setImageResource(travelVisible ? R.drawable.more_unfold : R.drawable.more);
        fillin_otherinfo.setVisibility(otherinfoVisible ? View.VISIBLE : View.GONE);
        fillin_iv_otherinfo.setImageResource(otherinfoVisible ? R.drawable.more_unfold : R.drawable.more);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only loss of focus is handled; gaining focus does not change the keyboard.
        if (!b) {
            switch (view.getId()) {
                case R.id.baseinfo_et_surnameP:
                case R.id.baseinfo_et_surname:
                case R.id.baseinfo_et_firstnameP:
                case R.id.baseinfo_et_firstname:
                case R.id.baseinfo_et_beforename:
                case R.id.baseinfo_et_beforenameP:
                case R.id.baseinfo_et_idcardnum:
                case R.id.baseinfo_et_nationality:
                case R.id.familyinfo_et_detailsaddress1:
                case R.id.familyinfo_et_detailsaddress2:
                case R.id.familyinfo_et_detailsaddress3:
                case R.id.familyinfo_et_phone1:
                case R.id.familyinfo_et_phone2:
                case R.id.familyinfo_et_phone3:
                case R.id.familyinfo_et_companyname:
                case R.id.familyinfo_et_jobname:
                case R.id.familyinfo_et_sosname:
                case R.id.passport_et_number:
                case R.id.passport_et_office:
                    // When a listed field loses focus, the soft keyboard is hidden using the decor
                    // view's window token. A field that has this listener but whose id is missing
                    // from the list is ignored.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
            }
        }
    }

    /**
     * 根据背景信息创建 类型1 的View
     *
     * @param enity
     * @return
     */
    public View initBackdropitem1(BackdropsEnity enity) {
        // Builds one yes-or-no row. value1 "1" checks yes and shows the reason box, "2" checks no
        // and hides it, and any other value leaves both unchecked with the box hidden. value2
        // fills in the reason text.
        View view = LayoutInflater.from(this).inflate(R.layout.backdrop_itemtype1, null);
        TextView tvname = (TextView) view.findViewById(R.id.backdrop_tvname);
        tvname.setText(enity.getName());
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.backdrop_rg);
        RadioButton r1 = (RadioButton) view.findViewById(R.id.backdrop_rbyes);
        RadioButton r2 = (RadioButton) view.findViewById(R.id.backdrop_rbno);
        if ("1".equals(enity.getValue1())) {
            r1.setChecked(true);
        }
        if ("2".equals(enity.getValue1())) {
            r2.setChecked(true);
        }
        EditText et = (EditText) view.findViewById(R.id.backdrop_etreason);
        et.setText(enity.getValue2());
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.backdrop_llreason);
        ll.setVisibility("1".equals(enity.getValue1()) ? View.VISIBLE : View.GONE);
        // The item keeps a reference to its reason EditText, so saveBackdropsFillinData can read
        // it later without searching the layout.
        enity.setView(et);
        // Changing the radio choice writes "1" or "2" back into value1, so the save uses the
        // choice on screen, not the value that was loaded.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.backdrop_rbyes:
                        ll.setVisibility(View.VISIBLE);
                        enity.setValue1("1");
                        break;
                    case R.id.backdrop_rbno:
                        ll.setVisibility(View.GONE);
                        enity.setValue1("2");
                        break;
                }
            }
        });

        return view;
    }

    /**
     * 根据其他特殊的信息创建 类型1 的View
     *
     * @param enity
     * @return
     */
    public View initOtherInfoitem1(OtherSpecialInfoEnity enity) {
        // The text field is filled in only when value2 is non-empty, and it is stored on the item
        // for saveSpecialFillinData to read.
        View view = LayoutInflater.from(this).inflate(R.layout.otherinfo_itemtype1, null);
        TextView tvname = (TextView) view.findViewById(R.id.otherinfo_item1name);
        tvname.setText(enity.getName());
        EditText et = (EditText) view.findViewById(R.id.otherinfo_item1namevalue);
        if (!TextUtils.isEmpty(enity.getValue2())) {
            et.setText(enity.getValue2());
        }
        enity.setView(et);
        return view;
    }

    /**
     * 根据其他特殊的信息创建 类型2 的View
     *
     * @param enity
     * @return
     */
    public View initOtherInfoitem2(OtherSpecialInfoEnity enity, ArrayList<String> spinnerTips) {
        // The options come from the caller, which passes the item's value1. No stored choice is
        // selected, so the spinner starts on its first option.
        View view = LayoutInflater.from(this).inflate(R.layout.otherinfo_itemtype2, null);
        TextView tvname = (TextView) view.findViewById(R.id.otherinfo_item2name);
        tvname.setText(enity.getName());
        Spinner spinner = (Spinner) view.findViewById(R.id.otherinfo_item2spinner);
        spinner.setAdapter(SpinnerUtils.getSpinnerAdapter(this, spinnerTips));
        enity.setView(spinner);
        return view;
    }

    /**
     * 根据其他特殊的信息创建 类型3 的View
     *
     * @param enity
     * @return
     */
    public View initOtherInfoitem3(OtherSpecialInfoEnity enity) {
        // Tapping the label opens the date picker for it. The label is not filled from the item,
        // so it starts without a stored value.
        View view = LayoutInflater.from(this).inflate(R.layout.otherinfo_itemtype3, null);
        TextView tvname = (TextView) view.findViewById(R.id.otherinfo_item3name);
        tvname.setText(enity.getName());
        TextView tv = (TextView) view.findViewById(R.id.otherinfo_item3namevalue);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showTimePickerView(ObtainMaterialsAty.this, tv);
            }
        });
        enity.setView(tv);
        return view;
    }

    /**
     * 根据其他特殊的信息创建 类型4 的View
     *
     * @param enity
     * @return
     */
    public View initOtherInfoitem4(OtherSpecialInfoEnity enity) {
        // Works like the date row but opens showPickerView, the same picker the address regions
        // use. The label is stored on the item for the save.
        View view = LayoutInflater.from(this).inflate(R.layout.otherinfo_itemtype4, null);
        TextView tvName = (TextView) view.findViewById(R.id.otherinfo_item4name);
        tvName.setText(enity.getName());
        TextView tv = (TextView) view.findViewById(R.id.otherinfo_item4namevalue);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(ObtainMaterialsAty.this, tv);
            }
        });
        enity.setView(tv);
        return view;
    }
}
