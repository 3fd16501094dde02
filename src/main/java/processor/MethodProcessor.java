package processor;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * What the provider runs for one method; app.call.CallHandler is the one implementation.
 */
public interface MethodProcessor {
    @Nullable
    Bundle process(@Nullable Bundle extras);
}
