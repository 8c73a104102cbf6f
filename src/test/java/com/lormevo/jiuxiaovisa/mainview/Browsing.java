package com.lormevo.jiuxiaovisa.mainview;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.AppTest;

import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertTrue;

/** What the start-up and browsing tests share: dialogs, view texts, scrolling, the network settling. */
public abstract class Browsing extends AppTest {

    /** Runs r with the server out of reach (requests fail as without network), then settles. */
    protected static void offline(Runnable r) {
        String server = System.getProperty("jiuxiaovisa.server");
        System.setProperty("jiuxiaovisa.server", "http://127.0.0.1:1");
        try {
            r.run();
            settle();
        } finally {
            System.setProperty("jiuxiaovisa.server", server);
        }
    }


    /** The shown AlertDialog's title. */
    protected static String dialogTitle() {
        return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected static void dialogYes() {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown TextView under root whose text is text. */
    protected static TextView find(View root, String text) {
        TextView t = findOrNull(root, text);
        assertTrue("not shown: " + text, t != null);
        return t;
    }

    protected static TextView findOrNull(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findOrNull(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Drags the scroll view to its bottom, as the user does to load more. */
    protected static void scrollToBottom(ScrollView v) {
        ShadowLooper.idleMainLooper();
        v.scrollTo(0, v.getChildAt(0).getHeight());
        ShadowLooper.idleMainLooper();
    }

    /** Flings the list to its last row and lets it come to rest there. */
    protected static void flingToEnd(AbsListView v) {
        v.setSelection(v.getCount() - 1);
        ShadowLooper.idleMainLooper();
        ((AbsListView.OnScrollListener) v).onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
    }
}
