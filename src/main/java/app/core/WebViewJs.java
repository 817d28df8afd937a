/*
 * Runs JavaScript in a WebView using evaluateJavascript. If that throws IllegalStateException, it
 * loads the code as a javascript: URL instead. The two-argument form passes no callback.
 */
package app.core;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public abstract class WebViewJs {

  public static void evaluate(final WebView view, final String code) {
    evaluate(view, code, null);
  }

  public static void evaluate(final WebView view, final String code, final ValueCallback callback) {
    try {
      view.evaluateJavascript(code, callback);
      return;
    } catch (IllegalStateException e) {
      // Fall back to running the script as a javascript: URL.
    }

    // On this fallback path the ValueCallback is never invoked.
    view.loadUrl("javascript:" + code);
  }

}
