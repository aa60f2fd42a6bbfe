package app.ads;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments. As a pager page it hears onVisibilityChange when it becomes the
 * current page, once its view exists, and when it stops being it.
 */
public class BaseFragment extends Fragment {
    public boolean pageVisible;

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
}
