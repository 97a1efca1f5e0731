/*
 * Holds the one MediaLibrary that every getInstance caller shares.
 */
package com.rendafen.lfchildread;

class MediaLibraryHolder {
    /**
     * Created when this holder class is first initialized, so getInstance needs no locking.
     */
    static final MediaLibrary instance = new MediaLibrary();
}
