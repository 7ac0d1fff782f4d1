// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupOptions;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Entry point: new XPopup.Builder(context)...asCustom(popup).show(). */
public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupOptions options = new PopupOptions();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            options.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            options.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            options.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            options.callback = callback;
            return this;
        }

        public Builder popupType(PopupType type) {
            options.popupType = type;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            options.popupPosition = position;
            return this;
        }

        public Builder atView(View view) {
            options.atView = view;
            return this;
        }

        public Builder offsetX(int offsetX) {
            options.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            options.offsetY = offsetY;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        /** Gives this builder's settings to the popup and returns it (not yet shown). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupOptions = options;
            return popupView;
        }

        /** A centred spinner with the given text (not yet shown). */
        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context);
            popupView.setTitle(title);
            popupView.popupOptions = options;
            return popupView;
        }
    }
}
