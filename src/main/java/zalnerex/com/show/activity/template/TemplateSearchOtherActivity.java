/*
 * Searches templates of the type given by an intent extra and shows the results ten at a time in a
 * two-column grid. Tapping a result opens WebviewActivity with a title chosen from its product
 * type and its preview URL. initUrl writes a first-page URL at offset 0 into templateSearchUrl,
 * and initData fetches whatever that field holds. Each successful response overwrites the field
 * with the server's "next" link, so later load-more calls walk forward page by page. isRefresh
 * tells the next successful response to clear the list before appending, and count keeps the
 * server's total so onLoadMore can tell when every page is in. The search button and
 * pull-to-refresh both rebuild the first-page URL, set isRefresh and fetch again.
 */
package zalnerex.com.show.activity.template;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.adapter.template.TemplateOtherListAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.template.TemplateModel;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.ThreeSpaceDecoration;

public class TemplateSearchOtherActivity extends BaseActivity {

    /**
     * Holds the server URL for the next fetch; initUrl resets it to the first page, and each
     * successful response moves it to the "next" link.
     */
    private NewRecyclerView recycler_template_search_list;
    private List<TemplateModel> templateModelList;
    private TemplateOtherListAdapter templateTabListAdapter;
    private boolean isRefresh;
    private String searchText;
    private String searchType;
    private Gson gson;
    private String templateSearchUrl;
    /**
     * Server-reported total number of matches, compared with the list size to decide whether
     * another page exists.
     */
    private int count;
    private EditText et_template_search_input;

