/*
 * Drives an activity for one visa applicant, with two panels that a radio group switches between:
 * a list of document uploads and a three-part fill-in form (base, family and other info). The
 * applicant passed in the intent supplies the ids for every request. `initViewNet` fetches a map
 * of status codes, and the handler turns it into visible upload rows and done/not-done labels.
 * Opening a form section fetches that section's saved data into its fields. Each save button packs
 * its section into a string map, posts it, then collapses all sections and refetches the statuses.
 * Network callbacks only post numbered messages, and the handler applies them to the views.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantPhilippinesEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Listens for focus changes, to hide the keyboard when a text field loses focus, and for clicks on
 * the section headers, the signature button and the three save buttons. Other views use their own
 * anonymous listeners.
 */
public class FormPhilippines extends BaseAty implements View.OnFocusChangeListener, View.OnClickListener{
    /**
     * Read from the "applicant" intent extra in onCreate. Every request, upload intent and the
     * signature intent read its ids, so the activity needs that extra.
     */
    ApplicantEnity applicant;

    /**
     * Switches between the upload panel (llUpLoad) and the fill-in panel (llFillin).
     */
    RadioGroup mainRg;
    LinearLayout llUpLoad,llFillin;
    RadioButton rbUpload,rbFillin;
    Button btSign,btSaveBaseinfo,btSaveFamilyinfo,btSaveOtherinfo;
    //View
    View waitView;
    /**
     * Message line inside the shared wait overlay. saveFillinData changes it to a saving text, and
     * every handler message puts the loading text back.
     */
    TextView tvTips;
    //Base info
    LinearLayout llBaseInfo;
    TextView tvBaseInfo;
    ImageView ivBaseInfo;
    View fillinBaseInfo;
    EditText etFirstname,etSurname,etPhoneNum,etHomeAddress,etCareer,etCompanyName,etCompanyAddress,etCompanyPhone;
    TextView tvHomeAddress,tvCompanyAddress;
    //family info
    LinearLayout llFamilyInfo,llhavepartner;
    TextView tvFamilyInfo;
    ImageView ivFamilyInfo;
    View fillinFamilyInfo;
    EditText etFname,etMname,etPname,etSname,etSage;
    Spinner spMarrystate;
    //other info
    LinearLayout llOtherInfo,llHaveHistory;
    TextView tvOtherInfo,tvBEntertime,tvBLeavetime;
    ImageView ivOtherInfo;
    View fillinOtherInfo;
    EditText etSOSname,etSOSphone,etSOSaddress,etEnterPort;
    RadioGroup rgHaveHistory;
    RadioButton rbHavehistory,rbNoHavehistory;

    //Upload info
    TextView upload_tv_photo,upload_tv_passport,upload_tv_idcard,upload_tv_hukouben,upload_tv_marrycard;
    TextView upload_tv_assets,upload_tv_itinerary,upload_tv_other,upload_tv_mainpassport,upload_tv_retirecard;
    TextView upload_tv_studentcard,upload_tv_birthcard,upload_tv_relationcertify;
    LinearLayout upload_ll_photo,upload_ll_passport,upload_ll_idcard,upload_ll_hukouben,upload_ll_marrycard;
    LinearLayout upload_ll_assets,upload_ll_itinerary,upload_ll_other,upload_ll_mainpassport,upload_ll_retirecard;
    LinearLayout upload_ll_studentcard,upload_ll_birthcard,upload_ll_relationcertify;


