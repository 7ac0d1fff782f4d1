// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup placed next to the view given with XPopup.Builder.atView: below it (or above, when
 * popupPosition is Top or there is no room below), shifted by offsetX/offsetY. Without an anchor
 * it is centred.
 */
public abstract class AttachPopupView extends BasePopupView {

    /** The container of the content; its FrameLayout.LayoutParams give the content size. */
    protected View attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = implContainer;
    }

    @Override
    public BasePopupView show() {
        // A subclass may supply the content background through getBackground().
        Drawable background = getBackground();
        if (background != null && attachPopupContainer.getBackground() == null) {
            attachPopupContainer.setBackground(background);
        }
        return super.show();
    }

    @Override
    protected void placeContent(LayoutParams params) {
        if (popupOptions.atView == null) {
            super.placeContent(params);
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupOptions.atView;
        if (anchor == null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] ownPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        getLocationOnScreen(ownPos);
        int w = attachPopupContainer.getMeasuredWidth();
        int hh = attachPopupContainer.getMeasuredHeight();
        int[] xy = position(anchorPos[0] - ownPos[0], anchorPos[1] - ownPos[1],
                anchor.getWidth(), anchor.getHeight(), w, hh);
        int x = Math.max(0, Math.min(xy[0] + popupOptions.offsetX, getWidth() - w));
        int y = Math.max(0, Math.min(xy[1] + popupOptions.offsetY, getHeight() - hh));
        attachPopupContainer.layout(x, y, x + w, y + hh);
    }

    /** Top-left corner of the content for an anchor at (ax, ay) of size aw x ah. */
    int[] position(int ax, int ay, int aw, int ah, int w, int hh) {
        PopupPosition pos = popupOptions.popupPosition;
        if (pos == PopupPosition.Left) {
            return new int[]{ax - w, ay};
        }
        if (pos == PopupPosition.Right) {
            return new int[]{ax + aw, ay};
        }
        boolean above = pos == PopupPosition.Top || (pos == null && ay + ah + hh > getHeight());
        return new int[]{ax, above ? ay - hh : ay + ah};
    }
}
