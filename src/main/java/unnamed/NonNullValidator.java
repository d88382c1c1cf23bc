/*
 * Singleton validator whose validate never returns normally: a null value raises
 * NullPointerException through throw null, and any other value raises ClassCastException. Loading
 * the class runs a DescriptorBuilders chain on EncodedField.
 */
package unnamed;

public final class NonNullValidator implements ValueValidator {
    public static final NonNullValidator INSTANCE = new NonNullValidator();

    static {
        Class<EncodedField> key = EncodedField.class;
        DescriptorBuilders.finish(DescriptorBuilders.attach(EncodedField.class, DescriptorBuilders.withIndex(DescriptorBuilders.attach(key, new FieldTag(1)), 2)));
    }

    @Override
    public final void validate(Object value, Object context) {
        if (value == null) {
            ValidationContext validationContext = (ValidationContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
