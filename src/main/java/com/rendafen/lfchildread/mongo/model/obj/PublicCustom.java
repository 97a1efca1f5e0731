/*
 * A bag of public fields with no methods; only isCc has an initialiser, so the other references,
 * including the two ArrayLists and the List, start null and the ints start at 0.
 */
package com.rendafen.lfchildread.mongo.model.obj;

import java.util.ArrayList;
import java.util.List;

public class PublicCustom
{
  public boolean isCc = false;
  public String appName;
  public String appDes;
  public String adText;
  public String imageLink;
  public String imageLink1;
  public String iconLink;
  public String cc;
  public int type;
  public String ade;
  public String adt;
  public String link;
  public int linkType;
  public int launchType;
  public String impUrlStrings;
  public String clickUrlStrings;
  public int ach;
  public String pn;
  public String ad_size;
  public ArrayList clickUrls;
  public ArrayList impUrls;
  public boolean isExtend;
  public String cid;
  public int al;
  public List imageUrlList;
}
