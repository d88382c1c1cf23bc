/*
 * Options record for a file stream recording. Each Field property can be set from the JavaScript
 * side. Format falls back to WAV, while directory and uri stay null when not given. Introspection
 * data comes from a shared object.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.IntrospectionData
import unnamed.IntrospectionProvider
import unnamed.RecordingOptionsIntrospection

class AudioStreamFileRecordingOptions :
  Record,
  IntrospectionProvider {
  @Field
  var directory: RecordingDirectory? = null

  @Field
  var format: AudioStreamFileFormat = AudioStreamFileFormat.WAV

  @Field
  var uri: URL? = null

  override val introspectionData: IntrospectionData
    get() = RecordingOptionsIntrospection.data
}
