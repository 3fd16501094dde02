package modules;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class TaggedModule extends Module {
    private Tag tag;

    /**
     * Gets a tag, that identifies a unit
     *
     * @return a tag
     */
    @NonNull
    protected Tag getTag() {
        return tag;
    }

    public final boolean startWithTag(@NonNull Context context, @NonNull Tag tag) {
        this.tag = tag;
        return super.start(context);
    }

    public abstract void load();

}
