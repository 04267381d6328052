package org.lasque.tusdk.core.view;

import android.view.View;

/**
 * Stand-in for the TuSDK photo SDK's view helper (not served by any registry here).
 */
public class TuSdkViewHelper {

    /** A click listener that ignores a click coming less than 500 ms after the last one. */
    public abstract static class OnSafeClickListener implements View.OnClickListener {

        private long lastClick;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastClick >= 500) {
                lastClick = now;
                onSafeClick(v);
            }
        }

        public abstract void onSafeClick(View v);
    }
}
