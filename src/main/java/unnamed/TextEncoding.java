/*
 * Charset for the ASCII chunk ids of file headers.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncoding {
    public static final Charset charset = StandardCharsets.US_ASCII;
}
