/*
 * Enumerates two text directions, Ltr and Rtl, with no extra state.
 */
package unnamed;

public enum TextDirection {
    Ltr,
    Rtl
}
