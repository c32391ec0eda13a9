package app.archive;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of archiveFile under targetDir, then deletes archiveFile after a complete
 * extraction. A failed one keeps it.
 */
public class UnzipTask extends AsyncTask<String, Integer, String> {
    /**
     * Static and shared by all instances. It grows once per entry, and only with a listener, so
     * skipped entries count too: 3 entries give 3.
     */
    public static int entriesExtracted = 0;
    private File archiveFile;
    private UnzipListener listener;
    private File targetDir;

    public UnzipTask(Context context, UnzipListener listener, File archiveFile, File targetDir) {
        this.listener = listener;
        this.archiveFile = archiveFile;
        this.targetDir = targetDir;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archiveFile)));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[1024];
                int count;

                while (true) {
                    // A null entry means the end of the archive.
                    if ((entry = zipStream.getNextEntry()) == null) {
                        zipStream.close();
                        break;
                    }
                    if (listener != null) {
                        listener.onEntry();
                        entriesExtracted += 1;
                    }

                    File file = new File(targetDir, entry.getName());
                    // skip entries whose path would leave the target directory
                    String targetRoot = targetDir.getCanonicalPath() + File.separator;
                    // The trailing separator stops a sibling directory whose name starts with the
                    // target's name from passing the prefix test.
                    if (!file.getCanonicalPath().startsWith(targetRoot))
                        continue;
                    // File entries need their parent created, because archives may omit separate
                    // directory entries.
                    File dir = entry.isDirectory() ? file : file.getParentFile();

                    // Throwing here stops the loop. It is caught below, and onPostExecute keeps the
                    // archive and reports the failure.
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (entry.isDirectory())
                        continue;
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // read returns -1 at the end of the current entry, not of the whole archive.
                        while ((count = zipStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    } finally {
                        outputStream.close();
                    }
                    // A cancelled restore stops before the next entry.
                    if (isCancelled()) {
                        zipStream.close();
                        break;
                    }

                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return ioe.toString();
            } catch (Throwable t) {
                return t.toString();
            } finally {
                zipStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
        // The result is null after a complete extraction, and the error text after a failure.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            if (listener != null) {
                listener.onFailed();
                entriesExtracted = 0;
            }
            return;
        }
        boolean deleteSuccessful = archiveFile.delete();
        if (deleteSuccessful) {
            if (listener != null) {
                listener.onSuccess();
                entriesExtracted = 0;
            }
        } else {
            if (listener != null) {
                listener.onDeleteFailed();
                entriesExtracted = 0;
            }
        }
    }

    @Override
    public void onCancelled() {
        // The archive is kept, because onPostExecute does not run after a cancel.
        super.onCancelled();
        if (listener != null) {
            listener.onCancel();
            entriesExtracted = 0;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) listener.onStart();
    }

    public interface UnzipListener {
        void onSuccess();

        void onEntry();

        void onStart();

        void onCancel();

        void onDeleteFailed();

        void onFailed();
    }
}
