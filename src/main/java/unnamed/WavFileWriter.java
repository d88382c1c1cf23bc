/*
 * Records audio to a file in one of two layouts: a WAV file opened through a RandomAccessFile with
 * a 44-byte header, or a raw stream appended through a FileOutputStream. The constructor either
 * writes a fresh header or resumes an existing file. When resuming, it takes the byte count from
 * the header's data size field, or from the file length for raw files. Each write appends samples,
 * adds to bytesWritten and recomputes framesWritten, and for WAV it then patches the header's two
 * size fields. close comes last: it rewrites the header, syncs, closes and reports the totals.
 */
package unnamed;

import expo.modules.audio.AudioStreamEncoding;
import expo.modules.audio.AudioStreamFileFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.Pair;
import kotlin.text.Charsets;

/* Writes audio either as a WAV file with a 44-byte header or as a raw stream. */
public final class WavFileWriter {
    /**
     * Bytes per frame, which is bytes per sample times channels; e.g. INT16 stereo gives 2 × 2 =
     * 4.
     */
    public final int blockAlign;
    /**
     * Counts sample bytes only, without the WAV header; volatile so other threads read the latest
     * value.
     */
    public volatile long bytesWritten;
    public final File file;
    public volatile long framesWritten;
    public final AudioStreamFileFormat format;
    /**
     * Exactly one of outputStream and raf is non-null, chosen by format in the constructor.
     */
    public final FileOutputStream outputStream;
    public final RandomAccessFile raf;

    public WavFileWriter(File file, AudioStreamFileFormat audioStreamFileFormat, int sampleRate, int channelCount, AudioStreamEncoding audioStreamEncoding) throws IOException {
        audioStreamEncoding.getClass();
        this.file = file;
        this.format = audioStreamFileFormat;
        // INT16 gives 16 bits; every other encoding is written as 32-bit samples.
        int bitsPerSample = audioStreamEncoding == AudioStreamEncoding.INT16 ? 16 : 32;
        int bytesPerSample = bitsPerSample / 8;
        this.blockAlign = bytesPerSample * channelCount;
        boolean exists = file.exists();
        if (audioStreamFileFormat == AudioStreamFileFormat.WAV) {
            this.outputStream = null;
            RandomAccessFile randomAccessFile2 = new RandomAccessFile(file, "rw");
            this.raf = randomAccessFile2;
            // A file shorter than 44 bytes has no complete header, so it is truncated and given a
            // new one.
            if (exists && file.length() >= 44) {
                // Resume an existing file: read the data chunk size from the header.
                randomAccessFile2.seek(40L);
                byte[] sizeBytes = new byte[4];
                if (randomAccessFile2.read(sizeBytes) == 4) {
                    // The mask reads the field as unsigned, so bytes ff ff ff ff give 4294967295
                    // rather than -1.
                    this.bytesWritten = ByteBuffer.wrap(sizeBytes).order(ByteOrder.LITTLE_ENDIAN).getInt() & 4294967295L;
                    int existingBlockAlign = this.blockAlign;
                    // A blockAlign of zero (zero channels) would divide by zero, so framesWritten
                    // then stays 0.
                    if (existingBlockAlign > 0) {
                        this.framesWritten = this.bytesWritten / existingBlockAlign;
                    }
                }
                // Later writes append after the existing data.
                randomAccessFile2.seek(randomAccessFile2.length());
                return;
            }
            // Discards any old contents before the new header is written.
            randomAccessFile2.setLength(0L);
            // 1 = PCM integer, 3 = IEEE float
            int audioFormat = audioStreamEncoding == AudioStreamEncoding.INT16 ? 1 : 3;
            // e.g. 44100 Hz stereo INT16 gives 44100 × 2 × 2 = 176400 bytes per second.
            int byteRate = sampleRate * channelCount * bytesPerSample;
            ByteBuffer byteBufferOrder = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            byte[] bytes = "RIFF".getBytes(Charsets.US_ASCII);
            bytes.getClass();
            byteBufferOrder.put(bytes);
            // The RIFF size is the total length minus the 8-byte RIFF id and size field, so it is
            // 36 while data is empty; updateWavHeader raises it later.
            byteBufferOrder.putInt(36);
            byte[] bytes2 = "WAVE".getBytes(Charsets.US_ASCII);
            bytes2.getClass();
            byteBufferOrder.put(bytes2);
            byte[] bytes3 = "fmt ".getBytes(Charsets.US_ASCII);
            bytes3.getClass();
            byteBufferOrder.put(bytes3);
            // Length of the fmt chunk body that follows.
            byteBufferOrder.putInt(16);
            byteBufferOrder.putShort((short) audioFormat);
            byteBufferOrder.putShort((short) channelCount);
            byteBufferOrder.putInt(sampleRate);
            byteBufferOrder.putInt(byteRate);
            byteBufferOrder.putShort((short) this.blockAlign);
            byteBufferOrder.putShort((short) bitsPerSample);
            byte[] bytes4 = "data".getBytes(Charsets.US_ASCII);
            bytes4.getClass();
            byteBufferOrder.put(bytes4);
            // The data size starts at 0 and is patched at offset 40 after each write.
            byteBufferOrder.putInt(0);
            randomAccessFile2.seek(0L);
            randomAccessFile2.write(byteBufferOrder.array());
            return;
        }
        this.raf = null;
        this.outputStream = new FileOutputStream(file, exists);
        if (exists) {
            this.bytesWritten = file.length();
            int existingBlockAlign = this.blockAlign;
            if (existingBlockAlign > 0) {
                this.framesWritten = this.bytesWritten / existingBlockAlign;
            }
        }
    }

