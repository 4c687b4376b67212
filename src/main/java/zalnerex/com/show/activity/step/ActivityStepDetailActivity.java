/*
 * Shows one execution-flow page in a WebView. In the default mode, a button lets the user confirm
 * the step by posting to a server path. init reads the Intent to choose the mode: a "last" extra
 * of "home" or a "look" extra hides the button, and otherwise the button's label and state come
 * from the "isboss" extra. initData loads the page with JavaScript on, stops link navigation
 * inside the page, consumes long presses and confirms JavaScript alerts automatically. A
 * successful confirm reloads the page and locks the button as done.
 */
package zalnerex.com.show.activity.step;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 执行流程
 *
 */

public class ActivityStepDetailActivity extends BaseNew2Activity implements View.OnClickListener{

    private WebView webview;
    /**
     * Page shown in the WebView; loaded in initData and again after a successful confirm.
     */
    private String url;
    /**
     * Path appended to the fixed server address in getData; set to empty in home mode.
     */
    private String boss_url;
    private TextView textview;
    private SweetAlertDialog loadingDialog;
    /**
     * True when the step is already confirmed; the button then starts disabled.
     */
    private boolean isboss;


    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_act_step_detail1);
        setBarTitle("执行流程");
    }

    @Override
    protected void initView() {
        webview = (WebView) findViewById(R.id.webview);
        textview = (TextView) findViewById(R.id.textview);
        textview.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The "last" extra is checked before "look", so an Intent carrying both follows this
        // branch.
        if (getIntent().hasExtra("last")){
            if (getIntent().getStringExtra("last").equals("home")){
                url = getIntent().getStringExtra("weburl");
                boss_url = "";
                textview.setEnabled(false);
                textview.setVisibility(View.GONE);
            }
        }else if (getIntent().hasExtra("look")){
            url = getIntent().getStringExtra("weburl");
            textview.setEnabled(false);
            textview.setVisibility(View.GONE);
        }else {
            url = getIntent().getStringExtra("weburl");
            boss_url = getIntent().getStringExtra("bossurl");
            isboss = getIntent().getBooleanExtra("isboss",false);

            // An already-confirmed step gets the same disabled grey look that getData applies
            // after a successful confirm.
            if (isboss){
                textview.setText("已执行");
                textview.setEnabled(false);
                textview.setBackgroundColor(getResources().getColor(R.color.gray_e));
            }else {
                textview.setText("确认执行");
            }
        }


        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setLoading();

        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        // Returning true from shouldOverrideUrlLoading stops the WebView from following link
        // navigations, so it stays on url.
        webview.setWebViewClient(new WebViewClient() {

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
        // Consuming long presses suppresses the WebView's default long-press handling.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
        // Alerts are confirmed at once without showing a dialog, so page scripts that call alert
        // go on without waiting for the user.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textview:
                getData();
                break;
        }
    }

    /**
     * Builds a progress-type dialog with no cancel button and stores it in loadingDialog.
     */
    private void setLoading(){
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank replaces the page, so its content stops as the screen is destroyed.
        webview.loadUrl("about:blank");
        this.finish();
    }



    /**
     * 接口调用
     */
    protected void getData() {
        // POSTs with no body to the fixed server address followed by boss_url.
        XmJsonObjectRequest.request(Request.Method.POST, "https://api.example" + boss_url, null, 0,
                new Response.Listener<JSONObject>() { // response监听器
                    @Override
                    public void onResponse(JSONObject response) {// 正确返回结果
                        // On status 0 the page is reloaded to show its new state, and the button
                        // is disabled and greyed, matching the isboss starting state.
                        if (response.optInt("status") == 0) {
                            webview.loadUrl(url);
                            textview.setText("已执行");
                            textview.setEnabled(false);
                            textview.setBackgroundColor(getResources().getColor(R.color.gray_e));
                        }

                    }
                },
                new Response.ErrorListener() { // 错误监听器
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(ActivityStepDetailActivity.this, "" + error.toString());
                        // Only an HTTP 401 goes beyond the toast: the session is ended through
                        // outLogin, and an intent with this action is broadcast.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent actintent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(actintent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }
}
