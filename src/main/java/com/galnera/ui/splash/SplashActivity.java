/*
 * Activity that builds a SplashPresenter with itself as the view and supplies layout a9 to its
 * ActionListener base. It passes resume and destroy on to that presenter, calling resume after
 * super.onResume and release after super.onDestroy.
 */
package com.galnera.ui.splash;

import com.pop.top.callflash.callerid.R;

import app.ads.ActionListener;
import app.ads.AppExitHelper;
import app.ads.FragmentBackHandler;
import app.ads.SplashPresenter;
import app.ads.SplashView;

public class SplashActivity extends ActionListener<SplashPresenter, SplashView>
        implements SplashView {
    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public SplashView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a9;
    }


    @Override
    public void onBackPressed() {
        // Default back handling and AppExitHelper.exit run only when
        // FragmentBackHandler.dispatchBackPress returns false.
        if (!FragmentBackHandler.dispatchBackPress(this)) {
            super.onBackPressed();
            AppExitHelper.exit(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }
}
