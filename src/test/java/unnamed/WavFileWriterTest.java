/*
 * Writes audio through WavFileWriter into temporary files and reads the result back as
 * little-endian bytes. It checks the WAV header fields, the byte and frame counts that close
 * returns, resuming an existing WAV file, and headerless PCM output that appends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import expo.modules.audio.AudioStreamEncoding;
import expo.modules.audio.AudioStreamFileFormat;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import kotlin.Pair;
import kotlin.text.Charsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavFileWriterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static ByteBuffer read(File f) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    // Writes 1000 sample bytes in two chunks, then reads the header back.
    static void assertWav(AudioStreamEncoding enc, int format, int bits, File f) throws Exception {
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.WAV, 44100, 2, enc);
        w.write(new byte[600]);
        w.write(new byte[400]);
        // align is bytes per frame: two channels of bits/8 bytes, so 4 for 16-bit and 8 for 32-bit
        // float. 1000 bytes are thus 250 or 125 frames, which close returns with the 1044-byte
        // size: a 44-byte header plus the data.
        int align = bits / 4;
        assertEquals(new Pair<>(1044L, 1000L / align), w.close());
        ByteBuffer b = read(f);
        assertEquals(1044, b.capacity());
        assertEquals("RIFF", new String(b.array(), 0, 4, Charsets.US_ASCII));
        // The RIFF size counts everything after the first 8 bytes, 1044 - 8. Offset 20 holds the
        // format code (1 integer PCM, 3 IEEE float), 28 the byte rate 44100 * align, 32 the block
        // align, 34 the bit depth, and 40 the data size.
        assertEquals(1036, b.getInt(4));
        assertEquals(format, b.getShort(20));
        assertEquals(2, b.getShort(22));
        assertEquals(44100, b.getInt(24));
        assertEquals(44100 * align, b.getInt(28));
        assertEquals(align, b.getShort(32));
        assertEquals(bits, b.getShort(34));
        assertEquals(1000, b.getInt(40));
    }

    @Test public void writesAndFinishesWavInEachEncoding() throws Exception {
        assertWav(AudioStreamEncoding.INT16, 1, 16, tmp.newFile("a.wav"));
        assertWav(AudioStreamEncoding.FLOAT32, 3, 32, new File(tmp.getRoot(), "b.wav"));
    }

    @Test public void resumedWavCountsExistingDataAndPatchesSizes() throws Exception {
        File f = new File(tmp.getRoot(), "r.wav");
        assertWav(AudioStreamEncoding.INT16, 1, 16, f);
        // Reopening the 1044-byte file counts its 1000 data bytes as 250 frames of 4 bytes. Eight
        // more bytes add 2 frames, and close rewrites the RIFF size to 1052 - 8 = 1044 and the
        // data size to 1008.
        WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.WAV, 44100, 2, AudioStreamEncoding.INT16);
        assertEquals(250L, w.framesWritten);
        w.write(new byte[8]);
        assertEquals(new Pair<>(1052L, 252L), w.close());
        ByteBuffer b = read(f);
        assertEquals(1044, b.getInt(4));
        assertEquals(1008, b.getInt(40));
    }

    /**
     * PCM output has no header. Each pass writes one mono 4-byte float frame, so the file holds 4
     * bytes and 1 frame after the first close and 8 and 2 after the second. The second pass's
     * marker byte 2 at offset 4 shows it appended rather than overwrote.
     */
    @Test public void pcmHasNoHeaderAndAppendsOnResume() throws Exception {
        File f = new File(tmp.getRoot(), "p.pcm");
        for (int i = 1; i <= 2; i++) {
            WavFileWriter w = new WavFileWriter(f, AudioStreamFileFormat.PCM, 48000, 1, AudioStreamEncoding.FLOAT32);
            w.write(new byte[] {(byte) i, 0, 0, 0});
            assertEquals(new Pair<>(4L * i, (long) i), w.close());
        }
        assertEquals(2, read(f).get(4));
        assertEquals(8, read(f).capacity());
    }
}
