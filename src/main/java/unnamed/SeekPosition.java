/*
 * A seek target: a time in microseconds and the byte position to read from.
 */
package unnamed;

/**
 * Value type: equality needs both time and byte position to match, and hashCode mixes the same two
 * fields so equal values hash alike.
 */
public final class SeekPosition {
    public final long timeUs;
    public final long position;

    public SeekPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SeekPosition)) return false;
        SeekPosition that = (SeekPosition) other;
        return timeUs == that.timeUs && position == that.position;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(timeUs) + Long.hashCode(position);
    }

    @Override
    public String toString() {
        // A target at 1000 microseconds and byte 512 prints as [timeUs=1000, position=512].
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}
