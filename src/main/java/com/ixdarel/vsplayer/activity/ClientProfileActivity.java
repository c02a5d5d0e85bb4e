package com.ixdarel.vsplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.Client;
import com.ixdarel.vsplayer.util.ApiCallResponse;
import com.ixdarel.vsplayer.util.CommonUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a read-only profile of the signed-in client. onCreate binds the views, hides the submit
 * button and reads the stored client id from the PlayerClientStaff preferences. getClientById then
 * sends an asynchronous request with the stored auth token and keeps a progress dialog up until
 * the callback runs. The callback either fills the text views through setUiFields or shows a toast
 * with the server or failure message. Country, state, city and pincode text is looked up by id
 * through CommonUtility, and each lookup takes its parent ids in order.
 */
public class ClientProfileActivity extends AppCompatActivity {

    private static final String TAG = "ClientProfileActivity";

    @BindView(R.id.compNameTxtVw)
    TextView compNameTxtVw;

    @BindView(R.id.legalCompNameTxtVw)
    TextView legalCompNameTxtVw;

    @BindView(R.id.nameTxtVw)
    TextView nameTxtVw;

    @BindView(R.id.emailOrMobTxtVw)
    TextView emailTxtVw;

    @BindView(R.id.mobileTxtVw)
    TextView mobileTxtVw;

    @BindView(R.id.addressLineTxtVw)
    TextView addressLineTxtVw;

    @BindView(R.id.countryTxtVw)
    TextView countryTxtVw;

    @BindView(R.id.stateTxtVw)
    TextView stateTxtVw;

    @BindView(R.id.cityTxtVw)
    TextView cityTxtVw;

    @BindView(R.id.pincodeTxtVw)
    TextView pincodeTxtVw;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_profile_activity);
        ButterKnife.bind(this);
        setTitle(getString(R.string.client_profile_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The submit button is hidden, so its onClick handler cannot be reached from this screen
        // and the profile stays display-only.
        btnSubmit.setVisibility(View.GONE);
        populateUIdata();
    }

    private void populateUIdata() {
        // The client id comes from the same preference file as the auth token read in
        // getClientById. No check for a missing value is made before the request.
        int clientId = CommonUtility.getSharedPrefIntValue(this, "PlayerClientStaff", "id");
        getClientById(clientId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up arrow finishes the activity. Every item, including home, still falls
        // through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnSubmit)
    public void onClick(View v){
        CommonUtility.showToastMesssage(getApplicationContext(), "Submit Profile");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is first handed to CommonUtility, and then normal dispatch continues, so
        // child views still receive the event.
        CommonUtility.dispatchTouchEvent(ClientProfileActivity.this, ev);
        return super.dispatchTouchEvent( ev );
    }

    private void getClientById(int clientId) {
        // The dialog is shown before the request is queued. Every callback path below dismisses
        // it, so a path added later must dismiss it too.
        CommonUtility.showProgressDialog(this, getString(R.string.progress_dialog_title),
                getString(R.string.progress_dialog_msg));
        String authToken = CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "authToken");
        RestApiClientConfig.getRestApiClient().getClientById(authToken, clientId)
                .enqueue(new Callback<ApiCallResponse<Client>>() {
                    @Override
                    public void onResponse(Call<ApiCallResponse<Client>> call, Response<ApiCallResponse<Client>> response) {
                        // The response is accepted only when the HTTP call succeeded and the
                        // result list holds exactly one client. For example, an empty list or a
                        // list of two clients goes to the else branch, which shows
                        // response.message().
                        if (response.isSuccessful() && null != response.body().getResultList()
                                && response.body().getResultList().size() == 1) {
                            Log.i(TAG, response.body().getResultList().toString());
                            Client client = response.body().getResultList().get(0);
                            // A success flag of 1 fills the views. Any other value shows the
                            // server's message instead, even though the single client was already
                            // read from the list.
                            if(response.body().getSuccess() == 1) {
                                setUiFields(client);
                            } else {
                                CommonUtility.showToastMesssage(ClientProfileActivity.this, response.body().getMessage());
                            }
                            // Both branches of onResponse dismiss the dialog, as does onFailure,
                            // so the dialog never stays up after a reply or an error.
                            CommonUtility.dismissProgressDialog();
                        } else {
                            Log.e(TAG, response.message());
                            CommonUtility.showToastMesssage(ClientProfileActivity.this, response.message());
                            CommonUtility.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiCallResponse<Client>> call, Throwable t) {
                        Log.e(TAG, "Client Profile Call Failed", t);
                        CommonUtility.showToastMesssage(ClientProfileActivity.this, t.getMessage());
                        CommonUtility.dismissProgressDialog();
                    }
                });
    }

    /**
     * Name, email and mobile are taken from the stored preferences, not from the response. Only
     * the address, company names and location ids come from the Client object.
     */
    private void setUiFields(Client client) {
        nameTxtVw.setText(CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "name"));
        emailTxtVw.setText(CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "email"));
        mobileTxtVw.setText(CommonUtility.getSharedPrefStringValue(this, "PlayerClientStaff", "mobile"));
        addressLineTxtVw.setText(client.getAddress());
        // The null checks leave the layout's existing text in place when the response has no
        // company names.
        if(null != client.getLegalCompanyName()) {
            legalCompNameTxtVw.setText(client.getLegalCompanyName());
        }
        if(null != client.getCompanyName()) {
            compNameTxtVw.setText(client.getCompanyName());
        }
        // The lookups are chained by parent id. A state needs its country id, a city needs both
        // country and state ids, and so on.
        countryTxtVw.setText(CommonUtility.getCountryNameById(client.getCountryId()));
        stateTxtVw.setText(CommonUtility.getStateNameById(client.getCountryId(), client.getStateId()));
        cityTxtVw.setText(CommonUtility.getCityNameById(client.getCountryId(), client.getStateId(), client.getCityId()));
        // The pincode lookup takes all four ids, and its result is converted with toString before
        // it is displayed.
        pincodeTxtVw.setText(CommonUtility.getPincodeById(client.getCountryId(), client.getStateId(), client.getCityId(),
                client.getPinCodeId()).toString());
    }
}
