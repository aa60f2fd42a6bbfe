/*
 * Links a ToneListView to a ToneListModelImpl. loadTones asks the model to fetch tones and passes
 * this presenter as the callback. The loaded list then goes to the view's showTones.
 */
package app.ads;

import android.content.Context;

import com.galnera.bean.SkyeTones;

import java.util.List;

public class ToneListPresenter extends BasePresenter<ToneListView> implements
        ToneListContract , ToneListModel.Callback{

    public ToneListView view;
    public ToneListModel model;

    public ToneListPresenter(ToneListView view) {
        this.view = view;
        model = new ToneListModelImpl();
    }

    public void loadTones(Context context, boolean isPrivate) {
        model.fetchTones(context, this,isPrivate);
    }

    @Override
    public void onTonesLoaded(List<SkyeTones> tonesList) {
        // With a null view, the loaded list is dropped.
        if (view != null) {
            view.showTones(tonesList);
        }
    }

    @Override
    public void onError(String message) {

    }
}
