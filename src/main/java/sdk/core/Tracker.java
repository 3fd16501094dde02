/*
 * Subclasses call the on* hooks from any thread; each hook posts a task to SdkRuntime, which reads
 * the listener only when the task runs and skips the event if none is set. SdkManager supplies the
 * listener after init succeeds.
 */
package sdk.core;

import event.TrackListener;
import runtime.SdkRuntime;

/**
 * Forwards tracking events to the bound listener on the SDK runtime.
 */
public abstract class Tracker {

  private TrackListener listener;

  public void onSessionDuration(long durationMs) {
    SdkRuntime.execute(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onSessionDuration(durationMs);
        }
      }
    });
  }

  public void onPause() {
    SdkRuntime.execute(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onPause();
        }
      }
    });
  }

  public void onSessionStart() {
    SdkRuntime.execute(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onSessionStart();
        }
      }
    });
  }

  /**
   * SdkManager calls this with an adapter over TrackEventService; passing null makes later events
   * no-ops.
   */
  public void setEventListener(TrackListener listener) {
    this.listener = listener;
  }

  public void onDeviceIdRefresh() {
    SdkRuntime.execute(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onDeviceIdRefresh();
        }
      }
    });
  }
}
