/*
 * Forwards its start, stop and destroy callbacks to a FragmentLifecycle and its memory warnings to
 * an attached ImageRequestManager. On attach it asks FragmentRetriever for the activity's fragment
 * of this kind and, when that is a different instance, registers itself as that fragment's child;
 * onDetach undoes the link.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import java.util.HashSet;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RequestManagerFragment extends Fragment {
    public final HashSet<RequestManagerFragment> childFragments = new HashSet<>();
    public final FragmentLifecycle lifecycle;
    public final RequestTreeNode treeNode = new FragmentTreeNode();
    public RequestManagerFragment parentFragment;
    public ImageRequestManager requestManager;

    /**
     * The framework re-creates fragments through this no-argument constructor, so a restored
     * fragment gets a fresh FragmentLifecycle rather than one passed in.
     */
    public RequestManagerFragment() {
        this(new FragmentLifecycle());
    }

    @SuppressLint("ValidFragment")
    public RequestManagerFragment(FragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public FragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    public final void addChildFragment(RequestManagerFragment child) {
        childFragments.add(child);
    }

    public void setRequestManager(ImageRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public ImageRequestManager getRequestManager() {
        return requestManager;
    }

    public final void removeChildFragment(RequestManagerFragment child) {
        childFragments.remove(child);
    }

    public RequestTreeNode getTreeNode() {
        return treeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentFragment = FragmentRetriever.getInstance().getFragment(getActivity().getFragmentManager());
        // The retriever may return this very fragment, and the check keeps it from becoming its
        // own child.
        if (parentFragment != this) {
            parentFragment.addChildFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When the parent was this fragment itself, the remove finds nothing; clearing the field
        // drops the link until the next attach.
        if (parentFragment != null) {
            parentFragment.removeChildFragment(this);
            parentFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lifecycle is notified after the framework callback has run.
        lifecycle.onStart();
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
    public void onLowMemory() {
        // Memory callbacks are dropped until setRequestManager supplies a manager.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (requestManager != null) {
            requestManager.onTrimMemory(level);
        }
    }

    public class FragmentTreeNode implements RequestTreeNode {
        public FragmentTreeNode() {
        }
    }
}
