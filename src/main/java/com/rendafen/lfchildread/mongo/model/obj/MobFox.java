/*
 * A bean of four String fields, clicktype, clickurl, htmlString and type, each starting null, with
 * getters and setters that neither check nor copy.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class MobFox
{
  private String clicktype;
  private String clickurl;
  private String htmlString;
  private String type;

  public String getClicktype()
  {
    return this.clicktype;
  }

  public String getClickurl()
  {
    return this.clickurl;
  }

  public String getHtmlString()
  {
    return this.htmlString;
  }

  public String getType()
  {
    return this.type;
  }

  public void setClicktype(String clicktype)
  {
    this.clicktype = clicktype;
  }

  public void setClickurl(String clickurl)
  {
    this.clickurl = clickurl;
  }

  public void setHtmlString(String htmlString)
  {
    this.htmlString = htmlString;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
