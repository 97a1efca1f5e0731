/*
 * Holds one ad's image, text, link and identifiers as public fields with matching getters and
 * setters.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class APIAD
{
  /**
   * Defaults are zero for the ints and empty strings for the text fields, so getters return
   * non-null values until a setter stores null; the fields are public, so code may also bypass the
   * setters.
   */
  public int adType = 0;
  public String adImg = "";
  public String adText = "";
  public int linkType = 0;
  public String linkUrl = "";
  public String sid = "";
  public String apk = "";

  public String getAdImg()
  {
    return this.adImg;
  }

  public String getAdText()
  {
    return this.adText;
  }

  public int getAdType()
  {
    return this.adType;
  }

  public String getApk()
  {
    return this.apk;
  }

  public int getLinkType()
  {
    return this.linkType;
  }

  public String getLinkUrl()
  {
    return this.linkUrl;
  }

  public String getSid()
  {
    return this.sid;
  }

  public void setAdImg(String adImg)
  {
    this.adImg = adImg;
  }

  public void setAdText(String adText)
  {
    this.adText = adText;
  }

  public void setAdType(int adType)
  {
    this.adType = adType;
  }

  public void setApk(String apk)
  {
    this.apk = apk;
  }

  public void setLinkType(int linkType)
  {
    this.linkType = linkType;
  }

  public void setLinkUrl(String linkUrl)
  {
    this.linkUrl = linkUrl;
  }

  public void setSid(String sid)
  {
    this.sid = sid;
  }
}
