package me.jingbin.library;

/**
 * Stand-in for ByRecyclerView's load-more footer contract (me.jingbin.library, not served by any
 * registry here). The footer is a View told which state to show.
 */
public interface BaseLoadMore {

    int STATE_LOADING = 0;
    int STATE_COMPLETE = 1;
    int STATE_NO_MORE = 2;
    int STATE_FAILURE = 3;

    void setState(int state);
}
