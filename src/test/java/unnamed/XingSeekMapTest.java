/*
 * Checks XingSeekMap's conversion between playback time and byte position for a stream with a
 * table of contents, and what it does with no table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class XingSeekMapTest {
    static void assertPoint(XingSeekMap m, long t, long timeUs, long position) {
        SeekPointPair p = m.getSeekPoints(t);
        assertEquals(new SeekPosition(timeUs, position), p.first);
        assertEquals(p.first, p.second);
    }

    @Test public void timeToPositionAndBackAtEndsAndBetween() {
        // Table entry i is round(i * 2.56), rising evenly toward 256, so positions grow steadily
        // with time.
        long[] toc = new long[100];
        for (int i = 0; i < 100; i++) toc[i] = Math.round(i * 2.56);
        XingSeekMap m = new XingSeekMap(100, 10, 10_000_000, 128000, 25_600, toc);
        assertEquals(25_700, m.getEndPosition());
        assertPoint(m, 0, 0, 110);
        assertEquals(0, m.getTimeUs(110));
        assertPoint(m, 2_550_000, 2_550_000, 6_650);
        assertEquals(2_550_000, m.getTimeUs(6_650));
        // A time at the full duration maps to the last byte before the end, and converting that
        // byte back gives slightly less than the duration.
        assertPoint(m, 10_000_000, 10_000_000, 25_699);
        assertEquals(9_999_667, m.getTimeUs(25_699));
        // Times outside the duration are clamped to it.
        assertPoint(m, -5, 0, 110);
        assertPoint(m, 20_000_000, 10_000_000, 25_699);
    }

    @Test public void withoutTableEverythingMapsToStart() {
        // A data size of -1 with no table makes the map unseekable. Every time maps to the first
        // data byte, 110, and every position maps back to 0.
        XingSeekMap m = new XingSeekMap(100, 10, 10_000_000, 128000, -1, null);
        assertFalse(m.isSeekable());
        assertEquals(-1, m.getEndPosition());
        assertPoint(m, 5_000_000, 0, 110);
        assertEquals(0, m.getTimeUs(5_000));
    }
}
