/*
 * Callback for a tap or long press on a list item, given its view and adapter position.
 */
package com.dratatec.ai_photogallery.Services;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
