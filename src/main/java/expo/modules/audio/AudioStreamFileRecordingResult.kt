/*
 * Result record describing a finished file recording: its location, sample encoding, channel
 * count, sample rate, duration and size. Fields not set keep defaults of zero, null or FLOAT32.
 * Introspection data comes from a shared object.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.IntrospectionData
import unnamed.IntrospectionProvider
import unnamed.RecordingResultIntrospection

class AudioStreamFileRecordingResult :
  Record,
  IntrospectionProvider {
  @Field
  var uri: URL? = null

  @Field
  var encoding: AudioStreamEncoding = AudioStreamEncoding.FLOAT32

  @Field
  var channels: Int = 0

  @Field
  var sampleRate: Int = 0

  @Field
  var duration: Double = 0.0

  @Field
  var size: Long = 0

  override val introspectionData: IntrospectionData
    get() = RecordingResultIntrospection.data
}
