/*
 * Shows a web page whose URL and title come from the intent, with back navigation that steps
 * through the page history before closing the screen. initView shortens the title and wires the
 * bar. init loads the URL and lets followed links open in the same view. onKeyDown sends the
 * hardware back key through the same history check as the bar button.
 */
package zalnerex.com.show.activity.web;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;

/**
 * 类描述：WebView页面
 */
public class WebviewActivity extends BaseActivity {
    private WebView wv_web;

    @Override
    protected void initView() {
        //标题
        TextView tv_title = findViewById(R.id.tv_font_title);
        String titleStr = getIntent().getStringExtra(getString(R.string.web_load_action_bar));
        //如果太长就分割
        if (titleStr.length() > 10) {
            titleStr = titleStr.substring(0, 10) + "……";
        }
        tv_title.setText(titleStr);

        //导航图标
        LinearLayout ll_bar_left = findViewById(R.id.iv_font_left);
        ll_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wv_web is read at click time, so it is already set by the assignment further
                // down in this method.
                if (wv_web.canGoBack()) {
                    wv_web.goBack();
                } else {
                    finish();
                }
            }
        });

        wv_web = (WebView) findViewById(R.id.wv_web);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    @Override
    protected void init() {
        final String url = getIntent().getStringExtra(getString(R.string.web_load_url));
        wv_web.loadUrl(url);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // 重写监听器
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each followed link itself, so navigation
                // stays inside this view and builds history for back.
                return false;
            }
        });
        wv_web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press handling.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back steps one page back. Once there is none, the screen
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_web.canGoBack()) {
                wv_web.goBack();
                // 已在网页内后退，不再交给默认处理关闭页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //reset webView
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blank page replaces the content the view was showing once the activity is destroyed.
        wv_web.loadUrl("about:blank");
        finish();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_webview2;
    }
}
