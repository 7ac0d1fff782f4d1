// Stand-in for XPopup 2.x, obfuscated build (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup centred on the screen. */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
