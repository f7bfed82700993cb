/*
 * Shows the WhatsApp Web site inside the fragment through a WebView. onCreateView inflates the
 * layout, finds the WebView and hands it to setupWebView. setupWebView turns on scripts, storage
 * and caching, sets a desktop Chrome user-agent string, and loads baseUrl with the device's
 * language code appended.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.util.Locale;

public class WhatsappWebFragment extends android.support.v4.app.Fragment {

    /**
     * setupWebView appends the language code directly after the final slash of this string.
     */
    String baseUrl = "https://web.whatsapp.com/\uD83C\uDF10/";
    WebView webView;

    //This is a static function that is used to create an instance of the fragment
    public static  WhatsappWebFragment newInstance(){
        WhatsappWebFragment fragment = new WhatsappWebFragment();
        return fragment;
    }


    /**
     * Reads the webView field, so it must be called only after onCreateView has found the view.
     * Any exception is logged and the page is simply not loaded.
     */
    private void setupWebView() {
        try {
            webView.getSettings().setJavaScriptEnabled(true);

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setBlockNetworkLoads(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setNeedInitialFocus(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // DOM storage and the database are enabled so that the page's local storage persists
            // within the WebView.
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            // Reports a desktop Chrome browser on macOS to every server this WebView contacts.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2227.1 Safari/537.36");


            // getLanguage gives a short code such as "en", which is appended after baseUrl's final
            // slash.
            String locale = Locale.getDefault().getLanguage();
            webView.loadUrl(baseUrl + locale);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_scan_layout, container, false);
        // If the lookup or setup throws, the exception is logged and the inflated layout is still
        // returned, with an empty WebView.
        try {
            webView = view.findViewById(R.id.web_view);
            setupWebView();
        } catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


}
