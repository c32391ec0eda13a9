/*
 * Lists raw contacts that the contacts provider still holds with the deleted flag set, and lets
 * the user pick some and undelete them. A background task queries every raw contact with a
 * non-null name key and splits the rows into deletedContacts and otherContacts. It then builds the
 * adapter over deletedContacts and selectedContacts. Row taps, through ItemSelectListener, and the
 * select-all button add to or remove from selectedContacts. The restore button sends one
 * sync-adapter update per selected contact that sets DELETED to 0, and drops the contact from
 * deletedContacts on success. Both buttons call into the adapter, which is only created in
 * onPostExecute.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.sdcard.recovery.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeletedContactsFragment extends Fragment {

    SelectableContactsAdapter adapter;
    TextView noContactsText;
    LinearLayout restoreButton, selectAllButton;
    RecyclerView recyclerView;
    /**
     * The load task clears and refills deletedContacts and otherContacts in place.
     * selectedContacts holds entries taken from deletedContacts, and the restore and select-all
     * handlers compare the two lists by size.
     */
    ArrayList<Contact> otherContacts = new ArrayList<>(), deletedContacts = new ArrayList<>(),
            selectedContacts = new ArrayList<>();
    /**
     * Static, so it holds the checkbox of the most recently created view of any instance.
     */
    public static CheckBox selectAllCheckBox;

    /**
     * Maps each column index, as a string such as "0", to that column's name. It is filled from
     * the first cursor row of a load.
     */
    JSONObject columnNames = new JSONObject();
    /**
     * Created lazily by showProgressDialog and then reused for later loads.
     */
    ProgressDialog progressDialog = null;

    /**
     * Picks the name column used by the query and row reading: SORT_KEY_PRIMARY from API 11 on,
     * DISPLAY_NAME below it.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Not cancelable by touch or back, so the user cannot dismiss it while the load task runs;
     * only hideProgressDialog closes it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(""); //Set Title
        progressDialog.setMessage("Please Wait..."); // Set Message
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deleted, container, false);
        recyclerView = view.findViewById(R.id.deleted_contacts_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        noContactsText = (TextView) view.findViewById(R.id.tv_no_cotnacts);

        restoreButton = view.findViewById(R.id.btn_restore_selected_contacts);
        selectAllButton = view.findViewById(R.id.btn_selecte_all_contacts);

        selectAllCheckBox = view.findViewById(R.id.img_selec_unselect);
        // The load runs off the main thread, and its callbacks rebuild the adapter and visibility.
        // The check below sees deletedContacts as it stands before that load finishes, for example
        // empty on first creation.
        new LoadContactsTask().execute();

        if (deletedContacts.size() == 0) {
            noContactsText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Drops any selection left from an earlier view of this fragment.
        selectedContacts.clear();

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is restored when the selection is empty.
                if (selectedContacts.size() <= 0) {
                    Toast.makeText(getActivity(), "Select atleast one contact", Toast.LENGTH_SHORT).show();

                } else {
                    // The loop reads selectedContacts but removes only from deletedContacts, so
                    // its indices stay valid while contacts are restored.
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        Contact contact = selectedContacts.get(i);

                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.RawContacts.DELETED, "0");


                        // Each contact gets its own batch. A failed batch is only logged, and the
                        // contact stays in deletedContacts.
                        ArrayList<ContentProviderOperation> ops =
                                new ArrayList<ContentProviderOperation>();


                        // Clear the deleted flag as a sync adapter so the raw contact is undeleted
                        ops.add(ContentProviderOperation.newUpdate(
                                ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                                        .build())
                                .withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(contact.getId())})
                                .withValue(ContactsContract.RawContacts.DELETED, 0)
                                .withYieldAllowed(true).build());

                        try {
                            // On success a toast is shown for each contact, so three selected
                            // contacts queue three toasts. The contact then leaves the deleted
                            // list.
                            getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                            showToast(getActivity(), "Contact Restored Successfully.");
                            deletedContacts.remove(contact);
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }


                        // Visibility and the adapter are refreshed after every contact, not once
                        // after the loop.
                        if (deletedContacts.size() == 0) {
                            noContactsText.setVisibility(View.VISIBLE);
                        } else {
                            noContactsText.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                    // Cleared after the loop, so contacts handled here are not sent again on the
                    // next click.
                    selectedContacts.clear();
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllCheckBox.setButtonDrawable(R.drawable.unselect_all_icon);

                // Only a warning: the code below still runs, and with both lists empty the sizes
                // match, so the selection is simply cleared.
                if (deletedContacts.size() == 0) {
                    Toast.makeText(getContext(), "Contact Not Yet!!!", Toast.LENGTH_SHORT).show();
                }

                // Acts as a toggle. When every deleted contact is already selected (equal sizes),
                // the selection is emptied; otherwise it is replaced by all of deletedContacts.
                // With 5 deleted and 2 selected, for example, the selection ends with all 5.
                if (selectedContacts.size() == deletedContacts.size()) {
                    selectAllCheckBox.setChecked(false);
                    selectedContacts.clear();
                } else {
                    selectAllCheckBox.setChecked(true);
                    selectedContacts.clear();
                    for (int i = 0; i < deletedContacts.size(); i++) {
                        selectedContacts.add(deletedContacts.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * The result string stays empty; the task is used only for what its callbacks do to the
     * fragment's lists and views.
     */
    public class LoadContactsTask extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public String doInBackground(String... params) {
            // Any exception ends the scan and is dropped; the lists keep the rows added before it,
            // and onPostExecute still runs.
            try {
                // Both lists are cleared on the worker thread before the query refills them.
                otherContacts.clear();
                deletedContacts.clear();
                ContentResolver contentResolver = getActivity().getContentResolver();
                // Queries all raw contacts, deleted or not, that have a non-null name key, ordered
                // by that key with localized collation.
                Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, (isHoneycombOrLater() ? android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY : android.provider.ContactsContract.Contacts.DISPLAY_NAME) + " IS NOT NULL", null, (isHoneycombOrLater() ? android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY : android.provider.ContactsContract.Contacts.DISPLAY_NAME) + " COLLATE LOCALIZED ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {

                        while (!cursor.isAfterLast()) {

                            // Column names are recorded once, on the first row.
                            if (cursor.getPosition() == 0) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    try {
                                        columnNames.putOpt(String.valueOf(i), cursor.getColumnName(i));
                                    } catch (Exception e) {
                                    }
                                }

                            }

                            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
                            String cId = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));

                            // Any DELETED value other than 1 counts as not deleted.
                            Integer isDeleted = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED)) == 1 ? 1 : null;
                            String displayName = cursor.getString(cursor.getColumnIndex(isHoneycombOrLater() ? android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY : android.provider.ContactsContract.Contacts.DISPLAY_NAME));

                            // Deleted rows get the flag "yes", all others "no".
                            if (isDeleted != null) {
                                deletedContacts.add(new Contact(id, cId, displayName, "yes"));
                            } else {
                                otherContacts.add(new Contact(id, cId, displayName, "no"));
                            }

                            cursor.moveToNext();
                        }
                    }
                }

                if (cursor != null)
                    cursor.close();

            } catch (Exception e) {

            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // A new adapter is built on every load over the refilled lists. The selection is
            // cleared because its entries came from the previous load.
            adapter = new SelectableContactsAdapter(getActivity(), deletedContacts, selectedContacts, new ItemSelectListener());
            recyclerView.setAdapter(adapter);
            selectedContacts.clear();
            noContactsText.setVisibility(deletedContacts.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles the tapped row in selectedContacts and swaps that row's tick icon. pos indexes
     * deletedContacts, so it has to follow the adapter's row order.
     */
    class ItemSelectListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int pos) {
            ImageView imageView = (ImageView) view.findViewById(R.id.img_selected);
            if (selectedContacts.contains(deletedContacts.get(pos))) {
                selectedContacts.remove(deletedContacts.get(pos));
                imageView.setImageResource(R.drawable.incorrect_icon);
            } else {
                selectedContacts.add(deletedContacts.get(pos));
                imageView.setImageResource(R.drawable.correct_icon);
            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null)
            initProgressDialog();
        progressDialog.show();

    }

    /**
     * Centres the toast on screen, unlike the plain toasts used elsewhere in this class.
     */
    public void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Repeats the empty-list check from onCreateView and resets the select-all icon, leaving the
     * checkbox's checked state as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deletedContacts.size() == 0) {
            noContactsText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        selectAllCheckBox.setButtonDrawable(R.drawable.unselect_all_icon);

    }

}
