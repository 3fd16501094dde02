package event;

import androidx.annotation.Nullable;

/**
 * A request to submit events, with what triggered it.
 */
public final class SubmitRequest {
    @Nullable
    private final Trigger trigger;

    public SubmitRequest(@Nullable Trigger trigger) {
        this.trigger = trigger;
    }

    @Nullable
    public Trigger getTrigger() {
        return trigger;
    }
}
