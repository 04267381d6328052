package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the custom flow list's click callback (com.custom.vg, not served by any registry
 * here). The list is no AdapterView, so parent is null.
 */
public interface OnItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
