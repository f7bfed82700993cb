/*
 * Gives each FragmentActivity one RequestManager, kept on a view-less RequestManagerFragment added
 * under a fixed tag and tied to that fragment's Lifecycle. The singleton maps each FragmentManager
 * to a fragment committed but not yet found by tag, so two calls before the transaction runs share
 * one fragment instead of adding two.
 */
package com.velrelor.core.manager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velrelor.core.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class RequestManagerRetriever {
    private static final String FRAGMENT_TAG = "com.velrelor.core.manager";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    // Fragments added but not yet findable by tag (transaction still pending).
    private final Map<FragmentManager, RequestManagerFragment> pendingFragments = new HashMap<>();

    private RequestManagerRetriever() {
    }

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws ClassCastException; the manager
     * is created on the first call and kept on the fragment.
     */
    public RequestManager get(Activity activity) {
        RequestManagerFragment fragment =
                getRequestManagerFragment(((FragmentActivity) activity).getSupportFragmentManager());
        RequestManager requestManager = fragment.getRequestManager();
        if (requestManager == null) {
            requestManager = new RequestManager(fragment.getLifecycle());
            fragment.setRequestManager(requestManager);
        }
        return requestManager;
    }

    RequestManagerFragment getRequestManagerFragment(FragmentManager fm) {
        RequestManagerFragment current = (RequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current != null) {
            // The transaction has run; the fragment manager knows it now.
            pendingFragments.remove(fm);
            return current;
        }
        current = pendingFragments.get(fm);
        if (current == null) {
            current = new RequestManagerFragment();
            pendingFragments.put(fm, current);
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return current;
    }
}
