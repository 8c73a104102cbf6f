/*
 * Drives the address book end to end as the seeded user. ReceiveAddressAty lists two addresses.
 * ReceiveAddressInfoAty refuses an incomplete form, adds a default address through the three-level
 * region picker, edits one, fails to save or delete one removed on the server meanwhile, and
 * deletes another. Each change is checked in the stub database under its lock. row, shows and
 * answer come from OrderTests.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.lormevo.jiuxiaovisa.mainview.OrderTests.answer;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.row;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressTest extends AppTest {

    /**
     * Reads under the db lock as the other callers here do. The result is null once the row is
     * gone, which the last assertion relies on.
     */
    private static JsonObject address(int siteId) {
        synchronized (db()) {
            return db().find("addresses", "siteId", "" + siteId);
        }
    }

    private static void type(ReceiveAddressInfoAty i, int id, String text) {
        ((EditText) i.findViewById(id)).setText(text);
    }

    /** Opens the editor from a row's 编辑, as AddressAdapter starts it. */
    private static ReceiveAddressInfoAty edit(ReceiveAddressAty r, int row) {
        row(r.findViewById(R.id.address_listview), row).findViewById(R.id.address_item_edit).performClick();
        Intent e = nextStarted(r);
        assertEquals(0, e.getIntExtra("from", -1));
        return start(ReceiveAddressInfoAty.class, e);
    }

    /** The address book lists, adds (incomplete forms refused), edits and deletes addresses. */
    @Test
    public void addEditAndDeleteAddresses() {
        logIn();
        // The controller is kept so the list screen can be paused and resumed later, which reloads
        // its list.
        ActivityController<ReceiveAddressAty> c = Robolectric.buildActivity(ReceiveAddressAty.class, new Intent()).setup();
        ReceiveAddressAty r = c.get();
        ListView list = r.findViewById(R.id.address_listview);
        waitFor(() -> r.lists.size() == 2);
        assertTrue(shows(row(list, 0), "北京市 北京市 朝阳区 建国路1号"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.address_item_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.address_item_default).getVisibility());
        list.performItemClick(row(list, 0), 0, 0);
        // When the screen was opened without extras, a tap on a row does not close it.
        assertFalse(r.isFinishing());

        click(r, R.id.address_bt_add);
        ReceiveAddressInfoAty add = start(ReceiveAddressInfoAty.class, nextStarted(r));
        assertEquals(View.GONE, add.findViewById(R.id.address_ll_delete).getVisibility());
        type(add, R.id.address_et_name, "王芳");
        type(add, R.id.address_et_phone, "13900000000");
        type(add, R.id.address_et_email, "wf@example.com");
        type(add, R.id.address_et_address2, "长安街9号");
        click(add, R.id.address_bt_save);
        // Only the region is still empty here, and the save is refused with a toast.
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.address_tv_address1);
        // The region picker opens one list dialog per level. Each round picks the third entry, and
        // idling lets the next level's dialog appear.
        for (int level = 0; level < 3; level++) {
            ListView items = ((AlertDialog) dialog()).getListView();
            items.performItemClick(row(items, 2), 2, 2);
            ShadowLooper.idleMainLooper();
        }
        // The chosen region is read back from the label and split on spaces, to compare with the
        // stored province, city and town.
        String[] region = text(add, R.id.address_tv_address1).split(" ");
        ((CheckBox) add.findViewById(R.id.address_isdefault)).setChecked(true);
        click(add, R.id.address_bt_save);
        waitForToast("保存成功！");
        assertTrue(add.isFinishing());
        JsonObject added = address(3);
        assertEquals("王芳 13900000000 wf@example.com " + String.join(" ", region) + " 长安街9号 1",
                String.join(" ", added.get("userName").getAsString(), added.get("userPhone").getAsString(), added.get("email").getAsString(),
                        added.get("province").getAsString(), added.get("city").getAsString(), added.get("town").getAsString(),
                        added.get("address").getAsString(), added.get("isDefault").getAsString()));
        // With the new address stored as default (isDefault 1), address 1 is now stored with
        // isDefault 2.
        assertEquals(2, address(1).get("isDefault").getAsInt());
        c.pause().resume();
        // After the resume reload the list has three rows with the new default first, so row 1
        // below is 张三's address, siteId 1.
        waitFor(() -> r.lists.size() == 3 && r.lists.get(0).getSiteId() == 3);

        ReceiveAddressInfoAty change = edit(r, 1);
        assertEquals("张三", ((EditText) change.findViewById(R.id.address_et_name)).getText().toString());
        assertEquals("北京市 北京市 朝阳区", text(change, R.id.address_tv_address1));
        type(change, R.id.address_et_address2, "建国路2号");
        click(change, R.id.address_bt_save);
        waitFor(change::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("建国路2号", address(1).get("address").getAsString());

        ReceiveAddressInfoAty gone = edit(r, 1);
        synchronized (db()) {
            // Removing the row on the server while the editor is open makes both save and delete
            // fail, and the editor stays open.
            db().remove("addresses", a -> a.get("siteId").getAsInt() == 1);
        }
        click(gone, R.id.address_bt_save);
        waitForToast("保存失败！地址不存在");
        assertFalse(gone.isFinishing());
        click(gone, R.id.address_ll_delete);
        answer(Dialog.BUTTON_POSITIVE);
        waitForToast("删除失败！服务器异常！");

        // Row 2 is address 2, 李四's. This is checked by the name here and by its absence from the
        // db at the end.
        ReceiveAddressInfoAty delete = edit(r, 2);
        assertEquals("李四", ((EditText) delete.findViewById(R.id.address_et_name)).getText().toString());
        click(delete, R.id.address_ll_delete);
        assertTrue(shows(dialog(), "确定要删除此地址？"));
        answer(Dialog.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        assertTrue(delete.isFinishing());
        assertTrue(address(2) == null);
    }
}
