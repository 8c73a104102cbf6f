/*
 * Drives one applicant's Korean visa materials screen, which has two tabs: a list of upload rows
 * and six collapsible fill-in sections (base, passport, family, contact, job/school, travel). A
 * progress request returns a map of status codes, and that map decides which upload rows appear
 * and what each status label and the signature button say. Tapping a section header collapses
 * every other section, expands that one and fetches its saved values into the widgets. Each
 * section's save button reads the widgets into a string map and posts it. Every network callback
 * reports back through one Handler by message code, and the Handler hides the shared wait overlay
 * and updates the views.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Context;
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
import android.widget.AdapterView;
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
import com.lormevo.jiuxiaovisa.bean.ApplicantBaseInfoEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.bean.SkoreaEntryOtherCountry;
import com.lormevo.jiuxiaovisa.bean.SkoreaTogetherMembers;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.PinYinUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements both click and focus-change listeners itself, so the section headers, save buttons
 * and signature button all go through onClick, and most text fields go through onFocusChange.
 */
public class FormSKorea extends BaseAty implements View.OnClickListener, View.OnFocusChangeListener{


    /**
     * Shared progress overlay. It is made visible before each request and hidden again in
     * handleMessage for every message code, so each request needs to end in exactly one handler
     * message.
     */
    View waitView;
    RadioGroup mainRg;
    RadioButton rbUpload, rbFillin;
    Button btSign;
    /**
     * Applicant passed in the launching intent under "applicant". initView reads its name right
     * away, and every request and upload screen reads its ids, so this extra has to be present
     * when the activity starts.
     */
    ApplicantEnity applicant;
    LinearLayout llUpLoad;
    LinearLayout llFillin;

    /**
     * Clickable header rows, one per fill-in section. Each has a status TextView and an arrow
     * ImageView, and changeVisible swaps the arrow image.
     */
    LinearLayout llBaseInfo, llTravelInfo, llPassportInfo, llFamilyInfo, llContactsInfo, llJobInfo;//填写
    TextView tvBaseInfo, tvTravelInfo, tvPassportInfo, tvFamilyInfo, tvContactsInfo, tvJobInfo;
    ImageView ivBaseInfo, ivTravelInfo, ivPassportInfo, ivFamilyInfo, ivContactsInfo, ivJobInfo;
    /**
     * Sub-form containers for the six sections. changeVisible shows at most one of them at a time.
     */
    View fillinBaseInfo, fillinPassport, fillinTravel, fillinCompany, fillinFamily,fillinContact;

    //韩国基本信息填写界面
    EditText baseinfoSurnameZ, baseinfoSurnameE, baseinfoFirstnameZ, baseinfoFirstnameE,
            baseinfoIDcardnum, baseinfoNationality, baseinfoBirthCountry,
            baseinfoBeforeSurname, baseinfoBeforeFirstname, baseinfoSecondNationatily;
    /**
     * Shows the date picked through PickerViewUtils. Its text is read back on save, and a value of
     * "0000-00-00" is sent as empty.
     */
    TextView baseinfoBirthday;
    Spinner baseinfoSex;
    RadioGroup baseinfoRgHaveBeforename, baseinfoRghaveSecondNationality;
    RadioButton rbHavebeforeName, rbNoHavebeforeName, rbHaveSecondNationality, rbNoHaveSecondNationality;
    LinearLayout baseinfoLLbeforename, baseinfoLLsecondNatioinality;
    Button baseinfoSave;
    //韩国护照信息界面
    EditText passportNum, passportCountry,
             passportNum2, passportCountry2, passportTypeotherInfo;
    TextView passportPlace, passportFirsttime, passportValiditytime, passportValiditytime2;
    RadioButton rbHaveOtherPassport, rbNoHaveOtherPassport;
    RadioGroup haveOtherPassport;
    LinearLayout passportLLotherpassport, passportLLotherpassportType;
    Spinner passportType2, passportType;
    Button passportSave;

    //韩国家庭信息界面
    EditText familyAddress, familyNowAddress,familyPhone,familyCall,familyEmail;
    EditText partnerSurname,partnerFirstname,partnerNationality,partnerAddress,partnerPhonenum,familySonNum;
    TextView familyAddressTv,familyNowAddressTv,partnerAddressTv,partnerBirthDay;
    Spinner familyMarryState;
    LinearLayout  familyLLpartnerInfo,familyLLsonsNum;
    RadioButton rbHaveSon,rbNoHaveSon;
    RadioGroup familyHavesons;
    Button familySave;

    //紧急联系人信息界面
    EditText contactsosmanName,contactsosmanCountry,contactsosmanPhone,contactsosmanRelation,
            InviterName,InviterBirth,InviterRelation,InviterPhone,InviterAddressDetails;
    RadioButton rbHaveInviter,rbNoHaveInviter;
    RadioGroup contactHaveInviter;
    LinearLayout contactLLInviterInfo;
    Button contactSave;
    //工作、学校信息
    TextView companyCompanyAddressTv;
    EditText companySchoolName,companySchooladdress,companyOtherSchoolInfo,
            companyCompanyName,companyCompanyPosition,companyCompanyAddress,companyCompanyPhone,
            companyOtherCompanyInfo;
    Spinner companyMaxEducation,companyNowJob;
    LinearLayout companyLLSchoolinfo,companyLLOtherSchoolinfo,companyLLinfo,companyLLOtherinfo;
    Button companySave;
    //韩国出行信息界面
    Spinner travelPropuse;
    EditText travelOtherPropuseInfo,travelStayTime,travelStayAddress,travelStayPhonenum,
            travelVisitTimes,travelLastPropuse;
    TextView travelEntryTime;
    RadioButton rbHaveHistoryEntries,rbNoHaveHistoryEntries,
            rbHaveOtherEntries,rbNoHaveOtherEntries,
            rbHaveFamilyMember,rbNoHaveFamilyMember;
    RadioGroup travelRGhaveHistoryEntries,travelRGhaveOtherEntries,travelRGhaveFamilyMembers;
    LinearLayout travelLLhistoryEntriesInfo,travelOtherentries,travelLLotherEntriesInfo,travelLLotherPropuseInfo,
                 travelLLfamilyMembersInfo,travelFamilymembers     ;
    Button travelSave;
    TextView travelAddentriesInfo,travelAddfamilyMemberInfo;
    /**
     * Label inside the wait overlay. saveFillinData sets it to the saving text, and handleMessage
     * resets it to the loading text for every message.
     */
    TextView tvTips;
    //资料上传
    LinearLayout upload_ll_photo, upload_ll_passport, upload_ll_idcard,
            upload_ll_hukouben, upload_ll_marrycard,
            upload_ll_assets, upload_ll_itinerary, upload_ll_other;
    TextView upload_tv_photo, upload_tv_passport, upload_tv_idcard,
            upload_tv_hukouben, upload_tv_marrycard,
            upload_tv_assets, upload_tv_itinerary, upload_tv_other;
    //韩国
    LinearLayout upload_ll_mainpassport,upload_ll_retirecard,upload_ll_studentcard,upload_ll_birthcard,upload_ll_relationcertify;
    TextView upload_tv_mainpassport,upload_tv_retirecard,upload_tv_studentcard,upload_tv_birthcard,upload_tv_relationcertify;

    /**
     * 其他国家出入境记录
     */
    List<SkoreaEntryOtherCountry> countries = new ArrayList<>();

