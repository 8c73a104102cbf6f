/*
 * Screen for one applicant's Spain visa materials, with a switch between an upload panel and a
 * fill-in panel. When the screen is first built and again on each resume, initViewNet asks the
 * server which upload items and form sections apply to this applicant and whether each is done.
 * The handler then reveals only those upload rows and colors every status label. Tapping a section
 * header expands that section alone via changeVisible and fetches its saved values with
 * QueryFillinData; the handler routes the reply by flag to the matching set...View filler. Each
 * save button packs its section into a string map, which saveFillinData posts; a successful save
 * collapses all sections and refreshes the status.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantSpainEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.mainview.dialog.SpainSelectPaytypeDialog;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 提交西班牙资料（填写 和 上传）
 */
public class FormSpain extends BaseAty implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Applicant handed over by the launching Intent under the key "applicant". Its applicant id,
     * goods id, cId and people type go into every request and every launched screen. initView
     * calls methods on it at once, so the extra must be present.
     */
    ApplicantEnity applicant;

    /**
     * Signature button. Key P113 of the status map sets its label and color, and a click opens
     * SignatureAty with the applicant id.
     */
    Button btSign;

    /**
     * Top switch between the upload panel and the fill-in panel. Its listener in initView swaps
     * which panel is visible and swaps the checked and unchecked look of the two buttons.
     */
    RadioGroup mainRg;
    RadioButton rbUpload, rbFillin;

    /**
     * Progress overlay. It is shown before each network request and hidden by the handler on every
     * message it receives, whether the request succeeded or failed.
     */
    View waitView;
    /**
     * Tip text inside the overlay. saveFillinData sets it to a saving notice, and the handler puts
     * back the loading text on every message.
     */
    TextView tvTips;

    //上传
    LinearLayout llUpLoad;
    /**
     * Status labels of the upload rows, each written by setViewVisiable from its P1xx key. Most
     * read completed or not completed; the relation-certificate and other rows read added or not
     * added.
     */
    TextView upload_tv_photo, upload_tv_passport, upload_tv_idcard, upload_tv_hukouben, upload_tv_marrycard,
            upload_tv_assets,
            upload_tv_itinerary,
            upload_tv_other,
            upload_tv_mainpassport,
            upload_tv_retirecard,
            upload_tv_studentcard,
            upload_tv_birthcard,
            upload_tv_relationcertify;
    /**
     * Clickable upload rows. initUploadView hides them all, and setViewVisiable makes visible only
     * the rows whose key appears in the status map, so the server reply decides which documents
     * are listed.
     */
    LinearLayout upload_ll_photo, upload_ll_passport, upload_ll_idcard, upload_ll_hukouben, upload_ll_marrycard,
            upload_ll_assets,
            upload_ll_itinerary,
            upload_ll_other,
            upload_ll_mainpassport,
            upload_ll_retirecard,
            upload_ll_studentcard,
            upload_ll_birthcard,
            upload_ll_relationcertify;


    //填写
    LinearLayout llFillin;
    /**
     * Header rows of the five form sections. A tap goes to onClick, which either expands the
     * matching section alone or collapses everything.
     */
    LinearLayout llBaseInfo, llPassportInfo, llFamilyInfo, llJobInfo, llTravelInfo;
    /**
     * Per-section status labels, written from keys P200, P201, P202, P203 and P205.
     */
    TextView tvBaseInfo, tvPassportInfo, tvFamilyInfo, tvJobInfo, tvTravelInfo;
    /**
     * Arrow icons beside the headers. changeVisible switches each one between the unfold image and
     * the fold image.
     */
    ImageView ivBaseInfo, ivPassportInfo, ivFamilyInfo, ivJobInfo, ivTravelInfo;

    /**
     * Included sub-layouts that hold each section's inputs. changeVisible leaves at most one of
     * them visible at a time.
     */
    View fillinBaseInfo, fillinPassportInfo, fillinFamilyInfo, fillinJobInfo, fillinTravelInfo;

    //==========基本信息
    EditText etSurname, etName, etBeforeSurname;
    /**
     * Positions 0 to 2 (unselected, male, female). The position, not the text, is what gets saved,
     * and the server's sex value is used directly as the position on load.
     */
    Spinner spSex;
    /**
     * Labels filled by the pickers. Their text is read back on save, and the unselected
     * placeholder is turned into an empty string.
     */
    TextView tvBirthday, tvbirthPlace;


    /**
     * Free-text fields of the basic section. When any of them loses focus, onFocusChange hides the
     * soft keyboard.
     */
    EditText etBirthCountry;
    EditText etNationality;
    EditText etEmail;
    EditText etPhonenum;
    /**
     * Save button for the basic section; onClick routes it to packBaseInfoData.
     */
    Button btBaseinfoSave;
    //============护照信息
    EditText etPassportNum;
    /**
     * Passport-type list. initFillinPassportInfo preselects position 1, and loaded data replaces
     * that choice.
     */
    Spinner spPassportType;
    /**
     * Issue and expiry dates chosen with the date picker. They are sent as shown, or as empty
     * while they still hold the 0000-00-00 placeholder.
     */
    TextView tvPassportIssueDate, tvPassportValidity;
    EditText etIssueOffice;
    Button btPassportSave;
    //==========家庭信息
    Spinner spMarryState;//婚姻状况
    /**
     * Region label for the home address, filled by the picker. The street detail lives separately
     * in etFamilyAddress.
     */
    TextView tvfamilyAddress;
    EditText etFamilyAddress;
    /**
     * Residence permit number. It is sent only when the residence answer is yes.
     */
    EditText etResideNum;
    LinearLayout llNoResideNationaly;//境外逗留
    TextView tvResideValidity;//有效期限
    /**
     * Yes/no group for the residence question. Yes shows llNoResideNationaly and no hides it. The
     * checked button is saved as 1 or 2, or as empty when neither is checked.
     */
    RadioGroup rgResideNationality;
    RadioButton rbResideNationalityYes, rbResideNationalityNo;
    /**
     * Save button for the family section; onClick routes it to packFamilyInfoData.
     */
    Button btFaminlySave;
    //==========工作信息
    EditText etWorkpositioin, etCompanyName;
    /**
     * Region label for the workplace. It is saved as workPcc unless it still shows the unselected
     * text.
     */
    TextView tvCompanyAddress;
    EditText etCompanyAddress;
    EditText etCompanyPhone;
    /**
     * Save button for the job section; onClick routes it to packJobInfoData.
     */
    Button btJobSave;
    //==========旅行信息

    EditText etTravelCountries, etTravelfirstCountry;
    /**
     * Spinner positions are saved as numbers and restored directly with setSelection, so the order
     * of each list has to match the server's codes.
     */
    Spinner spEntertimes, spTravelPurpose;
    /**
     * Entry and leave dates. packTravelInfoData parses both of them to work out the length of
     * stay.
     */
    TextView tvEnterDate, tvLeaveDate;
    /**
     * Length of stay in whole days, sent as lengthStay with a day suffix. It starts at 0 and
     * changes only when both timestamps are nonzero and the span is not negative.
     */
    int stayTime = 0;
    RadioGroup rgHaveSchengenVisa;
    RadioButton rbHaveSchengenVisaYes, rbHaveSchengenVisaNo;
    /**
     * Container for the Schengen visa validity dates. It is visible only while the yes button of
     * rgHaveSchengenVisa is checked.
     */
    LinearLayout llHaveSchengenVisa;
    TextView tvSchengenvisaValidityS, tvSchengenvisaValidityE;

    /**
     * Fingerprint yes/no group, saved as 1 or 2, or as empty when neither is checked. Unlike the
     * other two groups, it has no listener and shows or hides nothing.
     */
    RadioGroup rgHaveFingerprint;
    RadioButton rbHaveFingerprintYes, rbHaveFingerprintNo;

    /**
     * Payer choice: 0 unselected, 1 the applicant, 2 an inviter or company. The selection shows or
     * hides the payment-type row and sets whopay.
     */
    Spinner spTravelCost;
    LinearLayout llTravelPayType;
    /**
     * Payment-type text picked in SpainSelectPaytypeDialog and saved as livingCostContent.
     */
    TextView tvTravelPayType;

    Button btTravelSave;
    /**
     * Last nonzero payer position (1 or 2), passed to the payment-type dialog. It starts at 0, and
     * selecting position 0 later leaves it as it was.
     */
    int whopay = 0;


    //=================
    private Handler handler = new Handler() {
        // Runs on the main thread and is the only place where network results reach the views.
        // what 1 carries the status map; 2 means a failed fetch; 3 carries a loaded section, with
        // the QueryFillinData flag in arg1; 5 and 6 report the outcome of a save.
        @Override
        public void handleMessage(Message msg) {
            // Hidden first, so the overlay goes away whichever message arrives.
            waitView.setVisibility(View.GONE);
            // Puts back the default tip, replacing the saving text that saveFillinData set.
            tvTips.setText("加载中..");
            switch (msg.what) {
                case 1:
                    // Only initViewNet sends what 1, and it always puts a Gson-parsed Map<String,
                    // Integer> in obj.
                    Map<String, Integer> map = (Map<String, Integer>) msg.obj;

                    // Hands the status map to setViewVisiable, which updates only the keys present
                    // in it.
                    setViewVisiable(map);
                    break;
                case 2:
                    // Shown for any failed or unusable status or section reply; the views keep
                    // their previous content.
                    Toast.makeText(FormSpain.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // arg1 is the section flag: 1 basic, 2 passport, 3 family, 5 job, 6 travel.
                    // Each branch casts obj to the same combined entity type and passes it to its
                    // own section's filler.
                    if (msg.arg1 == 1) {
                        ApplicantSpainEnity baseEnity = (ApplicantSpainEnity) msg.obj;
                        setBaseinfoView(baseEnity);
                    } else if (msg.arg1 == 2) {
                        ApplicantSpainEnity passportEnity = (ApplicantSpainEnity) msg.obj;
                        setPassportinfoView(passportEnity);
                    } else if (msg.arg1 == 3) {
                        ApplicantSpainEnity familyEnity = (ApplicantSpainEnity) msg.obj;
                        setFamilyinfoView(familyEnity);
                    } else if (msg.arg1 == 5) {
                        ApplicantSpainEnity jobEnity = (ApplicantSpainEnity) msg.obj;
                        setjobinfoView(jobEnity);
                    } else if (msg.arg1 == 6) {
                        ApplicantSpainEnity travelEnity = (ApplicantSpainEnity) msg.obj;
                        setTravelinfoView(travelEnity);
                    }
                    break;
                case 5:
                    Toast.makeText(FormSpain.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    // Collapses every section and marks every header as closed, so the next tap
                    // reopens a section and queries it again. It then re-fetches the status so the
                    // header label shows the new state.
                    changeVisible(false, false, false, false, false);
                    initViewNet();
                    break;
                case 6:
                    // A failed save leaves the open section and the user's input untouched, so the
                    // user can press save again.
                    Toast.makeText(FormSpain.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /* 标识 填写项目 */
    boolean baseInfoOpen = true;
    /**
     * Each flag is true when the next tap on its header should open the section. changeVisible
     * keeps every flag equal to the negation of its section's visibility.
     */
    boolean passportInfoOpen = true;
    boolean familyInfoOpen = true;
    boolean jobInfoOpen = true;
    boolean travelInfoOpen = true;

    /**
     * Sets the window to pan when the keyboard opens, inflates the layout and reads the applicant.
     * The applicant is read before initView, which uses it right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 软键盘弹出时平移界面
         */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_form_spain);
        // The cast assumes the caller stored an ApplicantEnity under this key.
        applicant = (ApplicantEnity) getIntent().getSerializableExtra("applicant");
        initView();
    }

    /**
     * Binds the action bar, overlay, panel switch and both panels, then starts the status request.
     * The views have to be bound first because the status reply writes into them.
     */
    public void initView() {
        rl_actionbar = (RelativeLayout) findViewById(R.id.spain_actionbar);
        initActionbar(1, applicant.getApplicantName(), -1, this);
        waitView = findViewById(R.id.spain_progress);
        // Starts hidden; the initViewNet call at the end of this method shows it again for the
        // status request.
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        mainRg = (RadioGroup) findViewById(R.id.spain_radiogroup);
        rbUpload = (RadioButton) findViewById(R.id.spain_rb_upload);
        rbFillin = (RadioButton) findViewById(R.id.spain_rb_fillin);
        btSign = (Button) findViewById(R.id.spain_bt_signature);
        btSign.setOnClickListener(this);
        initUploadView();
        initFillinView();

        // Only the two button ids are handled. The selected button gets the checked background and
        // accent color, and the other one gets the plain background and black text.
        mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.spain_rb_upload:
                        llFillin.setVisibility(View.GONE);
                        llUpLoad.setVisibility(View.VISIBLE);
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbUpload.setTextColor(Color.parseColor("#fc430a"));
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbFillin.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.spain_rb_fillin:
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


        //获取上传视图各项权限
        initViewNet();

    }

    /**
     * Binds every upload row and its status label, hides each row, and gives each one a click that
     * opens its capture screen. The screen receives the applicant id, people type and goods id as
     * the extras aId, type and goodsId.
     */
    public void initUploadView() {
        llUpLoad = (LinearLayout) findViewById(R.id.spain_ll_upload);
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
        // Hidden until setViewVisiable sees key P100.
        upload_ll_photo.setVisibility(View.GONE);
        upload_ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same three extras are sent by every upload row, so each capture screen can
                // tell which applicant and goods it is working on.
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetHeadPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_passport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_passport);
        // Hidden until key P101 arrives.
        upload_ll_passport.setVisibility(View.GONE);
        upload_ll_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//原护照
                Intent intent = new Intent();
                // GetPassportPicAty is opened by two rows; this one passes passport 1, and the
                // main-page row further down passes 2.
                intent.putExtra("passport", 1);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_idcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_idcard);
        // Hidden until key P103 arrives.
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetIdcardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_hukouben = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_hukouben);
        // Hidden until key P102 arrives.
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetHouseholdBookPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_marrycard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_marrycard);
        // Hidden until key P105 arrives.
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetMarryCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_assets = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_assets);
        // Hidden until key P109 arrives.
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetAssetsPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_itinerary = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_itinerary);
        // Hidden until key P110 arrives.
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetItineraryAty.class);
                startActivity(intent);
            }
        });
        upload_ll_other = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_other);
        // Hidden until key P112 arrives; its label reads added or not added rather than completed.
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetAdditionalDataAty.class);
                startActivity(intent);
            }
        });
        upload_ll_mainpassport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_mainpassport);
        // Hidden until key P104 arrives.
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The value 2 separates this row from the passport row above, which opens the same
                // screen with 1.
                intent.putExtra("passport", 2);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_retirecard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_retirecard);
        // Hidden until key P106 arrives.
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetRetireCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_studentcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_studentcard);
        // Hidden until key P107 arrives.
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetStudentCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_birthcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_birthcard);
        // Hidden until key P108 arrives.
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetBirthCardPicAty.class);
                startActivity(intent);
            }
        });
        upload_ll_relationcertify = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_relationcertify);
        // Hidden until key P111 arrives; its label reads added or not added.
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSpain.this, GetRelationCertifyAty.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Wires each of the five section headers to onClick and builds that section's inputs right
     * after binding its header. All sections share this activity as their click listener.
     */
    public void initFillinView() {
        llFillin = (LinearLayout) findViewById(R.id.spain_ll_fillin);
        llBaseInfo = (LinearLayout) findViewById(R.id.ll_fillin_baseinfo);
        tvBaseInfo = (TextView) findViewById(R.id.tv_fillin_baseinfo);
        ivBaseInfo = (ImageView) findViewById(R.id.iv_fillin_baseinfo);
        llBaseInfo.setOnClickListener(this);
        initFillinBaseInfo();
        llPassportInfo = (LinearLayout) findViewById(R.id.ll_fillin_passport);
        tvPassportInfo = (TextView) findViewById(R.id.tv_fillin_passport);
        ivPassportInfo = (ImageView) findViewById(R.id.iv_fillin_passport);
        llPassportInfo.setOnClickListener(this);
        initFillinPassportInfo();
        llFamilyInfo = (LinearLayout) findViewById(R.id.ll_fillin_family);
        tvFamilyInfo = (TextView) findViewById(R.id.tv_fillin_family);
        ivFamilyInfo = (ImageView) findViewById(R.id.iv_fillin_family);
        llFamilyInfo.setOnClickListener(this);
        initFillinFamilyInfo();
        llJobInfo = (LinearLayout) findViewById(R.id.ll_fillin_companyInfo);
        tvJobInfo = (TextView) findViewById(R.id.tv_fillin_companyInfo);
        ivJobInfo = (ImageView) findViewById(R.id.iv_fillin_companyInfo);
        llJobInfo.setOnClickListener(this);
        initFillinJobInfo();
        llTravelInfo = (LinearLayout) findViewById(R.id.ll_fillin_travelInfo);
        tvTravelInfo = (TextView) findViewById(R.id.tv_fillin_travelInfo);
        ivTravelInfo = (ImageView) findViewById(R.id.iv_fillin_travelInfo);
        llTravelInfo.setOnClickListener(this);
        initFillinTravelInfo();
    }

    /**
     * Binds the basic-section inputs inside the included layout. It registers the keyboard-hiding
     * focus listener on each text field, fills the sex spinner and hooks up the date and place
     * pickers.
     */
    public void initFillinBaseInfo() {
        fillinBaseInfo = (View) findViewById(R.id.sub_spain_baseinfo);
        etSurname = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etsurname);
        etSurname.setOnFocusChangeListener(this);
        etName = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etfirstname);
        etName.setOnFocusChangeListener(this);
        etBeforeSurname = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etsurname1);
        etBeforeSurname.setOnFocusChangeListener(this);
        spSex = (Spinner) fillinBaseInfo.findViewById(R.id.spain_baseinfo_sexspinner);
        // Order matters here: the selected position is sent as sex, and the server value is
        // restored as a position.
        ArrayList<String> sexList = new ArrayList<String>();
        sexList.add("未选择");
        sexList.add("男");
        sexList.add("女");

        SpinnerAdapter adapter_sex = SpinnerUtils.getSpinnerAdapter(this, sexList);
        spSex.setAdapter(adapter_sex);
        tvBirthday = (TextView) fillinBaseInfo.findViewById(R.id.spain_baseinfo_tvbirthday);
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given tvBirthday, whose text packBaseInfoData later reads as
                // birthdate.
                PickerViewUtils.showTimePickerView(FormSpain.this, tvBirthday);
            }
        });
        tvbirthPlace = (TextView) fillinBaseInfo.findViewById(R.id.spain_baseinfo_tvbirthplace);
        tvbirthPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place label is passed to PickerViewUtils; its text is read on save as
                // birthplace, with the unselected text sent as empty.
                PickerViewUtils.showOnePickerView(FormSpain.this, tvbirthPlace);
            }
        });


        etBirthCountry = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etbirthcountry);
        etBirthCountry.setOnFocusChangeListener(this);
        etNationality = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etnationality);
        etNationality.setOnFocusChangeListener(this);
        etEmail = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etEmail);
        etEmail.setOnFocusChangeListener(this);
        etPhonenum = (EditText) fillinBaseInfo.findViewById(R.id.spain_baseinfo_etTelephonenum);
        etPhonenum.setOnFocusChangeListener(this);
        btBaseinfoSave = (Button) fillinBaseInfo.findViewById(R.id.spain_baseinfo_btsave);
        btBaseinfoSave.setOnClickListener(this);
    }

    /**
     * Binds the passport inputs, fills the type spinner, hooks the two date pickers and wires the
     * save button.
     */
    public void initFillinPassportInfo() {
        fillinPassportInfo = (View) findViewById(R.id.sub_spain_passport);
        spPassportType = (Spinner) fillinPassportInfo.findViewById(R.id.spain_sp_passportType);
        // Passport-type choices. The selected position is sent as spassportType and restored by
        // setPassportinfoView.
        ArrayList<String> sexList = new ArrayList<String>();
        sexList.add("未选择");
        sexList.add("普通护照");
        sexList.add("外交护照");
        sexList.add("公务护照");
        sexList.add("因公护照");
        sexList.add("特殊护照");
        sexList.add("其他证件");

        SpinnerAdapter VisastatusAdapter = SpinnerUtils.getSpinnerAdapter(this, sexList);
        spPassportType.setAdapter(VisastatusAdapter);
        // Preselects position 1, so a new form starts on the first real type rather than the
        // unselected entry.
        spPassportType.setSelection(1);
        etPassportNum = (EditText) fillinPassportInfo.findViewById(R.id.spain_et_passportnum);
        etPassportNum.setOnFocusChangeListener(this);
        tvPassportIssueDate = (TextView) fillinPassportInfo.findViewById(R.id.spain_tv_firsttime);
        tvPassportIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvPassportIssueDate);
            }
        });
        tvPassportValidity = (TextView) fillinPassportInfo.findViewById(R.id.spain_tv_validitytime);
        tvPassportValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvPassportValidity);
            }
        });
        etIssueOffice = (EditText) fillinPassportInfo.findViewById(R.id.spain_et_issueoffice);
        etIssueOffice.setOnFocusChangeListener(this);
        btPassportSave = (Button) fillinPassportInfo.findViewById(R.id.spain_passport_btsave);
        btPassportSave.setOnClickListener(this);
    }

    /**
     * Binds the family inputs, fills the marital spinner, hooks the region and validity pickers,
     * and ties the residence answer to the permit rows.
     */
    public void initFillinFamilyInfo() {
        fillinFamilyInfo = (View) findViewById(R.id.sub_spain_family);
        spMarryState = (Spinner) fillinFamilyInfo.findViewById(R.id.spain_family_marrystate_spinner);
        // Marital states in the order of the server codes; the position is sent as smaritalStatus.
        ArrayList<String> marrystateList = new ArrayList<String>();
        marrystateList.add("未选择");
        marrystateList.add("未婚");
        marrystateList.add("已婚");
        marrystateList.add("分居");
        marrystateList.add("离异");
        marrystateList.add("丧偶");
        marrystateList.add("其他");

        SpinnerAdapter adapter_marrystate = SpinnerUtils.getSpinnerAdapter(this, marrystateList);
        spMarryState.setAdapter(adapter_marrystate);
        tvfamilyAddress = (TextView) fillinFamilyInfo.findViewById(R.id.spain_tv_familyaddress);
        tvfamilyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region label is filled through PickerViewUtils; packFamilyInfoData treats
                // the unselected text as empty.
                PickerViewUtils.showPickerView(FormSpain.this, tvfamilyAddress);
            }
        });
        etFamilyAddress = (EditText) fillinFamilyInfo.findViewById(R.id.spain_et_familyaddress_details);
        etFamilyAddress.setOnFocusChangeListener(this);

        // Shown only while the yes button of rgResideNationality is checked.
        llNoResideNationaly = (LinearLayout) fillinFamilyInfo.findViewById(R.id.spain_ll_isOtherCountry);
        etResideNum = (EditText) fillinFamilyInfo.findViewById(R.id.spain_et_ResidenceNum);
        etResideNum.setOnFocusChangeListener(this);
        tvResideValidity = (TextView) fillinFamilyInfo.findViewById(R.id.spain_tv_ResidenceValidity);
        tvResideValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvResideValidity);
            }
        });

        rgResideNationality = (RadioGroup) fillinFamilyInfo.findViewById(R.id.spain_rg_isOtherCountry);
        rbResideNationalityYes = (RadioButton) fillinFamilyInfo.findViewById(R.id.spain_isOtherCountry_rbyes);
        rbResideNationalityNo = (RadioButton) fillinFamilyInfo.findViewById(R.id.spain_isOtherCountry_rbno);
        // Yes shows the permit rows and no hides them. setFamilyinfoView also fires this listener
        // through check(), so loaded data sets the rows' visibility.
        rgResideNationality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.spain_isOtherCountry_rbyes:
                        llNoResideNationaly.setVisibility(View.VISIBLE);
                        break;
                    case R.id.spain_isOtherCountry_rbno:
                        llNoResideNationaly.setVisibility(View.GONE);
                        break;
                }
            }
        });
        btFaminlySave = (Button) fillinFamilyInfo.findViewById(R.id.spain_family_btsave);
        btFaminlySave.setOnClickListener(this);
    }

    /**
     * Binds the job inputs, hooks the region picker and wires the save button.
     */
    public void initFillinJobInfo() {
        fillinJobInfo = (View) findViewById(R.id.sub_spain_companyInfo);
        etWorkpositioin = (EditText) fillinJobInfo.findViewById(R.id.spain_company_etCurrentJob);
        etWorkpositioin.setOnFocusChangeListener(this);
        etCompanyName = (EditText) fillinJobInfo.findViewById(R.id.spain_company_etCompanyName);
        etCompanyName.setOnFocusChangeListener(this);
        tvCompanyAddress = (TextView) fillinJobInfo.findViewById(R.id.spain_company_tvaddress);
        tvCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormSpain.this, tvCompanyAddress);
            }
        });
        etCompanyAddress = (EditText) fillinJobInfo.findViewById(R.id.spain_company_etAddressDetails);
        etCompanyAddress.setOnFocusChangeListener(this);
        etCompanyPhone = (EditText) fillinJobInfo.findViewById(R.id.spain_company_etCompanyPhone);
        etCompanyPhone.setOnFocusChangeListener(this);
        btJobSave = (Button) fillinJobInfo.findViewById(R.id.spain_company_btsave);
        btJobSave.setOnClickListener(this);

    }

    /**
     * Binds the travel inputs, fills the three spinners, hooks the four date pickers and the
     * payment dialog, and ties the Schengen answer and the payer choice to their dependent rows.
     */
    public void initFillinTravelInfo() {
        fillinTravelInfo = (View) findViewById(R.id.sub_spain_travelInfo);
        etTravelCountries = (EditText) fillinTravelInfo.findViewById(R.id.spain_travel_etCountries);
        etTravelCountries.setOnFocusChangeListener(this);
        etTravelfirstCountry = (EditText) fillinTravelInfo.findViewById(R.id.spain_travel_etFirstCountry);
        etTravelfirstCountry.setOnFocusChangeListener(this);
        spEntertimes = (Spinner) fillinTravelInfo.findViewById(R.id.spain_travel_entrytimes_spinner);
        // Entry-count choices; the position is sent as schengenCountriesNumber.
        ArrayList<String> entrytimes = new ArrayList<>();
        entrytimes.add("未选择");
        entrytimes.add("一次");
        entrytimes.add("两次");
        entrytimes.add("多次");

        SpinnerAdapter adapter_entrytimes = SpinnerUtils.getSpinnerAdapter(this, entrytimes);
        spEntertimes.setAdapter(adapter_entrytimes);

        spTravelPurpose = (Spinner) fillinTravelInfo.findViewById(R.id.spain_travel_entrypurpose_spinner);
        // Purpose choices; the position is sent as visitPurpose, so inserting an entry would shift
        // every later code.
        ArrayList<String> travelpurposeList = new ArrayList<>();
        travelpurposeList.add("未选择");
        travelpurposeList.add("旅游");
        travelpurposeList.add("商务");
        travelpurposeList.add("探亲访友");
        travelpurposeList.add("文化");
        travelpurposeList.add("体育");
        travelpurposeList.add("官方访问");
        travelpurposeList.add("医疗");
        travelpurposeList.add("学习");
        travelpurposeList.add("过境");
        travelpurposeList.add("机场过境");
        travelpurposeList.add("其他");

        SpinnerAdapter adapter_pulpose = SpinnerUtils.getSpinnerAdapter(this, travelpurposeList);
        spTravelPurpose.setAdapter(adapter_pulpose);

        tvEnterDate = (TextView) fillinTravelInfo.findViewById(R.id.spain_travel_entrytime);
        tvEnterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvEnterDate);
            }
        });
        tvLeaveDate = (TextView) fillinTravelInfo.findViewById(R.id.spain_travel_leavetime);
        tvLeaveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvLeaveDate);
            }
        });
        rgHaveSchengenVisa = (RadioGroup) fillinTravelInfo.findViewById(R.id.spain_rg_haveSchengenVisa);
        rbHaveSchengenVisaYes = (RadioButton) fillinTravelInfo.findViewById(R.id.spain_haveSchengenVisa_rbyes);
        rbHaveSchengenVisaNo = (RadioButton) fillinTravelInfo.findViewById(R.id.spain_haveSchengenVisa_rbno);
        llHaveSchengenVisa = (LinearLayout) fillinTravelInfo.findViewById(R.id.spain_ll_haveSchengenVisa);
        tvSchengenvisaValidityS = (TextView) fillinTravelInfo.findViewById(R.id.spain_visaValidityStart);
        tvSchengenvisaValidityS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvSchengenvisaValidityS);
            }
        });
        tvSchengenvisaValidityE = (TextView) fillinTravelInfo.findViewById(R.id.spain_visaValidityEnd);
        tvSchengenvisaValidityE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSpain.this, tvSchengenvisaValidityE);
            }
        });
        // Same pattern as the residence group: yes shows the validity dates and no hides them.
        // check() in setTravelinfoView fires it too.
        rgHaveSchengenVisa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.spain_haveSchengenVisa_rbyes:
                        llHaveSchengenVisa.setVisibility(View.VISIBLE);
                        break;
                    case R.id.spain_haveSchengenVisa_rbno:
                        llHaveSchengenVisa.setVisibility(View.GONE);
                        break;
                }
            }
        });

        rgHaveFingerprint = (RadioGroup) fillinTravelInfo.findViewById(R.id.spain_rg_havefingerprint);
        rbHaveFingerprintYes = (RadioButton) fillinTravelInfo.findViewById(R.id.spain_havefingerprint_rbyes);
        rbHaveFingerprintNo = (RadioButton) fillinTravelInfo.findViewById(R.id.spain_havefingerprint_rbno);

        spTravelCost = (Spinner) fillinTravelInfo.findViewById(R.id.spain_travel_cost_spinner);
        llTravelPayType = (LinearLayout) fillinTravelInfo.findViewById(R.id.spain_ll_travelCost);
        tvTravelPayType = (TextView) fillinTravelInfo.findViewById(R.id.spain_travel_paytype);
        tvTravelPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current whopay, and its callback writes the chosen
                // payment type into the label.
                new SpainSelectPaytypeDialog(FormSpain.this, new SpainSelectPaytypeDialog.Backlistener() {
                    @Override
                    public void backDatas(String paytype) {
                        tvTravelPayType.setText(paytype);
                    }
                }, whopay).show();
            }
        });

        // Payer choices. Position 0 hides the payment-type row, and packTravelInfoData then sends
        // no payment text.
        ArrayList<String> costList = new ArrayList<>();
        costList.add("未选择");
        costList.add("由申请人支付");
        costList.add("由邀请人、公司或机构支付");

        SpinnerAdapter adapter_cost = SpinnerUtils.getSpinnerAdapter(this, costList);
        spTravelCost.setAdapter(adapter_cost);
        spTravelCost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 only hides the row; whopay keeps whatever value it had.
                if (position == 0) {//未选择
                    llTravelPayType.setVisibility(View.GONE);
                } else if (position == 1) {//由申请人支付
                    whopay = 1;
                    llTravelPayType.setVisibility(View.VISIBLE);
                } else if (position == 2) {//由邀请人、公司或机构支付
                    whopay = 2;
                    llTravelPayType.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btTravelSave = (Button) fillinTravelInfo.findViewById(R.id.spain_travel_btsave);
        btTravelSave.setOnClickListener(this);
    }

    /**
     * 1，获取申请人各项任务指标
     */
    public void initViewNet() {
        // Shows the overlay, then asks for the status map using the applicant id and goods id.
        // Both callbacks only send handler messages and never touch the views themselves.
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("aId", "" + applicant.getApplicantId());
        map.put("goodsId", "" + applicant.getGoodsId());

        String url = "https://www.visa-service.example/app/isTrueWriteAndPictureData";
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                // A null entity or a result code other than 1 counts as failure and leads to the
                // sync-failed toast.
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if (enity != null && enity.getResultCode() == 1) {
                    // data is parsed as a map from item key (P100 and so on) to an integer, where
                    // 1 means done and any other value means not done.
                    Map<String, Integer> map = new Gson().fromJson(enity.getData(),
                            new TypeToken<Map<String, Integer>>() {
                            }.getType());
                    Message message = new Message();
                    message.what = 1;
                    message.obj = map;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, map);

    }

    /**
     * 2，设置各项目录提交状态
     */
    public void setViewVisiable(Map<String, Integer> map) {
        // Only keys present in the map are touched. Upload rows for absent keys stay hidden, and
        // absent section labels keep their layout text. Example: with {P100:1, P101:0}, the photo
        // row shows completed in the first color and the passport row shows not completed in the
        // second.
        for (String key : map.keySet()) {
            switch (key) {
                case "P100"://照片
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    // A value of 1 picks the done text and color; any other value picks the
                    // pending pair.
                    upload_tv_photo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_photo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P101"://原护照
                    upload_ll_passport.setVisibility(View.VISIBLE);
                    upload_tv_passport.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_passport.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P102"://户口本
                    upload_ll_hukouben.setVisibility(View.VISIBLE);
                    upload_tv_hukouben.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_hukouben.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P103"://身份证正反面
                    upload_ll_idcard.setVisibility(View.VISIBLE);
                    upload_tv_idcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_idcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P104"://主面护照
                    upload_ll_mainpassport.setVisibility(View.VISIBLE);
                    upload_tv_mainpassport.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_mainpassport.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P105"://结婚证
                    upload_ll_marrycard.setVisibility(View.VISIBLE);
                    upload_tv_marrycard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_marrycard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P106"://退休证
                    upload_ll_retirecard.setVisibility(View.VISIBLE);
                    upload_tv_retirecard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_retirecard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P107"://学生证
                    upload_ll_studentcard.setVisibility(View.VISIBLE);
                    upload_tv_studentcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_studentcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P108"://出生证
                    upload_ll_birthcard.setVisibility(View.VISIBLE);
                    upload_tv_birthcard.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_birthcard.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P109"://资产证明
                    upload_ll_assets.setVisibility(View.VISIBLE);
                    upload_tv_assets.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_assets.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P110"://行程单
                    upload_ll_itinerary.setVisibility(View.VISIBLE);
                    upload_tv_itinerary.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    upload_tv_itinerary.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P111 uses the added/not added wording, the same as P112.
                case "P111":
                    upload_ll_relationcertify.setVisibility(View.VISIBLE);
                    upload_tv_relationcertify.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P112"://其他
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_other.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // The signature has no upload row; only the button's label and color change.
                case "P113"://电子签名
                    btSign.setText(map.get(key) == 1 ? "电子签名(已完成)" : "电子签名");
                    btSign.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                // P2xx keys only recolor the section header labels; nothing here hides or shows
                // the sections.
                case "P200"://基本信息
                    tvBaseInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvBaseInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P201"://护照信息
                    tvPassportInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvPassportInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P202"://家庭信息
                    tvFamilyInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvFamilyInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P203"://单位和学校信息
                    tvJobInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvJobInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P205"://旅行信息
                    tvTravelInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvTravelInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
            }
        }

    }

    /**
     * Handles the signature button, the five section headers and the five save buttons, all of
     * which registered this activity as their listener.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.spain_bt_signature://电子签名
                intent = new Intent();
                // Only the applicant id is passed to the signature screen.
                intent.putExtra("aId", applicant.getApplicantId());

                intent.setClass(FormSpain.this, SignatureAty.class);
                startActivity(intent);
                break;
            case R.id.ll_fillin_baseinfo://基础信息
                // A true open flag means the section is collapsed, so it is expanded alone and its
                // saved data is loaded. Otherwise every section collapses.
                if (baseInfoOpen == true) {
                    changeVisible(true, false, false, false, false);
                    QueryFillinData(1);
                } else {
                    changeVisible(false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_passport://护照信息
                if (passportInfoOpen == true) {
                    changeVisible(false, true, false, false, false);
                    QueryFillinData(2);
                } else {
                    changeVisible(false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_family://家庭信息
                if (familyInfoOpen == true) {
                    changeVisible(false, false, true, false, false);
                    QueryFillinData(3);
                } else {
                    changeVisible(false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_companyInfo://单位信息
                if (jobInfoOpen == true) {
                    changeVisible(false, false, false, true, false);
                    // The job section uses flag 5, which matches the handler's arg1 branch for
                    // setjobinfoView.
                    QueryFillinData(5);
                } else {
                    changeVisible(false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_travelInfo://旅行信息
                if (travelInfoOpen == true) {
                    changeVisible(false, false, false, false, true);
                    // The travel section uses flag 6.
                    QueryFillinData(6);
                } else {
                    changeVisible(false, false, false, false, false);
                }
                break;
            case R.id.spain_baseinfo_btsave://提交 基础信息
                // Each save button packs its own section and posts it through saveFillinData.
                packBaseInfoData();
                break;
            case R.id.spain_passport_btsave://提交 护照信息
                packPassportInfoData();
                break;
            case R.id.spain_family_btsave://提交 家庭信息
                packFamilyInfoData();
                break;
            case R.id.spain_company_btsave://提交 单位信息
                packJobInfoData();
                break;
            case R.id.spain_travel_btsave://提交 旅行信息
                packTravelInfoData();
                break;
        }
    }

    /**
     * Loads one section's saved values. Flags 1, 2, 3, 5 and 6 each choose an endpoint, and any
     * other value leaves the address empty. The same flag travels back in arg1 so the handler
     * calls the matching filler.
     */
    public void QueryFillinData(int MyFlag) {
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (MyFlag == 1)//基础信息
            url = "https://www.visa-service.example/app/selectApplicantBasicInformation";
        else if (MyFlag == 2)//护照信息
            url = "https://www.visa-service.example/app/selectApplicantPassportInfo";
        else if (MyFlag == 3)//家庭信息
            url = "https://www.visa-service.example/app/selectApplicantHomeInfo";
        else if (MyFlag == 6)//旅行信息
            url = "https://www.visa-service.example/app/selectOtherInfo";
        else if (MyFlag == 5)//单位和学校信息
            url = "https://www.visa-service.example/app/selectEducationAndWorkInfo";

        Map<String, String> map = new HashMap<>();
        map.put("aId", "" + applicant.getApplicantId());
        // The applicant id and cId together identify the record being read.
        map.put("cId", "" + applicant.getcId());
        // Sent as a GET with map as the parameters; both callbacks end in a handler message.
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                // A null entity, a code other than 1, or empty data all end in the sync-failed
                // toast, and the section's fields stay as they were.
                if (enity == null) {
                    handler.sendEmptyMessage(2);
                } else if (enity.getResultCode() == 1 && !TextUtils.isEmpty(enity.getData())) {

                    // Every section's reply is parsed into the same combined entity, and each
                    // filler reads only its own getters.
                    ApplicantSpainEnity baseEnity = new Gson().
                            fromJson(enity.getData(), new TypeToken<ApplicantSpainEnity>() {
                            }.getType());

                    Message message = new Message();
                    message.obj = baseEnity;
                    // Carries the flag so the handler knows which section this entity belongs to.
                    message.arg1 = MyFlag;
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, map);

    }

    /**
     * Copies server values into the basic inputs. The date and place labels are replaced only when
     * the value is non-empty, so otherwise they keep their picker placeholder. The sex code is
     * used directly as the spinner position.
     */
    public void setBaseinfoView(ApplicantSpainEnity baseEnity) {
        etSurname.setText(baseEnity.getSurname());
        etName.setText(baseEnity.getName());
        etBeforeSurname.setText(baseEnity.getForename());
        if (!TextUtils.isEmpty(baseEnity.getBirthdate()))
            tvBirthday.setText(baseEnity.getBirthdate());

        // Server codes 0, 1 and 2 line up with the unselected, male and female entries.
        spSex.setSelection(baseEnity.getSex());
        if (!TextUtils.isEmpty(baseEnity.getBirthplace()))
            tvbirthPlace.setText(baseEnity.getBirthplace());

        etBirthCountry.setText(baseEnity.getBirthCountry());
        etNationality.setText(baseEnity.getCitizenship());
        etEmail.setText(baseEnity.getEmail());
        etPhonenum.setText(baseEnity.getPhoneNumber());
    }

    /**
     * Fills the passport inputs. The type code becomes the spinner position, and the date labels
     * change only when the value is non-empty.
     */
    public void setPassportinfoView(ApplicantSpainEnity passportEnity) {
        etPassportNum.setText(passportEnity.getPassportNumber());
        spPassportType.setSelection(passportEnity.getPassportType());
        if (!TextUtils.isEmpty(passportEnity.getDateOfIssue()))
            tvPassportIssueDate.setText(passportEnity.getDateOfIssue());
        if (!TextUtils.isEmpty(passportEnity.getPassportValidity()))
            tvPassportValidity.setText(passportEnity.getPassportValidity());
        // The issuing office comes from the grantOrgan value, the same key packPassportInfoData
        // sends.
        etIssueOffice.setText(passportEnity.getGrantOrgan());
    }

    /**
     * Fills the family inputs. A residence value of 1 or 2 checks yes or no; any other value
     * leaves the group as it is.
     */
    public void setFamilyinfoView(ApplicantSpainEnity familyEnity) {
        spMarryState.setSelection(familyEnity.getMaritalStatus());
        if (!TextUtils.isEmpty(familyEnity.getHomePcc()))
            tvfamilyAddress.setText(familyEnity.getHomePcc());
        etFamilyAddress.setText(familyEnity.getHomeAddress());

        // check() also fires the group listener, so the permit rows' visibility follows the loaded
        // answer.
        if (familyEnity.getIsLiveNowCountry() == 1)
            rgResideNationality.check(R.id.spain_isOtherCountry_rbyes);
        if (familyEnity.getIsLiveNowCountry() == 2)
            rgResideNationality.check(R.id.spain_isOtherCountry_rbno);

        etResideNum.setText(familyEnity.getLiveNowPermit());
        if (!TextUtils.isEmpty(familyEnity.getLiveNowValidity()))
            tvResideValidity.setText(familyEnity.getLiveNowValidity());
    }

    /**
     * Fills the job inputs. The region label is replaced only when workPcc is non-empty.
     */
    public void setjobinfoView(ApplicantSpainEnity jobEnity) {
        etWorkpositioin.setText(jobEnity.getWorkPosition());
        etCompanyName.setText(jobEnity.getWorkUnit());
        if (!TextUtils.isEmpty(jobEnity.getWorkPcc()))
            tvCompanyAddress.setText(jobEnity.getWorkPcc());
        etCompanyAddress.setText(jobEnity.getWorkAddress());
        etCompanyPhone.setText(jobEnity.getWorkPhoneNumber());
    }

    /**
     * Fills the travel inputs. The spinner codes become positions, dates change only when
     * non-empty, and the Schengen and fingerprint answers of 1 or 2 check yes or no.
     */
    public void setTravelinfoView(ApplicantSpainEnity travelEnity) {
        etTravelCountries.setText(travelEnity.getSchengenCountriesDestination());
        etTravelfirstCountry.setText(travelEnity.getFirstCountry());
        spEntertimes.setSelection(travelEnity.getSchengenCountriesNumber());
        spTravelPurpose.setSelection(travelEnity.getVisitPurpose());
        if (!TextUtils.isEmpty(travelEnity.getEntryTime()))
            tvEnterDate.setText(travelEnity.getEntryTime());
        if (!TextUtils.isEmpty(travelEnity.getDepartureTime()))
            tvLeaveDate.setText(travelEnity.getDepartureTime());

        if (travelEnity.getIsThreeYearsSchengenVisa() == 1)
            rgHaveSchengenVisa.check(R.id.spain_haveSchengenVisa_rbyes);
        if (travelEnity.getIsThreeYearsSchengenVisa() == 2)
            rgHaveSchengenVisa.check(R.id.spain_haveSchengenVisa_rbno);
        if (!TextUtils.isEmpty(travelEnity.getSchengenVisaValidityS()))
            tvSchengenvisaValidityS.setText(travelEnity.getSchengenVisaValidityS());
        if (!TextUtils.isEmpty(travelEnity.getSchengenVisaValidityE()))
            tvSchengenvisaValidityE.setText(travelEnity.getSchengenVisaValidityE());

        if (travelEnity.getIsFingerprint() == 1)
            rgHaveFingerprint.check(R.id.spain_havefingerprint_rbyes);
        if (travelEnity.getIsFingerprint() == 2)
            rgHaveFingerprint.check(R.id.spain_havefingerprint_rbno);
        // When the position changes, the spinner's listener runs and updates whopay and the
        // payment row's visibility.
        spTravelCost.setSelection(travelEnity.getLivingCost());
        if (!TextUtils.isEmpty(travelEnity.getLivingCostContent()))
            tvTravelPayType.setText(travelEnity.getLivingCostContent());
    }

    //保存填写资料
    public void packBaseInfoData() {
        // Reads every basic field into a string map. Picker placeholders become empty strings, and
        // the sex position rather than its text is sent.
        String surname = etSurname.getText().toString();
        String name = etName.getText().toString();
        String formerName = etBeforeSurname.getText().toString();
        String birthdate = tvBirthday.getText().toString();
        String sex = spSex.getSelectedItem().toString();
        String birthplace = tvbirthPlace.getText().toString();
        String birthCountry = etBirthCountry.getText().toString();
        String citizenship = etNationality.getText().toString();
        String email = etEmail.getText().toString();
        String phoneNumber = etPhonenum.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("surname", surname);
        map.put("name", name);
        map.put("formerName", formerName);
        // The untouched date text 0000-00-00 is sent as empty.
        map.put("birthdate", "0000-00-00".equals(birthdate) ? "" : birthdate);
        // The unselected place text is sent as empty.
        map.put("birthplace", "未选择".equals(birthplace) ? "" : birthplace);
        // Sent as the spinner position: 0 未选择, 1 男, 2 女.
        map.put("sex", "" + spSex.getSelectedItemPosition());
        map.put("citizenship", citizenship);
        map.put("email", email);
        map.put("birthCountry", birthCountry);
        map.put("phoneNumber", phoneNumber);
        saveFillinData(map);
    }

    /**
     * Reads the passport inputs. The type is sent as its spinner position under spassportType, and
     * both dates drop the placeholder.
     */
    public void packPassportInfoData() {
        String passportNumber = etPassportNum.getText().toString();
        int spassportType = spPassportType.getSelectedItemPosition();
        String dateOfIssue = tvPassportIssueDate.getText().toString();
        String passportValidity = tvPassportValidity.getText().toString();
        String grantOrgan = etIssueOffice.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("passportNumber", passportNumber);
        map.put("spassportType", "" + spassportType);
        map.put("dateOfIssue", "0000-00-00".equals(dateOfIssue) ? "" : dateOfIssue);
        map.put("passportValidity", "0000-00-00".equals(passportValidity) ? "" : passportValidity);
        map.put("grantOrgan", grantOrgan);
        saveFillinData(map);
    }

    //保存填写资料
    public void packFamilyInfoData() {
        // Reads the family inputs. The marital state is sent as its position, and the residence
        // answer becomes 1, 2 or empty.
        int smaritalStatus = spMarryState.getSelectedItemPosition();
        String homePcc = tvfamilyAddress.getText().toString();
        String homeAddress = etFamilyAddress.getText().toString();
        String isLivenowcountry = "";
        // If neither button is checked, both tests fail and the answer stays empty.
        if (rgResideNationality.getCheckedRadioButtonId() == R.id.spain_isOtherCountry_rbyes)
            isLivenowcountry = "1";
        if (rgResideNationality.getCheckedRadioButtonId() == R.id.spain_isOtherCountry_rbno)
            isLivenowcountry = "2";
        String livenowPermit = etResideNum.getText().toString();
        String livenowValidity = tvResideValidity.getText().toString();
        // The untouched validity placeholder becomes empty before the map is built.
        livenowValidity = "0000-00-00".equals(livenowValidity) ? "" : livenowValidity;

        Map<String, String> map = new HashMap<>();
        map.put("smaritalStatus", "" + smaritalStatus);
        // The unselected region text is sent as empty.
        map.put("homePcc", "未选择".equals(homePcc) ? "" : homePcc);
        map.put("homeAddress", homeAddress);
        map.put("isLivenowcountry", isLivenowcountry);
        // The permit number and validity are sent only with a yes answer. For no, or no answer,
        // they go out empty even if the fields hold text.
        map.put("livenowPermit", "1".equals(isLivenowcountry) ? livenowPermit : "");
        map.put("livenowValidity", "1".equals(isLivenowcountry) ? livenowValidity : "");
        saveFillinData(map);
    }


    //保存填写资料
    public void packJobInfoData() {
        // Reads the job inputs; only the region label needs placeholder handling.
        String workPosition = etWorkpositioin.getText().toString();
        String workUnit = etCompanyName.getText().toString();
        String workPcc = tvCompanyAddress.getText().toString();
        String workAddress = etCompanyAddress.getText().toString();
        String workPhoneNumber = etCompanyPhone.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("workPosition", workPosition);
        map.put("workUnit", workUnit);
        map.put("workPcc", ("未选择".equals(workPcc) ? "" : workPcc));
        map.put("workAddress", workAddress);
        map.put("workPhoneNumber", workPhoneNumber);
        saveFillinData(map);
    }

    /**
     * Epoch milliseconds of the entry and leave dates, set by packTravelInfoData when parsing
     * succeeds; 0 means no date has been parsed.
     */
    long startTime = 0l;
    long endTime = 0l;

    //保存填写资料
    public void packTravelInfoData() {

        // Collects the travel fields and works out the stay length from the two dates. Nothing is
        // saved when the leave date comes before the entry date.
        String schengenCountriesDestination = etTravelCountries.getText().toString();
        String firstCountry = etTravelfirstCountry.getText().toString();
        int schengenCountriesNumber = spEntertimes.getSelectedItemPosition();
        int visitPurpose = spTravelPurpose.getSelectedItemPosition();
        String entryTime = tvEnterDate.getText().toString();
        String departureTime = tvLeaveDate.getText().toString();
        // Yes gives 1, no gives 2, and with neither checked the value stays empty.
        String isThreeyearsSchengenvisa = "";
        if (rgHaveSchengenVisa.getCheckedRadioButtonId() == R.id.spain_haveSchengenVisa_rbyes)
            isThreeyearsSchengenvisa = "1";
        if (rgHaveSchengenVisa.getCheckedRadioButtonId() == R.id.spain_haveSchengenVisa_rbno)
            isThreeyearsSchengenvisa = "2";
        String schengenVisaValidityS = tvSchengenvisaValidityS.getText().toString();
        // Both Schengen dates drop the placeholder before they are used.
        schengenVisaValidityS = "0000-00-00".equals(schengenVisaValidityS) ? "" : schengenVisaValidityS;
        String schengenVisaValidityE = tvSchengenvisaValidityE.getText().toString();
        schengenVisaValidityE = "0000-00-00".equals(schengenVisaValidityE) ? "" : schengenVisaValidityE;
        String isFingerprint = "";

        if (rgHaveFingerprint.getCheckedRadioButtonId() == R.id.spain_havefingerprint_rbyes)
            isFingerprint = "1";
        if (rgHaveFingerprint.getCheckedRadioButtonId() == R.id.spain_havefingerprint_rbno)
            isFingerprint = "2";
        int livingCost = spTravelCost.getSelectedItemPosition();//费用支付方
        String livingCostContent = tvTravelPayType.getText().toString();//付款方式
        // The unselected payment label is sent as empty.
        livingCostContent = "未选择".equals(livingCostContent) ? "" : livingCostContent;

        // Strict parsing rejects impossible dates such as the 0000-00-00 placeholder (month 0). An
        // unpicked date therefore throws instead of rolling over into a real date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setLenient(false);
        try {
            // If the entry date fails to parse, the jump to catch also skips parsing the departure
            // date.
            Date obj1 = sdf.parse(entryTime);
            startTime = obj1.getTime();

            Date obj2 = sdf.parse(departureTime);
            endTime = obj2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is only logged; the method carries on and saves with the stay length
            // it already had.
            Log.e("日期转换异常", e.getMessage());
        }
        /*在途时间*/
        if (startTime != 0l && endTime != 0l) {
            // Whole days by truncating division. A leave time 172,800,000 ms after entry gives
            // 172,800,000 / 86,400,000 = 2, and a span of 36 hours gives 1.
            int stayTime_1 = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24));
            // A departure before entry shows a toast and nothing is saved. stayTime is 0 until a
            // valid span has been computed.
            if (stayTime_1 < 0) {
                Toast.makeText(this, "离境日期不能早于入境日期！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                stayTime = stayTime_1;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("schengenCountriesDestination", schengenCountriesDestination);
        map.put("firstCountry", firstCountry);
        map.put("schengenCountriesNumber", "" + schengenCountriesNumber);
        map.put("visitPurpose", "" + visitPurpose);
        // Sent as the number followed by the day character; a stay of 2 becomes 2天.
        map.put("lengthStay", stayTime + "天");
        // Untouched date labels go out as empty strings.
        map.put("entryTime", ("0000-00-00".equals(entryTime) ? "" : entryTime));
        map.put("departureTime", ("0000-00-00".equals(departureTime) ? "" : departureTime));
        map.put("isThreeyearsSchengenvisa", isThreeyearsSchengenvisa);
        // The Schengen validity dates are sent only with a yes answer.
        map.put("schengenVisaValidityS", ("1".equals(isThreeyearsSchengenvisa) ? schengenVisaValidityS : ""));
        map.put("schengenVisaValidityE", ("1".equals(isThreeyearsSchengenvisa) ? schengenVisaValidityE : ""));
        map.put("isFingerprint", isFingerprint);
        // 位置 0 即“未选择”
        map.put("livingCost", (livingCost == 0 ? "0" : "" + livingCost));
        // With no payer chosen, the payment text is dropped even if the label still holds an
        // earlier choice.
        map.put("livingCostContent", (livingCost == 0 ? "" : livingCostContent));
        saveFillinData(map);
    }


    /**
     * Shared by all five sections. It adds the applicant id under aid and the cId to the caller's
     * map in place, then posts it. A null entity or a code other than 1 gives the save-failed
     * toast; code 1 sends message 5, which collapses the sections and refreshes the status.
     */
    public void saveFillinData(Map<String, String> map) {

        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        map.put("aid", "" + applicant.getApplicantId());
        map.put("cId", "" + applicant.getcId());
        // Posted rather than fetched, with map as the request data; both callbacks end in message
        // 5 or 6.
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/addApplicantInfoByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if (enity == null || enity.getResultCode() != 1) {
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });

    }

    /**
     * Shows each section whose argument is true and hides the rest, flipping each arrow icon to
     * match, and sets every open flag to the opposite of its visibility. Example:
     * changeVisible(false, true, false, false, false) shows only the passport section and sets
     * passportInfoOpen false. The next tap on that header collapses it, while a tap on another
     * header opens that section instead.
     */
    public void changeVisible(boolean baseinfoV, boolean passportinfoV, boolean familyinfoV, boolean jobinfoV, boolean travelinfoV) {
        baseInfoOpen = !baseinfoV;
        passportInfoOpen = !passportinfoV;
        familyInfoOpen = !familyinfoV;
        jobInfoOpen = !jobinfoV;
        travelInfoOpen = !travelinfoV;
        fillinBaseInfo.setVisibility(baseinfoV ? View.VISIBLE : View.GONE);
        ivBaseInfo.setImageResource(baseinfoV ? R.drawable.more_unfold : R.drawable.more);
        fillinPassportInfo.setVisibility(passportinfoV ? View.VISIBLE : View.GONE);
        ivPassportInfo.setImageResource(passportinfoV ? R.drawable.more_unfold : R.drawable.more);
        fillinFamilyInfo.setVisibility(familyinfoV ? View.VISIBLE : View.GONE);
        ivFamilyInfo.setImageResource(familyinfoV ? R.drawable.more_unfold : R.drawable.more);
        fillinJobInfo.setVisibility(jobinfoV ? View.VISIBLE : View.GONE);
        ivJobInfo.setImageResource(jobinfoV ? R.drawable.more_unfold : R.drawable.more);
        fillinTravelInfo.setVisibility(travelinfoV ? View.VISIBLE : View.GONE);
        ivTravelInfo.setImageResource(travelinfoV ? R.drawable.more_unfold : R.drawable.more);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus matters; gaining focus does nothing.
        if (hasFocus == false) {
            // Every text field that registered this listener is listed, so leaving any of them
            // hides the soft keyboard.
            switch (v.getId()) {
                case R.id.spain_baseinfo_etsurname:
                case R.id.spain_baseinfo_etfirstname:
                case R.id.spain_baseinfo_etsurname1:
                case R.id.spain_baseinfo_etbirthcountry:
                case R.id.spain_baseinfo_etnationality:
                case R.id.spain_baseinfo_etEmail:
                case R.id.spain_baseinfo_etTelephonenum:
                case R.id.spain_et_passportnum:
                case R.id.spain_et_issueoffice:
                case R.id.spain_et_familyaddress_details:
                case R.id.spain_et_ResidenceNum:
                case R.id.spain_company_etCurrentJob:
                case R.id.spain_company_etCompanyName:
                case R.id.spain_company_etAddressDetails:
                case R.id.spain_company_etCompanyPhone:
                case R.id.spain_travel_etCountries:
                case R.id.spain_travel_etFirstCountry:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the decor view, whichever field
                    // had focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {//返回该页面时刷新
        super.onResume();
        initViewNet();
    }
}
