/*
 * Maps between playback time and byte position in an audio stream.
 */
package unnamed;

public interface AudioSeeker {
    long getEndPosition();

    boolean isSeekable();

    long getTimeUs(long position);

    SeekPointPair getSeekPoints(long timeUs);

    int getBytesPerFrame();

    long getDurationUs();
}
