// Stand-in for the Toast library (com.hjq.toast, not served on Maven Central): only the members this app calls.
package com.hjq.toast;

import android.content.Context;
import android.widget.TextView;

/** Look of the toasts: the text view each toast shows, and where on screen. */
public interface IToastStyle {

    /** A new view for one toast; ToastUtils sets its text. */
    TextView createView(Context context);

    /** Gravity of the toast on screen, e.g. Gravity.CENTER. */
    int getGravity();
}
