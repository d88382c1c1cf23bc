/*
 * Collection helpers over the Kotlin standard library.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionsUtil {
    private CollectionsUtil() {}

    /** Joins items into buffer; bits of defaultMask (2 separator, 4 prefix, 8 postfix, 64 transform) take defaults. */
    public static Appendable joinTo(Iterable items, Appendable buffer, CharSequence separator, CharSequence prefix,
                                    CharSequence postfix, Function1 transform, int defaultMask) {
        if ((defaultMask & 2) != 0) separator = ", ";
        if ((defaultMask & 4) != 0) prefix = "";
        if ((defaultMask & 8) != 0) postfix = "";
        if ((defaultMask & 64) != 0) transform = null;
        return CollectionsKt.joinTo(items, buffer, separator, prefix, postfix, -1, "...", transform);
    }
}
