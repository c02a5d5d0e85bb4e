/*
 * Opens the client profile after a client login and checks that it shows the staff and client
 * fields fetched from the server, with country, state and city given by name from static data. An
 * unknown staff id instead leaves the fields empty and shows the response's HTTP message.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J8: the client profile. */
public class ClientProfileActivityTest extends AppTest {

    @Test
    public void theProfileShowsTheStaffAndTheClientWithItsPlaceNames() throws Exception {
        loginSeededClient();
        // Static data is loaded first because the profile shows the client's places by name.
        CommonUtility.getAppStaticData(context, false);
        waitFor("static data", () -> AppConstants.APP_STATIC_DATA != null);

        ClientProfileActivity profile = Robolectric.buildActivity(ClientProfileActivity.class).setup().get();
        // The profile is read-only, so its submit button is hidden.
        assertEquals(View.GONE, profile.btnSubmit.getVisibility());
        waitFor("client shown", () -> profile.compNameTxtVw.getText().length() > 0);
        assertEquals("Sunrise Retail", profile.compNameTxtVw.getText().toString());
        assertEquals("Sunrise Retail Pvt Ltd", profile.legalCompNameTxtVw.getText().toString());
        assertEquals("12 MG Road", profile.addressLineTxtVw.getText().toString());
        assertEquals("Asha Rao", profile.nameTxtVw.getText().toString());
        assertEquals("asha@sunrise.example", profile.emailTxtVw.getText().toString());
        assertEquals("9000000001", profile.mobileTxtVw.getText().toString());
        assertEquals("India", profile.countryTxtVw.getText().toString());
        assertEquals("Karnataka", profile.stateTxtVw.getText().toString());
        assertEquals("Bengaluru", profile.cityTxtVw.getText().toString());
        assertEquals("560001", profile.pincodeTxtVw.getText().toString());
    }

    @Test
    public void anUnansweredProfileShowsTheHttpMessage() throws Exception {
        loginSeededClient();
        // Id 99 matches no seeded staff; the screen toasts the response's HTTP message, here OK,
        // and fills in nothing.
        CommonUtility.saveSharedPrefData(context, "PlayerClientStaff", "id", 99);
        ClientProfileActivity profile = Robolectric.buildActivity(ClientProfileActivity.class).setup().get();
        waitFor("message", () -> latestToast() != null);
        assertEquals("OK", latestToast());
        assertEquals("", profile.compNameTxtVw.getText().toString());
    }
}
