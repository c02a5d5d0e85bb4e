/*
 * Drives LoginActivity under Robolectric through client login, employee login and automatic device
 * login. Each test checks what the path leaves in shared preferences, in
 * MyGlobalApplicationContext.currentLoggedInUserType and in the next started activity. Tests open
 * the screen with a switchUser extra and fill the form through submit. They then wait on a stored
 * auth token or on a toast, because the login answers arrive asynchronously. A true switchUser
 * only prefills the form, while false lets a registered device with stored credentials log itself
 * in.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J3 client login, J4 employee login, J5 device auto-login. */
public class LoginActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so the form fields exist before
     * a test touches them.
     */
    private LoginActivity open(boolean switchUser) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("switchUser", switchUser);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * In these tests spinner position 0 means client and 1 means employee. The clock-free idle
     * lets work queued by the selection and text changes run before the click reads the fields.
     */
    private void submit(LoginActivity login, int userType, String mobile, String password) {
        login.userType.setSelection(userType);
        login.mobileTxtFld.setText(mobile);
        login.passwordTxtFld.setText(password);
        idleFor(Duration.ZERO);
        login.submitBtn.performClick();
    }

    /**
     * Tests read an empty authToken here as "not logged in", because a refused login leaves ""
     * behind.
     */
    private String staff(String key) {
        return CommonUtility.getSharedPrefStringValue(context, "PlayerClientStaff", key);
    }

    @Test
    public void clientLoginStoresTheStaffAndOpensThePlayer() {
        LoginActivity login = open(true);
        submit(login, 0, "9000000001", "asha-pass");
        // The login finishes off the main thread, so the test waits for both the token and the
        // static data before asserting.
        waitFor("client stored and static data", () -> !staff("authToken").isEmpty() && AppConstants.APP_STATIC_DATA != null);

        assertEquals(101L, CommonUtility.getSharedPrefLongValue(context, "PlayerClientStaff", "clientStaffId"));
        assertEquals(1, CommonUtility.getSharedPrefIntValue(context, "PlayerClientStaff", "id"));
        assertEquals("Asha Rao", staff("name"));
        assertEquals("9000000001", staff("mobile"));
        assertEquals("asha-pass", staff("password"));
        assertEquals("Client", MyGlobalApplicationContext.currentLoggedInUserType);
        // The client path opens MainActivity with startPlayer set, so the player starts right
        // after login.
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startPlayer", false));
    }

    @Test
    public void clientLoginRefusals() {
        LoginActivity login = open(true);
        // An empty mobile is refused synchronously, with no request, so the toast is read without
        // waiting.
        submit(login, 0, "", "asha-pass");
        assertEquals("Please Enter Registered Details", latestToast());

        // A wrong password reaches the server, and the refusal toast arrives later, so this case
        // needs waitFor.
        submit(login, 0, "9000000001", "wrong");
        waitFor("refusal", () -> "Check credentials or Network.".equals(latestToast()));

        // The login itself stores id 1 (see the client test above), so a stored id of 2 makes a
        // correct login count as another client's display. Nothing is then stored, no user type is
        // set and no screen starts.
        CommonUtility.saveSharedPrefData(context, "PlayerClientStaff", "id", 2);
        submit(login, 0, "9000000001", "asha-pass");
        waitFor("other client", () -> "Display belongs to some other Client. Please contact Support Team.".equals(latestToast()));
        assertEquals("", staff("authToken"));
        assertNull(MyGlobalApplicationContext.currentLoggedInUserType);
        assertNull(nextStartedActivity());
    }

    @Test
    public void employeeLoginStoresTheEmployeeAndClosesTheLoginScreen() {
        LoginActivity login = open(true);
        // For employees the toast carries the server's own message, not the fixed client refusal
        // text.
        submit(login, 1, "9000000007", "wrong");
        waitFor("server's message", () -> "Invalid mobile number or password.".equals(latestToast()));

        submit(login, 1, "9000000007", "ravi-pass");
        waitFor("employee stored", () -> !CommonUtility.getSharedPrefStringValue(context, "Employee", "authToken").isEmpty());
        assertEquals(7, CommonUtility.getSharedPrefIntValue(context, "Employee", "id"));
        assertEquals("Ravi Kumar", CommonUtility.getSharedPrefStringValue(context, "Employee", "name"));
        assertEquals("Employee", MyGlobalApplicationContext.currentLoggedInUserType);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Unlike the client path, a successful employee login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeredDeviceLogsItselfInUnlessSwitchingUser() {
        registerSeededDevice("Prism", "Private");
        // These preferences hold what an earlier client login would have left, and the device path
        // logs in with them.
        CommonUtility.saveSharedPrefData(context, "PlayerClientStaff", "id", 1);
        CommonUtility.saveSharedPrefData(context, "PlayerClientStaff", "mobile", "9000000001");
        CommonUtility.saveSharedPrefData(context, "PlayerClientStaff", "password", "asha-pass");

        // With switchUser true the stored credentials only prefill the fields, and nothing starts.
        LoginActivity switching = open(true);
        assertEquals("9000000001", switching.mobileTxtFld.getText().toString());
        assertEquals("asha-pass", switching.passwordTxtFld.getText().toString());
        assertNull(nextStartedActivity());

        // With switchUser false, MainActivity with startPlayer starts at once, before the login
        // answer. A second MainActivity start follows once the device login has stored the token.
        // The assertion on the next line consumes the first start.
        open(false);
        assertTrue(nextStartedActivity().getBooleanExtra("startPlayer", false));
        waitFor("device login", () -> !staff("authToken").isEmpty());
        assertEquals("Asha Rao", staff("name"));
        assertEquals("Client", MyGlobalApplicationContext.currentLoggedInUserType);
        Intent started = nextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startPlayer", false));
    }
}
