/*
 * Pairs an ad view with its width, height and type; the constructor sets only the size, leaving
 * the view null and type 0 until their setters run.
 */
package com.rendafen.lfchildread.mongo.model.obj;

import android.view.ViewGroup;

public class AdsModel
{
  private int height;
  private int type;
  private ViewGroup adView;
  private int width;

  public ViewGroup getAdView() {
    return this.adView;
  }

  public int getHeight() {
    return this.height;
  }

  public int getType() {
    return this.type;
  }

  public int getWidth() {
    return this.width;
  }

  public void setAdView(ViewGroup adView) {
    this.adView = adView;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public AdsModel(int w, int h)
  {
    this.width = w;
    this.height = h;
  }
}
