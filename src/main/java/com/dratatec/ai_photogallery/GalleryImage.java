/*
 * Serializable holder for an image's file path, display name and numeric id, set in the
 * constructor and read through getters.
 */
package com.dratatec.ai_photogallery;

public class GalleryImage implements java.io.Serializable {
    
    private String filePath;
    private String displayName;
    private int id;

    public GalleryImage(String filePath,String msID, String displayName, int id ) {
        this.filePath = filePath;
        this.id = id;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }
}