    /**
     * 同行家庭成员数据
     */
    List<SkoreaTogetherMembers> members = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决输入法收缩问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_forms_korea);
        applicant = (ApplicantEnity) getIntent().getSerializableExtra("applicant");
        // Builds every view and wires the listeners. The progress request starts at the end of
        // initView.
        initView();
    }

    /**
     * Runs in a fixed order: action bar and wait overlay, tab widgets, the upload rows (all
     * hidden), the six fill-in sections, the tab listener, and last the progress request. The
     * request comes last because its result writes into views that the earlier steps look up.
     */
    public void initView() {
        // rl_actionbar is inherited from BaseAty and is assigned here before initActionbar runs
        // with the applicant name as its title text.
        rl_actionbar = findViewById(R.id.skorea_actionbar);
        initActionbar(1, applicant.getApplicantName(), -1, this);
        waitView = findViewById(R.id.skorea_progress);
        // Starts hidden. initViewNet at the end of this method shows it again while the progress
        // request runs.
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        mainRg = (RadioGroup) findViewById(R.id.skorea_radiogroup);
        rbUpload = (RadioButton) findViewById(R.id.skorea_rb_upload);
        rbFillin = (RadioButton) findViewById(R.id.skorea_rb_fillin);
        btSign = (Button) findViewById(R.id.skorea_bt_signature);
        btSign.setOnClickListener(this);

        //初始化资料上传
        initUploadView();
        //初始化信息填写，全部信息折叠
        initFillinView();

        // Tab switch. Exactly one of the upload and fill-in containers is visible, and the checked
        // button gets the selected background and the "#fc430a" text color while the other gets
        // the normal ones.
        mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_rb_fillin:
                        llUpLoad.setVisibility(View.GONE);
                        llFillin.setVisibility(View.VISIBLE);
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbFillin.setTextColor(Color.parseColor("#fc430a"));
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbUpload.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.skorea_rb_upload:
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

        // Loads the status map that setViewVisiable uses to reveal upload rows. onResume calls it
        // as well, so it runs again whenever the screen returns to the front.
        initViewNet();
    }

    /**
     * Binds the status labels and the upload rows. Every row starts GONE and only becomes visible
     * when the progress map contains its key (P100 to P112). Each row opens its own upload screen
     * with the same three extras: aId, type and goodsId.
     */
    public void initUploadView() {
        llUpLoad = (LinearLayout) findViewById(R.id.skorea_ll_upload);
        //填写资料状态
        upload_tv_photo = (TextView) llUpLoad.findViewById(R.id.tv_upload_photo);
        upload_tv_passport = (TextView) llUpLoad.findViewById(R.id.tv_upload_passport);
        upload_tv_idcard = (TextView) llUpLoad.findViewById(R.id.tv_upload_idcard);
        upload_tv_hukouben = (TextView) llUpLoad.findViewById(R.id.tv_upload_hukouben);
        upload_tv_marrycard = (TextView) llUpLoad.findViewById(R.id.tv_upload_marrycard);
        upload_tv_assets = (TextView) llUpLoad.findViewById(R.id.tv_upload_assets);
        upload_tv_itinerary = (TextView) llUpLoad.findViewById(R.id.tv_upload_itinerary);
        upload_tv_other = (TextView) llUpLoad.findViewById(R.id.tv_upload_other);
        upload_tv_mainpassport = (TextView) llUpLoad.findViewById(R.id.tv_upload_mainpassport);
        upload_tv_retirecard = (TextView) llUpLoad.findViewById(R.id.tv_upload_retirecard);
        upload_tv_studentcard = (TextView) llUpLoad.findViewById(R.id.tv_upload_studentcard);
        upload_tv_birthcard = (TextView) llUpLoad.findViewById(R.id.tv_upload_birthcard);
        upload_tv_relationcertify = (TextView) llUpLoad.findViewById(R.id.tv_upload_relationcertify);
        //资料上传按钮
        upload_ll_photo = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_photo);
        // Hidden until setViewVisiable sees key P100.
        upload_ll_photo.setVisibility(View.GONE);
        // The listener reads the applicant ids at click time, so each launch uses the current
        // applicant object.
        upload_ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetHeadPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_passport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_passport);
        upload_ll_passport.setVisibility(View.GONE);
        upload_ll_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                // The passport screen is opened from two rows. This row passes passport=1, and the
                // main-passport row further down passes passport=2 to the same activity.
                it.putExtra("passport", 1);
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetPassportPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_idcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_idcard);
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetIdcardPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_hukouben = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_hukouben);
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetHouseholdBookPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_marrycard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_marrycard);
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetMarryCardPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_assets = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_assets);
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetAssetsPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_itinerary = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_itinerary);
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetItineraryAty.class);
                startActivity(it);
            }
        });
        upload_ll_other = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_other);
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetAdditionalDataAty.class);
                startActivity(it);
            }
        });
        //韩国
        upload_ll_mainpassport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_mainpassport);
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                // Value 2 tells the shared passport screen which of the two passport uploads this
                // row stands for.
                it.putExtra("passport", 2);
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetPassportPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_retirecard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_retirecard);
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetRetireCardPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_studentcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_studentcard);
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetStudentCardPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_birthcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_birthcard);
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetBirthCardPicAty.class);
                startActivity(it);
            }
        });
        upload_ll_relationcertify = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_relationcertify);
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.putExtra("type", applicant.getApplicantPeopleType());
                it.putExtra("goodsId", applicant.getGoodsId());
                it.setClass(FormSKorea.this, GetRelationCertifyAty.class);
                startActivity(it);
            }
        });
    }

    /**
     * For each section, binds the header row, status label and arrow, registers this activity as
     * the header's click listener, and then builds that section's sub-form through its own init
     * method. The order here has no effect on the section numbering used by QueryFillinData.
     */
    public void initFillinView() {
        llFillin = (LinearLayout) findViewById(R.id.skorea_ll_fillin);
        //基本信息
        llBaseInfo = (LinearLayout) findViewById(R.id.ll_fillin_baseinfo);
        tvBaseInfo = (TextView) findViewById(R.id.tv_fillin_baseinfo);
        ivBaseInfo = (ImageView) findViewById(R.id.iv_fillin_baseinfo);
        llBaseInfo.setOnClickListener(this);
        initFillinBaseInfo();
        //护照信息
        llPassportInfo = (LinearLayout) findViewById(R.id.ll_fillin_passport);
        tvPassportInfo = (TextView) findViewById(R.id.tv_fillin_passport);
        ivPassportInfo = (ImageView) findViewById(R.id.iv_fillin_passport);
        llPassportInfo.setOnClickListener(this);
        initFillinPassportInfo();
        //家庭信息
        llFamilyInfo = (LinearLayout) findViewById(R.id.ll_fillin_family);
        tvFamilyInfo = (TextView) findViewById(R.id.tv_fillin_family);
        ivFamilyInfo = (ImageView) findViewById(R.id.iv_fillin_family);
        llFamilyInfo.setOnClickListener(this);
        initFillinFamilyInfo();
        //联系人信息
        llContactsInfo = (LinearLayout) findViewById(R.id.ll_fillin_contact);
        tvContactsInfo = (TextView) findViewById(R.id.tv_fillin_contact);
        ivContactsInfo = (ImageView) findViewById(R.id.iv_fillin_contact);
        llContactsInfo.setOnClickListener(this);
        initFillinContactInfo();
        //工作、学校信息
        llJobInfo = (LinearLayout) findViewById(R.id.ll_fillin_companyInfo);
        tvJobInfo = (TextView) findViewById(R.id.tv_fillin_companyInfo);
        ivJobInfo = (ImageView) findViewById(R.id.iv_fillin_companyInfo);
        llJobInfo.setOnClickListener(this);
        initFillinJobInfo();
        //出行信息
        llTravelInfo = (LinearLayout) findViewById(R.id.ll_fillin_travelInfo);
        tvTravelInfo = (TextView) findViewById(R.id.tv_fillin_travelInfo);
        ivTravelInfo = (ImageView) findViewById(R.id.iv_fillin_travelInfo);
        llTravelInfo.setOnClickListener(this);
        initFillinTravelInfo();

    }

    /**
     * Binds the base-info fields. The Chinese surname and given-name fields feed their English
     * counterparts through text watchers, the two yes/no groups show or hide their detail rows,
     * and the save button routes to packBaseInfoData through onClick.
     */
    public void initFillinBaseInfo() {
        fillinBaseInfo=findViewById(R.id.sub_skorea_baseinfo);
        //姓
        baseinfoSurnameZ=(EditText)fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_surname);
        baseinfoSurnameZ.setOnFocusChangeListener(this);
        baseinfoSurnameE=(EditText)fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_surnameE);
        baseinfoSurnameE.setOnFocusChangeListener(this);
        //拼音
        baseinfoSurnameZ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the whole current text, not just the changed range, so the English field
                // always reflects the full Chinese field.
                String pinyinStr= PinYinUtils.getHeadWord(s.toString()).toUpperCase();
                baseinfoSurnameE.setText(pinyinStr);
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //名
        baseinfoFirstnameZ=(EditText) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_firstname);
        baseinfoFirstnameZ.setOnFocusChangeListener(this);
        baseinfoFirstnameE=(EditText) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_firstnameE);
        baseinfoFirstnameE.setOnFocusChangeListener(this);
        //拼音
        baseinfoFirstnameZ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pinyinStr= PinYinUtils.getHeadWord(s.toString()).toUpperCase();
                baseinfoFirstnameE.setText(pinyinStr);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //性别
        baseinfoSex=(Spinner) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_sex_spinner);
        // Positions matter: index 0 is the placeholder, 1 and 2 are the two sexes. setBaseInfoData
        // selects by server code 1 or 2, and packBaseInfoData maps the selected text back to "1",
        // "2" or "0".
        List<String>  list_sex= new ArrayList<>();
        list_sex.add("未选择");
        list_sex.add("男");
        list_sex.add("女");
        baseinfoSex.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_sex));
        //身份证号码
        baseinfoIDcardnum=(EditText) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_idcardnum);
        baseinfoIDcardnum.setOnFocusChangeListener(this);
        //出生日期
        baseinfoBirthday=(TextView) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_tv_birthday);
        baseinfoBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into this TextView. Nothing else stores the
                // value, so the text itself is the saved state.
                PickerViewUtils.showTimePickerView(FormSKorea.this, baseinfoBirthday);
            }
        });
        //国籍
        baseinfoNationality=(EditText) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_nationality);
        baseinfoNationality.setOnFocusChangeListener(this);
        //出生地
        baseinfoBirthCountry=(EditText) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_birthplace);
        baseinfoBirthCountry.setOnFocusChangeListener(this);
        //曾用名
        baseinfoRgHaveBeforename=(RadioGroup)fillinBaseInfo.findViewById(R.id.skorea_rg_givename);
        rbHavebeforeName=(RadioButton)fillinBaseInfo.findViewById(R.id.skorea_givename_rbyes);
        rbNoHavebeforeName=(RadioButton)fillinBaseInfo.findViewById(R.id.skorea_givename_rbno);
        baseinfoLLbeforename=(LinearLayout)fillinBaseInfo.findViewById(R.id.skorea_ll_givename);
        baseinfoBeforeSurname=(EditText)fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_surname_give);
        baseinfoBeforeSurname.setOnFocusChangeListener(this);
        baseinfoBeforeFirstname=(EditText)fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_firstname_give);
        baseinfoBeforeFirstname.setOnFocusChangeListener(this);
        // Shows the former-name row only while "yes" is checked. The hidden fields keep their
        // text, but packBaseInfoData sends them only when the flag is "1".
        baseinfoRgHaveBeforename.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_givename_rbno:
                        baseinfoLLbeforename.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_givename_rbyes:
                        baseinfoLLbeforename.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        //第二国籍
        baseinfoRghaveSecondNationality=(RadioGroup)fillinBaseInfo.findViewById(R.id.skorea_rg_doubleNationality);
        rbHaveSecondNationality=(RadioButton)fillinBaseInfo.findViewById(R.id.skorea_doubleNationality_rbyes);
        rbNoHaveSecondNationality=(RadioButton)fillinBaseInfo.findViewById(R.id.skorea_doubleNationality_rbno);
        baseinfoLLsecondNatioinality=(LinearLayout)fillinBaseInfo.findViewById(R.id.skorea_ll_secoundNationality);
        baseinfoSecondNationatily=(EditText)fillinBaseInfo.findViewById(R.id.skorea_baseinfo_et_secondNationality);
        baseinfoSecondNationatily.setOnFocusChangeListener(this);
        // Same show/hide rule for the second-nationality row, whose text is sent only when its
        // flag is "1".
        baseinfoRghaveSecondNationality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_doubleNationality_rbno:
                        baseinfoLLsecondNatioinality.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_doubleNationality_rbyes:
                        baseinfoLLsecondNatioinality.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        baseinfoSave=(Button) fillinBaseInfo.findViewById(R.id.skorea_baseinfo_btsave);
        baseinfoSave.setOnClickListener(this);
    }

    /**
     * Binds the primary passport fields, the "other passport type" row, and the optional second
     * passport block. Both type spinners share one item list, and their positions are sent to the
     * server as numbers.
     */
    public void initFillinPassportInfo() {
        fillinPassport=findViewById(R.id.sub_skorea_passport);
        //护照号码
        passportNum=(EditText)fillinPassport.findViewById(R.id.skorea_et_passportnum);
        passportNum.setOnFocusChangeListener(this);
        //护照类型
        passportType=(Spinner) fillinPassport.findViewById(R.id.skorea_sp_passportType);
        passportLLotherpassportType=(LinearLayout) fillinPassport.findViewById(R.id.skorea_ll_otherPassportType);
        passportTypeotherInfo=(EditText)fillinPassport.findViewById(R.id.skorea_et_otherpassportTypeinfo);
        passportTypeotherInfo.setOnFocusChangeListener(this);
        // The list position is the value saved as passportType. Index 4 is the "other" entry that
        // reveals the free-text type row, and setPassportInfoData selects by the stored number, so
        // the order must not change.
        List<String>  list_passtype= new ArrayList<>();
        list_passtype.add("未选择");
        list_passtype.add("公务");
        list_passtype.add("外交");
        list_passtype.add("普通");
        list_passtype.add("其他");
        passportType.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_passtype));
        // Defaults to index 3 before any server data arrives. setPassportInfoData then overwrites
        // it with the stored position.
        passportType.setSelection(3);//默认普通护照
        passportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // Only index 4 shows the free-text type row. packPassportInfoData sends that text
               // only when position 4 is selected.
               if(i == 4){
                   passportLLotherpassportType.setVisibility(View.VISIBLE);
               }else{
                   passportLLotherpassportType.setVisibility(View.GONE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //护照国家
        passportCountry=(EditText)fillinPassport.findViewById(R.id.skorea_et_passport_country);
        passportCountry.setOnFocusChangeListener(this);
        //签发地点
        passportPlace=(TextView)fillinPassport.findViewById(R.id.skorea_tv_passport_place);
        passportPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the single-column picker, unlike the date fields, and the chosen text is
                // saved as placeholderOfIssue as-is.
                PickerViewUtils.showOnePickerView(FormSKorea.this,passportPlace);
            }
        });
        //签发日期
        passportFirsttime=(TextView)fillinPassport.findViewById(R.id.skorea_tv_firsttime);
        passportFirsttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,passportFirsttime);
            }
        });
        //结束日期
        passportValiditytime=(TextView)fillinPassport.findViewById(R.id.skorea_tv_validitytime);
        passportValiditytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,passportValiditytime);
            }
        });
        //其他护照
        haveOtherPassport=(RadioGroup)fillinPassport.findViewById(R.id.skorea_rg_OtherPassport);
        rbHaveOtherPassport=(RadioButton)fillinPassport.findViewById(R.id.skorea_OtherPassport_rbyes);
        rbNoHaveOtherPassport=(RadioButton)fillinPassport.findViewById(R.id.skorea_OtherPassport_rbno);
        passportLLotherpassport=(LinearLayout)fillinPassport.findViewById(R.id.skorea_haveOtherPassport);
        //第2护照号码
        passportNum2=(EditText)fillinPassport.findViewById(R.id.skorea_et_2passportnum);
        passportNum2.setOnFocusChangeListener(this);
        //第2护照类型
        passportType2=(Spinner) fillinPassport.findViewById(R.id.skorea_sp_2passportType);
        // Reuses the same list object as the primary spinner, so the index meanings are identical
        // for both.
        passportType2.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_passtype));
        passportType2.setSelection(3);//默认普通护照

        //第2护照国家
        passportCountry2=(EditText)fillinPassport.findViewById(R.id.skorea_et_2passport_country);
        passportCountry2.setOnFocusChangeListener(this);

        //结束日期
        passportValiditytime2=(TextView)fillinPassport.findViewById(R.id.skorea_tv_2validitytime);
        passportValiditytime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,passportValiditytime2);
            }
        });
        // Toggles the second-passport block. packPassportInfoData sends that block's values only
        // while "yes" is checked.
        haveOtherPassport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_OtherPassport_rbno:
                        passportLLotherpassport.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_OtherPassport_rbyes:
                        passportLLotherpassport.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        passportSave=(Button)fillinPassport.findViewById(R.id.skorea_passport_btsave);
        passportSave.setOnClickListener(this);
    }

    /**
     * Binds the home and current address pickers and detail fields, the phone numbers, the marital
     * spinner that reveals the spouse block, and the children yes/no with its count field.
     */
    public void initFillinFamilyInfo() {
        fillinFamily=findViewById(R.id.sub_skorea_family);
        //家庭地址
        familyAddressTv=(TextView)fillinFamily.findViewById(R.id.skorea_tv_familyaddress);
        familyAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region picker writes its choice into the TextView. packFamilyInfoData sends
                // an empty string when the text is still the placeholder "未选择".
                PickerViewUtils.showPickerView(FormSKorea.this,familyAddressTv);
            }
        });
        familyAddress=(EditText) fillinFamily.findViewById(R.id.skorea_et_familyaddress_details);
        familyAddress.setOnFocusChangeListener(this);
        //现居住地址
        familyNowAddressTv=(TextView)fillinFamily.findViewById(R.id.skorea_tv_nowaddress);
        familyNowAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormSKorea.this,familyNowAddressTv);
            }
        });
        familyNowAddress=(EditText) fillinFamily.findViewById(R.id.skorea_et_nowaddress_details);
        familyNowAddress.setOnFocusChangeListener(this);
        //家庭电话
        familyPhone=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_phonenum);
        familyPhone.setOnFocusChangeListener(this);
        //联系电话
        familyCall=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_callnum);
        familyCall.setOnFocusChangeListener(this);
        //邮箱
        familyEmail=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_email);
        familyEmail.setOnFocusChangeListener(this);
        //婚姻状况
        familyMarryState=(Spinner) fillinFamily.findViewById(R.id.skorea_family_marrystate_spinner);
        familyLLpartnerInfo=(LinearLayout)fillinFamily.findViewById(R.id.skorea_ll_partnerInfo);
        //配偶姓
        partnerSurname=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_partnersurnameE);
        partnerSurname.setOnFocusChangeListener(this);
        //配偶名
        partnerFirstname=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_partnerfirstnameE);
        partnerFirstname.setOnFocusChangeListener(this);
        //配偶出生
        partnerBirthDay=(TextView)fillinFamily.findViewById(R.id.skorea_family_tv_partnerbirthday);
        partnerBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,partnerBirthDay);
            }
        });
        //配偶国籍
        partnerNationality=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_partnernationality);
        partnerNationality.setOnFocusChangeListener(this);
        //配偶居住国地址
        partnerAddressTv=(TextView)fillinFamily.findViewById(R.id.skorea_tv_partnernowaddress);
        partnerAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormSKorea.this,partnerAddressTv);
            }
        });
        partnerAddress=(EditText) fillinFamily.findViewById(R.id.skorea_et_partnernowaddress_details);
        partnerAddress.setOnFocusChangeListener(this);
        //配偶联系电话
        partnerPhonenum=(EditText)fillinFamily.findViewById(R.id.skorea_family_et_partnerphonenum);
        partnerPhonenum.setOnFocusChangeListener(this);
        //婚姻状态
        List<String> list_marry = new ArrayList<>();
        list_marry.add("未选择");
        list_marry.add("已婚");
        list_marry.add("离婚");
        list_marry.add("单身");
        familyMarryState.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_marry));
        familyMarryState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // Also fires when setFamilyInfoData calls setSelection, so loaded data shows or
               // hides the spouse block without extra code.
               if(i == 1){
                   familyLLpartnerInfo.setVisibility(View.VISIBLE);
               }else{
                   familyLLpartnerInfo.setVisibility(View.GONE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //是否有孩子
        familyHavesons=(RadioGroup)fillinFamily.findViewById(R.id.skorea_rg_haveson);
        rbHaveSon=(RadioButton)fillinFamily.findViewById(R.id.skorea_haveson_rbyes);
        rbNoHaveSon=(RadioButton)fillinFamily.findViewById(R.id.skorea_haveson_rbno);
        familyLLsonsNum=(LinearLayout)fillinFamily.findViewById(R.id.skorea_ll_haveson);
        familySonNum=(EditText)fillinFamily.findViewById(R.id.skorea_et_sonNum);
        familySonNum.setOnFocusChangeListener(this);
        // The child count row is shown only for "yes", and packFamilyInfoData sends the count only
        // when the flag is "1".
        familyHavesons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_haveson_rbno:
                        familyLLsonsNum.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_haveson_rbyes:
                        familyLLsonsNum.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        familySave=(Button)fillinFamily.findViewById(R.id.skorea_family_btsave);
        familySave.setOnClickListener(this);
    }

    /**
     * Binds the emergency-contact fields and the optional inviter block. packContactInfoData sends
     * the inviter values only while "yes" is checked.
     */
    public void initFillinContactInfo() {
        fillinContact=findViewById(R.id.sub_skorea_contact);
        //紧急联系人姓名
        contactsosmanName=(EditText)fillinContact.findViewById(R.id.skorea_contact_et_sosmanName);
        contactsosmanName.setOnFocusChangeListener(this);
        //紧急联系人国籍
        contactsosmanCountry=(EditText)fillinContact.findViewById(R.id.skorea_contact_et_sosmanCountry);
        contactsosmanCountry.setOnFocusChangeListener(this);
        //电话
        contactsosmanPhone=(EditText)fillinContact.findViewById(R.id.skorea_contact_et_sosmanPhonenum);
        contactsosmanPhone.setOnFocusChangeListener(this);
        //关系
        contactsosmanRelation=(EditText)fillinContact.findViewById(R.id.skorea_contact_et_relation);
        //是否有邀请人
        contactHaveInviter=(RadioGroup)fillinContact.findViewById(R.id.skorea_rg_haveInviter);
        rbHaveInviter=(RadioButton)fillinContact.findViewById(R.id.skorea_haveInviter_rbyes);
        rbNoHaveInviter=(RadioButton)fillinContact.findViewById(R.id.skorea_haveInviter_rbno);
        contactLLInviterInfo=(LinearLayout)fillinContact.findViewById(R.id.skorea_ll_haveInviter);
        //邀请人姓名
        InviterName=(EditText)fillinContact.findViewById(R.id.skorea_et_InviterName);
        InviterName.setOnFocusChangeListener(this);
        //邀请人出生日期
        InviterBirth=(EditText)fillinContact.findViewById(R.id.skorea_et_InviterBirth);
        InviterBirth.setOnFocusChangeListener(this);
        //关系
        InviterRelation=(EditText)fillinContact.findViewById(R.id.skorea_et_InviterRelation);
        InviterRelation.setOnFocusChangeListener(this);
        //电话
        InviterPhone=(EditText)fillinContact.findViewById(R.id.skorea_et_InviterPhoneNum);
        InviterPhone.setOnFocusChangeListener(this);
        //地址详细
        InviterAddressDetails=(EditText)fillinContact.findViewById(R.id.skorea_et_Inviteraddress_details);
        InviterAddressDetails.setOnFocusChangeListener(this);

        // Hiding the inviter block does not clear its fields, so switching back to "yes" shows the
        // old values again.
        contactHaveInviter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_haveInviter_rbno:
                        contactLLInviterInfo.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_haveInviter_rbyes:
                        contactLLInviterInfo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        contactSave=(Button)fillinContact.findViewById(R.id.skorea_contact_btsave);
        contactSave.setOnClickListener(this);
    }

    /**
     * Binds the education and employment spinners. Each has a placeholder at index 0 and an
     * "other" choice that swaps the detail rows shown, and the selected positions are saved as
     * numbers.
     */
    public void initFillinJobInfo() {
        fillinCompany=findViewById(R.id.sub_skorea_companyInfo);
        //最高学历
        companyMaxEducation=(Spinner)fillinCompany.findViewById(R.id.skorea_company_maxeducation_spinner);
        // Index 0 hides both school rows, index 4 shows only the free-text row, and 1 to 3 show
        // the school name and address. packJobInfoData uses the same split to decide which fields
        // to send.
        List<String> list_max=new ArrayList<>();
        list_max.add("未选择");
        list_max.add("硕士/博士");
        list_max.add("学士");
        list_max.add("高中");
        list_max.add("其他");
        companyMaxEducation.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_max));

        companyLLSchoolinfo=(LinearLayout)fillinCompany.findViewById(R.id.skorea_company_schoolInfo);
        companySchoolName=(EditText)fillinCompany.findViewById(R.id.skorea_company_schoolname);
        companySchoolName.setOnFocusChangeListener(this);
        companySchooladdress=(EditText)fillinCompany.findViewById(R.id.skorea_company_schooladdress);
        companySchooladdress.setOnFocusChangeListener(this);
        companyLLOtherSchoolinfo=(LinearLayout)fillinCompany.findViewById(R.id.skorea_company_otherschoolInfo);
        companyOtherSchoolInfo=(EditText)fillinCompany.findViewById(R.id.skorea_company_otherschoolinfo);
        companyOtherSchoolInfo.setOnFocusChangeListener(this);
        companyMaxEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // For example, choosing index 2 reaches the final branch, so the school rows show
               // and the other-school row hides.
               if(i == 4){
                   companyLLSchoolinfo.setVisibility(View.GONE);
                   companyLLOtherSchoolinfo.setVisibility(View.VISIBLE);
               }else if(i == 0){
                   companyLLSchoolinfo.setVisibility(View.GONE);
                   companyLLOtherSchoolinfo.setVisibility(View.GONE);
               }else{
                   companyLLSchoolinfo.setVisibility(View.VISIBLE);
                   companyLLOtherSchoolinfo.setVisibility(View.GONE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //当前工作状态
        companyNowJob=(Spinner)fillinCompany.findViewById(R.id.skorea_company_nowjob_spinner);
        companyLLinfo=(LinearLayout)fillinCompany.findViewById(R.id.skorea_company_jobInfo);
        companyCompanyName=(EditText)fillinCompany.findViewById(R.id.skorea_company_name);
        companyCompanyName.setOnFocusChangeListener(this);
        companyCompanyPosition=(EditText)fillinCompany.findViewById(R.id.skorea_company_position);
        companyCompanyPosition.setOnFocusChangeListener(this);
        companyCompanyAddressTv=(TextView)fillinCompany.findViewById(R.id.skorea_tvcompany_address);
        companyCompanyAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormSKorea.this,companyCompanyAddressTv);
            }
        });
        companyCompanyAddress=(EditText)fillinCompany.findViewById(R.id.skorea_company_addressdetails);
        companyCompanyAddress.setOnFocusChangeListener(this);
        companyCompanyPhone=(EditText)fillinCompany.findViewById(R.id.skorea_company_phoneNum);
        companyCompanyPhone.setOnFocusChangeListener(this);
        companyLLOtherinfo=(LinearLayout)fillinCompany.findViewById(R.id.skorea_company_otherjobInfo);
        companyOtherCompanyInfo=(EditText)fillinCompany.findViewById(R.id.skorea_company_othercompanyinfo);
        companyOtherCompanyInfo.setOnFocusChangeListener(this);
        // Index 0 is the placeholder, 7 and 8 show the free-text row instead of the company rows,
        // and 1 to 6 show the company rows. The saved employmentType is this position.
        List<String> list_job =new ArrayList<>();
        list_job.add("未选择");
        list_job.add("事业家");
        list_job.add("自雇");
        list_job.add("公司职员");
        list_job.add("公务员");
        list_job.add("学生");
        list_job.add("退休");
        list_job.add("无业");
        list_job.add("其他");
        companyNowJob.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_job));
        companyNowJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // Worked case: selecting index 7 hides the company block and shows the free-text
               // row, and packJobInfoData then sends only employmentOtherType among the work
               // fields.
               if(i == 8 || i == 7){
                   companyLLOtherinfo.setVisibility(View.VISIBLE);
                   companyLLinfo.setVisibility(View.GONE);
               }else if(i == 0){
                   companyLLinfo.setVisibility(View.GONE);
                   companyLLOtherinfo.setVisibility(View.GONE);
               }else{
                   companyLLOtherinfo.setVisibility(View.GONE);
                   companyLLinfo.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        companySave=(Button)fillinCompany.findViewById(R.id.skorea_company_btsave);
        companySave.setOnClickListener(this);
    }

    /**
     * Binds the purpose spinner, stay fields, entry date, the three yes/no groups and the two
     * dynamic lists (other countries up to three, companions up to five), each with an add button
     * that inflates one row.
     */
    public void initFillinTravelInfo() {
        fillinTravel=findViewById(R.id.sub_skorea_travelInfo);
        //出行目的
        travelPropuse=(Spinner)fillinTravel.findViewById(R.id.skorea_travel_purpose_spinner);
        travelLLotherPropuseInfo=(LinearLayout)fillinTravel.findViewById(R.id.skorea_travel_ll_otherpurpose);
        travelOtherPropuseInfo=(EditText)fillinTravel.findViewById(R.id.skorea_travel_otherpurpose);
        travelOtherPropuseInfo.setOnFocusChangeListener(this);
        // Unlike the other spinners, the purpose is saved as its text, and setTravelInfoData finds
        // the position again by looking the text up in an identical list. Both lists must keep the
        // same entries in the same order.
        List<String> list_Propuse= new ArrayList<>();
        list_Propuse.add("未选择");
        list_Propuse.add("旅游/过境");
        list_Propuse.add("参加会议等活动");
        list_Propuse.add("医疗旅游");
        list_Propuse.add("短期商务");
        list_Propuse.add("学习/培训");
        list_Propuse.add("就业活动");
        list_Propuse.add("贸易/投资/派驻");
        list_Propuse.add("探亲访友");
        list_Propuse.add("结婚移民");
        list_Propuse.add("外交/公务");
        list_Propuse.add("其他");
        travelPropuse.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list_Propuse));
        travelPropuse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 11 is the last entry, the one whose free text is sent as
                // visitPurposeOther.
                if(i == 11){
                    travelLLotherPropuseInfo.setVisibility(View.VISIBLE);
                }else{
                    travelLLotherPropuseInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //停留时间/天
        travelStayTime=(EditText)fillinTravel.findViewById(R.id.skorea_travel_staytime);
        travelStayTime.setOnFocusChangeListener(this);
        //入境日期
        travelEntryTime=(TextView)fillinTravel.findViewById(R.id.skorea_travel_entrytime);
        travelEntryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,travelEntryTime);
            }
        });
        //停留地址
        travelStayAddress=(EditText)fillinTravel.findViewById(R.id.skorea_travel_stayaddress);
        travelStayAddress.setOnFocusChangeListener(this);
        //停留地电话
        travelStayPhonenum=(EditText)fillinTravel.findViewById(R.id.skorea_travel_stayphonenum);
        travelStayPhonenum.setOnFocusChangeListener(this);

        //出入境史记录
        travelRGhaveHistoryEntries=(RadioGroup)fillinTravel.findViewById(R.id.skorea_rg_historyEntry);
        rbHaveHistoryEntries=(RadioButton)fillinTravel.findViewById(R.id.skorea_historyEntry_rbyes);
        rbNoHaveHistoryEntries=(RadioButton)fillinTravel.findViewById(R.id.skorea_historyEntry_rbno);
        travelLLhistoryEntriesInfo=(LinearLayout)fillinTravel.findViewById(R.id.skorea_travel_haveHistory);
        travelVisitTimes=(EditText)fillinTravel.findViewById(R.id.skorea_travel_entiestimes);
        travelVisitTimes.setOnFocusChangeListener(this);
        travelLastPropuse=(EditText)fillinTravel.findViewById(R.id.skorea_travel_lastentrypropuse);
        travelLastPropuse.setOnFocusChangeListener(this);

        travelRGhaveHistoryEntries.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_historyEntry_rbno:
                        travelLLhistoryEntriesInfo.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_historyEntry_rbyes:
                        travelLLhistoryEntriesInfo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //其他国家出入境记录，最多3条
        travelRGhaveOtherEntries=(RadioGroup)fillinTravel.findViewById(R.id.skorea_rg_otherEntry);
        rbHaveOtherEntries=(RadioButton)fillinTravel.findViewById(R.id.skorea_otherEntry_rbyes);
        rbNoHaveOtherEntries=(RadioButton)fillinTravel.findViewById(R.id.skorea_otherEntry_rbno);
        travelLLotherEntriesInfo=(LinearLayout)fillinTravel.findViewById(R.id.skorea_ll_haveotherEntry);
        travelOtherentries=(LinearLayout)fillinTravel.findViewById(R.id.skorea_ll_otherentryInfo);
        travelAddentriesInfo = (TextView)fillinTravel.findViewById(R.id.skorea_tv_add1);
        // Adds one other-country row per tap and hides the button when the third row is added.
        // Trace: at size 0 or 1 a row is added; at size 2 a row is added, making 3, and the button
        // is hidden; at a larger size nothing happens.
        travelAddentriesInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(countries.size()<2){
                    newEntryRecordView();
                }else if(countries.size() == 2){
                    newEntryRecordView();
                    travelAddentriesInfo.setVisibility(View.GONE);
                }
            }
        });
        // Hiding this block keeps the rows. They are cleared only by packTravelInfoData when the
        // flag is not "1", or on a reload.
        travelRGhaveOtherEntries.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_otherEntry_rbno:
                        travelLLotherEntriesInfo.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_otherEntry_rbyes:
                        travelLLotherEntriesInfo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        //有无家族成员同行，最多5人
        travelRGhaveFamilyMembers=(RadioGroup)fillinTravel.findViewById(R.id.skorea_rg_haveFamiymember);
        rbHaveFamilyMember=(RadioButton)fillinTravel.findViewById(R.id.skorea_haveFamiymember_rbyes);
        rbNoHaveFamilyMember=(RadioButton)fillinTravel.findViewById(R.id.skorea_haveFamiymember_rbno);
        travelLLfamilyMembersInfo=(LinearLayout)fillinTravel.findViewById(R.id.skorea_ll_haveFamiymember);
        travelFamilymembers=(LinearLayout)fillinTravel.findViewById(R.id.skorea_ll_familyMemberInfo);
        travelAddfamilyMemberInfo=(TextView)fillinTravel.findViewById(R.id.skorea_tv_add2);
        // Companion rows follow the same pattern with a cap of five. At sizes 0 to 3 a tap just
        // adds a row; at size 4 it adds the fifth and hides the button. Deleting any row shows the
        // button again.
        travelAddfamilyMemberInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(members.size()<4){
                    newFamilyMemberView();
                }else if(members.size()==4){
                    newFamilyMemberView();
                    travelAddfamilyMemberInfo.setVisibility(View.GONE);
                }
            }
        });

        travelRGhaveFamilyMembers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.skorea_haveFamiymember_rbno:
                        travelLLfamilyMembersInfo.setVisibility(View.GONE);
                        break;
                    case R.id.skorea_haveFamiymember_rbyes:
                        travelLLfamilyMembersInfo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        travelSave=(Button)fillinTravel.findViewById(R.id.skorea_travel_btsave);
        travelSave.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    public void QueryFillinData(int MyFlag){
        // The overlay stays up until the handler receives either message 3 or message 2.
        waitView.setVisibility(View.VISIBLE);
        // Any number outside 1 to 6 leaves the url empty.
        String url = "";
        if (MyFlag == 1) {
            url = "https://www.visa-service.example/app/selectApplicantBasicInformation";
        } else if (MyFlag == 2) {
            url = "https://www.visa-service.example/app/selectApplicantPassportInfo";
        } else if (MyFlag == 3) {
            url = "https://www.visa-service.example/app/selectApplicantHomeInfo";
        } else if (MyFlag == 4) {
            url = "https://www.visa-service.example/app/selectApplicantVisaInfo";
        } else if (MyFlag == 5) {
            url = "https://www.visa-service.example/app/selectContactsInfo";
        } else if (MyFlag == 6) {
            url = "https://www.visa-service.example/app/selectEducationAndWorkInfo";
        }
        // The query identifies the record by applicant id and cId, both sent as strings.
        Map<String,String> map = new HashMap<String,String>();
        map.put("aId",""+applicant.getApplicantId());
        map.put("cId",""+applicant.getcId());
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity entity = JsonStrUtil.jsonStr2Object(str);
                if (entity == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    // Parses only when resultCode is 1 and data is non-empty. A successful reply
                    // with empty data is reported as a sync failure, just like a network error.
                    if (entity.getResultCode() == 1 && !TextUtils.isEmpty(entity.getData())) {
                        Gson gson = new Gson();
                        TypeToken<ApplicantBaseInfoEnity> typeToken = new TypeToken<ApplicantBaseInfoEnity>() {
                        };
                        ApplicantBaseInfoEnity infoEnity = gson.fromJson(entity.getData(), typeToken.getType());
                        // arg1 carries the section number so one handler case can route the parsed
                        // entity to the right set...Data method.
                        Message message = new Message();
                        message.obj = infoEnity;
                        message.arg1=MyFlag;
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, map);
    }

    /**
     * One flag per section, true meaning the section is collapsed. changeVisible sets each to the
     * opposite of its visibility, so the next header tap on an expanded section collapses
     * everything. The mapping is flag1 base, flag2 passport, flag3 family, flag4 contact, flag5
     * job, flag6 travel.
     */
    boolean flag1 = true, flag2 = true, flag3 = true, flag4 = true, flag5 = true,flag6 = true;

    /**
     * Central click dispatch for the section headers, the signature button and the six save
     * buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Expanding a section always triggers a fresh fetch, so values typed and not saved are
            // replaced when the section is reopened.
            case R.id.ll_fillin_baseinfo:
                if(flag1){
                    changeVisible(true,false,false,false,false,false);
                    QueryFillinData(1);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }
                break;
            // Travel is the sixth changeVisible argument and uses flag6, but its query number is
            // 4, matching the handler's travel branch.
            case R.id.ll_fillin_travelInfo:
                if(flag6){
                    changeVisible(false,false,false,false,false,true);
                    QueryFillinData(4);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }

                break;
            case R.id.ll_fillin_passport:
                if(flag2){
                    changeVisible(false,true,false,false,false,false);
                    QueryFillinData(2);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }

                break;
            case R.id.ll_fillin_family:
                if(flag3){
                    changeVisible(false,false,true,false,false,false);
                    QueryFillinData(3);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }

                break;
            case R.id.ll_fillin_contact:
                if(flag4){
                    changeVisible(false,false,false,true,false,false);
                    QueryFillinData(5);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }

                break;
            case R.id.ll_fillin_companyInfo:
                if(flag5){
                    changeVisible(false,false,false,false,true,false);
                    QueryFillinData(6);
                }else{
                    changeVisible(false,false,false,false,false,false);
                }

                break;
            // Only the applicant id is passed to the signature screen. Its completion status
            // returns through key P113 on the next progress load in onResume.
            case R.id.skorea_bt_signature:
                Intent it = new Intent();
                it.putExtra("aId", applicant.getApplicantId());
                it.setClass(this, SignatureAty.class);
                this.startActivity(it);
                break;
            // Save buttons only gather and post. Success is handled in message 5, which collapses
            // all sections and reloads progress.
            case R.id.skorea_baseinfo_btsave:
                packBaseInfoData();
                break;
            case R.id.skorea_passport_btsave:
                packPassportInfoData();
                break;
            case R.id.skorea_travel_btsave:
                packTravelInfoData();
                break;
            case R.id.skorea_family_btsave:
                packFamilyInfoData();
                break;
            case R.id.skorea_contact_btsave:
                packContactInfoData();
                break;
            case R.id.skorea_company_btsave:
                packJobInfoData();
                break;
        }
    }

    /**
     * Requests the completion map for this applicant and goods id. A reply with resultCode 1 is
     * parsed into a string-to-integer map and sent as message 1, and anything else becomes message
     * 2.
     */
    public void initViewNet() {
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("aId", applicant.getApplicantId() + "");
        map.put("goodsId", "" + applicant.getGoodsId());
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/isTrueWriteAndPictureData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                final ResultEnity entity = JsonStrUtil.jsonStr2Object(str);
                // A null entity and a non-1 result code are treated the same way, as a sync
                // failure.
                if (entity == null || entity.getResultCode() != 1) {
                    handler.sendEmptyMessage(2);
                } else {
                    Gson gson = new Gson();
                    TypeToken<Map<String, Integer>> typeToken = new TypeToken<Map<String, Integer>>() {
                    };
                    // The map's keys are the status codes that setViewVisiable switches on, and
                    // its values compare against 1 for the completed state.
                    Map<String, Integer> mapData = gson.fromJson(entity.getData(), typeToken.getType());
                    Message message = new Message();
                    message.what = 1;
                    message.obj = mapData;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, map);
    }

    /**
     * Parameter order is base, passport, family, contact, job, travel. For each section it sets
     * visibility, the arrow image and the collapse flag. Passing all false collapses everything,
     * which handleMessage does after a save.
     */
    public void changeVisible(boolean b1, boolean b2, boolean b3,boolean b4, boolean b5,boolean b6) {
        //基本信息
        flag1 = !b1;
        fillinBaseInfo.setVisibility(b1 ? View.VISIBLE : View.GONE);
        ivBaseInfo.setImageResource(b1 ? R.drawable.more_unfold : R.drawable.more);
        //护照信息
        flag2 = !b2;
        fillinPassport.setVisibility(b2 ? View.VISIBLE : View.GONE);
        ivPassportInfo.setImageResource(b2 ? R.drawable.more_unfold : R.drawable.more);
        //家庭信息
        flag3 = !b3;
        fillinFamily.setVisibility(b3 ? View.VISIBLE : View.GONE);
        ivFamilyInfo.setImageResource(b3 ? R.drawable.more_unfold : R.drawable.more);
        //紧急联系人
        flag4 = !b4;
        fillinContact.setVisibility(b4 ? View.VISIBLE : View.GONE);
        ivContactsInfo.setImageResource(b4 ? R.drawable.more_unfold : R.drawable.more);
        //工作、学历信息
        flag5 = !b5;
        fillinCompany.setVisibility(b5 ? View.VISIBLE : View.GONE);
        ivJobInfo.setImageResource(b5 ? R.drawable.more_unfold : R.drawable.more);
        //出行信息
        flag6 = !b6;
        fillinTravel.setVisibility(b6 ? View.VISIBLE : View.GONE);
        ivTravelInfo.setImageResource(b6 ? R.drawable.more_unfold : R.drawable.more);
    }

    /*******************
     * 新建入境记录
     */
    public SkoreaEntryOtherCountry newEntryRecordView(){
        // Inflated with a null parent. The row is attached explicitly below with addView.
        final View view = LayoutInflater.from(this).inflate(R.layout.item_skorea_entrycountryinfo,null);
        EditText etCountryName = (EditText)view.findViewById(R.id.skorea_entryCountries);
        etCountryName.setOnFocusChangeListener(this);
        EditText etPropuse = (EditText)view.findViewById(R.id.skorea_entryPropuse);
        etPropuse.setOnFocusChangeListener(this);
        final TextView etStarttime = (TextView)view.findViewById(R.id.skorea_entrystarttime);
        etStarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,etStarttime);
            }
        });
        final TextView etLeaveTime = (TextView)view.findViewById(R.id.skorea_entryleavetime);
        etLeaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,etLeaveTime);
            }
        });
        final TextView deleteView = (TextView)view.findViewById(R.id.skorea_tvDeleteRecord);
        // The view is attached before the entry is recorded, so countries and the container always
        // grow together.
        travelOtherentries.addView(view);

        final SkoreaEntryOtherCountry country = new SkoreaEntryOtherCountry();
        // The id is the current time in milliseconds. Rows created in a loop can get equal ids,
        // and removal below matches the entry object, not the id.
        country.setId(System.currentTimeMillis());
        country.setEtCountryName(etCountryName);
        country.setEtPropuse(etPropuse);
        country.setEtStartTime(etStarttime);
        country.setEtLeaveTime(etLeaveTime);
        country.setTvDelete(deleteView);
        country.setView(view);
        countries.add(country);
        // Delete removes both the view and the list entry, then always shows the add button, since
        // the count is now under the cap.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelOtherentries.removeView(view);
                countries.remove(country);
                travelAddentriesInfo.setVisibility(View.VISIBLE);
            }
        });
        return country;
    }

    /*************************
     * 新建同行人
     */
    public SkoreaTogetherMembers newFamilyMemberView(){
        final View view = LayoutInflater.from(this).inflate(R.layout.item_skorea_togethermember,null);
        EditText etMemberName = (EditText)view.findViewById(R.id.skorea_memberName);
        etMemberName.setOnFocusChangeListener(this);
        final  TextView tvMemberBirth = (TextView)view.findViewById(R.id.skorea_memberBirth);
        tvMemberBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSKorea.this,tvMemberBirth);
            }
        });
        EditText etMemberNationality = (EditText)view.findViewById(R.id.skorea_memberNationality);
        etMemberNationality.setOnFocusChangeListener(this);
        EditText etMemberRole = (EditText)view.findViewById(R.id.skorea_memberrole);
        etMemberRole.setOnFocusChangeListener(this);
        final TextView deleteView = (TextView)view.findViewById(R.id.skorea_tvDeleteMember);
        travelFamilymembers.addView(view);

        final SkoreaTogetherMembers member = new SkoreaTogetherMembers();
        member.setEtMemberName(etMemberName);
        member.setTvMemberBirth(tvMemberBirth);
        member.setEtMemberNationality(etMemberNationality);
        member.setEtMemberRole(etMemberRole);
        member.setTvDeleteMember(deleteView);
        member.setView(view);
        members.add(member);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelFamilymembers.removeView(view);
                members.remove(member);
                travelAddfamilyMemberInfo.setVisibility(View.VISIBLE);
            }
        });
        return member;
    }

    /**
     * 设置可见性
     */
    public void setViewVisiable(Map<String, Integer> data) {
        Iterator<String> it = data.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            switch (key) {
                case "P100":
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    // Value 1 gives the completed text with "#449cff"; any other value gives the
                    // pending text with "#fc430a". For example, {"P100": 0} shows the photo row
                    // marked pending.
                    upload_tv_photo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_photo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P101":
                    upload_ll_passport.setVisibility(View.VISIBLE);
                    upload_tv_passport.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_passport.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P102":
                    upload_ll_hukouben.setVisibility(View.VISIBLE);
                    upload_tv_hukouben.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_hukouben.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P103":
                    upload_ll_idcard.setVisibility(View.VISIBLE);
                    upload_tv_idcard.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_idcard.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P104":
                    upload_ll_mainpassport.setVisibility(View.VISIBLE);
                    upload_tv_mainpassport.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_mainpassport.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P105":
                    upload_ll_marrycard.setVisibility(View.VISIBLE);
                    upload_tv_marrycard.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_marrycard.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P106":
                    upload_ll_retirecard.setVisibility(View.VISIBLE);
                    upload_tv_retirecard.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_retirecard.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P107":
                    upload_ll_studentcard.setVisibility(View.VISIBLE);
                    upload_tv_studentcard.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_studentcard.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P108":
                    upload_ll_birthcard.setVisibility(View.VISIBLE);
                    upload_tv_birthcard.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_birthcard.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P109":
                    upload_ll_assets.setVisibility(View.VISIBLE);
                    upload_tv_assets.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_assets.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P110":
                    upload_ll_itinerary.setVisibility(View.VISIBLE);
                    upload_tv_itinerary.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_itinerary.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P111 and P112 use the added/not-added wording instead of the completed/pending
                // wording, with the same two colors.
                case "P111":
                    upload_ll_relationcertify.setVisibility(View.VISIBLE);
                    upload_tv_relationcertify.setText(data.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P112":
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(data.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_other.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P113 only changes the button's text and color, and the button stays visible
                // either way.
                case "P113":
                    btSign.setText(data.get(key) == 1 ? "电子签名(已完成)" : "电子签名");
                    btSign.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // Section codes map as P200 base, P201 passport, P202 family, P203 contacts, P204
                // job, P205 travel. This order differs from the section numbers used by
                // QueryFillinData.
                case "P200":
                    tvBaseInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvBaseInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P201":
                    tvPassportInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvPassportInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P202":
                    tvFamilyInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvFamilyInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P203":
                    tvContactsInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvContactsInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P204":
                    tvJobInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvJobInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P205":
                    tvTravelInfo.setText(data.get(key) == 1 ? "已完成" : "未完成");
                    tvTravelInfo.setTextColor(Color.parseColor(data.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
            }
        }
    }

    /*****************************
     * 设置基本信息数据
     */
    public void setBaseInfoData(ApplicantBaseInfoEnity entity){
        // Setting the Chinese surname fires its watcher, which overwrites the English field. The
        // English value is set on the next line, so the stored one wins. The same order applies to
        // the given name.
        baseinfoSurnameZ.setText(entity.getSurname());
        baseinfoSurnameE.setText(entity.getSurnameEnglish());
        baseinfoFirstnameZ.setText(entity.getName());
        baseinfoFirstnameE.setText(entity.getNameEnglish());
        baseinfoIDcardnum.setText(entity.getIdCode());
        baseinfoNationality.setText(entity.getCitizenship());
        baseinfoBirthCountry.setText(entity.getBirthState());
        // Maps the sex code to a spinner index: 1 gives 1, 2 gives 2, and anything else gives 0.
        // For example, code 3 first yields 0, and the second check keeps 0.
        int select = entity.getSex() == 1 ? 1 : 0;
        select = entity.getSex() == 2 ? 2 : select;
        baseinfoSex.setSelection(select);
        // Empty dates leave the picker's current text in place instead of blanking it.
        if(!TextUtils.isEmpty(entity.getBirthdate())){
            baseinfoBirthday.setText(entity.getBirthdate());
        }
        // check() fires the group's listener, so loading "yes" also reveals the former-name row.
        if(entity.getIsFormerlyMonicker()==1){
            baseinfoRgHaveBeforename.check(R.id.skorea_givename_rbyes);
        }
        if(entity.getIsFormerlyMonicker()==2){
            baseinfoRgHaveBeforename.check(R.id.skorea_givename_rbno);
        }
        if(entity.getIsTwoNationality()==1){
            baseinfoRghaveSecondNationality.check(R.id.skorea_doubleNationality_rbyes);
        }
        if(entity.getIsTwoNationality()==2){
            baseinfoRghaveSecondNationality.check(R.id.skorea_doubleNationality_rbno);
        }

        baseinfoBeforeSurname.setText(entity.getFormerlySurname());
        baseinfoBeforeFirstname.setText(entity.getFormerlyName());
        baseinfoSecondNationatily.setText(entity.getTwoNationality());
    }

    /**
     * 设置护照信息
     */
    public void setPassportInfoData(ApplicantBaseInfoEnity entity){

        passportNum.setText(entity.getPassportNumber());
        passportType.setSelection(entity.getPassportType());
        passportTypeotherInfo.setText(entity.getPassportOtherType());
        passportCountry.setText(entity.getCountryOfPassport());
        if(!TextUtils.isEmpty(entity.getPlaceOfIssue())){
            passportPlace.setText(entity.getPlaceOfIssue());
        }
        if(!TextUtils.isEmpty(entity.getDateOfIssue())){
            passportFirsttime.setText(entity.getDateOfIssue());
        }
        if(!TextUtils.isEmpty(entity.getPassportValidity())){
            passportValiditytime.setText(entity.getPassportValidity());
        }

        // Checking "yes" here opens the second-passport block through its listener, so loaded
        // second-passport values become visible.
        if(entity.getIsOtherPassport() == 1){
            haveOtherPassport.check(R.id.skorea_OtherPassport_rbyes);
        }
        if(entity.getIsOtherPassport() == 2){
            haveOtherPassport.check(R.id.skorea_OtherPassport_rbno);
        }

        passportNum2.setText(entity.getOtherPassportNo());
        passportType2.setSelection(entity.getOtherPassportType());
        passportCountry2.setText(entity.getOtherCountryOfPassport());
        if(!TextUtils.isEmpty(entity.getOtherPassportExpiryDate())){
            passportValiditytime2.setText(entity.getOtherPassportExpiryDate());
        }

    }

    /**
     * 设置家庭信息
     */
    public void setFamilyInfoData(ApplicantBaseInfoEnity entity){
        if(!TextUtils.isEmpty(entity.getAddressCountryPcc())){
            familyAddressTv.setText(entity.getAddressCountryPcc());
        }
        familyAddress.setText(entity.getAddressCountry());
        if(!TextUtils.isEmpty(entity.getAddressLivePcc())){
            familyNowAddressTv.setText(entity.getAddressLivePcc());
        }
        familyNowAddress.setText(entity.getAddressLive());
        familyPhone.setText(entity.getHomePhone());
        familyCall.setText(entity.getTelephoneNo());
        familyEmail.setText(entity.getHomeEmail());
        // Sets the marital spinner by stored position. Its listener then shows the spouse block
        // only for index 1.
        familyMarryState.setSelection(entity.getMaritalStatus());

        partnerSurname.setText(entity.getSpouseFamilyname());
        partnerFirstname.setText(entity.getSpouseGivenname());
        if(!TextUtils.isEmpty(entity.getSpouseBirthday())){
            partnerBirthDay.setText(entity.getSpouseBirthday());
        }
        partnerNationality.setText(entity.getSpouseNationaity());
        if(!TextUtils.isEmpty(entity.getSpouseResidentialAddressPcc())){
            partnerAddressTv.setText(entity.getSpouseResidentialAddressPcc());
        }
        partnerAddress.setText(entity.getSpouseResidentialAddress());
        partnerPhonenum.setText(entity.getSpouseContactNo());

        // Like the other yes/no groups, only codes 1 and 2 change the check.
        if(entity.getIsHaveChild() == 1){
            familyHavesons.check(R.id.skorea_haveson_rbyes);
        }
        if(entity.getIsHaveChild() == 2){
            familyHavesons.check(R.id.skorea_haveson_rbno);
        }
        familySonNum.setText(entity.getChildNumber());
    }

    /**
     * 设置出行信息
     */
    public void setTravelInfoData(ApplicantBaseInfoEnity entity){
        // Must stay identical to the adapter list in initFillinTravelInfo, because the saved
        // purpose text is turned back into a position by indexOf.
        List<String> list_Propuse= new ArrayList<>();
        list_Propuse.add("未选择");
        list_Propuse.add("旅游/过境");
        list_Propuse.add("参加会议等活动");
        list_Propuse.add("医疗旅游");
        list_Propuse.add("短期商务");
        list_Propuse.add("学习/培训");
        list_Propuse.add("就业活动");
        list_Propuse.add("贸易/投资/派驻");
        list_Propuse.add("探亲访友");
        list_Propuse.add("结婚移民");
        list_Propuse.add("外交/公务");
        list_Propuse.add("其他");
        // A purpose text not in the list gives -1 and leaves the spinner where it was. For
        // example, the text of the last entry gives 11.
        int index = list_Propuse.indexOf(entity.getVisitPurpose());
        if(index != -1){
            travelPropuse.setSelection(index);
        }
        travelOtherPropuseInfo.setText(entity.getVisitPurposeOther());
        travelStayTime.setText(entity.getStayTime());
        if(!TextUtils.isEmpty(entity.getEnterTime())){
            travelEntryTime.setText(entity.getEnterTime());
        }
        travelStayAddress.setText(entity.getVisitAddress());
        travelStayPhonenum.setText(entity.getVisitContactNo());

        if(entity.getIsLatelyVisit() == 1){
            travelRGhaveHistoryEntries.check(R.id.skorea_historyEntry_rbyes);
        }
        if(entity.getIsLatelyVisit() == 2){
            travelRGhaveHistoryEntries.check(R.id.skorea_historyEntry_rbno);
        }
        // Concatenating with "" turns the visit count into text for the EditText.
        travelVisitTimes.setText(""+entity.getLatelyVisitNo());
        travelLastPropuse.setText(entity.getLatelyVisitPurpose());

        if(entity.getVisitOtherState() == 1){
            travelRGhaveOtherEntries.check(R.id.skorea_otherEntry_rbyes);
        }
        if(entity.getVisitOtherState() == 2){
            travelRGhaveOtherEntries.check(R.id.skorea_otherEntry_rbno);
        }

        // The add button is hidden when three or more stored rows arrive, matching the three-row
        // cap. Otherwise it is shown so the user can add more.
        List<ApplicantBaseInfoEnity.OtherCountry> otherCountries = entity.getVisitOther();
        if(otherCountries != null && otherCountries.size() >= 3){
            travelAddentriesInfo.setVisibility(View.GONE);
        }else{
            travelAddentriesInfo.setVisibility(View.VISIBLE);
        }
        // Clears the list and the container together, so the rows created below are the only ones
        // left.
        countries.clear();
        travelOtherentries.removeAllViews();
        if(otherCountries != null){
            for (int i = 0; i < otherCountries.size(); i++) {
                // Each stored country gets a fresh row through the same factory as the add button,
                // so its delete button works the same way.
                SkoreaEntryOtherCountry country = newEntryRecordView();
                country.getEtCountryName().setText(otherCountries.get(i).getVisitOtherName());
                country.getEtPropuse().setText(otherCountries.get(i).getVisitOtherPurpose());

                if(!TextUtils.isEmpty(otherCountries.get(i).getBeginTime())){
                    country.getEtStartTime().setText(otherCountries.get(i).getBeginTime());
                }

                if(!TextUtils.isEmpty(otherCountries.get(i).getEndTime())){
                    country.getEtLeaveTime().setText(otherCountries.get(i).getEndTime());
                }
            }
        }

        if(entity.getVisitOtherFamilymember() == 1){
            travelRGhaveFamilyMembers.check(R.id.skorea_haveFamiymember_rbyes);
        }
        if(entity.getVisitOtherFamilymember() == 2){
            travelRGhaveFamilyMembers.check(R.id.skorea_haveFamiymember_rbno);
        }

        // Same rebuild for companions, with the add button hidden at five or more stored members.
        List<ApplicantBaseInfoEnity.TogetherMember> togetherMembers = entity.getVisitOtherF();
        if(togetherMembers != null && togetherMembers.size() >= 5){
            travelAddfamilyMemberInfo.setVisibility(View.GONE);
        }else{
            travelAddfamilyMemberInfo.setVisibility(View.VISIBLE);
        }
        members.clear();
        travelFamilymembers.removeAllViews();
        if(togetherMembers != null){
            for (int i = 0; i < togetherMembers.size(); i++) {
                SkoreaTogetherMembers member = newFamilyMemberView();
                member.getEtMemberName().setText(togetherMembers.get(i).getVisitOtherFName());
                if(!TextUtils.isEmpty(togetherMembers.get(i).getVisitotherFBirthday())){
                    member.getTvMemberBirth().setText(togetherMembers.get(i).getVisitotherFBirthday());
                }
                member.getEtMemberNationality().setText(togetherMembers.get(i).getVisitOtherFNationality());
                member.getEtMemberRole().setText(togetherMembers.get(i).getVisitOtherFRelationship());
            }
        }

    }

    /**
     * 设置联系人信息
     */
    public void setContactsInfoData(ApplicantBaseInfoEnity entity){
        contactsosmanName.setText(entity.getEmergencyName());
        contactsosmanCountry.setText(entity.getEmergencyAddressCountry());
        contactsosmanPhone.setText(entity.getEmergencyPhone());
        contactsosmanRelation.setText(entity.getEmergencyRelation());
        if(entity.getIsInviter() == 1){
            contactHaveInviter.check(R.id.skorea_haveInviter_rbyes);
        }
        if(entity.getIsInviter() == 2){
            contactHaveInviter.check(R.id.skorea_haveInviter_rbno);
        }
        InviterName.setText(entity.getInviter());
        InviterBirth.setText(entity.getInviterBirthday());
        InviterRelation.setText(entity.getInviterRelationship());
        InviterPhone.setText(entity.getInviterPhoneNo());
        InviterAddressDetails.setText(entity.getInviterAddress());
    }

    /**
     * 设置工作 学历信息
     */
    public void setJobInfoData(ApplicantBaseInfoEnity entity){
        companyMaxEducation.setSelection(entity.getEducation());
        companyOtherSchoolInfo.setText(entity.getEducationOther());
        companySchoolName.setText(entity.getSchoolName());
        companySchooladdress.setText(entity.getSchoolLocation());

        companyNowJob.setSelection(entity.getEmploymentType());
        companyOtherCompanyInfo.setText(entity.getEmploymentOtherType());
        companyCompanyName.setText(entity.getWorkUnit());
        companyCompanyPosition.setText(entity.getWorkPosition());
        if(!TextUtils.isEmpty(entity.getWorkPcc())){
            companyCompanyAddressTv.setText(entity.getWorkPcc());
        }
        companyCompanyAddress.setText(entity.getWorkAdds());
        companyCompanyPhone.setText(entity.getWorkPhone());
    }

    /**
     * 打包提交
     * 基本信息
     */
    public void packBaseInfoData(){

        String Surname = baseinfoSurnameZ.getText().toString();
        String SurnameE = baseinfoSurnameE.getText().toString();
        String Firstname = baseinfoFirstnameZ.getText().toString();
        String FirstnameE = baseinfoFirstnameE.getText().toString();
        String sex = baseinfoSex.getSelectedItem().toString();
        String idCard = baseinfoIDcardnum.getText().toString();
        String birthday = baseinfoBirthday.getText().toString();
        String nationalLity = baseinfoNationality.getText().toString();
        String birthplace = baseinfoBirthCountry.getText().toString();

        // Stays empty when neither radio button is checked, and the server receives the empty
        // string.
        String haveBeforeNameFlag = "";
        if(baseinfoRgHaveBeforename.getCheckedRadioButtonId() == R.id.skorea_givename_rbyes){
            haveBeforeNameFlag = "1";
        }
        if(baseinfoRgHaveBeforename.getCheckedRadioButtonId() == R.id.skorea_givename_rbno){
            haveBeforeNameFlag = "2";
        }
        String beforeSurname = baseinfoBeforeSurname.getText().toString();
        String beforeFirsname = baseinfoBeforeFirstname.getText().toString();
        String SecondNaFlag = "";
        if(baseinfoRghaveSecondNationality.getCheckedRadioButtonId() == R.id.skorea_doubleNationality_rbyes){
            SecondNaFlag = "1";
        }
        if(baseinfoRghaveSecondNationality.getCheckedRadioButtonId() == R.id.skorea_doubleNationality_rbno){
            SecondNaFlag = "2";
        }

        String secondNational = baseinfoSecondNationatily.getText().toString();

        Map<String,String> map = new HashMap<String,String>();
        map.put("surname",Surname);
        map.put("surnameEngLish",SurnameE);
        map.put("name",Firstname);
        map.put("nameEngLish",FirstnameE);
        // Worked mapping: the male entry gives "1", the female entry gives "2", and the
        // placeholder or anything else gives "0".
        map.put("sex","男".equals(sex)?"1":("女".equals(sex)?"2":"0"));
        map.put("idNumber",idCard);
        // A picker text of "0000-00-00" is sent as an empty string, and any other text is sent as
        // shown.
        map.put("birthdate","0000-00-00".equals(birthday)?"":birthday);
        map.put("citizenship",nationalLity);
        map.put("birthState",birthplace);

        map.put("isFormerlyMonicker",haveBeforeNameFlag);
        // With the flag "2" or empty, both former-name fields are sent empty, whatever the hidden
        // fields still hold.
        map.put("formerlySurname","1".equals(haveBeforeNameFlag)?beforeSurname:"");
        map.put("formerlyName","1".equals(haveBeforeNameFlag)?beforeFirsname:"");
        map.put("isTwoNationality",SecondNaFlag);
        map.put("twoNationality","1".equals(SecondNaFlag)?secondNational:"");

        saveFillinData(map);
    }

    /**
     * 打包提交
     * 护照信息
     */
    public void packPassportInfoData(){

        String passportnum = passportNum.getText().toString();
        int passportType = this.passportType.getSelectedItemPosition();
        String passportTypeOther = "";
        // For example, position 3 leaves passportTypeOther empty even if the hidden field has
        // text.
        if(passportType == 4){
            passportTypeOther = passportTypeotherInfo.getText().toString();
        }
        String passportCountry = this.passportCountry.getText().toString();
        String passportPlace = this.passportPlace.getText().toString();
        String passportFirsttime = this.passportFirsttime.getText().toString();
        String passportValiditytime = this.passportValiditytime.getText().toString();
        String haveOtherPassportFlag = "";
        if(haveOtherPassport.getCheckedRadioButtonId() == R.id.skorea_OtherPassport_rbyes){
            haveOtherPassportFlag = "1";
        }
        if(haveOtherPassport.getCheckedRadioButtonId() == R.id.skorea_OtherPassport_rbno){
            haveOtherPassportFlag = "2";
        }
        String passportnum2 = passportNum2.getText().toString();
        int passportTtype2 = this.passportType2.getSelectedItemPosition();
        String passportCountry2 = this.passportCountry2.getText().toString();
        String passportValiditytime2 = this.passportValiditytime2.getText().toString();

        Map<String,String> map = new HashMap<String,String>();
        map.put("passportNumber",passportnum);
        map.put("passportType",passportType+"");
        map.put("passportOtherType",passportTypeOther);
        map.put("countryOfPassport",passportCountry);
        map.put("placeOfIssue",passportPlace);
        map.put("dateOfIssue","0000-00-00".equals(passportFirsttime)?"":passportFirsttime);
        map.put("passportValidity","0000-00-00".equals(passportValiditytime)?"":passportValiditytime);
        map.put("isOtherPassport",haveOtherPassportFlag);
        map.put("otherPassportNo","1".equals(haveOtherPassportFlag)?passportnum2:"");
        // Without a second passport, its type is sent as "0", the placeholder position, rather
        // than an empty string.
        map.put("otherPassportType","1".equals(haveOtherPassportFlag)?passportTtype2+"":"0");
        map.put("otherCountryOfPassport","1".equals(haveOtherPassportFlag)?passportCountry2:"");
        // Two conditions: the flag must be "1", and the date must not be "0000-00-00". Otherwise
        // an empty string is sent.
        map.put("otherPassportExpiryDate","1".equals(haveOtherPassportFlag)?("0000-00-00".equals(passportValiditytime2)?"":passportValiditytime2)  :"");
        saveFillinData(map);
    }

    /**
     * 打包提交
     * 家庭
     */
    public void packFamilyInfoData(){
        String addressCountryPcc = this.familyAddressTv.getText().toString();
        String addressCountry = this.familyAddress.getText().toString();
        String addressLivePcc = this.familyNowAddressTv.getText().toString();
        String addressLive = this.familyNowAddress.getText().toString();
        String homePhone = this.familyPhone.getText().toString();
        String emergencyPhone = this.familyCall.getText().toString();
        String homeEmail = this.familyEmail.getText().toString();
        int maritalStatus = this.familyMarryState.getSelectedItemPosition();

        String spouseFamilyname="";
        String spouseGivenname="";
        String spouseBirthday="";
        String spouseNationality="";
        String spouseAddressCountryPcc="";
        String spouseAddressCountry="";
        String spousePhone="";
        // Any other marital position keeps all seven spouse values empty.
        if(maritalStatus==1){
            spouseFamilyname = this.partnerSurname.getText().toString();
            spouseGivenname = this.partnerFirstname.getText().toString();
            spouseBirthday = this.partnerBirthDay.getText().toString();
            spouseNationality = this.partnerNationality.getText().toString();
            spouseAddressCountryPcc = this.partnerAddressTv.getText().toString();
            spouseAddressCountry = this.partnerAddress.getText().toString();
            spousePhone = this.partnerPhonenum.getText().toString();
        }

        String isHaveChildFlag = "";
        if(familyHavesons.getCheckedRadioButtonId() == R.id.skorea_haveson_rbyes){
            isHaveChildFlag = "1";
        }
        if(familyHavesons.getCheckedRadioButtonId() == R.id.skorea_haveson_rbno){
            isHaveChildFlag = "2";
        }

        String childNumber = this.familySonNum.getText().toString();

        Map<String,String> map = new HashMap<String,String>();
        // The region picker's placeholder text "未选择" is turned into an empty string so it is not
        // saved as an address.
        map.put("addressCountryPcc","未选择".equals(addressCountryPcc)?"":addressCountryPcc);
        map.put("addressCountry",addressCountry);
        map.put("addressLivePcc","未选择".equals(addressLivePcc)?"":addressLivePcc);
        map.put("addressLive",addressLive);
        map.put("homePhone",homePhone);
        map.put("telephoneNo",emergencyPhone);
        map.put("homeEmail",homeEmail);
        map.put("maritalStatus",maritalStatus+"");
        map.put("spouseFamilyname",spouseFamilyname);
        map.put("spouseGivenname",spouseGivenname);
        map.put("spouseBirthday","0000-00-00".equals(spouseBirthday)?"":spouseBirthday);
        map.put("spouseNationaity",spouseNationality);
        map.put("spouseResidentialAddressPcc","未选择".equals(spouseAddressCountryPcc)?"":spouseAddressCountryPcc);
        map.put("spouseResidentialAddress",spouseAddressCountry);
        map.put("spouseContactNo",spousePhone);
        map.put("isHaveChild",isHaveChildFlag);
        // When the children flag is "2" or empty, the count is sent empty.
        map.put("childNumber","1".equals(isHaveChildFlag)?childNumber:"");
        saveFillinData(map);
    }

    /**
     * 打包提交
     * 紧急情况联系人
     */
    public void packContactInfoData(){
        String emergencyName = this.contactsosmanName.getText().toString();
        String emergencyAddressCountry = this.contactsosmanCountry.getText().toString();
        String emergencyPhone = this.contactsosmanPhone.getText().toString();
        String emergencyRelation = this.contactsosmanRelation.getText().toString();

        String isInviterFlag = "";
        if(this.contactHaveInviter.getCheckedRadioButtonId() == R.id.skorea_haveInviter_rbyes){
            isInviterFlag = "1";
        }
        if(this.contactHaveInviter.getCheckedRadioButtonId() == R.id.skorea_haveInviter_rbno){
            isInviterFlag = "2";
        }
        String inviterName = this.InviterName.getText().toString();
        String inviterBirthday = this.InviterBirth.getText().toString();
        String inviterRelationship = this.InviterRelation.getText().toString();
        String inviterPhone = this.InviterPhone.getText().toString();
        String inviterAddress = this.InviterAddressDetails.getText().toString();

        Map<String,String> map = new HashMap<String,String>();
        map.put("urgencyName",emergencyName);
        map.put("emergencyAddressCountry",emergencyAddressCountry);
        map.put("urgencyPhone",emergencyPhone);
        map.put("emergencyRelation",emergencyRelation);
        map.put("isInviter",isInviterFlag);
        // Each inviter value is cleared separately under the same "1" test, so all five are sent
        // or all five are empty.
        map.put("inviter","1".equals(isInviterFlag)?inviterName:"");
        map.put("inviterBirthday","1".equals(isInviterFlag)?inviterBirthday:"");
        map.put("inviterRelationship","1".equals(isInviterFlag)?inviterRelationship:"");
        map.put("inviterPhoneNo","1".equals(isInviterFlag)?inviterPhone:"");
        map.put("inviterAddress","1".equals(isInviterFlag)?inviterAddress:"");
        saveFillinData(map);
    }

    /**
     * 打包提交
     * 工作、学历
     */
    public void packJobInfoData(){
        int education = this.companyMaxEducation.getSelectedItemPosition();
        String educationOther="";
        // Only education index 4 sends the free-text field.
        if(education == 4){
            educationOther = this.companyOtherSchoolInfo.getText().toString();
        }
        String schoolName="";
        String schoolLocation="";
        // Indexes 1 to 3 send the school name and address. Index 0 and index 4 leave both empty.
        if(education != 0 && education != 4){
            schoolName = this.companySchoolName.getText().toString();
            schoolLocation = this.companySchooladdress.getText().toString();
        }

        int employmentType = this.companyNowJob.getSelectedItemPosition();
        String workUnit="";
        String workPosition="";
        String workPcc="";
        String workAddress="";
        String workPhoneNumber="";
        String employmentOtherType="";
        // Positions 1 to 6 send the company block. workPcc is sent as shown, so an unpicked region
        // goes out as the placeholder text.
        if(employmentType != 0 && employmentType != 7 &&employmentType != 8){
            workUnit = this.companyCompanyName.getText().toString();
            workPosition = this.companyCompanyPosition.getText().toString();
            workPcc = this.companyCompanyAddressTv.getText().toString();
            workAddress = this.companyCompanyAddress.getText().toString();
            workPhoneNumber = this.companyCompanyPhone.getText().toString();
        }
        if(employmentType == 7 || employmentType == 8){
            employmentOtherType = this.companyOtherCompanyInfo.getText().toString();
        }

        Map<String,String> map = new HashMap<String,String>();
        map.put("education",education+"");
        map.put("educationOther",educationOther);
        map.put("schoolName",schoolName);
        map.put("schoolLocation",schoolLocation);
        map.put("employmentType",employmentType+"");
        map.put("employmentOtherType",employmentOtherType);
        map.put("workUnit",workUnit);
        map.put("workPosition",workPosition);
        map.put("workPcc",workPcc);
        map.put("workAddress",workAddress);
        map.put("workPhoneNumber",workPhoneNumber);
        saveFillinData(map);
    }

    /**
     * 打包提交
     * 出境信息
     */
    public void packTravelInfoData(){
        // Sends the item text. setTravelInfoData finds the position again with indexOf on the same
        // list.
        String visitPurpose = this.travelPropuse.getSelectedItem().toString();
        String visitPurposeOther="";
        if("其他".equals(visitPurpose)){
            visitPurposeOther = this.travelOtherPropuseInfo.getText().toString();
        }

        String stayTime = this.travelStayTime.getText().toString();
        String enterTime = this.travelEntryTime.getText().toString();
        // Same placeholder-date rule as the other sections.
        if("0000-00-00".equals(enterTime)){
            enterTime = "";
        }
        String visitAddress = this.travelStayAddress.getText().toString();
        String visitContactNo = this.travelStayPhonenum.getText().toString();

        String isLatelyVisit = "";
        if(this.travelRGhaveHistoryEntries.getCheckedRadioButtonId() == R.id.skorea_historyEntry_rbyes){
            isLatelyVisit = "1";
        }
        if(this.travelRGhaveHistoryEntries.getCheckedRadioButtonId() == R.id.skorea_historyEntry_rbno){
            isLatelyVisit = "2";
        }
        // Without the "yes" flag the visit count is sent as "0" and the last purpose as empty.
        String latelyVisitNo = "1".equals(isLatelyVisit)?this.travelVisitTimes.getText().toString():"0";
        String latelyVisitPurpose = "1".equals(isLatelyVisit)?this.travelLastPropuse.getText().toString():"";

        String visitOtherState = "";
        if(this.travelRGhaveOtherEntries.getCheckedRadioButtonId() == R.id.skorea_otherEntry_rbyes){
            visitOtherState = "1";
        }
        if(this.travelRGhaveOtherEntries.getCheckedRadioButtonId() == R.id.skorea_otherEntry_rbno){
            visitOtherState = "2";
        }

        StringBuilder visitOtherNameBuilder = new StringBuilder();
        StringBuilder visitOtherPurposeBuilder = new StringBuilder();
        StringBuilder visitOtherPeriodBuilder = new StringBuilder();

        // Every value gets a trailing comma. With two rows named A and B, visitOtherName becomes
        // "A,B,". A row with no start date and leave date D adds "~D," to visitOtherPeriod.
        if("1".equals(visitOtherState)){
            for (int i=0 ;i<countries.size();i++){
                visitOtherNameBuilder.append(countries.get(i).getEtCountryName().getText().toString()+",");
                visitOtherPurposeBuilder.append(countries.get(i).getEtPropuse().getText().toString()+",");
                String beginTime = countries.get(i).getEtStartTime().getText().toString();
                beginTime = "0000-00-00".equals(beginTime)?"":beginTime;
                String endTime = countries.get(i).getEtLeaveTime().getText().toString();
                endTime = "0000-00-00".equals(endTime)?"":endTime;
                visitOtherPeriodBuilder.append(beginTime+"~"+endTime+",");
            }
        }else{
            countries.clear();
            travelOtherentries.removeAllViews();
            travelAddentriesInfo.setVisibility(View.VISIBLE);
        }

        String visitOtherFamilymember = "";
        if(this.travelRGhaveFamilyMembers.getCheckedRadioButtonId() == R.id.skorea_haveFamiymember_rbyes){
            visitOtherFamilymember = "1";
        }
        if(this.travelRGhaveFamilyMembers.getCheckedRadioButtonId() == R.id.skorea_haveFamiymember_rbno){
            visitOtherFamilymember = "2";
        }
        StringBuilder visitOtherFNameBuilder = new StringBuilder();
        StringBuilder visitOtherFBirthdayBuilder = new StringBuilder();
        StringBuilder visitOtherFNationalityBuilder = new StringBuilder();
        StringBuilder visitOtherFRelationshipBuilder = new StringBuilder();

        if("1".equals(visitOtherFamilymember)){
            for (int i=0;i<members.size();i++){
                visitOtherFNameBuilder.append(members.get(i).getEtMemberName().getText().toString()+",");
                String birth = members.get(i).getTvMemberBirth().getText().toString();
                birth = "0000-00-00".equals(birth)?"":birth;
                // Birthday and comma are appended separately but give the same "value," form as
                // the other columns, keeping all four strings aligned row by row.
                visitOtherFBirthdayBuilder.append(birth);
                visitOtherFBirthdayBuilder.append(",");
                visitOtherFNationalityBuilder.append(members.get(i).getEtMemberNationality().getText().toString()+",");
                visitOtherFRelationshipBuilder.append(members.get(i).getEtMemberRole().getText().toString()+",");
            }
        }else{
            // Same clearing rule as the countries list when the companion flag is not "1".
            members.clear();
            travelFamilymembers.removeAllViews();
            travelAddfamilyMemberInfo.setVisibility(View.VISIBLE);
        }

        // All joined strings are sent even when empty, so the server always receives every key.
        Map<String,String> map = new HashMap<String,String>();
        map.put("visitPurpose",visitPurpose);
        map.put("visitPurposeOther",visitPurposeOther);
        map.put("stayTime",stayTime);
        map.put("enterTime",enterTime);
        map.put("visitAddress",visitAddress);
        map.put("visitContactNo",visitContactNo);
        map.put("isLatelyVisit",isLatelyVisit);
        map.put("latelyVisitNo",latelyVisitNo);
        map.put("latelyVisitPurpose",latelyVisitPurpose);
        map.put("visitOtherState",visitOtherState);
        map.put("visitOtherName",visitOtherNameBuilder.toString());
        map.put("visitOtherPurpose",visitOtherPurposeBuilder.toString());
        map.put("visitOtherPeriod",visitOtherPeriodBuilder.toString());
        map.put("visitOtherFamilymember",visitOtherFamilymember);
        map.put("visitOtherFName",visitOtherFNameBuilder.toString());
        map.put("visitOtherFBirthday",visitOtherFBirthdayBuilder.toString());
        map.put("visitOtherFNationality",visitOtherFNationalityBuilder.toString());
        map.put("visitOtherFRelationship",visitOtherFRelationshipBuilder.toString());

        saveFillinData(map);
    }

    /**
     * 打包数据保存信息
     */
    public void saveFillinData(Map<String, String> map) {
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        // Adds the ids to the caller's map itself, so every pack method only supplies its section
        // fields.
        map.put("aid", applicant.getApplicantId() + "");
        map.put("cId", applicant.getcId() + "");
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantInfoByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity entity = JsonStrUtil.jsonStr2Object(str);
                // An unparseable reply is reported the same way as a server-side failure.
                if (entity == null) {
                    handler.sendEmptyMessage(6);
                } else {
                    if (entity.getResultCode() == 1) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(6);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Single receiver for every network result. Its codes are 1 progress map, 2 load failure, 3
     * section data with the section number in arg1, 5 save success, and 6 save failure. Created
     * with the no-argument constructor while the activity is built, it handles messages on the
     * main thread, where the views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message code, which is why each request path sends exactly one
            // message.
            waitView.setVisibility(View.GONE);
            tvTips.setText("加载中..");
            switch (msg.what) {
                // Message 1 carries the progress map from initViewNet.
                case 1:
                    Map<String, Integer> data = (Map<String, Integer>) msg.obj;
                    setViewVisiable(data);
                    break;
                case 2:
                    Toast.makeText(FormSKorea.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                // arg1 numbers match QueryFillinData: 4 is travel and 5 is contacts.
                case 3:
                    if(msg.arg1 == 1){
                        setBaseInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }else if(msg.arg1 == 2){
                        setPassportInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }else if(msg.arg1 == 3){
                        setFamilyInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }else if(msg.arg1 == 4){
                        setTravelInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }else if(msg.arg1 == 5){
                        setContactsInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }else if(msg.arg1 == 6){
                        setJobInfoData((ApplicantBaseInfoEnity) msg.obj);
                    }
                    break;
                // After a save, every section collapses and progress reloads, so the section
                // status labels show the new state.
                case 5:
                    Toast.makeText(FormSKorea.this,"保存成功!",Toast.LENGTH_SHORT).show();
                    changeVisible(false,false,false,false,false,false);
                    initViewNet();
                    break;
                case 6:
                    Toast.makeText(FormSKorea.this,"保存失败!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Reloads progress each time the screen returns to the foreground, for example after an upload
     * or signature screen, so row statuses reflect work done there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViewNet();
    }

    /**
     * Hides the soft keyboard when one of the listed text fields loses focus. The ids include the
     * fields inside dynamic country and companion rows, because newEntryRecordView and
     * newFamilyMemberView register this listener too.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing. Only losing focus is handled.
        if(!hasFocus){
            switch (v.getId()){
                case R.id.skorea_baseinfo_et_surname:
                case R.id.skorea_baseinfo_et_surnameE:
                case R.id.skorea_baseinfo_et_firstname:
                case R.id.skorea_baseinfo_et_firstnameE:
                case R.id.skorea_baseinfo_et_idcardnum:
                case R.id.skorea_baseinfo_et_nationality:
                case R.id.skorea_baseinfo_et_birthplace:
                case R.id.skorea_baseinfo_et_surname_give:
                case R.id.skorea_baseinfo_et_firstname_give:
                case R.id.skorea_baseinfo_et_secondNationality://基本信息模块

                case R.id.skorea_et_passportnum:
                case R.id.skorea_et_otherpassportTypeinfo:
                case R.id.skorea_et_passport_country:
                case R.id.skorea_et_2passportnum:
                case R.id.skorea_et_2passport_country://护照信息模块

                case R.id.skorea_family_et_partnersurnameE:
                case R.id.skorea_family_et_partnerfirstnameE:
                case R.id.skorea_family_et_partnernationality:
                case R.id.skorea_et_partnernowaddress_details:
                case R.id.skorea_family_et_partnerphonenum:
                case R.id.skorea_et_familyaddress_details:
                case R.id.skorea_et_nowaddress_details:
                case R.id.skorea_family_et_phonenum:
                case R.id.skorea_family_et_callnum:
                case R.id.skorea_family_et_email:
                case R.id.skorea_et_sonNum://家庭信息模块

                case R.id.skorea_contact_et_sosmanName:
                case R.id.skorea_contact_et_sosmanCountry:
                case R.id.skorea_contact_et_sosmanPhonenum://紧急联系人模块

                case R.id.skorea_et_InviterBirth:
                case R.id.skorea_et_InviterName:
                case R.id.skorea_et_InviterPhoneNum:
                case R.id.skorea_et_InviterRelation:
                case R.id.skorea_et_Inviteraddress_details://邀请人

                case R.id.skorea_company_addressdetails:
                case R.id.skorea_company_name:
                case R.id.skorea_company_position:
                case R.id.skorea_company_schooladdress:
                case R.id.skorea_company_schoolname:
                case R.id.skorea_company_otherschoolinfo:
                case R.id.skorea_company_othercompanyinfo:
                case R.id.skorea_company_phoneNum://工作学历

                case R.id.skorea_travel_staytime:
                case R.id.skorea_travel_entiestimes:
                case R.id.skorea_travel_otherpurpose:
                case R.id.skorea_travel_lastentrypropuse:
                case R.id.skorea_travel_stayphonenum:
                case R.id.skorea_travel_stayaddress://出境信息模块
                case R.id.skorea_entryCountries :
                case R.id.skorea_entryPropuse://停留国家 目的

                case R.id.skorea_memberName:
                case R.id.skorea_memberNationality:
                case R.id.skorea_memberrole://同行人
                    // Hides the keyboard for the whole window through the decor view's token, not
                    // just the field that lost focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                    break;
                default:
                    break;
            }
        }
    }
}
