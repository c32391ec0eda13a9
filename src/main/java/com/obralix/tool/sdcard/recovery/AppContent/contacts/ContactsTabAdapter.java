/*
 * Supplies the contacts screen's two pager pages, with matching tab titles: position 0 is the
 * deleted-contacts page and position 1 the all-contacts page. Any other position gets null for
 * both the title and the fragment.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ContactsTabAdapter extends FragmentPagerAdapter {

    public ContactsTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0){
            return "DELETED CONTACTS";
        } else if (position == 1){
            return "ALL CONTACTS";
        }

        return null;
    }

    /**
     * Called only when the pager has no fragment yet for a position.
     */
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new DeletedContactsFragment();
        } else if (position == 1){
            return new AllContactsFragment();
        }

        return null;
    }
}
