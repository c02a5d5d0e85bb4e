/*
 * Fills the profile activity's view fields from its layout by id and sends submit-button clicks to
 * onClick, passing along the clicked view. unbind reverses this by nulling each field, detaching
 * the listener and clearing the target. A second unbind throws.
 */
package com.ixdarel.vsplayer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdarel.vsplayer.R;

public class ClientProfileActivity_ViewBinding<T extends ClientProfileActivity> implements Unbinder {
  protected T target;

  private View btnSubmitClickView;

  @UiThread
  public ClientProfileActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.compNameTxtVw = Utils.findRequiredViewAsType(view, R.id.compNameTxtVw, "field 'compNameTxtVw'", TextView.class);
    target.legalCompNameTxtVw = Utils.findRequiredViewAsType(view, R.id.legalCompNameTxtVw, "field 'legalCompNameTxtVw'", TextView.class);
    target.nameTxtVw = Utils.findRequiredViewAsType(view, R.id.nameTxtVw, "field 'nameTxtVw'", TextView.class);
    // The field emailTxtVw is filled from the view with id emailOrMobTxtVw, so the field name and
    // the layout id differ.
    target.emailTxtVw = Utils.findRequiredViewAsType(view, R.id.emailOrMobTxtVw, "field 'emailTxtVw'", TextView.class);
    target.mobileTxtVw = Utils.findRequiredViewAsType(view, R.id.mobileTxtVw, "field 'mobileTxtVw'", TextView.class);
    target.addressLineTxtVw = Utils.findRequiredViewAsType(view, R.id.addressLineTxtVw, "field 'addressLineTxtVw'", TextView.class);
    target.countryTxtVw = Utils.findRequiredViewAsType(view, R.id.countryTxtVw, "field 'countryTxtVw'", TextView.class);
    target.stateTxtVw = Utils.findRequiredViewAsType(view, R.id.stateTxtVw, "field 'stateTxtVw'", TextView.class);
    target.cityTxtVw = Utils.findRequiredViewAsType(view, R.id.cityTxtVw, "field 'cityTxtVw'", TextView.class);
    target.pincodeTxtVw = Utils.findRequiredViewAsType(view, R.id.pincodeTxtVw, "field 'pincodeTxtVw'", TextView.class);
    // The view parameter is reassigned to the submit button, so every lookup in the root layout
    // must come before this line.
    view = Utils.findRequiredView(view, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    btnSubmitClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Here onClick receives the clicked button, whereas the add-device binding calls an
        // onClick that takes no arguments.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.compNameTxtVw = null;
    target.legalCompNameTxtVw = null;
    target.nameTxtVw = null;
    target.emailTxtVw = null;
    target.mobileTxtVw = null;
    target.addressLineTxtVw = null;
    target.countryTxtVw = null;
    target.stateTxtVw = null;
    target.cityTxtVw = null;
    target.pincodeTxtVw = null;
    target.btnSubmit = null;

    // Detaching the listener releases the binding's reference held by the button before the view
    // reference is dropped.
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;

    this.target = null;
  }
}
