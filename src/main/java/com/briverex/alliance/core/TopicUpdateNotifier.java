/*
 * Listens for the CONFIG_FETCH_FINISHED broadcast and calls onConfigUpdated on each registered
 * TopicConfigImpl that has a listener and whose topic id equals the broadcast's
 * EXTRA_UPDATE_TOPICS string. TopicConfigImpl.setListener adds and removes itself through
 * addListener and removeListener. All access to the list happens under lock.
 */
package com.briverex.alliance.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import task.TaskRunner;

public class TopicUpdateNotifier {
    private final Object lock = new Object();
    private List<TopicConfigImpl> listeners = new LinkedList<>();
    private Context context;

    public TopicUpdateNotifier(Context context) {
        // Keeps the application context, so the receiver registration is not tied to the context
        // that was passed in.
        this.context = context.getApplicationContext();
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.briverex.alliance.CONFIG_FETCH_FINISHED");
                final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                            return;
                        }
                        String action = intent.getAction();
                        if (TextUtils.isEmpty(action)) {
                            return;
                        }
                        if ("com.briverex.alliance.CONFIG_FETCH_FINISHED".equals(action)) {
                            dispatchConfigUpdate(action, intent);
                        }
                    }
                };
                // The Handler uses the looper of the TaskRunner thread this task runs on, so
                // onReceive is delivered on that thread. RECEIVER_NOT_EXPORTED limits delivery to
                // broadcasts from within this app.
                ContextCompat.registerReceiver(TopicUpdateNotifier.this.context,
                        broadcastReceiver, intentFilter,
                        null, new Handler(Looper.myLooper()), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        });
    }

    private void dispatchConfigUpdate(String action, Intent intent) {
        String updateTopics = intent.getStringExtra("EXTRA_UPDATE_TOPICS");
        // The extra is one topic id compared as a whole, so "home_banner" matches only a
        // TopicConfigImpl with exactly that id. A missing or empty extra dispatches nothing.
        if (TextUtils.isEmpty(updateTopics)) {
            return;
        }
        synchronized (lock) {
            // Iterates over a copy of the list. A callback that adds or removes a listener
            // re-enters lock on the same thread, and working on the copy keeps those changes from
            // disturbing the loop.
            List<TopicConfigImpl> listeners = new ArrayList<>(this.listeners);
            for (TopicConfigImpl configImpl : listeners) {
                if (configImpl.getListener() != null && updateTopics.equals(configImpl.getTopicId())) {
                    if (action.equals("com.briverex.alliance.CONFIG_FETCH_FINISHED")) {
                        configImpl.getListener().onConfigUpdated();
                    }
                }
            }
        }
    }

    void addListener(TopicConfigImpl listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    void removeListener(TopicConfigImpl listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }
}
