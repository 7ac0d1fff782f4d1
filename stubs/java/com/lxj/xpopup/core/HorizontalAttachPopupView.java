// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

import com.lxj.xpopup.enums.PopupPosition;

/** An attached popup beside its anchor: to the right when there is room, else to the left. */
public abstract class HorizontalAttachPopupView extends AttachPopupView {

    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    int[] position(int ax, int ay, int aw, int ah, int w, int hh) {
        PopupPosition pos = popupOptions.popupPosition;
        boolean left = pos == PopupPosition.Left || (pos != PopupPosition.Right && ax + aw + w > getWidth());
        return new int[]{left ? ax - w : ax + aw, ay + (ah - hh) / 2};
    }
}
