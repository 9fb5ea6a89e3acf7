/*
 * Forwards fragment lifecycle events to a per-fragment FragmentStateListener kept in the
 * fragment's own cache map, mirroring the activity-side callbacks. onFragmentAttached is the only
 * place a delegate is created (via the subclass's createDelegate) and stored under getCacheKey.
 * Each later event only looks the delegate up and forwards the matching call. Fragments that are
 * not LoadingAndLoginView receive nothing. No event here clears the cache, so a stored delegate
 * stays until a later attach replaces it.
 */
package app.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screenshot.FragmentStateListener;

import com.quarinex.component.LoadingAndLoginView;
import com.quarinex.component.base.KidBaseFragment;

import java.util.Map;

public abstract class BaseFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        if (f instanceof LoadingAndLoginView) {
            FragmentStateListener delegate = getDelegate(f);
            String cacheKey = getCacheKey();
            // Replace a missing or detached delegate with a fresh one
            if (cacheKey != null && (delegate == null || !delegate.isAdded())) {
                Map<String, Object> cache = getCache((LoadingAndLoginView) f);
                // Only a KidBaseFragment gets a new delegate; otherwise any old, not-added
                // delegate stays in place and still receives onAttach below.
                if (f instanceof KidBaseFragment) {
                    delegate = createDelegate((KidBaseFragment) f);
                    cache.put(cacheKey, delegate);
                }
            }
            if (delegate != null) {
                delegate.onAttach(context);
            }
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onViewCreated(v, savedInstanceState);
        }
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onViewDestroyed();
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        FragmentStateListener delegate = getDelegate(f);
        if (delegate != null) {
            delegate.onDetach();
        }
    }

    /**
     * Returns null when there is no key, when the fragment is not a LoadingAndLoginView, or when
     * nothing is stored; being private, subclasses cannot change this lookup.
     */
    private FragmentStateListener getDelegate(Fragment fragment) {
        String cacheKey = getCacheKey();
        FragmentStateListener delegate = null;
        if (fragment instanceof LoadingAndLoginView && cacheKey != null) {
            delegate = (FragmentStateListener) getCache((LoadingAndLoginView) fragment).get(cacheKey);
        }
        return delegate;
    }

    protected abstract FragmentStateListener createDelegate(KidBaseFragment fragment);

    protected abstract String getCacheKey();

    /**
     * Each fragment supplies its own map, so delegates are per fragment instance even though they
     * all share one key.
     */
    private Map<String, Object> getCache(LoadingAndLoginView fragment) {
        return fragment.provideCache();
    }
}
