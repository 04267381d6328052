/*
 * Parcels channel, link, new-user flag, then a count and key/value pairs, in the order the Parcel
 * constructor reads them back.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Stand-in for the LinkedME deep-link SDK's link data (not served by any registry here): the
 * channel, the link, whether it came with a new install, and its control parameters.
 */
public class LinkProperties implements Parcelable {

    /**
     * No setter exists here for channel or lmNewUser, so outside a Parcel they stay null and
     * false.
     */
    private String channel;
    private String lmLink;
    private boolean lmNewUser;
    private HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        lmLink = in.readString();
        lmNewUser = in.readInt() == 1;
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            controlParams.put(in.readString(), in.readString());
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getLMLink() {
        return lmLink;
    }

    public void setLMLink(String lmLink) {
        this.lmLink = lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public void addControlParameter(String key, String value) {
        controlParams.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
        dest.writeInt(controlParams.size());
        for (java.util.Map.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
