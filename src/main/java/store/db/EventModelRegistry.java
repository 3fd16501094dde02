package store.db;

import com.briverex.alliance.core.model.isolated.NewUserEventModelImpl;
import com.briverex.alliance.core.model.shared.EventModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Lists the event model classes kept in the AutoPilot database.
 *
 */
public final class EventModelRegistry {
    /**
     *
     * Returns the event model classes that are available on the classpath.
     *
     * @return a {@linkplain java.util.List} of {@linkplain Class} instances.
     */
    static final List<Class> getEventModelClasses() {
        // Each class is guarded separately; with neither present the list is empty and every model
        // routes to the configuration database.
        List<Class> modelClasses = new ArrayList<>();
        try {
            modelClasses.add(EventModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(NewUserEventModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }
        return modelClasses;
    }
}
