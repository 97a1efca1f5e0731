package com.rendafen.lfchildread.mongo.model;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;

import java.util.ArrayList;

/**
 * Ordered list of config data, with the newest entry last.
 */
public class MongoConfigDataList
{
  private static int count = 0;
  private ArrayList dataList = new ArrayList();

  public final int getSize()
  {
    return this.dataList == null ? 0 : this.dataList.size();
  }

  /**
   * With trim false, returns the newest entry and removes nothing. With trim true, trims the list to
   * its newest entry and returns it. An empty list throws IndexOutOfBoundsException either way.
   */
  public final MongoConfigData pollConfigData(boolean trim)
  {
    MongoConfigData mongoConfigData;
    if (!trim)
      mongoConfigData = (this.dataList == null) ? null : (MongoConfigData)this.dataList.get(this.dataList.size() - 1);
    else {
      synchronized (this.dataList) {
        while (this.dataList.size() > 1) {
          this.dataList.remove(0);
        }
      }
      mongoConfigData = (MongoConfigData)this.dataList.get(0);
    }
    return mongoConfigData;
  }

  public final boolean addConfigData(MongoConfigData data)
  {
    return this.dataList.add(data);
  }

  /**
   * Afterwards the list holds exactly one entry, the given one.
   */
  public final boolean replaceConfigData(MongoConfigData data)
  {
    if ((this.dataList != null) && (this.dataList.size() > 0))
      this.dataList.clear();
    return this.dataList.add(data);
  }

  /**
   * Returns the newest entry, or null when the list is empty.
   */
  public MongoConfigData getCurConfigData() {
    MongoConfigData configData = null;
    if (this.dataList != null) {
      int size = this.dataList.size();
      if (size > 0)
        configData = (MongoConfigData)this.dataList.get(size - 1);
    }
    return configData;
  }

}
