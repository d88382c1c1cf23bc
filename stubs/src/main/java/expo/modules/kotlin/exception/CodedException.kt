// Stand-in for Expo module core's CodedException: an exception with a code derived from its class name.
package expo.modules.kotlin.exception

open class CodedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause) {
  // e.g. CursorNullException gives "ERR_CURSOR_NULL".
  open val code: String
    get() = "ERR_" + javaClass.simpleName.removeSuffix("Exception")
      .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").uppercase()
}
