/*
 * Lets adapters report a tapped or long-pressed row by position.
 */
package com.renrivex.animeland;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position);

    void onItemLongClick(View view, int position);
}
