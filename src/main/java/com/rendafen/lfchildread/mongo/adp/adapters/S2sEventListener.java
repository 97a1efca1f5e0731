/*
 * Handles the actions an ad creative can ask for, such as downloading, launching an app, opening a
 * browser, dialing, mailing or texting, by starting Android intents from the owning adapter's
 * activity. Most handlers call notifyClicked and completeAction only after startActivity returns.
 * Failures are caught, so an intent that no app can handle does not throw out of the creative's
 * callback. A download either asks first in a localized dialog or goes straight to UpdateService.
 * Inner-browser links go to MongoWebView, with the adapter registered in AdCache under a key.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cc.admore.mobile.ads.lite.SZEventListener;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class S2sEventListener extends SZEventListener {
    final MongoS2sAdapter adapter;

    public S2sEventListener(MongoS2sAdapter mongoS2sAdapter, Context context, WebView webView) {
        super(context, webView);
        this.adapter = mongoS2sAdapter;
    }

    @Override
    public final void downloadApp(String url, String str2, String str3) {
        String okText;
        L.d("AdsMOGO SDK", "downloadApp:>" + url);
        // An empty or null url returns before completeAction runs or any click is counted.
        if (TextUtils.isEmpty(url)) {
            L.e("AdsMOGO SDK", "downloadApp url is null");
            return;
        }
        String title;
        completeAction();
        // With the dialog option on, notifyClicked is not called in this method; the positive
        // button gets a DownloadConfirmListener that holds the url.
        if (this.adapter.adsLayout.getDownloadIsShowDialog()) {
            // str2 and str3 are reused for the message and cancel text, so their incoming values
            // are discarded in this branch. Only a country code equal to "cn", ignoring case,
            // selects the Chinese texts.
            str2 = this.adapter.configCenter.getCountryCode();
            if (str2.equalsIgnoreCase("cn")) {
                title = "提示";
                str2 = "确定要下载吗?";
                okText = "确认";
                str3 = "取消";
            } else {
                title = "Message";
                str2 = "Are you sure you want to download?";
                okText = "OK";
                str3 = "Cancel";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            builder.setMessage(str2).setTitle(title).setPositiveButton(okText, new DownloadConfirmListener(this, url)).setNegativeButton(str3, new CancelClickListener(this));
            builder.create();
            builder.show();
        } else {
            try {
                // The url goes to UpdateService as the link extra, together with fixed title and
                // validation extras.
                Intent intent = new Intent(this.adapter.activity, UpdateService.class);
                intent.putExtra("mogo_title", "APK");
                intent.putExtra("mogo_link", url);
                intent.putExtra("aduuValidaction", "3");
                this.adapter.activity.startService(intent);
                this.adapter.notifyClicked();
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "adsmogo not UpdateService");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.adapter.activity.startActivity(intent);
                this.adapter.notifyClicked();
            }
        }
    }

    @Override
    public final void launchApp(String scheme, String packageUrl) {
        L.d("AdsMOGO SDK", "launchApp:" + packageUrl);
        Intent intent;
        // The scheme URI is tried first, and completeAction runs only if that activity starts. On
        // failure packageUrl is opened instead, and a failure there is ignored.
        try {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
            this.adapter.activity.startActivity(intent2);
            completeAction();
        } catch (Exception e) {
            try {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(packageUrl));
                this.adapter.activity.startActivity(intent);
            } catch (Exception e2) {
            }
        }
        // notifyClicked runs on every path, even when neither intent could start.
        this.adapter.notifyClicked();
    }

    @Override
    public final void launchWeiboApp(boolean installed, String url) {
        L.d("AdsMOGO SDK", "launchWeiboApp");
        // When the app is installed only completeAction runs; otherwise url is opened and
        // completeAction is skipped. The click is counted in both cases.
        if (installed) {
            completeAction();
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.adapter.activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
        this.adapter.notifyClicked();
    }

    @Override
    public final void makeCall(String number) {
        L.d("AdsMOGO SDK", "makeCall");
        try {
            // FLAG_ACTIVITY_NEW_TASK is added only to the dial intent. notifyClicked and
            // completeAction run only if startActivity did not throw.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.activity.startActivity(intent);
            this.adapter.notifyClicked();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Can't call");
        }
    }

    @Override
    public final void openExternalBrowser(String url) {
        L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
        // If no app can open the url, startActivity throws, and the click is neither counted nor
        // completed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.adapter.activity.startActivity(intent);
            this.adapter.notifyClicked();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
        }
    }

    @Override
    public final void openInnerBrowser(String url) {
        L.d("AdsMOGO SDK", "openInnerBrowser");
        if (TextUtils.isEmpty(url)) {
            L.e("AdsMOGO SDK", "openInnerBrowser url is null");
            return;
        }
        completeAction();
        AdCache.getInstance();
        // This listener's toString is used both as the AdCache map key and as the
        // sendClickSingleton bundle value, pairing the started activity with this adapter.
        String key = new StringBuilder().append(this).toString();
        try {
            Intent intent = new Intent(this.adapter.activity, MongoWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            // The adapter is registered before startActivity; if starting fails, the catch removes
            // the entry so the map does not keep it.
            AdCache.getAdapterMap().put(key, this.adapter);
            bundle.putString("sendClickSingleton", key);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } catch (Exception e) {
            AdCache.getAdapterMap().remove(key);
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.VIEW");
            intent2.setData(Uri.parse(url));
            this.adapter.activity.startActivity(intent2);
            // Only this fallback path counts the click; the normal path does not call
            // notifyClicked in this method.
            this.adapter.notifyClicked();
        }
    }

    @Override
    public final void sendMail(String to, String subject, String body) {
        L.d("AdsMOGO SDK", "sendMail");
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // The recipient goes in as a one-element array because EXTRA_EMAIL takes a String
            // array; the message/rfc822 type steers the chooser toward mail apps.
            String[] strArr = new String[]{to};
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", body);
            intent.putExtra("android.intent.extra.EMAIL", strArr);
            intent.setType("message/rfc822");
            this.adapter.activity.startActivity(intent);
            this.adapter.notifyClicked();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot  sendMail");
        }
    }

    @Override
    public final void sendSMS(String number, String body) {
        L.d("AdsMOGO SDK", "sendSMS");
        try {
            // The smsto: URI carries the number and the sms_body extra carries the text; the click
            // is counted only after startActivity returns.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", body);
            this.adapter.activity.startActivity(intent);
            this.adapter.notifyClicked();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot send a message");
        }
    }
}
