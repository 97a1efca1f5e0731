/*
 * A bean of fifteen String fields and one int, adviewtype, each with a getter that returns it and
 * a setter that assigns it unchanged.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Ftad
{
  /**
   * adviewtype is the only int and defaults to 0; the String fields default to null.
   */
  private int adviewtype;
  /**
   * adcontent and adcontents are distinct fields differing only by the final s, so take care to
   * use the intended getter.
   */
  private String adcontent;
  private String adcontents;
  private String addesc;
  private String adclickslogan;
  private String adclicktype;
  /**
   * The three click URLs are separate fields, so code that needs all of them must read each
   * getter; none falls back to another when null.
   */
  private String adclickurl1;
  private String adclickurl2;
  private String adclickurl3;
  private String adtitle;
  /**
   * Likewise the view parameters and view URLs come in numbered pairs with no link between them in
   * this class.
   */
  private String adviewparam1;
  private String adviewparam2;
  private String adviewurl1;
  private String adviewurl2;
  private String beacon;
  /**
   * version is a String, so any ordering by it is textual: "10" sorts before "9".
   */
  private String version;

  public String getAdclickslogan()
  {
    return this.adclickslogan;
  }

  public String getAdclicktype()
  {
    return this.adclicktype;
  }

  public String getAdclickurl1()
  {
    return this.adclickurl1;
  }

  public String getAdclickurl2()
  {
    return this.adclickurl2;
  }

  public String getAdclickurl3()
  {
    return this.adclickurl3;
  }

  public String getAdcontent()
  {
    return this.adcontent;
  }

  public String getAdcontents()
  {
    return this.adcontents;
  }

  public String getAddesc()
  {
    return this.addesc;
  }

  public String getAdtitle()
  {
    return this.adtitle;
  }

  public String getAdviewparam1()
  {
    return this.adviewparam1;
  }

  public String getAdviewparam2()
  {
    return this.adviewparam2;
  }

  public int getAdviewtype()
  {
    return this.adviewtype;
  }

  public String getAdviewurl1()
  {
    return this.adviewurl1;
  }

  public String getAdviewurl2()
  {
    return this.adviewurl2;
  }

  public String getBeacon()
  {
    return this.beacon;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setAdclickslogan(String adclickslogan)
  {
    this.adclickslogan = adclickslogan;
  }

  public void setAdclicktype(String adclicktype)
  {
    this.adclicktype = adclicktype;
  }

  public void setAdclickurl1(String adclickurl1)
  {
    this.adclickurl1 = adclickurl1;
  }

  public void setAdclickurl2(String adclickurl2)
  {
    this.adclickurl2 = adclickurl2;
  }

  public void setAdclickurl3(String adclickurl3)
  {
    this.adclickurl3 = adclickurl3;
  }

  public void setAdcontent(String adcontent)
  {
    this.adcontent = adcontent;
  }

  public void setAdcontents(String adcontents)
  {
    this.adcontents = adcontents;
  }

  public void setAddesc(String addesc)
  {
    this.addesc = addesc;
  }

  public void setAdtitle(String adtitle)
  {
    this.adtitle = adtitle;
  }

  public void setAdviewparam1(String adviewparam1)
  {
    this.adviewparam1 = adviewparam1;
  }

  public void setAdviewparam2(String adviewparam2)
  {
    this.adviewparam2 = adviewparam2;
  }

  public void setAdviewtype(int adviewtype)
  {
    this.adviewtype = adviewtype;
  }

  public void setAdviewurl1(String adviewurl1)
  {
    this.adviewurl1 = adviewurl1;
  }

  public void setAdviewurl2(String adviewurl2)
  {
    this.adviewurl2 = adviewurl2;
  }

  public void setBeacon(String beacon)
  {
    this.beacon = beacon;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
