package modules;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class Module {

    private static final class State {
        static final int IDLE = 0;
        static final int PROCESS = 1;
        static final int FAILED = 2;
        static final int STARTED = 3;
    }

    private Context context;
    private int state = State.IDLE;

    /**
     * Running context
     *
     * @return running context
     */
    @NonNull
    protected Context getContext() {
        return context;
    }

    /**
     * Returns current module state
     *
     * @return state
     */
    public int getState(){
        return state;
    }

    /**
     * Prepares module to work. Called while starting the module.
     */
    public boolean prepare(){
        return true;
    }

    /**
     * Starts the module once.
     * Returns whether prepare is completed successfully. If not successful the module will not start.
     */
    public final boolean start(@NonNull Context context){
        if (state == State.STARTED){
            return true;
        }

        if (state == State.FAILED){
            return false;
        }

        if (state == State.PROCESS){
            return false;
        }

        state = State.PROCESS;
        this.context = context;
        boolean result = prepare();
        state = result ? State.STARTED : State.FAILED;
        return result;
    }

    /**
     * Destroys the module
     */
    public void onDestroy() {

    }
}
