/*
 * A plain bean of twelve String fields, each with a getter that returns it and a setter that
 * assigns it without checks or copying.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Aduu
{
  /**
   * Every field starts null, so readers must handle null for any value that was never set.
   */
  private String adid;
  private String bg;
  private String clickcontent;
  /**
   * clicktype, feetype and showtype are Strings, so code that branches on them must compare text
   * with equals, not ==.
   */
  private String clicktype;
  private String feecode;
  private String feetype;
  private String icon;
  private String pic;
  private String reqid;
  private String showtype;
  private String subtext;
  private String text;

  public String getAdid()
  {
    return this.adid;
  }

  public String getBg()
  {
    return this.bg;
  }

  public String getClickcontent()
  {
    return this.clickcontent;
  }

  public String getClicktype()
  {
    return this.clicktype;
  }

  public String getFeecode()
  {
    return this.feecode;
  }

  public String getFeetype()
  {
    return this.feetype;
  }

  public String getIcon()
  {
    return this.icon;
  }

  public String getPic()
  {
    return this.pic;
  }

  public String getReqid()
  {
    return this.reqid;
  }

  public String getShowtype()
  {
    return this.showtype;
  }

  public String getSubtext()
  {
    return this.subtext;
  }

  public String getText()
  {
    return this.text;
  }

  public void setAdid(String adid)
  {
    this.adid = adid;
  }

  public void setBg(String bg)
  {
    this.bg = bg;
  }

  public void setClickcontent(String clickcontent)
  {
    this.clickcontent = clickcontent;
  }

  public void setClicktype(String clicktype)
  {
    this.clicktype = clicktype;
  }

  public void setFeecode(String feecode)
  {
    this.feecode = feecode;
  }

  public void setFeetype(String feetype)
  {
    this.feetype = feetype;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public void setPic(String pic)
  {
    this.pic = pic;
  }

  public void setReqid(String reqid)
  {
    this.reqid = reqid;
  }

  public void setShowtype(String showtype)
  {
    this.showtype = showtype;
  }

  public void setSubtext(String subtext)
  {
    this.subtext = subtext;
  }

  public void setText(String text)
  {
    this.text = text;
  }
}
