/*
 * Holds seven String fields and one int, act, with getters and setters that only read and assign.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Baidu
{
  /**
   * act defaults to 0 and the String fields to null, so an unset act cannot be told apart from one
   * set to 0.
   */
  private int act;
  private String appName;
  private String clklogurl;
  private String curl;
  private String monC;
  private String monS;
  private String picurl;
  /**
   * type is a String, so checks on it compare text.
   */
  private String type;

  public int getAct()
  {
    return this.act;
  }

  public String getAppName()
  {
    return this.appName;
  }

  public String getClklogurl()
  {
    return this.clklogurl;
  }

  public String getCurl()
  {
    return this.curl;
  }

  public String getMonC()
  {
    return this.monC;
  }

  public String getMonS()
  {
    return this.monS;
  }

  public String getPicurl()
  {
    return this.picurl;
  }

  public String getType()
  {
    return this.type;
  }

  public void setAct(int act)
  {
    this.act = act;
  }

  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  public void setClklogurl(String clklogurl)
  {
    this.clklogurl = clklogurl;
  }

  public void setCurl(String curl)
  {
    this.curl = curl;
  }

  public void setMonC(String monC)
  {
    this.monC = monC;
  }

  public void setMonS(String monS)
  {
    this.monS = monS;
  }

  public void setPicurl(String picurl)
  {
    this.picurl = picurl;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
