package scheduler;

import androidx.annotation.NonNull;

import constants.TriggerType;
import engine.DefaultSdkCore;

/**
 * Runs the periodic report: each trigger fetches the global SDK's config and submits the queued
 * events.
 */
public final class ReportScheduler extends modules.Module {
    @NonNull
    private final DefaultSdkCore core;

    public ReportScheduler(@NonNull DefaultSdkCore core) {
        this.core = core;
    }

    public void trigger(@NonNull TriggerType type) {
        core.getContext().fetch(null, null);
        core.submit(null);
    }
}
