package cn.dalvotor.commonsdk.util;

/**
 * Called on the dialog's handler thread, after the dialog is dismissed, when the countdown ends or
 * loginNow runs.
 */
public interface AutoLoginListener {
    void onAutoLogin();
}
