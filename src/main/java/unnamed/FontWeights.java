/*
 * Holds one shared font weight constant, 600, under the name emphasized.
 */
package unnamed;

public final class FontWeights {
    public static final Integer EMPHASIZED = 600;
}
