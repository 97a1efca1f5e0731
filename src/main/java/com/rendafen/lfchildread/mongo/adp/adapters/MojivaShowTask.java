/*
 * Runnable posted to the layout's handler that passes fetched ad HTML to the adapter's static
 * display method on that handler's thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class MojivaShowTask
    implements Runnable
{

    private String html;
    private MojivaAdapter adapter;

    public MojivaShowTask(MojivaAdapter adapter, String html)
    {
        this.adapter = adapter;
        this.html = html;
    }

    public final void run()
    {
        MojivaAdapter.displayHtml(adapter, html);
    }
}
