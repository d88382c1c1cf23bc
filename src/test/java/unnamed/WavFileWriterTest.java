package unnamed;

import static org.junit.Assert.assertEquals;

import expo.modules.audio.AudioStreamEncoding;
import expo.modules.audio.AudioStreamFileFormat;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import kotlin.Pair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavFileWriterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static ByteBuffer read(File f) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String tag(ByteBuffer b, int at) {
        return new String(b.array(), at, 4, TextEncoding.charset);
    }

    // Writes 1000 sample bytes in two chunks and checks the header read back against them.
    static void assertWav(AudioStreamEncoding enc, int format, int bits, File f) throws Exception {
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.WAV, 44100, 2, enc);
        w.write(new byte[600]);
        w.write(new byte[400]);
        int align = bits / 8 * 2;
        assertEquals(new Pair<>(1044L, 1000L / align), w.close());
        ByteBuffer b = read(f);
        assertEquals(1044, b.capacity());
        assertEquals("RIFF", tag(b, 0));
        assertEquals(1036, b.getInt(4));
        assertEquals("WAVE", tag(b, 8));
        assertEquals("fmt ", tag(b, 12));
        assertEquals(16, b.getInt(16));
        assertEquals(format, b.getShort(20));
        assertEquals(2, b.getShort(22));
        assertEquals(44100, b.getInt(24));
        assertEquals(44100 * align, b.getInt(28));
        assertEquals(align, b.getShort(32));
        assertEquals(bits, b.getShort(34));
        assertEquals("data", tag(b, 36));
        assertEquals(1000, b.getInt(40));
    }

    @Test public void writesAndFinishesWavInEachEncoding() throws Exception {
        assertWav(AudioStreamEncoding.INT16, 1, 16, tmp.newFile("a.wav"));
        assertWav(AudioStreamEncoding.FLOAT32, 3, 32, new File(tmp.getRoot(), "b.wav"));
    }

    @Test public void resumedWavCountsExistingDataAndKeepsHeader() throws Exception {
        File f = new File(tmp.getRoot(), "r.wav");
        assertWav(AudioStreamEncoding.INT16, 1, 16, f);
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.WAV, 44100, 2, AudioStreamEncoding.INT16);
        assertEquals(1000L, w.bytesWritten);
        assertEquals(250L, w.framesWritten);
        w.write(new byte[8]);
        assertEquals(new Pair<>(1052L, 252L), w.close());
        ByteBuffer b = read(f);
        assertEquals(1052, b.capacity());
        assertEquals(1044, b.getInt(4));
        assertEquals(1008, b.getInt(40));
        assertEquals(44100, b.getInt(24));
    }

    @Test public void shortFileGetsFreshHeader() throws Exception {
        File f = tmp.newFile("s.wav");
        Files.write(f.toPath(), new byte[10]);
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.WAV, 8000, 1, AudioStreamEncoding.INT16);
        assertEquals(0L, w.bytesWritten);
        assertEquals(new Pair<>(44L, 0L), w.close());
        assertEquals("RIFF", tag(read(f), 0));
    }

    @Test public void pcmHasNoHeaderAndAppendsOnResume() throws Exception {
        File f = new File(tmp.getRoot(), "p.pcm");
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.PCM, 48000, 1, AudioStreamEncoding.FLOAT32);
        w.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        assertEquals(new Pair<>(8L, 2L), w.close());
        w = new WavFileWriter(f, AudioStreamFileFormat.PCM, 48000, 1, AudioStreamEncoding.FLOAT32);
        assertEquals(2L, w.framesWritten);
        w.write(new byte[] {9, 9, 9, 9});
        assertEquals(new Pair<>(12L, 3L), w.close());
        byte[] all = Files.readAllBytes(f.toPath());
        assertEquals(12, all.length);
        assertEquals(1, all[0]);
        assertEquals(9, all[11]);
    }
}