    public final void write(byte[] data) throws IOException {
        if (this.format == AudioStreamFileFormat.WAV) {
            // updateWavHeader leaves the file pointer inside the header, so seeking to the end
            // first keeps new samples from overwriting it.
            this.raf.seek(this.raf.length());
            this.raf.write(data);
            this.bytesWritten += data.length;
            // Rewriting the sizes after every write keeps the file a valid WAV even if close is
            // never reached.
            updateWavHeader();
        } else {
            this.outputStream.write(data);
            this.bytesWritten += data.length;
        }
        int currentBlockAlign = this.blockAlign;
        if (currentBlockAlign > 0) {
            this.framesWritten = this.bytesWritten / currentBlockAlign;
        }
    }

    public final Pair close() throws IOException {
        if (this.format == AudioStreamFileFormat.WAV) {
            try {
                updateWavHeader();
                this.raf.getFD().sync();
            } finally {
                this.raf.close();
            }
        } else {
            try {
                this.outputStream.flush();
                this.outputStream.getFD().sync();
            } finally {
                this.outputStream.close();
            }
        }
        // For WAV the reported size includes the 44 header bytes; e.g. 1000 data bytes of INT16
        // stereo yield (1044, 250).
        return new Pair(Long.valueOf(this.format == AudioStreamFileFormat.WAV ? this.bytesWritten + 44 : this.bytesWritten), Long.valueOf(this.framesWritten));
    }

    public final void updateWavHeader() throws IOException {
        // Sizes beyond the signed 32-bit range are not written, so the header keeps its last
        // value.
        if (this.bytesWritten > Integer.MAX_VALUE) {
            return;
        }
        int dataSize = (int) this.bytesWritten;
        ByteBuffer riffSize = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 4 holds the RIFF size and offset 40 the data size.
        riffSize.putInt(dataSize + 36);
        this.raf.seek(4L);
        this.raf.write(riffSize.array());
        ByteBuffer dataSizeField = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        dataSizeField.putInt(dataSize);
        this.raf.seek(40L);
        this.raf.write(dataSizeField.array());
    }
}
