/* Reports a LocalPageView's loading progress through its onPage event. */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veldevan.tunnel.LocalPageView;

/**
 * Forwards each WebView progress change, which runs from 0 to 100, to the LocalPageView's tell,
 * with null as the second argument.
 */
public final class ChromeClient extends WebChromeClient {
    private final LocalPageView view;

    public ChromeClient(LocalPageView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView web, int progress) {
        view.tell(progress, null);
    }
}
