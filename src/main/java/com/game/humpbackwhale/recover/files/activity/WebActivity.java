/*
 * Shows a web page whose URL arrives as the url intent extra. The page appears in a WebView set up
 * with a desktop user agent, JavaScript and DOM storage. onCreate binds the layout and routes
 * clicks to onClick, then setupWebView installs the clients and settings and loads the URL last,
 * so every setting is in place before the first request. URLs starting with http stay in the view,
 * other schemes go to a matching installed app, and each resource load runs a script that strips
 * certain anchor elements.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.ActivityWebBinding;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WebActivity";

    public ActivityWebBinding binding;

    /**
     * The URL goes in the intent, so a screen recreated after its process was killed loads it
     * again.
     */
    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsUtil.setStatusBarColor(this, getColor(R.color.colorWhite), true);

        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The layout's click handlers route to onClick, which acts only on ivBack.
        binding.setOnClickListener(this);

        setupWebView();

        initExtras();
    }

    /**
     * Finishes directly instead of stepping back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            onBackPressed();
        }
    }

    private void initExtras() {

    }

    public final void setupWebView() {
        // Registered as java_obj before any page loads, so scripts on the page can call its
        // annotated method.
        final JsBridge jsBridge = new JsBridge();
        binding.webView.addJavascriptInterface(jsBridge, "java_obj");
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return super.shouldInterceptRequest(webView, request);
            }

            // Runs on every resource load, so the page is patched again as it fills in. The script
            // removes the first element with class dt, the element with id logo and the first
            // element with class am, each only when it is an anchor.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                view.loadUrl("javascript:var btn1 = document.getElementsByClassName('dt');if(btn1[0].tagName === 'A'){btn1[0].parentNode.removeChild(btn1[0]);};var btn2 = document.getElementById('logo');if(btn2.tagName === 'A'){btn2.parentNode.removeChild(btn2);};var btn3 = document.getElementsByClassName('am');if(btn3[0].tagName === 'A'){btn3[0].parentNode.removeChild(btn3[0]);};");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Both branches return true, so the WebView never navigates on its own: URLs starting
            // with http are loaded explicitly, and the rest go to a matching app or nowhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    //如果是非http开头的，
                    //需要匹配出是否满足跳转相应的App
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, which
                    // are the ones startActivity can resolve.
                    boolean hasActivity = getPackageManager().queryIntentActivities(intent, PackageManager
                            .MATCH_DEFAULT_ONLY).size() > 0;
                    if (hasActivity) {
                        //如果已经安装则跳转相应的app，如果没有，则不跳转
                        startActivity(intent);
                    }
                    //其他非http开头的仍返回true
                    return true;
                }
                //所有满足http或者https开头的
                //仍然操作这部分url的跳转
                view.loadUrl(url);
                return true;
            }

            // Cancelling stops the load of any page with a certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //	处理https请求
                handler.cancel();
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        final WebSettings webSettings = binding.webView.getSettings();
        // A desktop browser string, so sites serve their desktop layout. The wide viewport and
        // overview mode settings below then fit that layout to the screen width.
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58" +
                ".0.3029.110 Safari/537.3";
        webSettings.setUserAgentString(userAgent);

        webSettings.setUseWideViewPort(true);//让WebView读取网页设置的viewport，pc版网页

        webSettings.setLoadWithOverviewMode(true);//内容缩放至屏幕宽度

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);//让WebView自动加载图片资源

        webSettings.setBlockNetworkImage(false);//不阻止加载网络图片

        webSettings.setDefaultTextEncodingName("utf-8");//默认的网页编码集

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//文本渲染

        webSettings.setDomStorageEnabled(true);//dom storage
        webSettings.setDatabaseEnabled(true);//database storage

        // 设置混合模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setTextZoom(100); // 这里的参数是textZoom 百分比，网页缩放到多大的百分比进行显示
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // Loads the url that open put in the intent.
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public final class JsBridge {
        @JavascriptInterface
        public void getSource(String html) {
        }
    }
}
