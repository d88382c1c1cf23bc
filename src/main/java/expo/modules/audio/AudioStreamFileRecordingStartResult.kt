/*
 * Record returned when a file recording starts, carrying only the file location, which stays null
 * unless set.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.IntrospectionData
import unnamed.IntrospectionProvider
import unnamed.RecordingStartResultIntrospection

class AudioStreamFileRecordingStartResult :
  Record,
  IntrospectionProvider {
  @Field
  var uri: URL? = null

  override val introspectionData: IntrospectionData
    get() = RecordingStartResultIntrospection.data
}
