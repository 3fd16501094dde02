package store.db;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: drops the helpers DatabaseHelperProvider caches, so that each test opens the
 * database files of its own application.
 */
public final class DbTestSupport {
    private DbTestSupport() {
    }

    public static void resetHelpers() throws ReflectiveOperationException {
        DatabaseHelperProvider provider = DatabaseHelperProvider.getInstance();
        for (String name : new String[]{"helpers", "eventHelpers"}) {
            Field field = DatabaseHelperProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(provider)).clear();
        }
        for (String name : new String[]{"threadHelpers", "threadEventHelpers"}) {
            Field field = DatabaseHelperProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(provider, new ThreadLocal<>());
        }
    }
}
