/*
 * Holds a single RecyclerView row view and adds no fields or binding logic of its own.
 */
package com.ixdarel.vsplayer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VideoUserStatusHolder extends RecyclerView.ViewHolder {
    public VideoUserStatusHolder(View itemView) {
        super(itemView);
    }
}
