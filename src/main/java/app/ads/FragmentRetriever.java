package app.ads;

import android.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/** Finds or adds the tagged RequestManagerFragment of a fragment manager. */
public class FragmentRetriever {
    private static final String FRAGMENT_TAG = "app.ads.RequestManagerFragment";
    private static final FragmentRetriever INSTANCE = new FragmentRetriever();

    /** Fragments added but not yet found by tag, because the add is executed later. */
    private final Map<FragmentManager, RequestManagerFragment> pending = new HashMap<>();

    public static FragmentRetriever getInstance() {
        return INSTANCE;
    }

    public RequestManagerFragment getFragment(FragmentManager fm) {
        RequestManagerFragment fragment = (RequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            pending.remove(fm);
            return fragment;
        }
        fragment = pending.get(fm);
        if (fragment == null) {
            fragment = new RequestManagerFragment();
            pending.put(fm, fragment);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
