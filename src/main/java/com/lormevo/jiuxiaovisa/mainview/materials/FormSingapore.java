/*
 * Shows one applicant's Singapore visa materials as two tabs: an upload list where each row opens
 * its own capture screen, and six collapsible fill-in sections whose fields are loaded from and
 * saved to the server. The ApplicantEnity passed in the intent supplies the ids that every request
 * and every launched screen uses. Network callbacks never touch views themselves; they send codes
 * to the shared handler, which hides the progress view and then refreshes status labels (1),
 * reports a load failure (2), fills one section (3, with arg1 naming the section) or reports a
 * save result (5 or 6). Opening a section queries its saved data, each save button packs that
 * section's widgets into a string map for saveFillinData, and a successful save collapses every
 * section and re-queries the completion status.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantSingaporeEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.bean.SkoreaEntryOtherCountry;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.PinYinUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

/**
 * The activity is itself the click listener for the section headers, save buttons, signature
 * button and add-entry link, and the focus listener that hides the soft keyboard when a text field
 * loses focus.
 */
public class FormSingapore extends BaseAty implements OnClickListener, OnFocusChangeListener {

    /**
     * Builds the whole screen once; the data in it is refreshed later by the status request and by
     * per-section queries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window up to keep the focused field visible instead of resizing the
        // layout, so the long fill-in form keeps its size while the keyboard is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_form_singapore);
        // The applicant must be read before initView, because initActionbar and every listener and
        // request read this field; with no such extra it stays null and initView fails at
        // getApplicantName.
        applicant = (ApplicantEnity) getIntent().getSerializableExtra("applicant");
        initView();
    }

    /**
     * Runs on every return to the front, so completion labels pick up uploads or a signature done
     * in the screens this activity launches. On the first start it follows the request already
     * sent at the end of initView, so two status requests go out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViewNet();
    }

    /**
     * Looks up the shared views, builds both tabs, wires the tab switch and finally sends the
     * first status request. The progress view starts hidden and each request shows it until the
     * handler hides it again.
     */
    public void initView() {
        rl_actionbar=findViewById(R.id.singapore_actionbar);
        initActionbar(1, applicant.getApplicantName(), -1, this);
        waitView = findViewById(R.id.singapore_progress);
        waitView.setVisibility(View.GONE);
        // tvTips sits inside the progress view; saveFillinData sets it to a saving label and the
        // handler sets it back to the loading label after every message.
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);
        mainRg = (RadioGroup) findViewById(R.id.singapore_radiogroup);
        rbUpload = (RadioButton) findViewById(R.id.singapore_rb_upload);
        rbFillin = (RadioButton) findViewById(R.id.singapore_rb_fillin);
        btSign = (Button) findViewById(R.id.singapore_bt_signature);
        btSign.setOnClickListener(this);
        initUploadView();
        initFillinView();
        // Only the tab switch changes which container is shown; the layout decides which tab is
        // checked at start.
        mainRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one container is visible after a switch. The chosen button gets the
                // checked drawable and orange-red text, the other the unchecked drawable and black
                // text, so both buttons are restyled on every change.
                switch (checkedId) {
                    case R.id.singapore_rb_fillin:
                        llUpLoad.setVisibility(View.GONE);
                        llFillin.setVisibility(View.VISIBLE);
                        rbFillin.setBackgroundResource(R.drawable.checkbtbg_s);
                        rbFillin.setTextColor(Color.parseColor("#fc430a"));
                        rbUpload.setBackgroundResource(R.drawable.checkbtbg_n);
                        rbUpload.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.singapore_rb_upload:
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
        // Sent last so that every view that setViewVisiable and the handler write to already
        // exists when the reply arrives.
        initViewNet();
    }

