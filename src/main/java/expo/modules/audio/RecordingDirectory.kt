/*
 * Directory a file recording is written to.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

enum class RecordingDirectory(val value: String) : Enumerable {
  CACHE("cache"),
  DOCUMENT("document")
}
