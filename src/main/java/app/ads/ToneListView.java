package app.ads;

import com.galnera.bean.SkyeTones;

import java.util.List;

/** Shows a list of tones. */
public interface ToneListView {
    void showTones(List<SkyeTones> tones);
}
