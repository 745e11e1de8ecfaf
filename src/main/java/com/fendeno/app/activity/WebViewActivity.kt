/*
 * Opens the page named by the "url" extra in a WebView titled from the "name" extra, applying
 * JavaScript and viewport settings before the load. A WebViewClient hides the progress bar when a
 * page finishes. The back key steps back through the page history before it leaves the screen.
 */
package com.fendeno.app.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        AppUiHelper.setLightStatusBar(this)
        // A missing "name" extra gives an empty title rather than null.
        setToolbarTitle(intent.getStringExtra("name").orEmpty())
        init()
    }

    override fun onRetry() {

    }

    override fun init() {
        // Without a "url" extra nothing is configured or loaded.
        if (intent.hasExtra("url"))
        {
            var url = intent.getStringExtra("url")
            val websetting=findViewById<WebView>(R.id.wvLink).settings

            websetting.javaScriptEnabled=true
            // Together with useWideViewPort, this zooms wide pages out to fit the screen width.
            websetting.loadWithOverviewMode=true
            websetting.useWideViewPort=true
            websetting.pluginState=WebSettings.PluginState.ON
            findViewById<WebView>(R.id.wvLink).webViewClient = object: WebViewClient(){
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Nothing here shows the bar again, so it stays hidden for later page loads.
                    findViewById<ProgressBar>(R.id.progressBarWebView).visibility = View.GONE
                }
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

            }
            // The settings and client are set first so that they apply to this first load.
            findViewById<WebView>(R.id.wvLink).loadUrl(url.toString())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebView>(R.id.wvLink).canGoBack()) {
            findViewById<WebView>(R.id.wvLink).goBack()
            // Returning true consumes the key, so the activity stays open while page history
            // remains.
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }
}