    /**
     * Built with the no-argument constructor as a field initializer, so it is bound to the thread
     * that creates the activity and its messages run there. Network callbacks use it to reach the
     * views. Message codes: 1 carries the status map, 2 is a load failure, 3 carries one section's
     * data with arg1 as the section number, 5 is a save success and 6 is a save failure.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the overlay is hidden and the tip text reset first,
            // whatever the code is.
            waitView.setVisibility(View.GONE);
            tvTips.setText("加载中..");
            switch (msg.what){
                case 1:
                    Map<String,Integer> map = (Map<String, Integer>) msg.obj;
                    setViewVisiable(map);
                    break;
                case 2:
                    Toast.makeText(FormPhilippines.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // arg1 is the MyFlag that QueryFillinData was called with, so the data goes to
                    // the setter for the section the user opened.
                    if(msg.arg1 == 1){
                        ApplicantPhilippinesEnity enity = (ApplicantPhilippinesEnity) msg.obj;
                        setBaseinfoView(enity);
                    }else if(msg.arg1 == 2){
                        ApplicantPhilippinesEnity enity = (ApplicantPhilippinesEnity) msg.obj;
                        setFamilyinfoView(enity);
                    }else if(msg.arg1 == 3){
                        ApplicantPhilippinesEnity enity = (ApplicantPhilippinesEnity) msg.obj;
                        setOtherinfoView(enity);
                    }
                    break;
                case 5:
                    Toast.makeText(FormPhilippines.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    // After a save, all three sections are collapsed. This resets flag1..flag3 to
                    // true, so the next header click opens and reloads a section.
                    changeVisible(false,false,false);
                    // Statuses are fetched again so that the section's done/not-done label
                    // reflects what was just saved.
                    initViewNet();
                    break;
                case 6:
                    Toast.makeText(FormPhilippines.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * One flag per form section. true means the section is collapsed and the next header click
     * opens it. changeVisible stores the negation of what it shows: opening the base section sets
     * flag1 to false, so the next click on that header closes it.
     */
    boolean flag1 = true,flag2 = true,flag3 = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning the window instead of resizing it keeps the form layout fixed when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_form_philippines);
        // Cast straight to ApplicantEnity. Later code calls methods on it without a null check, so
        // launching without this extra fails in initView.
        applicant = (ApplicantEnity) getIntent().getSerializableExtra("applicant");
        // Runs after setContentView and after applicant is set, because initView looks up views
        // and reads the applicant's name.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    // Refetches the statuses each time the activity returns to the front, such as after an upload
    // or signature screen, so the labels show the latest state.
    initViewNet();
    }

    /**
     * Looks up the views, wires them and then requests the statuses. waitView, tvTips and all the
     * upload and form views must exist before initViewNet, because its response handler writes
     * into them.
     */
    public void initView() {
        rl_actionbar = findViewById(R.id.philippines_actionbar);
        // rl_actionbar is assigned on the line above, before initActionbar is called with the
        // applicant's name.
        initActionbar(1, applicant.getApplicantName(), -1, this);
        waitView = findViewById(R.id.philippines_progress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView)waitView.findViewById(R.id.waitTips);
        mainRg = (RadioGroup) findViewById(R.id.philippines_radiogroup);
        rbUpload = (RadioButton) findViewById(R.id.philippines_rb_upload);
        rbFillin = (RadioButton) findViewById(R.id.philippines_rb_fillin);
        btSign = (Button) findViewById(R.id.philippines_bt_signature);
        btSign.setOnClickListener(this);
        // Builds the upload rows first. They all start hidden and only become visible when the
        // status map names them.
        initUploadView();
        initFillinView();
        // Shows the panel for the checked button. It also swaps the selected and normal
        // backgrounds and sets the text colours, orange-red for the active tab and black for the
        // other.
        mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.philippines_rb_upload:
                        llFillin.setVisibility(View.GONE);
                        llUpLoad.setVisibility(View.VISIBLE);
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbUpload.setTextColor(Color.parseColor("#fc430a"));
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbFillin.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.philippines_rb_fillin:
                        llUpLoad.setVisibility(View.GONE);
                        llFillin.setVisibility(View.VISIBLE);
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbFillin.setTextColor(Color.parseColor("#fc430a"));
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbUpload.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }
        });
        // The first status fetch. onResume also calls initViewNet.
        initViewNet();
    }
    /**
     * Each section has a header row (layout, status text and arrow icon) and a body view. Clicking
     * the header goes through onClick, which opens or closes the body with changeVisible.
     */
    public void initFillinView(){
        llFillin = (LinearLayout) findViewById(R.id.philippines_ll_fillin);

        llBaseInfo = (LinearLayout) findViewById(R.id.ll_fillin_baseinfo);
        tvBaseInfo = (TextView) findViewById(R.id.tv_fillin_baseinfo);
        ivBaseInfo = (ImageView) findViewById(R.id.iv_fillin_baseinfo);
        // The activity handles header clicks in onClick and tells the three sections apart by view
        // id.
        llBaseInfo.setOnClickListener(this);
        initFillinBaseInfo();

        llFamilyInfo = (LinearLayout) findViewById(R.id.ll_fillin_family);
        tvFamilyInfo = (TextView) findViewById(R.id.tv_fillin_family);
        ivFamilyInfo = (ImageView) findViewById(R.id.iv_fillin_family);
        llFamilyInfo.setOnClickListener(this);
        initFillinFamilyInfo();

        llOtherInfo = (LinearLayout) findViewById(R.id.ll_fillin_other);
        tvOtherInfo = (TextView) findViewById(R.id.tv_fillin_other);
        ivOtherInfo = (ImageView) findViewById(R.id.iv_fillin_other);
        llOtherInfo.setOnClickListener(this);
        initFillinOtherInfo();
    }
    //基本信息
    public void initFillinBaseInfo(){
        // Fields are looked up inside the included sub-layout, so the ids only need to be unique
        // within that layout. Every EditText uses the activity's focus listener to hide the
        // keyboard.
        fillinBaseInfo = (View)findViewById(R.id.sub_philippines_baseinfo);
        etSurname = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etsurname);
        etSurname.setOnFocusChangeListener(this);

        etFirstname = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etfirstname);
        etFirstname.setOnFocusChangeListener(this);

        etPhoneNum = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etTelephonenum);
        etPhoneNum.setOnFocusChangeListener(this);

        etHomeAddress = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etaddressdetail);
        etHomeAddress.setOnFocusChangeListener(this);

        etCareer = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etcareer);
        etCareer.setOnFocusChangeListener(this);

        etCompanyName = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etcompany);
        etCompanyName.setOnFocusChangeListener(this);

        etCompanyAddress = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etcompanyaddressdetail);
        etCompanyAddress.setOnFocusChangeListener(this);

        etCompanyPhone = (EditText) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_etcompanyphone);
        etCompanyPhone.setOnFocusChangeListener(this);

        tvHomeAddress = (TextView) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_tvaddress);
        // The address is picked, not typed. PickerViewUtils writes the choice into this TextView,
        // and packBaseinfo reads it back, treating the placeholder text as empty.
        tvHomeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(FormPhilippines.this,tvHomeAddress);
            }
        });

        tvCompanyAddress = (TextView) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_tvcompanyaddress);
        tvCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showPickerView(FormPhilippines.this,tvCompanyAddress);
            }
        });

        btSaveBaseinfo = (Button) fillinBaseInfo.findViewById(R.id.philippines_baseinfo_btsave);
        btSaveBaseinfo.setOnClickListener(this);
    }
    //家庭
    public void initFillinFamilyInfo(){
        fillinFamilyInfo = (View)findViewById(R.id.sub_philippines_family);
        etFname = (EditText) fillinFamilyInfo.findViewById(R.id.philippines_family_etFname);
        etFname.setOnFocusChangeListener(this);
        etMname = (EditText) fillinFamilyInfo.findViewById(R.id.philippines_family_etMname);
        etMname.setOnFocusChangeListener(this);
        etPname = (EditText) fillinFamilyInfo.findViewById(R.id.philippines_family_etPname);
        etPname.setOnFocusChangeListener(this);
        etSname = (EditText) fillinFamilyInfo.findViewById(R.id.philippines_family_etSname);
        etSname.setOnFocusChangeListener(this);
        etSage = (EditText) fillinFamilyInfo.findViewById(R.id.philippines_family_etSage);
        etSage.setOnFocusChangeListener(this);
        llhavepartner = (LinearLayout) fillinFamilyInfo.findViewById(R.id.philippines_llhavepartner);

        spMarrystate = (Spinner) fillinFamilyInfo.findViewById(R.id.philippines_family_marrystateSpinner);
        // The list position is what the server stores as maritalStatus: packFamilyinfo sends the
        // index and setFamilyinfoView selects it again. Index 0 is the unselected placeholder and
        // index 2 is the married entry.
        ArrayList<String> list = new ArrayList<String>();
        list.add("未选择");
        list.add("未婚");
        list.add("已婚");
        list.add("离异");
        list.add("丧偶");
        spMarrystate.setAdapter(SpinnerUtils.getSpinnerAdapter(FormPhilippines.this,list));
        // The spouse and child block is shown only for index 2. Selecting any other entry hides
        // it, and packFamilyinfo then sends those fields blank.
        spMarrystate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 2){
                    llhavepartner.setVisibility(View.VISIBLE);
                }else{
                    llhavepartner.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btSaveFamilyinfo = (Button) fillinFamilyInfo.findViewById(R.id.philippines_family_btsave);
        btSaveFamilyinfo.setOnClickListener(this);
    }
    //其他
    public void initFillinOtherInfo(){
        fillinOtherInfo = (View)findViewById(R.id.sub_philippines_other);
        etSOSname = (EditText) fillinOtherInfo.findViewById(R.id.philippines_other_etsosmanName);
        etSOSname.setOnFocusChangeListener(this);
        etSOSphone = (EditText) fillinOtherInfo.findViewById(R.id.philippines_other_etsosmanPhonenum);
        etSOSphone.setOnFocusChangeListener(this);
        etSOSaddress = (EditText) fillinOtherInfo.findViewById(R.id.philippines_other_etsosaddress);
        etSOSaddress.setOnFocusChangeListener(this);
        etEnterPort = (EditText) fillinOtherInfo.findViewById(R.id.philippines_other_etEnterPort);
        etEnterPort.setOnFocusChangeListener(this);

        tvBEntertime =(TextView)fillinOtherInfo.findViewById(R.id.philippines_other_tvEntertime);
        // The time picker writes the chosen date into this TextView. packOtherinfo reads it back
        // and treats the text "0000-00-00" as no date.
        tvBEntertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showTimePickerView(FormPhilippines.this,tvBEntertime);
            }
        });

        tvBLeavetime = (TextView)fillinOtherInfo.findViewById(R.id.philippines_other_tvleavetime);
        tvBLeavetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewUtils.showTimePickerView(FormPhilippines.this,tvBLeavetime);
            }
        });

        rgHaveHistory = (RadioGroup) fillinOtherInfo.findViewById(R.id.philippines_rg_haveHistoryEntry);
        rbHavehistory = (RadioButton) fillinOtherInfo.findViewById(R.id.philippines_haveHistoryEntry_rbyes);
        rbNoHavehistory = (RadioButton) fillinOtherInfo.findViewById(R.id.philippines_haveHistoryEntry_rbno);
        llHaveHistory = (LinearLayout) fillinOtherInfo.findViewById(R.id.philippines_llhaveHistoryEntry);
        // The block with the previous-trip dates is shown only when "yes" is checked. The dates
        // are sent only in that case, since packOtherinfo blanks them otherwise.
        rgHaveHistory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.philippines_haveHistoryEntry_rbyes:
                        llHaveHistory.setVisibility(View.VISIBLE);
                        break;
                    case R.id.philippines_haveHistoryEntry_rbno:
                        llHaveHistory.setVisibility(View.GONE);
                        break;
                }
            }
        });
        btSaveOtherinfo = (Button) fillinOtherInfo.findViewById(R.id.philippines_other_btsave);
        btSaveOtherinfo.setOnClickListener(this);
    }

    /**
     * Each upload row is hidden at first and opens its own capture screen with the same extras:
     * aId, the applicant type as "type", and goodsId. setViewVisiable shows a row only when the
     * status map has its key.
     */
    public void initUploadView(){
        llUpLoad = (LinearLayout) findViewById(R.id.philippines_ll_upload);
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

        upload_ll_photo = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_photo);
        // Hidden until the status map has P100.
        upload_ll_photo.setVisibility(View.GONE);
        upload_ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetHeadPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_passport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_passport);
        upload_ll_passport.setVisibility(View.GONE);
        upload_ll_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The "passport" extra tells GetPassportPicAty which passport this is. This row
                // sends 1, and the main-passport row opens the same screen with 2.
                intent.putExtra("passport",1);
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_idcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_idcard);
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetIdcardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_hukouben = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_hukouben);
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetHouseholdBookPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_marrycard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_marrycard);
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetMarryCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_assets = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_assets);
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetAssetsPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_itinerary = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_itinerary);
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetItineraryAty.class);
                startActivity(intent);
            }
        });
        upload_ll_other = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_other);
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetAdditionalDataAty.class);
                startActivity(intent);
            }
        });
        upload_ll_mainpassport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_mainpassport);
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Shares GetPassportPicAty with the passport row. The value 2 sets this case apart
                // from that row's 1.
                intent.putExtra("passport",2);
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_retirecard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_retirecard);
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetRetireCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_studentcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_studentcard);
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetStudentCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_birthcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_birthcard);
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetBirthCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_relationcertify = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_relationcertify);
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.putExtra("type",applicant.getApplicantPeopleType());
                intent.putExtra("goodsId",applicant.getGoodsId());
                intent.setClass(FormPhilippines.this,GetRelationCertifyAty.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server which documents and form sections apply to this applicant and product, and
     * whether each one is done. The overlay is shown until the handler gets message 1 or 2.
     */
    public void initViewNet() {
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> map = new HashMap<String,String>();
        // Ids are sent as strings by concatenating with an empty string.
        map.put("aId",applicant.getApplicantId()+"");
        map.put("goodsId",applicant.getGoodsId()+"");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/isTrueWriteAndPictureData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity == null){
                    handler.sendEmptyMessage(2);
                }else{
                    // Only resultCode 1 counts as success. The data field is a JSON object of code
                    // to integer, parsed with a TypeToken so Gson builds a Map<String,Integer>.
                    if(enity.getResultCode() == 1){
                        Map<String,Integer> map = new Gson().fromJson(enity.getData(), new TypeToken<Map<String,Integer>>(){}.getType());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = map;
                        handler.sendMessage(msg);
                    }else{
                        // A non-1 result code, a response that fails to parse and a network
                        // failure all end as message 2, the same failure toast.
                        handler.sendEmptyMessage(2);
                    }
                }
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },map);
    }

    /**
     * Walks the server's keys, so rows for absent keys stay hidden. Keys not listed are ignored.
     * The value 1 means done and any other number means not done. For example {"P101":1,"P105":0}
     * shows the passport row as done in "#449cff" and the marriage-card row as not done in
     * "#fc430a".
     */
    public void setViewVisiable(Map<String,Integer> map){
        for (String key1 : map.keySet()){
            switch (key1){
                case "P100":
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    // map.get returns an Integer. Comparing it with the literal 1 unboxes it, so
                    // this is a numeric check.
                    upload_tv_photo.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_photo.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P101":
                    upload_ll_passport.setVisibility(View.VISIBLE);
                    upload_tv_passport.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_passport.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P102":
                    upload_ll_hukouben.setVisibility(View.VISIBLE);
                    upload_tv_hukouben.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_hukouben.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P103":
                    upload_ll_idcard.setVisibility(View.VISIBLE);
                    upload_tv_idcard.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_idcard.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P104":
                    upload_ll_mainpassport.setVisibility(View.VISIBLE);
                    upload_tv_mainpassport.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_mainpassport.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P105":
                    upload_ll_marrycard.setVisibility(View.VISIBLE);
                    upload_tv_marrycard.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_marrycard.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P106":
                    upload_ll_retirecard.setVisibility(View.VISIBLE);
                    upload_tv_retirecard.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_retirecard.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P107":
                    upload_ll_studentcard.setVisibility(View.VISIBLE);
                    upload_tv_studentcard.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_studentcard.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P108":
                    upload_ll_birthcard.setVisibility(View.VISIBLE);
                    upload_tv_birthcard.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_birthcard.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P109":
                    upload_ll_assets.setVisibility(View.VISIBLE);
                    upload_tv_assets.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_assets.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P110":
                    upload_ll_itinerary.setVisibility(View.VISIBLE);
                    upload_tv_itinerary.setText(map.get(key1)==1?"已完成":"未完成");
                    upload_tv_itinerary.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                // P111 and P112 use the added/not-added wording instead of done/not-done.
                case "P111":
                    upload_ll_relationcertify.setVisibility(View.VISIBLE);
                    upload_tv_relationcertify.setText(map.get(key1)==1?"已添加":"未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P112":
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(map.get(key1)==1?"已添加":"未添加");
                    upload_tv_other.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                // P113 has no upload row. It changes the signature button's text and colour.
                case "P113":
                    btSign.setText(map.get(key1)==1?"电子签名(已完成)":"电子签名");
                    btSign.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                // P200 to P202 are the status labels on the three form section headers.
                case "P200":
                    tvBaseInfo.setText(map.get(key1)==1?"已完成":"未完成");
                    tvBaseInfo.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P201":
                    tvFamilyInfo.setText(map.get(key1)==1?"已完成":"未完成");
                    tvFamilyInfo.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
                case "P202":
                    tvOtherInfo.setText(map.get(key1)==1?"已完成":"未完成");
                    tvOtherInfo.setTextColor(Color.parseColor(map.get(key1)==1?"#449cff":"#fc430a"));
                    break;
            }
        }
    }
    //控制输入框的显示隐藏
    public void changeVisible(boolean flag1,boolean flag2,boolean flag3){
        // Shows exactly the sections whose argument is true and hides the rest, with the arrow
        // icon matching. Each flag is stored negated. For example, changeVisible(false,true,false)
        // opens the family section and leaves flag1=true, flag2=false, flag3=true. Callers pass at
        // most one true, so only one section is open at a time.
        this.flag1 = !flag1;
        this.flag2 = !flag2;
        this.flag3 = !flag3;
        fillinBaseInfo.setVisibility(flag1?View.VISIBLE:View.GONE);
        ivBaseInfo.setImageResource(flag1?R.drawable.more_unfold:R.drawable.more);
        fillinFamilyInfo.setVisibility(flag2?View.VISIBLE:View.GONE);
        ivFamilyInfo.setImageResource(flag2?R.drawable.more_unfold:R.drawable.more);
        fillinOtherInfo.setVisibility(flag3?View.VISIBLE:View.GONE);
        ivOtherInfo.setImageResource(flag3?R.drawable.more_unfold:R.drawable.more);
    }
    //EditText等失去焦点回收键盘操作
    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only when focus is lost. Gaining focus leaves the keyboard alone.
        if(!b){
            //失去焦点
            switch (view.getId()){
                case R.id.philippines_baseinfo_etTelephonenum:
                case R.id.philippines_baseinfo_etsurname:
                case R.id.philippines_baseinfo_etfirstname:
                case R.id.philippines_baseinfo_etaddressdetail:
                case R.id.philippines_baseinfo_etcareer:
                case R.id.philippines_baseinfo_etcompany:
                case R.id.philippines_baseinfo_etcompanyaddressdetail:
                case R.id.philippines_baseinfo_etcompanyphone:
                case R.id.philippines_family_etSname:
                case R.id.philippines_family_etSage:
                case R.id.philippines_family_etPname:
                case R.id.philippines_family_etMname:
                case R.id.philippines_family_etFname:
                case R.id.philippines_other_etEnterPort:
                case R.id.philippines_other_etsosmanName:
                case R.id.philippines_other_etsosmanPhonenum:
                case R.id.philippines_other_etsosaddress:
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the decor view's window token so the keyboard is hidden whichever field
                    // had focus.
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
                            0);
                    break;
            }
        }
    }
    //tvbar以及按钮点击事件
    @Override
    public void onClick(View view) {
        // A header click either opens its section, closing the others and loading its saved data,
        // or collapses all sections. Which one happens depends on that section's flag.
        switch (view.getId()){
            case R.id.ll_fillin_baseinfo:
                if(flag1){
                    // The fetch starts only when the section is opened, so each open reloads the
                    // server copy over whatever is in the fields.
                    changeVisible(true,false,false);
                    QueryFillinData(1);
                }else{
                    changeVisible(false,false,false);
                }
                break;
            case R.id.ll_fillin_family:
                if(flag2){
                    changeVisible(false,true,false);
                    QueryFillinData(2);
                }else{
                    changeVisible(false,false,false);

                }
                break;
            case R.id.ll_fillin_other:
                if(flag3){
                    changeVisible(false,false,true);
                    QueryFillinData(3);
                }else{
                    changeVisible(false,false,false);
                }
                break;
            case R.id.philippines_bt_signature:
                // The signature screen gets only aId, unlike the upload screens, which also get
                // type and goodsId.
                Intent intent = new Intent();
                intent.putExtra("aId",applicant.getApplicantId());
                intent.setClass(this,SignatureAty.class);
                startActivity(intent);
                break;
            case R.id.philippines_baseinfo_btsave:
                packBaseinfo();
                break;
            case R.id.philippines_family_btsave:
                packFamilyinfo();
                break;
            case R.id.philippines_other_btsave:
                packOtherinfo();
                break;
        }
    }

    /**
     * MyFlag selects the endpoint: 1 for base info, 2 for family, 3 for visa/other. Callers pass
     * only these values. The flag is copied into msg.arg1 so the handler fills the matching
     * section.
     */
    public void QueryFillinData(int MyFlag){
        waitView.setVisibility(View.VISIBLE);
        String urlPath = "";
        if(MyFlag == 1){
            urlPath = "https://www.visa-app.example/app/selectApplicantBasicInformation";
        }else if(MyFlag == 2){
            urlPath = "https://www.visa-app.example/app/selectApplicantHomeInfo";
        }else if(MyFlag == 3){
            urlPath = "https://www.visa-app.example/app/selectApplicantVisaInfo";
        }
        Map<String,String> map = new HashMap();
        map.put("aId",applicant.getApplicantId()+"");
        // These queries send cId where the status check sent goodsId.
        map.put("cId",applicant.getcId()+"");
        okHttpManager.getAsynBackString(urlPath, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if(enity == null){
                    handler.sendEmptyMessage(2);
                }else{
                    if(enity.getResultCode() == 1){
                        // A success with an empty data field is treated as a failure (message 2),
                        // so the fields keep their current text.
                        if(!TextUtils.isEmpty(enity.getData())){
                            // Parsed into the same ApplicantPhilippinesEnity for every section.
                            // Each setter reads only its own section's getters.
                            ApplicantPhilippinesEnity pphilippinesEnity = (ApplicantPhilippinesEnity)new Gson().fromJson(enity.getData(), new TypeToken<ApplicantPhilippinesEnity>(){}.getType());
                            Message msg = new Message();
                            msg.obj = pphilippinesEnity;
                            msg.arg1 = MyFlag;
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },map);
    }
    //设置MyFlag查询到的基本信息
    public void setBaseinfoView(ApplicantPhilippinesEnity pphilippinesEnity){
        // The picker TextViews are overwritten only when the server has a value, so an empty value
        // leaves the placeholder text in place. That placeholder is what packBaseinfo treats as
        // empty.
        etSurname.setText(pphilippinesEnity.getSurname());
        etFirstname.setText(pphilippinesEnity.getName());
        etPhoneNum.setText(pphilippinesEnity.getTelephoneNumber());
        if(!TextUtils.isEmpty(pphilippinesEnity.getHomePcc())){
            tvHomeAddress.setText(pphilippinesEnity.getHomePcc());
        }
        etHomeAddress.setText(pphilippinesEnity.getHomeAddress());
        etCareer.setText(pphilippinesEnity.getCareer());
        etCompanyName.setText(pphilippinesEnity.getWorkUnit());
        etCompanyPhone.setText(pphilippinesEnity.getWorkPhoneNumber());
        if(!TextUtils.isEmpty(pphilippinesEnity.getWorkPcc())){
            tvCompanyAddress.setText(pphilippinesEnity.getWorkPcc());
        }
        etCompanyAddress.setText(pphilippinesEnity.getWorkAddress());
    }
    //设置MyFlag查询到的家庭信息
    public void setFamilyinfoView(ApplicantPhilippinesEnity pphilippinesEnity){
        // childAge is joined with an empty string, so the server's number shows as text. The
        // spinner selection then runs the listener, which shows or hides the spouse block for that
        // status.
        etFname.setText(pphilippinesEnity.getFatherName());
        etMname.setText(pphilippinesEnity.getMotherName());
        etPname.setText(pphilippinesEnity.getSpouseName());
        etSname.setText(pphilippinesEnity.getChildName());
        etSage.setText(pphilippinesEnity.getChildAge()+"");
        spMarrystate.setSelection(pphilippinesEnity.getMaritalStatus());
    }
    //设置MyFlag查询到的其他信息
    public void setOtherinfoView(ApplicantPhilippinesEnity pphilippinesEnity){
        // Only 1 checks "yes" and only 2 checks "no". Any other value leaves the radio group as it
        // was. Dates are copied only when they are not empty.
        etSOSname.setText(pphilippinesEnity.getLinkmanName());
        etSOSphone.setText(pphilippinesEnity.getLinkmanTelephone());
        etSOSaddress.setText(pphilippinesEnity.getLinkmanAdds());
        etEnterPort.setText(pphilippinesEnity.getEnterPort());
        if(pphilippinesEnity.getIsApplyPhilippinesVisa() == 1){
            rgHaveHistory.check(R.id.philippines_haveHistoryEntry_rbyes);
        }
        if(pphilippinesEnity.getIsApplyPhilippinesVisa() == 2){
            rgHaveHistory.check(R.id.philippines_haveHistoryEntry_rbno);
        }
        if(!TextUtils.isEmpty(pphilippinesEnity.getGoPhilippinesStartTime())){
            tvBEntertime.setText(pphilippinesEnity.getGoPhilippinesStartTime());
        }
        if(!TextUtils.isEmpty(pphilippinesEnity.getGoPhilippinesEndTime())){
            tvBLeavetime.setText(pphilippinesEnity.getGoPhilippinesEndTime());
        }
    }

    //打包基本信息数据
    public void packBaseinfo(){
        // Reads the base fields into the key names the save endpoint expects. The text "未选择" on an
        // address picker means nothing was chosen, so it is sent as an empty string.
        String surName = etSurname.getText().toString();
        String Name = etFirstname.getText().toString();
        String phone = etPhoneNum.getText().toString();
        String pcc = "";
        String PCC = "未选择".equals(tvHomeAddress.getText().toString()) ?"":tvHomeAddress.getText().toString();
        if(!TextUtils.isEmpty(PCC)){
            pcc = PCC;
        }
        String homeAddress = etHomeAddress.getText().toString();
        String career =etCareer.getText().toString();
        String workUnit =etCompanyName.getText().toString();
        String workPIC = "";
        String workPCC = "未选择".equals(tvCompanyAddress.getText().toString()) ?"":tvCompanyAddress.getText().toString();
        if(!TextUtils.isEmpty(workPCC)){
            workPIC = workPCC;
        }
        String workAddress = etCompanyAddress.getText().toString();
        String workPhone = etCompanyPhone.getText().toString();
        Map<String,String> map = new HashMap<String,String>();
        map.put("surname",surName);
        map.put("name",Name);
        map.put("telephoneNumber",phone);
        map.put("homePcc",pcc);
        map.put("homeAddress",homeAddress);
        map.put("career",career);
        map.put("workUnit",workUnit);
        map.put("workPcc",workPIC);
        map.put("workAddress",workAddress);
        map.put("workPhoneNumber",workPhone);
        saveFillinData(map);
    }
    //打包家庭信息数据
    public void packFamilyinfo(){
        // The marital status is sent as its spinner index. For any index other than 2, the spouse
        // and child fields are sent empty even if they hold text. For example, position 1 with a
        // child name typed sends childName "".
        String fname = etFname.getText().toString();
        String mname = etMname.getText().toString();
        String pname = etPname.getText().toString();
        String sname = etSname.getText().toString();
        String sage = etSage.getText().toString();
        int po = spMarrystate.getSelectedItemPosition();
        if(po != 2){
            pname = "";
            sname = "";
            sage = "";
        }
        Map<String,String> map = new HashMap();
        map.put("fatherName",fname);
        map.put("motherName",mname);
        map.put("spouseName",pname);
        map.put("childName",sname);
        map.put("childAge",sage);
        map.put("maritalStatus",po+"");
        saveFillinData(map);
    }
    //打包其他信息数据
    public void packOtherinfo(){
        // Maps the history radio button to "1" for yes, "2" for no and "" if neither is checked.
        // Both dates are sent only when the value is "1". Otherwise, or when a date still reads
        // "0000-00-00", they are sent empty.
        String linkname = etSOSname.getText().toString();
        String linkPhone = etSOSphone.getText().toString();
        String linkadds = etSOSaddress.getText().toString();
        String eport = etEnterPort.getText().toString();
        int po = rgHaveHistory.getCheckedRadioButtonId();
        String ishave = "";
        if(po == R.id.philippines_haveHistoryEntry_rbyes){
            ishave = "1";
        }
        if(po == R.id.philippines_haveHistoryEntry_rbno){
            ishave = "2";
        }
        String astart = "0000-00-00".equals(tvBEntertime.getText().toString())?"":tvBEntertime.getText().toString();
        if(!"1".equals(ishave)){
            astart = "";
        }
        String aend = "0000-00-00".equals(tvBLeavetime.getText().toString())?"":tvBLeavetime.getText().toString();
        if(!"1".equals(ishave)){
            aend = "";
        }
        Map<String,String> map = new HashMap();
        map.put("linkmanName",linkname);
        map.put("linkmanTelephone",linkPhone);
        map.put("linkmanAdds",linkadds);
        map.put("enterPort",eport);
        map.put("isApplyphilippinesvisa",ishave);
        map.put("gophilippinesStarttime",astart);
        map.put("gophilippinesEndtime",aend);
        saveFillinData(map);
    }

    /**
     * Shared by the three section saves. It adds the applicant keys "aid" and "cId" to the
     * caller's map and posts the map. Message 5 (refresh) is sent only when the response parses
     * and its resultCode is 1. Anything else, including a network failure, sends message 6.
     */
    public void saveFillinData(Map<String,String> map){
        // Set before the overlay is shown so the saving text appears from the start. The handler
        // resets it when the request ends.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        map.put("aid",applicant.getApplicantId()+"");
        map.put("cId",applicant.getcId()+"");
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantInfoByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(data);
                if((enity != null)&&(enity.getResultCode() == 1)){
                    handler.sendEmptyMessage(5);
                }else{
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
