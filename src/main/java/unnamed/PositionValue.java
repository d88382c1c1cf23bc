package unnamed;

/** An offset packed as the float bits of x (high 32 bits) and y (low 32 bits). */
public final class PositionValue {
    public final long value;

    public PositionValue(long value) {
        this.value = value;
    }
}
