package me.jingbin.library;

/**
 * Stand-in for ByRecyclerView's pull-to-refresh header contract (me.jingbin.library, not served by
 * any registry here). The header is a View; the list moves it while pulled and releases it.
 */
public interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onMove(float delta);

    /** Returns true when the release starts a refresh. */
    boolean releaseAction();

    void refreshComplete();

    int getVisibleHeight();

    int getState();

    void setState(int state);
}