    @Override
    protected void initActionBar() {
        //返回键
        ((LinearLayout) findViewById(R.id.iv_font_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        // The title comes from an extra and falls back to a fixed search title when the extra is
        // missing or empty.
        String actionBarTitle = getIntent().getStringExtra(getString(R.string.web_load_action_bar));
        if (TextUtils.isEmpty(actionBarTitle)) {
            tv_font_title.setText("模版搜索");
        } else {
            tv_font_title.setText(actionBarTitle);
        }

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar becomes translucent, so the layout can draw
            // beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        Button btn_template_search_button = (Button) findViewById(R.id.btn_template_search_button);
        et_template_search_input = (EditText) findViewById(R.id.et_template_search_input);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("当前搜索结果为空");

        btn_template_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击搜索按钮
                searchText = et_template_search_input.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    // 搜索框中的文本不能为空
                    ToastUtil.showShortToast(TemplateSearchOtherActivity.this, "搜索内容不能为空");
                    return;
                }
                // Only the text changes; searchType stays as the intent gave it, and the URL goes
                // back to offset 0.
                initUrl(searchText);

                // 隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_template_search_input.getWindowToken(), 0);

                // The flag makes the coming response replace the old results instead of adding to
                // them. setNoMore(false) re-enables load-more in case an earlier search used up
                // all its pages.
                isRefresh = true;
                recycler_template_search_list.setNoMore(false);
                initData();

            }
        });

        recycler_template_search_list = (NewRecyclerView) findViewById(R.id.recycler_template_search_list);
        // The spacing is 24dp split three ways with integer division; at a density of 3, 72px
        // gives 24px.
        ThreeSpaceDecoration threeSpaceDecoration = new ThreeSpaceDecoration(DpPxUtil.dp2px(24,this) / 3);
        recycler_template_search_list.addItemDecoration(threeSpaceDecoration);

        View emptyView = findViewById(R.id.empty_view);
        recycler_template_search_list.setEmptyView(emptyView);
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        searchText = getIntent().getStringExtra(getString(R.string.template_search_text));
        searchType = getIntent().getStringExtra(getString(R.string.template_search_type));
        et_template_search_input.setText(searchText);
        // The search-text extra must be supplied, because a null value would throw here at
        // length().
        et_template_search_input.setSelection(searchText.length());
        templateModelList = new ArrayList<>();
        recycler_template_search_list.setLayoutManager(new GridLayoutManager(this, 2));
        templateTabListAdapter = new TemplateOtherListAdapter(templateModelList, this);
        recycler_template_search_list.setAdapter(templateTabListAdapter);

        templateTabListAdapter.setOnItemClickListener(new TemplateOtherListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions arrive one higher than list indexes, so position 1 maps to
                // templateModelList index 0.
                int targetPosition = position - 1;
                Intent intent = new Intent(TemplateSearchOtherActivity.this, WebviewActivity.class);
                String type = templateModelList.get(targetPosition).getProduct_type();
                // Each product type gets a title; the rest are materials.
                if ("project".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "项目模版");
                } else if ("card".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "卡项模版");
                } else if ("product".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "产品模版");
                } else if ("activity".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "活动模版");
                } else {
                    intent.putExtra(getString(R.string.web_load_action_bar), "资料模版");
                }

                String url = templateModelList.get(targetPosition).getPreview_url();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShortToast(TemplateSearchOtherActivity.this, "预览链接不能为空");
                } else {
                    // Any URL beginning with "http", https included, passes through unchanged. A
                    // relative path such as "/t/5" becomes XmManager.ServerUrl + "/t/5".
                    if (url.startsWith("http")) {
                        intent.putExtra(getString(R.string.web_load_url), url);
                    } else {
                        intent.putExtra(getString(R.string.web_load_url), XmManager.ServerUrl + url);
                    }
                    startActivity(intent);
                }
            }
        });

        // Only the first-page URL is built here; the fetch itself happens when initData runs.
        initUrl(searchText);

        recycler_template_search_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // A refresh goes back to offset 0 with the last text searched.
                initUrl(searchText);
                recycler_template_search_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // 总数 > 已经加载的个数时继续加载
                if (count > templateModelList.size()) {
                    initData();
                } else {
                    // Once the loaded items reach count, further load-more triggers stay off until
                    // a search or refresh calls setNoMore(false).
                    recycler_template_search_list.setNoMore(true);
                }
            }
        });
    }

    /**
     * The text is URL-encoded as UTF-8, so "a b" with type "x" gives
     * "...?type=x&q=a+b&limit=10&offset=0". searchType is inserted without encoding. If encoding
     * fails, a toast appears and q stays empty.
     */
    private void initUrl(String searchText) {
        String q = "";
        try {
            q = URLEncoder.encode(searchText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast(TemplateSearchOtherActivity.this, "URL文本解析异常");
        }

        templateSearchUrl = XmManager.getInstance().getRequestUrl(200) +
                "?type=" + searchType + "&q=" + q + "&limit=10&offset=0";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_template_search_other;
    }

    @Override
    protected void initData() {
        // A GET request on whichever URL is current, so the same method serves the first page,
        // refreshes and each following page.
        XmJsonObjectRequest.request(Request.Method.GET,templateSearchUrl,null,200,new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject) {
                // org.json's optInt returns 0 for a missing key, so a response with no "status" is
                // handled as success.
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    // optString returns "" when "next" is absent, which leaves an empty URL after
                    // the last page; onLoadMore's count check keeps it from being fetched.
                    templateSearchUrl = jsonObject.optString("next");
                    count = jsonObject.optInt("count");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TemplateModel> models = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplateModel>>(){}.getType());

                    // 如果在刷新，之前一定要先删除
                    if (isRefresh) {
                        templateModelList.clear();
                        isRefresh = false;
                    }

                    // 将转成的数据放入到ArrayList中
                    for (int i = 0; i < models.size(); i++) {
                        // A normal page appends here, so the list grows by up to the page size of
                        // 10 on each load-more.
                        templateModelList.add(models.get(i));
                    }
                    // 通知数据源改变了
                    templateTabListAdapter.notifyDataSetChanged();
                } else {
                    // Any non-zero status shows the server's "detail" text and leaves the list and
                    // the next URL as they were.
                    ToastUtil.showShortToast(TemplateSearchOtherActivity.this, jsonObject.optString("detail"));
                }
                // Both completion calls run on every response because the request may have come
                // from a refresh or from a load-more, and either indicator would otherwise keep
                // spinning.
                recycler_template_search_list.refreshComplete();
                recycler_template_search_list.loadMoreComplete();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(TemplateSearchOtherActivity.this, volleyError.toString());
                recycler_template_search_list.refreshComplete();
                recycler_template_search_list.loadMoreComplete();
                // An HTTP 401 logs the user out and broadcasts an intent with the kill-all action
                // before asking them to sign in again. Other errors only log and show the error
                // text.
                if(volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401 ){
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
