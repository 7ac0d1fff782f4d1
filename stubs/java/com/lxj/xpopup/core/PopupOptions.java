// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings XPopup.Builder hands to a popup (this stand-in's own holder). */
public class PopupOptions {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public XPopupCallback callback;
    public PopupType popupType;
    public PopupPosition popupPosition;
    public View atView;
    public int offsetX;
    public int offsetY;
    public int maxWidth;
    public int maxHeight;
}
