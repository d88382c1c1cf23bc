/*
 * Shared introspection data of the file recording records.
 */
package unnamed

/**
 * The options type lists three fields, directory, format and uri, in that order.
 */
object RecordingOptionsIntrospection {
  val data = IntrospectionData("AudioStreamFileRecordingOptions", listOf("directory", "format", "uri"))
}

/**
 * A finished recording is described by six fields, from uri to size.
 */
object RecordingResultIntrospection {
  val data = IntrospectionData(
    "AudioStreamFileRecordingResult",
    listOf("uri", "encoding", "channels", "sampleRate", "duration", "size"),
  )
}

/**
 * The start result carries only the uri field.
 */
object RecordingStartResultIntrospection {
  val data = IntrospectionData("AudioStreamFileRecordingStartResult", listOf("uri"))
}
