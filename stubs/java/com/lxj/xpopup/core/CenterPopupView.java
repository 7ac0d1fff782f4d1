// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/**
 * A popup centred on the screen, at most 86% of the window wide (or the builder's maxWidth);
 * content whose root matches its parent takes that whole width.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    public int getMaxWidth() {
        return popupOptions.maxWidth > 0 ? popupOptions.maxWidth : (int) (getResources().getDisplayMetrics().widthPixels * 0.86f);
    }

    @Override
    protected void placeContent(LayoutParams params) {
        super.placeContent(params);
        View content = implContainer.getChildAt(0);
        if (getPopupWidth() <= 0 && content != null && content.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
            params.width = getMaxWidth();
        }
    }
}
