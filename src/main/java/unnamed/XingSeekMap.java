/*
 * Seek map backed by a 100-entry table in which entry i gives the byte position reached at i
 * percent of durationUs, on a 0..256 scale of dataSize. getSeekPoints interpolates in that table
 * from time to byte position, and getTimeUs interpolates from byte position back to time.
 * Without a table the stream is not seekable and both map to the start.
 */
package unnamed;

public final class XingSeekMap implements AudioSeeker {
    public final int bytesPerFrame;
    public final long durationUs;
    public final long[] seekTable;
    public final long startOffset;
    public final int minimumOffset;
    public final long dataSize;
    public final long endPosition;

    public XingSeekMap(long startOffset, int minimumOffset, long durationUs, int bytesPerFrame, long dataSize, long[] seekTable) {
        this.startOffset = startOffset;
        this.minimumOffset = minimumOffset;
        this.durationUs = durationUs;
        this.bytesPerFrame = bytesPerFrame;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // A dataSize of -1 means the length is unknown and gives an end position of -1.
        this.endPosition = dataSize != -1 ? startOffset + dataSize : -1L;
    }

    @Override
    public final long getEndPosition() {
        return this.endPosition;
    }

    @Override
    public final boolean isSeekable() {
        return this.seekTable != null;
    }

    @Override
    public final long getTimeUs(long position) {
        // The argument is handled as a byte position: startOffset is subtracted and the rest is
        // scaled by dataSize, and the result is in durationUs units. Positions up to minimumOffset
        // past the start map to 0.
        long relativePosition = position - this.startOffset;
        if (!this.isSeekable() || relativePosition <= this.minimumOffset) {
            return 0L;
        }

        // Example: durationUs 10,000,000, dataSize 25,600 and relative 2,560 give 25.6. If
        // floorIndex picks 9 with entries 25 and 27, the result is 900,000 + round(0.3 × 100,000)
        // = 930,000.
        double scaledPosition = 256.0 * relativePosition / this.dataSize;
        int index = MediaUtil.floorIndex(seekTable, (long) scaledPosition, true);
        long timeLower = (index * this.durationUs) / 100L;
        long timeUpper = ((index + 1) * this.durationUs) / 100L;
        long valueLower = seekTable[index];
        // Entry 99 is interpolated toward 256, the end of the data.
        long valueUpper = index == 99 ? 256L : seekTable[index + 1];

        double fraction = 0.0;
        // Equal neighbouring entries would divide by zero, so the fraction stays 0 and the lower
        // time is returned.
        if (valueLower != valueUpper) {
            fraction = (scaledPosition - valueLower) / (valueUpper - valueLower);
        }
        return timeLower + Math.round(fraction * (timeUpper - timeLower));
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        if (!this.isSeekable()) {
            SeekPosition pos = new SeekPosition(0L, this.startOffset + this.minimumOffset);
            return new SeekPointPair(pos, pos);
        }

        // Example: durationUs 10,000,000, dataSize 25,600 and time 2,550,000 give 25.5 percent.
        // Entries 64 and 66 give marker 65 and byte 6,500, which is kept within
        // minimumOffset..dataSize-1 before startOffset is added.
        long clampedTime = MediaUtil.constrain(timeUs, 0L, this.durationUs);
        double percent = clampedTime * 100.0 / this.durationUs;
        double marker = 0.0;

        if (percent <= 0.0) {
            marker = 0.0;
        } else if (percent >= 100.0) {
            marker = 256.0;
        } else {
            int index = (int) percent;
            double valueLower = seekTable[index];
            double valueUpper = index == 99 ? 256.0 : seekTable[index + 1];
            marker = valueLower + (valueUpper - valueLower) * (percent - index);
        }

        long position = MediaUtil.constrain(Math.round((marker / 256.0) * this.dataSize), this.minimumOffset, this.dataSize - 1);
        SeekPosition seekPoint = new SeekPosition(clampedTime, this.startOffset + position);
        // The same point is returned on both sides of the pair.
        return new SeekPointPair(seekPoint, seekPoint);
    }

    @Override
    public final int getBytesPerFrame() {
        return this.bytesPerFrame;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
