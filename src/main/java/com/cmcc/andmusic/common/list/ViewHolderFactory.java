/*
 * Builds the holder for a data row from its type and inflated view.
 */
package com.cmcc.andmusic.common.list;

import android.view.View;

public interface ViewHolderFactory {
    BaseViewHolder createViewHolder(int itemType, View itemView);
}
