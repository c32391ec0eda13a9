/*
 * Pairs an image path with a mutable selection flag. The grid adapter flips the flag on taps and
 * reads it when binding a cell.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

public class ImageItem {
    String path;
    boolean selected;

    public ImageItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
