/*
 * Hosts a full-size WebView that loads only http or https addresses and reports page state through
 * the onPage view event. open records the requested address in asked. tell sends the current
 * address, title, back history, progress and an optional failure message. The chrome and page
 * clients receive this view.
 */
package com.veldevan.tunnel

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.LinearLayout
import unnamed.AppContext
import unnamed.EventPayload
import unnamed.PropertyDelegates
import unnamed.ViewBase
import unnamed.ViewEventCallback
import unnamed.ChromeClient
import unnamed.PageWebViewClient

@SuppressLint("SetJavaScriptEnabled")
class LocalPageView(context: Context, appContext: AppContext) : ViewBase(context, appContext) {

  private val onPage: ViewEventCallback by PropertyDelegates.viewEvent(this)
  val web: WebView
  /**
   * Last address passed to open; tell reports it while the WebView has no url yet.
   */
  private var asked = ""

  init {
    web = WebView(context).apply {
      layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
      with(settings) {
        javaScriptEnabled = true
        domStorageEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        builtInZoomControls = true
        displayZoomControls = false
        allowFileAccess = false
        allowContentAccess = false
      }
      // CookieManager is process-wide, so this setting covers every WebView in the app.
      CookieManager.getInstance().setAcceptCookie(true)
      webChromeClient = ChromeClient(this@LocalPageView)
      webViewClient = PageWebViewClient(context, this@LocalPageView)
    }
    addView(web)
  }

  fun tell(progress: Int = -1, failed: String? = null) {
    val payload = EventPayload()
    payload.put("url", web.url ?: asked)
    payload.put("title", web.title ?: "")
    payload.put("canGoBack", web.canGoBack())
    // -1 means the caller gave no progress value.
    payload.put("progress", progress)
    if (failed != null) payload.put("failed", failed)
    onPage(payload.build())
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    // Bounds 0,0 to 1080,1920 give the WebView exactly 1080 by 1920 at the view's own origin.
    web.measure(
      MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY)
    )
    web.layout(0, 0, r - l, b - t)
  }

  fun open(url: String) {
    val scheme = Uri.parse(url).scheme
    // A repeated address is ignored, as are addresses with no scheme or any other scheme, such as
    // mailto.
    if (url != asked && (scheme == "http" || scheme == "https")) {
      asked = url
      web.loadUrl(url)
    }
  }
}
