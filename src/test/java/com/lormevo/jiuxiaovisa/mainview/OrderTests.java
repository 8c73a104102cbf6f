package com.lormevo.jiuxiaovisa.mainview;

import com.lormevo.jiuxiaovisa.AppTest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import visabackend.Db;

import static org.junit.Assert.assertTrue;

/** What the order, payment and address tests share: dialogs, list rows and stand-in rows. */
final class OrderTests {
    private OrderTests() {
    }


    /** Clicks a button (Dialog.BUTTON_*) of the alert dialog on top. */
    static void answer(int which) {
        Dialog d = AppTest.dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether a TextView under v shows exactly this text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(Dialog d, String text) {
        return shows(d.getWindow().getDecorView(), text);
    }

    /** Clicks the view with this id in the dialog. */
    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The laid-out row at this adapter position. */
    static View row(AbsListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, v != null);
        return v;
    }

    static JsonObject order(Db db, String id) {
        synchronized (db) {
            return db.find("orders", "OrderId", id);
        }
    }
}
