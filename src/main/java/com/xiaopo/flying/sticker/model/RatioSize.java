/*
 * Holds a width:height pair: getRatio returns x divided by y, and the string form is what
 * CanvasView applies as a constraint ratio.
 */
package com.xiaopo.flying.sticker.model;

import java.io.Serializable;

public class RatioSize implements Serializable {

  private float ratioX;
  private float ratioY;
  private String ratioString;

  public RatioSize(float x, float y){
      this.ratioX = x;
      this.ratioY = y;
      // Built once from floats, so (4, 7) gives "4.0:7.0"; setRatioX leaves this string unchanged.
      this.ratioString = ratioX + ":" + ratioY;
  }

  public void setRatioX(int ratioX) {
    this.ratioX = ratioX;
  }

  public void setRatioString(String ratioString) {
    this.ratioString = ratioString;
  }

  public String getRatioString() {
    return ratioString;
  }

  public float getRatio() {
      return ratioX / ratioY;
  }
}
