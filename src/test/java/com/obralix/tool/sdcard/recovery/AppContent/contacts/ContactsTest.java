/*
 * Drives Contacts_Activity against three raw contacts in a fake provider. Alice and Carol are
 * live, and Bob is flagged deleted. overrideExecutor runs each task's background work inline on
 * the calling thread, while its result reaches the UI only when idle() drains the main looper.
 * Tests cover the tab titles, the list of live names and its reload, tick toggling and select-all
 * in the deleted list, and restoring through a provider update. They also check that refresh
 * replaces both pages and that back finishes. Views are measured at 480 by 800 before the test
 * counts their child rows.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obralix.tool.sdcard.recovery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.RowsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private ActivityController<Contacts_Activity> controller;
    private Contacts_Activity activity;

    @Before
    public void setUp() {
        // With a direct executor there is no worker thread, so test order alone decides when a
        // load happens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
        // A deleted value of 1 marks Bob as the only deleted raw contact.
        RowsProvider.put(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"_id", "contact_id", "deleted", "sort_key"},
                new Object[]{1, 1, 0, "Alice"}, new Object[]{2, 2, 1, "Bob"}, new Object[]{3, 3, 0, "Carol"});
        controller = Robolectric.buildActivity(Contacts_Activity.class).setup();
        activity = controller.get();
        // Delivers the first loaded lists to both pages.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the given type that the fragment manager holds, or throws an
     * AssertionError if there is none.
     */
    private <T extends Fragment> T frag(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Without a layout pass, list and recycler views create no child rows, and child counts stay
     * at 0.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
    }

    private View bobRow(DeletedContactsFragment d) {
        layout(d.recyclerView);
        // Bob is the only deleted contact, so the list has exactly one row.
        assertEquals(1, d.recyclerView.getChildCount());
        return d.recyclerView.getChildAt(0);
    }

    private static int tick(View row) {
        // The resource id a drawable was created from tells correct_icon apart from
        // incorrect_icon.
        return shadowOf(((ImageView) row.findViewById(R.id.img_selected)).getDrawable()).getCreatedFromResId();
    }

    /** Down and up at the middle of the view as measured, dispatched from the window as a finger's touch. */
    private void touch(View view) {
        // Aims at the window position plus half the measured size, which is the view's middle.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getMeasuredWidth() / 2f, at[1] + view.getMeasuredHeight() / 2f, 0));
        }
        idle();
    }

    @Test
    public void tabsAndAdCardHidden() {
        TabLayout tabs = activity.findViewById(R.id.tab_contacts);
        assertEquals(2, tabs.getTabCount());
        // The deleted tab comes first, at index 0.
        assertEquals("DELETED CONTACTS", tabs.getTabAt(0).getText().toString());
        assertEquals("ALL CONTACTS", tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void allContactsListsLiveNames() {
        ViewPager pager = activity.findViewById(R.id.viewpager_contacts);
        // Moving to page 1 shows the page of all contacts.
        pager.setCurrentItem(1);
        idle();
        AllContactsFragment all = frag(AllContactsFragment.class);
        ListView list = all.getView().findViewById(R.id.all_contacts_listview);
        layout(list);
        // Bob is left out because he is flagged deleted.
        assertEquals(2, list.getChildCount());
        assertEquals("Alice", name(list.getChildAt(0)));
        assertEquals("Carol", name(list.getChildAt(1)));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, all.getView().findViewById(R.id.tv_no_cotnacts).getVisibility());

        // Coming back reloads in the background; the list shown meanwhile is left as it is.
        RowsProvider.put(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "contact_id", "deleted", "sort_key"},
                new Object[]{1, 1, 0, "Alice"}, new Object[]{3, 3, 0, "Carol"}, new Object[]{4, 4, 0, "Dave"});
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // Until idle runs, the adapter still holds the earlier two rows.
        assertEquals(2, list.getAdapter().getCount());
        idle();
        layout(list);
        // After the reload, Dave is third in the list.
        assertEquals("Dave", name(list.getChildAt(2)));
    }

    @Test
    public void deletedRowTickAndSelectAll() {
        DeletedContactsFragment d = frag(DeletedContactsFragment.class);
        View row = bobRow(d);
        assertEquals("Bob", name(row));
        // Each click flips the row between selected and not selected.
        row.findViewById(R.id.lin_deleted_item_main).performClick();
        assertEquals(R.drawable.correct_icon, tick(row));
        row.findViewById(R.id.lin_deleted_item_main).performClick();
        assertEquals(R.drawable.incorrect_icon, tick(row));

        assertEquals(View.GONE, d.getView().findViewById(R.id.tv_no_cotnacts).getVisibility());
        touch(d.getView().findViewById(R.id.img_selec_unselect));
        assertEquals(R.drawable.correct_icon, tick(bobRow(d)));
        // Contact does not override equals, so this passes only if select-all added the very same
        // instances.
        assertEquals(d.deletedContacts, d.selectedContacts);
        touch(d.getView().findViewById(R.id.img_selec_unselect));
        assertEquals(R.drawable.incorrect_icon, tick(bobRow(d)));
        assertTrue(d.selectedContacts.isEmpty());
    }

    @Test
    public void restoreSelectedAndRestoreNothing() {
        DeletedContactsFragment d = frag(DeletedContactsFragment.class);
        View restore = d.getView().findViewById(R.id.btn_restore_selected_contacts);
        // With nothing selected, restoring shows a toast and sends no update.
        restore.performClick();
        assertEquals("Select atleast one contact", ShadowToast.getTextOfLatestToast());
        assertTrue(RowsProvider.updates.isEmpty());

        bobRow(d).performClick();
        restore.performClick();
        assertEquals(1, RowsProvider.updates.size());
        Object[] u = RowsProvider.updates.get(0);
        // The update carries caller_is_syncadapter=true, sets deleted to 0, and selects _id "2",
        // which is Bob's id.
        assertEquals("true", ((Uri) u[0]).getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
        assertEquals(Integer.valueOf(0), ((ContentValues) u[1]).getAsInteger("deleted"));
        assertEquals("_id=?", u[2]);
        assertEquals(Arrays.asList("2"), Arrays.asList((String[]) u[3]));
        assertEquals("Contact Restored Successfully.", ShadowToast.getTextOfLatestToast());
        layout(d.recyclerView);
        // The restored row is removed and the empty text is shown, and it stays shown after a
        // pause and resume.
        assertEquals(0, d.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.tv_no_cotnacts).getVisibility());
        controller.pause().resume();
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.tv_no_cotnacts).getVisibility());

        ShadowToast.reset();
        // The restore cleared the selection, so this click only shows the toast and the update
        // count stays at 1.
        restore.performClick();
        assertEquals("Select atleast one contact", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RowsProvider.updates.size());
    }

    @Test
    public void refreshRecreatesPagesAndBackFinishes() {
        View deletedView = frag(DeletedContactsFragment.class).getView();
        View allView = frag(AllContactsFragment.class).getView();
        // Refresh replaces both pages' views with new ones.
        activity.findViewById(R.id.btn_refersh_contacts).performClick();
        idle();
        assertNotNull(frag(DeletedContactsFragment.class).getView());
        assertNotSame(deletedView, frag(DeletedContactsFragment.class).getView());
        // Bob is still deleted in the provider, so the new deleted page hides the empty text.
        assertEquals(View.GONE, frag(DeletedContactsFragment.class).getView().findViewById(R.id.tv_no_cotnacts).getVisibility());
        assertNotNull(frag(AllContactsFragment.class).getView());
        assertNotSame(allView, frag(AllContactsFragment.class).getView());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        // A first open with no deleted contacts shows the empty text.
        RowsProvider.put(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"_id", "contact_id", "deleted", "sort_key"}, new Object[]{1, 1, 0, "Alice"});
        // With Alice as the only row, a newly opened screen shows the empty text on the deleted
        // page.
        activity = Robolectric.buildActivity(Contacts_Activity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, frag(DeletedContactsFragment.class).getView().findViewById(R.id.tv_no_cotnacts).getVisibility());
    }
}
