/*
 * Describes a poster template as read by Gson: identifiers, a ratio string, a thumbnail, a
 * background colour or image, and the lists of stickers and text items placed on it. Each field
 * maps to the JSON key in its @SerializedName, and @Expose keeps it when Gson filters on that
 * annotation.
 */
package com.xiaopo.flying.sticker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Template {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("cat_id")
  private Integer catId;
  /**
   * Kept as raw text; this class does not parse or check its format.
   */
  @Expose
  @SerializedName("ratio")
  private String ratio;
  @Expose
  @SerializedName("post_thumb")
  private String postThumb;
  @Expose
  @SerializedName("back_color")
  private String backColor;
  @Expose
  @SerializedName("back_image")
  private String backImage;
  /**
   * Starts as null and stays null when the JSON has no sticker_info key, so callers must check
   * before iterating.
   */
  @Expose
  @SerializedName("sticker_info")
  private ArrayList<StickerInfo> stickerInfo = null;
  /**
   * Null when text_info is absent, in the same way as stickerInfo.
   */
  @Expose
  @SerializedName("text_info")
  private ArrayList<TextInfo> textInfo = null;

  public String getBackColor() {
    return backColor;
  }

  public String getBackImage() {
    return backImage;
  }

  public Integer getCatId() {
    return catId;
  }

  public Integer getId() {
    return id;
  }

  public String getPostThumb() {
    return postThumb;
  }

  public String getRatio() {
    return ratio;
  }

  public ArrayList<StickerInfo> getStickerInfo() {
    return stickerInfo;
  }

  public ArrayList<TextInfo> getTextInfo() {
    return textInfo;
  }

  public void setBackColor(String backColor) {
    this.backColor = backColor;
  }

  public void setBackImage(String backImage) {
    this.backImage = backImage;
  }

  public void setCatId(Integer catId) {
    this.catId = catId;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setPostThumb(String postThumb) {
    this.postThumb = postThumb;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  public void setStickerInfo(ArrayList<StickerInfo> stickerInfo) {
    this.stickerInfo = stickerInfo;
  }

  public void setTextInfo(ArrayList<TextInfo> textInfo) {
    this.textInfo = textInfo;
  }

}
