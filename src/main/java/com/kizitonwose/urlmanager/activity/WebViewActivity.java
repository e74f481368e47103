/*
 * Shows the page named by the launching intent's "url" extra in a WebView and restyles it after it
 * loads. onCreate sets up the views and a retry button, and both call loadPage. loadPage checks
 * the network: when offline it shows the retry layout, and when online it installs the WebView
 * clients and starts the load. The WebChromeClient keeps the page hidden behind a progress bar
 * until progress reaches 100. The WebViewClient hides parts of the page with injected scripts,
 * styles it for the dark or light app theme, and sends links matching certain substrings to an
 * external viewer.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.AppTheme;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private MaterialProgressBar progressBar;
    private Button retryButton;
    /**
     * Shown only when offline, and hidden again as soon as a load reports progress below 100.
     */
    private LinearLayout retryLayout;

    
    
    private void hideProgressBar(){
        progressBar.setVisibility(View.GONE);
    }

  


    /**
     * Runs on the first load and on each retry tap, and sets both clients again each time it finds
     * a connection.
     */
    private void loadPage(final String url){

        // When offline, nothing is loaded. The WebView is made INVISIBLE rather than GONE, so its
        // space in the layout stays reserved while the retry layout is shown.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())){

            hideProgressBar();
            webView.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.VISIBLE);

            AppUtils.showNoConnectionMessage(webView);

        } else {

            // JavaScript must be on for the javascript: URLs injected in onPageFinished to run.
            webView.getSettings().setJavaScriptEnabled(true);

            // Together these lay the page out at its wide viewport and then zoom out so its whole
            // width fits the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.setWebViewClient(new WebViewClient(){

     
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Each snippet is a separate loadUrl call, so an id missing from the page
                    // stops only its own snippet. These four hide the menu, footer and push
                    // elements and the first h2 inside main.
                    webView.loadUrl("javascript:document.getElementById(\"menu\").setAttribute(\"style\",\"display:none;\");");
                    webView.loadUrl("javascript:document.getElementById(\"footer\").setAttribute(\"style\",\"display:none;\");");
                    webView.loadUrl("javascript:document.getElementById(\"push\").setAttribute(\"style\",\"display:none;\");");
                    webView.loadUrl("javascript:document.getElementById(\"main\").getElementsByTagName(\"h2\")[0].setAttribute(\"style\",\"display:none;\");");

                    // The theme is read on every page finish, so the styling follows whatever
                    // theme is current at that moment.
                    AppTheme theme = UtilExtensionsKt.getAppTheme(view.getContext());

                    if (theme.isDark()) {

                        // The WebView's own background is set to the same colour as the page body.
                        webView.setBackgroundColor(Color.parseColor("#303030"));
                        webView.loadUrl("javascript:document.body.style.setProperty(\"background\", \"#303030\");");
                        webView.loadUrl("javascript:document.getElementById(\"main\").setAttribute(\"style\",\"background:#303030; color:white; font-size: 16px; height: 100%; width:100%; height: 100vh; width: 100vw; margin: 0; padding: 10px;\");");
                        webView.loadUrl("javascript:document.getElementById(\"statsmenu\").setAttribute(\"style\",\"margin-top: 10px; font-size: 16px;\");");
                        webView.loadUrl("javascript:document.getElementById(\"reftable\").setAttribute(\"style\",\"border-color: white;\");");
                        // Recolours links inside main, gives the reftable header cells the same
                        // colour, and gives its data cells white borders to match the table.
                        webView.loadUrl("javascript: listItems = document.getElementById(\"main\").getElementsByTagName(\"a\"); for(var x=0; x<listItems.length; x++){ listItems[x].setAttribute(\"style\",\"color:#0091EA;\");}");
                        webView.loadUrl("javascript: tableHeaders = document.getElementById(\"reftable\").getElementsByTagName(\"th\"); for(var x=0; x<tableHeaders.length; x++){ tableHeaders[x].setAttribute(\"style\",\"background-color:#0091EA;\");}");
                        webView.loadUrl("javascript: tableHeaders = document.getElementById(\"reftable\").getElementsByTagName(\"td\"); for(var x=0; x<tableHeaders.length; x++){ tableHeaders[x].setAttribute(\"style\",\"border-color: white;\");}");

                    } else {

                        // The light theme changes only the size and spacing of main and statsmenu;
                        // no colours are set.
                        webView.loadUrl("javascript:document.getElementById(\"main\").setAttribute(\"style\",\" font-size: 16px; height: 100%; width:100%; height: 100vh; width: 100vw; margin: 0; padding: 10px;\");");
                        webView.loadUrl("javascript:document.getElementById(\"statsmenu\").setAttribute(\"style\",\"margin-top: 10px; font-size: 16px;\");");

                    }

                    
                }

               
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        if (url.contains("www") || url.contains("http") || url.contains("is.gd") || url.contains("v.gd")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            return true;
                        }
                        view.loadUrl(url);
                        return true;

                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

            });

            webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // Below 100, the retry layout and the page are hidden and the bar shows the
                    // progress; for example, 40 puts the bar at 40.
                    if (progress < 100) {

                        retryLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);

                    }

                    progressBar.setProgress(progress);

                    if (progress == 100) {

                        // At 100, the bar stays for another 500 ms before the page is shown. The
                        // Handler is made on the UI thread that delivers this callback, so the
                        // Runnable also runs on that thread.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                hideProgressBar();
                                webView.setVisibility(View.VISIBLE);

                            }

                        }, 500);


                    }
                }

            });

            // Reached only when online, after both clients are set, so this load's callbacks go
            // through them.
            webView.loadUrl(url);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow this enables is handled in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry a string extra named url. The same final value is reused
        // by the retry button.
        final String url = getIntent().getExtras().getString("url");
        
        webView = (WebView) findViewById(R.id.infoWebView);

        progressBar = (MaterialProgressBar) findViewById(R.id.cProgressBar);

        retryLayout = (LinearLayout) findViewById(R.id.retryView);
        retryButton = (Button) findViewById(R.id.retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadPage(url);

            }
        });

        loadPage(url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home (the up arrow) finishes the screen. True is returned for every item, so no item is
        // passed on.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

}
