package com.aliyun.player.nativeclass;

/**
 * Stand-in for the Aliyun video player SDK's player settings (not served by any registry here).
 */
public class PlayerConfig {

    /** Longest live delay, in milliseconds. */
    public int mMaxDelayTime = 5000;
    /** Whether SEI frames are parsed. */
    public boolean mEnableSEI;
}
