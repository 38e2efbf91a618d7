/*
 * Shows the url extra in a WebView with JavaScript on, titled from the title extra. It makes no
 * backend calls, so onApiCreate returns null and api stays null.
 */
package com.gartadex.ppt.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gartadex.ppt.R
import com.gartadex.ppt.net.Api

class WebActivity : BaseActivity() {

    companion object {

        fun startActivity(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.webViewClient = WebViewClient()
        // The url extra is required; startActivity in the companion always sets it.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    override fun getTitleView(): View? = findViewById(R.id.layout_title)

    override fun onApiCreate(): Api? = null

    override fun getLayoutId(): Int = R.layout.act_web_layout
}
