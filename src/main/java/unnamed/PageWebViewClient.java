/*
 * Page client of a LocalPageView: a finished page or a main-frame failure goes out through onPage;
 * http/https links stay in the WebView, other schemes go to the system.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldevan.tunnel.LocalPageView;

public final class PageWebViewClient extends WebViewClient {
    private final Context context;
    private final LocalPageView view;

    public PageWebViewClient(Context context, LocalPageView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView web, String url) {
        view.tell(100, null);
    }

    @Override
    public void onReceivedError(WebView web, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            view.tell(-1, String.valueOf(error.getDescription()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView web, WebResourceRequest request) {
        Uri url = request.getUrl();
        if ("http".equals(url.getScheme()) || "https".equals(url.getScheme())) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
