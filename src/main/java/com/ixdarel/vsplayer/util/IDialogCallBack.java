/*
 * Declares one callback method that receives two strings, the tapped button and data.
 */
package com.ixdarel.vsplayer.util;

public interface IDialogCallBack {
  public void dialogResponse(String btnTapped, String data);
}
