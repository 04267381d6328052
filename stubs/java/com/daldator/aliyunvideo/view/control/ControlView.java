package com.daldator.aliyunvideo.view.control;

/**
 * Stand-in for the control bar of the video module's player view (play button, seek bar): it keeps
 * only whether the bar is hidden.
 */
public class ControlView {

    private boolean hidden;

    public void setHideState(boolean hidden) {
        this.hidden = hidden;
    }
}
