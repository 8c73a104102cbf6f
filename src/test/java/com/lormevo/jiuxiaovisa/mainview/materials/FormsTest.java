/*
 * Checks the five per-country visa forms end to end against the backend db(). Each form is reached
 * the way a user reaches it, from an order's applicant list through openIntent and open, which
 * also proves the right form class is chosen for the applicant. A test expands sections, edits
 * fields through the helpers that type, select, pick dates, places and payment options, and saves
 * each section, waiting for its toast. reopen then builds a fresh activity from the same intent,
 * so every value must come back from saved data. Several tests read the saved info object directly
 * to check what a hidden or unanswered field is sent as.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.FinishApplicantInfo;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;

import visabackend.Json;



import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The helpers are static and take either an activity or a row view, so the same steps work on
 * every form class.
 */
public class FormsTest extends AppTest {

    @Test
    public void indiaFormFromOrderEditsEverySectionAndReadsItBack() {
        // Order 100001's first applicant row opens FormIndia; its base section already reads done
        // and its other section not done.
        FormIndia a = open("100001", 0, FormIndia.class);
        assertEquals("已完成", text(a, R.id.tv_fillin_baseinfo));
        assertEquals("未完成", text(a, R.id.tv_fillin_other));
        // expand waits for the section's load, so seeded values are present before they are read.
        expand(a, R.id.ll_fillin_baseinfo);
        assertEquals("张", text(a, R.id.india_baseinfo_etsurname));
        assertEquals("1990-01-01", text(a, R.id.india_baseinfo_tvbirthday));
        assertEquals("已婚", item(a, R.id.india_baseinfo_marrystateSpinner));
        type(a, R.id.india_baseinfo_etsurname, "刘");
        // Months are given from 1; this date reads back as 1991-02-03.
        pickDate(a, R.id.india_baseinfo_tvbirthday, 1991, 2, 3);
        // A place is picked level by level and shown as the names joined by single spaces.
        pickPlace(a, R.id.india_baseinfo_tvbirthplace, "上海市", "上海市");
        // Spinner position 2 reads back after reopening as 女.
        select(a, R.id.india_baseinfo_sexspinner, 2);
        save(a, R.id.india_baseinfo_btsave);
        expand(a, R.id.ll_fillin_family);
        assertEquals("张大山", text(a, R.id.india_family_etFatherName));
        assertEquals("1960-03-01", text(a, R.id.india_family_tvFbirthday));
        pickPlace(a, R.id.india_family_tvMbirthplace, "广东省", "深圳市", "南山区");
        type(a, R.id.india_family_etSonName, "张小宝");
        pickDate(a, R.id.india_family_tvSbirthday, 2020, 5, 6);
        save(a, R.id.india_family_btsave);
        expand(a, R.id.ll_fillin_company);
        assertEquals("北京星河科技有限公司", text(a, R.id.india_company_etName));
        // The inviter block stays hidden until the yes radio is clicked.
        assertEquals(View.GONE, a.findViewById(R.id.india_ll_haveInviter).getVisibility());
        click(a, R.id.india_haveInviter_rbyes);
        type(a, R.id.india_company_etInviter, "李雷");
        pickDate(a, R.id.india_company_tvEntry, 2016, 8, 1);
        save(a, R.id.india_company_btsave);
        expand(a, R.id.ll_fillin_other);
        type(a, R.id.india_other_etPurpose, "旅游");
        pickDate(a, R.id.india_other_tvStarttime, 2019, 5, 1);
        pickDate(a, R.id.india_other_tvLeavetime, 2019, 5, 9);
        click(a, R.id.india_haveHistoryEntry_rbyes);
        type(a, R.id.india_other_etVisaNo, "V123");
        pickDate(a, R.id.india_other_tvHistoryStarttime, 2017, 1, 2);
        pickDate(a, R.id.india_other_tvHistoryLeavetime, 2017, 1, 9);
        click(a, R.id.india_haveSAARC_rbno);
        save(a, R.id.india_other_btsave);
        // Saving the last section turns its status label to done.
        assertEquals("已完成", text(a, R.id.tv_fillin_other));

        // A fresh activity from the same intent must show every edit, which proves they all
        // reached the backend. Untouched fields such as the marital state keep their seeded
        // values.
        FormIndia b = reopen(a);
        expand(b, R.id.ll_fillin_baseinfo);
        assertEquals("刘", text(b, R.id.india_baseinfo_etsurname));
        assertEquals("1991-02-03", text(b, R.id.india_baseinfo_tvbirthday));
        assertEquals("上海市 上海市", text(b, R.id.india_baseinfo_tvbirthplace));
        assertEquals("女", item(b, R.id.india_baseinfo_sexspinner));
        assertEquals("已婚", item(b, R.id.india_baseinfo_marrystateSpinner));
        expand(b, R.id.ll_fillin_family);
        assertEquals("广东省 深圳市 南山区", text(b, R.id.india_family_tvMbirthplace));
        assertEquals("张小宝", text(b, R.id.india_family_etSonName));
        assertEquals("2020-05-06", text(b, R.id.india_family_tvSbirthday));
        assertEquals("张大山", text(b, R.id.india_family_etFatherName));
        expand(b, R.id.ll_fillin_company);
        assertEquals(View.VISIBLE, b.findViewById(R.id.india_ll_haveInviter).getVisibility());
        assertEquals("李雷", text(b, R.id.india_company_etInviter));
        assertEquals("2016-08-01", text(b, R.id.india_company_tvEntry));
        expand(b, R.id.ll_fillin_other);
        assertEquals("旅游", text(b, R.id.india_other_etPurpose));
        assertEquals("2019-05-01", text(b, R.id.india_other_tvStarttime));
        assertEquals("2019-05-09", text(b, R.id.india_other_tvLeavetime));
        // The history-entry block is visible again because the saved answer was yes.
        assertEquals(View.VISIBLE, b.findViewById(R.id.india_ll_haveHistoryEntry).getVisibility());
        assertEquals("V123", text(b, R.id.india_other_etVisaNo));
        assertEquals("2017-01-09", text(b, R.id.india_other_tvHistoryLeavetime));
        assertTrue(checked(b, R.id.india_haveSAARC_rbno));
        // Checks that the upload row carries applicant 1 with type 2 and the given goods id, and
        // that the household-register label reads not done.
        uploadAndSignature(b, 1, 2, 4401, R.id.ll_upload_photo, GetHeadPicAty.class,
                R.id.tv_upload_hukouben, "未完成");
    }

