/* One reassembled video frame: the first fragment's 18-byte header, then the frame data. */
package unnamed;

public final class VideoFrame {
    public final int id;
    public final byte[] payload;

    public VideoFrame(int id, byte[] payload) {
        this.id = id;
        this.payload = payload;
    }
}
