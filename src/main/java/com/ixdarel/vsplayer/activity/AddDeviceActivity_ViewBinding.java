/*
 * Binds the views of the add-device layout into fields of its activity and sends submit-button
 * clicks to the activity's no-argument onClick. The constructor looks up each view by id through
 * Utils, which fails when a view is missing or is of another type, and it keeps the activity as
 * target. unbind later nulls the same fields, detaches the click listener and clears target. Calls
 * must go constructor first and then a single unbind, because a second unbind throws.
 */
package com.ixdarel.vsplayer.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdarel.vsplayer.R;

public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is null only after unbind, and unbind uses
   * that null to tell that the bindings are already cleared.
   */
  protected T target;

  /**
   * Keeps the submit button as a plain View so that unbind can remove its listener after
   * target.btnSubmit has been nulled.
   */
  private View btnSubmitClickView;

  @UiThread
  public AddDeviceActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // Each lookup checks the view against the class argument. The layout's widget at that id must
    // be an instance of the class named here, or binding fails at once.
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etId = Utils.findRequiredViewAsType(view, R.id.etId, "field 'etId'", EditText.class);
    target.etDeviceName = Utils.findRequiredViewAsType(view, R.id.etDeviceName, "field 'etDeviceName'", EditText.class);
    target.tvSerialNo = Utils.findRequiredViewAsType(view, R.id.tvSerialNo, "field 'tvSerialNo'", TextView.class);
    target.tvHeartBeat = Utils.findRequiredViewAsType(view, R.id.tvHeartBeat, "field 'tvHeartBeat'", TextView.class);
    target.tvHeartBeatDt = Utils.findRequiredViewAsType(view, R.id.tvHeartBeatDt, "field 'tvHeartBeatDt'", TextView.class);
    // The requested class is EditText even though the field name starts with tv, so the layout
    // must hold an EditText at this id.
    target.tvImei = Utils.findRequiredViewAsType(view, R.id.tvImei, "field 'tvImei'", EditText.class);
    target.displayDiagonalInInchTv = Utils.findRequiredViewAsType(view, R.id.displayDiagonalInInchTv, "field 'displayDiagonalInInchTv'", EditText.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(view, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.spinDeviceType = Utils.findRequiredViewAsType(view, R.id.spinDeviceType, "field 'spinDeviceType'", Spinner.class);
    target.spinDisplayScreenType = Utils.findRequiredViewAsType(view, R.id.spinDisplayScreenType, "field 'spinDisplayScreenType'", Spinner.class);
    target.spinDeviceModelType = Utils.findRequiredViewAsType(view, R.id.spinDeviceModelType, "field 'spinDeviceModelType'", Spinner.class);
    target.deviceWHAndDensityInDpTv = Utils.findRequiredViewAsType(view, R.id.deviceWHAndDensityInDpTv, "field 'deviceWHAndDensityInDpTv'", TextView.class);
    target.displayWidthInInchTv = Utils.findRequiredViewAsType(view, R.id.displayWidthInInchTv, "field 'displayWidthInInchTv'", EditText.class);
    target.displayHeightInInchTv = Utils.findRequiredViewAsType(view, R.id.displayHeightInInchTv, "field 'displayHeightInInchTv'", EditText.class);
    target.spinDisplayMounting = Utils.findRequiredViewAsType(view, R.id.spinDisplayMounting, "field 'spinDisplayMounting'", Spinner.class);
    target.spinDeviceMounting = Utils.findRequiredViewAsType(view, R.id.spinDeviceMounting, "field 'spinDeviceMounting'", Spinner.class);
    target.pincodeSpnr = Utils.findRequiredViewAsType(view, R.id.pincodeSpnr, "field 'pincodeSpnr'", Spinner.class);
    target.countrySpnr = Utils.findRequiredViewAsType(view, R.id.countrySpnr, "field 'countrySpnr'", Spinner.class);
    target.stateSpnr = Utils.findRequiredViewAsType(view, R.id.stateSpnr, "field 'stateSpnr'", Spinner.class);
    target.citySpnr = Utils.findRequiredViewAsType(view, R.id.citySpnr, "field 'citySpnr'", Spinner.class);
    // The field locationSpnr is filled from the view with id localitySpnr. Renaming either the
    // field or the id must keep this pairing.
    target.locationSpnr = Utils.findRequiredViewAsType(view, R.id.localitySpnr, "field 'locationSpnr'", Spinner.class);
    target.etLandmark = Utils.findRequiredViewAsType(view, R.id.etLandmark, "field 'etLandmark'", EditText.class);
    target.chkBoxMobility = Utils.findRequiredViewAsType(view, R.id.chkBoxMobility, "field 'chkBoxMobility'", CheckBox.class);
    // The view parameter is reassigned to the button here, so any lookup written after this line
    // would search inside the button rather than the root layout.
    view = Utils.findRequiredView(view, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    // castView checks that the button view found above is a Button before it is stored in the
    // activity field.
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    // The debouncing listener drops rapid repeated taps before calling doClick, so a quick double
    // tap does not call onClick twice.
    btnSubmitClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. The target is cleared at the end of the first call, so a
    // repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.etId = null;
    target.etDeviceName = null;
    target.tvSerialNo = null;
    target.tvHeartBeat = null;
    target.tvHeartBeatDt = null;
    target.tvImei = null;
    target.displayDiagonalInInchTv = null;
    target.tvDeviceStatus = null;
    target.spinDeviceType = null;
    target.spinDisplayScreenType = null;
    target.spinDeviceModelType = null;
    target.deviceWHAndDensityInDpTv = null;
    target.displayWidthInInchTv = null;
    target.displayHeightInInchTv = null;
    target.spinDisplayMounting = null;
    target.spinDeviceMounting = null;
    target.pincodeSpnr = null;
    target.countrySpnr = null;
    target.stateSpnr = null;
    target.citySpnr = null;
    target.locationSpnr = null;
    target.etLandmark = null;
    target.chkBoxMobility = null;
    target.btnSubmit = null;

    // Removing the listener stops the button from keeping a reference to this binding and, through
    // it, to the activity.
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;

    this.target = null;
  }
}