    @Test
    public void philippinesFormFromOrderEditsEverySectionAndReadsItBack() {
        // Order 100002's second row, index 1, opens FormPhilippines.
        FormPhilippines a = open("100002", 1, FormPhilippines.class);
        assertEquals("未完成", text(a, R.id.tv_fillin_other));
        expand(a, R.id.ll_fillin_baseinfo);
        assertEquals("李", text(a, R.id.philippines_baseinfo_etsurname));
        assertEquals("上海市 上海市 浦东新区", text(a, R.id.philippines_baseinfo_tvaddress));
        type(a, R.id.philippines_baseinfo_etcareer, "工程师");
        pickPlace(a, R.id.philippines_baseinfo_tvcompanyaddress, "北京市", "北京市", "海淀区");
        save(a, R.id.philippines_baseinfo_btsave);
        expand(a, R.id.ll_fillin_family);
        assertEquals("李建国", text(a, R.id.philippines_family_etFname));
        assertEquals("未婚", item(a, R.id.philippines_family_marrystateSpinner));
        assertEquals(View.GONE, a.findViewById(R.id.philippines_llhavepartner).getVisibility());
        // Marital position 2 shows the partner block, and after reopening the spinner reads 已婚.
        select(a, R.id.philippines_family_marrystateSpinner, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.philippines_llhavepartner).getVisibility());
        type(a, R.id.philippines_family_etPname, "王五");
        type(a, R.id.philippines_family_etSage, "3");
        save(a, R.id.philippines_family_btsave);
        expand(a, R.id.ll_fillin_other);
        type(a, R.id.philippines_other_etsosmanName, "赵六");
        click(a, R.id.philippines_haveHistoryEntry_rbyes);
        pickDate(a, R.id.philippines_other_tvEntertime, 2018, 7, 1);
        pickDate(a, R.id.philippines_other_tvleavetime, 2018, 7, 8);
        save(a, R.id.philippines_other_btsave);
        assertEquals("已完成", text(a, R.id.tv_fillin_other));

