/*
 * Runs CompressTask, UnzipTask and SizeTask end to end under Robolectric and checks the order of
 * the listener callbacks they make. Rec implements all three listener interfaces and appends a
 * name to calls for each callback, so a single recorder serves every task. Setting cancelOnEntry
 * makes Rec cancel the running task from inside its first onEntry, which drives the cancel paths.
 * run executes a task and pumps the main looper until the task is finished, so every callback is
 * recorded before the assertions read calls. Input and output files live in a TemporaryFolder that
 * is new for each test.
 */
package app.archive;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTasksTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A CopyOnWriteArrayList lets callbacks add entries from any thread while the test thread
     * reads the list in its assertions.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Stored by run so that Rec can cancel the task that is executing.
     */
    private AsyncTask<String, Integer, String> task;
    private boolean cancelOnEntry;
    /**
     * Still -1 afterwards means onSuccess was never called.
     */
    private int extractedAtSuccess = -1;

    private class Rec implements CompressTask.CompressListener, UnzipTask.UnzipListener, SizeTask.SizeListener {
        public void onEntry() {
            calls.add("entry");
            // Cancelling inside the first entry callback is why the cancel tests expect exactly
            // one "entry" before the cancel callback.
            if (cancelOnEntry) task.cancel(true);
        }
        public void onSuccess() {
            calls.add("success");
            // UnzipTask.entriesExtracted is static, so its value is captured at success time.
            extractedAtSuccess = UnzipTask.entriesExtracted;
        }
        public void onStart() { calls.add("start"); }
        public void onCancel() { calls.add("cancel"); }
        public void onCancelledDeleted() { calls.add("cancelledDeleted"); }
        public void onCancelledKept() { calls.add("cancelledKept"); }
        public void onDeleteFailed() { calls.add("deleteFailed"); }
        public void onFailed() { calls.add("failed"); }
        public void onItemCounted() { calls.add("counted"); }
        public void onTotal(double total) { calls.add("total " + total); }
    }

    private void run(AsyncTask<String, Integer, String> t) throws Exception {
        task = t;
        t.execute();
        // AsyncTask reports FINISHED only after onPostExecute or onCancelled has run, so the final
        // callback is in calls by the time this returns.
        MainLooper.idleUntil(() -> t.getStatus() == AsyncTask.Status.FINISHED);
    }

    private File file(String path, String text) throws IOException {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
    /**
     * The arguments alternate entry name and entry text; for example, zip("a.txt", "A") writes one
     * entry.
     */
    private File zip(String... namesAndTexts) throws IOException {
        // newFile fails if "in.zip" already exists, so each test can call zip only once.
        File z = tmp.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return z;
    }

    private static Map<String, String> entries(File z) throws IOException {
        // LinkedHashMap keeps the archive's entry order, so the toString comparison checks order
        // as well as content.
        Map<String, String> m = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(z))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                // read returns -1 at the end of the current entry, not at the end of the file.
                for (int c; (c = in.read()) != -1; ) b.write(c);
                m.put(e.getName(), b.toString("UTF-8"));
            }
        }
        return m;
    }

    private String[] twoSources() throws IOException {
        // The two files sit in different subfolders, which lets the compress test show that
        // folders are dropped from entry names.
        return new String[] {file("a/one.txt", "1").getPath(), file("b/two.txt", "2").getPath()};
    }

    @Test
    public void compressWritesFlatEntries() throws Exception {
        File out = new File(tmp.getRoot(), "out.zip");
        run(new CompressTask(null, new Rec(), twoSources(), out.getPath()));
        // "a/one.txt" is stored as "one.txt", so entries carry only base names.
        assertEquals("{one.txt=1, two.txt=2}", entries(out).toString());
        assertEquals(Arrays.asList("start", "entry", "entry", "success"), calls);
    }

    @Test
    public void cancelledCompressDeletesPartialZip() throws Exception {
        cancelOnEntry = true;
        File out = new File(tmp.getRoot(), "out.zip");
        run(new CompressTask(null, new Rec(), twoSources(), out.getPath()));
        assertFalse(out.exists());
        // After one entry, the cancel leads to "cancelledDeleted" and no "success".
        assertEquals(Arrays.asList("start", "entry", "cancelledDeleted"), calls);
    }

    @Test
    public void unzipExtractsSkipsEscapingEntryAndDeletesArchive() throws Exception {
        // The counter is static and carries over between tests, so it is zeroed here.
        UnzipTask.entriesExtracted = 0;
        // The target is tmp/out, so "../evil.txt" would resolve to tmp/evil.txt, which the test
        // checks does not exist.
        File z = zip("d/a.txt", "A", "../evil.txt", "E");
        File target = tmp.newFolder("out");
        run(new UnzipTask(null, new Rec(), z, target));
        assertEquals("A", read(new File(target, "d/a.txt")));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(z.exists());
        assertEquals(Arrays.asList("start", "entry", "entry", "success"), calls);
        // Both entries are counted even though only "d/a.txt" was written out.
        assertEquals(2, extractedAtSuccess);
    }

    @Test
    public void cancelledUnzipStopsAfterFirstEntryAndKeepsArchive() throws Exception {
        cancelOnEntry = true;
        File z = zip("a.txt", "A", "b.txt", "B");
        File target = tmp.newFolder("out");
        run(new UnzipTask(null, new Rec(), z, target));
        // The first entry is written before the cancel takes effect, the second is not, and the
        // archive is kept.
        assertEquals("A", read(new File(target, "a.txt")));
        assertFalse(new File(target, "b.txt").exists());
        assertTrue(z.exists());
        assertEquals(Arrays.asList("start", "entry", "cancel"), calls);
    }

    @Test
    public void sizeTaskTotalsSizes() throws Exception {
        run(new SizeTask(null, new Rec(), new double[] {1.5, 2.5}));
        // Two sizes give one "counted" callback, and 1.5 + 2.5 gives a total whose string form is
        // "4.0".
        assertEquals(Arrays.asList("start", "counted", "total 4.0"), calls);
    }
}
