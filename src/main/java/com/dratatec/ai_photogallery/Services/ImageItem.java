/*
 * Holds one image's file path, date taken and flag, all set once in the constructor and only read
 * afterwards through getters.
 */
package com.dratatec.ai_photogallery.Services;

public class ImageItem {

    private String path;
    private long dateTaken;
    private boolean flagged;


    public ImageItem(String path, long dateTaken, boolean flagged, String labels) {
        this.path = path;
        this.dateTaken = dateTaken;
        this.flagged = flagged;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getPath() {
        return path;
    }

    public boolean isFlagged() {
        return flagged;
    }


}
