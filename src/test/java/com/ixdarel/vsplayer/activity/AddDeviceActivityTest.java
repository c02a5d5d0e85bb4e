/*
 * Drives the device registration and edit screen against the seeded server. Static data is loaded
 * before each test so the spinners have content. Tests then fill fields, click submit, and check
 * both the PlayerDevice preferences the screen stores and what the server received. Covers a
 * client registering, an employee giving the id, the permission rationale, a missing network, and
 * editing a stored device.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J6 register the display, J7 edit it. */
public class AddDeviceActivityTest extends AppTest {

    @Before
    public void loadStaticData() {
        // Granting the permission and setting ANDROID_ID lets the screen show that value in its
        // IMEI field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        CommonUtility.getAppStaticData(context, false);
        // The screen needs static data before it is built, hence the wait here.
        waitFor("static data", () -> AppConstants.APP_STATIC_DATA != null);
    }

    /**
     * setup runs create through resume, and the idle runs posted spinner callbacks so that
     * cascading selections are done before asserts.
     */
    private AddDeviceActivity open() {
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        idleFor(Duration.ZERO);
        return screen;
    }

    private static String shown(Spinner spinner) {
        // Throws NullPointerException when the spinner has nothing selected.
        return spinner.getSelectedItem().toString();
    }

    private String device(String key) {
        return CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", key);
    }

    @Test
    public void registeringSendsTheFormAndStoresTheNewDevice() throws Exception {
        loginSeededClient();
        AddDeviceActivity screen = open();
        // These counts come from the seeded static data: 2 device types, 3 display types and 2
        // countries.
        assertEquals(2, screen.spinDeviceType.getCount());
        assertEquals(3, screen.spinDisplayScreenType.getCount());
        assertEquals(2, screen.countrySpnr.getCount());
        assertEquals("Karnataka", shown(screen.stateSpnr));
        assertEquals("MG Road", shown(screen.locationSpnr));
        assertEquals("New", screen.tvDeviceStatus.getText().toString());
        assertEquals("a1b2c3d4e5f6", screen.tvImei.getText().toString());
        assertFalse(screen.displayWidthInInchTv.getText().toString().isEmpty());
        assertFalse(screen.displayHeightInInchTv.getText().toString().isEmpty());
        // A client login hides the id field, while an employee sees it in the next test.
        assertEquals(View.GONE, screen.etId.getVisibility());

        // Choosing the second country cascades state, city, pincode and location, and the idle
        // lets those listeners run.
        screen.countrySpnr.setSelection(1);
        idleFor(Duration.ZERO);
        assertEquals("Bagmati", shown(screen.stateSpnr));
        assertEquals("Kathmandu", shown(screen.citySpnr));
        assertEquals("44600", shown(screen.pincodeSpnr));
        assertEquals("Thamel", shown(screen.locationSpnr));

        // Without a name, submit only shows a toast, and the server still holds just its one
        // seeded device.
        screen.btnSubmit.performClick();
        assertEquals("Name/IMEI/Display Width/Height are Mandatory.", latestToast());
        assertEquals(1, server.list("devices").size());

        screen.etDeviceName.setText("Counter Screen");
        // Index 2 is the third display type, stored below as Led.
        screen.spinDisplayScreenType.setSelection(2);
        idleFor(Duration.ZERO);
        screen.btnSubmit.performClick();
        // The save happens in a callback, so the test waits for a positive id; the server numbers
        // the new device 2, after seeded device 1.
        waitFor("device stored", () -> CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId") > 0);
        assertEquals(2, CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId"));
        assertEquals("Counter Screen", device("deviceName"));
        assertEquals("Private", device("deviceType"));
        assertEquals("Led", device("deviceDisplayScreenType"));
        assertEquals("Tablet", device("deviceModelType"));
        // 6 is the id of the location selected after the country switch.
        assertEquals(6, CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceLocationId"));
        // Index 1 is the device just posted, and its clientId comes from the logged-in staff of
        // client 1.
        JsonObject sent = server.list("devices").get(1).getAsJsonObject();
        assertEquals(1, sent.get("clientId").getAsInt());
        assertEquals("a1b2c3d4e5f6", sent.get("deviceImei").getAsString());
        // After a successful save the screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmployeeMayGiveTheDeviceId() throws Exception {
        loginSeededEmployee();
        AddDeviceActivity screen = open();
        assertEquals(View.VISIBLE, screen.etId.getVisibility());
        screen.etDeviceName.setText("Gate Screen");

        // A non-integer id is rejected with a toast.
        screen.etId.setText("abc");
        screen.btnSubmit.performClick();
        assertEquals("Please use valid integer device Id.", latestToast());

        screen.etId.setText("42");
        idleFor(Duration.ZERO);
        screen.btnSubmit.performClick();
        // The stored deviceId is the 42 typed in.
        waitFor("device stored", () -> CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId") == 42);
        assertEquals("Gate Screen", device("deviceName"));
    }

    @Test
    public void afterAnEarlierDenialYesOnTheRationaleAsksForThePermissionAgain() throws Exception {
        // A denied permission with the rationale flag makes the screen show a dialog, and its
        // positive button must request READ_PHONE_STATE again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        loginSeededClient();
        AddDeviceActivity screen = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(Duration.ZERO);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withoutStaticDataOrNetworkTheScreenCloses() {
        // With no active network the screen finishes at once and shows the offline toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddDeviceActivity offline = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        assertTrue(offline.isFinishing());
        assertEquals("Internet issue. It won't show device info.", latestToast());
    }

    @Test
    public void aStoredDeviceIsLoadedForEditingAndSavedAgain() throws Exception {
        loginSeededClient();
        // The stored device id 1 puts the screen in edit mode, so it fetches that device, and the
        // wait is for its name to arrive.
        registerSeededDevice("Prism", "Private");
        AddDeviceActivity screen = open();
        waitFor("device shown", () -> "Lobby Screen".equals(screen.etDeviceName.getText().toString()));
        // The extra idle lets the spinner selections that follow the load settle.
        idleFor(Duration.ZERO);

        assertEquals(context.getString(R.string.title_activity_edit_device), screen.getTitle().toString());
        assertEquals(context.getString(R.string.title_activity_edit_device), screen.btnSubmit.getText().toString());
        assertEquals("SN-0001", screen.tvSerialNo.getText().toString());
        assertEquals("Active", screen.tvDeviceStatus.getText().toString());
        assertEquals("Near the lift", screen.etLandmark.getText().toString());
        assertEquals("Prism", shown(screen.spinDisplayScreenType));
        assertEquals("Stand", shown(screen.spinDeviceMounting));
        assertEquals("Bengaluru", shown(screen.citySpnr));
        assertEquals("560002", shown(screen.pincodeSpnr));
        assertEquals("Shanti Nagar", shown(screen.locationSpnr));
        assertTrue(screen.chkBoxMobility.isChecked());
        assertFalse(screen.tvHeartBeatDt.getText().toString().isEmpty());
        // Device type and display type are locked while editing.
        assertFalse(screen.spinDeviceType.isEnabled());
        assertFalse(screen.spinDisplayScreenType.isEnabled());

        screen.etDeviceName.setText("Lobby Screen East");
        screen.btnSubmit.performClick();
        waitFor("edit saved", () -> "Lobby Screen East".equals(device("deviceName")));
        // The id stays 1 and the server still holds one device with the new nickName, so the edit
        // updates it rather than registering another.
        assertEquals(1, CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId"));
        assertEquals(1, server.list("devices").size());
        assertEquals("Lobby Screen East", server.list("devices").get(0).getAsJsonObject().get("nickName").getAsString());
    }
}
