/*
 * Opens the applicant-information form for a country id, passing the applicant and a from value of
 * 0 to the new activity.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.app.Activity;
import android.content.Intent;

import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.materials.FormIndia;
import com.lormevo.jiuxiaovisa.mainview.materials.FormPhilippines;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSKorea;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSingapore;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSpain;
import com.lormevo.jiuxiaovisa.mainview.materials.ObtainMaterialsAty;

public class StartAtyUtils {
    /**
     * Starts exactly one activity from fromAty per call. The target is chosen by countryId alone,
     * and every target gets the same two extras.
     */
    public static void startInformationAty(Activity fromAty, int countryId, int visaType, ApplicantEnity applicant){
        Intent mIntent = new Intent();
        mIntent.putExtra("applicant", applicant);
        mIntent.putExtra("from", 0);
        // Country ids 44, 38, 41 and 35 each have their own form, and 52 and 53 both open the
        // Spain form. Any other id falls back to ObtainMaterialsAty.
        switch (countryId) {
            case 44:
                mIntent.setClass(fromAty, FormIndia.class);
                break;
            case 38:
                mIntent.setClass(fromAty, FormPhilippines.class);
                break;
            case 41:
                mIntent.setClass(fromAty, FormSKorea.class);
                break;
            case 35:
                mIntent.setClass(fromAty, FormSingapore.class);
                break;
            case 52:
            case 53:
                mIntent.setClass(fromAty, FormSpain.class);
                break;
            default:
                mIntent.setClass(fromAty, ObtainMaterialsAty.class);
                break;
        }
        fromAty.startActivity(mIntent);
    }
}
