package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obralix.tool.sdcard.recovery.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows raw contacts that are not flagged as deleted. Contacts load each time the view is created,
 * and again whenever setUserVisibleHint receives true.
 */
public class AllContactsFragment extends Fragment {

    ListView contactsList;
    TextView emptyView;

    /**
     * The background task fills its own lists, and onPostExecute puts them here on the main thread.
     */
    ArrayList<Contact> contactList = new ArrayList<Contact>();
    ArrayList<Contact> deletedContactList = new ArrayList<Contact>();

    ContactsAdapter contactsAdapter;

    /**
     * Maps each column index, as a string, to its column name. It is refilled from the first row
     * of every load, so later loads overwrite the same keys.
     */
    JSONObject columnNames = new JSONObject();

    ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_all, container, false);

        contactsList = (ListView)rootView.findViewById(R.id.all_contacts_listview);
        emptyView = (TextView)rootView.findViewById(R.id.tv_no_cotnacts);

        LoadContactsTask loadContactsTask = new LoadContactsTask();
        loadContactsTask.execute();

        return rootView;
    }

    private void createProgressDialog(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // This can start a second load while the one from onCreateView is still running. Before the
        // fragment is resumed, the pager's hint comes ahead of onCreateView, whose load covers it.
        if (isVisibleToUser && isResumed()){

            LoadContactsTask loadContactsTask = new LoadContactsTask();
            loadContactsTask.execute();
        }
    }

    /**
     * Honeycomb is API 11. Below it, DISPLAY_NAME_PRIMARY replaces SORT_KEY_PRIMARY in the
     * selection, the sort order and the name read.
     */
    public static boolean isHoneycombOrLater()
    {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public class LoadContactsTask extends  AsyncTask<String, String, String>{

        /**
         * Always returned empty; onPostExecute reads the task's lists instead.
         */
        String result = "";

        /** Filled in the background, so the list that the shown adapter holds is never changed. */
        ArrayList<Contact> loadedContacts = new ArrayList<Contact>();
        ArrayList<Contact> loadedDeletedContacts = new ArrayList<Contact>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // Each load fills new lists, so a repeated load replaces the entries instead of
                // appending to them.

                ContentResolver contentResolver = getActivity().getContentResolver();
                // Rows whose key column is null are excluded. Sorting is ascending under the
                // localized collation.
                String selection = (isHoneycombOrLater() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY) + " IS NOT NULL";
                String sortOrder = (isHoneycombOrLater() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY) + " COLLATE LOCALIZED ASC";

                // A null projection returns every column, and the column-name map records each
                // one.
                String[] projection = null;
                Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,projection,selection,null,sortOrder);
                // A null or empty cursor leaves both lists empty.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){

                        // on the first row, remember the column names by index
                        if (cursor.getPosition() == 0){
                            int i = 0;
                            while (i < cursor.getColumnCount()){
                                try{
                                    columnNames.putOpt(String.valueOf(i), cursor.getColumnName(i));
                                    i++;
                                }catch (Exception e){}
                            }
                        }

                        // A missing column gives index -1, and reading it throws. The outer catch
                        // then ends the load, keeping the rows read so far.
                        String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        String contactId = String.valueOf(cursor.getInt(cursor.getColumnIndex("contact_id")));
                        Integer deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        String textFirstPosition = cursor.getString(cursor.getColumnIndex(isHoneycombOrLater() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));

                        // raw contacts flagged as deleted are kept apart from the live ones
                        if (deleted == 1){
                            loadedDeletedContacts.add(new Contact(id, contactId, textFirstPosition, "yes"));
                        }else{
                            loadedContacts.add(new Contact(id, contactId, textFirstPosition, "no"));
                        }

                        cursor.moveToNext();
                    }
                }

                if (cursor != null){
                    cursor.close();
                }

            }catch (Exception ignored){

            }

            return result;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            hideProgressDialog();
            contactList = loadedContacts;
            deletedContactList = loadedDeletedContacts;

            // Each load builds a new adapter over its own list object.
            contactsAdapter = new ContactsAdapter(getActivity(), contactList);
            contactsList.setAdapter(contactsAdapter);

            // The empty view is hidden only when contacts were found, and shown again when a
            // reload finds none.
            if (contactList.size() > 0){
                emptyView.setVisibility(View.GONE);
                contactsList.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused for every load.
     */
    public void showProgressDialog(){
        if (progressDialog == null)
            createProgressDialog();
        progressDialog.show();
    }
}
