package modules;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class Plugin {

    private Context context;

    /**
     * Initializes a plugin
     *
     * @return true or false
     */
    public boolean onInit() {
        return true;
    }

    /**
     * Initializes a plugin
     *
     * @param context Context
     * @return true or false
     */
    public final boolean initialize(@NonNull Context context) {
        this.context = context;
        return onInit();
    }

}
