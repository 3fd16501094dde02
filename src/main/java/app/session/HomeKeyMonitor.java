/*
 * Detects a home-key press by listening for the close-system-dialogs broadcast and setting a flag
 * when its reason extra is "homekey". register() clears the flag and starts listening, and
 * unregister() stops listening but leaves the flag as it is. The flag can therefore still be read
 * after unregistering.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class HomeKeyMonitor
{
    private Context context;

    private BroadcastReceiver receiver;
    private IntentFilter filter;

    private boolean homeKeyPressed;

    public HomeKeyMonitor(Context context)
    {
        this.context = context;

        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public boolean isHomeKeyPressed()
    {
        return homeKeyPressed;
    }

    public void register()
    {
        homeKeyPressed = false;

        // The receiver is built once and reused across register calls until unregister() clears
        // it.
        if (receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    {
                        String reason = intent.getStringExtra("reason");
                        // Broadcasts without a reason, or with any other reason, leave the flag
                        // unchanged.
                        if (reason != null)
                        {
                            if (reason.equals("homekey"))
                                homeKeyPressed = true;
                        }
                    }
                }
            };
        }

        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister()
    {
        if (receiver != null)
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is caught and printed so unregister does not fail.
            try
            {
                context.getApplicationContext().unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

}
