/*
 * A base fragment that requires its host activity to implement ProgressHost and forwards
 * showLoading and hideLoading to it. It keeps RxJava subscriptions in a lazily created composite,
 * which onDestroy unsubscribes.
 */
package cn.zaldemex.p.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    protected <T extends View> T findView(int id) {
        // Valid only after onCreateView has returned a view; getView is null before that.
        return getView().findViewById(id);
    }

    /**
     * BaseActivity implements this interface, so any BaseActivity subclass can host these
     * fragments.
     */
    interface ProgressHost {
        void show();

        void dismiss();

    }

    private ProgressHost host;

    protected void showLoading() {
        if (host != null) host.show();
    }

    protected void hideLoading() {
        if (host != null) host.dismiss();
    }
     @Override
     public void onAttach(Activity activity) {
         super.onAttach(activity);
         // Attaching to an activity without ProgressHost fails at once. This keeps host set from
         // attach onward, so the null checks above matter only before attach.
         if (activity instanceof ProgressHost) host = (ProgressHost) activity;
         else throw new IllegalArgumentException(activity + " must implement interface "
                 + ProgressHost.class.getSimpleName());
    }

    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
