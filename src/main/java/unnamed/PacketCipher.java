/*
 * AES-GCM for the link's datagrams. A datagram is version, channel and a 64-bit counter (10 bytes,
 * authenticated as associated data), then the ciphertext with its 16-byte tag. The nonce is the
 * channel as 32 bits and the counter. Each side encrypts on its own channel and accepts only the
 * other's. A counter already seen, or 64 or more below the highest seen, is a replay and dropped.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PacketCipher {
    public SecretKeySpec key;
    public int version;
    public int channel;
    public long[] replayWindow;
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    public volatile long receivedCount;
    public long sentCounter;
    public long highestCounter;

    private static byte[] nonce(int channel, long counter) {
        return ByteBuffer.allocate(12).putInt(channel).putLong(counter).array();
    }

    public synchronized byte[] encrypt(byte[] data) throws GeneralSecurityException {
        long counter = ++sentCounter;
        ByteBuffer out = ByteBuffer.allocate(10 + data.length + 16);
        out.put((byte) version).put((byte) channel).putLong(counter);
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce(channel, counter)));
        encryptCipher.updateAAD(out.array(), 0, 10);
        encryptCipher.doFinal(data, 0, data.length, out.array(), 10);
        return out.array();
    }

    /** The plaintext, or null for a short, foreign, forged or replayed datagram. */
    public synchronized byte[] decrypt(byte[] data, int length) {
        if (length < 26 || (data[0] & 0xFF) != version || (data[1] & 0xFF) == channel) return null;
        long counter = ByteBuffer.wrap(data, 2, 8).getLong();
        int slot = (int) Long.remainderUnsigned(counter, 64);
        if (counter <= highestCounter - 64 || replayWindow[slot] == counter) return null;
        try {
            decryptCipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, nonce(data[1] & 0xFF, counter)));
            decryptCipher.updateAAD(data, 0, 10);
            byte[] plain = decryptCipher.doFinal(data, 10, length - 10);
            replayWindow[slot] = counter;
            highestCounter = Math.max(highestCounter, counter);
            receivedCount++;
            return plain;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
