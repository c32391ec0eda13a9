/*
 * Holds test rows in static maps keyed by the URI string, so the provider instance Robolectric
 * creates serves whatever a test stored with put, whether it was stored before or after
 * registration. Queries return every stored row whatever the projection, selection or sort order,
 * and updates are only recorded, never applied to the rows.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the phone's providers would hold: rows a test puts under a content URI, and the updates
 * the app sends. Register it with Robolectric.setupContentProvider(RowsProvider.class, authority).
 */
public class RowsProvider extends ContentProvider {
    /**
     * Static so that rows the test stores are visible to the instance the framework creates.
     */
    private static final Map<String, String[]> columns = new HashMap<>();
    private static final Map<String, Object[][]> tables = new HashMap<>();
    public static final List<Object[]> updates = new ArrayList<>();

    public static void put(Uri uri, String[] names, Object[]... rows) {
        columns.put(uri.toString(), names);
        tables.put(uri.toString(), rows);
        // Storing rows also empties updates, so the list then holds only the updates sent after
        // this call.
        updates.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Object[][] rows = tables.get(uri.toString());
        if (rows == null) {
            // A URI that was never stored gives a null cursor.
            return null;
        }
        // Each row must have as many values as the stored column names, or MatrixCursor.addRow
        // throws IllegalArgumentException.
        MatrixCursor cursor = new MatrixCursor(columns.get(uri.toString()));
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Stored as uri, values, selection and args in that order; reporting 1 changed row leaves
        // the stored rows as they were, so a later query still returns the old values.
        updates.add(new Object[]{uri, values, selection, args});
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
