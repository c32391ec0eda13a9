/*
 * Writes a list of files into one zip archive on a background thread and reports progress and
 * outcome to a listener. onPreExecute calls onStart, doInBackground streams each source file into
 * its own entry, and then onPostExecute or onCancelled deletes or keeps the target and calls the
 * matching listener method. Entry names keep only the text after the last slash, so two sources
 * with the same file name make putNextEntry throw a duplicate-entry ZipException, which ends as a
 * failure. The static entriesWritten counter is shared by all instances and is reset only when a
 * listener is present.
 */
package app.archive;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressTask extends AsyncTask<String, Integer, String> {

    /**
     * It counts entries across all tasks and grows right after putNextEntry, so a file whose copy
     * then fails is still counted.
     */
    public static int entriesWritten = 0;
    private String[] sourcePaths;
    private String targetPath;
    private CompressListener listener;

    /**
     * The context is not stored, and the sources are archived in array order.
     */
    public CompressTask(Context context, CompressListener listener, String[] sourcePaths, String targetPath) {
        this.listener = listener;
        this.sourcePaths = sourcePaths;
        this.targetPath = targetPath;
    }


    @Override
    public String doInBackground(String... params) {

        ZipOutputStream outStream = null;
        BufferedInputStream inStream = null;
        try {
            // Opening the FileOutputStream truncates any existing file at targetPath.
            outStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetPath)));
            int len;
            byte[] buffer = new byte[1024];
            for (String sourcePath : sourcePaths) {
                if (listener != null) listener.onEntry();
                inStream = new BufferedInputStream(new FileInputStream(sourcePath), 1024);
                // Example: /sdcard/a/b.txt becomes entry b.txt, and a path with no slash gives
                // lastIndexOf -1, so the whole path is the name.
                outStream.putNextEntry(new ZipEntry(sourcePath.substring(sourcePath.lastIndexOf("/") + 1)));
                entriesWritten += 1;
                while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                inStream.close();
                // Cancellation is checked only after a whole file is copied. The archive is then
                // closed with the entries written so far, and AsyncTask runs onCancelled instead
                // of onPostExecute.
                if (isCancelled()) {
                    break;
                }
            }
            // Closing writes the zip central directory, and the archive is not readable without
            // it.
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (Exception ignored) {
            }
            return e.toString();
        }
        // The result is null on success, and the error text after a failure.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // A failed backup leaves no partial archive behind.
        if (result != null) new File(targetPath).delete();
        if (listener != null) {
            if (result == null) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
            entriesWritten = 0;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // delete returns false when no file exists or it cannot be removed, and the two callbacks
        // tell the listener which outcome happened.
        boolean cancelledDeleted = new File(targetPath).delete();
        if (cancelledDeleted) {
            if (listener != null) {
                listener.onCancelledDeleted();
                entriesWritten = 0;
            }
        } else {
            if (listener != null) {
                listener.onCancelledKept();
                entriesWritten = 0;
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface CompressListener {
        void onSuccess();

        void onEntry();

        void onStart();

        void onCancelledDeleted();

        void onCancelledKept();

        void onFailed();

    }
}
