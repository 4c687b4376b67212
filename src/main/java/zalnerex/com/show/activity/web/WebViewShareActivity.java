/*
 * Shows a preview page for an ActivityIngModel in a WebView, with a share icon that opens a bottom
 * sheet of two share targets. initView reads the model extra and the WebView. initActionBar sets
 * the title from the intent and wires the back and share controls. init prepares the progress
 * dialog, loads the preview and installs a client that shows the dialog while each page loads. The
 * share handlers and init both read activityModel, so it must already be set when they run.
 */
package zalnerex.com.show.activity.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.ShareWeChat;

/**
 * 类描述：分享链接
 */
public class WebViewShareActivity extends BaseActivity {

    //操作视图
    private WebView wv_web_share;
    //加载dialog
    private SweetAlertDialog loadingDialog;
    //数据模型
    private ActivityIngModel activityModel;

    @Override
    protected void initView() {
        //初始化操作类
        activityModel = (ActivityIngModel) getIntent().getSerializableExtra(getString(R.string.web_load_model));

        wv_web_share = (WebView) findViewById(R.id.wv_web_share);
    }


    @Override
    protected void initActionBar() {
        //返回
        LinearLayout ll_bar_left = findViewById(R.id.iv_font_left);
        ll_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_font_title)).setText(getIntent().getStringExtra(getString(R.string.web_load_action_bar)));
        findViewById(R.id.iv_font_right).setVisibility(View.VISIBLE);
        ImageView iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        iv_bar_right.setImageResource(R.drawable.share);

        iv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 on, the status bar is made translucent so the content can extend under
            // it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }


    @Override
    protected void init() {
        // The dialog must exist before the client below is installed, since its page callbacks
        // call show and dismiss on loadingDialog.
        setLoading();

        // The fixed host prefix already ends in a slash and preview_url is appended as is. A
        // preview_url of p/12 yields the prefix followed by p/12.
        wv_web_share.loadUrl("https://share.example/" + activityModel.getPreview_url());
        wv_web_share.getSettings().setJavaScriptEnabled(true);

        // 重写监听器
        wv_web_share.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Claiming each navigation keeps the view from loading any link the page opens.
                // The later setWebViewClient call replaces this client, so only that one stays
                // active.
                return true;
            }
        });

        wv_web_share.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // behaviour does not start.
                return true;
            }
        });

        // 处理alert无效
        wv_web_share.setWebChromeClient(new WebChromeClient() {
            // Returning true after confirming the result lets the page's alert call return, and
            // no dialog appears.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });

        //重写监听器显示动画
        wv_web_share.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation requests from the page are still all claimed and not loaded, so the
                // view remains on the preview.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page load shows the progress dialog when it starts, and the matching finish
                // callback hides it.
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 功能简述：设置加载动画
     */
    private void setLoading() {
        // The progress-style dialog is built here but not shown; the page-start callback is what
        // displays it.
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


    /**
     * 功能简述：分享
     */
    private void share() {
        //分享dialog
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Both share entries are found in the view that showBottomDialog returns, so dialog_share
        // has to define both ids.
        View shareView = dialogUtil.showBottomDialog(R.layout.dialog_share);
        //分享到朋友圈
        RelativeLayout rl_share_pengyou = shareView.findViewById(R.id.rl_share_pengyou);
        rl_share_pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is true for rl_share_pengyou and false for rl_share_weixin. Each
                // handler closes the sheet after shareNow returns.
                shareNow(true, activityModel);
                dialogUtil.closeBottomDialog();
            }
        });

        //分享到微信好友
        RelativeLayout rl_share_weixin = shareView.findViewById(R.id.rl_share_weixin);
        rl_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNow(false, activityModel);
                dialogUtil.closeBottomDialog();
            }
        });
    }

    private void shareNow(boolean isPengyou, ActivityIngModel model) {
        //分享链接
        ShareWeChat shareWeChat = new ShareWeChat(this);
        // absolute_url is joined straight onto the host prefix with no slash, unlike the preview
        // address. The title, description, image and flag come from the model and the caller.
        shareWeChat.shareWeb("https://share.example" + model.getAbsolute_url(), model.getTitle(), model.getDesc(), model.getShare_img(), isPengyou);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swapping in a plain client first means loading the blank page no longer reaches the
        // callbacks that use loadingDialog.
        wv_web_share.setWebViewClient(new WebViewClient());
        wv_web_share.loadUrl("about:blank");
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_share;
    }


}
