// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.enums;

/** Which side of the anchor view an attached popup goes to. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
