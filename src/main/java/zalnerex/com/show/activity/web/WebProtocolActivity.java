/*
 * Shows a usage agreement page in a WebView and records the user's acceptance. The page URL comes
 * from an intent extra, and links inside it open in the same view. Tapping confirm sends a POST.
 * The screen closes only when the server returns status 0, and the server's "detail" text is shown
 * either way. Because the back key is swallowed, the only ways out are a successful confirmation
 * or a long press on the title. A 401 error clears the login state and broadcasts the close-all
 * action.
 */
package zalnerex.com.show.activity.web;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class WebProtocolActivity extends BaseActivity {

    private WebView wv_protocol_web;

    private TextView tv_protocol_confirm;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_protocol;
    }

    @Override
    protected void initActionBar() {
        TextView actionbar_tv_middle_title = (TextView) findViewById(R.id.tv_bar_middle_title);
        actionbar_tv_middle_title.setText("使用协议");
        // With back disabled, this long press on the title is the only way to leave the screen
        // without accepting.
        actionbar_tv_middle_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                finish();
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        this.wv_protocol_web = ((WebView) findViewById(R.id.wv_protocol_web));
        this.tv_protocol_confirm = ((TextView) findViewById(R.id.tv_protocol_confirm));
    }

    @Override
    protected void init() {
        String appProtocol = getIntent().getStringExtra(getString(R.string.app_protocol));
        this.wv_protocol_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load tapped links itself, so they open inside
                // this screen and not in an outside browser.
                return false;
            }
        });
        // JavaScript is turned on before loadUrl, so the agreement page's scripts can run from its
        // first load.
        this.wv_protocol_web.getSettings().setJavaScriptEnabled(true);
        this.wv_protocol_web.loadUrl(appProtocol);
        this.tv_protocol_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postProtocol();
            }
        });
    }


    // 提交阅读无误
    private void postProtocol() {
        // The POST has no body parameters; the URL alone identifies the acceptance.
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(186), null, 186,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        // Only status 0 closes the screen; the "detail" toast below is shown
                        // whatever the status, so failures stay on the agreement.
                        if (status == 0) {
                            finish();
                        }
                        ToastUtil.showShortToast(WebProtocolActivity.this, jsonObject.optString("detail"));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());

                //处理退出登录
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();//清除所有登录状态的信息
                    // 通知关闭所有已经打开的登录状态的页面界面
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
