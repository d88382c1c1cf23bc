/*
 * Holds two shared LazyValue instances, built from PrimaryDefault and SecondaryDefault when the
 * class is initialized.
 */
package unnamed;

public abstract class LazyHolder {
    public static final LazyValue primary =
        new LazyValue(PrimaryDefault.INSTANCE);
    public static final LazyValue secondary =
        new LazyValue(SecondaryDefault.INSTANCE);
}