    /**
     * Every document row starts GONE; setViewVisiable reveals only the rows whose keys appear in
     * the status reply, so the server decides which documents this applicant is asked for. Each
     * row's click starts a capture screen with the applicant id, people type and goods id.
     */
    public void initUploadView() {
        llUpLoad = (LinearLayout) findViewById(R.id.singapore_ll_upload);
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
        upload_ll_photo.setVisibility(View.GONE);
        // Starts the head-photo capture screen with the three ids every capture screen receives.
        upload_ll_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetHeadPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_passport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_passport);
        upload_ll_passport.setVisibility(View.GONE);
        // The passport row and the main-passport row below both start GetPassportPicAty; the
        // passport extra (1 here, 2 there) is the only value that differs between the two intents.
        upload_ll_passport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("passport", 1);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });

        // The remaining rows follow the same pattern: find the row, hide it until the status reply
        // lists it, and start that document's own screen with aId, type and goodsId.
        upload_ll_idcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_idcard);
        upload_ll_idcard.setVisibility(View.GONE);
        upload_ll_idcard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetIdcardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_hukouben = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_hukouben);
        upload_ll_hukouben.setVisibility(View.GONE);
        upload_ll_hukouben.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetHouseholdBookPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_marrycard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_marrycard);
        upload_ll_marrycard.setVisibility(View.GONE);
        upload_ll_marrycard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetMarryCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_assets = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_assets);
        upload_ll_assets.setVisibility(View.GONE);
        upload_ll_assets.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetAssetsPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_itinerary = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_itinerary);
        upload_ll_itinerary.setVisibility(View.GONE);
        upload_ll_itinerary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetItineraryAty.class);
                startActivity(intent);
            }
        });

        upload_ll_other = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_other);
        upload_ll_other.setVisibility(View.GONE);
        upload_ll_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetAdditionalDataAty.class);
                startActivity(intent);
            }
        });

        // Same target screen as the passport row, but with passport set to 2.
        upload_ll_mainpassport = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_mainpassport);
        upload_ll_mainpassport.setVisibility(View.GONE);
        upload_ll_mainpassport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("passport", 2);
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetPassportPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_retirecard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_retirecard);
        upload_ll_retirecard.setVisibility(View.GONE);
        upload_ll_retirecard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetRetireCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_studentcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_studentcard);
        upload_ll_studentcard.setVisibility(View.GONE);
        upload_ll_studentcard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetStudentCardPicAty.class);
                startActivity(intent);
            }
        });

        upload_ll_birthcard = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_birthcard);
        upload_ll_birthcard.setVisibility(View.GONE);
        upload_ll_birthcard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetBirthCardPicAty.class);
                startActivity(intent);
            }
        });

        // Labelled through P111 in setViewVisiable, which shows the added/not-added wording
        // instead of completed/not-completed.
        upload_ll_relationcertify = (LinearLayout) llUpLoad.findViewById(R.id.ll_upload_relationcertify);
        upload_ll_relationcertify.setVisibility(View.GONE);
        upload_ll_relationcertify.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.putExtra("type", applicant.getApplicantPeopleType());
                intent.putExtra("goodsId", applicant.getGoodsId());
                intent.setClass(FormSingapore.this, GetRelationCertifyAty.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Each section has a header row whose click is handled in onClick, a status TextView written
     * by setViewVisiable and an arrow ImageView swapped by changeVisible; the body of each section
     * is wired in its own initFillin method called right after.
     */
    public void initFillinView() {
        llFillin = (LinearLayout) findViewById(R.id.singapore_ll_fillin);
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

        llJobInfo = (LinearLayout) findViewById(R.id.ll_fillin_job);
        tvJobInfo = (TextView) findViewById(R.id.tv_fillin_job);
        ivJobInfo = (ImageView) findViewById(R.id.iv_fillin_job);
        llJobInfo.setOnClickListener(this);
        initFillinJobInfo();

        llTravelInfo = (LinearLayout) findViewById(R.id.ll_fillin_travelInfo);
        tvTravelInfo = (TextView) findViewById(R.id.tv_fillin_travelInfo);
        ivTravelInfo = (ImageView) findViewById(R.id.iv_fillin_travelInfo);
        llTravelInfo.setOnClickListener(this);
        initFillinTravelInfo();


        llOtherInfo = (LinearLayout) findViewById(R.id.ll_fillin_otherInfo);
        tvOtherInfo = (TextView) findViewById(R.id.tv_fillin_otherInfo);
        ivOtherInfo = (ImageView) findViewById(R.id.iv_fillin_otherInfo);
        llOtherInfo.setOnClickListener(this);
        initFillinOtherInfo();
    }

    /**
     * Wires the base-info body: three Chinese/English name pairs, free-text fields, two picker
     * TextViews and the sex spinner, plus its save button.
     */
    public void initFillinBaseInfo() {
        fillinBaseInfo = findViewById(R.id.sub_singapore_baseinfo);

        etSurnameZ = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etsurname);
        etSurnameZ.setOnFocusChangeListener(this);
        etSurnameE = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etsurnameE);
        etSurnameE.setOnFocusChangeListener(this);
        // Every edit of the Chinese surname overwrites the English field with the upper-cased
        // result of PinYinUtils.getHeadWord, so a hand-typed English value is replaced on the next
        // Chinese edit. The first-name and other-name pairs below behave the same way.
        etSurnameZ.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pinyin = PinYinUtils.getHeadWord(s.toString()).toUpperCase();
                etSurnameE.setText(pinyin);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etFirstnameZ = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etfirstname);
        etFirstnameZ.setOnFocusChangeListener(this);
        etFirstnameE = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etfirstnameE);
        etFirstnameE.setOnFocusChangeListener(this);
        // Same rewrite for the first name: the English field always tracks the latest Chinese
        // text.
        etFirstnameZ.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pinyin = PinYinUtils.getHeadWord(s.toString()).toUpperCase();
                etFirstnameE.setText(pinyin);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOthernameZ = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etothername);
        etOthernameZ.setOnFocusChangeListener(this);
        etOthernameE = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etothernameE);
        etOthernameE.setOnFocusChangeListener(this);
        // Same rewrite for the other name.
        etOthernameZ.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pinyin = PinYinUtils.getHeadWord(s.toString()).toUpperCase();
                etOthernameE.setText(pinyin);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etBirthcountry = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_etbirthcountry);
        etBirthcountry.setOnFocusChangeListener(this);
        etNationality = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_et_nationality);
        etNationality.setOnFocusChangeListener(this);
        etPhonenum = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_et_phonenum);
        etPhonenum.setOnFocusChangeListener(this);
        etRace = (EditText) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_et_race);
        etRace.setOnFocusChangeListener(this);
        tvBirthday = (TextView) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_tv_birthday);
        // The picker writes the chosen date straight into tvBirthday; packbaseInfoData later reads
        // the text back and sends the text 0000-00-00 as an empty date.
        tvBirthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, tvBirthday);
            }
        });
        tvBirthplace = (TextView) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_tvbirthProvince);
        // The single-column picker writes its choice into tvBirthplace; packbaseInfoData sends the
        // text 未选择 as an empty place.
        tvBirthplace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showOnePickerView(FormSingapore.this, tvBirthplace);
            }
        });

        // The sex value is saved as the spinner position, not the text: 0 for the 未选择 placeholder,
        // then 1 and 2. setBaseinfoView restores it with setSelection on the stored int, so the
        // order of this list must stay the same.
        spSex = (Spinner) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_sex_spinner);
        List<String> sex = new ArrayList<String>();
        sex.add("未选择");
        sex.add("男");
        sex.add("女");
        spSex.setAdapter(SpinnerUtils.getSpinnerAdapter(this, sex));

        btSaveBaseinfo = (Button) fillinBaseInfo.findViewById(R.id.singapore_baseinfo_btsave);
        btSaveBaseinfo.setOnClickListener(this);
    }

    /**
     * Wires the passport body: number and country fields, the document-type spinner, two date
     * pickers and a place picker.
     */
    public void initFillinPassportInfo() {
        fillinPassport = findViewById(R.id.sub_singapore_passport);
        etPassportnum = (EditText) fillinPassport.findViewById(R.id.singapore_passport_etnum);
        etPassportnum.setOnFocusChangeListener(this);
        etPassportcountry = (EditText) fillinPassport.findViewById(R.id.singapore_passport_etcountry);
        etPassportcountry.setOnFocusChangeListener(this);

        // Document type is saved as the item text, and setPassportinfoView maps it back with
        // indexOf on an identical list, so the two lists must keep the same entries in the same
        // order.
        spCardtype = (Spinner) fillinPassport.findViewById(R.id.singapore_passportspinner_cardtype);
        List<String> cartType = new ArrayList<String>();
        cartType.add("未选择");
        cartType.add("护照");
        cartType.add("身份证书");
        cartType.add("临时身份证明");
        spCardtype.setAdapter(SpinnerUtils.getSpinnerAdapter(this, cartType));
        // Preselects the first real option, the passport entry, instead of the placeholder.
        spCardtype.setSelection(1);

        tvPassportIssue = (TextView) fillinPassport.findViewById(R.id.singapore_passport_tvfirsttime);
        tvPassportIssue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, tvPassportIssue);
            }
        });
        tvPassportValidity = (TextView) fillinPassport.findViewById(R.id.singapore_passport_tvvalidity);
        tvPassportValidity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, tvPassportValidity);
            }
        });
        tvPassportPlace = (TextView) fillinPassport.findViewById(R.id.singapore_passport_tvplace);
        tvPassportPlace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showOnePickerView(FormSingapore.this, tvPassportPlace);
            }
        });

        btSavePassportInfo = (Button) fillinPassport.findViewById(R.id.singapore_passport_btsave);
        btSavePassportInfo.setOnClickListener(this);
    }

    /**
     * Wires the family body; two spinners drive which sub-blocks are visible, and
     * packfamilyInfoData applies the same position tests when choosing what to send.
     */
    public void initFillinFamilyInfo() {
        fillinFamily = findViewById(R.id.sub_singapore_family);
        etPartnerNationality = (EditText) fillinFamily.findViewById(R.id.singapore_family_etpartnernationalityinfo);
        etPartnerNationality.setOnFocusChangeListener(this);
        etCountry = (EditText) fillinFamily.findViewById(R.id.singapore_family_etcountry);
        etCountry.setOnFocusChangeListener(this);
        etAddressDetail = (EditText) fillinFamily.findViewById(R.id.singapore_family_etaddressdetail);
        etAddressDetail.setOnFocusChangeListener(this);

        // Marital status is saved and restored as its position 0 to 5.
        spMarrystate = (Spinner) fillinFamily.findViewById(R.id.singapore_family_marrystate_spinner);
        List<String> marriage = new ArrayList<String>();
        marriage.add("未选择");
        marriage.add("单身");
        marriage.add("已婚");
        marriage.add("分居");
        marriage.add("离婚");
        marriage.add("丧偶");
        spMarrystate.setAdapter(SpinnerUtils.getSpinnerAdapter(this, marriage));

        spPartnerNationality = (Spinner) fillinFamily.findViewById(R.id.singapore_family_partnernationality);
        List<String> spouseNationality = new ArrayList<String>();
        spouseNationality.add("未选择");
        spouseNationality.add("新加坡公民");
        spouseNationality.add("新加坡永久居民");
        spouseNationality.add("其他(请注明)");
        spPartnerNationality.setAdapter(SpinnerUtils.getSpinnerAdapter(this, spouseNationality));
        // Preselects position 3, the other-nationality option, whose detail field is only shown
        // and sent at that position.
        spPartnerNationality.setSelection(3);
        llMarried = (LinearLayout) fillinFamily.findViewById(R.id.singapore_ll_partnerInfo);
        llChinese = (LinearLayout) fillinFamily.findViewById(R.id.singapore_family_llpartnernationalityinfo);

        spMarrystate.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 2 and 3 are the married and separated entries; only they show the
                // spouse block, and packfamilyInfoData sends a spouse nationality only for these
                // same two positions.
                if (position == 2 || position == 3) {
                    llMarried.setVisibility(View.VISIBLE);
                } else {
                    llMarried.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spPartnerNationality.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 3 shows the free-text nationality block; packfamilyInfoData reads
                // that text only at position 3.
                if (position == 3) {
                    llChinese.setVisibility(View.VISIBLE);
                } else {
                    llChinese.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvAddress = (TextView) fillinFamily.findViewById(R.id.singapore_family_tv_address);
        // The three-level picker fills tvAddress; setFamilyinfoView writes the same view as three
        // parts joined by single spaces, and packfamilyInfoData splits it back on spaces.
        tvAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showPickerView(FormSingapore.this, tvAddress);
            }
        });
        btSaveFamilyInfo = (Button) fillinFamily.findViewById(R.id.singapore_family_btsave);
        btSaveFamilyInfo.setOnClickListener(this);
    }

    /**
     * Wires the job body: religion text plus education and job-type spinners, both saved as item
     * text with the placeholder sent as empty.
     */
    public void initFillinJobInfo() {
        fillinJob = findViewById(R.id.sub_singapore_job);
        etReligion = (EditText) fillinJob.findViewById(R.id.singapore_job_Religion);
        etReligion.setOnFocusChangeListener(this);

        // setjobinfoView restores the selection with indexOf on a copy of this list, so both
        // copies must match entry for entry.
        spMaxEducation = (Spinner) fillinJob.findViewById(R.id.singapore_job_maxeducation_spinner);
        List<String> education = new ArrayList<String>();
        education.add("未选择");
        education.add("小学");
        education.add("初中");
        education.add("高中");
        education.add("大学");
        education.add("研究生");
        spMaxEducation.setAdapter(SpinnerUtils.getSpinnerAdapter(this, education));

        // Same text round trip as education, through a second copy of this list in setjobinfoView.
        spJobType = (Spinner) fillinJob.findViewById(R.id.singapore_job_type_spinner);
        List<String> jobTYpe = new ArrayList<String>();
        jobTYpe.add("未选择");
        jobTYpe.add("职员");
        jobTYpe.add("退休");
        jobTYpe.add("学生");
        jobTYpe.add("学龄前儿童");
        jobTYpe.add("无业");
        jobTYpe.add("自由职业者");
        spJobType.setAdapter(SpinnerUtils.getSpinnerAdapter(this, jobTYpe));

        btSaveJobInfo = (Button) fillinJob.findViewById(R.id.singapore_job_btsave);
        btSaveJobInfo.setOnClickListener(this);
    }

    /**
     * Wires the travel body: purpose, entry date, stay length with its conditional reason, and the
     * Singapore address block.
     */
    public void initFillinTravelInfo() {
        fillinTravel = findViewById(R.id.sub_singapore_travelInfo);
        spPropuses = (Spinner) fillinTravel.findViewById(R.id.singapore_travelpurpose_spinner);
        List<String> propuses = new ArrayList<String>();
        propuses.add("未选择");
        propuses.add("旅游");
        propuses.add("探亲");
        propuses.add("公务");
        propuses.add("移民");
        spPropuses.setAdapter(SpinnerUtils.getSpinnerAdapter(this, propuses));
        // Preselects the first real purpose rather than the placeholder.
        spPropuses.setSelection(1);

        spStaytime = (Spinner) fillinTravel.findViewById(R.id.singapore_travel_staytime);
        llReasonExceed30 = (LinearLayout) fillinTravel.findViewById(R.id.singapore_travel_ll_exceed30);
        List<String> staytime = new ArrayList<String>();
        staytime.add("未选择");
        staytime.add("超过30天");
        staytime.add("最多30天");
        spStaytime.setAdapter(SpinnerUtils.getSpinnerAdapter(this, staytime));
        // Position 1 is the over-30-days entry; only then is the reason block shown, and
        // packtravelInfoData sends the reason only at that position.
        spStaytime.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    llReasonExceed30.setVisibility(View.VISIBLE);
                } else {
                    llReasonExceed30.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stay place is saved and restored as its position; setSelection(4) preselects the hotel
        // entry.
        spSingaporeAddress = (Spinner) fillinTravel.findViewById(R.id.singapore_traveladdress_spinner);
        List<String> address = new ArrayList<String>();
        address.add("未选择");
        address.add("直系亲属处");
        address.add("亲戚处");
        address.add("朋友处");
        address.add("酒店");
        address.add("其他(请注明)");
        spSingaporeAddress.setAdapter(SpinnerUtils.getSpinnerAdapter(this, address));
        spSingaporeAddress.setSelection(4);

        etWishValidity = (EditText) fillinTravel.findViewById(R.id.singapore_travel_wishvalidity);
        etWishValidity.setOnFocusChangeListener(this);
        etReasonExceed30 = (EditText) fillinTravel.findViewById(R.id.singapore_travel_exceed30reason);
        etReasonExceed30.setOnFocusChangeListener(this);
        etBuildName = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_buildingname);
        etBuildName.setOnFocusChangeListener(this);
        etBuildNo = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_buildingno);
        etBuildNo.setOnFocusChangeListener(this);
        etFloorNo = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_floor);
        etFloorNo.setOnFocusChangeListener(this);
        etDoorNo = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_door);
        etDoorNo.setOnFocusChangeListener(this);
        etZipcode = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_zipcode);
        etZipcode.setOnFocusChangeListener(this);
        etStreetName = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_Street);
        etStreetName.setOnFocusChangeListener(this);
        etSingaporePhone = (EditText) fillinTravel.findViewById(R.id.singapore_traveladdress_phone);
        etSingaporePhone.setOnFocusChangeListener(this);
        tvEnterTime = (TextView) fillinTravel.findViewById(R.id.singapore_travel_entrytime);
        // Entry date comes from the date picker; the text 0000-00-00 is sent as empty.
        tvEnterTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, tvEnterTime);
            }
        });

        btSaveTravelInfo = (Button) fillinTravel.findViewById(R.id.singapore_travel_btsave);
        btSaveTravelInfo.setOnClickListener(this);
    }

    /**
     * Wires the other-info body: one yes/no group with a dynamic list of earlier stays, and four
     * yes/no background questions each with a detail box.
     */
    public void initFillinOtherInfo() {
        fillinOther = findViewById(R.id.sub_singapore_otherInfo);
        rgHaveOtherentries = (RadioGroup) fillinOther.findViewById(R.id.singapore_rg_otherEntry);
        rbhaveotherentry = (RadioButton) fillinOther.findViewById(R.id.singapore_otherEntry_rbyes);
        rbNohaveotherentry = (RadioButton) fillinOther.findViewById(R.id.singapore_otherEntry_rbno);
        llhaveotherentries = (LinearLayout) fillinOther.findViewById(R.id.singapore_ll_haveotherEntry);
        llotherentriesinfo = (LinearLayout) fillinOther.findViewById(R.id.singapore_ll_otherentryInfo);
        // The add link creates one more blank stay row through onClick and newEntryRecordView.
        tvAddEntry = (TextView) fillinOther.findViewById(R.id.singapore_tv_add1);
        tvAddEntry.setOnClickListener(this);
        // Only the visibility of the stay list changes here; rows already added stay in countries
        // until packotherInfoData clears them on a save with no checked.
        rgHaveOtherentries.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.singapore_otherEntry_rbno:
                        llhaveotherentries.setVisibility(View.GONE);
                        break;
                    case R.id.singapore_otherEntry_rbyes:
                        llhaveotherentries.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The four background groups share one pattern: yes shows the detail box, no hides it, and
        // packotherInfoData sends the detail text only while yes is checked.
        rgHaveBg1 = (RadioGroup) fillinOther.findViewById(R.id.singapore_rg_otherbg1);
        rbhavebg1 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg1_rbyes);
        rbNohavebg1 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg1_rbno);
        llhavebg1 = (LinearLayout) fillinOther.findViewById(R.id.singapore_llbg1info);
        etbg1info = (EditText) fillinOther.findViewById(R.id.singapore_etbg1info);
        etbg1info.setOnFocusChangeListener(this);
        rgHaveBg1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.singapore_otherbg1_rbno:
                        llhavebg1.setVisibility(View.GONE);
                        break;
                    case R.id.singapore_otherbg1_rbyes:
                        llhavebg1.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Second background question, same show/hide rule as the first.
        rgHaveBg2 = (RadioGroup) fillinOther.findViewById(R.id.singapore_rg_otherbg2);
        rbhavebg2 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg2_rbyes);
        rbNohavebg2 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg2_rbno);
        llhavebg2 = (LinearLayout) fillinOther.findViewById(R.id.singapore_llbg2info);
        etbg2info = (EditText) fillinOther.findViewById(R.id.singapore_etbg2info);
        etbg2info.setOnFocusChangeListener(this);
        rgHaveBg2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.singapore_otherbg2_rbno:
                        llhavebg2.setVisibility(View.GONE);
                        break;
                    case R.id.singapore_otherbg2_rbyes:
                        llhavebg2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Third background question, same rule.
        rgHaveBg3 = (RadioGroup) fillinOther.findViewById(R.id.singapore_rg_otherbg3);
        rbhavebg3 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg3_rbyes);
        rbNohavebg3 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg3_rbno);
        llhavebg3 = (LinearLayout) fillinOther.findViewById(R.id.singapore_llbg3info);
        etbg3info = (EditText) fillinOther.findViewById(R.id.singapore_etbg3info);
        etbg3info.setOnFocusChangeListener(this);
        rgHaveBg3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.singapore_otherbg3_rbno:
                        llhavebg3.setVisibility(View.GONE);
                        break;
                    case R.id.singapore_otherbg3_rbyes:
                        llhavebg3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Fourth background question, same rule.
        rgHaveBg4 = (RadioGroup) fillinOther.findViewById(R.id.singapore_rg_otherbg4);
        rbhavebg4 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg4_rbyes);
        rbNohavebg4 = (RadioButton) fillinOther.findViewById(R.id.singapore_otherbg4_rbno);
        llhavebg4 = (LinearLayout) fillinOther.findViewById(R.id.singapore_llbg4info);
        etbg4info = (EditText) fillinOther.findViewById(R.id.singapore_etbg4info);
        etbg4info.setOnFocusChangeListener(this);
        rgHaveBg4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.singapore_otherbg4_rbno:
                        llhavebg4.setVisibility(View.GONE);
                        break;
                    case R.id.singapore_otherbg4_rbyes:
                        llhavebg4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        btSaveOtherInfo = (Button) fillinOther.findViewById(R.id.singapore_other_btsave);
        btSaveOtherInfo.setOnClickListener(this);
    }

    /**
     * Header clicks toggle through flag1 to flag6, where true means the section is closed. A
     * closed header opens only its own section, closing the others, and queries its saved data; an
     * open header collapses every section. Example: tap the base header (flag1 true), it opens and
     * flag1 becomes false; tap it again and all sections close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fillin_baseinfo:
                if (flag1) {
                    changeVisible(true, false, false, false, false, false);
                    // Each opening re-queries the server, so fields show the stored values rather
                    // than unsaved edits made before the section was closed.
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
            case R.id.ll_fillin_family:
                if (flag3) {
                    changeVisible(false, false, true, false, false, false);
                    QueryFillinData(3);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_job:
                if (flag4) {
                    changeVisible(false, false, false, true, false, false);
                    // The job section uses query code 5, travel uses 6 and other uses 4. These
                    // codes must agree with QueryFillinData's URL choice and the handler's arg1
                    // dispatch, or a section's reply would be written into another section's
                    // views.
                    QueryFillinData(5);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_travelInfo:
                if (flag5) {
                    changeVisible(false, false, false, false, true, false);
                    QueryFillinData(6);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            case R.id.ll_fillin_otherInfo:
                if (flag6) {
                    changeVisible(false, false, false, false, false, true);
                    QueryFillinData(4);
                } else {
                    changeVisible(false, false, false, false, false, false);
                }
                break;
            // The signature screen only gets the applicant id; its completion shows up through key
            // P113 when onResume re-queries the status.
            case R.id.singapore_bt_signature://电子签名
                Intent intent = new Intent();
                intent.putExtra("aId", applicant.getApplicantId());
                intent.setClass(this, SignatureAty.class);
                startActivity(intent);
                break;
            // Adds one blank stay row; the returned object is not needed here because it is
            // already stored in countries.
            case R.id.singapore_tv_add1:
                newEntryRecordView();
                break;
            // Each save button packs its own section only; other sections' unsaved edits are not
            // sent.
            case R.id.singapore_baseinfo_btsave:
                packbaseInfoData();
                break;
            case R.id.singapore_passport_btsave:
                packpassportInfoData();
                break;
            case R.id.singapore_family_btsave:
                packfamilyInfoData();
                break;
            case R.id.singapore_job_btsave:
                packjobInfoData();
                break;
            case R.id.singapore_travel_btsave:
                packtravelInfoData();
                break;
            case R.id.singapore_other_btsave:
                packotherInfoData();
                break;
            default:
                break;
        }
    }

    //已完成资料提交状态
    public void initViewNet() {
        // Asks the server which items of this applicant and goods are required and whether each is
        // complete. The progress view stays up until the handler receives either outcome.
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("aId", applicant.getApplicantId() + "");
        params.put("goodsId", applicant.getGoodsId() + "");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/isTrueWriteAndPictureData", new myDataCallbackListener() {

            @Override
            public void requestSuccess(String result) {
                // A missing parse result or a result code other than 1 is reported the same way as
                // a network failure, with message 2.
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                if (enity == null || enity.getResultCode() != 1) {
                    handler.sendEmptyMessage(2);
                } else {
                    // The data string is decoded as a map from item key to an int; a value of 1
                    // means done in setViewVisiable, any other value means not done.
                    Map<String, Integer> map = new Gson().fromJson(enity.getData(), new TypeToken<Map<String, Integer>>() {
                    }.getType());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = map;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, params);
    }

    /**
     * Fills the base-info fields from a server record. Each Chinese name is set before its English
     * partner because setting the Chinese text fires the TextWatcher and regenerates the English
     * field; setting the English field afterwards keeps the stored English value.
     */
    public void setBaseinfoView(ApplicantSingaporeEnity enity) {
        etSurnameZ.setText(enity.getSurname());
        etSurnameE.setText(enity.getSurnameEnglish());
        etFirstnameZ.setText(enity.getName());
        etFirstnameE.setText(enity.getNameEnglish());
        etOthernameZ.setText(enity.getAlias());
        etOthernameE.setText(enity.getAliasEnglish());
        // Picker-backed TextViews are only overwritten when the server has a value, so an empty
        // value leaves the text the view already shows.
        if (!TextUtils.isEmpty(enity.getBirthdate())) {
            tvBirthday.setText(enity.getBirthdate());
        }
        // The stored int is used directly as the spinner position, the same number
        // packbaseInfoData sends.
        spSex.setSelection(enity.getSex());
        etBirthcountry.setText(enity.getCountryOfBirth());
        if (!TextUtils.isEmpty(enity.getStateOfBirth())) {
            tvBirthplace.setText(enity.getStateOfBirth());
        }
        etNationality.setText(enity.getNationality());
        etPhonenum.setText(enity.getTelephoneNumber());
        etRace.setText(enity.getRace());
    }

    /**
     * Fills the passport fields. The document-type list is rebuilt here so the stored text can be
     * turned back into a position.
     */
    public void setPassportinfoView(ApplicantSingaporeEnity enity) {
        List<String> cartType = new ArrayList<String>();
        cartType.add("未选择");
        cartType.add("护照");
        cartType.add("身份证书");
        cartType.add("临时身份证明");
        if (!TextUtils.isEmpty(enity.getHeldTravelDocumentType())) {
            // indexOf finds the stored text in a list identical to the spinner's, so for example
            // the passport entry maps back to position 1.
            spCardtype.setSelection(cartType.indexOf(enity.getHeldTravelDocumentType()));
        }
        etPassportnum.setText(enity.getPassportNumber());
        if (!TextUtils.isEmpty(enity.getDateOfIssue())) {
            tvPassportIssue.setText(enity.getDateOfIssue());
        }
        if (!TextUtils.isEmpty(enity.getPassportValidity())) {
            tvPassportValidity.setText(enity.getPassportValidity());
        }
        etPassportcountry.setText(enity.getCountryOfPassport());
        if (!TextUtils.isEmpty(enity.getPlaceOfIssue())) {
            tvPassportPlace.setText(enity.getPlaceOfIssue());
        }
    }

    /**
     * Fills the family fields; both spinners take the stored ints directly as positions.
     */
    public void setFamilyinfoView(ApplicantSingaporeEnity enity) {
        spMarrystate.setSelection(enity.getMaritalStatus());
        spPartnerNationality.setSelection(enity.getSpouseNationaity());
        etPartnerNationality.setText(enity.getSpouseNationaityDetails());
        etCountry.setText(enity.getCountryOfOrigin());
        if (!TextUtils.isEmpty(enity.getProvinceOfOrigin())) {
            // Joins the three address parts with single spaces, exactly the format
            // packfamilyInfoData splits into province, prefecture and district.
            tvAddress.setText(enity.getProvinceOfOrigin() + " " + enity.getPrefectureOfOrigin() + " " + enity.getDistrictOfOrigin());
        }
        etAddressDetail.setText(enity.getAddress());
    }

    /**
     * Fills the job fields by turning the stored texts back into spinner positions through copies
     * of the two lists built in initFillinJobInfo.
     */
    public void setjobinfoView(ApplicantSingaporeEnity enity) {
        List<String> education = new ArrayList<String>();
        education.add("未选择");
        education.add("小学");
        education.add("初中");
        education.add("高中");
        education.add("大学");
        education.add("研究生");
        List<String> jobTYpe = new ArrayList<String>();
        jobTYpe.add("未选择");
        jobTYpe.add("职员");
        jobTYpe.add("退休");
        jobTYpe.add("学生");
        jobTYpe.add("学龄前儿童");
        jobTYpe.add("无业");
        jobTYpe.add("自由职业者");
        
        // indexOf gives -1 for a text not in the list, for example an empty stored value, and the
        // checks below then leave the current selection untouched.
        int eduIndex=education.indexOf(enity.getEducation());
        int jobIndex=jobTYpe.indexOf(enity.getWorkPosition());
        if(eduIndex!=-1){
            spMaxEducation.setSelection(eduIndex);
        }
        if(jobIndex!=-1){
            spJobType.setSelection(jobIndex);
        }
        etReligion.setText(enity.getReligion());
    }

    /**
     * Fills the travel fields. Purpose is matched by text; stay length and stay place are stored
     * as positions and set directly.
     */
    public void setTravelinfoView(ApplicantSingaporeEnity enity) {
        List<String> propuses = new ArrayList<String>();
        propuses.add("未选择");
        propuses.add("旅游");
        propuses.add("探亲");
        propuses.add("公务");
        propuses.add("移民");
        // A purpose text not found in the list gives -1 and leaves the preselected purpose in
        // place.
        int index=propuses.indexOf(enity.getVisitPurpose());
        if(index!=-1){
            spPropuses.setSelection(index);
        }
        if (!TextUtils.isEmpty(enity.getVisitEntryTime())) {
            tvEnterTime.setText(enity.getVisitEntryTime());
        }
        etWishValidity.setText(enity.getVisitExpectPeriod());
        // Setting position 1 here makes the stay listener show the reason block, so a stored
        // reason becomes visible.
        spStaytime.setSelection(enity.getIntendThirtyDays());
        etReasonExceed30.setText(enity.getMoreThirtyDaysReason());
        spSingaporeAddress.setSelection(enity.getStayingInSingapore());
        etBuildName.setText(enity.getStayingBuildingName());
        etBuildNo.setText(enity.getStayingHouseno());
        etFloorNo.setText(enity.getStayingFloorno());
        etDoorNo.setText(enity.getStayingUnitno());
        etZipcode.setText(enity.getStayingPostalCode());
        etStreetName.setText(enity.getStayingStreetName());
        etSingaporePhone.setText(enity.getStayingTelno());
    }
    
    /**
     * Fills the other-info section. For each yes/no question a stored 1 checks yes and 2 checks
     * no; any other value leaves the group as it was.
     */
    public void setOtherinfoView(ApplicantSingaporeEnity enity) {
        if(enity.getIsLiveOtherCountry()==1){
            rgHaveOtherentries.check(R.id.singapore_otherEntry_rbyes);
        }
        if(enity.getIsLiveOtherCountry()==2){
            rgHaveOtherentries.check(R.id.singapore_otherEntry_rbno);
        }
        List<ApplicantSingaporeEnity.OtherCountry> liveOther=enity.getLiveOther();
        // newEntryRecordView appends to both countries and the container, so both are emptied
        // first; without this, reopening the section would add the stored rows a second time.
        countries.clear();
        llotherentriesinfo.removeAllViews();
        if(liveOther!=null){
            for(int i=0;i<liveOther.size();i++){
                // Each stored stay gets a fresh row; dates are written only when present, so an
                // empty date leaves the row's default text.
                SkoreaEntryOtherCountry country=newEntryRecordView();
                country.getEtCountryName().setText(liveOther.get(i).getLiveOtherCountry());
                country.getEtPropuse().setText(liveOther.get(i).getLiveOtherCountryAddress());
                if(!TextUtils.isEmpty(liveOther.get(i).getLiveOtherCountryBeginTime())){
                    country.getEtStartTime().setText(liveOther.get(i).getLiveOtherCountryBeginTime());
                }
                if(!TextUtils.isEmpty(liveOther.get(i).getLiveOtherCountryEndTime())){
                    country.getEtLeaveTime().setText(liveOther.get(i).getLiveOtherCountryEndTime());
                }
            }
        }
        // Checking a group fires its listener, which also shows or hides the matching detail box.
        if(enity.getIsOtherCountryRepatriation()==1){
            rgHaveBg1.check(R.id.singapore_otherbg1_rbyes);
        }
        if(enity.getIsOtherCountryRepatriation()==2){
            rgHaveBg1.check(R.id.singapore_otherbg1_rbno);
        }
        etbg1info.setText(enity.getIsOtherCountryRepatriationInfo());
        
        if(enity.getIsOtherCountryCrime()==1){
            rgHaveBg2.check(R.id.singapore_otherbg2_rbyes);
        }
        if(enity.getIsOtherCountryCrime()==2){
            rgHaveBg2.check(R.id.singapore_otherbg2_rbno);
        }
        etbg2info.setText(enity.getIsOtherCountryCrimeInfo());
        
        if(enity.getIsProhibitGoSingapore()==1){
            rgHaveBg3.check(R.id.singapore_otherbg3_rbyes);
        }
        if(enity.getIsProhibitGoSingapore()==2){
            rgHaveBg3.check(R.id.singapore_otherbg3_rbno);
        }
        etbg3info.setText(enity.getIsProhibitGoSingaporeInfo());
        
        if(enity.getIsOtherNameGoSingapore()==1){
            rgHaveBg4.check(R.id.singapore_otherbg4_rbyes);
        }
        if(enity.getIsOtherNameGoSingapore()==2){
            rgHaveBg4.check(R.id.singapore_otherbg4_rbno);
        }
        etbg4info.setText(enity.getIsOtherNameGoSingaporeInfo());
    }
    
    /**
     * Walks only the keys present in the reply, so rows and labels for absent keys keep their
     * current state. P100 to P112 reveal an upload row and set its label; P113 restyles the
     * signature button; P200 to P205 set the six section labels. Example: P101 mapped to 1 shows
     * the passport row with the completed label in blue, while 0 shows it with the not-completed
     * label in orange-red.
     */
    public void setViewVisiable(Map<String, Integer> map) {
        Set<String> keys = map.keySet();
        for (String key : keys) {
            switch (key) {
                case "P100":
                    upload_ll_photo.setVisibility(View.VISIBLE);
                    // map.get(key) == 1 unboxes the Integer and compares its value, so a value of
                    // 1 gives the completed label and blue, anything else the other label and
                    // orange-red.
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
                    // The relation and other rows use added/not-added wording instead of
                    // completed/not-completed.
                    upload_tv_relationcertify.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_relationcertify.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P112":
                    upload_ll_other.setVisibility(View.VISIBLE);
                    upload_tv_other.setText(map.get(key) == 1 ? "已添加" : "未添加");
                    upload_tv_other.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P113":
                    // The signature button has no row to reveal; only its text and color change.
                    btSign.setText(map.get(key) == 1 ? "电子签名(已完成)" : "电子签名");
                    btSign.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;

                case "P200":
                    // Section labels are only recoloured; the headers themselves are always
                    // visible.
                    tvBaseInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvBaseInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P201":
                    tvPassportInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvPassportInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P202":
                    tvFamilyInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvFamilyInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P203":
                    tvJobInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvJobInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P204":
                    tvTravelInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvTravelInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;
                case "P205":
                    tvOtherInfo.setText(map.get(key) == 1 ? "已完成" : "未完成");
                    tvOtherInfo.setTextColor(Color.parseColor(map.get(key) == 1 ? "#449cff" : "#fc430a"));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads one section's saved data. MyFlag picks the URL (1 base, 2 passport, 3 family, 4 other,
     * 5 job, 6 travel) and is passed back in arg1 so the handler can fill the same section.
     */
    public void QueryFillinData(final int MyFlag) {
        waitView.setVisibility(View.VISIBLE);
        String url = "";
        if (MyFlag == 1) {
            url = "https://www.visa-app.example/app/selectApplicantBasicInformation";
        } else if (MyFlag == 2) {
            url = "https://www.visa-app.example/app/selectApplicantPassportInfo";
        } else if (MyFlag == 3) {
            url = "https://www.visa-app.example/app/selectApplicantHomeInfo";
        } else if (MyFlag == 4) {
            url = "https://www.visa-app.example/app/selectOtherInfo";
        } else if (MyFlag == 5) {
            url = "https://www.visa-app.example/app/selectEducationAndWorkInfo";
        } else if (MyFlag == 6) {
            url = "https://www.visa-app.example/app/selectApplicantVisaInfo";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("aId", applicant.getApplicantId() + "");
        // Section queries send aId and cId, while the status request sends aId and goodsId.
        params.put("cId", applicant.getcId() + "");
        okHttpManager.getAsynBackString(url, new myDataCallbackListener() {

            @Override
            public void requestSuccess(String result) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(result);
                // An unparsable reply stops here with message 2, so a null result never reaches
                // getResultCode.
                if (enity == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                if (enity.getResultCode() == 1) {
                    // An empty data string is treated as a failure, so a section with no stored
                    // record shows the sync-failed toast and keeps its current field values.
                    if (!TextUtils.isEmpty(enity.getData())) {
                        // The whole section reply is decoded into one ApplicantSingaporeEnity;
                        // each set method reads only the getters for its own section.
                        ApplicantSingaporeEnity liteenity = new Gson().fromJson(enity.getData(), new TypeToken<ApplicantSingaporeEnity>() {
                        }.getType());
                        Message msg = new Message();
                        msg.obj = liteenity;
                        // arg1 carries the section code so the reply is written into the section
                        // that asked for it.
                        msg.arg1 = MyFlag;
                        msg.what = 3;
                        handler.sendMessage(msg);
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
     * Created as a field initializer while the activity is constructed, so it is bound to that
     * thread's looper; every network callback sends a message here, and all view updates therefore
     * run on that same thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Every message first hides the progress view and restores the loading tip, including
            // the saving tip set by saveFillinData.
            waitView.setVisibility(View.GONE);
            tvTips.setText("加载中..");
            switch (msg.what) {
                // Status reply from initViewNet: shows the required rows and updates every
                // completion label.
                case 1:
                    Map<String, Integer> data = (Map<String, Integer>) msg.obj;
                    setViewVisiable(data);
                    break;
                case 2:
                    Toast.makeText(FormSingapore.this, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Section reply from QueryFillinData; arg1 picks the set method, with 4 for other,
                // 5 for job and 6 for travel.
                case 3:
                    if (msg.arg1 == 1) {
                        setBaseinfoView((ApplicantSingaporeEnity) msg.obj);
                    } else if (msg.arg1 == 2) {
                        setPassportinfoView((ApplicantSingaporeEnity) msg.obj);
                    } else if (msg.arg1 == 3) {
                        setFamilyinfoView((ApplicantSingaporeEnity) msg.obj);
                    } else if (msg.arg1 == 4) {
                        setOtherinfoView((ApplicantSingaporeEnity) msg.obj);
                    } else if (msg.arg1 == 5) {
                        setjobinfoView((ApplicantSingaporeEnity) msg.obj);
                    } else if (msg.arg1 == 6) {
                        setTravelinfoView((ApplicantSingaporeEnity) msg.obj);
                    }
                    break;
                // A successful save collapses every section and re-queries the status so the saved
                // section's label can turn to completed.
                case 5:
                    Toast.makeText(FormSingapore.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    changeVisible(false, false, false, false, false, false);
                    initViewNet();
                    break;
                case 6:
                    Toast.makeText(FormSingapore.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One flag per section, in header order: true means the section is closed and the next header
     * click opens it. They start true because every section starts closed.
     */
    boolean flag1 = true;
    boolean flag2 = true;
    boolean flag3 = true;
    boolean flag4 = true;
    boolean flag5 = true;
    boolean flag6 = true;

    /**
     * Shows only the sections whose argument is true and stores the opposite in the matching flag,
     * so each header's next click does the reverse. The arrow icon switches to the unfolded
     * drawable for open sections and back for closed ones.
     */
    public void changeVisible(boolean flagbase, boolean flagpassport, boolean flagfamily, boolean flagjob, boolean flagtravel, boolean flagother) {
        flag1 = !flagbase;
        flag2 = !flagpassport;
        flag3 = !flagfamily;
        flag4 = !flagjob;
        flag5 = !flagtravel;
        flag6 = !flagother;
        fillinBaseInfo.setVisibility(flagbase ? View.VISIBLE : View.GONE);
        ivBaseInfo.setImageResource(flagbase ? R.drawable.more_unfold : R.drawable.more);
        fillinPassport.setVisibility(flagpassport ? View.VISIBLE : View.GONE);
        ivPassportInfo.setImageResource(flagpassport ? R.drawable.more_unfold : R.drawable.more);
        fillinFamily.setVisibility(flagfamily ? View.VISIBLE : View.GONE);
        ivFamilyInfo.setImageResource(flagfamily ? R.drawable.more_unfold : R.drawable.more);
        fillinJob.setVisibility(flagjob ? View.VISIBLE : View.GONE);
        ivJobInfo.setImageResource(flagjob ? R.drawable.more_unfold : R.drawable.more);
        fillinTravel.setVisibility(flagtravel ? View.VISIBLE : View.GONE);
        ivTravelInfo.setImageResource(flagtravel ? R.drawable.more_unfold : R.drawable.more);
        fillinOther.setVisibility(flagother ? View.VISIBLE : View.GONE);
        ivOtherInfo.setImageResource(flagother ? R.drawable.more_unfold : R.drawable.more);
    }

    /**
     * Collects the base-info fields into the request keys the save endpoint expects, then hands
     * the map to saveFillinData.
     */
    public void packbaseInfoData() {
        String surname = etSurnameZ.getText().toString();
        String surnameE = etSurnameE.getText().toString();
        String name = etFirstnameZ.getText().toString();
        String nameE = etFirstnameE.getText().toString();
        String alise = etOthernameZ.getText().toString();
        String aliseE = etOthernameE.getText().toString();
        // The text 0000-00-00 is sent as an empty birth date instead of that literal.
        String birth = "0000-00-00".equals(tvBirthday.getText().toString()) ? "" : tvBirthday.getText().toString();
        // Sex is sent as its spinner position, for example the second option as "2", matching
        // setBaseinfoView's setSelection.
        String sex = "" + spSex.getSelectedItemPosition();
        String birthCountry = etBirthcountry.getText().toString();
        // The text 未选择 in the birthplace picker is sent as an empty place.
        String birthPlace = "未选择".equals(tvBirthplace.getText().toString()) ? "" : tvBirthplace.getText().toString();
        String nationality = etNationality.getText().toString();
        String phone = etPhonenum.getText().toString();
        String race = etRace.getText().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("surname", surname);
        data.put("name", name);
        data.put("surnameEngLish", surnameE);
        data.put("nameEngLish", nameE);
        data.put("alias", alise);
        data.put("aliasEnglish", aliseE);
        data.put("birthdate", birth);
        data.put("sex", sex);
        data.put("countryOfBirth", birthCountry);
        data.put("stateOfBirth", birthPlace);
        data.put("race", race);
        // The request keys differ from the getters used when loading (citizenship versus
        // getNationality, phoneNumber versus getTelephoneNumber), so both sides must keep their
        // own names.
        data.put("citizenship", nationality);
        data.put("phoneNumber", phone);
        saveFillinData(data);
    }

    /**
     * Collects the passport fields; document type goes out as the selected item's text, and blank
     * dates and place are sent as empty strings.
     */
    public void packpassportInfoData() {
        String cardtype = spCardtype.getSelectedItem().toString();
        String passportnum = etPassportnum.getText().toString();
        String firstTime = tvPassportIssue.getText().toString();
        String validity = tvPassportValidity.getText().toString();
        String country = etPassportcountry.getText().toString();
        String place = tvPassportPlace.getText().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("heldTraveldocumentType", cardtype);
        data.put("passportNumber", passportnum);
        data.put("dateOfIssue", "0000-00-00".equals(firstTime) ? "" : firstTime);
        data.put("passportValidity", "0000-00-00".equals(validity) ? "" : validity);
        data.put("countryOfPassport", country);
        data.put("placeOfIssue", "未选择".equals(place) ? "" : place);
        saveFillinData(data);
    }

    /**
     * Collects the family fields, sending spouse data only when the marital status allows it.
     * Example: single (position 1) sends spouseNationaity "0" and empty details; married with the
     * other option (2 and 3) sends "3" plus the typed nationality text.
     */
    public void packfamilyInfoData() {
        int marry = spMarrystate.getSelectedItemPosition();
        int nationality = 0;
        // Same positions 2 and 3 that make the spouse block visible in the marital-status
        // listener.
        if (marry == 2 || marry == 3) {
            nationality = spPartnerNationality.getSelectedItemPosition();
        }
        String chinesedetail = "";
        // Only position 3, the other-nationality option, sends the free-text detail.
        if (nationality == 3) {
            chinesedetail = etPartnerNationality.getText().toString();
        }
        String countryOfOrigin = etCountry.getText().toString();
        String provinceOfOrigin = "";
        String prefectureOfOrigin = "";
        String districtOfOrigin = "";
        String address = tvAddress.getText().toString();
        // Any text other than the placeholder is split on single spaces into province, prefecture
        // and district in that order, the three-part format written by the picker and by
        // setFamilyinfoView.
        if (!"未选择".equals(address)) {
            provinceOfOrigin = address.split(" ")[0];
            prefectureOfOrigin = address.split(" ")[1];
            districtOfOrigin = address.split(" ")[2];
        }
        String Detailaddress = etAddressDetail.getText().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("maritalStatus", "" + marry);
        data.put("spouseNationaity", "" + nationality);
        data.put("spouseNationaityDetails", chinesedetail);
        data.put("countryOfOrigin", countryOfOrigin);
        data.put("provinceOfOrigin", provinceOfOrigin);
        data.put("prefectureOfOrigin", prefectureOfOrigin);
        data.put("districtOfOrigin", districtOfOrigin);
        data.put("address", Detailaddress);
        saveFillinData(data);
    }

    /**
     * Collects the job fields; both spinners are sent as item text, with the placeholder turned
     * into an empty string.
     */
    public void packjobInfoData() {
        String maxEdu = spMaxEducation.getSelectedItem().toString();
        maxEdu = "未选择".equals(maxEdu) ? "" : maxEdu;
        String jobType = spJobType.getSelectedItem().toString();
        jobType = "未选择".equals(jobType) ? "" : jobType;
        String Religion = etReligion.getText().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("education", maxEdu);
        data.put("workPosition", jobType);
        data.put("religion", Religion);
        saveFillinData(data);
    }

    /**
     * Collects the travel fields. Purpose is sent as text, while stay length and stay place are
     * sent as positions, matching how setTravelinfoView restores each.
     */
    public void packtravelInfoData() {
        String purpose = spPropuses.getSelectedItem().toString();
        purpose = "未选择".equals(purpose) ? "" : purpose;
        String enterTime = "0000-00-00".equals(tvEnterTime.getText().toString()) ? "" : tvEnterTime.getText().toString();
        String timeReach = etWishValidity.getText().toString();
        int longstay = spStaytime.getSelectedItemPosition();
        String longstayreason = "";
        // The reason is sent only for position 1, the over-30-days entry that shows the reason
        // block.
        if (longstay == 1) {
            longstayreason = etReasonExceed30.getText().toString();
        }
        int singaporeAddress = spSingaporeAddress.getSelectedItemPosition();
        String buildingName = etBuildName.getText().toString();
        String buildingNo = etBuildNo.getText().toString();
        String floor = etFloorNo.getText().toString();
        String unit = etDoorNo.getText().toString();
        String postalCode = etZipcode.getText().toString();
        String streetName = etStreetName.getText().toString();
        String tel = etSingaporePhone.getText().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("visitPurpose", purpose);
        data.put("visitEntryTime", enterTime);
        data.put("visitExpectPeriod", timeReach);
        data.put("intendThirtyDays", "" + longstay);
        data.put("moreThirtyDaysReason", longstayreason);
        data.put("stayingInSingapore", "" + singaporeAddress);
        data.put("stayingBuildingName", buildingName);
        data.put("stayingHouseno", buildingNo);
        data.put("stayingFloorno", floor);
        data.put("stayingUnitno", unit);
        data.put("stayingPostalCode", postalCode);
        data.put("stayingStreetName", streetName);
        data.put("stayingTelno", tel);
        saveFillinData(data);
    }
    
    /**
     * Collects the other-info section. Each yes/no question is sent as "1" for yes, "2" for no and
     * an empty string when neither button is checked.
     */
    public void packotherInfoData() {
        String isLiveOther="";
        if(rgHaveOtherentries.getCheckedRadioButtonId()==R.id.singapore_otherEntry_rbyes){
            isLiveOther="1";//是
        }
        if(rgHaveOtherentries.getCheckedRadioButtonId()==R.id.singapore_otherEntry_rbno){
            isLiveOther="2";//否
        }
        StringBuilder liveOtherCountry=new StringBuilder();
        StringBuilder liveOtherCountryAddress=new StringBuilder();
        StringBuilder liveOtherCountryBeginTime=new StringBuilder();
        StringBuilder liveOtherCountryEndTime=new StringBuilder();
        // With yes checked, each stay row adds its value plus a comma to four parallel strings.
        // Example: rows with countries A and B give "A,B," and, when B has no start date, begin
        // times "x,,".
        if("1".equals(isLiveOther)){
            for(SkoreaEntryOtherCountry country :countries){
                liveOtherCountry.append(country.getEtCountryName().getText().toString()+",");
                liveOtherCountryAddress.append(country.getEtPropuse().getText().toString()+",");
                // A start date still showing 0000-00-00 adds nothing before the comma, so
                // positions in the four strings stay aligned.
                liveOtherCountryBeginTime.append("0000-00-00".equals(country.getEtStartTime().getText().toString())?"":country.getEtStartTime().getText().toString());
                liveOtherCountryBeginTime.append(",");
                liveOtherCountryEndTime.append("0000-00-00".equals(country.getEtLeaveTime().getText().toString())?"":country.getEtLeaveTime().getText().toString());
                liveOtherCountryEndTime.append(",");
            }
        }else{
            // With no or nothing checked, all stay rows are dropped, so the four list strings are
            // sent empty and the rows are gone from the screen.
            countries.clear();
            llotherentriesinfo.removeAllViews();
        }
        String isOthercountryRepatriation="";
        if(rgHaveBg1.getCheckedRadioButtonId()==R.id.singapore_otherbg1_rbyes){
            isOthercountryRepatriation="1";//是
        }
        if(rgHaveBg1.getCheckedRadioButtonId()==R.id.singapore_otherbg1_rbno){
            isOthercountryRepatriation="2";//否
        }
        String isOthercountryRepatriationInfo="";
        // Detail text is only sent while yes is checked; with no checked the box may still hold
        // text, but an empty string goes out.
        if("1".equals(isOthercountryRepatriation)){
            isOthercountryRepatriationInfo=etbg1info.getText().toString();
        }
        String isOthercountryCrime="";
        if(rgHaveBg2.getCheckedRadioButtonId()==R.id.singapore_otherbg2_rbyes){
            isOthercountryCrime="1";//是
        }
        if(rgHaveBg2.getCheckedRadioButtonId()==R.id.singapore_otherbg2_rbno){
            isOthercountryCrime="2";//否
        }
        String isOthercountryCrimeInfo="";
        if("1".equals(isOthercountryCrime)){
            isOthercountryCrimeInfo=etbg2info.getText().toString();
        }
        
        String isProhibitGosingapore="";
        if(rgHaveBg3.getCheckedRadioButtonId()==R.id.singapore_otherbg3_rbyes){
            isProhibitGosingapore="1";//是
        }
        if(rgHaveBg3.getCheckedRadioButtonId()==R.id.singapore_otherbg3_rbno){
            isProhibitGosingapore="2";//否
        }
        String isProhibitGosingaporeInfo="";
        if("1".equals(isProhibitGosingapore)){
            isProhibitGosingaporeInfo=etbg3info.getText().toString();
        }
        
        String isOthernameGosingapore="";
        if(rgHaveBg4.getCheckedRadioButtonId()==R.id.singapore_otherbg4_rbyes){
            isOthernameGosingapore="1";//是
        }
        if(rgHaveBg4.getCheckedRadioButtonId()==R.id.singapore_otherbg4_rbno){
            isOthernameGosingapore="2";//否
        }
        String isOthernameGosingaporeInfo="";
        if("1".equals(isOthernameGosingapore)){
            isOthernameGosingaporeInfo=etbg4info.getText().toString();
        }
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("isLiveOtherCountry", isLiveOther);
        data.put("liveOtherCountry", liveOtherCountry.toString());
        data.put("liveOtherCountryAddress", liveOtherCountryAddress.toString());
        data.put("liveOtherCountryBegin", liveOtherCountryBeginTime.toString());
        data.put("liveOtherCountryEnd", liveOtherCountryEndTime.toString());
        data.put("isOthercountryRepatriation", isOthercountryRepatriation);
        data.put("isOthercountryRepatriationInfo", isOthercountryRepatriationInfo);
        data.put("isOthercountryCrime", isOthercountryCrime);
        data.put("isOthercountryCrimeInfo", isOthercountryCrimeInfo);
        data.put("isProhibitGosingapore", isProhibitGosingapore);
        data.put("isProhibitGosingaporeInfo", isProhibitGosingaporeInfo);
        data.put("isOthernameGosingapore", isOthernameGosingapore);
        data.put("isOthernameGosingaporeInfo", isOthernameGosingaporeInfo);
        saveFillinData(data);
    }

    /**
     * Shared save step for all six sections: adds the applicant id and cId to the caller's map,
     * which is modified in place, and posts it to one endpoint. The reply is reported as message 5
     * when parsed with result code 1, and as message 6 in every other case, including network
     * failure.
     */
    public void saveFillinData(Map<String, String> data) {
        // Set before showing the progress view; the handler restores the loading label once the
        // reply arrives.
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        data.put("aid", "" + applicant.getApplicantId());
        data.put("cId", "" + applicant.getcId());
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantInfoByAid", data, new myDataCallbackListener() {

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
     * Stay rows currently in the other-info section, in the order they were added;
     * packotherInfoData builds its comma lists in this order, and the delete link removes its row
     * from this list.
     */
    List<SkoreaEntryOtherCountry> countries = new ArrayList<>();

    /**
     * Inflates one stay row into the other-info container, wires its pickers and delete link, and
     * records its widgets in a SkoreaEntryOtherCountry so they can be read back later. Used both
     * for blank rows from the add link and for rows rebuilt by setOtherinfoView.
     */
    public SkoreaEntryOtherCountry newEntryRecordView() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_singapore_entrycountryinfo, null);
        EditText etCountryName = (EditText) view.findViewById(R.id.singapore_entryCountries);
        // Row fields use the activity as focus listener, and their ids are listed in
        // onFocusChange, so leaving them hides the keyboard like the fixed fields.
        etCountryName.setOnFocusChangeListener(this);
        EditText etPropuse = (EditText) view.findViewById(R.id.singapore_entryAddress);
        etPropuse.setOnFocusChangeListener(this);
        final TextView etStarttime = (TextView) view.findViewById(R.id.singapore_entrystarttime);
        etStarttime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, etStarttime);
            }
        });
        final TextView etLeaveTime = (TextView) view.findViewById(R.id.singapore_entryleavetime);
        etLeaveTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PickerViewUtils.showTimePickerView(FormSingapore.this, etLeaveTime);
            }
        });
        TextView tvDelete = (TextView) view.findViewById(R.id.singapore_tvDeleteRecord);
        // The row is added to the screen before being recorded, so the screen and countries grow
        // together and stay in the same order.
        llotherentriesinfo.addView(view);

        final SkoreaEntryOtherCountry country = new SkoreaEntryOtherCountry();
        // The id is the creation time in milliseconds; nothing in this class reads it.
        country.setId(System.currentTimeMillis());
        country.setEtCountryName(etCountryName);
        country.setEtPropuse(etPropuse);
        country.setEtStartTime(etStarttime);
        country.setEtLeaveTime(etLeaveTime);
        country.setTvDelete(tvDelete);
        country.setView(view);
        countries.add(country);
        // Delete removes this row's view and this exact object from countries, so later saves no
        // longer include it.
        tvDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                llotherentriesinfo.removeView(view);
                countries.remove(country);
            }

        });

        return country;
    }

    /**
     * Set once in onCreate from the intent; supplies aId, cId, goodsId, people type and the action
     * bar title.
     */
    ApplicantEnity applicant;
    RadioGroup mainRg;
    RadioButton rbUpload;
    RadioButton rbFillin;
    LinearLayout llUpLoad;
    LinearLayout llFillin;
    View waitView;
    TextView tvTips;
    Button btSign;
    
    LinearLayout upload_ll_photo;
    LinearLayout upload_ll_passport;
    LinearLayout upload_ll_hukouben;
    LinearLayout upload_ll_idcard;
    LinearLayout upload_ll_mainpassport;
    LinearLayout upload_ll_marrycard;
    LinearLayout upload_ll_retirecard;
    LinearLayout upload_ll_studentcard;
    LinearLayout upload_ll_birthcard;
    LinearLayout upload_ll_assets;
    LinearLayout upload_ll_itinerary;
    LinearLayout upload_ll_relationcertify;
    LinearLayout upload_ll_other;

    TextView upload_tv_photo;
    TextView upload_tv_passport;
    TextView upload_tv_hukouben;
    TextView upload_tv_idcard;
    TextView upload_tv_mainpassport;
    TextView upload_tv_marrycard;
    TextView upload_tv_retirecard;
    TextView upload_tv_studentcard;
    TextView upload_tv_birthcard;
    TextView upload_tv_assets;
    TextView upload_tv_itinerary;
    TextView upload_tv_relationcertify;
    TextView upload_tv_other;

    LinearLayout llBaseInfo;
    TextView tvBaseInfo;
    ImageView ivBaseInfo;
    LinearLayout llPassportInfo;
    TextView tvPassportInfo;
    ImageView ivPassportInfo;
    LinearLayout llFamilyInfo;
    TextView tvFamilyInfo;
    ImageView ivFamilyInfo;
    LinearLayout llJobInfo;
    TextView tvJobInfo;
    ImageView ivJobInfo;
    LinearLayout llTravelInfo;
    TextView tvTravelInfo;
    ImageView ivTravelInfo;
    LinearLayout llOtherInfo;
    TextView tvOtherInfo;
    ImageView ivOtherInfo;

    View fillinBaseInfo;
    EditText etSurnameZ;
    EditText etSurnameE;
    EditText etFirstnameZ;
    EditText etFirstnameE;
    EditText etOthernameZ;
    EditText etOthernameE;
    EditText etBirthcountry;
    EditText etNationality;
    EditText etPhonenum;
    EditText etRace;
    TextView tvBirthday;
    TextView tvBirthplace;
    Spinner spSex;
    Button btSaveBaseinfo;

    View fillinPassport;
    EditText etPassportnum;
    EditText etPassportcountry;
    Spinner spCardtype;
    TextView tvPassportIssue;
    TextView tvPassportValidity;
    TextView tvPassportPlace;
    Button btSavePassportInfo;

    View fillinFamily;
    EditText etPartnerNationality;
    EditText etCountry;
    EditText etAddressDetail;
    Spinner spMarrystate;
    Spinner spPartnerNationality;
    LinearLayout llMarried;
    LinearLayout llChinese;
    TextView tvAddress;
    Button btSaveFamilyInfo;

    View fillinJob;
    EditText etReligion;
    Spinner spMaxEducation;
    Spinner spJobType;
    Button btSaveJobInfo;

    View fillinTravel;
    Spinner spPropuses;
    Spinner spStaytime;
    LinearLayout llReasonExceed30;
    Spinner spSingaporeAddress;
    EditText etWishValidity;
    EditText etReasonExceed30;
    EditText etBuildName;
    EditText etBuildNo;
    EditText etFloorNo;
    EditText etDoorNo;
    EditText etZipcode;
    EditText etStreetName;
    EditText etSingaporePhone;
    TextView tvEnterTime;
    Button btSaveTravelInfo;

    View fillinOther;
    RadioGroup rgHaveOtherentries;
    RadioButton rbhaveotherentry;
    RadioButton rbNohaveotherentry;
    LinearLayout llhaveotherentries;
    LinearLayout llotherentriesinfo;
    TextView tvAddEntry;
    RadioGroup rgHaveBg1;
    RadioButton rbhavebg1;
    RadioButton rbNohavebg1;
    LinearLayout llhavebg1;
    EditText etbg1info;
    RadioGroup rgHaveBg2;
    RadioButton rbhavebg2;
    RadioButton rbNohavebg2;
    LinearLayout llhavebg2;
    EditText etbg2info;
    RadioGroup rgHaveBg3;
    RadioButton rbhavebg3;
    RadioButton rbNohavebg3;
    LinearLayout llhavebg3;
    EditText etbg3info;
    RadioGroup rgHaveBg4;
    RadioButton rbhavebg4;
    RadioButton rbNohavebg4;
    LinearLayout llhavebg4;
    EditText etbg4info;
    Button btSaveOtherInfo;
    

    /**
     * When one of the listed text fields loses focus, the soft keyboard is hidden through the
     * decor view's window token. Gaining focus, or losing it on any other view, does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.singapore_baseinfo_etsurname:
                case R.id.singapore_baseinfo_etsurnameE:
                case R.id.singapore_baseinfo_etfirstname:
                case R.id.singapore_baseinfo_etfirstnameE:
                case R.id.singapore_baseinfo_etothername:
                case R.id.singapore_baseinfo_etothernameE:
                case R.id.singapore_baseinfo_etbirthcountry:
                case R.id.singapore_baseinfo_et_nationality:
                case R.id.singapore_baseinfo_et_phonenum:
                case R.id.singapore_baseinfo_et_race:
                case R.id.singapore_passport_etnum:
                case R.id.singapore_passport_etcountry:
                case R.id.singapore_family_etcountry:
                case R.id.singapore_family_etpartnernationalityinfo:
                case R.id.singapore_family_etaddressdetail:
                case R.id.singapore_job_Religion:
                case R.id.singapore_travel_wishvalidity:
                case R.id.singapore_travel_exceed30reason:
                case R.id.singapore_traveladdress_buildingname:
                case R.id.singapore_traveladdress_buildingno:
                case R.id.singapore_traveladdress_floor:
                case R.id.singapore_traveladdress_door:
                case R.id.singapore_traveladdress_zipcode:
                case R.id.singapore_traveladdress_Street:
                case R.id.singapore_traveladdress_phone:
                // These two ids belong to the inflated stay rows, so every added row's text fields
                // are covered too.
                case R.id.singapore_entryCountries:
                case R.id.singapore_entryAddress:
                case R.id.singapore_etbg1info:
                case R.id.singapore_etbg2info:
                case R.id.singapore_etbg3info:
                case R.id.singapore_etbg4info:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }
    }
}
