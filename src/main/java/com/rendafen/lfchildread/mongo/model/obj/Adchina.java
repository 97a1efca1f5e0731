/*
 * A bean of seven String fields with getters and setters that only read and assign.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Adchina
{
  /**
   * All fields start null and nothing checks or converts values, so type is kept as text and any
   * comparison on it must be a string comparison.
   */
  private String ctu;
  private String cu;
  private String img;
  private String itu;
  private String rbu;
  private String txt;
  private String type;

  public String getCtu()
  {
    return this.ctu;
  }

  public String getCu() {
    return this.cu;
  }

  public String getImg() {
    return this.img;
  }

  public String getItu() {
    return this.itu;
  }

  public String getRbu() {
    return this.rbu;
  }

  public String getTxt() {
    return this.txt;
  }

  public String getType() {
    return this.type;
  }

  public void setCtu(String ctu) {
    this.ctu = ctu;
  }

  public void setCu(String cu) {
    this.cu = cu;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setItu(String itu) {
    this.itu = itu;
  }

  public void setRbu(String rbu) {
    this.rbu = rbu;
  }

  public void setTxt(String txt) {
    this.txt = txt;
  }

  public void setType(String type) {
    this.type = type;
  }
}
