package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message body (not served by any registry here), as parsed
 * from the JSON a notification carries.
 */
public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
