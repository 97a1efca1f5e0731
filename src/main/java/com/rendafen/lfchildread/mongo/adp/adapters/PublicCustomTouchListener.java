/*
 * Splits finger-downs on a custom ad into a clickable inner area and a surrounding margin. The
 * margins are read from publicCustom.cc as comma-separated left, top, right and bottom values,
 * defaulting to 32, 10, 32 and 10. MongoScreenCalc converts them to pixels using the adapter's
 * density. A touch inside the area counts as a click with its position stored in the ration's cc,
 * unless the cover view is visible, in which case it is a two-click at 0,0. A touch in the margin
 * is reported as a two-click at its own position.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

final class PublicCustomTouchListener implements View.OnTouchListener {
    private PublicCustomAdapter adapter;

    PublicCustomTouchListener(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int mogoClickX = 32;
            int mogoClickW = 32;
            int mogoClickH = 10;
            int mogoClickY = 10;
            float touchX = event.getX();
            float touchY = event.getY();
            try {
                if (!(this.adapter.publicCustom == null || TextUtils.isEmpty(this.adapter.publicCustom.cc))) {
                    String[] xx_yy_ww_hh = this.adapter.publicCustom.cc.split(",");
                    // Fewer than four fields keep the defaults; anything after the fourth field is
                    // ignored.
                    if (xx_yy_ww_hh.length > 3) {
                        mogoClickX = Integer.parseInt(xx_yy_ww_hh[0]);
                        mogoClickY = Integer.parseInt(xx_yy_ww_hh[1]);
                        mogoClickW = Integer.parseInt(xx_yy_ww_hh[2]);
                        mogoClickH = Integer.parseInt(xx_yy_ww_hh[3]);
                    }
                }
            } catch (Exception e) {
                // Because H is assigned only after the other three parse, a bad field anywhere
                // ends with all four margins at their defaults.
                L.i("AdsMOGO SDK", "get xy err:" + e);
                mogoClickX = 32;
                mogoClickW = 32;
                mogoClickY = 10;
            }
            int left = MongoScreenCalc.convertToScreenPixels(mogoClickX, this.adapter.density);
            int top = MongoScreenCalc.convertToScreenPixels(mogoClickY, this.adapter.density);
            int right = MongoScreenCalc.convertToScreenPixels(mogoClickW, this.adapter.density);
            int below = MongoScreenCalc.convertToScreenPixels(mogoClickH, this.adapter.density);
            L.i("AdsMOGO SDK", "ad onTouch , touchX:" + touchX + ",touchY:" + touchY + ",left：" + left + ",top:" + top + ",right:" + right + ",below:" + below);
            // The area spans left to width minus right and top to height minus bottom, edges
            // included; with margins of 32 and 10 pixels on a 320 by 50 view, x must lie in
            // 32..288 and y in 10..40.
            if (touchX >= ((float) left) && touchX <= ((float) (v.getWidth() - right)) && touchY >= ((float) top) && touchY <= ((float) (v.getHeight() - below))) {
                if (this.adapter.coverView != null && this.adapter.coverView.getVisibility() == View.VISIBLE) {
                    this.adapter.reportTwoClick(0, 0);
                } else {
                    // Example: a touch at 100.7, 25.2 sets cc to /0?cp=100,25& because the casts
                    // truncate.
                    this.adapter.getRation().cc = "/0?cp=" + ((int) touchX) + "," + ((int) touchY) + "&";
                    this.adapter.handleClick();
                }
            } else {
                this.adapter.reportTwoClick((int) touchX, (int) touchY);
            }
        }
        // Returning false lets the view go on handling the touch.
        return false;
    }
}
