package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments, under the short names its subclasses use. As a pager page it
 * hears onVisibilityChange when it becomes the current page, once its view exists, and when it
 * stops being it.
 */
public class BaseFragment extends Fragment {
    public boolean pageVisible;

    /** The arguments. */
    public Bundle WWWWWWWWWW() {
        return getArguments();
    }

    /** The host activity, as a Context. */
    public Context WWWWW() {
        return getActivity();
    }

    /** Whether the fragment is added to its activity. */
    public boolean k() {
        return isAdded();
    }

    /** A string resource. */
    public String W(int resId) {
        return getString(resId);
    }

    /** Called from onDestroy. */
    public void t() {
    }

    /** Called from onPause. */
    public void v() {
    }

    /** Called from onResume. */
    public void w() {
    }

    public void onVisibilityChange(boolean isFragVisibile) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            changeVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisibility(isVisibleToUser);
        }
    }

    public void changeVisibility(boolean visible) {
        if (pageVisible != visible) {
            pageVisible = visible;
            onVisibilityChange(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    @Override
    public void onPause() {
        super.onPause();
        v();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }
}
