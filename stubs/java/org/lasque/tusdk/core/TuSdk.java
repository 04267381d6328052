package org.lasque.tusdk.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the TuSDK photo-filter SDK's entry point (not served by any registry here).
 * Its message hub shows messages as toasts.
 */
public class TuSdk {

    private static final MessageHub HUB = new MessageHub();

    public static MessageHub messageHub() {
        return HUB;
    }

    public static class MessageHub {
        public void showSuccess(Context context, int textResId) {
            Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
        }
    }
}
