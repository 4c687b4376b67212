/*
 * Shows a server-rendered activity page in a WebView and loads that activity's details for the
 * share screen. The fragment arguments give the activity type, its id or an info key, and the
 * flags that control which buttons appear. initUrl builds the page URL from these values, plus an
 * optional date and main flag, and also builds a separate details URL. initData sets up the
 * WebView, writes the session and token cookies for the page URL, starts the page load, and
 * fetches the details JSON into resultsMulKanModel. A date posted on EventBus rebuilds both URLs
 * and reloads. The two buttons open the share screen or the details screen with the current type
 * and id.
 */
package zalnerex.com.show.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.results.NewResultsToolShareActivity;
import zalnerex.com.show.activity.tool.ToolSumSinActivity;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.EventMessage;
import zalnerex.com.show.modal.tool.ResultsHelpModel;
import zalnerex.com.show.modal.tool.ResultsKanModel;
import zalnerex.com.show.modal.tool.ResultsKillModel;
import zalnerex.com.show.modal.tool.ResultsMulKanModel;
import zalnerex.com.show.modal.tool.ResultsTuanModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * Description :  大数据生成单活动界面
 */
public class ToolSinFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments; when true, the generate button is shown, and the value is passed on
     * to the details screen.
     */
    private boolean isFinal=false;
    private WebView tool_sum_wb;
    private ProgressBar progressBar;
    private Button tool_sum_bt_sin;  //查看详情按钮
    private Button bt_tool_sum_gen;  //管理者生成
    /**
     * Activity type from the arguments. initUrl replaces "activity_kan" with "mul_kan", and that
     * mapped value is used in the URLs and in the intents.
     */
    private String tool_sum_type;  //活动类型
    private String base_url;  //基url
    private String tool_sum_id;  //活动id
    private String tool_sum_url;  //最终请求url
    private String results_tool_share_url;  //活动详情url
    private ResultsKanModel resultsKanModel;
    private ResultsMulKanModel resultsMulKanModel;
    private ResultsKillModel resultsKillModel;
    private ResultsHelpModel resultsHelpModel;
    private ResultsTuanModel resultsTuanModel;
    private Gson gson;
    /**
     * When non-empty, the page URL uses /info/<isInfo> instead of the activity id.
     */
    private String isInfo;
    /**
     * Only the value 3071 has an effect: it adds main=1 to both the page URL and the details URL.
     */
    private int isMain;
    private Bundle bundle;
    /**
     * Null until a date arrives on EventBus; once set, initUrl adds it as the date query
     * parameter.
     */
    private String year_month_day;

    /**
     * initView must run first because it reads the arguments that initUrl needs, and initUrl must
     * run before initData, which loads the URLs it builds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tool_sum, container, false);
        initView(rootView);
        init(rootView);
        initUrl();
        initData();
        return rootView;
    }

    //初始化UI
    private void initView(View rootView) {
        // Registered on every view creation and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // The arguments are read without a null check, so this fragment expects to be created with
        // a Bundle holding these keys.
        bundle = getArguments();
        progressBar= (ProgressBar) rootView.findViewById(R.id.progressbar);
        tool_sum_bt_sin = (Button) rootView.findViewById(R.id.tool_sum_bt_sin);
        bt_tool_sum_gen = (Button) rootView.findViewById(R.id.bt_tool_sum_gen);
        tool_sum_wb = (WebView) rootView.findViewById(R.id.tool_sum_wb);
        tool_sum_type = bundle.getString("tool_sum_type");
        isInfo = bundle.getString("isInfo");
        isFinal = bundle.getBoolean("isFinal");
        tool_sum_id = bundle.getString("tool_sum_id");
        isFinal = bundle.getBoolean("isFinal");
        isMain = bundle.getInt("isMain");
        if (isFinal){
            bt_tool_sum_gen.setVisibility(View.VISIBLE);
        }
        // This check runs before initUrl maps "activity_kan" to "mul_kan", so both original
        // spellings show the details button.
        if ("activity_kan".equals(tool_sum_type)||"mul_kan".equals(tool_sum_type)){
            tool_sum_bt_sin.setVisibility(View.VISIBLE);
        }
        tool_sum_bt_sin.setOnClickListener(this);
        bt_tool_sum_gen.setOnClickListener(this);
    }
    /**
     * Runs on the main thread because it touches the WebView. Each posted message sets the date,
     * rebuilds the URLs and reloads the page and the details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {  //在ui线程执行
        String message = eventMessage.getMessage();
        Log.e("123", "onDateSelected: "+message );
        year_month_day=message;
        initUrl();
        initData();
    }

    private void init(View rootView) {
        // resultsMulKanModel starts as an empty model, so onClick has an object to pass if the
        // details request has not yet succeeded.
        resultsKanModel = new ResultsKanModel();
        resultsMulKanModel = new ResultsMulKanModel();
        resultsKillModel= new ResultsKillModel();
        resultsHelpModel = new ResultsHelpModel();
        resultsTuanModel = new ResultsTuanModel();
        gson = new Gson();
    }

    // 初始化url地址
    private void initUrl() {
        // After the first call the type is already "mul_kan", so later calls from Event leave it
        // as it is.
        if ("activity_kan".equals(tool_sum_type)){
            tool_sum_type = "mul_kan";
        }
        base_url = XmManager.getInstance().getRequestUrl(3088)+"/"+tool_sum_type;
        // isInfo不为空时按info请求，否则按活动id请求；有日期时带上日期，isMain决定是否带main参数
        if (!"".equals(isInfo)&&isInfo!=null){
            tool_sum_url = base_url+"/info/"+isInfo;
        }else {
            tool_sum_url = base_url+"/"+tool_sum_id;
        }
        if (!"".equals(year_month_day)&&year_month_day!=null){
            tool_sum_url = tool_sum_url+"?date="+year_month_day;
        }
        // This case and the next one cannot both hold, so "?" is used exactly once. For example,
        // with id 42 and isMain 3071, a date D gives base/42?date=D&main=1, and no date gives
        // base/42?main=1.
        if (!"".equals(year_month_day)&&year_month_day!=null&&isMain==3071){
            tool_sum_url = tool_sum_url+"&main=1";
        }
        if (isMain==3071&&("".equals(year_month_day)||year_month_day==null)){
            tool_sum_url = tool_sum_url+"?main=1";
        }
        // Unlike the page URL, the details URL always uses the activity id, never isInfo, and it
        // adds the date for no reason shown here.
        results_tool_share_url=XmManager.getInstance().getRequestUrl(3088)+"/activity?act_type="+tool_sum_type+"&id="+ tool_sum_id;
        if (isMain==3071){
            results_tool_share_url=results_tool_share_url+"&main=1";
        }
        Log.i("tool_sum_url======>",results_tool_share_url);
        Log.i("tool_sum_url======>",tool_sum_url);
    }

    // 初始化数据
    private void initData() {
        // These settings are applied again on each Event reload; setting them again has the same
        // effect.
        tool_sum_wb.getSettings().setJavaScriptEnabled(true);//设置启用或禁用WebView中的javascript功能
        tool_sum_wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        tool_sum_wb.requestFocusFromTouch(); //开启焦点获取
        tool_sum_wb.getSettings().setDomStorageEnabled(true);  //启用DOM存储
        tool_sum_wb.getSettings().setAppCacheEnabled(true);   //启用web页面离线加载缓存
        tool_sum_wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//Web资源的Cache策略，默认的Cache策略
        tool_sum_wb.getSettings().setUseWideViewPort(true); //支持viewport宽度
        tool_sum_wb.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        tool_sum_wb.getSettings().setGeolocationEnabled(true);//可用定位功能API
        // Mixed-content modes exist only from API 21, so older versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tool_sum_wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //webview设置  加载进度条显示
        tool_sum_wb.setWebChromeClient(new WebChromeClient()  {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports progress from 0 to 100, which fills the bar directly.
                progressBar.setProgress(newProgress);
            }
        });
        // 页面开始加载时显示进度条，加载结束时隐藏
        tool_sum_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the fragment instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        //为webview设置登录cookie
        Log.i("cookie=======>",tool_sum_url);
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every WebView cookie before the two below are written, so the page sees only the
        // current session and token.
        cookieManager.removeAllCookie();
        Log.i("cookie=======>","======="+cookieManager.getCookie(tool_sum_url));
        cookieManager.setAcceptCookie(true);
        // Values come from MyApplication at call time, so a reload after logging in again uses the
        // new credentials.
        String sessionCookie = "sessionid="+MyApplication.getInstance().getSession_id()+";";
        String tokenCookie ="key=\"Token "+MyApplication.getInstance().getToken()+"\";";
        // Each setCookie call takes one name=value pair, which is why session and token are
        // written separately, and both must be set before loadUrl so the page request carries
        // them.
        cookieManager.setCookie(tool_sum_url,sessionCookie);
        cookieManager.setCookie(tool_sum_url,tokenCookie);

        // Sends a POST to the page URL with the same request code. Its reply and its errors are
        // both ignored.
        XmJsonObjectRequest.request(Request.Method.POST, tool_sum_url, null,3088,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        tool_sum_wb.loadUrl(tool_sum_url);

        //获取活动详情
        Log.i("results_tool_share_url>",results_tool_share_url);
        // This reply fills resultsMulKanModel, which the generate button passes on. If this
        // request fails or is still pending, the button passes the empty model made in init.
        XmJsonObjectRequest.request(Request.Method.GET, results_tool_share_url, null, 3088,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            JSONObject detail = response.optJSONObject("detail");
                            Log.i("results_tool_share_url>",detail.toString());
                            // The parsed object replaces the field, so each Event reload refreshes
                            // the data the share screen receives.
                            resultsMulKanModel = gson.fromJson(detail.toString(), new TypeToken<ResultsMulKanModel>() {
                            }.getType());
                        } else if (getActivity() != null) {
                            ToastUtil.showShortToast(getActivity().getApplicationContext(), response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // Only an HTTP 401 with a network response leads to outLogin and the broadcast.
                // Timeouts and other errors are only logged.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent broadCast = new Intent("activity.loggou.kill.all.aotivities");
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(broadCast);
                        }
                    }
                }
            }
        });
    }
    // 初始化WebView设置
    private void initWebCiew() {
        tool_sum_wb.getSettings().setJavaScriptEnabled(true);
        tool_sum_wb.getSettings().setAppCacheEnabled(false);//是否使用缓存
        tool_sum_wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存

        tool_sum_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不继续加载
            }
        });

        tool_sum_wb.getSettings().setPluginState(WebSettings.PluginState.ON);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initView, so a recreated view registers once more without
        // a duplicate subscription.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // 点击事件
    @Override
    public void onClick(View v) {

        // Both cases use getActivity() without a check, which relies on clicks arriving only while
        // the fragment is attached.
        switch (v.getId()) {
            case R.id.bt_tool_sum_gen:
                Intent intent = new Intent(getActivity().getApplicationContext(), NewResultsToolShareActivity.class);
                intent.putExtra("tool_sum_id",tool_sum_id);
                intent.putExtra("tool_sum_type",tool_sum_type);
                // Holds the details parsed by the latest successful GET, or the empty model from
                // init.
                intent.putExtra("tool_sum_data",resultsMulKanModel);
                startActivity(intent);
                break;
            case R.id.tool_sum_bt_sin:  //跳转查看详情
                Intent intent1 = new Intent(getActivity().getApplicationContext(), ToolSumSinActivity.class);
                intent1.putExtra("tool_sum_id",tool_sum_id);
                intent1.putExtra("tool_sum_type",tool_sum_type);
                // The details screen receives the same isFinal flag, so it can apply the same
                // generate-button rule.
                intent1.putExtra("isFinal",isFinal);
                startActivity(intent1);
                break;
        }
    }

}
