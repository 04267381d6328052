package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

/**
 * Stand-in for the LinkedME deep-link SDK (not served by any registry here). No deep-link service
 * is reached: the SDK watches the app's activities for one opened by a link (an ACTION_VIEW intent
 * with a hierarchical data URI), takes the link's query parameters as its control parameters, and
 * once the app asks for links at once (setImmediate(true)) starts the handle activity with them
 * under "lmLinkProperties".
 */
public class LinkedME {

    public static final String LM_LINKPROPERTIES = "lmLinkProperties";

    private static LinkedME instance;

    private Application application;
    private String handleActivity;
    private LinkProperties pending;
    private boolean immediate;

    private final Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intent intent = activity.getIntent();
            Uri link = intent == null ? null : intent.getData();
            if (Intent.ACTION_VIEW.equals(intent == null ? null : intent.getAction())
                    && link != null && link.isHierarchical()) {
                LinkProperties properties = new LinkProperties();
                properties.setLMLink(link.toString());
                for (String name : link.getQueryParameterNames()) {
                    properties.addControlParameter(name, link.getQueryParameter(name));
                }
                pending = properties;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Starts watching the app's activities for links. */
    public static synchronized LinkedME getInstance(Context context) {
        LinkedME linkedME = getInstance();
        Application app = (Application) context.getApplicationContext();
        if (linkedME.application != app) {
            if (linkedME.application != null) {
                linkedME.application.unregisterActivityLifecycleCallbacks(linkedME.watcher);
            }
            linkedME.application = app;
            linkedME.pending = null;
            app.registerActivityLifecycleCallbacks(linkedME.watcher);
        }
        return linkedME;
    }

    /** The activity (class name) that receives a link's properties. */
    public LinkedME setHandleActivity(String handleActivity) {
        this.handleActivity = handleActivity;
        return this;
    }

    /** Whether a received link is handed on at once; true hands on a link already received. */
    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        if (immediate && pending != null && handleActivity != null && application != null) {
            Intent intent = new Intent().setClassName(application, handleActivity)
                    .putExtra(LM_LINKPROPERTIES, pending)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pending = null;
            application.startActivity(intent);
        }
        return this;
    }

    public void clearSessionParams() {
        pending = null;
    }
}
