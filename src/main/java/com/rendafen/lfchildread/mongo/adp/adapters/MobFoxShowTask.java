/*
 * Runnable posted to the layout's handler that passes the text ad's HTML to the adapter's static
 * display method on that handler's thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class MobFoxShowTask
    implements Runnable
{

    private String html;
    private MobFoxBannerApiAdapter adapter;

    public MobFoxShowTask(MobFoxBannerApiAdapter adapter, String html)
    {
        this.adapter = adapter;
        this.html = html;
    }

    public final void run()
    {
        MobFoxBannerApiAdapter.displayHtml(adapter, html);
    }
}