        FormPhilippines b = reopen(a);
        expand(b, R.id.ll_fillin_baseinfo);
        assertEquals("工程师", text(b, R.id.philippines_baseinfo_etcareer));
        assertEquals("北京市 北京市 海淀区", text(b, R.id.philippines_baseinfo_tvcompanyaddress));
        // An untouched field in the same section keeps its seeded value through the save.
        assertEquals("上海大学", text(b, R.id.philippines_baseinfo_etcompany));
        expand(b, R.id.ll_fillin_family);
        assertEquals("已婚", item(b, R.id.philippines_family_marrystateSpinner));
        assertEquals(View.VISIBLE, b.findViewById(R.id.philippines_llhavepartner).getVisibility());
        assertEquals("王五", text(b, R.id.philippines_family_etPname));
        assertEquals("3", text(b, R.id.philippines_family_etSage));
        expand(b, R.id.ll_fillin_other);
        assertEquals("赵六", text(b, R.id.philippines_other_etsosmanName));
        assertTrue(checked(b, R.id.philippines_haveHistoryEntry_rbyes));
        assertEquals("2018-07-01", text(b, R.id.philippines_other_tvEntertime));
        assertEquals("2018-07-08", text(b, R.id.philippines_other_tvleavetime));
        uploadAndSignature(b, 2, 1, 3801, R.id.ll_upload_studentcard, GetStudentCardPicAty.class,
                R.id.tv_upload_photo, "已完成");
    }

    @Test
    public void southKoreaFormFromOrderEditsEverySectionAndRowsAndReadsItBack() {
        FormSKorea a = open("100003", 0, FormSKorea.class);
        expand(a, R.id.ll_fillin_baseinfo);
        assertEquals("WANG", text(a, R.id.skorea_baseinfo_et_surnameE));
        assertEquals("女", item(a, R.id.skorea_baseinfo_sex_spinner));
        // Typing the Chinese first name fills the English field, here with L.
        type(a, R.id.skorea_baseinfo_et_firstname, "丽");
        assertEquals("L", text(a, R.id.skorea_baseinfo_et_firstnameE));
        click(a, R.id.skorea_givename_rbyes);
        type(a, R.id.skorea_baseinfo_et_surname_give, "黄");
        // Position 0 reads back as 未选择, the not-chosen entry.
        select(a, R.id.skorea_baseinfo_sex_spinner, 0);
        save(a, R.id.skorea_baseinfo_btsave);
        expand(a, R.id.ll_fillin_passport);
        assertEquals("E11223344", text(a, R.id.skorea_et_passportnum));
        assertEquals("普通", item(a, R.id.skorea_sp_passportType));
        // Passport type position 4 shows the other-type text field and reads back as 其他.
        select(a, R.id.skorea_sp_passportType, 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.skorea_ll_otherPassportType).getVisibility());
        type(a, R.id.skorea_et_otherpassportTypeinfo, "旅行证");
        pickPlace(a, R.id.skorea_tv_passport_place, "广东省");
        save(a, R.id.skorea_passport_btsave);
        expand(a, R.id.ll_fillin_family);
        assertEquals("南京东路200号", text(a, R.id.skorea_et_nowaddress_details));
        assertEquals("已婚", item(a, R.id.skorea_family_marrystate_spinner));
        assertEquals("刘", text(a, R.id.skorea_family_et_partnersurnameE));
        type(a, R.id.skorea_et_sonNum, "2");
        save(a, R.id.skorea_family_btsave);
        expand(a, R.id.ll_fillin_contact);
        assertEquals("刘强", text(a, R.id.skorea_contact_et_sosmanName));
        click(a, R.id.skorea_haveInviter_rbyes);
        type(a, R.id.skorea_et_InviterName, "金敏");
        save(a, R.id.skorea_contact_btsave);
        expand(a, R.id.ll_fillin_companyInfo);
        assertEquals("退休", item(a, R.id.skorea_company_nowjob_spinner));
        assertEquals("高中", item(a, R.id.skorea_company_maxeducation_spinner));
        select(a, R.id.skorea_company_nowjob_spinner, 3);
        type(a, R.id.skorea_company_name, "首尔贸易");
        pickPlace(a, R.id.skorea_tvcompany_address, "北京市", "北京市", "朝阳区");
        type(a, R.id.skorea_company_addressdetails, "望京街1号");
        save(a, R.id.skorea_company_btsave);
        expand(a, R.id.ll_fillin_travelInfo);
        assertEquals("旅游/过境", item(a, R.id.skorea_travel_purpose_spinner));
        assertEquals("7", text(a, R.id.skorea_travel_staytime));
        // Each row list starts with one seeded row from the stored data.
        assertEquals("日本", text(row(a, R.id.skorea_ll_otherentryInfo, 0), R.id.skorea_entryCountries));
        assertEquals("刘强", text(row(a, R.id.skorea_ll_familyMemberInfo, 0), R.id.skorea_memberName));
        // Adds a second entry row and fills it. Deleting seeded row 0 next shifts the new row to
        // index 0, which is the only entry row left after reopening.
        click(a, R.id.skorea_tv_add1);
        View entry = row(a, R.id.skorea_ll_otherentryInfo, 1);
        type(entry, R.id.skorea_entryCountries, "泰国");
        pickDate(entry, R.id.skorea_entrystarttime, 2018, 1, 2);
        pickDate(entry, R.id.skorea_entryleavetime, 2018, 1, 6);
        click(row(a, R.id.skorea_ll_otherentryInfo, 0), R.id.skorea_tvDeleteRecord);
        // The member list keeps its seeded row and gains one, giving two children after reopening.
        click(a, R.id.skorea_tv_add2);
        View member = row(a, R.id.skorea_ll_familyMemberInfo, 1);
        type(member, R.id.skorea_memberName, "王小");
        pickDate(member, R.id.skorea_memberBirth, 2010, 3, 4);
        type(member, R.id.skorea_memberrole, "子女");
        save(a, R.id.skorea_travel_btsave);

        FormSKorea b = reopen(a);
        expand(b, R.id.ll_fillin_baseinfo);
        assertEquals("丽", text(b, R.id.skorea_baseinfo_et_firstname));
        assertEquals("L", text(b, R.id.skorea_baseinfo_et_firstnameE));
        assertEquals("WANG", text(b, R.id.skorea_baseinfo_et_surnameE));
        assertEquals("黄", text(b, R.id.skorea_baseinfo_et_surname_give));
        assertEquals("未选择", item(b, R.id.skorea_baseinfo_sex_spinner));
        assertEquals(View.VISIBLE, b.findViewById(R.id.skorea_ll_givename).getVisibility());
        expand(b, R.id.ll_fillin_passport);
        assertEquals("其他", item(b, R.id.skorea_sp_passportType));
        assertEquals("旅行证", text(b, R.id.skorea_et_otherpassportTypeinfo));
        assertEquals("广东省", text(b, R.id.skorea_tv_passport_place));
        expand(b, R.id.ll_fillin_family);
        assertEquals("2", text(b, R.id.skorea_et_sonNum));
        assertEquals("刘", text(b, R.id.skorea_family_et_partnersurnameE));
        expand(b, R.id.ll_fillin_contact);
        assertEquals("金敏", text(b, R.id.skorea_et_InviterName));
        expand(b, R.id.ll_fillin_companyInfo);
        assertEquals("公司职员", item(b, R.id.skorea_company_nowjob_spinner));
        assertEquals("首尔贸易", text(b, R.id.skorea_company_name));
        assertEquals("北京市 北京市 朝阳区", text(b, R.id.skorea_tvcompany_address));
        assertEquals("望京街1号", text(b, R.id.skorea_company_addressdetails));
        expand(b, R.id.ll_fillin_travelInfo);
        ViewGroup entries = b.findViewById(R.id.skorea_ll_otherentryInfo);
        assertEquals(1, entries.getChildCount());
        assertEquals("泰国", text(entries.getChildAt(0), R.id.skorea_entryCountries));
        assertEquals("2018-01-06", text(entries.getChildAt(0), R.id.skorea_entryleavetime));
        ViewGroup members = b.findViewById(R.id.skorea_ll_familyMemberInfo);
        assertEquals(2, members.getChildCount());
        assertEquals("刘强", text(members.getChildAt(0), R.id.skorea_memberName));
        assertEquals("2010-03-04", text(members.getChildAt(1), R.id.skorea_memberBirth));
        assertEquals("子女", text(members.getChildAt(1), R.id.skorea_memberrole));
        uploadAndSignature(b, 3, 4, 4101, R.id.ll_upload_retirecard, GetRetireCardPicAty.class,
                R.id.tv_upload_retirecard, "已完成");
    }

    @Test
    public void singaporeFormFromOrderEditsEverySectionAndRowsAndReadsItBack() {
        FormSingapore a = open("100004", 0, FormSingapore.class);
        assertEquals("未完成", text(a, R.id.tv_fillin_otherInfo));
        expand(a, R.id.ll_fillin_baseinfo);
        assertEquals("ZHANG", text(a, R.id.singapore_baseinfo_etsurnameE));
        assertEquals("男", item(a, R.id.singapore_baseinfo_sex_spinner));
        assertEquals("北京", text(a, R.id.singapore_baseinfo_tvbirthProvince));
        // Typing the other name fills its English field, here with XZ.
        type(a, R.id.singapore_baseinfo_etothername, "小张");
        assertEquals("XZ", text(a, R.id.singapore_baseinfo_etothernameE));
        pickPlace(a, R.id.singapore_baseinfo_tvbirthProvince, "广东省");
        save(a, R.id.singapore_baseinfo_btsave);
        expand(a, R.id.ll_fillin_passport);
        assertEquals("E12345678", text(a, R.id.singapore_passport_etnum));
        assertEquals("护照", item(a, R.id.singapore_passportspinner_cardtype));
        select(a, R.id.singapore_passportspinner_cardtype, 3);
        pickDate(a, R.id.singapore_passport_tvvalidity, 2029, 12, 31);
        save(a, R.id.singapore_passport_btsave);
        expand(a, R.id.ll_fillin_family);
        assertEquals("已婚", item(a, R.id.singapore_family_marrystate_spinner));
        assertEquals("中国", text(a, R.id.singapore_family_etpartnernationalityinfo));
        assertEquals("北京市 北京市 朝阳区", text(a, R.id.singapore_family_tv_address));
        // Partner-nationality position 1 hides the details field and reads back as 新加坡公民.
        select(a, R.id.singapore_family_partnernationality, 1);
        assertEquals(View.GONE, a.findViewById(R.id.singapore_family_llpartnernationalityinfo).getVisibility());
        pickPlace(a, R.id.singapore_family_tv_address, "江苏省", "南京市", "玄武区");
        save(a, R.id.singapore_family_btsave);
        expand(a, R.id.ll_fillin_job);
        assertEquals("大学", item(a, R.id.singapore_job_maxeducation_spinner));
        assertEquals("职员", item(a, R.id.singapore_job_type_spinner));
        select(a, R.id.singapore_job_maxeducation_spinner, 5);
        save(a, R.id.singapore_job_btsave);
        expand(a, R.id.ll_fillin_travelInfo);
        select(a, R.id.singapore_travelpurpose_spinner, 2);
        // With stay-time position 1 the over-30-days reason stays visible, and it is saved and
        // shown again on reopening.
        select(a, R.id.singapore_travel_staytime, 1);
        type(a, R.id.singapore_travel_exceed30reason, "探望子女");
        pickDate(a, R.id.singapore_travel_entrytime, 2019, 6, 1);
        save(a, R.id.singapore_travel_btsave);
        expand(a, R.id.ll_fillin_otherInfo);
        click(a, R.id.singapore_otherEntry_rbyes);
        // Two entry rows are added and row 0 is then deleted, so the second row's values end up at
        // index 0.
        click(a, R.id.singapore_tv_add1);
        click(a, R.id.singapore_tv_add1);
        type(row(a, R.id.singapore_ll_otherentryInfo, 0), R.id.singapore_entryCountries, "日本");
        View entry = row(a, R.id.singapore_ll_otherentryInfo, 1);
        type(entry, R.id.singapore_entryCountries, "美国");
        type(entry, R.id.singapore_entryAddress, "纽约");
        pickDate(entry, R.id.singapore_entrystarttime, 2010, 9, 1);
        click(row(a, R.id.singapore_ll_otherentryInfo, 0), R.id.singapore_tvDeleteRecord);
        click(a, R.id.singapore_otherbg1_rbyes);
        type(a, R.id.singapore_etbg1info, "2015年被遣返");
        click(a, R.id.singapore_otherbg2_rbno);
        save(a, R.id.singapore_other_btsave);
        assertEquals("已完成", text(a, R.id.tv_fillin_otherInfo));

        FormSingapore b = reopen(a);
        expand(b, R.id.ll_fillin_baseinfo);
        assertEquals("小张", text(b, R.id.singapore_baseinfo_etothername));
        assertEquals("XZ", text(b, R.id.singapore_baseinfo_etothernameE));
        assertEquals("广东省", text(b, R.id.singapore_baseinfo_tvbirthProvince));
        expand(b, R.id.ll_fillin_passport);
        assertEquals("临时身份证明", item(b, R.id.singapore_passportspinner_cardtype));
        assertEquals("2029-12-31", text(b, R.id.singapore_passport_tvvalidity));
        expand(b, R.id.ll_fillin_family);
        assertEquals("新加坡公民", item(b, R.id.singapore_family_partnernationality));
        assertEquals("江苏省 南京市 玄武区", text(b, R.id.singapore_family_tv_address));
        expand(b, R.id.ll_fillin_job);
        assertEquals("研究生", item(b, R.id.singapore_job_maxeducation_spinner));
        expand(b, R.id.ll_fillin_travelInfo);
        assertEquals("探亲", item(b, R.id.singapore_travelpurpose_spinner));
        assertEquals("探望子女", text(b, R.id.singapore_travel_exceed30reason));
        assertEquals(View.VISIBLE, b.findViewById(R.id.singapore_travel_ll_exceed30).getVisibility());
        assertEquals("2019-06-01", text(b, R.id.singapore_travel_entrytime));
        expand(b, R.id.ll_fillin_otherInfo);
        ViewGroup entries = b.findViewById(R.id.singapore_ll_otherentryInfo);
        assertEquals(1, entries.getChildCount());
        assertEquals("美国", text(entries.getChildAt(0), R.id.singapore_entryCountries));
        assertEquals("纽约", text(entries.getChildAt(0), R.id.singapore_entryAddress));
        assertEquals("2010-09-01", text(entries.getChildAt(0), R.id.singapore_entrystarttime));
        // The leave date was never picked, so it shows the 0000-00-00 placeholder.
        assertEquals("0000-00-00", text(entries.getChildAt(0), R.id.singapore_entryleavetime));
        assertEquals("2015年被遣返", text(b, R.id.singapore_etbg1info));
        assertTrue(checked(b, R.id.singapore_otherbg2_rbno));
        uploadAndSignature(b, 1, 2, 3501, R.id.ll_upload_assets, GetAssetsPicAty.class,
                R.id.tv_upload_assets, "未完成");
    }

    @Test
    public void spainFormFromOrderEditsEverySectionAndPayerAndReadsItBack() {
        FormSpain a = open("100005", 0, FormSpain.class);
        assertEquals("已完成", text(a, R.id.tv_fillin_travelInfo));
        expand(a, R.id.ll_fillin_baseinfo);
        assertEquals("李", text(a, R.id.spain_baseinfo_etsurname));
        assertEquals("男", item(a, R.id.spain_baseinfo_sexspinner));
        type(a, R.id.spain_baseinfo_etsurname1, "李小四");
        pickPlace(a, R.id.spain_baseinfo_tvbirthplace, "广东省");
        save(a, R.id.spain_baseinfo_btsave);
        expand(a, R.id.ll_fillin_passport);
        assertEquals("E87654321", text(a, R.id.spain_et_passportnum));
        assertEquals("普通护照", item(a, R.id.spain_sp_passportType));
        select(a, R.id.spain_sp_passportType, 3);
        pickDate(a, R.id.spain_tv_firsttime, 2017, 3, 2);
        save(a, R.id.spain_passport_btsave);
        expand(a, R.id.ll_fillin_family);
        assertEquals("未婚", item(a, R.id.spain_family_marrystate_spinner));
        assertTrue(checked(a, R.id.spain_isOtherCountry_rbno));
        click(a, R.id.spain_isOtherCountry_rbyes);
        type(a, R.id.spain_et_ResidenceNum, "R1");
        pickDate(a, R.id.spain_tv_ResidenceValidity, 2022, 1, 1);
        pickPlace(a, R.id.spain_tv_familyaddress, "上海市", "上海市", "徐汇区");
        save(a, R.id.spain_family_btsave);
        expand(a, R.id.ll_fillin_companyInfo);
        assertEquals("学生", text(a, R.id.spain_company_etCurrentJob));
        assertEquals("上海大学", text(a, R.id.spain_company_etCompanyName));
        pickPlace(a, R.id.spain_company_tvaddress, "上海市", "上海市", "黄浦区");
        save(a, R.id.spain_company_btsave);
        expand(a, R.id.ll_fillin_travelInfo);
        assertEquals("西班牙", text(a, R.id.spain_travel_etCountries));
        assertEquals("旅游", item(a, R.id.spain_travel_entrypurpose_spinner));
        assertEquals("2019-05-10", text(a, R.id.spain_travel_leavetime));
        assertEquals("由申请人支付", item(a, R.id.spain_travel_cost_spinner));
        select(a, R.id.spain_travel_entrypurpose_spinner, 3);
        pickDate(a, R.id.spain_travel_leavetime, 2019, 5, 12);
        select(a, R.id.spain_travel_cost_spinner, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.spain_ll_travelCost).getVisibility());
        // Ticking 预缴交通 a second time unticks it, so the field shows the other two names in tick
        // order, joined by a comma.
        payTypes(a, "提供住宿", "预缴交通", "其他", "预缴交通");
        assertEquals("提供住宿,其他", text(a, R.id.spain_travel_paytype));
        save(a, R.id.spain_travel_btsave);

        FormSpain b = reopen(a);
        expand(b, R.id.ll_fillin_baseinfo);
        assertEquals("李小四", text(b, R.id.spain_baseinfo_etsurname1));
        assertEquals("广东省", text(b, R.id.spain_baseinfo_tvbirthplace));
        assertEquals("男", item(b, R.id.spain_baseinfo_sexspinner));
        expand(b, R.id.ll_fillin_passport);
        assertEquals("公务护照", item(b, R.id.spain_sp_passportType));
        assertEquals("2017-03-02", text(b, R.id.spain_tv_firsttime));
        expand(b, R.id.ll_fillin_family);
        assertEquals(View.VISIBLE, b.findViewById(R.id.spain_ll_isOtherCountry).getVisibility());
        assertEquals("R1", text(b, R.id.spain_et_ResidenceNum));
        assertEquals("2022-01-01", text(b, R.id.spain_tv_ResidenceValidity));
        assertEquals("上海市 上海市 徐汇区", text(b, R.id.spain_tv_familyaddress));
        expand(b, R.id.ll_fillin_companyInfo);
        assertEquals("上海市 上海市 黄浦区", text(b, R.id.spain_company_tvaddress));
        expand(b, R.id.ll_fillin_travelInfo);
        assertEquals("探亲访友", item(b, R.id.spain_travel_entrypurpose_spinner));
        assertEquals("2019-05-12", text(b, R.id.spain_travel_leavetime));
        assertEquals("由邀请人、公司或机构支付", item(b, R.id.spain_travel_cost_spinner));
        assertEquals("提供住宿,其他", text(b, R.id.spain_travel_paytype));
        // The stored stay length is a day count with 天 appended; in the refusal test, entry on the
        // 10th and leave on the 12th give 2天.
        assertEquals("11天", Json.str(info(2), "lengthStay"));
        uploadAndSignature(b, 2, 1, 5201, R.id.ll_upload_hukouben, GetHouseholdBookPicAty.class,
                R.id.tv_upload_hukouben, "未完成");
    }

    @Test
    public void formIsChosenByTheApplicantsCountry() {
        // Order 100006's applicant gets FormSpain, while order 100007's gets the generic
        // ObtainMaterialsAty with from 0 and applicant id 1.
        open("100006", 0, FormSpain.class);
        Intent other = openIntent("100007", 0);
        assertEquals(ObtainMaterialsAty.class.getName(), other.getComponent().getClassName());
        assertEquals(0, other.getIntExtra("from", -1));
        assertEquals(1, ((ApplicantEnity) other.getSerializableExtra("applicant")).getApplicantId());
    }

    @Test
    public void unknownApplicantShowsSyncAndSaveFailures() {
        // Applicant 99 has no stored row, so each form must fail its initial sync, its section
        // load and its save.
        ApplicantEnity nobody = new ApplicantEnity(99, "无名", 2, "", false);
        for (Class<? extends Activity> form : new Class[]{FormIndia.class, FormPhilippines.class, FormSKorea.class,
                FormSingapore.class, FormSpain.class}) {
            // The toast shadow is reset before each step, so each check sees only the toast that
            // step produced.
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(form, new Intent().putExtra("applicant", nobody)).setup().get();
            settle();
            assertEquals("数据同步失败！", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            expand(a, R.id.ll_fillin_baseinfo);
            assertEquals("数据同步失败！", ShadowToast.getTextOfLatestToast());
            // The save button id is built from the form's prefix, which lets one loop cover all
            // five forms.
            click(a, id(a, "baseinfo_btsave"));
            settle();
            assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
        }
        // A failed save must not create a row for the unknown applicant.
        assertTrue(db().rows("applicantInfo", r -> Json.num(r, "aId") == 99).isEmpty());
    }

    @Test
    public void indiaSendsUnpickedDatesEmptyAndDropsAnswersHiddenByNo() {
        FormIndia a = open("100001", 0, FormIndia.class);
        expand(a, R.id.ll_fillin_company);
        click(a, R.id.india_haveInviter_rbyes);
        type(a, R.id.india_company_etInviter, "李雷");
        // Switching the answer to no after typing an inviter name must drop that name on save.
        click(a, R.id.india_haveInviter_rbno);
        save(a, R.id.india_company_btsave);
        expand(a, R.id.ll_fillin_other);
        type(a, R.id.india_other_etPurpose, "商务");
        save(a, R.id.india_other_btsave);
        // The saved values are: isInviter 2 for no, an empty inviter name, an empty visitTime for
        // the never-picked date, isGoIndia 0 when neither history radio was chosen, and an empty
        // visa validity.
        JsonObject info = info(1);
        assertEquals("2", Json.str(info, "isInviter"));
        assertEquals("", Json.str(info, "inviterName"));
        assertEquals("", Json.str(info, "visitTime"));
        assertEquals("0", Json.str(info, "isGoIndia"));
        assertEquals("", Json.str(info, "goIndiaVisaValidity"));

        FormIndia b = reopen(a);
        expand(b, R.id.ll_fillin_other);
        assertEquals("商务", text(b, R.id.india_other_etPurpose));
        // An empty stored date shows as 0000-00-00, and the unanswered radio group reports -1.
        assertEquals("0000-00-00", text(b, R.id.india_other_tvStarttime));
        assertEquals(-1, ((RadioGroup) b.findViewById(R.id.india_rg_haveHistoryEntry)).getCheckedRadioButtonId());
    }

    @Test
    public void philippinesDropsSpouseUnlessMarriedAndDatesUnlessApplied() {
        FormPhilippines a = open("100002", 1, FormPhilippines.class);
        expand(a, R.id.ll_fillin_family);
        select(a, R.id.philippines_family_marrystateSpinner, 2);
        type(a, R.id.philippines_family_etPname, "王五");
        // Switching to position 3 hides the partner block, so the typed spouse name is not saved.
        select(a, R.id.philippines_family_marrystateSpinner, 3);
        assertEquals(View.GONE, a.findViewById(R.id.philippines_llhavepartner).getVisibility());
        save(a, R.id.philippines_family_btsave);
        expand(a, R.id.ll_fillin_other);
        click(a, R.id.philippines_haveHistoryEntry_rbyes);
        pickDate(a, R.id.philippines_other_tvEntertime, 2018, 7, 1);
        // A picked date is dropped once the answer changes to no, leaving goPhilippinesStartTime
        // empty.
        click(a, R.id.philippines_haveHistoryEntry_rbno);
        save(a, R.id.philippines_other_btsave);
        JsonObject info = info(2);
        // The marital state is stored as the spinner position, here 3.
        assertEquals("3", Json.str(info, "maritalStatus@38"));
        assertEquals("", Json.str(info, "spouseName"));
        assertEquals("2", Json.str(info, "isApplyPhilippinesVisa"));
        assertEquals("", Json.str(info, "goPhilippinesStartTime"));
    }

    @Test
    public void philippinesFamilyNeverSavedShowsNoNullChildAge() {
        // Removing childAge from the stored info leaves the family section with no saved age.
        info(2).remove("childAge");
        FormPhilippines a = open("100002", 1, FormPhilippines.class);
        expand(a, R.id.ll_fillin_family);
        select(a, R.id.philippines_family_marrystateSpinner, 2);
        // With no stored age the field shows 0 rather than the text null.
        assertEquals("0", text(a, R.id.philippines_family_etSage));
    }

    @Test
    public void southKoreaCapsRowsAtThreeEntriesAndFiveMembersAndDropsThemOnNo() {
        FormSKorea a = open("100003", 0, FormSKorea.class);
        expand(a, R.id.ll_fillin_travelInfo);
        // One seeded row plus two adds reaches the cap of three, which hides the add button.
        // Deleting a row shows it again.
        click(a, R.id.skorea_tv_add1);
        click(a, R.id.skorea_tv_add1);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.skorea_ll_otherentryInfo)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.skorea_tv_add1).getVisibility());
        click(row(a, R.id.skorea_ll_otherentryInfo, 1), R.id.skorea_tvDeleteRecord);
        assertEquals(View.VISIBLE, a.findViewById(R.id.skorea_tv_add1).getVisibility());
        click(a, R.id.skorea_tv_add1);
        // Four adds on top of the seeded member reach the cap of five.
        for (int i = 0; i < 4; i++) click(a, R.id.skorea_tv_add2);
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.skorea_ll_familyMemberInfo)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.skorea_tv_add2).getVisibility());
        // Purpose position 11 shows the free-text purpose field.
        select(a, R.id.skorea_travel_purpose_spinner, 11);
        assertEquals(View.VISIBLE, a.findViewById(R.id.skorea_travel_ll_otherpurpose).getVisibility());
        type(a, R.id.skorea_travel_otherpurpose, "看展览");
        save(a, R.id.skorea_travel_btsave);
        assertEquals(3, info(3).getAsJsonArray("visitOther").size());

        FormSKorea b = reopen(a);
        expand(b, R.id.ll_fillin_travelInfo);
        assertEquals("看展览", text(b, R.id.skorea_travel_otherpurpose));
        assertEquals(3, ((ViewGroup) b.findViewById(R.id.skorea_ll_otherentryInfo)).getChildCount());
        assertEquals(View.GONE, b.findViewById(R.id.skorea_tv_add1).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.skorea_tv_add2).getVisibility());
        // Answering no to other entries empties visitOther on save, while the member list
        // visitOtherF keeps its five rows.
        click(b, R.id.skorea_otherEntry_rbno);
        save(b, R.id.skorea_travel_btsave);
        assertEquals(0, info(3).getAsJsonArray("visitOther").size());
        assertEquals(5, info(3).getAsJsonArray("visitOtherF").size());
    }

    @Test
    public void southKoreaJobReadsBackAddressDetailsWithoutARegion() {
        FormSKorea a = open("100003", 0, FormSKorea.class);
        expand(a, R.id.ll_fillin_companyInfo);
        // Only the address details are typed and no region is picked; the details must still read
        // back.
        select(a, R.id.skorea_company_nowjob_spinner, 3);
        type(a, R.id.skorea_company_addressdetails, "明洞路1号");
        save(a, R.id.skorea_company_btsave);
        FormSKorea b = reopen(a);
        expand(b, R.id.ll_fillin_companyInfo);
        assertEquals("明洞路1号", text(b, R.id.skorea_company_addressdetails));
    }

    @Test
    public void singaporeAddsAnyNumberOfEntryRecordsAndDropsThemOnNo() {
        FormSingapore a = open("100004", 0, FormSingapore.class);
        expand(a, R.id.ll_fillin_otherInfo);
        click(a, R.id.singapore_otherEntry_rbyes);
        // Five adds give five rows and the add button stays visible, so this list, unlike the
        // South Korea one, has no cap.
        for (int i = 0; i < 5; i++) click(a, R.id.singapore_tv_add1);
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.singapore_ll_otherentryInfo)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.singapore_tv_add1).getVisibility());
        save(a, R.id.singapore_other_btsave);
        assertEquals(5, info(1).getAsJsonArray("liveOther").size());
        expand(a, R.id.ll_fillin_otherInfo);
        // Answering no empties liveOther on save.
        click(a, R.id.singapore_otherEntry_rbno);
        save(a, R.id.singapore_other_btsave);
        assertEquals(0, info(1).getAsJsonArray("liveOther").size());
        expand(a, R.id.ll_fillin_family);
        // Marital position 1 hides the partner block, and spouse nationality is then saved as 0
        // with empty details.
        select(a, R.id.singapore_family_marrystate_spinner, 1);
        assertEquals(View.GONE, a.findViewById(R.id.singapore_ll_partnerInfo).getVisibility());
        save(a, R.id.singapore_family_btsave);
        assertEquals("0", Json.str(info(1), "spouseNationaity@35"));
        assertEquals("", Json.str(info(1), "spouseNationaityDetails"));
    }

    @Test
    public void spainRefusesExitBeforeEntryAndDropsPaymentWithoutPayer() {
        FormSpain a = open("100006", 0, FormSpain.class);
        expand(a, R.id.ll_fillin_travelInfo);
        // Leave before entry makes the save fail with a toast, and departureTime keeps its old
        // value.
        pickDate(a, R.id.spain_travel_entrytime, 2019, 5, 10);
        pickDate(a, R.id.spain_travel_leavetime, 2019, 5, 1);
        // Payer position 1 shows the payment field; switching back to 0 hides it, and the ticked
        // option must then be dropped on save.
        select(a, R.id.spain_travel_cost_spinner, 1);
        payTypes(a, "旅行支票");
        assertEquals("旅行支票", text(a, R.id.spain_travel_paytype));
        select(a, R.id.spain_travel_cost_spinner, 0);
        assertEquals(View.GONE, a.findViewById(R.id.spain_ll_travelCost).getVisibility());
        // Reset so the check below sees only this save's toast.
        ShadowToast.reset();
        click(a, R.id.spain_travel_btsave);
        settle();
        assertEquals("离境日期不能早于入境日期！", ShadowToast.getTextOfLatestToast());
        assertNotEquals("2019-05-01", Json.str(info(4), "departureTime"));
        pickDate(a, R.id.spain_travel_leavetime, 2019, 5, 12);
        save(a, R.id.spain_travel_btsave);
        JsonObject info = info(4);
        assertEquals("2019-05-12", Json.str(info, "departureTime"));
        // Entry on the 10th and leave on the 12th give 2天. livingCost 0 and empty content show the
        // payment was dropped along with the payer.
        assertEquals("2天", Json.str(info, "lengthStay"));
        assertEquals("0", Json.str(info, "livingCost"));
        assertEquals("", Json.str(info, "livingCostContent"));
    }

    // ---- helpers: the user's moves on a form ----

    /** Opens the order's applicant list and taps row {@code row}: the intent it starts. */
    private static Intent openIntent(String orderId, int row) {
        // Rows load asynchronously, so the helper waits until the adapter holds more than row
        // items, then clicks position row with id row and a null view.
        FinishApplicantInfo list = start(FinishApplicantInfo.class, new Intent().putExtra("orderId", orderId));
        ListView lv = list.findViewById(R.id.finish_info_listview);
        waitFor(() -> lv.getAdapter().getCount() > row);
        lv.performItemClick(null, row, row);
        return nextStarted(list);
    }

    /** The form started from the order's applicant row, built from that intent, its status loaded. */
    private static <T extends Activity> T open(String orderId, int row, Class<T> form) {
        // Fails if the started intent targets another class, then builds that class from the
        // intent. settle lets the form's status request finish.
        Intent next = openIntent(orderId, row);
        assertEquals(form.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(form, next).setup().get();
        settle();
        return a;
    }

    /**
     * Builds a new instance of the same class from the same intent, so what it shows can only come
     * from stored data.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T reopen(T a) {
        T b = (T) Robolectric.buildActivity(a.getClass(), a.getIntent()).setup().get();
        settle();
        return b;
    }

    /** The form's id prefix: FormSKorea -> skorea. */
    private static String name(Activity a) {
        // Cuts the first four characters (Form for every class here) and lowercases the rest, so
        // FormSKorea gives skorea.
        return a.getClass().getSimpleName().substring(4).toLowerCase();
    }

    /** The view id {@code <form prefix>_<suffix>}. */
    private static int id(Activity a, String suffix) {
        // Looks the id up by name. getIdentifier returns 0 for an unknown name, and the lookup of
        // that view then fails.
        return a.getResources().getIdentifier(name(a) + "_" + suffix, "id", a.getPackageName());
    }

    /** Taps a (closed) section header and waits for its load. */
    private static void expand(Activity a, int header) {
        // settle waits for the section's load request, so fields are filled before they are read.
        click(a, header);
        settle();
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * Compares the visible item text rather than the position.
     */
    private static String item(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    private static void type(Activity a, int id, String s) {
        // Searching from the decor view lets the View overload serve both whole activities and
        // added rows.
        type(a.getWindow().getDecorView(), id, s);
    }

    /**
     * setText fires the field's text watchers just as typing does, which is how fields like the
     * English name update.
     */
    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(View v, int id) {
        // Idling the main looper after the tap lets posted work, such as adding a row or showing a
        // dialog, finish before the next step.
        v.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Row {@code i} of a list of added rows. */
    private static View row(Activity a, int list, int i) {
        // Rows are the list's direct children, indexed from 0 in their current order, so a
        // deletion shifts later rows down.
        return ((ViewGroup) a.findViewById(list)).getChildAt(i);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // The spinner's selection listener runs from the looper, so the looper is idled before
        // visibility is checked.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a date field and sets the date in the DatePickerDialog (month from 1). */
    private static void pickDate(Activity a, int id, int y, int m, int d) {
        pickDate(a.getWindow().getDecorView(), id, y, m, d);
    }

    private static void pickDate(View v, int id, int y, int m, int d) {
        click(v, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence m - 1: pickDate(..., 2019, 5, 1) sets month
        // 4 and shows 2019-05-01.
        dialog.updateDate(y, m - 1, d);
        // The positive button is what hands the date to the form; updateDate alone only moves the
        // picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a place field and picks the names level by level. */
    private static void pickPlace(Activity a, int id, String... names) {
        click(a, id);
        for (String name : names) {
            // Each level opens a new list dialog, so the list is read from the latest dialog for
            // every name. The search has no bound, so each name must exist at its level.
            ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            ListAdapter ad = lv.getAdapter();
            int i = 0;
            while (!name.equals(ad.getItem(i))) i++;
            lv.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the payment field and ticks (a second time: unticks) the named options, then confirms. */
    private static void payTypes(Activity a, String... names) {
        click(a, R.id.spain_travel_paytype);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = dialog.findViewById(R.id.dialog_paytype);
        for (String name : names) {
            int i = 0;
            while (!name.equals(lv.getAdapter().getItem(i))) i++;
            // setSelection scrolls row i into view. The child index is i minus the first visible
            // position, since the ListView only holds views for visible rows.
            lv.setSelection(i);
            ShadowLooper.idleMainLooper();
            click(lv.getChildAt(i - lv.getFirstVisiblePosition()), R.id.dialog_listitem_checkbox);
        }
        // The confirm button writes the ticked names into the payment field and closes the dialog.
        dialog.findViewById(R.id.dialog_surepaytype).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a save button and waits for the save's toast. */
    private static void save(Activity a, int id) {
        click(a, id);
        settle();
        // The save toast ends in an ASCII "!", unlike the full-width "！" of other toasts, and the
        // text must match exactly.
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The upload tab shows the rows the status map lists; {@code row} opens its screen with the applicant's ids,
     * and the signature button opens SignatureAty with aId.
     */
    private static void uploadAndSignature(Activity a, int aId, int type, int goodsId, int row, Class<?> screen,
                                           int label, String shown) {
        // Ids are built from the form prefix, for example india_bt_signature and india_rb_upload.
        int sign = id(a, "bt_signature");
        click(a, id(a, "rb_upload"));
        assertEquals(View.VISIBLE, a.findViewById(id(a, "ll_upload")).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
        // label and shown check one status text in the upload tab, done or not done as the status
        // map gives it.
        assertEquals(shown, text(a, label));
        assertEquals("电子签名", text(a, sign));
        click(a, row);
        Intent i = nextStarted(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The upload row must carry aId, type and goodsId, while the signature button below
        // carries aId.
        assertEquals(aId, i.getIntExtra("aId", 0));
        assertEquals(type, i.getIntExtra("type", 0));
        assertEquals(goodsId, i.getIntExtra("goodsId", 0));
        click(a, sign);
        i = nextStarted(a);
        assertEquals(SignatureAty.class.getName(), i.getComponent().getClassName());
        assertEquals(aId, i.getIntExtra("aId", 0));
    }

    private static JsonObject info(int aId) {
        // The info object of the applicant's stored row. Tests read it and, in one case, edit it
        // directly before opening the form.
        return db().find("applicantInfo", "aId", "" + aId).getAsJsonObject("info");
    }
}
