/*
 * Headless support fragment that forwards its own lifecycle callbacks to a Lifecycle object and
 * low-memory events to an attached RequestManager. On attach it looks up the fragment that
 * RequestManagerRetriever keeps for the activity's fragment manager. If that is a different
 * instance, it registers itself in that fragment's child set, and it unregisters on detach.
 */
package com.velrelor.core.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velrelor.core.RequestManager;

import java.util.HashSet;

public class RequestManagerFragment extends Fragment {
    private final Lifecycle lifecycle;
    private final TreeNode treeNode = new EmptyTreeNode();
    private final HashSet<RequestManagerFragment> childFragments = new HashSet<>();

    // Set on attach to the fragment registered for the hosting activity; cleared on detach.
    private RequestManagerFragment parentFragment;
    private RequestManager requestManager;

    /**
     * Takes a Lifecycle supplied by the caller. The no-argument constructor below builds a fresh
     * Lifecycle and is the one the framework can use when it recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public RequestManagerFragment(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public RequestManagerFragment() {
        this(new Lifecycle());
    }

    private void addChildFragment(RequestManagerFragment child) {
        childFragments.add(child);
    }

    private void removeChildFragment(RequestManagerFragment child) {
        childFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity is usable here because super.onAttach has already run. When the retriever
        // returns this same fragment, it is the activity-level one and does not add itself as its
        // own child.
        parentFragment = RequestManagerRetriever.get().getRequestManagerFragment(getActivity().getSupportFragmentManager());
        if (parentFragment != this) {
            parentFragment.addChildFragment(this);
        }
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    Lifecycle getLifecycle() {
        return lifecycle;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The request manager arrives from outside through setRequestManager and may still be
        // null, in which case the event is dropped.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes this fragment from the parent's child set and clears the reference, so a
        // repeated detach does nothing.
        if (parentFragment != null) {
            parentFragment.removeChildFragment(this);
            parentFragment = null;
        }
    }

    private class EmptyTreeNode implements TreeNode {
    }
}
