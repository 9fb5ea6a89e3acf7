/*
 * Bridges application-wide activity lifecycle events to a per-activity ActivityStateListener that
 * subclasses supply. When an activity that implements LoadingAndLoginView is created,
 * createDelegate builds a delegate, which is stored in that activity's own cache map under
 * getCacheKey. Each later event looks the delegate up in that map again and forwards the matching
 * call. Activities that are not LoadingAndLoginView, or whose cache has no entry, get nothing
 * forwarded. Every created activity that is a FragmentActivity also has the subclass's fragment
 * callbacks registered on its support FragmentManager.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.screenshot.ActivityStateListener;

import com.quarinex.component.LoadingAndLoginView;
import com.quarinex.component.base.KidBaseActivity;

import java.util.List;
import java.util.Map;

public abstract class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof LoadingAndLoginView) {
            ActivityStateListener delegate = getDelegate(activity);
            String cacheKey = getCacheKey();
            // Create and cache a delegate the first time this activity is seen
            if (delegate == null && cacheKey != null) {
                Map<String, Object> cache = getCache((LoadingAndLoginView) activity);
                // Only a KidBaseActivity gets a new delegate; a LoadingAndLoginView of another
                // type keeps a null delegate and receives no forwarded events.
                if (activity instanceof KidBaseActivity) {
                    delegate = createDelegate((KidBaseActivity) activity);
                    cache.put(cacheKey, delegate);
                }
            }
            if (delegate != null) {
                delegate.onCreate(savedInstanceState);
            }
        }
        // Runs for every activity, not only LoadingAndLoginView ones.
        attachFragmentCallbacks(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStateListener delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onDestroy();
            // The cast holds because getDelegate returns non-null only for LoadingAndLoginView
            // activities; clearing drops the delegate along with every other entry in that
            // activity's cache.
            getCache((LoadingAndLoginView) activity).clear();
        }
    }

    /**
     * Returns null when the key is null, when the activity is not a LoadingAndLoginView, or when
     * nothing is stored yet; the cast assumes the value under this key is an
     * ActivityStateListener.
     */
    protected ActivityStateListener getDelegate(Activity activity) {
        String cacheKey = getCacheKey();
        ActivityStateListener delegate = null;
        if (activity instanceof LoadingAndLoginView && cacheKey != null) {
            delegate = (ActivityStateListener) getCache((LoadingAndLoginView) activity).get(cacheKey);
        }
        return delegate;
    }

    protected abstract ActivityStateListener createDelegate(KidBaseActivity activity);

    protected abstract String getCacheKey();

    protected abstract List<FragmentManager.FragmentLifecycleCallbacks> getFragmentCallbacks();

    protected Map<String, Object> getCache(LoadingAndLoginView activity) {
        return activity.provideCache();
    }

    /**
     * Passing true registers each callback recursively, so fragments in child fragment managers
     * are reported too; a null or empty list registers nothing.
     */
    private void attachFragmentCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks = getFragmentCallbacks();
            if (fragmentCallbacks != null && fragmentCallbacks.size() > 0) {
                for (FragmentManager.FragmentLifecycleCallbacks callback : fragmentCallbacks) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(callback, true);
                }
            }
        }
    }
}
