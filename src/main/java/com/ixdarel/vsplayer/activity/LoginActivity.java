/*
 * Signs a user into the player as either a client staff member or an employee, and can skip the
 * form by starting the player at once when the device is already registered. onCreate fills the
 * form from the "PlayerClientStaff" preferences and, unless launched with a true "switchUser"
 * extra, tries the device path. The submit button reads the form, and login sends it to one of two
 * Retrofit calls whose callbacks, on success, save the returned record, set the shared user type
 * and open MainActivity. VideoPlayerActivity.isVideoRunning is a static flag: it is cleared here
 * on create and resume, and checked before each launch of MainActivity with "startPlayer".
 */
package com.ixdarel.vsplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.ClientStaff;
import com.ixdarel.vsplayer.model.Employee;
import com.ixdarel.vsplayer.util.ApiCallResponse;
import com.ixdarel.vsplayer.util.CommonUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.mobileTxtFld)
    EditText mobileTxtFld;

    @BindView(R.id.passwordTxtFld)
    EditText passwordTxtFld;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.btnSubmit)
    Button submitBtn;

    @BindView(R.id.loginCardVw)
    CardView loginCardVw;

    @BindView(R.id.appVersionName)
    TextView appVersionNameTxtVw;

    @BindView(R.id.userType)
    Spinner userType;

    /**
     * Hold the last entered or stored credentials; clientLogin reads pwd back when it saves the
     * record, so onClick must set it before the call.
     */
    private String mobile = "";
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);

        // Cleared before any login attempt so the checks later in this screen will open the
        // player; onResume clears it again.
        VideoPlayerActivity.isVideoRunning = false;

        loginCardVw.setVisibility(View.VISIBLE);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shown with a leading "v", e.g. version name 2.1 appears as "v2.1"; a missing package
            // only logs and leaves the label as laid out.
            appVersionNameTxtVw.setText("v" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while reading app version name.", e);
        }

        SharedPreferences sp = this.getSharedPreferences("PlayerClientStaff", Context.MODE_PRIVATE);

        if (sp != null) {
            mobile =
                    CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "mobile");
            pwd = CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "password");
        }

        mobileTxtFld.setText(mobile);
        passwordTxtFld.setText(pwd);

        // A true "switchUser" extra keeps the form on screen instead of trying the automatic
        // device path; without the extra the default is false.
        boolean isSwitchUser = getIntent().getBooleanExtra("switchUser", false);
        if (!isSwitchUser) {
            autoLoginIfNotLoggedOut();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to CommonUtility first, then through normal dispatch, so child views
        // still receive it.
        CommonUtility.dispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @OnClick(R.id.btnSubmit)
    public void onClick(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty and shows the
        // toast instead of calling the server.
        mobile = mobileTxtFld.getText().toString().trim();
        pwd = passwordTxtFld.getText().toString().trim();

        // The spinner's display text decides the login path; login compares it with "Client" and
        // "Employee".
        String selectedUserType = userType.getSelectedItem().toString();

        if (mobile != null && !mobile.isEmpty() && pwd != null && !pwd.isEmpty()) {

            login(mobile, pwd, selectedUserType);
        } else {
            CommonUtility.showToastMesssage(this, "Please Enter Registered Details");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerActivity.isVideoRunning = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void login(String mobile, String pwd, String selectedUserType) {

        // Two separate case-insensitive checks; a spinner entry matching neither starts no call,
        // shows no progress dialog and gives no message.
        if (selectedUserType.equalsIgnoreCase("Client")) {
            ClientStaff cs = new ClientStaff(mobile, pwd);
            clientLogin(cs);
        }

        if (selectedUserType.equalsIgnoreCase("Employee")) {
            Employee employee = new Employee(mobile, pwd);
            employeeLogin(employee);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clientLogin(ClientStaff staff) {

        // The dialog is dismissed at the end of both callbacks, whatever the outcome.
        CommonUtility.showProgressDialog(LoginActivity.this, null, null);

        RestApiClientConfig.getRestApiClient().clientLogin(staff).enqueue(new Callback<ApiCallResponse<ClientStaff>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<ClientStaff>> call, Response<ApiCallResponse<ClientStaff>> response) {
                // Only a reply holding exactly one staff record is accepted; HTTP errors, and
                // replies with zero or several records, fall to the "Invalid credentials."
                // message.
                if (response.isSuccessful() && response.body().getResultList() != null
                        && response.body().getResultList().size() == 1) {
                    Log.i(TAG, response.body().getResultList().toString());

                    ClientStaff staff = response.body().getResultList().get(0);

                    if (response.body().getSuccess() == 1) {

                        // A stored -1 is taken as no earlier client; any other stored id that
                        // differs from the returned one refuses the login. Example: stored 12,
                        // returned 15 gives the toast and nothing is saved.
                        int clientIdFromPref = CommonUtility.getSharedPrefIntValue(LoginActivity.this, "PlayerClientStaff", "id");

                        if (clientIdFromPref != -1 && clientIdFromPref != staff.getClientId()) {
                            CommonUtility.showToastMesssage(LoginActivity.this, "Display belongs to some other Client. Please contact Support Team.");
                        } else {
                            // Puts the typed password (the field set in onClick) on the returned
                            // record before it is written to "PlayerClientStaff", the same file
                            // onCreate reads to prefill the form.
                            staff.setPassword(pwd);
                            CommonUtility
                                    .saveClientStaffInSharedPrefFile(LoginActivity.this.getApplication(),
                                            "PlayerClientStaff", staff);
                            MyGlobalApplicationContext.currentLoggedInUserType = "Client";

                            CommonUtility.getAppStaticData(LoginActivity.this, true);

                            // The player opens only if no video is running; this screen is not
                            // finished here, unlike the employee path.
                            if (!VideoPlayerActivity.isVideoRunning) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("startPlayer", true);
                                startActivity(intent);
                            }
                        }

                    }

                    // A success value other than 1 or 0 shows no message, though the dialog is
                    // still dismissed.
                    if (response.body().getSuccess() == 0) {
                        CommonUtility.showToastMesssage(LoginActivity.this, "Check credentials or Network.");
                    }
                } else {
                    Log.e(TAG, response.raw().toString());
                    CommonUtility.showToastMesssage(LoginActivity.this, "Invalid credentials.");
                }

                CommonUtility.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiCallResponse<ClientStaff>> call, Throwable t) {
                Log.e(TAG, "Client Login Call Failed", t);
                CommonUtility.showToastMesssage(LoginActivity.this, t.getMessage());
                CommonUtility.dismissProgressDialog();
            }
        });
    }

    private void employeeLogin(Employee employee) {
        CommonUtility.showProgressDialog(LoginActivity.this, null, null);

        RestApiClientConfig.getRestApiClient().employeeLogin(employee).enqueue(new Callback<ApiCallResponse<Employee>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<Employee>> call, Response<ApiCallResponse<Employee>> response) {
                // Same one-record rule as clientLogin, but a successful reply without exactly one
                // record shows no message.
                if (response.isSuccessful() && response.body().getResultList() != null
                        && response.body().getResultList().size() == 1) {

                    Log.i(TAG, response.body().getResultList().toString());

                    Employee emp = response.body().getResultList().get(0);

                    // Employees are saved under the "Employee" file and get no client id check;
                    // MainActivity opens without "startPlayer", and this screen finishes.
                    if (response.body().getSuccess() == 1) {
                        CommonUtility
                                .saveEmployeeInSharedPrefFIle(LoginActivity.this.getApplication(), "Employee", emp);
                        MyGlobalApplicationContext.currentLoggedInUserType = "Employee";

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);

                        LoginActivity.this.finish();
                    }

                    if (response.body().getSuccess() == 0) {
                        // Here the server's own message is shown, unlike the fixed text in the
                        // client path.
                        CommonUtility.showToastMesssage(LoginActivity.this, response.body().getMessage());
                    }

                }

                // Checked separately from the block above, so an HTTP error shows the error body's
                // text.
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.errorBody().toString());
                    CommonUtility.showToastMesssage(LoginActivity.this, response.errorBody().toString());
                }

                CommonUtility.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiCallResponse<Employee>> call, Throwable t) {
                Log.e(TAG, "Emp Login Call Failed", t);
                CommonUtility.showToastMesssage(LoginActivity.this, t.getMessage());
                CommonUtility.dismissProgressDialog();
            }
        });
    }

    private void autoLoginIfNotLoggedOut() {

        // deviceLogin is called first, then the stored "PlayerDevice" deviceId decides whether to
        // open the player at once; an id of 0 or below keeps the login form open.
        CommonUtility.deviceLogin(this);

        if (!VideoPlayerActivity.isVideoRunning
                && CommonUtility.getSharedPrefIntValue(this, "PlayerDevice", "deviceId") > 0) {

            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("startPlayer", true);
            startActivity(intent);
        }

    }

}
