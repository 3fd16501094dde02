package store.db;

import com.briverex.alliance.core.model.isolated.CurrentCaseModelImpl;
import com.briverex.alliance.core.model.isolated.RemoteTopicCaseModelWrapper;
import com.briverex.alliance.core.model.isolated.TopicUpdateInfoModelImpl;
import com.briverex.alliance.core.model.shared.AppEventMetaModelImpl;
import com.briverex.alliance.core.model.shared.DefaultTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.LocalLifeTimeTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.TopicMetaModelImpl;
import com.briverex.alliance.core.model.upgrade.TopicCaseModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Lists the model classes kept in the AutoPilot configuration database.
 *
 */
public final class TopicModelRegistry {
    /**
     *
     * Returns the model classes that are available on the classpath.
     *
     * @return a {@linkplain java.util.List} of {@linkplain Class} instances.
     */
    static final List<Class> getTopicModelClasses() {
        // List order is the order in which the helpers create and upgrade these models.
        List<Class> modelClasses = new ArrayList<>();
        // Each class has its own try, so a missing class drops only its own entry and the rest
        // still load.
        try {
            modelClasses.add(TopicCaseModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(LocalLifeTimeTopicCaseModelWrapper.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(DefaultTopicCaseModelWrapper.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(TopicMetaModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }


        try {
            modelClasses.add(AppEventMetaModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(CurrentCaseModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(TopicUpdateInfoModelImpl.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        try {
            modelClasses.add(RemoteTopicCaseModelWrapper.class);
        } catch(NoClassDefFoundError err) {
            // -- model class not on the classpath
        }

        // May be empty when none of the classes is present; no migration then runs for this
        // database.
        return modelClasses;
    }
}
