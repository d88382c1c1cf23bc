package unnamed;

/** An opaque background gradient value. */
public class GradientValue {
}
