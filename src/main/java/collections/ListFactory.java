/*
 * Wraps varargs in a fixed-size list backed by the given array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    public static List<Object> listOf(final Object... items) {
        return Arrays.asList(items);
    }
}
