/*
 * Read-only access to a list of parameter values in order; size and get delegate to the list, so
 * get throws for an index outside 0 to size minus one.
 */
package parameter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The values of a remote parameter, in order.
 */
public class ParameterValues<T> {
    @NonNull
    private final List<T> list;

    public ParameterValues(@NonNull List<T> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public T get(int index) {
        return list.get(index);
    }

    @NonNull
    public List<T> getList() {
        return list;
    }
}
