/*
 * Connects LoginActivity's annotated fields to the views of its layout and routes the submit
 * button's clicks to its onClick. The constructor finds each view by id through ButterKnife's
 * required lookups, which fail if a view is missing or has another type. unbind clears the same
 * fields and the click listener, using the target and button that the binding keeps.
 */
package com.ixdarel.vsplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdarel.vsplayer.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View submitBtnView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mobileTxtFld = Utils.findRequiredViewAsType(source, R.id.mobileTxtFld, "field 'mobileTxtFld'", EditText.class);
    target.passwordTxtFld = Utils.findRequiredViewAsType(source, R.id.passwordTxtFld, "field 'passwordTxtFld'", EditText.class);
    // One lookup serves both the submitBtn field and the click handler, so the view is kept in
    // submitBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.btnSubmit, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a burst of
    // taps leads to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.loginCardVw = Utils.findRequiredViewAsType(source, R.id.loginCardVw, "field 'loginCardVw'", CardView.class);
    target.appVersionNameTxtVw = Utils.findRequiredViewAsType(source, R.id.appVersionName, "field 'appVersionNameTxtVw'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.userType, "field 'userType'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobileTxtFld = null;
    target.passwordTxtFld = null;
    target.submitBtn = null;
    target.logo = null;
    target.loginCardVw = null;
    target.appVersionNameTxtVw = null;
    target.userType = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    this.target = null;
  }
}
