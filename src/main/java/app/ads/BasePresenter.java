package app.ads;

/** A screen's logic, attached to the view it drives. */
public class BasePresenter<V> {
    public V attachedView;

    public void attachView(V view) {
        attachedView = view;
    }

    public V getView() {
        return attachedView;
    }

    /** Called when the screen goes away. */
    public void detachView() {
        attachedView = null;
    }
}
