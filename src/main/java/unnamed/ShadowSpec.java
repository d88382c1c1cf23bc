package unnamed;

/** One box shadow: offsets in dp and optional colour, blur radius, spread and inner flag. */
public final class ShadowSpec {
    public float xOffset, yOffset;
    public Integer color;
    public Float radius, spread;
    public Boolean inner;
}
