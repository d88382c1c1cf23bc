/* The video decoder of one link: its MediaCodec, codec type and picture size, with ScreenView's failure, size and shown callbacks. */
package unnamed

import android.media.MediaCodec
import android.view.Surface

class Decoder(val surface: Surface?, val onFailure: () -> Unit, val onSize: (Int, Int) -> Unit, val onShown: () -> Unit) {
    /** Put before every unit of the stream handed to the codec. */
    val startCode = byteArrayOf(0, 0, 0, 1)
    var width = 0
    var height = 0
    var codec: MediaCodec? = null
    var mime: String? = null

    /** Called from the main thread and the link's; a codec already broken is released all the same. */
    @Synchronized
    fun release() {
        val c = codec ?: return
        codec = null
        try { c.stop() } catch (e: Exception) { }
        try { c.release() } catch (e: Exception) { }
    }
}
