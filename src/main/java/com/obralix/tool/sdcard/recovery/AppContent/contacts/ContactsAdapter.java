/*
 * Backs a ListView of contacts, where each row shows a contact's name and its photo, read from the
 * contacts provider when the row is bound. getView reuses recycled rows through a tag-held
 * ContactRowHolder, so the two child views are looked up only when a row is first inflated. The
 * list passed in is read directly for the count, the items and the rows.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.tool.sdcard.recovery.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ContactsAdapter extends BaseAdapter {

    ArrayList<Contact> contacts = new ArrayList<Contact>();
    Context context;

    /**
     * Keeps the caller's list by reference; AllContactsFragment builds a new adapter for each load
     * rather than changing this list.
     */
    public ContactsAdapter(Context context, ArrayList<Contact> contacts){
        this.context = context;
        this.contacts = contacts;
    }

    public class ContactRowHolder{
        TextView nameView;
        ImageView profileImage;
    }

    /**
     * Starts from the bundled default icon and replaces it only when the provider opens a photo
     * stream for the contact, so a contact without a photo keeps the default.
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

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not contact ids.
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactRowHolder rowHolder;
        if (convertView == null){
            rowHolder = new ContactRowHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, which is why the class suppresses InflateParams.
            convertView = mInflater.inflate(R.layout.item_contact, null);

            rowHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            rowHolder.profileImage = (ImageView) convertView.findViewById(R.id.img_profile);

            convertView.setTag(rowHolder);
        }else{
            rowHolder = (ContactRowHolder) convertView.getTag();
        }

        rowHolder.nameView.setText(contacts.get(position).getName());
        // The contact id string is parsed as a decimal long for the photo lookup; text that is not
        // a number throws NumberFormatException.
        rowHolder.profileImage.setImageBitmap(loadPhoto(Long.parseLong(contacts.get(position).getContactId())));

        return convertView;
    }
}
