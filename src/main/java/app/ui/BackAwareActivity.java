/*
 * A base activity that reports its lifecycle to Config and tracks whether the activity was left
 * through a back press. backPressed is cleared in onStart and on the first back key-down, and set
 * after onBackPressed. onStop passes it to Config.onActivityStopped.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import app.analytics.EventLogger;
import app.lifecycle.Config;

public class BackAwareActivity extends Activity {
    private boolean backPressed = false;
    private AlertDialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An exception from the default back handling is logged as an event and printed
            // instead of crashing, and the flag is still set afterwards.
            super.onBackPressed();
        } catch (Exception e) {
            EventLogger.log("onBackPressedCrash");
            e.printStackTrace();
        }
        backPressed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and cleared before Config is told of the destroy.
        dismissDialog();
        Config.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event clears the flag; repeats from a held key leave it alone.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        Config.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Config.onActivityStopped(this, backPressed);
    }
}
