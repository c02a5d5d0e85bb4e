/*
 * Shows a form for registering this player device with the server, or for editing it when a
 * positive device id is already stored in the "PlayerDevice" preferences. The address spinners
 * form a cascade: country, state, city, pincode, location. Each set method fills one level from
 * the map list held in its field, then fills the next level from that level's first entry. The
 * selection listeners redo this only when the chosen entry's child list is a different object from
 * the one held. Screen size, dp, density and the IMEI or Android ID are read from the device
 * itself. Submitting checks four fields, builds a Device and posts it with an auth token picked by
 * user type; on success the returned device is saved and the screen closes.
 */
package com.ixdarel.vsplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.City;
import com.ixdarel.vsplayer.model.Country;
import com.ixdarel.vsplayer.model.Device;
import com.ixdarel.vsplayer.model.Location;
import com.ixdarel.vsplayer.model.Pincode;
import com.ixdarel.vsplayer.model.State;
import com.ixdarel.vsplayer.util.ApiCallResponse;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h>AddDeviceActivity</h>
 *
 * <p>AddDeviceActivity is used for giving the view for adding the device information with required parameters.
 * If a device id is already stored, the device is loaded and the screen is used for editing it.</p>
 *
 */

public class AddDeviceActivity extends AppCompatActivity {

