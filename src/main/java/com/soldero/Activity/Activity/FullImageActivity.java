/*
 * Loads the URL passed as the "img" extra into a WebView with JavaScript and built-in zoom
 * enabled, showing a loader until the page finishes. onCreate creates the loader and views, then
 * calls startWebview to set up the client and start loading. The close button leaves the screen.
 */
package com.soldero.Activity.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.soldero.Activity.Util.DialogLoader;
import com.soldero.R;

public class FullImageActivity extends AppCompatActivity {
    private Button btnClose;
    private WebView webview_faq;
    DialogLoader dialogLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        dialogLoader = new DialogLoader(this);
        btnClose = findViewById(R.id.btnClose);
        webview_faq = findViewById(R.id.webview_faq);
        webview_faq.getSettings().setBuiltInZoomControls(true);
        String img =getIntent().getStringExtra("img");
        startWebview(img);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already finishes the activity here, so the finish call that
                // follows only repeats it.
                onBackPressed();
                finish();
            }
        });
    }
    private void startWebview(String url) {
        dialogLoader.showProgressDialog();
        webview_faq.setBackgroundColor(Color.TRANSPARENT);
        webview_faq.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Returning true after loadUrl keeps every followed link inside this same WebView instead
        // of handing it to another app.
        webview_faq.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // A new loader is only created and shown if the field is null when a resource
                // loads; because onCreate assigns it first, this branch is normally skipped.
                if (dialogLoader == null){
                    dialogLoader = new DialogLoader(FullImageActivity.this);
                    dialogLoader.showProgressDialog();
                }
            }

            public void onPageFinished(WebView view, final String url) {
                // Any exception from hiding the loader is printed and ignored, so finishing the
                // page cannot crash the screen.
                try {
                    dialogLoader.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webview_faq.getSettings().setJavaScriptEnabled(true);
        webview_faq.getSettings().setBuiltInZoomControls(true);

        /* snippet to take care of zooming and auto width*/
        webview_faq.getSettings().setUseWideViewPort(true);
        // A wide viewport plus an initial scale of 25 percent opens wide content zoomed out, and
        // the user can then zoom in with the built-in controls.
        webview_faq.setInitialScale(25);
        webview_faq.loadUrl(url);
        // The transparent background and software layer are applied again after loading starts,
        // repeating the settings made at the top of the method.
        webview_faq.setBackgroundColor(Color.TRANSPARENT);
        webview_faq.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
