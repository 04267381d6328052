package org.lasque.tusdk.core.seles.tusdk;

/**
 * Stand-in for the TuSDK photo-filter SDK's filter manager (not served by any registry here).
 * The filter engine is not present; a delegate is told when the manager is ready.
 */
public class FilterManager {

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
