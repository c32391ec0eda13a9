/*
 * A checked exception that carries only a message.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

public class ImageException extends Exception {
    public ImageException(String message) {
        super(message);
    }
}
