package app.ads;

import android.app.Dialog;

/** Keeps the dialog an activity shows, so it can be dismissed when the activity comes back. */
public class DialogManager {
    public Dialog dialog;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
