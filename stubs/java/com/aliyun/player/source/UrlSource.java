package com.aliyun.player.source;

/**
 * Stand-in for the Aliyun video player SDK's URL media source (not served by any registry here).
 */
public class UrlSource {

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }
}
