package app.ads;

/** What its presenter drives: the activity of that screen. */
public interface VideoDetailsView {
}
