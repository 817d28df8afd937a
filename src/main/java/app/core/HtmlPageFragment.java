/*
 * Hosts a WebView built in code and loads the page named by the argument. onPause saves the
 * WebView state into the static Bundle every time. onCreateView restores that state only when the
 * system also passes saved instance state, so a fresh fragment loads its argument instead. goBack
 * lets the hosting screen send Back through the page's own history before leaving.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Shows one bundled HTML page in a WebView. The page is the "httppages" argument: a file name
 * among the bundled pages (assets/httppages/pddhttp), or a full URL.
 */
public class HtmlPageFragment extends Fragment {
    private static final String PAGES_BASE_URL = "file:///android_asset/httppages/pddhttp/";

    /**
     * WebView state (history and scroll) kept across re-creation of the page; shared by all
     * instances, so a caller opening a different page clears it first.
     */
    public static Bundle savedState;

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // Only a re-created page takes the kept state back; a new page loads its own argument.
        if (savedState != null && savedInstanceState != null) {
            webView.restoreState(savedState);
        } else {
            // With no arguments or no "httppages" key the page is null, nothing is loaded and the
            // WebView stays blank.
            String page = getArguments() != null ? getArguments().getString("httppages") : null;
            if (page != null)
                webView.loadUrl(page.contains("://") ? page : PAGES_BASE_URL + page);
        }
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // A fresh Bundle on each pause, so the kept state is always that of the page paused
            // last.
            savedState = new Bundle();
            webView.saveState(savedState);
        }
    }

    /** Goes back one page in the page's own history; false when there is nothing to go back to. */
    public boolean goBack() {
        // webView is null before onCreateView, and goBack then returns false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
