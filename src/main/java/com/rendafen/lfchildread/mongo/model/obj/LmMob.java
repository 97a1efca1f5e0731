/*
 * Holds ad fields as text values, three ints and a Vector of beacons, with plain getters and
 * setters.
 */
package com.rendafen.lfchildread.mongo.model.obj;

import java.util.Vector;

public class LmMob
{
  private String cid;
  private String clickurl;
  private String imgurl;
  /**
   * adtotal, statuscode and type default to 0, the Strings and the Vector to null.
   */
  private int adtotal;
  private int statuscode;
  private String txt;
  private int type;
  /**
   * The Vector is kept and returned by reference, so callers share one list; Vector's own methods
   * are synchronized, but iterating it still needs external locking.
   */
  private Vector beacon;

  public int getAdtotal()
  {
    return this.adtotal;
  }

  public Vector getBeacon()
  {
    return this.beacon;
  }

  public String getCid()
  {
    return this.cid;
  }

  public String getClickurl()
  {
    return this.clickurl;
  }

  public String getImgurl()
  {
    return this.imgurl;
  }

  public int getStatuscode()
  {
    return this.statuscode;
  }

  public String getTxt()
  {
    return this.txt;
  }

  public int getType()
  {
    return this.type;
  }

  public void setAdtotal(int adtotal)
  {
    this.adtotal = adtotal;
  }

  public void setBeacon(Vector beacon)
  {
    this.beacon = beacon;
  }

  public void setCid(String cid)
  {
    this.cid = cid;
  }

  public void setClickurl(String clickurl)
  {
    this.clickurl = clickurl;
  }

  public void setImgurl(String imgurl)
  {
    this.imgurl = imgurl;
  }

  public void setStatuscode(int statuscode)
  {
    this.statuscode = statuscode;
  }

  public void setTxt(String txt)
  {
    this.txt = txt;
  }

  public void setType(int type)
  {
    this.type = type;
  }
}
