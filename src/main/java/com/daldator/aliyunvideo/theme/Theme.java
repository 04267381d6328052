package com.daldator.aliyunvideo.theme;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum Theme {
    /**
     * blue theme
     */
    Blue,
    /**
     * green theme
     */
    Green,
    /**
     * orange theme
     */
    Orange,
    /**
     * red theme
     */
    Red,
    /**
     * violet theme
     */
    Violet
}
