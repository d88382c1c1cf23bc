package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XingSeekMapTest {
    static XingSeekMap map() {
        long[] toc = new long[100];
        for (int i = 0; i < 100; i++) toc[i] = Math.round(i * 2.56);
        return new XingSeekMap(100, 10, 10_000_000, 128000, 25_600, toc);
    }

    static SeekPosition first(XingSeekMap m, long t) {
        SeekPointPair p = m.getSeekPoints(t);
        assertEquals(p.first, p.second);
        return p.first;
    }

    @Test public void timeToPositionAndBackAtEndsAndBetween() {
        XingSeekMap m = map();
        assertTrue(m.isSeekable());
        assertEquals(25_700, m.getEndPosition());
        assertEquals(new SeekPosition(0, 110), first(m, 0));
        assertEquals(0, m.timeToPosition(110));
        assertEquals(new SeekPosition(2_550_000, 6_650), first(m, 2_550_000));
        assertEquals(2_550_000, m.timeToPosition(6_650));
        assertEquals(new SeekPosition(10_000_000, 25_699), first(m, 10_000_000));
        assertEquals(10_000_000, m.timeToPosition(25_699), 100_000);
        for (long t = 500_000; t < 10_000_000; t += 1_000_000) {
            SeekPosition s = first(m, t);
            assertEquals(t, s.timeUs);
            assertTrue(s.position >= 110 && s.position <= 25_699);
            assertEquals(t, m.timeToPosition(s.position), 100_000);
        }
    }

    @Test public void timesOutsideDurationAreClamped() {
        XingSeekMap m = map();
        assertEquals(new SeekPosition(0, 110), first(m, -5));
        assertEquals(new SeekPosition(10_000_000, 25_699), first(m, 20_000_000));
        assertEquals(0, m.timeToPosition(50));
    }

    @Test public void withoutTableEverythingMapsToStart() {
        XingSeekMap m = new XingSeekMap(100, 10, 10_000_000, 128000, -1, null);
        assertFalse(m.isSeekable());
        assertEquals(-1, m.getEndPosition());
        assertEquals(new SeekPosition(0, 110), first(m, 5_000_000));
        assertEquals(0, m.timeToPosition(5_000));
    }
}
