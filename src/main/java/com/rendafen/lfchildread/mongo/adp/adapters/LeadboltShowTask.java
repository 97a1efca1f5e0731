/*
 * Runnable posted to the layout's handler that passes the fetched ad HTML to the adapter's static
 * display method on that handler's thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class LeadboltShowTask implements Runnable
{

    private String html;
    private LeadboltAdapter adapter;

    public LeadboltShowTask(LeadboltAdapter adapter, String html)
    {
        this.adapter = adapter;
        this.html = html;
    }

    public final void run()
    {
        LeadboltAdapter.displayHtml(adapter, html);
    }
}
