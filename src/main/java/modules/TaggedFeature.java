package modules;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class TaggedFeature<K, D extends Value<K>> extends Feature<K, D> {

    private Tag tag;

    /**
     * Gets a tag, that identifies a unit
     *
     * @return a tag
     */
    @NonNull
    public Tag getTag() {
        return tag;
    }

    /**
     * Loads items
     */
    public abstract void onLoad();

    public final boolean initializeWithTag(@NonNull Context context, @NonNull Tag tag) {
        this.tag = tag;
        return super.initialize(context);
    }
}
