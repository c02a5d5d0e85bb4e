/*
 * Binds MainActivity's player view and floating button from its layout, failing on a missing or
 * wrongly typed view, and unbind nulls them again; a second unbind throws because the target is
 * cleared after the first call.
 */
package com.ixdarel.vsplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdarel.vsplayer.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainExoPlayerVw = Utils.findRequiredViewAsType(source, R.id.mainExoPlayerVw, "field 'mainExoPlayerVw'", PlayerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainExoPlayerVw = null;
    target.fab = null;

    this.target = null;
  }
}
