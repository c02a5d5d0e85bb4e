/*
 * Holds two public long fields, pts and dts, and no methods.
 */
package com.ixdarel.vsplayer.util;

public class SSAVFrameBase {
  public long pts;
  public long dts;
}
