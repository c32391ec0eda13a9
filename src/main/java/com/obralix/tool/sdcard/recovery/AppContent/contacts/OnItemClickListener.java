/*
 * Callback for reporting a tap on a row view together with its position in the list.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
