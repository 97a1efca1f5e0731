package com.rendafen.lfchildread;

class ManagerHolder {
    /**
     * Created when this holder class is first initialized, so getInstance needs no locking.
     */
    static final MediaLibrary instance = new MediaLibrary();
}
