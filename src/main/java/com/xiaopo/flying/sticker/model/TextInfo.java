/*
 * Describes one text item on a poster, filled by Gson from the JSON keys in @SerializedName, with
 * @Expose keeping each field when Gson filters on that annotation. Alignment and caps are boxed
 * integers and the id fields are boxed too, so a missing key gives null rather than 0. Size,
 * position, rotation, order, colour and alpha are strings, so callers must parse them before use.
 */
package com.xiaopo.flying.sticker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextInfo {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("poster_id")
  private Integer posterId;
  @Expose
  @SerializedName("font_family")
  private String fontFamily;
  @Expose
  @SerializedName("txt_height")
  private String txtHeight;
  /**
   * Integer rather than a string like the other layout fields, so JSON that gives this as a number
   * maps directly.
   */
  @Expose
  @SerializedName("txt_align")
  private Integer txtAlign;
  @Expose
  @SerializedName("txt_rotation")
  private String txtRotation;
  @Expose
  @SerializedName("txt_width")
  private String txtWidth;
  @Expose
  @SerializedName("txt_x_pos")
  private String txtXPos;
  @Expose
  @SerializedName("txt_y_pos")
  private String txtYPos;
  @Expose
  @SerializedName("txt_order")
  private String txtOrder;
  /**
   * Raw text from txt_color; no colour parsing happens here.
   */
  @Expose
  @SerializedName("txt_color")
  private String txtColor;
  /**
   * Kept as a string, so turning it into an opacity value is left to the caller.
   */
  @Expose
  @SerializedName("txt_alpha")
  private String txtAlpha;
  /**
   * Boxed Integer; unboxing it while the key is absent throws NullPointerException.
   */
  @Expose
  @SerializedName("txt_caps")
  private Integer txtCaps;
  /**
   * The text shown, exactly as it appears in the JSON; this class applies no caps or alignment to
   * it.
   */
  @Expose
  @SerializedName("text")
  private String text;

  public String getFontFamily() {
    return fontFamily;
  }

  public Integer getId() {
    return id;
  }

  public Integer getPosterId() {
    return posterId;
  }

  public String getText() {
    return text;
  }

  public Integer getTxtAlign() {
    return txtAlign;
  }

  public String getTxtAlpha() {
    return txtAlpha;
  }

  public Integer getTxtCaps() {
    return txtCaps;
  }

  public String getTxtColor() {
    return txtColor;
  }

  public String getTxtHeight() {
    return txtHeight;
  }

  public String getTxtOrder() {
    return txtOrder;
  }

  public String getTxtRotation() {
    return txtRotation;
  }

  public String getTxtWidth() {
    return txtWidth;
  }

  public String getTxtXPos() {
    return txtXPos;
  }

  public String getTxtYPos() {
    return txtYPos;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setPosterId(Integer posterId) {
    this.posterId = posterId;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTxtAlign(Integer txtAlign) {
    this.txtAlign = txtAlign;
  }

  public void setTxtAlpha(String txtAlpha) {
    this.txtAlpha = txtAlpha;
  }

  public void setTxtCaps(Integer txtCaps) {
    this.txtCaps = txtCaps;
  }

  public void setTxtColor(String txtColor) {
    this.txtColor = txtColor;
  }

  public void setTxtHeight(String txtHeight) {
    this.txtHeight = txtHeight;
  }

  public void setTxtOrder(String txtOrder) {
    this.txtOrder = txtOrder;
  }

  public void setTxtRotation(String txtRotation) {
    this.txtRotation = txtRotation;
  }

  public void setTxtWidth(String txtWidth) {
    this.txtWidth = txtWidth;
  }

  public void setTxtXPos(String txtXPos) {
    this.txtXPos = txtXPos;
  }

  public void setTxtYPos(String txtYPos) {
    this.txtYPos = txtYPos;
  }

}
