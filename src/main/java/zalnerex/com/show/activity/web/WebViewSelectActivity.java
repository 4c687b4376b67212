/*
 * Shows a web page in a WebView under the fixed title "精选案例", with a left bar control that closes
 * the screen. initView reads the NewHomeCommend extra into a field, wires the title bar and finds
 * the WebView. init then reads the URL extra, configures the WebView and loads it, so it needs the
 * WebView field that initView set. When the screen is destroyed, the view is pointed at a blank
 * page.
 */
package zalnerex.com.show.activity.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.NewHomeCommend;

/**
 * 类描述：模版详情导入H5
 */
public class WebViewSelectActivity extends BaseActivity {

    //操作类
    private NewHomeCommend homeCommend;
    //操作视图
    private WebView wv_template_preview;


    @Override
    protected void initView() {
        //初始化操作类
        homeCommend = (NewHomeCommend) getIntent().getSerializableExtra(getString(R.string.web_load_template_model));

        //标题
        ((TextView) findViewById(R.id.tv_font_title)).setText("精选案例");
        //导航图标
        LinearLayout ll_bar_left = findViewById(R.id.iv_font_left);
        ll_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand bar slot is only made visible here, and no click listener is attached to
        // it.
        findViewById(R.id.iv_font_right).setVisibility(View.VISIBLE);

        wv_template_preview = (WebView) findViewById(R.id.wv_template_preview);
    }


    @Override
    protected void init() {
        String url = getIntent().getStringExtra(getString(R.string.web_load_url));

        // Wide viewport plus overview mode make the page start fitted to the screen width.
        // SINGLE_COLUMN fits content to the view width, and the built-in zoom controls stay off.
        WebSettings webSettings = wv_template_preview.getSettings();
        // 允许WebView访问内容提供者
        webSettings.setAllowContentAccess(true);
        // 设置WebView是否启用应用程序缓存API，默认是false。
        webSettings.setAppCacheEnabled(false);
        // 设置WebView是否应该使用其内置的变焦机制，这个机制集合屏幕缩放控件使用。
        webSettings.setBuiltInZoomControls(false);
        // 使用宽视口模式
        webSettings.setUseWideViewPort(true);
        //设置为true，设置WebView是否使用预览模式加载界面，默认是false
        webSettings.setLoadWithOverviewMode(true);
        // WebSetting的setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);解决WebView适配手机屏幕的方法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置是否支持JavaScript脚本执行
        webSettings.setJavaScriptEnabled(true);// 设置网页支持JavaScript
        // 加载Url
        wv_template_preview.loadUrl(url);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page after super.onDestroy clears whatever the view was still showing.
        wv_template_preview.loadUrl("about:blank");
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_model_preview;
    }


}
