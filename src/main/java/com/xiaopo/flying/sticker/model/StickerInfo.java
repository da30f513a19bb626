/*
 * Describes one sticker placed on a poster, filled by Gson from the JSON keys named in
 * @SerializedName; @Expose also keeps each field when Gson is set to skip fields without that
 * annotation. Size, position, rotation and order are kept as strings, so any arithmetic on them
 * needs parsing by the caller.
 */
package com.xiaopo.flying.sticker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerInfo {

  /**
   * Boxed Integer, so a key missing from the JSON leaves null instead of 0.
   */
  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("poster_id")
  private Integer posterId;
  @Expose
  @SerializedName("st_field2")
  private String stField2;
  @Expose
  @SerializedName("st_height")
  private String stHeight;
  /**
   * Read from the st_image key and returned unchanged; this class does not load or check it.
   */
  @Expose
  @SerializedName("st_image")
  private String stImage;
  /**
   * Also a string, so sorting stickers by it compares text unless the caller parses it first.
   */
  @Expose
  @SerializedName("st_order")
  private String stOrder;
  @Expose
  @SerializedName("st_rotation")
  private String stRotation;
  @Expose
  @SerializedName("st_width")
  private String stWidth;
  @Expose
  @SerializedName("st_x_pos")
  private String stXPos;
  @Expose
  @SerializedName("st_y_pos")
  private String stYPos;

  public Integer getId() {
    return id;
  }

  public Integer getPosterId() {
    return posterId;
  }

  public String getStField2() {
    return stField2;
  }

  public String getStHeight() {
    return stHeight;
  }

  public String getStImage() {
    return stImage;
  }

  public String getStOrder() {
    return stOrder;
  }

  public String getStRotation() {
    return stRotation;
  }

  public String getStWidth() {
    return stWidth;
  }

  public String getStXPos() {
    return stXPos;
  }

  public String getStYPos() {
    return stYPos;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setPosterId(Integer posterId) {
    this.posterId = posterId;
  }

  public void setStField2(String stField2) {
    this.stField2 = stField2;
  }

  public void setStHeight(String stHeight) {
    this.stHeight = stHeight;
  }

  public void setStImage(String stImage) {
    this.stImage = stImage;
  }

  public void setStOrder(String stOrder) {
    this.stOrder = stOrder;
  }

  public void setStRotation(String stRotation) {
    this.stRotation = stRotation;
  }

  public void setStWidth(String stWidth) {
    this.stWidth = stWidth;
  }

  public void setStXPos(String stXPos) {
    this.stXPos = stXPos;
  }

  public void setStYPos(String stYPos) {
    this.stYPos = stYPos;
  }

}
