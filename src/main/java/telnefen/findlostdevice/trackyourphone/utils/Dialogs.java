package telnefen.findlostdevice.trackyourphone.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's one dialog helper: toasts, a message box and one progress dialog at a time.
 */
@SuppressWarnings("deprecation")
public final class Dialogs {

    /**
     * One shared instance, so the app holds at most one progress dialog reference.
     */
    public static final Dialogs INSTANCE = new Dialogs();

    public ProgressDialog progressDialog;

    private Dialogs() {
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showProgress(Context context) {
        showLoadingDialog(context);
    }

    public void hideProgress() {
        dismissDialog();
    }

    public void showLoadingDialog(Context context) {
        // Closing the earlier dialog first keeps a single one on screen; otherwise the old one
        // would stay up with nothing left to close it.
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // It cannot be cancelled by the user, so it stays until hideProgress or dismissDialog
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a repeated dismiss is harmless.
        progressDialog = null;
    }
}
