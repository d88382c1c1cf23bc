/*
 * CodedException subtype that only carries a message string.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class MessageException extends CodedException {
    public MessageException(String str) {
        super(str);
    }
}
