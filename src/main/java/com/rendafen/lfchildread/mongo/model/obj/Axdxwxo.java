/*
 * A bean of seven String fields and two String arrays, each with a plain getter and setter.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Axdxwxo
{
  /**
   * Fields start null; no setter validates or trims its input.
   */
  private String actiontype;
  private String adclickinfo;
  private String adid;
  private String adother;
  private String adtype;
  private String adurl;
  private String chargeurl;
  /**
   * The array setters keep the caller's array and the getters return that same array, so changing
   * its elements afterward changes what this object holds; both arrays are null until set.
   */
  private String[] beaconurl;
  private String[] showbeaconurl;

  public String getActiontype()
  {
    return this.actiontype;
  }

  public String getAdclickinfo()
  {
    return this.adclickinfo;
  }

  public String getAdid()
  {
    return this.adid;
  }

  public String getAdother()
  {
    return this.adother;
  }

  public String getAdtype()
  {
    return this.adtype;
  }

  public String getAdurl()
  {
    return this.adurl;
  }

  public String[] getBeaconurl()
  {
    return this.beaconurl;
  }

  public String getChargeurl()
  {
    return this.chargeurl;
  }

  public String[] getShowbeaconurl()
  {
    return this.showbeaconurl;
  }

  public void setActiontype(String actiontype)
  {
    this.actiontype = actiontype;
  }

  public void setAdclickinfo(String adclickinfo)
  {
    this.adclickinfo = adclickinfo;
  }

  public void setAdid(String adid)
  {
    this.adid = adid;
  }

  public void setAdother(String adother)
  {
    this.adother = adother;
  }

  public void setAdtype(String adtype)
  {
    this.adtype = adtype;
  }

  public void setAdurl(String adurl)
  {
    this.adurl = adurl;
  }

  public void setBeaconurl(String[] beaconurl)
  {
    this.beaconurl = beaconurl;
  }

  public void setChargeurl(String chargeurl)
  {
    this.chargeurl = chargeurl;
  }

  public void setShowbeaconurl(String[] showbeaconurl)
  {
    this.showbeaconurl = showbeaconurl;
  }
}
