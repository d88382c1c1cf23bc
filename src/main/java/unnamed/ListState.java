/*
 * Value holder of an enabled flag and a list of items, tagged with one shared TypeKey.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListState implements Typed {
    public static final TypeKey TYPE = new TypeKey(ClassRegistry.instance.classOf(ListState.class));
    public boolean enabled;
    public final ArrayList items = new ArrayList();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null obj yields a null class here, so the comparison fails and equals returns false.
        if (!ListState.class.equals(obj != null ? obj.getClass() : null)) {
            return false;
        }
        ListState listState = (ListState) obj;
        return this.enabled == listState.enabled && Intrinsics.areEqual(this.items, listState.items);
    }

    @Override // unnamed.Typed
    public final TypeKey getType() {
        return TYPE;
    }

    @Override
    public final int hashCode() {
        // Combines the two fields as 31 × flag hash + list hash, using the same fields that equals
        // compares.
        return Boolean.hashCode(this.enabled) * 31 + this.items.hashCode();
    }
}
