/*
 * Holds text style values in which -1, null, an unset flag or Float.MAX_VALUE mark a value as
 * unset. mergeFrom fills only the values still unset here from another style, so values already
 * set on this style take priority over the other's. Paired values move together: lineHeight is
 * copied only with lineHeightUnit, and fontWeight and fontStyle only with their flags.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
    /**
     * -1 means unset for each unit; mergeFrom copies the other style's unit even when that is also
     * -1.
     */
    public int fontSizeUnit = -1, letterSpacingUnit = -1, lineHeightUnit = -1;
    public int fontSize = -1;
    public int letterSpacing = -1;

    /**
     * Has no unset marker of its own; lineHeightUnit == -1 decides whether mergeFrom replaces it.
     */
    public float lineHeight;
    public float fontScale = Float.MAX_VALUE; // Float.MAX_VALUE means unset

    public int maxLines = -1;
    public int ellipsize = -1;
    public Layout.Alignment textAlign, textAlignAlt;
    public int decoration = -1;

    public int fontWeight;
    public int fontStyle;
    /**
     * fontWeight and fontStyle have no sentinel value; these flags alone record whether they are
     * set.
     */
    public boolean hasFontWeight, hasFontStyle;
    public String fontFamily;
    public String textTransform;
    public ShadowStyle shadow;
    public String textColorHex;
    public String testTag;

    /** Fills every unset value of this style from {@code other}. */
    public final void mergeFrom(TextStyle other) {
        // A null source leaves every field unchanged.
        if (other == null) return;

        if (!hasFontWeight && other.hasFontWeight) {
            fontWeight = other.fontWeight;
            hasFontWeight = true;
        }
        // Example: with letterSpacing -1 here and 3 in other the result is 3; with 5 here it stays
        // 5.
        if (letterSpacingUnit == -1) letterSpacingUnit = other.letterSpacingUnit;
        if (letterSpacing == -1) letterSpacing = other.letterSpacing;
        if (fontFamily == null && other.fontFamily != null) fontFamily = other.fontFamily;
        if (fontSizeUnit == -1) fontSizeUnit = other.fontSizeUnit;
        if (fontSize == -1) fontSize = other.fontSize;
        if (ellipsize == -1) ellipsize = other.ellipsize;
        if (textAlign == null && other.textAlign != null) textAlign = other.textAlign;
        if (textAlignAlt == null && other.textAlignAlt != null) textAlignAlt = other.textAlignAlt;
        if (decoration == -1) decoration = other.decoration;
        // The height is copied together with its unit, so a unit is never paired with a height
        // from a different style.
        if (lineHeightUnit == -1) {
            lineHeightUnit = other.lineHeightUnit;
            lineHeight = other.lineHeight;
        }
        if (shadow == null) shadow = other.shadow;
        if (fontScale == Float.MAX_VALUE) fontScale = other.fontScale;
        if (textTransform == null) textTransform = other.textTransform;
        if (testTag == null) testTag = other.testTag;
        if (textColorHex == null) textColorHex = other.textColorHex;
        if (!hasFontStyle && other.hasFontStyle) {
            fontStyle = other.fontStyle;
            hasFontStyle = true;
        }
        // maxLines is copied only when the other style has it set; an unset value would give the
        // same -1 anyway.
        if (maxLines == -1 && other.maxLines != -1) maxLines = other.maxLines;
    }
}
