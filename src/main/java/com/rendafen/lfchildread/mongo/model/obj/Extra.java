/*
 * A bag of public fields whose initialisers give the defaults in use until code assigns them, such
 * as cycleTime 30, transition 6 and cl true.
 */
package com.rendafen.lfchildread.mongo.model.obj;

public class Extra
{
  public int locationOn = 1;
  public String bgColor = "000000";
  public String textColor = "FFFFFF";
  public int cycleTime = 30;
  public int improveClick = 1;
  public int version = 0;
  public int SDKversion = 0;
  public int closeAdOn = 0;
  public int transition = 6;
  public String timestamp = "";
  public String packageName = "";
  public int adFirst = 0;
  public String rate = "";
  public boolean cl = true;
  public int ach = 0;

  public int transitionResult = 0;
}
