package unnamed;

/** An opaque text shadow value. */
public class ShadowStyle {
}
