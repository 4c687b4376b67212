/*
 * Shows the web page named by the "weburl" extra in a WebView, under the bar title from the
 * "title" extra, with a text button below it whose state comes from the "isboss" extra. init sets
 * the button up as an enabled confirm action or as a disabled, greyed "executed" marker, and it
 * relies on initView having already found textview. initData loads the page and keeps the user on
 * it: link navigation is dropped, long presses are consumed and JavaScript alerts are confirmed
 * without being shown. Tapping the button routes through onClick to getData.
 */
package zalnerex.com.show.activity.step;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;

public class JpushWebActivity extends BaseNew2Activity implements View.OnClickListener{

    private WebView webview;
    private String url;
    private SweetAlertDialog loadingDialog;
    private TextView textview;
    private String boss_url;
    private boolean isboss;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_jpush_webview);
    }

    @Override
    protected void initView() {
        webview = (WebView) findViewById(R.id.webview);
        textview = (TextView) findViewById(R.id.textview);
        textview.setOnClickListener(this);
    }

    @Override
    protected void init() {
        url = getIntent().getStringExtra("weburl");
        setBarTitle(getIntent().getStringExtra("title"));
        boss_url = getIntent().getStringExtra("bossurl");
        isboss = getIntent().getBooleanExtra("isboss",false);
        //返回键
        ((LinearLayout) findViewById(R.id.iv_font_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "isboss" extra defaults to false, so the button stays enabled. When it is
        // true, disabling the button means onClick never reaches getData again.
        if(isboss){
            textview.setText("已执行");
            textview.setEnabled(false);
            textview.setBackgroundColor(getResources().getColor(R.color.gray_e));
        }else{
            textview.setText("确认执行");
        }
    }

    @Override
    protected void initData() {
        setLoading();

        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Confirming the result and returning true means page alerts are never displayed
                // while the page's script carries on.
                result.confirm();
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // textview is the only view registered with this listener, so it is the only case handled.
        switch (view.getId()){
            case R.id.textview:
                getData();
                break;
        }
    }

    private void setLoading() {
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    protected void getData(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swapping in a blank page replaces the loaded content while the activity is being
        // destroyed.
        webview.loadUrl("about:blank");
        finish();
    }
}
