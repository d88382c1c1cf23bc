/*
 * Merges two packed int values into a single int result.
 */
package unnamed;

public interface IntCombiner {
    int combine(int packed1, int packed2);
}
