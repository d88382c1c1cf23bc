package unnamed

import android.content.Context
import android.widget.FrameLayout

/** The bottom sheet's content container. */
class SheetContentView(context: Context) : FrameLayout(context)
