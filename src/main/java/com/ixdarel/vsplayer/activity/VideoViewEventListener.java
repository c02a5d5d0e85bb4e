/*
 * Callback for a double click on a view, passing the item tied to it.
 */
package com.ixdarel.vsplayer.activity;

import android.view.View;

public interface VideoViewEventListener {
    public void onItemDoubleClick(View v, Object o);
}
