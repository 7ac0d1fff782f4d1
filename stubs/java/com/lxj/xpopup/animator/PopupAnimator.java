// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.animator;

/** Animates a popup in and out; a popup that returns none just appears and disappears. */
public abstract class PopupAnimator {

    public abstract void animateShow();

    public abstract void animateDismiss();
}
