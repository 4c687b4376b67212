/*
 * Shows one activity's summary page in a WebView and fetches that activity's share data, so the
 * generate button can pass it on. onCreateView first reads the arguments and wires the buttons
 * (initView), then creates the models and Gson (init), then builds the page and share URLs
 * (initUrl), and finally configures the WebView, sets the session cookies and loads both URLs
 * (initData). A date delivered through EventBus rebuilds both URLs and runs initData again. The
 * toolbar's right icon captures the WebView, writes the image to external storage and adds it to
 * the gallery. The two buttons open the sign-in and share screens with the activity id and type.
 */
package zalnerex.com.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.results.NewResultsToolShareActivity;
import zalnerex.com.show.activity.tool.ToolSumSinActivity;
import zalnerex.com.show.base.BaseAppFragment;
import zalnerex.com.show.lib.BitmapUtils;
import zalnerex.com.show.lib.Screenshot;
import zalnerex.com.show.lib.callback.ScreenshotListener;
import zalnerex.com.show.modal.EventMessage;
import zalnerex.com.show.modal.tool.ResultsHelpModel;
import zalnerex.com.show.modal.tool.ResultsKanModel;
import zalnerex.com.show.modal.tool.ResultsKillModel;
import zalnerex.com.show.modal.tool.ResultsMulKanModel;
import zalnerex.com.show.modal.tool.ResultsTuanModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ToolSumFragment extends BaseAppFragment implements View.OnClickListener {


    /**
     * Arguments kept from initView; the keys read there decide every URL that initUrl builds.
     */
    private Bundle bundle;



    private ProgressBar progressBar;

    private String tool_sum_url;   //拼接后web Url

    private String base_url;       //服务器地址url

    private Button tool_sum_bt_sin;//签到按钮

    private Button bt_tool_sum_gen;

    private String tool_sum_id;    //活动id

    private String isInfo;

    private String tool_sum_type;  //活动类型

    private Gson gson;             //序列化

    private String results_tool_share_url; //服务器请求的Url

    private ResultsKanModel resultsKanModel;

    private ResultsMulKanModel resultsMulKanModel;

    private ResultsKillModel resultsKillModel;

    private ResultsHelpModel resultsHelpModel;

    private ResultsTuanModel resultsTuanModel;

    /**
     * Read from the arguments and passed on unchanged to the sign-in screen.
     */
    private boolean isFinal = false;
    /**
     * Compared with 3071 in initUrl; on a match both the page URL and the share URL get main=1.
     */
    private int isMain;
    private boolean isSum;
    private String tool_sum_group_type;
    private WebView tool_sum_wb;
    /**
     * Date query value for the page URL; null or empty means no date parameter is added.
     */
    private String year_month_day;
    private FrameLayout fl_all;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: initView fills the fields that initUrl reads, init creates the gson
        // used by the share response, and initUrl must set tool_sum_url before initData loads it.
        View view = inflater.inflate(R.layout.fragment_tool_sum, container, false);
        initView(view);
        init(view);
        initUrl();
        initData();

        return view;
    }

    /***
     * 初始化
     */
    private void initView(View view) {
        // Registered while the view exists (unregistered in onDestroyView), so a date event reaches
        // only the page on screen.
        EventBus.getDefault().register(this);
        bundle=getArguments();
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);//进度条
        tool_sum_bt_sin = (Button) view.findViewById(R.id.tool_sum_bt_sin);//获取签到按钮
        bt_tool_sum_gen = (Button) view.findViewById(R.id.bt_tool_sum_gen);
        tool_sum_wb = (WebView) view.findViewById(R.id.tool_sum_wb);
        fl_all = (FrameLayout) view.findViewById(R.id.fl_all);
        // The icon belongs to the host activity's toolbar, so it is found through getActivity();
        // this fragment shows it and makes it take a screenshot, while ToolWorderFragment hides
        // it.
        ImageView ivBarRight1=(ImageView) getActivity().findViewById(R.id.iv_bar_right1);
        ivBarRight1.setVisibility(View.VISIBLE);
        ivBarRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture();
            }
        });
        // A key missing from the arguments gives null for getString, false for getBoolean and 0
        // for getInt.
        tool_sum_type = bundle.getString("tool_sum_type");
        isInfo = bundle.getString("isInfo");
        isFinal = bundle.getBoolean("isFinal");
        tool_sum_id = bundle.getString("tool_sum_id");
        isFinal = bundle.getBoolean("isFinal");
        isMain= bundle.getInt("isMain");
        isSum= bundle.getBoolean("isSum");
        tool_sum_group_type = bundle.getString("tool_sum_group_type");
        // The single-day page opens on the day picked before, if any.
        if (!isSum) {
            year_month_day = bundle.getString("data");
        }

        bt_tool_sum_gen.setVisibility(View.VISIBLE);
        // Only the group type "单日数据" hides the generate button; any other value keeps it visible.
        if ("单日数据".equals(tool_sum_group_type)){
            bt_tool_sum_gen.setVisibility(View.GONE);
        }

            // Only these two types show the sign-in button; for other types its visibility stays
            // as the layout sets it.
            if ("activity_kan".equals(tool_sum_type)||"mul_kan".equals(tool_sum_type)) {
                tool_sum_bt_sin.setVisibility(View.VISIBLE);
            }
        tool_sum_bt_sin.setOnClickListener(this);
        bt_tool_sum_gen.setOnClickListener(this);
    }
    /**
     * 截图并保存
     */
    private void savePicture(){
        createViewBitmap();
    }
    /**
     * 创建截屏方法
     */
    private void createViewBitmap() {
        ToastUtil.showShortToast(getActivity(),"正在截图。。。");
        // Capture runs with a software layer; onSuccess switches back to a hardware layer, and
        // onFail leaves the software layer in place.
        tool_sum_wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Screenshot.Builder builder =new Screenshot.Builder(getActivity());
        builder
                .setTarget(tool_sum_wb)
                .setScreenshotType(true)
                .setFilePath(new File(getActivity().getCacheDir(), "bitmap.jpg").getAbsolutePath())
                .setScreenshotListener(new ScreenshotListener() {
                    @Override
                    public void onPreStart() {
                        Log.e("MainActivity","onPreStart");
                    }

                    @Override
                    public void onSuccess(Bitmap sBitmap, boolean fromMem) {
                        Log.e("MainActivity","onSuccess");
                        // The bitmap is also kept in the static BitmapUtils.sBitmap before it is
                        // written to storage.
                        BitmapUtils.sBitmap = sBitmap;
                        saveImage(BitmapUtils.sBitmap);
                        tool_sum_wb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onFail(int errType, String errMessage) {
                        Log.e("MainActivity","onFail = "+errMessage);
                    }
                }).build().start();

    }
    /**
     * 截屏保存到SD卡的方法
     */
    private void saveImage(Bitmap bitmap) {
        // The name uses the current time in milliseconds, for example 1700000000000.png. The
        // extension is .png but the data is written as JPEG at quality 100. The show/images
        // directory is created here if it is missing.
        String path = Environment.getExternalStorageDirectory() + "/show/images/" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Runs only when writing succeeded.
        savePicture(path);
    }

    //保存图片之余更新到相册
    private void savePicture(String path){
        try {
            // Adds a copy to the MediaStore; a FileNotFoundException is only logged, and the scan
            // broadcast and success toast still follow.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        ToastUtil.showShortToast(getActivity(),"图片保存成功");
    }

    /**
     * Runs on the main thread; the message text becomes the date as it is, both URLs are rebuilt,
     * and initData sets the clients and cookies again and reloads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message){
        String date=message.getMessage();
        Log.e("123", "onDateSelected: "+date);
        year_month_day=date;
        initUrl();
        initData();
    }

    private void init(View view) {
        resultsKanModel = new ResultsKanModel();
        resultsMulKanModel = new ResultsMulKanModel();
        resultsKillModel = new ResultsKillModel();
        resultsHelpModel = new ResultsHelpModel();
        resultsTuanModel = new ResultsTuanModel();
        gson = new Gson();

    }

    /**
     * 拼接请求地址
     */
    private void initUrl() {
        // The field itself is rewritten, so later calls and the button extras use "mul_kan"; for
        // example, type activity_kan with id 12 gives base …/mul_kan and page …/mul_kan/12.
        if ("activity_kan".equals(tool_sum_type)) {
            tool_sum_type="mul_kan";
            base_url = XmManager.getInstance().getRequestUrl(3088)+ "/" + tool_sum_type;
        }else {
            base_url = XmManager.getInstance().getRequestUrl(3088) + "/" + tool_sum_type;
        }
        Log.i("tool_sum_url======>","base_url = "+base_url);
        // A non-empty isInfo takes precedence, giving base/info/<isInfo>, and the id is then not
        // used in the page URL.
        if (!"".equals(isInfo)&&isInfo!=null){
            tool_sum_url = base_url + "/" + "info"+"/" + isInfo;
        }else {
            tool_sum_url = base_url + "/" + tool_sum_id;
        }
        if (!"".equals(year_month_day)&&year_month_day!=null){
            tool_sum_url=tool_sum_url+"?date="+year_month_day;
        }
        // 已有查询参数时用"&"，否则用"?"
        if (!"".equals(year_month_day)&&year_month_day!=null){
            // Example: with date D and isMain 3071 the URL ends in /12?date=D&main=1; with no date
            // it ends in /12?main=1.
            if (isMain==3071){
                tool_sum_url=tool_sum_url+"&"+"main=1";
            }
        } else if (isMain==3071){
            tool_sum_url=tool_sum_url+"?"+"main=1";
        }
        // The share URL uses the possibly rewritten type and the id, even when the page URL uses
        // isInfo.
        results_tool_share_url = XmManager.getInstance().getRequestUrl(3088) + "/activity" + "?act_type=" + tool_sum_type + "&id=" + tool_sum_id;
        if (isMain==3071){
            results_tool_share_url=results_tool_share_url+"&"+"main=1";
        }
        Log.i("tool_sum_url======>",results_tool_share_url);
        Log.i("tool_sum_url======>",tool_sum_url);
    }

    /**
     * 初始化网络请求返回的数据
     */
    private void initData() {

        // These settings are applied again each time a date event calls initData.
        tool_sum_wb.getSettings().setJavaScriptEnabled(true);
        tool_sum_wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tool_sum_wb.requestFocusFromTouch();//触摸焦点
        tool_sum_wb.getSettings().setDomStorageEnabled(true);
        tool_sum_wb.getSettings().setAppCacheEnabled(true);
        tool_sum_wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tool_sum_wb.getSettings().setUseWideViewPort(true);
        tool_sum_wb.getSettings().setLoadWithOverviewMode(true);
        tool_sum_wb.getSettings().setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from Lollipop on, so older versions skip this call.
            tool_sum_wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        tool_sum_wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        tool_sum_wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown when a page starts loading and hidden in onPageFinished;
                // onProgressChanged fills it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });


        /**
         * 设置cookie
         * a.cookie-sessionid:Session id
         * b.cookie-key:Token string
         */
        CookieSyncManager.createInstance(getActivity());
        // Every stored WebView cookie is removed first, then the session id and token cookies are
        // set for the page URL, so the page request carries the login held in MyApplication.
        CookieSyncManager.getInstance().sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        String cookie=cookieManager.getCookie(tool_sum_url);
        Log.i("cookie=======>","======="+(cookie != null));
        cookieManager.setAcceptCookie(true);

        Log.i("session_id====>","3");
        String cook_id = "sessionid=" + MyApplication.getInstance().getSession_id() + ";";
        // Example: token T becomes the cookie value key="Token T".
        String cook_key = "key=\"Token " + MyApplication.getInstance().getToken() + "\";";
        cookieManager.setCookie(tool_sum_url, cook_id);
        cookieManager.setCookie(tool_sum_url, cook_key);
        String cookies = cookieManager.getCookie(tool_sum_url);
        Log.i("cookie=======>","=======cookies:"+(cookies != null));
        XmJsonObjectRequest.request(Request.Method.POST, tool_sum_url, null, 3088, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Loaded after the cookies are set so the page request includes them.
        tool_sum_wb.loadUrl(tool_sum_url);
        Log.i("results_tool_share_url>",results_tool_share_url);
        // Taken once here; the callbacks use it for the toast and for the logout broadcast.
        final Context appContext = getActivity().getApplicationContext();


        XmJsonObjectRequest.request(Request.Method.GET, results_tool_share_url, null, 3088, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 parses "detail" into resultsMulKanModel, the object the generate button
                // sends; until then the button sends the empty model from init.
                if (response.optInt("status")==0){
                    JSONObject jsonObject=response.optJSONObject("detail");
                    Log.i("results_tool_share_url>",jsonObject.toString());
                    resultsMulKanModel = gson.fromJson(jsonObject.toString(),
                            new TypeToken<ResultsMulKanModel>() {
                            }.getType());
                }else {
                    ToastUtil.showShortToast(appContext,response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:",error.toString());
                // Only an HTTP 401 triggers outLogin and the broadcast; other errors are only
                // logged.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    appContext.sendBroadcast(intent);
                }
            }
        });

    }


    private void initWebCiew(){
        tool_sum_wb.getSettings().setJavaScriptEnabled(true);
        tool_sum_wb.getSettings().setAppCacheEnabled(false);
        tool_sum_wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tool_sum_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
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
        // Matches the register call in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_sum_bt_sin:       //签到
                Intent intent1 = new Intent(getActivity().getApplicationContext(), ToolSumSinActivity.class);
                intent1.putExtra("tool_sum_id",tool_sum_id);
                intent1.putExtra("tool_sum_type",tool_sum_type);
                intent1.putExtra("isFinal",isFinal);
                startActivity(intent1);
                break;
            case R.id.bt_tool_sum_gen:
                Intent intent = new Intent(getActivity().getApplicationContext(), NewResultsToolShareActivity.class);
                intent.putExtra("tool_sum_type",tool_sum_type);//活动名称
                intent.putExtra("tool_sum_id",tool_sum_id); //活动id
                // Holds the last successfully parsed share response, or the empty model from init
                // if none has arrived yet.
                intent.putExtra("tool_sum_data",resultsMulKanModel);
                startActivity(intent);


                break;
        }
    }
}
