/*
 * Walks through delivery-address management from settings: it opens the address list, adds an
 * address through the region picker, edits it, makes it the default and deletes the other address.
 * Every step goes through the real screens, and the list reloads from the backend after the
 * add-edit screen finishes. The turn helper moves a picker wheel by dragging it and then running
 * the looper, and save presses save and waits for the screen to close before reading the toast.
 */
package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.AddAddressActivity;
import com.spark.profession.activity.MyAddressActivity;
import com.spark.profession.activity.SettingsActivity;
import com.spark.profession.widget.WheelView.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Delivery addresses from the settings: add with the region picker, edit, make default, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopCase {

    /** Turns the picker's wheel by n items and lets it come to rest. */
    private static void turn(AddAddressActivity screen, int wheelId, int n) {
        WheelView wheel = (WheelView) screen.findViewById(wheelId);
        // The drag distance is n times 36 scaled by scaledDensity: at scaledDensity 2.0, n = 3
        // gives a drag of -216 px.
        drag(wheel, -n * 36 * wheel.getResources().getDisplayMetrics().scaledDensity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        wheel.computeScroll();   // as the next frame would
    }

    private static void save(AddAddressActivity screen, String toast) {
        press(screen, R.id.tvSave);
        // The toast is read only after the screen starts finishing, which happens once the save
        // request has returned.
        waitFor(screen::isFinishing);
        assertEquals(toast, toast());
    }

    @Test
    public void addEditMakeDefaultAndDelete() {
        login("01");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        press(settings, R.id.rlAddress);
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        MyAddressActivity list = controller.get();
        // The account starts with one address, for 张三.
        shows(list, "北京市市辖区海淀区中关村大街1号");

        press(list, R.id.tvAddAddress);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        type(add, R.id.etName, "李四");
        type(add, R.id.etPhoneNumber, "1391234567");
        type(add, R.id.etDetailAddress, "天河路1号");
        press(add, R.id.tvSave);
        // Ten digits fail the phone check, so nothing is saved until the number has eleven digits.
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.etPhoneNumber, "13912345678");
        // The location row becomes clickable only once the region data has loaded.
        waitFor(() -> add.findViewById(R.id.rlLocation).isClickable());
        press(add, R.id.rlLocation);
        turn(add, R.id.options3, 2);      // 海淀区, the third area
        // Turning the province wheel resets the city wheel, but the area wheel keeps its third
        // place, giving 天河区.
        turn(add, R.id.options1, 3);      // 广东省: the area wheel keeps the third place
        add.findViewById(R.id.picker_submit).performClick();
        assertEquals("广东省广州市天河区", ((TextView) add.findViewById(R.id.tvLocation)).getText().toString());
        save(add, "地址添加成功~");

        // Pause and resume make the list reload and pick up the new address.
        controller.pause().resume();
        shows(list, "李四");
        ListView rows = (ListView) list.findViewById(R.id.lvAddress);
        // Row 1 is the newly added address, and the edit screen opens prefilled with its fields.
        rows.performItemClick(row(rows, 1), 1, 1);
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        assertEquals("天河路1号", ((TextView) edit.findViewById(R.id.etDetailAddress)).getText().toString());
        type(edit, R.id.etName, "李小四");
        save(edit, "地址修改成功~");

        // A freshly built list is used so the edit is read back from the backend.
        MyAddressActivity again = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        shows(again, "李小四");
        ListView addresses = (ListView) again.findViewById(R.id.lvAddress);
        row(addresses, 1).findViewById(R.id.llDefault).performClick();
        // Once 李小四 is the default, the row before it offers 设为默认地址 and the default label moves to
        // the last row.
        waitFor(() -> texts(addresses).contains("设为默认地址\n编辑\n删除\n李小四"));
        assertTrue(texts(addresses), texts(addresses).endsWith("默认地址\n编辑\n删除\n"));

        row(addresses, 0).findViewById(R.id.llDeleteAddress).performClick();
        // This dialog's tv_cancel button carries out the delete, as the wait for 张三 to vanish
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> !texts(addresses).contains("张三"));
        MyAddressActivity last = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        shows(last, "李小四");
        // A fresh list shows that the delete stuck and that the remaining address kept the default
        // label.
        assertTrue(shown(last), !shown(last).contains("张三") && shown(last).contains("默认地址"));
    }
}
