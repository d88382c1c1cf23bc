/* Posted once per link: resolves the host|port places, keeps the view size and frame rate, and says hello to every place. */
package unnamed;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;

import kotlin.Pair;

public final class LinkSetup implements VoidAction {
    public final EncryptedUdpClient link;
    public final int width;
    public final int height;
    public final int fps;

    public LinkSetup(EncryptedUdpClient link, int width, int height, int fps) {
        this.link = link;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public void invoke() {
        ArrayList addresses = new ArrayList();
        for (Pair<String, Integer> place : link.places) {
            addresses.add(new InetSocketAddress(place.getFirst(), place.getSecond()));
        }
        link.fallbackAddresses = addresses;
        link.connectionId = new SecureRandom().nextInt(0x10000);
        link.txState.width = width;
        link.txState.height = height;
        link.txState.fps = fps;
        link.broadcast(1, false);
    }
}
