// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Lifecycle callbacks of one popup, set with XPopup.Builder.setPopupCallback. */
public interface XPopupCallback {

    /** After the content was inflated and set up, once per popup. */
    void onCreated(BasePopupView popupView);

    /** Before every show, after onCreated. */
    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** Return true to consume the back key (the popup then stays). */
    boolean onBackPressed(BasePopupView popupView);
}
