/*
 * Shows dialogs that write a picked date or region name into a TextView. The date dialog opens on
 * today and writes yyyy-MM-dd. The region pickers share one province, city and district tree,
 * built lazily from a raw resource in file order. pick shows one list dialog per level, passing
 * the chosen node and the names picked so far to the next dialog until the last level writes the
 * joined text.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date and place pickers that write the pick into the given TextView; cancelling leaves it as is.
 */
public class PickerViewUtils {
    /**
     * The title is chosen by how many names have been picked so far, as 0, 1 or 2.
     */
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};
    /**
     * Province -> city -> district tree read once from res/raw/regions.txt (one "省 市 区" a line).
     */
    private static Map<String, Map> regions;

    public static void showTimePickerView(Context context, final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, so one is added. For example, month 0 and day 7
                // are written as "-01-07".
                textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Writes "Province City District". */
    public static void showPickerView(Context context, TextView textView) {
        // With levels at 3, the user goes through three dialogs in a row before the text is
        // written.
        pick(context, textView, 3, "", getRegions(context));
    }

    /** Writes "Province City". */
    public static void showTwoPickerView(Context context, TextView textView) {
        pick(context, textView, 2, "", getRegions(context));
    }

    /** Writes the province. */
    public static void showOnePickerView(Context context, TextView textView) {
        pick(context, textView, 1, "", getRegions(context));
    }

    private static void pick(final Context context, final TextView textView, final int levels,
                             final String picked, final Map<String, Map> level) {
        // The tree is built from LinkedHashMaps, so the list shows names in the order of the file.
        final String[] names = level.keySet().toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setTitle(TITLES[picked.isEmpty() ? 0 : picked.split(" ").length])
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Names are joined by single spaces. For example, after "P" and "C",
                        // picking "D" gives "P C D".
                        String text = picked.isEmpty() ? names[which] : picked + " " + names[which];
                        if (levels == 1) {
                            textView.setText(text);
                        } else {
                            // Goes down into the chosen name's children with one level fewer, and
                            // the title index grows by one at each step.
                            pick(context, textView, levels - 1, text, level.get(names[which]));
                        }
                    }
                }).show();
    }

    /**
     * Synchronized and cached, so the file is parsed only once per process. After an IOException,
     * the lines read before the error stay in the cached tree.
     */
    private static synchronized Map<String, Map> getRegions(Context context) {
        if (regions == null) {
            Map<String, Map> tree = new LinkedHashMap<>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.regions), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    Map<String, Map> node = tree;
                    // Repeated spaces produce empty names, which are skipped. Names that are
                    // already present are reused, so the lines "P C D1" and "P C D2" give one P,
                    // one C under it, and both districts under that C.
                    for (String name : line.trim().split(" ")) {
                        if (name.isEmpty()) {
                            continue;
                        }
                        if (!node.containsKey(name)) {
                            node.put(name, new LinkedHashMap<String, Map>());
                        }
                        node = node.get(name);
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            regions = tree;
        }
        return regions;
    }
}
