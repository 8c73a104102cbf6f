/*
 * Drives one applicant's India visa materials screen, which has an upload panel and a fill-in
 * panel switched by a top radio group. When the screen is created and each time it resumes, it
 * asks the server which materials and form sections are complete. The answer is a code-to-status
 * map that reveals and labels the upload rows, the signature button and the four section headers.
 * Each fill-in section works as an accordion: expanding it fetches that section's saved values
 * into its widgets, and its save button reads the widgets back into a flat parameter map and posts
 * it. All network callbacks pass their results to one Handler by message code; a successful save
 * collapses every section and reruns the status query.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantIndiaEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 印度资料表
 */
public class FormIndia extends BaseAty implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Applicant read from the launching intent. Its id, goodsId, people type and cId go into every
     * request and every activity started from here, so onCreate must set it before initView runs.
     */
    ApplicantEnity applicant;
    Button btSaveBaseinfo;
    Button btSaveCompanyinfo;
    Button btSaveFamilyinfo;
    Button btSaveOtherinfo;
    Button btSign;
    EditText etAddress;
    EditText etCall;
    EditText etCompanyAddress;
    EditText etCompanyEmail;
    EditText etCompanyFax;
    EditText etCompanyPhone;
    EditText etCompanyPosition;
    EditText etCompanyZipcode;
    EditText etCompanyname;
    EditText etEmail;
    EditText etFamilyCall;
    EditText etFathername;
    EditText etFirstname;
    EditText etIdCard;
    EditText etIndiaAddress;
    EditText etIndiaPlace;
    EditText etIndiaVisaNo;
    EditText etIndiaVisaType;
    EditText etInvitCompany;
    EditText etInvitCompanyEmail;
    EditText etInvitCompanyPhone;
    EditText etInvitCompanyZipcode;
    EditText etInvitCompanyaddress;
    EditText etInvitername;
    EditText etMathername;
    EditText etNationality;
    EditText etNowZipcode;
    EditText etNowaddress;
    EditText etOftenZipcode;
    EditText etOftenaddress;
    EditText etOtherCountry;
    EditText etPartnername;
    EditText etPhonenum;
    EditText etPurpose;
    EditText etSAARCcountry;
    EditText etSAARCplace;
    EditText etSAARCvisaNo;
    EditText etSonname;
    EditText etSurname;
    /**
     * Bodies of the four fill-in sections. changeVisible shows at most one of them at a time. Each
     * section's inputs are looked up inside its own container, so ids only need to be unique
     * within a section.
     */
    View fillinBaseInfo;
    View fillinCompanyInfo;
    View fillinFamilyInfo;
    View fillinOtherInfo;
    ImageView ivBaseInfo;
    ImageView ivCompanyInfo;
    ImageView ivFamilyInfo;
    ImageView ivOtherInfo;
    LinearLayout llBaseInfo;
    LinearLayout llCompanyInfo;
    LinearLayout llFamilyInfo;
    LinearLayout llFillin;
    LinearLayout llHaveEnterIndia;
    LinearLayout llHaveEnterSAARC;
    LinearLayout llHaveInviter;
    LinearLayout llOtherInfo;
    LinearLayout llUpLoad;
    /**
     * Top tab group. Its listener in initView shows either llFillin or llUpLoad and restyles the
     * two tab buttons to match.
     */
    RadioGroup mainRg;
    RadioButton rbFillin;
    RadioButton rbHaveEnterIndia;
    RadioButton rbHaveEnterSAARC;
    RadioButton rbHaveInviter;
    RadioButton rbNoHaveEnterIndia;
    RadioButton rbNoHaveEnterSAARC;
    RadioButton rbNoHaveInviter;
    RadioButton rbUpload;
    /**
     * Yes/no groups. Choosing yes reveals the matching llHave* block. When saving, the checked
     * button is encoded as "1" or "2", and the detail fields are submitted only for "1".
     */
    RadioGroup rgHaveEnterIndia;
    RadioGroup rgHaveEnterSAARC;
    RadioGroup rgHaveInviter;
    Spinner spMarryState;
    Spinner spSex;
    TextView tvAddress;
    TextView tvBaseInfo;
    TextView tvBirthPlace;
    TextView tvBirthday;
    TextView tvCompanyAddress;
    TextView tvCompanyInfo;
    TextView tvCompanyentertime;
    TextView tvEnterIndiatime;
    TextView tvEntertime;
    TextView tvFBirthPlace;
    TextView tvFBirthday;
    TextView tvFamilyInfo;
    TextView tvIndiaValidityE;
    TextView tvIndiaValidityS;
    TextView tvLeaveIndiatime;
    TextView tvLeavetime;
    TextView tvMBirthPlace;
    TextView tvMBirthday;
    TextView tvNowaddress;
    TextView tvOftenaddress;
    TextView tvOtherInfo;
    TextView tvPBirthPlace;
    TextView tvPBirthday;
    TextView tvSAARCvalidityE;
    TextView tvSAARCvalidityS;
    TextView tvSBirthday;
    TextView tvTips;
    /**
     * One row per uploadable material, each paired with the upload_tv label of the same name
     * below. Every row starts GONE in initUploadView and appears only when setViewVisiable finds
     * its code in the status map.
     */
    LinearLayout upload_ll_assets;
    LinearLayout upload_ll_birthcard;
    LinearLayout upload_ll_hukouben;
    LinearLayout upload_ll_idcard;
    LinearLayout upload_ll_itinerary;
    LinearLayout upload_ll_mainpassport;
    LinearLayout upload_ll_marrycard;
    LinearLayout upload_ll_other;
    LinearLayout upload_ll_passport;
    LinearLayout upload_ll_photo;
    LinearLayout upload_ll_relationcertify;
    LinearLayout upload_ll_retirecard;
    LinearLayout upload_ll_studentcard;
    TextView upload_tv_assets;
    TextView upload_tv_birthcard;
    TextView upload_tv_hukouben;
    TextView upload_tv_idcard;
    TextView upload_tv_itinerary;
    TextView upload_tv_mainpassport;
    TextView upload_tv_marrycard;
    TextView upload_tv_other;
    TextView upload_tv_passport;
    TextView upload_tv_photo;
    TextView upload_tv_relationcertify;
    TextView upload_tv_retirecard;
    TextView upload_tv_studentcard;
    /**
     * Progress overlay. It is shown before each request and hidden by the handler when any message
     * arrives. tvTips is its caption.
     */
    View waitView;
    /**
     * All network results arrive here. This Handler was created with the activity on the main
     * thread, so views are updated on that thread whichever thread the callbacks run on. Message
     * codes: 1 carries the status map, 2 means a query failed, 3 carries one section's data with
     * arg1 naming the section, 5 means a save succeeded, and 6 means a save failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both steps run for every message code. Resetting the caption undoes the saving text
            // set by saveFillinData, so the next query shows the loading text again.
            waitView.setVisibility(View.GONE);
            tvTips.setText("加载中..");
            switch (msg.what) {
                case 1://查询资料上传情况
                    // The unchecked cast holds because initViewNet sends message 1 only with a
                    // Map<String, Integer> parsed by Gson.
                    Map<String, Integer> map = (Map<String, Integer>) msg.obj;
                    setViewVisiable(map);
                    break;
                case 2://同步失败
                    Toast.makeText(FormIndia.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://查询填写数据
                    // arg1 is the MyFlag passed to QueryFillinData, so each response fills only
                    // the section that asked for it: 1 base, 2 family, 3 company, 4 other.
                    if (msg.arg1 == 1) {//个人信息
                        setBaseinfoView((ApplicantIndiaEnity) msg.obj);
                    } else if (msg.arg1 == 2) {//家庭信息
                        setFamilyinfoView((ApplicantIndiaEnity) msg.obj);
                    } else if (msg.arg1 == 3) {
                        setCompanyinfoView((ApplicantIndiaEnity) msg.obj);
                    } else if (msg.arg1 == 4) {
                        setOtherinfoView((ApplicantIndiaEnity) msg.obj);
                    }
                    break;
                case 5:
                    Toast.makeText(FormIndia.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    // Calling with all false also resets flag1 to flag4 to true, so the next click
                    // on any header expands that header's section again.
                    changeVisible(false, false, false, false);//保存成功，伸缩栏均收回，刷新后台数据显示填写状态是否完成
                    initViewNet();
                    break;
                case 6:
                    Toast.makeText(FormIndia.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法遮挡问题
        setContentView(R.layout.activity_form_india);
        // getSerializableExtra returns null if the launcher omitted the extra. initView
        // dereferences applicant straight away, so the caller must pass it under the key
        // "applicant".
        applicant = (ApplicantEnity) getIntent().getSerializableExtra("applicant");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the completion status on returning from the upload, signature or other screens
        // started from here, because those screens can change what the server reports. On first
        // launch this follows initView, which has already started the same status query.
        initViewNet();
    }

    public void initView() {
        // rl_actionbar is an inherited field and must be assigned before initActionbar is called.
        // initActionbar receives the applicant name and this activity.
        rl_actionbar = findViewById(R.id.india_actionbar);
        initActionbar(1, applicant.getApplicantName(), -1, this);
        waitView = findViewById(R.id.india_progress);
        // The overlay stays hidden until a request starts. tvTips is found inside the overlay so
        // that its caption can switch between the loading and saving texts.
        waitView.setVisibility(View.GONE);
        tvTips = waitView.findViewById(R.id.waitTips);

        mainRg = findViewById(R.id.india_radiogroup);
        rbUpload = findViewById(R.id.india_rb_upload);
        rbFillin = findViewById(R.id.india_rb_fillin);
        btSign = findViewById(R.id.india_bt_signature);
        btSign.setOnClickListener(this);
        // Both init calls must come before the initViewNet call below, because the status reply
        // writes into the rows, labels and button that these methods look up.
        initUploadView();
        initFillinView();
        mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one panel is visible at a time. The checked tab gets the selected
                // background and the highlight color while the other tab is reset, so a new tab
                // would need to update every button here together.
                switch (checkedId) {
                    case R.id.india_rb_fillin:
                        llUpLoad.setVisibility(View.GONE);
                        llFillin.setVisibility(View.VISIBLE);
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbFillin.setTextColor(Color.parseColor("#fc430a"));
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbUpload.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.india_rb_upload:
                        llFillin.setVisibility(View.GONE);
                        llUpLoad.setVisibility(View.VISIBLE);
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbUpload.setTextColor(Color.parseColor("#fc430a"));
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbFillin.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }
        });

        initViewNet();
    }

    public void initUploadView() {
        // Every upload row follows the same pattern. It starts GONE, and a click launches one
        // capture activity with the applicant id, people type and goods id as the extras aId, type
        // and goodsId. setViewVisiable reveals the row later if the server lists its code.
        llUpLoad = findViewById(R.id.india_ll_upload);
        upload_tv_photo = llUpLoad.findViewById(R.id.tv_upload_photo);
        upload_tv_passport = llUpLoad.findViewById(R.id.tv_upload_passport);
        upload_tv_idcard = llUpLoad.findViewById(R.id.tv_upload_idcard);
        upload_tv_hukouben = llUpLoad.findViewById(R.id.tv_upload_hukouben);
        upload_tv_marrycard = llUpLoad.findViewById(R.id.tv_upload_marrycard);
        upload_tv_assets = llUpLoad.findViewById(R.id.tv_upload_assets);
        upload_tv_itinerary = llUpLoad.findViewById(R.id.tv_upload_itinerary);
        upload_tv_other = llUpLoad.findViewById(R.id.tv_upload_other);
        upload_tv_mainpassport = llUpLoad.findViewById(R.id.tv_upload_mainpassport);
        upload_tv_retirecard = llUpLoad.findViewById(R.id.tv_upload_retirecard);
        upload_tv_studentcard = llUpLoad.findViewById(R.id.tv_upload_studentcard);
        upload_tv_birthcard = llUpLoad.findViewById(R.id.tv_upload_birthcard);
        upload_tv_relationcertify = llUpLoad.findViewById(R.id.tv_upload_relationcertify);
        upload_ll_photo = llUpLoad.findViewById(R.id.ll_upload_photo);
        upload_ll_photo.setVisibility(View.GONE);
        upload_ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetHeadPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_passport = llUpLoad.findViewById(R.id.ll_upload_passport);
        upload_ll_passport.setVisibility(View.GONE);
        upload_ll_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The passport row and the main-passport row both open GetPassportPicAty and
                // differ only in this extra: 1 here, 2 there.
                intent.putExtra("passport", 1);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_idcard = llUpLoad.findViewById(R.id.ll_upload_idcard);
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetIdcardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_hukouben = llUpLoad.findViewById(R.id.ll_upload_hukouben);
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetHouseholdBookPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_marrycard = llUpLoad.findViewById(R.id.ll_upload_marrycard);
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetMarryCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_assets = llUpLoad.findViewById(R.id.ll_upload_assets);
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetAssetsPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_itinerary = llUpLoad.findViewById(R.id.ll_upload_itinerary);
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetItineraryAty.class);
                startActivity(intent);
            }
        });

        upload_ll_other = llUpLoad.findViewById(R.id.ll_upload_other);
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetAdditionalDataAty.class);
                startActivity(intent);
            }
        });

        upload_ll_mainpassport = llUpLoad.findViewById(R.id.ll_upload_mainpassport);
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same activity as the passport row; the value 2 is what distinguishes this entry
                // point.
                intent.putExtra("passport", 2);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_retirecard = llUpLoad.findViewById(R.id.ll_upload_retirecard);
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetRetireCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_studentcard = llUpLoad.findViewById(R.id.ll_upload_studentcard);
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetStudentCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_birthcard = llUpLoad.findViewById(R.id.ll_upload_birthcard);
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetBirthCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_relationcertify = llUpLoad.findViewById(R.id.ll_upload_relationcertify);
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormIndia.this, GetRelationCertifyAty.class);
                startActivity(intent);
            }
        });

    }

    public void initFillinView() {
        // Each header's click goes to onClick, which opens or closes the accordion. The init
        // helper called after each header binds that section's inputs, listeners and save button.
        llFillin = findViewById(R.id.india_ll_fillin);
        llBaseInfo = findViewById(R.id.ll_fillin_baseinfo);
        tvBaseInfo = findViewById(R.id.tv_fillin_baseinfo);
        ivBaseInfo = findViewById(R.id.iv_fillin_baseinfo);
        llBaseInfo.setOnClickListener(this);
        initFillinBaseInfo();
        llFamilyInfo = findViewById(R.id.ll_fillin_family);
        tvFamilyInfo = findViewById(R.id.tv_fillin_family);
        ivFamilyInfo = findViewById(R.id.iv_fillin_family);
        llFamilyInfo.setOnClickListener(this);
        initFillinFamilyInfo();
        llCompanyInfo = findViewById(R.id.ll_fillin_company);
        tvCompanyInfo = findViewById(R.id.tv_fillin_company);
        ivCompanyInfo = findViewById(R.id.iv_fillin_company);
        llCompanyInfo.setOnClickListener(this);
        initFillinCompanyInfo();
        llOtherInfo = findViewById(R.id.ll_fillin_other);
        tvOtherInfo = findViewById(R.id.tv_fillin_other);
        ivOtherInfo = findViewById(R.id.iv_fillin_other);
        llOtherInfo.setOnClickListener(this);
        initFillinOtherInfo();
    }

    public void initFillinBaseInfo() {
        fillinBaseInfo = findViewById(R.id.sub_india_baseinfo);
        etSurname = fillinBaseInfo.findViewById(R.id.india_baseinfo_etsurname);
        // Every EditText registers this activity as its focus listener, so that onFocusChange can
        // hide the keyboard when focus leaves the field.
        etSurname.setOnFocusChangeListener(this);
        etFirstname = fillinBaseInfo.findViewById(R.id.india_baseinfo_etfirstname);
        etFirstname.setOnFocusChangeListener(this);
        etNationality = fillinBaseInfo.findViewById(R.id.india_baseinfo_etnationality);
        etNationality.setOnFocusChangeListener(this);
        etIdCard = fillinBaseInfo.findViewById(R.id.india_baseinfo_etIdcardNo);
        etIdCard.setOnFocusChangeListener(this);
        etEmail = fillinBaseInfo.findViewById(R.id.india_baseinfo_etEmail);
        etEmail.setOnFocusChangeListener(this);
        etCall = fillinBaseInfo.findViewById(R.id.india_baseinfo_etfixedPhonenum);
        etCall.setOnFocusChangeListener(this);
        etPhonenum = fillinBaseInfo.findViewById(R.id.india_baseinfo_etTelephonenum);
        etPhonenum.setOnFocusChangeListener(this);
        etNowaddress = fillinBaseInfo.findViewById(R.id.india_baseinfo_etNowaddressdetail);
        etNowaddress.setOnFocusChangeListener(this);
        etNowZipcode = fillinBaseInfo.findViewById(R.id.india_baseinfo_etNowaddressZipcode);
        etNowZipcode.setOnFocusChangeListener(this);
        etOftenaddress = fillinBaseInfo.findViewById(R.id.india_baseinfo_etOftenaddressdetail);
        etOftenaddress.setOnFocusChangeListener(this);
        etOftenZipcode = fillinBaseInfo.findViewById(R.id.india_baseinfo_etOftenaddressZipcode);
        etOftenZipcode.setOnFocusChangeListener(this);

        // Dates and places are chosen, not typed. PickerViewUtils writes the chosen value into the
        // TextView, and the pack methods read it back, treating the label texts 0000-00-00 and 未选择
        // as empty.
        tvBirthday = fillinBaseInfo.findViewById(R.id.india_baseinfo_tvbirthday);
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvBirthday);
            }
        });
        tvBirthPlace = fillinBaseInfo.findViewById(R.id.india_baseinfo_tvbirthplace);
        tvBirthPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birthplace uses showTwoPickerView and the address labels use showPickerView. The
                // save logic depends only on the text each picker leaves in its label.
                PickerViewUtils.showTwoPickerView(FormIndia.this, tvBirthPlace);
            }
        });
        tvNowaddress = fillinBaseInfo.findViewById(R.id.india_baseinfo_tvNowaddress);
        tvNowaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvNowaddress);
            }
        });
        tvOftenaddress = fillinBaseInfo.findViewById(R.id.india_baseinfo_tvOftenaddress);
        tvOftenaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvOftenaddress);
            }
        });

        spSex = fillinBaseInfo.findViewById(R.id.india_baseinfo_sexspinner);
        // List order sets the stored value. packBaseinfo sends the selected position and
        // setBaseinfoView selects by the number it gets back, so 未选择 is 0, 男 is 1 and 女 is 2.
        // Reordering these entries changes what the server receives and how saved data is shown.
        List<String> sexList = new ArrayList<>();
        sexList.add("未选择");
        sexList.add("男");
        sexList.add("女");
        spSex.setAdapter(SpinnerUtils.getSpinnerAdapter(this, sexList));

        spMarryState = fillinBaseInfo.findViewById(R.id.india_baseinfo_marrystateSpinner);
        // Same positional encoding: 0 未选择, 1 未婚, 2 已婚, 3 离异, 4 丧偶. For example, picking 已婚 sends
        // maritalStatus "2", and a stored 2 selects it again when the section loads.
        List<String> marryList = new ArrayList<>();
        marryList.add("未选择");
        marryList.add("未婚");
        marryList.add("已婚");
        marryList.add("离异");
        marryList.add("丧偶");
        spMarryState.setAdapter(SpinnerUtils.getSpinnerAdapter(this, marryList));

        btSaveBaseinfo = fillinBaseInfo.findViewById(R.id.india_baseinfo_btsave);
        btSaveBaseinfo.setOnClickListener(this);
    }

    public void initFillinFamilyInfo() {
        // The family section is bound like the base section. Names, the address detail and the
        // phone are EditTexts; birthplaces, birthdays and the home area are picker-driven labels.
        fillinFamilyInfo = findViewById(R.id.sub_india_family);
        etFathername = fillinFamilyInfo.findViewById(R.id.india_family_etFatherName);
        etFathername.setOnFocusChangeListener(this);
        etMathername = fillinFamilyInfo.findViewById(R.id.india_family_etMatherName);
        etMathername.setOnFocusChangeListener(this);
        etAddress = fillinFamilyInfo.findViewById(R.id.india_family_etFamilyaddressdetail);
        etAddress.setOnFocusChangeListener(this);
        etFamilyCall = fillinFamilyInfo.findViewById(R.id.india_family_etFamilyPhonenum);
        etFamilyCall.setOnFocusChangeListener(this);
        etPartnername = fillinFamilyInfo.findViewById(R.id.india_family_etPartnerName);
        etPartnername.setOnFocusChangeListener(this);
        etSonname = fillinFamilyInfo.findViewById(R.id.india_family_etSonName);
        etSonname.setOnFocusChangeListener(this);

        tvFBirthPlace = fillinFamilyInfo.findViewById(R.id.india_family_tvFbirthplace);
        tvFBirthPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvFBirthPlace);
            }
        });
        tvFBirthday = fillinFamilyInfo.findViewById(R.id.india_family_tvFbirthday);
        tvFBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvFBirthday);
            }
        });
        tvMBirthPlace = fillinFamilyInfo.findViewById(R.id.india_family_tvMbirthplace);
        tvMBirthPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvMBirthPlace);
            }
        });
        tvMBirthday = fillinFamilyInfo.findViewById(R.id.india_family_tvMbirthday);
        tvMBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvMBirthday);
            }
        });
        tvAddress = fillinFamilyInfo.findViewById(R.id.india_family_tvFamilyaddress);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvAddress);
            }
        });
        tvPBirthPlace = fillinFamilyInfo.findViewById(R.id.india_family_tvPbirthplace);
        tvPBirthPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvPBirthPlace);
            }
        });
        tvPBirthday = fillinFamilyInfo.findViewById(R.id.india_family_tvPbirthday);
        tvPBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvPBirthday);
            }
        });
        tvSBirthday = fillinFamilyInfo.findViewById(R.id.india_family_tvSbirthday);
        tvSBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvSBirthday);
            }
        });

        btSaveFamilyinfo = fillinFamilyInfo.findViewById(R.id.india_family_btsave);
        btSaveFamilyinfo.setOnClickListener(this);
    }

    public void initFillinCompanyInfo() {
        // Company fields plus an optional inviter block. The inviter block's visibility follows
        // rgHaveInviter, and its values are submitted only when yes is checked.
        fillinCompanyInfo = findViewById(R.id.sub_india_company);
        etCompanyname = fillinCompanyInfo.findViewById(R.id.india_company_etName);
        etCompanyname.setOnFocusChangeListener(this);
        etCompanyAddress = fillinCompanyInfo.findViewById(R.id.india_company_etAddressdetail);
        etCompanyAddress.setOnFocusChangeListener(this);
        etCompanyPhone = fillinCompanyInfo.findViewById(R.id.india_company_etPhonenum);
        etCompanyPhone.setOnFocusChangeListener(this);
        etCompanyZipcode = fillinCompanyInfo.findViewById(R.id.india_company_etZipcode);
        etCompanyZipcode.setOnFocusChangeListener(this);
        etCompanyFax = fillinCompanyInfo.findViewById(R.id.india_company_etFax);
        etCompanyFax.setOnFocusChangeListener(this);
        etCompanyEmail = fillinCompanyInfo.findViewById(R.id.india_company_etEmail);
        etCompanyEmail.setOnFocusChangeListener(this);
        etCompanyPosition = fillinCompanyInfo.findViewById(R.id.india_company_etPosition);
        etCompanyPosition.setOnFocusChangeListener(this);
        etInvitCompany = fillinCompanyInfo.findViewById(R.id.india_company_etInvitName);
        etInvitCompany.setOnFocusChangeListener(this);
        etInvitCompanyaddress = fillinCompanyInfo.findViewById(R.id.india_company_etInvitAddress);
        etInvitCompanyaddress.setOnFocusChangeListener(this);
        etInvitername = fillinCompanyInfo.findViewById(R.id.india_company_etInviter);
        etInvitername.setOnFocusChangeListener(this);
        etInvitCompanyZipcode = fillinCompanyInfo.findViewById(R.id.india_company_etInvitZipcode);
        etInvitCompanyZipcode.setOnFocusChangeListener(this);
        etInvitCompanyEmail = fillinCompanyInfo.findViewById(R.id.india_company_etInvitEmail);
        etInvitCompanyEmail.setOnFocusChangeListener(this);
        etInvitCompanyPhone = fillinCompanyInfo.findViewById(R.id.india_company_etInvitPhone);
        etInvitCompanyPhone.setOnFocusChangeListener(this);

        tvCompanyAddress = fillinCompanyInfo.findViewById(R.id.india_company_tvAddress);
        tvCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormIndia.this, tvCompanyAddress);
            }
        });
        tvCompanyentertime = fillinCompanyInfo.findViewById(R.id.india_company_tvEntry);
        tvCompanyentertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvCompanyentertime);
            }
        });

        rgHaveInviter = fillinCompanyInfo.findViewById(R.id.india_rg_haveInviter);
        rbHaveInviter = fillinCompanyInfo.findViewById(R.id.india_haveInviter_rbyes);
        rbNoHaveInviter = fillinCompanyInfo.findViewById(R.id.india_haveInviter_rbno);
        llHaveInviter = fillinCompanyInfo.findViewById(R.id.india_ll_haveInviter);
        // Changes visibility only. Inviter fields keep their text while hidden, but
        // packCompanyinfo sends them as empty unless yes is checked.
        rgHaveInviter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.india_haveInviter_rbyes:
                        llHaveInviter.setVisibility(View.VISIBLE);
                        break;
                    case R.id.india_haveInviter_rbno:
                        llHaveInviter.setVisibility(View.GONE);
                        break;
                }
            }
        });
        btSaveCompanyinfo = fillinCompanyInfo.findViewById(R.id.india_company_btsave);
        btSaveCompanyinfo.setOnClickListener(this);
    }

    public void initFillinOtherInfo() {
        // Travel section: visit purpose, planned visit dates, an optional earlier India entry
        // block, an optional SAARC visa block, and other countries' visas.
        fillinOtherInfo = findViewById(R.id.sub_india_other);
        etPurpose = fillinOtherInfo.findViewById(R.id.india_other_etPurpose);
        etPurpose.setOnFocusChangeListener(this);
        etIndiaVisaNo = fillinOtherInfo.findViewById(R.id.india_other_etVisaNo);
        etIndiaVisaNo.setOnFocusChangeListener(this);
        etIndiaVisaType = fillinOtherInfo.findViewById(R.id.india_other_etVisatype);
        etIndiaVisaType.setOnFocusChangeListener(this);
        etIndiaPlace = fillinOtherInfo.findViewById(R.id.india_other_etHistoryPlace);
        etIndiaPlace.setOnFocusChangeListener(this);
        etIndiaAddress = fillinOtherInfo.findViewById(R.id.india_other_etHistoryAddress);
        etIndiaAddress.setOnFocusChangeListener(this);
        etSAARCcountry = fillinOtherInfo.findViewById(R.id.india_other_country);
        etSAARCcountry.setOnFocusChangeListener(this);
        etSAARCvisaNo = fillinOtherInfo.findViewById(R.id.india_other_etvisaNoSAARC);
        etSAARCvisaNo.setOnFocusChangeListener(this);
        etSAARCplace = fillinOtherInfo.findViewById(R.id.india_other_etPlace);
        etSAARCplace.setOnFocusChangeListener(this);
        etOtherCountry = fillinOtherInfo.findViewById(R.id.india_other_etotherCountry);
        etOtherCountry.setOnFocusChangeListener(this);


        // tvEntertime and tvLeavetime are the planned visit range. packOtherinfo joins them with 至
        // into visitTime, and setOtherinfoView splits that value back into the two labels.
        tvEntertime = fillinOtherInfo.findViewById(R.id.india_other_tvStarttime);
        tvEntertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvEntertime);
            }
        });

        tvLeavetime = fillinOtherInfo.findViewById(R.id.india_other_tvLeavetime);
        tvLeavetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvLeavetime);
            }
        });

        tvEnterIndiatime = fillinOtherInfo.findViewById(R.id.india_other_tvHistoryStarttime);
        tvEnterIndiatime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvEnterIndiatime);
            }
        });

        tvLeaveIndiatime = fillinOtherInfo.findViewById(R.id.india_other_tvHistoryLeavetime);
        tvLeaveIndiatime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvLeaveIndiatime);
            }
        });

        tvIndiaValidityS = fillinOtherInfo.findViewById(R.id.india_other_tvHistoryValidityTime1);
        tvIndiaValidityS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvIndiaValidityS);
            }
        });

        tvIndiaValidityE = fillinOtherInfo.findViewById(R.id.india_other_tvHistoryValidityTime2);
        tvIndiaValidityE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvIndiaValidityE);
            }
        });

        tvSAARCvalidityS = fillinOtherInfo.findViewById(R.id.india_other_tvValidityTime1);
        tvSAARCvalidityS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvSAARCvalidityS);
            }
        });

        tvSAARCvalidityE = fillinOtherInfo.findViewById(R.id.india_other_tvValidityTime2);
        tvSAARCvalidityE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormIndia.this, tvSAARCvalidityE);
            }
        });

        rgHaveEnterIndia = fillinOtherInfo.findViewById(R.id.india_rg_haveHistoryEntry);
        rbHaveEnterIndia = fillinOtherInfo.findViewById(R.id.india_haveHistoryEntry_rbyes);
        rbNoHaveEnterIndia = fillinOtherInfo.findViewById(R.id.india_haveHistoryEntry_rbno);
        llHaveEnterIndia = fillinOtherInfo.findViewById(R.id.india_ll_haveHistoryEntry);
        // Same yes/no visibility rule as the inviter group. Checking no hides the earlier-entry
        // block, and packOtherinfo then leaves those fields out of the save.
        rgHaveEnterIndia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.india_haveHistoryEntry_rbyes:
                        llHaveEnterIndia.setVisibility(View.VISIBLE);
                        break;
                    case R.id.india_haveHistoryEntry_rbno:
                        llHaveEnterIndia.setVisibility(View.GONE);
                        break;
                }
            }
        });

        rgHaveEnterSAARC = fillinOtherInfo.findViewById(R.id.india_rg_haveSAARC);
        rbHaveEnterSAARC = fillinOtherInfo.findViewById(R.id.india_haveSAARC_rbyes);
        rbNoHaveEnterSAARC = fillinOtherInfo.findViewById(R.id.india_haveSAARC_rbno);
        llHaveEnterSAARC = fillinOtherInfo.findViewById(R.id.india_ll_haveSAARC);
        // Yes reveals the SAARC visa block and no hides it. As with the India block, the hidden
        // values stay in the widgets but are sent as empty strings.
        rgHaveEnterSAARC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.india_haveSAARC_rbyes:
                        llHaveEnterSAARC.setVisibility(View.VISIBLE);
                        break;
                    case R.id.india_haveSAARC_rbno:
                        llHaveEnterSAARC.setVisibility(View.GONE);
                        break;
                }
            }
        });

        btSaveOtherinfo = fillinOtherInfo.findViewById(R.id.india_other_btsave);
        btSaveOtherinfo.setOnClickListener(this);
    }

    /**
     * Asks the server for the completion status of every material and section for this applicant
     * id and goods id.
     */
    public void initViewNet() {

        // The handler hides this again whatever the outcome, because each path below ends by
        // sending a message.
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("aId", applicant.getApplicantId() + "");
        params.put("goodsId", applicant.getGoodsId() + "");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/isTrueWriteAndPictureData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                // If resultCode is 1, the data string is a JSON object mapping codes to integers.
                // The anonymous TypeToken subclass keeps the generic Map<String, Integer> type for
                // Gson, which a plain Map.class could not express.
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    Gson gson = new Gson();
                    Map<String, Integer> map = gson.fromJson(resultEnity.getData(),
                            new TypeToken<Map<String, Integer>>() {
                            }.getType());
                    Message message = new Message();
                    message.what = 1;
                    message.obj = map;
                    handler.sendMessage(message);
                } else {
                    // Any other result code, or a null result from jsonStr2Object, becomes message
                    // 2: a sync-failure toast, with rows and labels left as they were.
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, params);
    }

    /**
     * Walks only the keys the server returned. Rows whose codes are absent keep their current
     * visibility, and codes missing from the switch are ignored. A value of 1 gives the completed
     * text and the first color; any other value gives the incomplete text and the highlight color.
     * For example, {"P101":1,"P105":0} reveals upload_ll_passport as 已完成 and upload_ll_marrycard
     * as 未完成.
     */
    public void setViewVisiable(Map<String, Integer> map) {
        for (String key : map.keySet()) {
            switch (key) {
                // P100 to P112 reveal and label upload rows. P113 relabels the signature button,
                // and P200 to P203 label the four fill-in headers without opening their sections.
                case "P100":
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    upload_tv_photo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_photo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P101":
                    upload_ll_passport.setVisibility(View.VISIBLE);
                    upload_tv_passport.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_passport.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P102":
                    upload_ll_hukouben.setVisibility(View.VISIBLE);
                    upload_tv_hukouben.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_hukouben.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P103":
                    upload_ll_idcard.setVisibility(View.VISIBLE);
                    upload_tv_idcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_idcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P104":
                    upload_ll_mainpassport.setVisibility(View.VISIBLE);
                    upload_tv_mainpassport.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_mainpassport.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P105":
                    upload_ll_marrycard.setVisibility(View.VISIBLE);
                    upload_tv_marrycard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_marrycard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P106":
                    upload_ll_retirecard.setVisibility(View.VISIBLE);
                    upload_tv_retirecard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_retirecard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P107":
                    upload_ll_studentcard.setVisibility(View.VISIBLE);
                    upload_tv_studentcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_studentcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P108":
                    upload_ll_birthcard.setVisibility(View.VISIBLE);
                    upload_tv_birthcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_birthcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P109":
                    upload_ll_assets.setVisibility(View.VISIBLE);
                    upload_tv_assets.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_assets.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P110":
                    upload_ll_itinerary.setVisibility(View.VISIBLE);
                    upload_tv_itinerary.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_itinerary.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P111":
                    upload_ll_relationcertify.setVisibility(View.VISIBLE);
                    // These two rows use the wording 已添加 and 未添加 instead of the
                    // completed/incomplete pair the other rows use.
                    upload_tv_relationcertify.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P112":
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_other.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P113":
                    // For P113 only the signature button's text and color follow the status; its
                    // visibility is not changed here.
                    btSign.setText(map.get(key) == 1 ? "电子签名(已完成)" : "电子签名");
                    btSign.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P200":
                    // Header labels change here, but their sections stay collapsed; only onClick
                    // expands a section.
                    tvBaseInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvBaseInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P201":
                    tvFamilyInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvFamilyInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P202":
                    tvCompanyInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvCompanyInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P203":
                    tvOtherInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvOtherInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks implement the accordion. If flagN is true, section N is closed, so the
        // click opens only that section and loads its saved data; if flagN is false, the section
        // is open, so the click closes every section. For example, a first click on the family
        // header calls changeVisible(false, true, false, false), leaving flag2 false and the other
        // flags true; a second click closes everything and sets all flags back to true.
        switch (v.getId()) {
            case R.id.ll_fillin_baseinfo:
                if (flag1) {
                    changeVisible(true, false, false, false);
                    // Data is fetched again on every expansion. It overwrites text typed into that
                    // section's EditTexts with the server's copy.
                    QueryFillinData(1);
                } else {
                    changeVisible(false, false, false, false);
                }
                break;
            case R.id.ll_fillin_family:
                if (flag2) {
                    changeVisible(false, true, false, false);
                    QueryFillinData(2);
                } else {
                    changeVisible(false, false, false, false);
                }
                break;
            case R.id.ll_fillin_company:
                if (flag3) {
                    changeVisible(false, false, true, false);
                    QueryFillinData(3);
                } else {
                    changeVisible(false, false, false, false);
                }
                break;
            case R.id.ll_fillin_other:
                if (flag4) {
                    changeVisible(false, false, false, true);
                    QueryFillinData(4);
                } else {
                    changeVisible(false, false, false, false);
                }
                break;
            case R.id.india_baseinfo_btsave:
                // Each save button packs only its own section's widgets. All four pack methods
                // send their map through saveFillinData.
                packBaseinfo();
                break;
            case R.id.india_family_btsave:
                packFamilyinfo();
                break;
            case R.id.india_company_btsave:
                packCompanyinfo();
                break;
            case R.id.india_other_btsave:
                packOtherinfo();
                break;
            case R.id.india_bt_signature:
                // The signature screen receives only aId, unlike the upload screens, which also
                // get type and goodsId.
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.setClass(this, SignatureAty.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * MyFlag picks one of four section query endpoints: 1 base, 2 family, 3 company, 4 other.
     * onClick passes only these values. The request carries aId and cId. The flag is final so the
     * anonymous callback can capture it and echo it back in arg1, which the handler uses to call
     * the matching setter.
     */
    public void QueryFillinData(final int MyFlag) {
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (MyFlag == 1) {
            url = "https://www.visa-app.example/app/selectApplicantBasicInformation";
        } else if (MyFlag == 2) {
            url = "https://www.visa-app.example/app/selectApplicantHomeInfo";
        } else if (MyFlag == 3) {
            url = "https://www.visa-app.example/app/selectEducationAndWorkInfo";
        } else if (MyFlag == 4) {
            url = "https://www.visa-app.example/app/selectOtherInfo";
        }
        Map<String, String> params = new HashMap<>();
        params.put("aId", applicant.getApplicantId() + "");
        params.put("cId", applicant.getcId() + "");
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity != null) {
                    // A result code of 1 with an empty data string still counts as failure.
                    // Message 2 shows the sync-failure toast, and the section keeps its current
                    // widget values.
                    if (resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())) {
                        Gson gson = new Gson();
                        // All four endpoints are parsed into the same ApplicantIndiaEnity type.
                        // Each setter then reads only the getters for its own section.
                        ApplicantIndiaEnity enity = gson.fromJson(resultEnity.getData(),
                                new TypeToken<ApplicantIndiaEnity>() {
                                }.getType());
                        Message message = new Message();
                        message.obj = enity;
                        message.arg1 = MyFlag;
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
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
        }, params);
    }

    /**
     * Copies one entity into the base section. Picker labels are overwritten only by non-empty
     * values, so an unset birthday or area keeps its placeholder, which packBaseinfo turns back
     * into an empty string. EditTexts are always overwritten.
     */
    public void setBaseinfoView(ApplicantIndiaEnity enity) {
        etSurname.setText(enity.getSurname());
        etFirstname.setText(enity.getName());
        if (!TextUtils.isEmpty(enity.getBirthday())) {
            tvBirthday.setText(enity.getBirthday());
        }
        // The returned number is used directly as a list position, so getSex must lie in 0 to 2
        // and getMaritalStatus in 0 to 4, matching the lists built in initFillinBaseInfo.
        spSex.setSelection(enity.getSex());
        if (!TextUtils.isEmpty(enity.getBirthplace())) {
            tvBirthPlace.setText(enity.getBirthplace());
        }
        etNationality.setText(enity.getNationality());
        etIdCard.setText(enity.getIdNumber());
        spMarryState.setSelection(enity.getMaritalStatus());
        etEmail.setText(enity.getEmail());
        etCall.setText(enity.getTelephoneNumber());
        etPhonenum.setText(enity.getPhoneNumber());

        if (!TextUtils.isEmpty(enity.getLivePcc())) {
            tvNowaddress.setText(enity.getLivePcc());
        }
        etNowaddress.setText(enity.getLiveAddress());
        etNowZipcode.setText(enity.getLivePostcode());

        if (!TextUtils.isEmpty(enity.getLongLivePcc())) {
            tvOftenaddress.setText(enity.getLongLivePcc());
        }
        etOftenaddress.setText(enity.getLongLiveAddress());
        etOftenZipcode.setText(enity.getLongLivePostcode());
    }

    /**
     * Same rule as setBaseinfoView: birthplaces, birthdays and the home area replace their labels
     * only when non-empty, while names, address detail and phone always replace the EditText
     * contents.
     */
    public void setFamilyinfoView(ApplicantIndiaEnity enity) {
        etFathername.setText(enity.getFatherName());
        if (!TextUtils.isEmpty(enity.getFatherBirthplace())) {
            tvFBirthPlace.setText(enity.getFatherBirthplace());
        }
        if (!TextUtils.isEmpty(enity.getFatherBirthday())) {
            tvFBirthday.setText(enity.getFatherBirthday());
        }
        etMathername.setText(enity.getMotherName());
        if (!TextUtils.isEmpty(enity.getMotherBirthplace())) {
            tvMBirthPlace.setText(enity.getMotherBirthplace());
        }
        if (!TextUtils.isEmpty(enity.getMotherBirthday())) {
            tvMBirthday.setText(enity.getMotherBirthday());
        }

        if (!TextUtils.isEmpty(enity.getHomePcc())) {
            tvAddress.setText(enity.getHomePcc());
        }
        etAddress.setText(enity.getHomeAddress());
        etFamilyCall.setText(enity.getHomePhone());

        etPartnername.setText(enity.getSpouseName());
        if (!TextUtils.isEmpty(enity.getSpouseBirthplace())) {
            tvPBirthPlace.setText(enity.getSpouseBirthplace());
        }
        if (!TextUtils.isEmpty(enity.getSpouseBirthday())) {
            tvPBirthday.setText(enity.getSpouseBirthday());
        }

        etSonname.setText(enity.getChildrenName());
        if (!TextUtils.isEmpty(enity.getChildrenBirthday())) {
            tvSBirthday.setText(enity.getChildrenBirthday());
        }
    }

    /**
     * Fills the company section. Inviter fields are filled even when the stored answer is no; they
     * only stay hidden, and packCompanyinfo blanks them when saving.
     */
    public void setCompanyinfoView(ApplicantIndiaEnity enity) {
        etCompanyname.setText(enity.getWorkName());
        if (!TextUtils.isEmpty(enity.getWorkPcc())) {
            tvCompanyAddress.setText(enity.getWorkPcc());
        }
        etCompanyAddress.setText(enity.getWorkAddress());
        etCompanyPhone.setText(enity.getWorkPhoneNumber());
        etCompanyZipcode.setText(enity.getWorkPostcode());
        etCompanyFax.setText(enity.getWorkFax());
        etCompanyEmail.setText(enity.getWorkEmail());
        etCompanyPosition.setText(enity.getWorkPosition());

        if (!TextUtils.isEmpty(enity.getWorkEntrytime())) {
            tvCompanyentertime.setText(enity.getWorkEntrytime());
        }
        if (enity.getIsInviter() == 1) {//是否有邀请人
            // Only 1 and 2 change the radio group. Any other value leaves the previous check in
            // place. Checking a button fires the group's listener, which shows or hides the
            // inviter block.
            rgHaveInviter.check(R.id.india_haveInviter_rbyes);
        }
        if (enity.getIsInviter() == 2) {
            rgHaveInviter.check(R.id.india_haveInviter_rbno);
        }
        etInvitCompany.setText(enity.getInviterCompanyName());
        etInvitCompanyaddress.setText(enity.getInviterCompanyAdds());
        etInvitername.setText(enity.getInviterName());
        etInvitCompanyZipcode.setText(enity.getInvitePostcode());
        etInvitCompanyEmail.setText(enity.getInviteEmail());
        etInvitCompanyPhone.setText(enity.getInviteTelephone());
    }

    /**
     * Date ranges arrive as one string joined by 至. Splitting "start至end" gives two parts, which
     * go to the start and end labels. A non-empty string that does not split into exactly two
     * parts clears both labels, and an empty string leaves them untouched.
     */
    public void setOtherinfoView(ApplicantIndiaEnity enity) {
        etPurpose.setText(enity.getVisitPurpose());
        String timeArrowStr = enity.getVisitTime();
        if (!TextUtils.isEmpty(timeArrowStr)) {
            tvEntertime.setText(timeArrowStr.split("至").length == 2 ? timeArrowStr.split("至")[0] : "");
            tvLeavetime.setText(timeArrowStr.split("至").length == 2 ? timeArrowStr.split("至")[1] : "");
        }

        // Same 1 yes / 2 no mapping as the inviter group. Checking a button here also triggers the
        // listener that shows or hides llHaveEnterIndia.
        if (enity.getIsGoIndia() == 1) {//进过印度
            rgHaveEnterIndia.check(R.id.india_haveHistoryEntry_rbyes);
        }
        if (enity.getIsGoIndia() == 2) {
            rgHaveEnterIndia.check(R.id.india_haveHistoryEntry_rbno);
        }
        etIndiaVisaNo.setText(enity.getGoIndiaVisaNo());
        etIndiaVisaType.setText(enity.getGoIndiaVisaType());
        String timeArrowStr1 = enity.getGoIndiaTime();
        if (!TextUtils.isEmpty(timeArrowStr1)) {
            tvEnterIndiatime.setText(timeArrowStr1.split("至").length == 2 ? timeArrowStr1.split("至")[0] : "");
            tvLeaveIndiatime.setText(timeArrowStr1.split("至").length == 2 ? timeArrowStr1.split("至")[1] : "");
        }
        String timeArrowStr2 = enity.getGoIndiaVisaValidity();
        if (!TextUtils.isEmpty(timeArrowStr2)) {
            tvIndiaValidityS.setText(timeArrowStr2.split("至").length == 2 ? timeArrowStr2.split("至")[0] : "");
            tvIndiaValidityE.setText(timeArrowStr2.split("至").length == 2 ? timeArrowStr2.split("至")[1] : "");
        }
        etIndiaAddress.setText(enity.getGoIndiaVisaAdds());
        etIndiaPlace.setText(enity.getGoIndiaVisaSite());

        if (enity.getIsGoSAARC() == 1) {//是否去过南盟(SAARC)国家
            rgHaveEnterSAARC.check(R.id.india_haveSAARC_rbyes);
        }
        if (enity.getIsGoSAARC() == 2) {
            rgHaveEnterSAARC.check(R.id.india_haveSAARC_rbno);
        }
        // The SAARC fields are filled whatever the yes/no answer; visibility comes only from the
        // radio group checked above.
        etSAARCcountry.setText(enity.getGoSAARCCountryName());
        etSAARCvisaNo.setText(enity.getGoSAARCVisaNo());
        etSAARCplace.setText(enity.getGoSAARCVisaSite());
        String timeArrowStr3 = enity.getGoSAARCVisaValidity();
        if (!TextUtils.isEmpty(timeArrowStr3)) {
            tvSAARCvalidityS.setText(timeArrowStr3.split("至").length == 2 ? timeArrowStr3.split("至")[0] : "");
            tvSAARCvalidityE.setText(timeArrowStr3.split("至").length == 2 ? timeArrowStr3.split("至")[1] : "");
        }
        etOtherCountry.setText(enity.getGoOtherCountry());
    }

    /**
     * 印度签证：行程及其他 保存
     */
    public void packOtherinfo() {
        // Builds the save map for travel and other details. Any date label still reading
        // 0000-00-00 becomes an empty string. The India and SAARC answers are encoded as 1 for
        // yes, 2 for no and 0 when neither is checked. Each detail field in a block is sent only
        // when that block's answer is 1, otherwise as an empty string, so values typed before
        // switching to no are not submitted.
        String purpose = etPurpose.getText().toString();
        String entertime = "0000-00-00".equals(tvEntertime.getText().toString()) ? "" : tvEntertime.getText().toString();
        String leavetime = "0000-00-00".equals(tvLeavetime.getText().toString()) ? "" : tvLeavetime.getText().toString();
        String haveEnterIndia = "0";
        if (rgHaveEnterIndia.getCheckedRadioButtonId() == R.id.india_haveHistoryEntry_rbyes) {
            haveEnterIndia = "1";
        }
        if (rgHaveEnterIndia.getCheckedRadioButtonId() == R.id.india_haveHistoryEntry_rbno) {
            haveEnterIndia = "2";
        }
        String indiaVisaNo = "1".equals(haveEnterIndia) ? etIndiaVisaNo.getText().toString() : "";
        String indiaEnterTime = "0000-00-00".equals(tvEnterIndiatime.getText().toString()) ? "" : tvEnterIndiatime.getText().toString();
        indiaEnterTime = "1".equals(haveEnterIndia) ? indiaEnterTime : "";
        String indiaLeaveTime = "0000-00-00".equals(tvLeaveIndiatime.getText().toString()) ? "" : tvLeaveIndiatime.getText().toString();
        indiaLeaveTime = "1".equals(haveEnterIndia) ? indiaLeaveTime : "";
        String indiaVisaType = "1".equals(haveEnterIndia) ? etIndiaVisaType.getText().toString() : "";
        String indiaValidityStart = "0000-00-00".equals(tvIndiaValidityS.getText().toString()) ? "" : tvIndiaValidityS.getText().toString();
        indiaValidityStart = "1".equals(haveEnterIndia) ? indiaValidityStart : "";
        String indiaValidityEnd = "0000-00-00".equals(tvIndiaValidityE.getText().toString()) ? "" : tvIndiaValidityE.getText().toString();
        indiaValidityEnd = "1".equals(haveEnterIndia) ? indiaValidityEnd : "";
        String indiaPlace = "1".equals(haveEnterIndia) ? etIndiaPlace.getText().toString() : "";
        String indiaAddress = "1".equals(haveEnterIndia) ? etIndiaAddress.getText().toString() : "";
        String haveEnterSaarc = "0";
        if (rgHaveEnterSAARC.getCheckedRadioButtonId() == R.id.india_haveSAARC_rbyes) {
            haveEnterSaarc = "1";
        }
        if (rgHaveEnterSAARC.getCheckedRadioButtonId() == R.id.india_haveSAARC_rbno) {
            haveEnterSaarc = "2";
        }
        String saarcCountry = "1".equals(haveEnterSaarc) ? etSAARCcountry.getText().toString() : "";
        String saarcVisaNo = "1".equals(haveEnterSaarc) ? etSAARCvisaNo.getText().toString() : "";
        String saarcPlace = "1".equals(haveEnterSaarc) ? etSAARCplace.getText().toString() : "";
        String saarcValidityStart = "0000-00-00".equals(tvSAARCvalidityS.getText().toString()) ? "" : tvSAARCvalidityS.getText().toString();
        saarcValidityStart = "1".equals(haveEnterSaarc) ? saarcValidityStart : "";
        String saarcValidityEnd = "0000-00-00".equalsIgnoreCase(tvSAARCvalidityE.getText().toString()) ? "" : tvSAARCvalidityE.getText().toString();
        saarcValidityEnd = "1".equalsIgnoreCase(haveEnterSaarc) ? saarcValidityEnd : "";

        // tag1 and tag2 put 至 between the two dates only when their block's answer is yes, so a no
        // sends an empty range instead of a bare 至; a yes with no dates picked sends just 至. tag3
        // adds 至 to visitTime when at least one visit date is set. For example, an end date E
        // alone gives "至E", which setOtherinfoView splits into an empty start and E.
        String tag1 = "1".equals(haveEnterIndia) ? "至" : "";
        String tag2 = "1".equals(haveEnterSaarc) ? "至" : "";
        String tag3 = !TextUtils.isEmpty(entertime) || !TextUtils.isEmpty(leavetime) ? "至" : "";
        String otherCountry = etOtherCountry.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("visitPurpose", purpose);
        map.put("visitTime", entertime + tag3 + leavetime);
        map.put("isGoindia", haveEnterIndia);
        map.put("goindiaVisano", indiaVisaNo);
        map.put("goindiaTime", indiaEnterTime + tag1 + indiaLeaveTime);
        map.put("goindiaVisatype", indiaVisaType);
        map.put("goindiaVisavalidity", indiaValidityStart + tag1 + indiaValidityEnd);
        map.put("goindiaVisasite", indiaPlace);
        map.put("goindiaVisaadds", indiaAddress);
        map.put("isGosaarc", haveEnterSaarc);
        map.put("gosaarcCountryname", saarcCountry);
        map.put("gosaarcVisano", saarcVisaNo);
        map.put("gosaarcVisavalidity", saarcValidityStart + tag2 + saarcValidityEnd);
        map.put("gosaarcVisasite", saarcPlace);
        map.put("goOthercountry", otherCountry);
        saveFillinData(map);
    }

    /**
     * 印度签证：工作信息 保存
     */
    public void packCompanyinfo() {
        String name = etCompanyname.getText().toString();
        // A label still reading 未选择 means no area was picked, and is sent as an empty string.
        String address = "未选择".equals(tvCompanyAddress.getText().toString()) ? "" : tvCompanyAddress.getText().toString();
        String addressDetail = etCompanyAddress.getText().toString();
        String phone = etCompanyPhone.getText().toString();
        String zipcode = etCompanyZipcode.getText().toString();
        String fax = etCompanyFax.getText().toString();
        String email = etCompanyEmail.getText().toString();
        String position = etCompanyPosition.getText().toString();
        String entryTime = "0000-00-00".equals(tvCompanyentertime.getText().toString()) ? "" : tvCompanyentertime.getText().toString();

        // Unlike packOtherinfo, no checked button leaves isInviter empty rather than "0". Yes
        // gives "1" and no gives "2", and the six inviter fields below are filled only for "1".
        String workStatus = "";
        if (rgHaveInviter.getCheckedRadioButtonId() == R.id.india_haveInviter_rbyes) {
            workStatus = "1";
        }
        if (rgHaveInviter.getCheckedRadioButtonId() == R.id.india_haveInviter_rbno) {
            workStatus = "2";
        }
        String inviterCompany = "1".equals(workStatus) ? etInvitCompany.getText().toString() : "";
        String inviterAddress = "1".equals(workStatus) ? etInvitCompanyaddress.getText().toString() : "";
        String inviterName = "1".equals(workStatus) ? etInvitername.getText().toString() : "";
        String inviterZipcode = "1".equals(workStatus) ? etInvitCompanyZipcode.getText().toString() : "";
        String inviterEmail = "1".equals(workStatus) ? etInvitCompanyEmail.getText().toString() : "";
        String inviterPhone = "1".equals(workStatus) ? etInvitCompanyPhone.getText().toString() : "";
        Map<String, String> map = new HashMap<>();
        map.put("workUnit", name);
        map.put("workPcc", address);
        map.put("workAddress", addressDetail);
        map.put("workPhoneNumber", phone);
        map.put("workPostcode", zipcode);
        map.put("workEmail", email);
        map.put("workFax", fax);
        map.put("workPosition", position);
        map.put("workEntrytime", entryTime);
        map.put("isInviter", workStatus);
        map.put("inviterCompanyName", inviterCompany);
        map.put("inviterCompanyAdds", inviterAddress);
        map.put("inviterName", inviterName);
        map.put("invitePostcode", inviterZipcode);
        map.put("inviteEmail", inviterEmail);
        map.put("inviteTelephone", inviterPhone);
        saveFillinData(map);
    }

    /**
     * 印度签证：家庭信息 保存
     */
    public void packFamilyinfo() {
        // Reads the family section back. Places reading 未选择 and dates reading 0000-00-00 become
        // empty, which mirrors the non-empty checks in setFamilyinfoView.
        String faname = etFathername.getText().toString();
        String faBirthPlace = "未选择".equals(tvFBirthPlace.getText().toString()) ? "" : tvFBirthPlace.getText().toString();
        String faBirthday = "0000-00-00".equals(tvFBirthday.getText().toString()) ? "" : tvFBirthday.getText().toString();
        String moname = etMathername.getText().toString();
        String moBirthPlace = "未选择".equals(tvMBirthPlace.getText().toString()) ? "" : tvMBirthPlace.getText().toString();
        String moBirthday = "0000-00-00".equals(tvMBirthday.getText().toString()) ? "" : tvMBirthday.getText().toString();
        String paname = etPartnername.getText().toString();
        String paBirthPlace = "未选择".equals(tvPBirthPlace.getText().toString()) ? "" : tvPBirthPlace.getText().toString();
        String paBirthday = "0000-00-00".equals(tvPBirthday.getText().toString()) ? "" : tvPBirthday.getText().toString();
        String sname = etSonname.getText().toString();
        String sBirthday = "0000-00-00".equals(tvSBirthday.getText().toString()) ? "" : tvSBirthday.getText().toString();

        String address = "未选择".equals(tvAddress.getText().toString()) ? "" : tvAddress.getText().toString();
        String addressDetail = etAddress.getText().toString();
        String familyPhoneNum = etFamilyCall.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("fatherName", faname);
        map.put("fatherBirthday", faBirthday);
        map.put("fatherBirthplace", faBirthPlace);
        map.put("motherName", moname);
        map.put("motherBirthday", moBirthday);
        map.put("motherBirthplace", moBirthPlace);
        map.put("spouseName", paname);
        map.put("spouseBirthday", paBirthday);
        map.put("spouseBirthplace", paBirthPlace);
        map.put("childrenName", sname);
        map.put("childrenBirthday", sBirthday);
        map.put("homePcc", address);
        map.put("homeAddress", addressDetail);
        map.put("homePhone", familyPhoneNum);
        saveFillinData(map);
    }

    /**
     * 印度签证：基本信息 保存
     */
    public void packBaseinfo() {
        String xname = etSurname.getText().toString();
        String mname = etFirstname.getText().toString();
        String birthday = "0000-00-00".equals(tvBirthday.getText().toString()) ? "" : tvBirthday.getText().toString();
        // Spinner positions are sent as strings. For example, 女 at position 2 sends "2", the
        // number setBaseinfoView later passes back to setSelection.
        String sex = spSex.getSelectedItemPosition() + "";
        String birthPlace = "未选择".equals(tvBirthPlace.getText().toString()) ? "" : tvBirthPlace.getText().toString();
        String nationality = etNationality.getText().toString();
        String idcard = etIdCard.getText().toString();
        String maritalStatus = spMarryState.getSelectedItemPosition() + "";
        String email = etEmail.getText().toString();
        String phoneNum = etCall.getText().toString();
        String chinaPhoneNum = etPhonenum.getText().toString();
        String now_address = "未选择".equals(tvNowaddress.getText().toString()) ? "" : tvNowaddress.getText().toString();
        String now_address_detail = etNowaddress.getText().toString();
        String now_zipcode = etNowZipcode.getText().toString();
        String often_address = "未选择".equals(tvOftenaddress.getText().toString()) ? "" : tvOftenaddress.getText().toString();
        String often_address_detail = etOftenaddress.getText().toString();
        String often_zipcode = etOftenZipcode.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("surname", xname);
        map.put("name", mname);
        map.put("birthdate", birthday);
        map.put("sex", sex);
        map.put("birthplace", birthPlace);
        map.put("citizenship", nationality);
        map.put("idNumber", idcard);
        map.put("maritalStatus", maritalStatus);
        map.put("email", email);
        map.put("telephoneNumber", phoneNum);
        map.put("phoneNumber", chinaPhoneNum);
        map.put("livePcc", now_address);
        map.put("liveAddress", now_address_detail);
        map.put("livePostcode", now_zipcode);
        map.put("longlivePcc", often_address);
        map.put("longliveAddress", often_address_detail);
        map.put("longlivePostcode", often_zipcode);
        saveFillinData(map);
    }

    //保存四部分的填写资料
    public void saveFillinData(Map<String, String> map) {
        // Shared save path for all four sections. It adds the applicant id as aid, plus cId, to
        // the caller's map, so the map still holds them afterwards, then posts it to one endpoint.
        // Only the section's own keys are sent. resultCode 1 leads to message 5; every other
        // outcome, including a transport failure, leads to message 6.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        map.put("aid", applicant.getApplicantId() + "");
        map.put("cId", applicant.getcId() + "");
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantInfoByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity != null) {
                    if (resultEnity.getResultCode() == 1) {//保存成功
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(6);
                    }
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
     * flagN is true while section N is closed, so the next click on its header should open it. All
     * four start closed, and changeVisible keeps each flag the inverse of its section's
     * visibility.
     */
    boolean flag1 = true;
    boolean flag2 = true;
    boolean flag3 = true;
    boolean flag4 = true;

    /**
     * The arguments name the sections to show; the fields store the opposite so that the next
     * header click knows to close. Every caller passes at most one true, which makes the sections
     * an accordion. The open section's arrow switches to more_unfold. The parameters shadow the
     * fields, which is why the assignments use this.
     */
    public void changeVisible(boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        this.flag1 = !flag1;
        this.flag2 = !flag2;
        this.flag3 = !flag3;
        this.flag4 = !flag4;
        fillinBaseInfo.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        ivBaseInfo.setImageResource(flag1 ? R.drawable.more_unfold : R.drawable.more);
        fillinFamilyInfo.setVisibility(flag2 ? View.VISIBLE : View.GONE);
        ivFamilyInfo.setImageResource(flag2 ? R.drawable.more_unfold : R.drawable.more);
        fillinCompanyInfo.setVisibility(flag3 ? View.VISIBLE : View.GONE);
        ivCompanyInfo.setImageResource(flag3 ? R.drawable.more_unfold : R.drawable.more);
        fillinOtherInfo.setVisibility(flag4 ? View.VISIBLE : View.GONE);
        ivOtherInfo.setImageResource(flag4 ? R.drawable.more_unfold : R.drawable.more);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {//失去焦点时，隐藏键盘
            // The cases cover every EditText registered in the four initFillin methods. A new
            // field needs both that registration and a case here to get the same keyboard
            // behavior.
            switch (v.getId()) {
                case R.id.india_baseinfo_etsurname:
                case R.id.india_baseinfo_etfirstname:
                case R.id.india_baseinfo_etnationality:
                case R.id.india_baseinfo_etIdcardNo:
                case R.id.india_baseinfo_etEmail:
                case R.id.india_baseinfo_etfixedPhonenum:
                case R.id.india_baseinfo_etTelephonenum:
                case R.id.india_baseinfo_etNowaddressZipcode:
                case R.id.india_baseinfo_etNowaddressdetail:
                case R.id.india_baseinfo_etOftenaddressZipcode:
                case R.id.india_baseinfo_etOftenaddressdetail:
                case R.id.india_family_etFatherName:
                case R.id.india_family_etMatherName:
                case R.id.india_family_etPartnerName:
                case R.id.india_family_etSonName:
                case R.id.india_family_etFamilyaddressdetail:
                case R.id.india_family_etFamilyPhonenum:
                case R.id.india_company_etName:
                case R.id.india_company_etAddressdetail:
                case R.id.india_company_etPhonenum:
                case R.id.india_company_etZipcode:
                case R.id.india_company_etFax:
                case R.id.india_company_etEmail:
                case R.id.india_company_etPosition:
                case R.id.india_company_etInvitName:
                case R.id.india_company_etInvitAddress:
                case R.id.india_company_etInviter:
                case R.id.india_company_etInvitZipcode:
                case R.id.india_company_etInvitEmail:
                case R.id.india_company_etInvitPhone:
                case R.id.india_other_etPurpose://行程及其他 访印原因
                case R.id.india_other_etVisaNo://行程及其他 签证编号
                case R.id.india_other_etVisatype://行程及其他 签证类型
                case R.id.india_other_etHistoryPlace://行程及其他 签发地点
                case R.id.india_other_etHistoryAddress://行程及其他 签证详址
                case R.id.india_other_country://行程及其他 其他有效签证：国家
                case R.id.india_other_etvisaNoSAARC://行程及其他 其他有效签证：签证编号
                case R.id.india_other_etPlace://行程及其他 其他有效签证：签发地点
                case R.id.india_other_etotherCountry://行程及其他 其他国家签发的签证
                    // Using the decor view's window token hides the keyboard for the whole window,
                    // without having to find the view that now holds focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
            }
        }
    }
}
