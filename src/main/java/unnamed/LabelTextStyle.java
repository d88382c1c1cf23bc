package unnamed;

/** A label's text style; copy replaces the values whose default bit is clear in the mask. */
public final class LabelTextStyle {
    public final int fontWeight;

    public LabelTextStyle(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public static LabelTextStyle copy(LabelTextStyle style, long color, long fontSize, Integer fontWeight, Object fontStyle,
            long letterSpacing, long lineHeight, Object textAlign, int defaults) {
        return new LabelTextStyle((defaults & 4) == 0 && fontWeight != null ? fontWeight : style.fontWeight);
    }
}
