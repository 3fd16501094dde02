/*
 * Null-safe emptiness check: null or a size of zero counts as empty.
 */
package sdk.util;

import java.util.Collection;

public class CollectionUtils {

  public static boolean isEmpty(Collection sourceCollection) {
    return sourceCollection == null || sourceCollection.size() <= 0;
  }
}