    private static final String TAG = AddDeviceActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinDeviceType)
    Spinner spinDeviceType;

    @BindView(R.id.spinDeviceModelType)
    Spinner spinDeviceModelType;

    @BindView(R.id.spinDisplayScreenType)
    Spinner spinDisplayScreenType;

    @BindView(R.id.spinDisplayMounting)
    Spinner spinDisplayMounting;

    @BindView(R.id.spinDeviceMounting)
    Spinner spinDeviceMounting;

    /**
     * Shown only for Employee users in onCreate; addDevice reads it as an explicit device id for
     * any user type other than Client.
     */
    @BindView(R.id.etId)
    EditText etId;

    @BindView(R.id.etDeviceName)
    EditText etDeviceName;

    @BindView(R.id.tvHeartBeatDt)
    TextView tvHeartBeatDt;

    /**
     * Declared as an EditText. It is filled by executePostPermissionGrantedTasks and by
     * populateDeviceData, and it must be non-empty to submit.
     */
    @BindView(R.id.tvImei)
    EditText tvImei;

    @BindView(R.id.tvDeviceStatus)
    TextView tvDeviceStatus;

    @BindView(R.id.tvSerialNo)
    TextView tvSerialNo;

    @BindView(R.id.tvHeartBeat)
    TextView tvHeartBeat;

    /**
     * The three inch fields and the dp field are rewritten by setRealDeviceSizeInPixelsAndInches
     * each time it runs, including while building a Device for submit.
     */
    @BindView(R.id.displayWidthInInchTv)
    EditText displayWidthInInchTv;

    @BindView(R.id.displayHeightInInchTv)
    EditText displayHeightInInchTv;

    @BindView(R.id.displayDiagonalInInchTv)
    EditText displayDiagonalInInchTv;

    @BindView(R.id.deviceWHAndDensityInDpTv)
    TextView deviceWHAndDensityInDpTv;

    @BindView(R.id.etLandmark)
    EditText etLandmark;

    @BindView(R.id.chkBoxMobility)
    CheckBox chkBoxMobility;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.countrySpnr)
    Spinner countrySpnr;

    @BindView(R.id.stateSpnr)
    Spinner stateSpnr;

    @BindView(R.id.citySpnr)
    Spinner citySpnr;

    @BindView(R.id.pincodeSpnr)
    Spinner pincodeSpnr;

    @BindView(R.id.localitySpnr)
    Spinner locationSpnr;

    /**
     * Result list of the cached static data; only its first entry is read, for the "countries" and
     * "segments" keys.
     */
    private List<Map<String, Object>> appStaticData = null;

    private List<Map<String, Object>> countryMapList = null;

    private List<Map<String, Object>> segmentMapList = null;

    /**
     * These hold the child lists of the currently selected parent at each address level. The
     * selection listeners compare them by reference to decide whether the next level must be
     * rebuilt.
     */
    private List<Map<String, Object>> stateMapList = null;

    private List<Map<String, Object>> cityMapList = null;

    private List<Map<String, Object>> pincodeMapList = null;

    private List<Map<String, Object>> locMapList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TYPE_NOT_CONNECTED is treated as offline. The screen needs both the cached
        // static data and a connection, otherwise it closes with a toast.
        if (AppConstants.APP_STATIC_DATA != null && NetworkUtil.getConnectivityStatus(AddDeviceActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {

            appStaticData = AppConstants.APP_STATIC_DATA.getResultList();
            // The casts assume "countries" holds a list of maps, each with an id, a name and a
            // "states" list.
            countryMapList = (List) appStaticData.get(0).get("countries");
            segmentMapList = (List) appStaticData.get(0).get("segments");

            setContentView(R.layout.activity_add_device);

            ButterKnife.bind(this);

            // The match ignores case, and a null user type leaves the id field as the layout sets
            // it.
            if (MyGlobalApplicationContext.currentLoggedInUserType != null && MyGlobalApplicationContext.currentLoggedInUserType.equalsIgnoreCase("Employee")) {
                etId.setVisibility(View.VISIBLE);
            }

            setTitle(getString(R.string.title_activity_add_device));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

            // Listeners are attached before populateSpinners builds the cascade. When the spinners
            // later report their first selections, each listener finds the matching list already
            // held and leaves the cascade as built.
            countrySpnr.setOnItemSelectedListener(countrySelectionListener);

            stateSpnr.setOnItemSelectedListener(stateSelectionListener);

            citySpnr.setOnItemSelectedListener(citySelectionListener);

            pincodeSpnr.setOnItemSelectedListener(pincodeSelectionListener);

            populateSpinners();

            final DisplayMetrics displayMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Passing null fills the size fields without writing into a Device.
            setRealDeviceSizeInPixelsAndInches(null);

            //Read the phone IMEI code and set into edittext
            readIMEICode();

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // No layout was set on this path, so no bound view is touched before finishing.
            CommonUtility.showToastMesssage(AddDeviceActivity.this, "Internet issue. It won't show device info.");
            finish();
        }
    }

    /**
     * Fills the five fixed-choice spinners from string array resources and builds the address
     * cascade from the first country. It then either loads the stored device for editing or
     * prepares the form for a new device.
     */
    private void populateSpinners() {

        ArrayAdapter<String> devTypeAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, getResources().getStringArray(R.array.device_type));
        spinDeviceType.setAdapter(devTypeAdapter);

        ArrayAdapter<String> devModelTypeAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, getResources().getStringArray(R.array.device_model_type));
        spinDeviceModelType.setAdapter(devModelTypeAdapter);

        ArrayAdapter<String> dispScrAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, getResources().getStringArray(R.array.display_screen_type));
        spinDisplayScreenType.setAdapter(dispScrAdapter);

        ArrayAdapter<String> dispMountAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, getResources().getStringArray(R.array.display_mounting));
        spinDisplayMounting.setAdapter(dispMountAdapter);

        ArrayAdapter<String> devMountAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, getResources().getStringArray(R.array.device_mounting));
        spinDeviceMounting.setAdapter(devMountAdapter);

        // Repeats the cache read from onCreate. When the cache is missing, it shows a toast and
        // requests finish.
        if (null != AppConstants.APP_STATIC_DATA) {
            appStaticData = AppConstants.APP_STATIC_DATA.getResultList();
            countryMapList = (List) appStaticData.get(0).get("countries");
            segmentMapList = (List) appStaticData.get(0).get("segments");
        } else {
            CommonUtility.showToastMesssage(AddDeviceActivity.this, "Launch App Again. Internet Issue.");
            finish();
        }

        setCountry(0);

        // A positive stored id means this device is already registered, so the screen switches to
        // edit mode through getDeviceById. Zero or less means a new registration.
        int deviceId = CommonUtility.getSharedPrefIntValue(this, "PlayerDevice", "deviceId");
        if (deviceId > 0) {
            getDeviceById(deviceId);
        } else {
            //Enable the player auto launch by setting the flag in Shared Prf
            CommonUtility.saveSharedPrefData(this, "PlayerAppData", "playerAutoLaunchOnOff", true);
            //Device Width and Height in Dp
            Configuration config = getResources().getConfiguration();
            int screenWidthDp = config.screenWidthDp;
            int screenHeightDp = config.screenHeightDp;
            int densityDPI = config.densityDpi;

            // The text reads width x height x density; for example, 411 dp by 683 dp at 420 dpi
            // gives "411x683x420".
            deviceWHAndDensityInDpTv.setText(screenWidthDp + "x" + screenHeightDp + "x" + densityDPI);
            // "New" is the status that getDeviceModelObject later sends for a first registration.
            tvDeviceStatus.setText("New");
            //Select the Default Master Data Country for device
            setCountry(0);
        }
        //Read the phone IMEI code and set into edittext
        readIMEICode();
        //Disabling the serial number and device dimension fields
        tvSerialNo.setEnabled(false);
        // The serial number comes only from a loaded device, and the dimension string is derived
        // from the display, so neither is editable.
        deviceWHAndDensityInDpTv.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break, so after finish the home item still goes on to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // CommonUtility sees every touch first, and the event is then dispatched normally; nothing
        // is consumed here.
        CommonUtility.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @OnClick(R.id.btnSubmit)
    public void onClick() {
        // Only name, IMEI, width and height are checked. Spinner values and landmark are sent as
        // they stand. Width and height are filled from the display, so they are normally
        // non-empty.
        if (etDeviceName.getText() != null && !etDeviceName.getText().toString().trim().isEmpty() &&
                tvImei.getText() != null && !tvImei.getText().toString().trim().isEmpty() &&
                displayWidthInInchTv.getText() != null && !displayWidthInInchTv.getText().toString().trim().isEmpty() &&
                displayHeightInInchTv.getText() != null && !displayHeightInInchTv.getText().toString().trim().isEmpty()) {
            Device device = getDeviceModelObject();
            addDevice(device);
        } else {
            CommonUtility.showToastMesssage(this, "Name/IMEI/Display Width/Height are Mandatory.");
        }
    }

    private void addDevice(Device device) {
        // The progress dialog is shown first, so every branch below, including the early return,
        // dismisses it.
        CommonUtility.showProgressDialog(this, null, null);
        if (MyGlobalApplicationContext.currentLoggedInUserType != null && !MyGlobalApplicationContext.currentLoggedInUserType.isEmpty()) {
            String authToken = "";
            // Client users use the "PlayerClientStaff" token. Every other non-empty user type uses
            // the "Employee" token and may set the id.
            if (MyGlobalApplicationContext.currentLoggedInUserType.equalsIgnoreCase("Client")) {
                authToken = CommonUtility.getSharedPrefStringValue(getApplicationContext(), "PlayerClientStaff", "authToken");
            } else {
                authToken = CommonUtility.getSharedPrefStringValue(getApplicationContext(), "Employee", "authToken");
                //Non-client users can set the DeviceId. Device Insert with device Id
                try {
                    // Empty text or a value of zero or less keeps the id set by
                    // getDeviceModelObject. Text such as "12a" throws NumberFormatException, which
                    // aborts the submit with a toast.
                    if (!etId.getText().toString().trim().isEmpty() && Integer.parseInt(etId.getText().toString().trim()) > 0) {
                        device.setId(Integer.parseInt(etId.getText().toString().trim()));
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Error while adding the device. Setting Device Id with String " + etId.getText().toString().trim(), ex);
                    CommonUtility.showToastMesssage(this, "Please use valid integer device Id.");
                    CommonUtility.dismissProgressDialog();
                    return;
                }
            }
            // The call is asynchronous, and Retrofit on Android delivers callbacks on the main
            // thread. The dialog therefore stays up until onResponse or onFailure runs.
            RestApiClientConfig.getRestApiClient()
                    .addDevice(authToken, device)
                    .enqueue(new Callback<ApiCallResponse<Device>>() {
                        @Override
                        public void onResponse(Call<ApiCallResponse<Device>> call, Response<ApiCallResponse<Device>> response) {
                            if (response.isSuccessful()) {
                                Log.i(TAG, response.body().toString());
                                // A 2xx reply can still carry a success value other than 1. The
                                // server message is then shown and the form stays open for
                                // correction.
                                if (response.body().getSuccess() == 1) {
                                    CommonUtility.showToastMesssage(getApplicationContext(), response.body().getMessage());
                                    // The first returned device is written to the "PlayerDevice"
                                    // preferences, the same file from which populateSpinners reads
                                    // the device id.
                                    CommonUtility.saveDeviceInSharedPrefFile(getApplicationContext(), "PlayerDevice", response.body().getResultList().get(0));
                                    CommonUtility.dismissProgressDialog();
                                    AddDeviceActivity.this.finish();
                                } else {
                                    CommonUtility.showToastMesssage(getApplicationContext(), response.body().getMessage());
                                    CommonUtility.dismissProgressDialog();
                                }
                            }
                            // Because isSuccessful does not change between the two checks, exactly
                            // one of the two blocks runs.
                            if (!response.isSuccessful()) {
                                String errorText = "";
                                try {
                                    // string() reads the body content. If reading fails, errorText
                                    // stays empty and an empty toast is shown.
                                    errorText = response.errorBody().string();
                                } catch (IOException e) {
                                    Log.e(TAG, "Error while reading the error body.", e);
                                }
                                Log.e(TAG, errorText);
                                CommonUtility.showToastMesssage(getApplicationContext(), errorText);
                                CommonUtility.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiCallResponse<Device>> call, Throwable t) {
                            Log.e(TAG, "Add Device Call Failed", t);
                            CommonUtility.showToastMesssage(getApplicationContext(), t.getMessage());
                            CommonUtility.dismissProgressDialog();
                        }
                    });
        } else {
            CommonUtility.showToastMesssage(this, "Please login again. There is server issue.");
            CommonUtility.dismissProgressDialog();
        }
    }

    /**
     * Loads the stored device for edit mode, using the same token choice as addDevice. On success
     * the device is saved again to "PlayerDevice" and copied into the form.
     */
    private void getDeviceById(Integer deviceId) {
        CommonUtility.showProgressDialog(this, null, null);
        if (MyGlobalApplicationContext.currentLoggedInUserType != null && !MyGlobalApplicationContext.currentLoggedInUserType.isEmpty()) {
            String authToken = "";
            if (MyGlobalApplicationContext.currentLoggedInUserType.equalsIgnoreCase("Client")) {
                authToken = CommonUtility.getSharedPrefStringValue(getApplicationContext(), "PlayerClientStaff", "authToken");
            } else {
                authToken = CommonUtility.getSharedPrefStringValue(getApplicationContext(), "Employee", "authToken");
            }
            RestApiClientConfig.getRestApiClient()
                    .getDeviceById(authToken, deviceId)
                    .enqueue(new Callback<ApiCallResponse<Device>>() {
                        @Override
                        public void onResponse(Call<ApiCallResponse<Device>> call, Response<ApiCallResponse<Device>> response) {
                            if (response.isSuccessful()) {
                                Log.i(TAG, response.body().toString());
                                if (response.body().getSuccess() == 1) {
                                    CommonUtility.showToastMesssage(getApplicationContext(), response.body().getMessage());
                                    CommonUtility.saveDeviceInSharedPrefFile(getApplicationContext(), "PlayerDevice", response.body().getResultList().get(0));
                                    populateDeviceData(response.body().getResultList().get(0));
                                    CommonUtility.dismissProgressDialog();
                                } else {
                                    CommonUtility.showToastMesssage(getApplicationContext(), response.body().getMessage());
                                    CommonUtility.dismissProgressDialog();
                                }
                            } else {
                                Log.e(TAG, response.errorBody().toString());
                                CommonUtility.showToastMesssage(getApplicationContext(), response.errorBody().toString());
                                CommonUtility.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiCallResponse<Device>> call, Throwable t) {
                            Log.e(TAG, "getDeviceById Call Failed", t);
                            CommonUtility.showToastMesssage(getApplicationContext(), t.getMessage());
                            CommonUtility.dismissProgressDialog();
                        }
                    });
        } else {
            CommonUtility.showToastMesssage(this, "Please login again. There is server issue.");
            CommonUtility.dismissProgressDialog();
        }
    }

    /**
     * Runs after the cascade already holds defaults from setCountry(0). It selects each address
     * level by the device's stored id, working top down.
     */
    private void populateDeviceData(Device device) {
        setTitle(getString(R.string.title_activity_edit_device));
        btnSubmit.setText(getString(R.string.title_activity_edit_device));
        // Both the nick name and the serial number are trimmed, so the loaded device must carry
        // both.
        etDeviceName.setText(device.getNickName().trim());
        tvSerialNo.setText(device.getSerialNumber().trim());
        tvImei.setText(device.getDeviceImei());
        tvDeviceStatus.setText(device.getStatus());
        //setting the device size in pixel and inches
        setRealDeviceSizeInPixelsAndInches(device);
        etLandmark.setText(device.getLandmark());
        // Values not found in a string array fall back to position 0.
        selectSpinnerItemByValue(spinDeviceType, device.getType());
        selectSpinnerItemByValue(spinDeviceModelType, device.getModel());
        selectSpinnerItemByValue(spinDisplayScreenType, device.getDisplayScreen());
        selectSpinnerItemByValue(spinDisplayMounting, device.getDisplayMounting());
        selectSpinnerItemByValue(spinDeviceMounting, device.getDeviceMounting());

        //If its standard client restricting the device type, model and display screen to device player
        if (MyGlobalApplicationContext.currentLoggedInUserType.equalsIgnoreCase("Client")) {
            spinDeviceType.setEnabled(false);
            spinDeviceModelType.setEnabled(false);
            spinDisplayScreenType.setEnabled(false);
        }
        //Compare with Country object and select the pos
        for (int i = 0; i < countrySpnr.getAdapter().getCount(); i++) {
            if (((Country) countrySpnr.getAdapter().getItem(i)).getId() == device.getCountryId()) {
                countrySpnr.setSelection(i);
                // The spinner calls its listener only at its next layout, so the level below is
                // refilled now, before it is searched.
                countrySelectionListener.onItemSelected(countrySpnr, null, i, i);
                break;
            }
        }

        //Compare with State object and select the pos
        for (int i = 0; i < stateSpnr.getAdapter().getCount(); i++) {
            if (((State) stateSpnr.getAdapter().getItem(i)).getId() == device.getStateId()) {
                stateSpnr.setSelection(i);
                stateSelectionListener.onItemSelected(stateSpnr, null, i, i);
                break;
            }
        }

        //Compare with City object and select the pos
        for (int i = 0; i < citySpnr.getAdapter().getCount(); i++) {
            if (((City) citySpnr.getAdapter().getItem(i)).getId() == device.getCityId()) {
                citySpnr.setSelection(i);
                citySelectionListener.onItemSelected(citySpnr, null, i, i);
                break;
            }
        }

        //Compare with Pincode object and select the pos
        for (int i = 0; i < pincodeSpnr.getAdapter().getCount(); i++) {
            if (((Pincode) pincodeSpnr.getAdapter().getItem(i)).getId() == device.getPincodeId()) {
                pincodeSpnr.setSelection(i);
                pincodeSelectionListener.onItemSelected(pincodeSpnr, null, i, i);
                break;
            }
        }

        //Compare with Location object and select the pos
        for (int i = 0; i < locationSpnr.getAdapter().getCount(); i++) {
            // Location is the last level, so no listener call is needed. Without a match, the
            // first location stays selected.
            if (((Location) locationSpnr.getAdapter().getItem(i)).getId() == device.getLocationId()) {
                locationSpnr.setSelection(i);
                break;
            }
        }

        // Only ever checks the box; a false value leaves it as the layout sets it.
        if (device.getMobility()) {
            chkBoxMobility.setChecked(true);
        }
        //Showing the last heart beat datetime
        if (device.getHeartBeatDt() != null) {
            tvHeartBeatDt.setText(device.getHeartBeatDt().toString());
        }
    }

    @NonNull
    private Device getDeviceModelObject() {
        Device device = new Device();
        //In case of update device id must be greater than zero
        int deviceId = CommonUtility.getSharedPrefIntValue(this, "PlayerDevice", "deviceId");
        if (deviceId > 0) {
            // With no stored id, the id stays unset for a new device, unless addDevice sets one
            // from etId.
            device.setId(deviceId);
        }
        // The staff id is read as a long and narrowed to int, which keeps only its low 32 bits.
        device.setCreatedBy((int) CommonUtility.getSharedPrefLongValue(this, "PlayerClientStaff", "clientStaffId"));
        device.setDeviceImei(tvImei.getText().toString().trim());
        //setting the device size in pixel and inches
        setRealDeviceSizeInPixelsAndInches(device);
        device.setStatus(tvDeviceStatus.getText().toString().trim());
        device.setDeviceMounting(spinDeviceMounting.getSelectedItem().toString());
        //Saving the dimension string shown on screen
        device.setDeviceDimensionInDp(deviceWHAndDensityInDpTv.getText().toString());
        device.setDisplayMounting(spinDisplayMounting.getSelectedItem().toString());
        device.setDisplayScreen(spinDisplayScreenType.getSelectedItem().toString());
        device.setHeartBeat(true);
        device.setMobility(chkBoxMobility.isChecked());
        device.setModel(spinDeviceModelType.getSelectedItem().toString());
        device.setDeviceMounting(spinDeviceMounting.getSelectedItem().toString());
        device.setNickName(etDeviceName.getText().toString().trim());
        // Sent as "Client" whatever the logged-in user type.
        device.setOriginCreated("Client");
        device.setType(spinDeviceType.getSelectedItem().toString());
        //Address foreign keys
        device.setCountryId(((Country) countrySpnr.getSelectedItem()).getId());
        device.setStateId(((State) stateSpnr.getSelectedItem()).getId());
        device.setCityId(((City) citySpnr.getSelectedItem()).getId());
        device.setPincodeId(((Pincode) pincodeSpnr.getSelectedItem()).getId());
        device.setLocationId(((Location) locationSpnr.getSelectedItem()).getId());
        device.setLandmark(etLandmark.getText().toString().trim());
        //Storing the AppInstance Token
        String deviceAppInstanceToken = CommonUtility.getSharedPrefStringValue(this, "PlayerDevice", "appInstanceToken");
        String appInstanceToken = FirebaseInstanceId.getInstance().getToken();
        // The current token wins whenever the two differ or either is missing. For example, stored
        // "a" and current "b" sends "b" and saves "b". A null current token is sent and saved as
        // null.
        if (deviceAppInstanceToken == null || deviceAppInstanceToken.isEmpty() || appInstanceToken == null || !deviceAppInstanceToken.equals(appInstanceToken)) {
            deviceAppInstanceToken = appInstanceToken;
            CommonUtility.saveSharedPrefData(this, "PlayerDevice", "appInstanceToken", appInstanceToken);
        }
        device.setAppInstanceToken(deviceAppInstanceToken);
        return device;
    }

    /*
 *  Read the device IMEI code and set into Edittext.
 */
    public void readIMEICode() {
        /* check if we have permission to access the phone state to identify the device */
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the request is made and the IMEI is read later in
            // onRequestPermissionsResult.
            requestReadPhoneStatePermission();
        } else { /* Permission granted. */
            executePostPermissionGrantedTasks();
        }
    }

    /* Request the READ_PHONE_STATE permission. */
    private void requestReadPhoneStatePermission() {
        // True after an earlier denial. The dialog cannot be cancelled and has only a positive
        // button, which re-requests the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // permission previously.
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(getString(R.string.permission_read_phone_state_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 0 is the one that onRequestPermissionsResult checks.
                            ActivityCompat.requestPermissions(AddDeviceActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                        }
                    })
                    .setIcon(R.mipmap.ic_launcher)
                    .show();
        } else {
            // Phone state has not been granted yet
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Only a grant fills the IMEI field. A denial leaves it unchanged, and the mandatory
            // check in onClick blocks submitting while it is empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                executePostPermissionGrantedTasks();
            }
        }
    }

    /**
     * The lint check is suppressed because both callers reach this only after the permission check
     * or grant.
     */
    @SuppressLint("MissingPermission")
    public void executePostPermissionGrantedTasks() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiCode = null;
            if (telephonyManager != null) {
                imeiCode = telephonyManager.getDeviceId();
            }
            // getDeviceId can return null, for example on devices without telephony. The Android
            // ID is then used, so the field is normally non-empty.
            if (imeiCode == null || imeiCode.isEmpty()) {
                // Fall back to the Android ID when no IMEI is available
                imeiCode = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            tvImei.setText(imeiCode);
        } catch (Exception ex) {
            // Any failure, such as a SecurityException, is logged and the field keeps its previous
            // text.
            Log.e(TAG, "Error while reading IMEI code", ex);
        }
    }

    /**
     * <h>selectSpinnerItemByValue</h>
     *
     * Selects the item matching the value ignoring case, otherwise the first item.
     */
    private static void selectSpinnerItemByValue(Spinner spinner, String value) {
        // The cast assumes a String ArrayAdapter as set in populateSpinners. A null value matches
        // nothing, so position 0 is chosen. For example, "led" selects an item "LED".
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).toString().equalsIgnoreCase(value)) {
                spinner.setSelection(position);
                return;
            }
        }
        //No value found then select the default value
        spinner.setSelection(0);
    }

    private AdapterView.OnItemSelectedListener countrySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position is checked against -1, the invalid position. The reference check makes a
            // repeated or layout-time callback for the entry already loaded leave the states
            // untouched, including those chosen by populateDeviceData. A different country
            // replaces the list and rebuilds from its first state.
            if (position >= 0 && stateMapList != countryMapList.get(position).get("states")) {
                stateMapList = (List<Map<String, Object>>) countryMapList.get(position).get("states");
                setState(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener stateSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same rule one level down: only a different cities list rebuilds the city spinner,
            // which resets it to the first city.
            if (position >= 0 && cityMapList != stateMapList.get(position).get("cities")) {
                cityMapList = (List<Map<String, Object>>) stateMapList.get(position).get("cities");
                setCity(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener citySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only a different pincodes list rebuilds the pincode spinner and the locations under
            // it.
            if (position >= 0 && pincodeMapList != cityMapList.get(position).get("pincodes")) {
                pincodeMapList = (List<Map<String, Object>>) cityMapList.get(position).get("pincodes");
                setPincode(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener pincodeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only a different locations list refills the location spinner, which is the end of
            // the cascade.
            if (position >= 0 && locMapList != pincodeMapList.get(position).get("locations")) {
                locMapList = (List<Map<String, Object>>) pincodeMapList.get(position).get("locations");
                setLocation();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * ids are held as Long in the maps and narrowed to int. pos picks which country's states seed
     * the next level; the new adapter leaves the spinner at position 0, and callers pass 0 to
     * match.
     */
    private void setCountry(int pos) {
        List<Country> countrylist = new ArrayList<Country>();
        for (int index = 0; index < countryMapList.size(); index++)
            countrylist.add(new Country(((Long) countryMapList.get(index).get("id")).intValue(), countryMapList.get(index).get("name").toString()));

        ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countrylist);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_txt_layout);
        countrySpnr.setAdapter(arrayAdapter);

        // An empty country list, or any empty level below it, makes get(pos) throw
        // IndexOutOfBoundsException.
        stateMapList = (List<Map<String, Object>>) countryMapList.get(pos).get("states");
        setState(0);
    }

    private void setState(int pos) {
        List<State> statelist = new ArrayList<State>();
        for (int index = 0; index < stateMapList.size(); index++)
            statelist.add(new State(((Long) stateMapList.get(index).get("id")).intValue(), stateMapList.get(index).get("name").toString()));

        ArrayAdapter<State> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statelist);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_txt_layout);
        stateSpnr.setAdapter(arrayAdapter);

        cityMapList = (List<Map<String, Object>>) stateMapList.get(pos).get("cities");
        setCity(0);

    }

    private void setCity(int pos) {
        List<City> citylist = new ArrayList<City>();
        for (int index = 0; index < cityMapList.size(); index++)
            citylist.add(new City(((Long) cityMapList.get(index).get("id")).intValue(), cityMapList.get(index).get("name").toString()));

        ArrayAdapter<City> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, citylist);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_txt_layout);
        citySpnr.setAdapter(arrayAdapter);

        pincodeMapList = (List<Map<String, Object>>) cityMapList.get(pos).get("pincodes");
        setPincode(0);
    }

    private void setPincode(int pos) {
        List<Pincode> pincodelist = new ArrayList<Pincode>();
        // Unlike the other levels, pincode names are held as Long and converted to int.
        for (int index = 0; index < pincodeMapList.size(); index++)
            pincodelist.add(new Pincode(((Long) pincodeMapList.get(index).get("id")).intValue(), ((Long) pincodeMapList.get(index).get("name")).intValue()));

        ArrayAdapter<Pincode> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pincodelist);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_txt_layout);
        pincodeSpnr.setAdapter(arrayAdapter);

        locMapList = (List<Map<String, Object>>) pincodeMapList.get(pos).get("locations");
        setLocation();
    }

    /**
     * Leaf of the cascade: it fills the location spinner and triggers nothing further.
     */
    private void setLocation() {
        List<Location> loclist = new ArrayList<Location>();

        for (int index = 0; index < locMapList.size(); index++)
            loclist.add(new Location(((Long) locMapList.get(index).get("id")).intValue(), locMapList.get(index).get("name").toString()));

        ArrayAdapter<Location> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, loclist);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_txt_layout);
        locationSpnr.setAdapter(arrayAdapter);
    }

    /**
     * Works out the physical screen size from pixels and dpi and writes the diagonal, width,
     * height and dp text. When a device is given, it also stores the combined size string on it.
     */
    private void setRealDeviceSizeInPixelsAndInches(Device device) {

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        // Starts from the metrics size, which can leave out system decorations.
        int mWidthPixels = metrics.widthPixels;

        int mHeightPixels = metrics.heightPixels;

        try {

            // On API 14 to 16, the raw size comes from getRawWidth and getRawHeight through
            // reflection; any failure keeps the metrics values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);

                mHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);

            }

        } catch (Exception ignored) {
        }

        try {

            //includes window decorations

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                // On API 17 and above, getRealSize gives the full panel size, including
                // decorations. Reflection errors are ignored and the earlier values stay.
                Point realSize = new Point();

                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);

                mWidthPixels = realSize.x;

                mHeightPixels = realSize.y;

            }

        } catch (Exception ignored) {
        }

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inches are pixels divided by dpi. For example, 1080 by 1920 pixels at 480 dpi gives 2.25
        // by 4.0, and the diagonal is sqrt(5.0625 + 16), about 4.59.
        double x = Math.pow(mWidthPixels / dm.xdpi, 2);

        double y = Math.pow(mHeightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);// Diagonal

        Log.d("debug", "Screen inches : " + screenInches);

        // The diagonal is shown with two decimals, while width and height below use the full float
        // text, for example "2.4583333".
        displayDiagonalInInchTv.setText(String.format("%.2f", Math.sqrt(x + y)));
        //Width and height in dp and the density dpi, i.e. widthxheightxdensityDpi
        Configuration config = getResources().getConfiguration();
        deviceWHAndDensityInDpTv.setText(config.screenWidthDp + "x" + config.screenHeightDp + "x" + config.densityDpi);

        displayWidthInInchTv.setText(String.valueOf(mWidthPixels / dm.xdpi));

        // The stored size string reuses the text just written; the example above gives
        // "2.25x4.0x4.59". With a null device, only the fields change.
        displayHeightInInchTv.setText(String.valueOf(mHeightPixels / dm.ydpi));
        //Storing the sizing of the devices
        if (device != null)
            device.setDisplaySizeInInch(displayWidthInInchTv.getText().toString() + "x" + displayHeightInInchTv.getText().toString() + "x" + String.format("%.2f", screenInches));
    }
}
