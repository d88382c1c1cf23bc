/*
 * Exception with a fixed coded message for a query whose cursor came back null.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class CursorNullException : CodedException(/* message= */ "Could not execute a query Cursor is null", null)
