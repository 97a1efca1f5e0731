package com.rendafen.lfchildread.mongo.ui;

import android.content.Context;
import android.widget.VideoView;

public final class MeasuredVideoView extends VideoView {
    public MeasuredVideoView(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected final void onMeasure(int paramInt1, int paramInt2) {
        // Takes the full size the parent offers, whatever the video's aspect ratio. An UNSPECIFIED
        // spec gives 0.
        setMeasuredDimension(getDefaultSize(0, paramInt1), getDefaultSize(0, paramInt2));
    }
}
