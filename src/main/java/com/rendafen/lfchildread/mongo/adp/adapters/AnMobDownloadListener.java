/*
 * Handles the confirm button of the type-39 download prompt. It hands the URL to UpdateService
 * and, if that throws, opens the URL with a VIEW intent instead. On either path the adapter then
 * counts a click.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class AnMobDownloadListener implements DialogInterface.OnClickListener {
    private AnMobEventListener holder;
    private String url;

    AnMobDownloadListener(AnMobEventListener anMobEventListener, String url) {
        this.holder = anMobEventListener;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            // The service and the fallback both use the adapter's appContext, which is set only in
            // the adapter's handle.
            Intent intent = new Intent(this.holder.adapter.appContext, UpdateService.class);
            intent.putExtra("mogo_title", "APK");
            intent.putExtra("mogo_link", this.url);
            intent.putExtra("isAduu", true);
            this.holder.adapter.appContext.startService(intent);
            this.holder.adapter.reportClick();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adsmogo not UpdateService");
            // An exception from the fallback's startActivity is not caught, and then no click is
            // counted.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            this.holder.adapter.appContext.startActivity(intent);
            this.holder.adapter.reportClick();
        }
    }
}
