/*
 * Runs the shared ScarAdapterJobs tests under Robolectric against a ScarAdapter built with the
 * handed-in error handler and the fixed key "key-1".
 */
package unity;

import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdMediator;
import com.unity3d.scar.adapter.common.ScarAdapterJobs;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest extends ScarAdapterJobs {
    @Override
    protected com.unity3d.scar.adapter.common.ScarAdapter newAdapter(ErrorHandler<ScarAdMediator> errorHandler) {
        return new ScarAdapter(errorHandler, "key-1");
    }
}
