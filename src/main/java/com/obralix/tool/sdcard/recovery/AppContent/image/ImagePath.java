/*
 * An immutable wrapper around one image path string.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

public class ImagePath {
    private String path;

    public ImagePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
