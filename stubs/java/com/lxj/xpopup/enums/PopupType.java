// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.enums;

/** Where a popup sits: centred, along the bottom edge, or attached to a view. */
public enum PopupType {
    Center, Bottom, AttachView
}
