/*
 * Sample encodings of a stream recording, each with its JavaScript value.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

enum class AudioStreamEncoding(val value: String) : Enumerable {
  INT16("int16"),
  FLOAT32("float32")
}
