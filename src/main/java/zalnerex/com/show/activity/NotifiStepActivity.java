package zalnerex.com.show.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.util.XmManager;

/**
 * @描述：通知
 */
public class NotifiStepActivity extends BaseActivity {

    private String weburl;

    /*控件*/
    private WebView wb_notifi_step;


    /**
     * 初始化toolBar
     */
    @Override
    protected void initActionBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_font_title);
        getIntent().getStringExtra(getString(R.string.order_action_bar));
        // The title is fixed text; the intent extra read above is not used for it.
        tv_title.setText("活动");


        // The back row just finishes this screen.
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_font_left);
        //点击返回
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotifiStepActivity.this.finish();
            }
        });
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Must be bound before initData configures it.
        wb_notifi_step = (WebView) findViewById(R.id.wb_notifi_step);
    }


    /**
     * 初始化界面
     */
    @Override
    protected void init() {
        // Path appended to the base URL in initData.
        weburl = getIntent().getStringExtra("weburl");
    }

    /**
     * 加载网页
     */
    @Override
    protected void initData() {

        Log.i("url===========>", weburl);

        // Pages need JavaScript; window opening, DOM storage, app cache, wide viewport, overview
        // scaling and geolocation are turned on below.
        wb_notifi_step.getSettings().setJavaScriptEnabled(true);

//        允许js自动打开窗口
        wb_notifi_step.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Gives the WebView focus so that page inputs can receive touch and keyboard input.
        wb_notifi_step.requestFocusFromTouch();
//        启用DOM存储
        wb_notifi_step.getSettings().setDomStorageEnabled(true);
//        启用HTML5应用程序缓存API。
        wb_notifi_step.getSettings().setAppCacheEnabled(true);
//        使用默认缓存策略
        wb_notifi_step.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
//        将图片调整到适合webview的大小
        wb_notifi_step.getSettings().setUseWideViewPort(true);
//        缩放至屏幕的大小
        wb_notifi_step.getSettings().setLoadWithOverviewMode(true);
//        启用访问地理位置
        wb_notifi_step.getSettings().setGeolocationEnabled(true);
//    设置混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
//            Https 页面不加载 Http 脚本，图片等仍可加载
            wb_notifi_step.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Every link is handled here instead of by an outside browser.
        wb_notifi_step.setWebViewClient(new WebViewClient() {
            @Override
            //点击链接时调用此方法
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If no app can handle the tbopen intent, the exception is caught and false hands
                // the URL back to the WebView.
                try {
                    //点第三方链接打开第三方应用
                    if (url.startsWith("tbopen://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                //否则webView继续加载
                view.loadUrl(url);
                // The URL was already loaded in this WebView, so true stops the default handling
                // from loading it a second time.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only calls the parent; nothing extra happens when a page finishes.
                super.onPageFinished(view, url);
            }
        });
        // Page URL is the base from XmManager for 0 followed by the weburl extra.
        wb_notifi_step.loadUrl(XmManager.getInstance().getRequestUrl(0) + weburl);
        Log.i("aaaaaaaaaaaaaa", XmManager.getInstance().getRequestUrl(0) + weburl);


    }

    /**
     * 获得当前view
     *
     * @return
     */
    @Override
    protected int getContentView() {

        // Layout that the base class inflates for this screen.
        return R.layout.activity_notifi_step;
    }
}
