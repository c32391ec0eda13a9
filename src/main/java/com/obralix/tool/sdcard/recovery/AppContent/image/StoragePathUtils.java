package com.obralix.tool.sdcard.recovery.AppContent.image;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Tells image files apart by their leading signature bytes, for files whose name has no extension.
 */
public class StoragePathUtils {
    private static final byte[] JPEG_SIGNATURE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    public static boolean isJpeg(File file) {
        return startsWith(file, JPEG_SIGNATURE);
    }

    public static boolean isPng(File file) {
        return startsWith(file, PNG_SIGNATURE);
    }

    /**
     * A file shorter than the signature, or one that cannot be read, does not match.
     */
    private static boolean startsWith(File file, byte[] signature) {
        byte[] head = new byte[signature.length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(head);
        } catch (IOException e) {
            return false;
        }
        return Arrays.equals(head, signature);
    }
}
