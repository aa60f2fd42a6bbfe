package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.Lifecycle;

import com.pop.top.callflash.callerid.R;

/**
 * Asks how to apply a tone that has sound: video and music, or video only, with a box for the
 * sound. Shown while its host activity is resumed, it is the dialog the host keeps; shown before
 * that, as from an activity result, it is not, so the resume that follows leaves it open.
 */
public class ApplyChoiceDialog extends Dialog implements View.OnClickListener {
    public interface Callback {
        void onApplyBoth();

        void onApplyVideoOnly();
    }

    public final Context host;
    public final CheckBox soundBox;
    public Callback callback;

    public ApplyChoiceDialog(Context context) {
        super(context);
        host = context;
        setContentView(R.layout.dialog_apply_choice);
        soundBox = findViewById(R.id.apply_sound);
        findViewById(R.id.apply_both).setOnClickListener(this);
        findViewById(R.id.apply_video_only).setOnClickListener(this);
    }

    public void setSoundEnabled(boolean enabled) {
        soundBox.setChecked(enabled);
    }

    public boolean isSoundChecked() {
        return soundBox.isChecked();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        if (host instanceof ActionListener
                && ((ActionListener) host).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            ((ActionListener) host).getDialogManager().setDialog(this);
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.apply_both) {
            callback.onApplyBoth();
        } else {
            callback.onApplyVideoOnly();
        }
    }
}
