/*
 * Starts activities for a result and routes each result to the callback that asked for it.
 * startForResult uses the callback's hashCode as the request code and keeps the callback in a map
 * under that code. onActivityResult takes the callback out and calls it. setRetainInstance keeps
 * this instance and its map across configuration changes.
 */
package cn.zaldemex.p.utils.intall;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * 管理 onActivityResult
 */
public class OnActResultEventDispatcherFragment extends Fragment {

    public static final String TAG = "on_act_result_event_dispatcher";

    public SparseArray<OnActResultCallback> mCallbacks = new SparseArray<>();

    public void startForResult(Intent intent, OnActResultCallback callback) {
        // Two callbacks with equal hashCode share one key, and the later put replaces the earlier.
        mCallbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActResultCallback callback = mCallbacks.get(requestCode);
        // Removing before the call fires each callback at most once, and unknown request codes are
        // ignored.
        mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
