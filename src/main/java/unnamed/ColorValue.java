package unnamed;

/** An ARGB colour in the low 32 bits. */
public final class ColorValue {
    public final long value;

    public ColorValue(long value) {
        this.value = value;
    }
}
