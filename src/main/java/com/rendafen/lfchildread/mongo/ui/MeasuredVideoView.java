/*
 * VideoView that ignores the video's aspect ratio and takes whatever size the parent's measure
 * specs give it, so the video fills the area it is given.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.Context;
import android.widget.VideoView;

public final class MeasuredVideoView extends VideoView {
    public MeasuredVideoView(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
