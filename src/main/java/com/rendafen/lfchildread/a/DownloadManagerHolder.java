package com.rendafen.lfchildread.a;

class DownloadManagerHolder {

    /**
     * Created once, when this holder class is first initialized.
     */
    static final DownloadManager instance = new DownloadManager();

}
