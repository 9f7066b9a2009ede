/*
 * Callback for a list item click, giving its position and whether the click was long.
 */
package com.rallerel.click.a14augustphotoframe;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
