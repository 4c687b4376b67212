/*
 * Searches point-mall templates and shows the results ten at a time in a two-column grid. Tapping
 * an item opens its preview in WebviewActivity. initUrl writes a first-page URL at offset 0 into
 * templateSearchUrl, and initData fetches it and replaces it with the server's "next" link, so
 * repeated load-more calls step forward through the pages. isRefresh makes the next successful
 * response clear the list before appending, and count holds the server total that decides whether
 * load-more may fetch again. The search button, pull-to-refresh and init all reset the URL to the
 * first page with the current text.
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
import zalnerex.com.show.adapter.template.TemplatePointListAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.template.TemplatePoint;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.TwoSpaceDecoration;

public class TemplateSearchPointActivity extends BaseActivity {

    private boolean isRefresh;
    private String searchText;
    private String searchType;
    private Gson gson;
    /**
     * Holds the URL for the next fetch: the first page after initUrl, then the server's "next"
     * link after each success.
     */
    private String templateSearchUrl;
    private TemplatePointListAdapter tabListPointAdapter;
    private List<TemplatePoint> templatePointList;
    private NewRecyclerView recycler_template_search_list;
    /**
     * Total matches reported by the server, compared against templatePointList's size in
     * onLoadMore.
     */
    private int count;
    private EditText et_template_search_input;

    @Override
    protected void initActionBar() {
        ((LinearLayout) findViewById(R.id.iv_font_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_font_title)).setText("积分模版");

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar becomes translucent, so the layout can extend
            // under it.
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
                isRefresh = true;
                recycler_template_search_list.setNoMore(false);
                searchText = et_template_search_input.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    // 搜索框中的文本不能为空
                    ToastUtil.showShortToast(TemplateSearchPointActivity.this, "搜索内容不能为空");
                    return;
                }
                initUrl(searchText);

                // 隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_template_search_input.getWindowToken(), 0);

                initData();
            }
        });

        recycler_template_search_list = (NewRecyclerView) findViewById(R.id.recycler_template_search_list);
        // The spacing is 18dp divided by 3 with integer division; at a density of 3, 54px gives
        // 18px per decoration.
        TwoSpaceDecoration twoSpaceDecoration = new TwoSpaceDecoration(DpPxUtil.dp2px(18,this) / 3);
        recycler_template_search_list.addItemDecoration(twoSpaceDecoration);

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
        // The search-text extra must be present, because a null value would throw at length().
        et_template_search_input.setSelection(searchText.length());
        templatePointList = new ArrayList<>();
        tabListPointAdapter = new TemplatePointListAdapter(templatePointList, this);
        recycler_template_search_list.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_template_search_list.setAdapter(tabListPointAdapter);

        tabListPointAdapter.setOnItemClickListener(new TemplatePointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(TemplateSearchPointActivity.this, WebviewActivity.class);
                intent.putExtra(getString(R.string.web_load_action_bar), "积分商城模版");
                // The list index is position - 1, so position 1 opens templatePointList index 0.
                // The preview URL is passed as stored, with no server prefix and no empty check.
                intent.putExtra(getString(R.string.web_load_url),
                        templatePointList.get(position-1).getPreview_url());
                startActivity(intent);
            }
        });

        // Only the first-page URL is prepared here; fetching waits until initData runs.
        initUrl(searchText);

        recycler_template_search_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to offset 0 using the last text searched, not whatever is in
                // the input box right now.
                isRefresh = true;
                initUrl(searchText);
                recycler_template_search_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // 总数 > 已经加载的个数时继续加载
                if (count > templatePointList.size()) {
                    initData();
                } else {
                    // Once the loaded count reaches the total, load-more stays off until a search
                    // or refresh clears the no-more state.
                    recycler_template_search_list.setNoMore(true);
                }
            }
        });
    }

    /**
     * The text is URL-encoded as UTF-8, so "a b" with type "x" gives
     * "...?type=x&q=a+b&limit=10&offset=0"; searchType goes in unencoded. If encoding fails, q
     * stays empty after a toast.
     */
    private void initUrl(String searchText) {
        String q = "";
        try {
            q = URLEncoder.encode(searchText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast(TemplateSearchPointActivity.this, "URL文本解析异常");
        }

        templateSearchUrl = XmManager.getInstance().getRequestUrl(200) +
                "?type=" + searchType + "&q=" + q + "&limit=10&offset=0";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_template_search_point;
    }

    @Override
    protected void initData() {
        // The URL about to be requested is logged at error level on every fetch.
        Log.e("error", templateSearchUrl);
        XmJsonObjectRequest.request(Request.Method.GET,templateSearchUrl,null,200,new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject) {
                // optInt returns 0 for a missing key, so a response with no "status" field counts
                // as success.
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    // When "next" is absent, optString gives "", and the count check in onLoadMore
                    // keeps that empty URL from being requested.
                    templateSearchUrl = jsonObject.optString("next");
                    count = jsonObject.optInt("count");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TemplatePoint> models = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplatePoint>>(){}.getType());

                    // 如果在刷新，之前一定要先删除
                    if (isRefresh) {
                        // Clearing happens only once a successful response arrives, so a refresh
                        // that fails leaves the old results visible.
                        templatePointList.clear();
                        isRefresh = false;
                    }

                    // 将转成的数据放入到ArrayList中
                    for (int i = 0; i < models.size(); i++) {
                        templatePointList.add(models.get(i));
                    }
                    // 通知数据源改变了
                    tabListPointAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero status shows the server's "detail" message, and the list and the
                    // next URL stay unchanged.
                    ToastUtil.showShortToast(TemplateSearchPointActivity.this, jsonObject.optString("detail"));
                }
                // Both completion calls run on every response, because a refresh and a load-more
                // share this callback.
                recycler_template_search_list.refreshComplete();
                recycler_template_search_list.loadMoreComplete();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(TemplateSearchPointActivity.this, "网络异常" + volleyError.toString());
                recycler_template_search_list.refreshComplete();
                recycler_template_search_list.loadMoreComplete();
                // An HTTP 401 logs out, broadcasts an intent with the kill-all action and asks the
                // user to sign in again. Other failures only show "网络异常" with the error text.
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
