package unnamed;

/** Tags a value with its type. */
public final class TypeKey {
    public final Object type;

    public TypeKey(Object type) {
        this.type = type;
    }
}
