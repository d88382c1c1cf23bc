package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import expo.modules.audio.AudioStreamEncoding;
import expo.modules.audio.AudioStreamFileFormat;
import expo.modules.audio.AudioStreamFileRecordingOptions;
import expo.modules.audio.AudioStreamFileRecordingResult;
import expo.modules.audio.AudioStreamFileRecordingStartResult;
import expo.modules.kotlin.exception.CodedException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MediaHelpersTest {
    static void assertIntrospection(IntrospectionProvider record) {
        List<String> declared = new ArrayList<>();
        for (Field f : record.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) declared.add(f.getName());
        }
        IntrospectionData data = record.getIntrospectionData();
        assertEquals(record.getClass().getSimpleName(), data.getTypeName());
        assertEquals(declared, data.getFields());
    }

    @Test public void recordsCarryFieldsAndIntrospectionAndFormatGivesExtension() {
        AudioStreamFileRecordingOptions options = new AudioStreamFileRecordingOptions();
        assertEquals(AudioStreamFileFormat.WAV, options.getFormat());
        assertIntrospection(options);
        AudioStreamFileRecordingResult result = new AudioStreamFileRecordingResult();
        assertEquals(AudioStreamEncoding.FLOAT32, result.getEncoding());
        assertIntrospection(result);
        assertIntrospection(new AudioStreamFileRecordingStartResult());
        assertEquals("wav", AudioStreamFileFormat.WAV.getFileExtension());
        assertEquals("pcm", AudioStreamFileFormat.PCM.getValue());
        assertEquals("pcm", AudioStreamFileFormat.PCM.getFileExtension());
        assertEquals("int16", AudioStreamEncoding.INT16.getValue());
    }

    @Test public void encodingComparesByNameAndRefusesNull() {
        Encoding utf8 = new Encoding("utf8");
        assertEquals("Encoding{name=\"utf8\"}", utf8.toString());
        assertEquals(new Encoding("utf8"), utf8);
        assertEquals(new Encoding("utf8").hashCode(), utf8.hashCode());
        assertNotEquals(new Encoding("ascii"), utf8);
        try {
            new Encoding(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("name is null", e.getMessage());
        }
    }

    @Test public void nonNullValidatorNeverAccepts() {
        try {
            NonNullValidator.INSTANCE.validate(null, null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            NonNullValidator.INSTANCE.validate("x", null);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    static class Type extends AnnotatedKotlinType {
        final List<String> annotations, args;
        final boolean nullable;

        Type(List<String> annotations, List<String> args, boolean nullable) {
            this.annotations = annotations;
            this.args = args;
            this.nullable = nullable;
        }

        @Override public AnnotatedKotlinType withAnnotationsImpl(AnnotationSet a) {
            List<String> names = new ArrayList<>();
            for (TypeAnnotation t : a) names.add(t.getName());
            return new Type(names, args, nullable);
        }
        @Override public AnnotatedKotlinType withNullabilityImpl(boolean n) { return new Type(annotations, args, n); }
        @Override public AnnotationSet getAnnotations() {
            List<TypeAnnotation> list = new ArrayList<>();
            for (String n : annotations) list.add(() -> n);
            return list::iterator;
        }
        @Override public Object getTypeConstructor() { return "Map"; }
        @Override public List getArguments() { return args; }
        @Override public boolean isMarkedNullable() { return nullable; }
    }

    @Test public void annotatedTypeRendersAnnotationsArgumentsAndNullability() {
        Type plain = new Type(Collections.emptyList(), Collections.emptyList(), false);
        assertEquals("Map", plain.toString());
        Type full = new Type(Arrays.asList("A", "B"), Arrays.asList("K", "V"), false);
        assertEquals("[A] [B] Map<K, V>?", full.withNullability(true).toString());
        assertEquals("[A] Map?", plain.withNullability(true).withAnnotations(new Type(Arrays.asList("A"), null, false).getAnnotations()).toString());
    }

    @Test public void exceptionsCarryTheirMessages() {
        CodedException e = new MessageException("boom");
        assertEquals("boom", e.getMessage());
        assertEquals("Could not execute a query Cursor is null", new CursorNullException().getMessage());
        assertSame(null, new CursorNullException().getCause());
    }
}
