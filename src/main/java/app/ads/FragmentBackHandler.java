package app.ads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Gives a back press to the activity's fragments: one with a back stack, at any depth, takes it by popping. */
public class FragmentBackHandler {
    public static boolean dispatchBackPress(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager());
    }

    public static boolean dispatch(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible() && dispatch(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
