/*
 * Binds contacts to RecyclerView rows that show a name, a photo read from the contacts provider,
 * and a mark for whether the contact is selected. Clicks are passed to the caller's
 * OnItemClickListener with the row position. The selected mark is worked out from the caller's
 * selectedContacts list on each bind, so the caller changes selection by editing that list and
 * rebinding rows.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.sdcard.recovery.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectableContactsAdapter extends RecyclerView.Adapter<SelectableContactsAdapter.SelectableContactHolder> {

    ArrayList<Contact> contacts = new ArrayList<>();
    ArrayList<Contact> selectedContacts = new ArrayList<>();
    Context context;

    OnItemClickListener listener;

    /**
     * Both lists are kept by reference, not copied, so edits the caller makes to them show on the
     * next bind.
     */
    public SelectableContactsAdapter(Context context, ArrayList<Contact> contacts, ArrayList<Contact> selectedContacts, OnItemClickListener listener){
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
        this.selectedContacts = selectedContacts;
    }

    /**
     * Same lookup as the list adapter: the bundled default icon stays unless the provider opens a
     * photo stream for this contact id.
     */
    private Bitmap loadPhoto(long contactId) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_contact_icon);

        if (contactUri == null) {
            return photo;
        }

        InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
        if (stream != null) {
            photo = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        return photo;
    }

    @SuppressLint("WrongConstant")
    @Override
    public SelectableContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the parent for its layout params but not attached, since RecyclerView adds
        // the row itself.
        View convertView = mInflater.inflate(R.layout.item_deleted_contact, parent, false);

        SelectableContactHolder contactHolder = new SelectableContactHolder(convertView);
        return contactHolder;
    }

    @Override
    public void onBindViewHolder(SelectableContactHolder holder, int position) {
        holder.nameText.setText(contacts.get(position).getName());
        // Parses the contact id string as a decimal long; text that is not a number throws
        // NumberFormatException.
        holder.photoView.setImageBitmap(loadPhoto(Long.parseLong(contacts.get(position).getContactId())));

        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // contains compares with equals, so the row shows the correct icon when selectedContacts
        // holds a contact equal to this one and the incorrect icon otherwise.
        boolean selected = selectedContacts.contains(contacts.get(position));
        holder.selectedIcon.setImageResource(selected ? R.drawable.correct_icon : R.drawable.incorrect_icon);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Caches the row's four views once, at creation, so binding does no view lookups.
     */
    public class SelectableContactHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView photoView;
        ImageView selectedIcon;

        LinearLayout itemLayout;

        public SelectableContactHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            photoView = (ImageView) itemView.findViewById(R.id.img_profile);
            selectedIcon = (ImageView) itemView.findViewById(R.id.img_selected);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lin_deleted_item_main);
        }
    }
}
