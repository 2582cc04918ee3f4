package com.jalrafen.hrd365.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.jalrafen.hrd365.R
import com.jalrafen.hrd365.utils.NetworkDetector

/**
 * Webview activity class
 */

class WebviewActivity : AppCompatActivity() {

    private var webView: WebView? = null

    private var dialogTV:TextView? = null

    /**
     * Fade In animation
     */
    private var animationFadeIn: Animation? = null
    /**
     * Fade out animation
     */
    private var animationFadeOut: Animation? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val toolbar=findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.back_icon))

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initViews()

        val pageName=intent.getStringExtra("mPageName")
        val url=intent.getStringExtra("url")

        if (!TextUtils.isEmpty(pageName)){
            supportActionBar!!.title=pageName
        }
        if (!TextUtils.isEmpty(url)){
            // TextUtils.isEmpty is true for null, so url is non-null here and the !! cannot throw.
            loadWebView(url!!)
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * Used to initialise views
     */
    fun initViews(){
        dialogTV=findViewById(R.id.dialogTV)
        dialogTV!!.visibility= View.INVISIBLE
        webView =findViewById(R.id.webView)

        ///Fade animations that keep looping on the dialog text while it is shown.
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        val pulse = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Both fades carry this listener: each one starts the other when it ends, so the
                // text keeps pulsing for as long as the view is shown.
                if (animation === animationFadeIn) {
                    dialogTV!!.startAnimation(animationFadeOut)
                } else {
                    dialogTV!!.startAnimation(animationFadeIn)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        animationFadeIn!!.setAnimationListener(pulse)
        animationFadeOut!!.setAnimationListener(pulse)
    }

    /**
     * Used to load web view after net availablity check
     * @param url URL for webview
     */
    fun loadWebView(url:String){
        // With no network, only the message is shown and the web view is never configured or
        // loaded.
        if (!NetworkDetector.checkNetworkStatus(this)){
            dialogTV!!.visibility= View.VISIBLE
            dialogTV!!.text = resources.getString(R.string.net_not_found_title)
            dialogTV!!.startAnimation(animationFadeIn)
        }else {
            webView = findViewById(R.id.webView)
            // It stays hidden until the delayed reveal in onPageFinished, so a half-drawn page is
            // not shown.
            webView!!.visibility= View.INVISIBLE
            webView!!.webViewClient = MyBrowser()
            // Returning true consumes every long press, so the web view's default long-press
            // handling never runs.
            webView!!.setOnLongClickListener { true }
            val settings = webView!!.settings
            settings.loadsImagesAutomatically = true
            settings.javaScriptEnabled = true
            webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            webView!!.loadUrl(url)
        }
    }

    /**
     * Inner class for webview client
     */
    private inner class MyBrowser : WebViewClient() {

        /**
         * This runs on every page start, including links followed inside the view, so each
         * navigation hides the page again and shows the pulsing text.
         */
        public override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            dialogTV!!.visibility= View.VISIBLE
            dialogTV!!.startAnimation(animationFadeIn)
            webView!!.visibility= View.INVISIBLE
            super.onPageStarted(view, url, favicon)
        }

        public override fun onPageFinished(view: WebView, url: String) {
            val handler= Handler()
            // The swap back waits 500 ms after the page finishes, on the main thread's looper.
            handler.postDelayed({
                dialogTV!!.visibility= View.INVISIBLE
                webView!!.visibility= View.VISIBLE
            },500L)
            super.onPageFinished(view, url)
        }
        public override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // When the page itself fails, the view steps back one history entry instead of showing
            // the failed content. A failed image or script leaves the loaded page.
            if (request.isForMainFrame) webView!!.goBack()
            super.onReceivedError(view, request, error)
        }
    }
}
