/*
 * Reports free space on the external storage volume as free blocks times block size, in whole
 * kilobytes or megabytes.
 */
package app.archive;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {

    public static long getAvailableKb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are cast to long before multiplying, so large volumes do not overflow int.
        long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        long kiloAvailable = bytesAvailable / 1024;
        return kiloAvailable;
    }

    public static long getAvailableMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        // Integer division rounds down: 1,572,864 bytes give 1 MB.
        long megaAvailable = bytesAvailable / (1024 * 1024);
        return megaAvailable;
    }
}
