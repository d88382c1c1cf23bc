package unnamed;

/** A length in dp, or a percentage of a reference size. */
public final class LengthValue {
    public final float value;
    public final DimensionUnit unit;

    public LengthValue(float value, DimensionUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float resolve(float size) {
        return unit == DimensionUnit.PERCENT ? value * size / 100f : value;
    }
}
