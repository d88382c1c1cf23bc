/*
 * Plain JUnit checks for small data and helper types: the audio stream record classes against
 * their introspection data, the file format extensions, Encoding's value semantics,
 * NonNullValidator, the text form of an AnnotatedKotlinType, and two exception messages. Each test
 * builds values directly and compares their output with fixed expectations.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import expo.modules.audio.AudioStreamFileFormat;
import expo.modules.audio.AudioStreamFileRecordingOptions;
import expo.modules.audio.AudioStreamFileRecordingResult;
import expo.modules.audio.AudioStreamFileRecordingStartResult;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class MediaHelpersTest {
    /**
     * Compares introspection data with Java reflection. The type name must equal the runtime
     * class's simple name, and the field list must equal getDeclaredFields in reflection's order.
     * Adding or reordering a record field therefore needs its introspection data to follow.
     */
    static void assertIntrospection(IntrospectionProvider record) {
        List<String> declared = new ArrayList<>();
        for (Field f : record.getClass().getDeclaredFields()) declared.add(f.getName());
        IntrospectionData data = record.getIntrospectionData();
        assertEquals(record.getClass().getSimpleName(), data.getTypeName());
        assertEquals(declared, data.getFields());
    }

    @Test public void recordsCarryFieldsAndIntrospectionAndFormatGivesExtension() {
        assertIntrospection(new AudioStreamFileRecordingOptions());
        assertIntrospection(new AudioStreamFileRecordingResult());
        assertIntrospection(new AudioStreamFileRecordingStartResult());
        assertEquals("wav", AudioStreamFileFormat.WAV.getFileExtension());
        assertEquals("pcm", AudioStreamFileFormat.PCM.getFileExtension());
    }

    @Test public void encodingComparesByNameAndRefusesNull() {
        Encoding utf8 = new Encoding("utf8");
        // Encoding renders its name quoted inside braces and compares equal by name. A null name
        // throws a NullPointerException with a fixed message.
        assertEquals("Encoding{name=\"utf8\"}", utf8.toString());
        assertEquals(new Encoding("utf8"), utf8);
        assertEquals("name is null", assertThrows(NullPointerException.class, () -> new Encoding(null)).getMessage());
    }

    @Test public void nonNullValidatorNeverAccepts() {
        // Neither input passes: null gives a NullPointerException and a String gives a
        // ClassCastException.
        assertThrows(NullPointerException.class, () -> NonNullValidator.INSTANCE.validate(null, null));
        assertThrows(ClassCastException.class, () -> NonNullValidator.INSTANCE.validate("x", null));
    }

    /**
     * Minimal AnnotatedKotlinType whose annotations, arguments and nullability come from the
     * constructor. withNullabilityImpl builds a fresh Map type with annotation A and arguments K
     * and V, whatever the receiver held, and that is what the rendering test expects.
     */
    static class Type extends AnnotatedKotlinType {
        final List<TypeAnnotation> annotations;
        final List<String> args;
        final boolean nullable;

        Type(boolean nullable, List<TypeAnnotation> annotations, String... args) {
            this.annotations = annotations;
            this.args = Arrays.asList(args);
            this.nullable = nullable;
        }

        @Override public AnnotatedKotlinType withAnnotationsImpl(AnnotationSet a) { return null; }
        @Override public AnnotatedKotlinType withNullabilityImpl(boolean n) { return new Type(n, Arrays.asList(() -> "A"), "K", "V"); }
        /**
         * AnnotationSet is supplied as a lambda over the list's iterator, so the set iterates the
         * constructor's annotations.
         */
        @Override public AnnotationSet getAnnotations() { return annotations::iterator; }
        @Override public Object getTypeConstructor() { return "Map"; }
        @Override public List getArguments() { return args; }
        @Override public boolean isMarkedNullable() { return nullable; }
    }

    @Test public void annotatedTypeRendersAnnotationsArgumentsAndNullability() {
        // With no annotations, no arguments and no nullable mark, only the type constructor's name
        // is rendered.
        assertEquals("Map", new Type(false, new ArrayList<>()).toString());
        // withNullability(true) goes through withNullabilityImpl. The result renders as the
        // bracketed annotations, the constructor, the arguments in angle brackets, and a trailing
        // question mark.
        assertEquals("[A] Map<K, V>?", new Type(false, new ArrayList<>()).withNullability(true).toString());
    }

    @Test public void exceptionsCarryTheirMessages() {
        assertEquals("boom", new MessageException("boom").getMessage());
        // CursorNullException takes no argument and always carries this fixed message.
        assertEquals("Could not execute a query Cursor is null", new CursorNullException().getMessage());
    }
}
