/*
 * Shows a two-level tab bar of template categories above three paged lists: a two-column template
 * grid, a single-column materials list and a two-column points-mall grid. Only one list is visible
 * at a time. initData loads the first-level tabs. Selecting a tab either fills the second-level
 * tabs and loads the grid, or opens the materials list or the points list. Each list keeps a
 * current page URL, which is replaced by the response's "next" link, a total count that decides
 * when load-more stops, and a refresh flag that makes the next page replace the rows instead of
 * being appended. TEMPLATE_SELECT_TYPE records which category was last loaded, and the search
 * button uses it to pick the search screen and its type string.
 */
package zalnerex.com.show.activity.template;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.adapter.template.TemplateDateListAdapter;
import zalnerex.com.show.adapter.template.TemplateOtherListAdapter;
import zalnerex.com.show.adapter.template.TemplatePointListAdapter;
import zalnerex.com.show.adapter.template.TemplateTabFirstAdapter;
import zalnerex.com.show.adapter.template.TemplateTabSecondAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.template.TemplateFirstTab;
import zalnerex.com.show.modal.template.TemplateModel;
import zalnerex.com.show.modal.template.TemplatePoint;
import zalnerex.com.show.modal.template.TemplateSecondTab;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration5;
import zalnerex.com.show.view.RecyclerSpace.TwoSpaceDecoration;

/**
 * Holds all list, URL and flag state on the activity, because the tab listeners, the
 * pull-to-refresh listeners and the network callbacks all read and write the same fields.
 */
public class TemplateIndexActivity extends BaseActivity {
    //第一次获取数据
    private boolean isFirst = true;
    //刷新还是加载更多
    private boolean isRefresh;
    /**
     * Refresh flag for the materials list. It is set before a first-page request and cleared by
     * initData1List once that page has replaced the old rows.
     */
    private boolean isRefresh1;
    /**
     * Refresh flag for the points list. It works like isRefresh but is consumed by initPointList.
     */
    private boolean isRefresh2;
    //gson
    private Gson gson;
    //第一个tab的recyclerView
    private RecyclerView recycler_template_first_tab;
    //第一个tab的数据
    private List<TemplateFirstTab> templateFirstTabs;
    //第一个tab的Adapter
    private TemplateTabFirstAdapter templateTabFirstAdapter;
    //第二个tab的recyclerView
    private RecyclerView recycler_template_second_tab;
    //第二个tab数据
    private List<TemplateSecondTab> templateSecondTabs;
    //第二个tab的adapter
    private TemplateTabSecondAdapter templateTabSecondAdapter;
    //模板数据列表RecyclerView
    private NewRecyclerView recycler_template_data_list;
    //模板数据列表
    private List<TemplateModel> templateModelList;
    //资料数据列表
    private List<TemplateModel> templateModelList1;
    //模板数据列表Adapter
    private TemplateOtherListAdapter otherDataListAdapter;
    //资料数据列表Adapter
    private TemplateDateListAdapter otherDataListAdapter1;
    //获取第二个tab数据的地址
    private String otherTemplateUrl;
    //第二个tab被选中的位置
    private int secondPosition;
    //数据总数
    private int count;
    //数据总数2
    private int count2;

    //第一个tab被选中的元素是否为0或1
    private int tabFirstElement;
    //tab2下面的数据列表的网址
    private String listDataUrlTemp;
    //项目分类
    private int TEMPLATE_SELECT_PROJECT = 111111;
    //产品分类
    private int TEMPLATE_SELECT_PRODUCT = 222222;
    //卡项分类
    private int TEMPLATE_SELECT_CARD = 333333;
    //积分商城
    private int TEMPLATE_SELECT_POINTS = 444444;
    //活动分类
    private int TEMPLATE_SELECT_ACTIVITY = 555555;
    //资料分类
    private int TEMPLATE_SELECT_DATA = 666666;
    //被选中的分类类型
    private int TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_PROJECT;
    //搜索按钮
    private Button btn_template_search;
    //积分商城列表
    private List<TemplatePoint> pointTemplateList;
    //积分商城网址
    private String pointTemplateUrl;
    //资料网址
    private String dateUrl;
    //积分商城列表
    private NewRecyclerView recycler_template_points_list;
    //积分商城Adapter
    private TemplatePointListAdapter pointListAdapter;
    //资料列表为空时显示
    private LinearLayout llt_wait;
    //资料列表
    private NewRecyclerView recycler_template_data1_list;

    @Override
    protected int getContentView() {
        return R.layout.activity_template_index;
    }

    @Override
    protected void initActionBar() {
        // The left action-bar area acts as a back button and closes this screen.
        LinearLayout ll = (LinearLayout) findViewById(R.id.iv_font_left);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_actionbar_title = (TextView) findViewById(R.id.tv_font_title);
        tv_actionbar_title.setText("资料库");
        tv_actionbar_title.setTextColor(getResources().getColor(R.color.gray_3));
        // A translucent status bar can only be requested from API 19 (KitKat) upward, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        recycler_template_first_tab = (RecyclerView) findViewById(R.id.recycler_template_first_tab);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);//这里用线性显示 类似于listview 先创建LayoutManager,管理器
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_template_first_tab.setLayoutManager(layoutManager1);//设置管理器
        templateFirstTabs = new ArrayList<>();
        templateTabFirstAdapter = new TemplateTabFirstAdapter(templateFirstTabs, this);
        recycler_template_first_tab.setAdapter(templateTabFirstAdapter);//设置适配器
        // A first-level tab is routed by its has_elements value: 1 loads its second-level tabs and
        // the template grid, and 0 opens the materials list or the points list. Any other value
        // only moves the highlight and empties the second-level tabs.
        templateTabFirstAdapter.setOnItemClickListener(new TemplateTabFirstAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                templateTabFirstAdapter.setSelectPosition(position);
                templateTabFirstAdapter.notifyDataSetChanged();
                // The second-level tabs are cleared before the branch, so a first-level tab
                // without sub-tabs never shows the previous tab's sub-tabs.
                templateSecondTabs.clear();
                tabFirstElement = templateFirstTabs.get(position).getHas_elements();
                if (1 == tabFirstElement) {
                    templateTabSecondAdapter.setGone(false);
                    templateTabSecondAdapter.notifyDataSetChanged();
                    for (TemplateSecondTab secondTab : templateFirstTabs.get(position).getElements()) {
                        templateSecondTabs.add(secondTab);
                    }
                    // Re-enables load-more and sets isRefresh, so the first page of the new tab
                    // replaces the old rows instead of being appended to them.
                    recycler_template_data_list.setNoMore(false);
                    isRefresh = true;
                    // The raw relative URL of the first sub-tab goes into otherTemplateUrl and
                    // listDataUrlTemp. initOtherUrl must then run exactly once to make it absolute
                    // before initDataList sends it. This branch expects a non-empty elements list,
                    // since get(0) on an empty list throws IndexOutOfBoundsException.
                    otherTemplateUrl = templateFirstTabs.get(position).getElements().get(0).getUrl();
                    setListDataUrlTemp(templateFirstTabs.get(position).getElements().get(0).getUrl());
                    initOtherUrl();
                    initDataList();
                    // The sub-tab highlight goes back to index 0 to match the URL just requested.
                    templateTabSecondAdapter.setSelectPosition(0);
                    templateTabSecondAdapter.notifyDataSetChanged();
                    // Only the template grid stays visible; the materials and points lists are
                    // hidden.
                    recycler_template_data_list.setVisibility(View.VISIBLE);
                    recycler_template_points_list.setVisibility(View.GONE);
                    recycler_template_data1_list.setVisibility(View.GONE);
                } else if (tabFirstElement == 0) {
                    // The materials branch is chosen by comparing the tab's display name with a
                    // fixed label, not by an id.
                    if (templateFirstTabs.get(position).getName().equals("资料")) {
                        recycler_template_data1_list.setNoMore(false);
                        isRefresh1 = true;
                        // The search type is set here because the materials response handler never
                        // sets it.
                        TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_DATA;
                        otherTemplateUrl = templateFirstTabs.get(position).getUrl();
                        // initData1List reads dateUrl, not otherTemplateUrl, so initDateUrl resets
                        // it to the first page before the request.
                        initDateUrl();
                        initData1List();
                        templateTabSecondAdapter.notifyDataSetChanged();
                        recycler_template_second_tab.setVisibility(View.GONE);
                        recycler_template_data_list.setVisibility(View.GONE);
                        recycler_template_data1_list.setVisibility(View.VISIBLE);
                        recycler_template_points_list.setVisibility(View.GONE);
                    } else {
                        // For the points tab, initPointUrl resets the page URL to offset 0 before
                        // initPointList runs. TEMPLATE_SELECT_TYPE changes only when the points
                        // response succeeds.
                        templateTabSecondAdapter.setGone(true);
                        templateTabSecondAdapter.notifyDataSetChanged();
                        isRefresh2 = true;
                        initPointUrl();
                        recycler_template_points_list.setNoMore(false);
                        initPointList();
                        recycler_template_second_tab.setVisibility(View.GONE);
                        recycler_template_data_list.setVisibility(View.GONE);
                        recycler_template_data1_list.setVisibility(View.GONE);
                        recycler_template_points_list.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        recycler_template_second_tab = (RecyclerView) findViewById(R.id.recycler_template_second_tab);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);//这里用线性显示 类似于listview 先创建LayoutManager,管理器
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_template_second_tab.setLayoutManager(layoutManager2);//设置管理器
        templateSecondTabs = new ArrayList<>();
        templateTabSecondAdapter = new TemplateTabSecondAdapter(templateSecondTabs, this);
        recycler_template_second_tab.setAdapter(templateTabSecondAdapter);//设置适配器
        // Selecting a second-level tab reloads the grid from that sub-tab's URL and keeps the
        // first-level selection unchanged.
        templateTabSecondAdapter.setOnItemClickListener(new TemplateTabSecondAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                setSecondPosition(position);
                templateTabSecondAdapter.setSelectPosition(position);
                templateTabSecondAdapter.notifyDataSetChanged();
                // The raw URL is stored so that a later pull-to-refresh can restart this sub-tab
                // from its first page.
                setListDataUrlTemp(templateSecondTabs.get(position).getUrl());
                isRefresh = true;
                otherTemplateUrl = templateSecondTabs.get(position).getUrl();
                recycler_template_data_list.setNoMore(false);
                // initOtherUrl prefixes the server URL and adds the page parameters to the raw URL
                // assigned just above; the order of these two steps matters.
                initOtherUrl();
                initDataList();
            }
        });
        recycler_template_data_list = (NewRecyclerView) findViewById(R.id.recycler_template_data_list);
        // The template grid has two columns. The spacing passed to the decoration is the pixel
        // size of 18dp divided by three, using integer division.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_template_data_list.setLayoutManager(layoutManager);
        TwoSpaceDecoration spaceItemDecoration = new TwoSpaceDecoration(DpPxUtil.dp2px(18, this) / 3);
        recycler_template_data_list.addItemDecoration(spaceItemDecoration);
        templateModelList = new ArrayList<>();
        otherDataListAdapter = new TemplateOtherListAdapter(templateModelList, this);
        recycler_template_data_list.setAdapter(otherDataListAdapter);
        //加载更多监听
        recycler_template_data_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // By now otherTemplateUrl holds a "next" link, so pull-to-refresh rebuilds the
                // first-page URL from the raw sub-tab URL kept in listDataUrlTemp.
                otherTemplateUrl = getListDataUrlTemp();
                isRefresh = true;
                recycler_template_data_list.setNoMore(false);
                initOtherUrl();
                initDataList();
            }

            @Override
            public void onLoadMore() {
                Log.e("error", "templateModelList：" + templateModelList.size() + "，count：" + count);
                // Loads another page while the server's total is above the rows held. With count
                // 25 and pages of 10, loads follow after 10 and 20 rows; at 25 rows load-more is
                // switched off.
                if (count > templateModelList.size()) {
                    initDataList();
                } else {
                    recycler_template_data_list.setNoMore(true);
                }
            }
        });
        otherDataListAdapter.setOnItemClickListener(new TemplateOtherListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int posotion) {
                Intent intent = new Intent(TemplateIndexActivity.this, WebviewActivity.class);
                // The clicked position is one ahead of the list index, so position 1 maps to
                // element 0.
                String type = templateModelList.get(posotion - 1).getProduct_type();
                // The web page title follows product_type. Any other value, including null, gets
                // the activity title.
                if ("project".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "项目模版");
                } else if ("card".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "卡项模版");
                } else if ("product".equals(type)) {
                    intent.putExtra(getString(R.string.web_load_action_bar), "产品模版");
                } else {
                    intent.putExtra(getString(R.string.web_load_action_bar), "活动模版");
                }
                String previewUrl = templateModelList.get(posotion - 1).getPreview_url();
                // An empty or null preview URL shows a toast and opens nothing.
                if (TextUtils.isEmpty(previewUrl)) {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, "预览链接不能为空");
                } else {
                    // URLs starting with "http" (this also matches "https") are used as they are;
                    // any other URL is treated as relative and prefixed with XmManager.ServerUrl.
                    if (previewUrl.startsWith("http")) {
                        intent.putExtra(getString(R.string.web_load_url), previewUrl);
                    } else {
                        intent.putExtra(getString(R.string.web_load_url), XmManager.ServerUrl + previewUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        llt_wait = (LinearLayout) findViewById(R.id.llt_wait);
        recycler_template_data1_list = (NewRecyclerView) findViewById(R.id.recycler_template_data1_list);
        // The materials list is a single vertical column with 10dp spacing between items.
        recycler_template_data1_list.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration5 divider =
                new SpaceItemDecoration5(DpPxUtil.dp2px(10, this));
        recycler_template_data1_list.addItemDecoration(divider);
        templateModelList1 = new ArrayList<>();
        otherDataListAdapter1 = new TemplateDateListAdapter(templateModelList1, this);
        recycler_template_data1_list.setAdapter(otherDataListAdapter1);
        recycler_template_data1_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on the materials list restarts from the first page: isRefresh1
                // is set and initDateUrl resets dateUrl. The otherTemplateUrl assignment is not
                // read by initData1List.
                otherTemplateUrl = getListDataUrlTemp();
                isRefresh1 = true;
                recycler_template_data1_list.setNoMore(false);
                initDateUrl();
                initData1List();
            }

            @Override
            public void onLoadMore() {
                Log.e("error", "templateModelList：" + templateModelList1.size() + "，count：" + count);
                // Compares against the shared count field, which both initDataList and
                // initData1List overwrite with their own response's total.
                if (count >templateModelList1.size()) {
                    initData1List();
                } else {
                    recycler_template_data1_list.setNoMore(true);
                }
            }
        });
        otherDataListAdapter1.setOnItemClickListener(new TemplateDateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int posotion) {
                Intent intent = new Intent(TemplateIndexActivity.this, WebviewActivity.class);
                intent.putExtra(getString(R.string.web_load_action_bar), "资料模版");
                // The materials preview URL is passed to the web view as received, with no server
                // prefix and no emptiness check.
                intent.putExtra(getString(R.string.web_load_url), templateModelList1.get(posotion - 1).getPreview_url());
                startActivity(intent);
            }
        });

        // The points list gets its own list, total (count2) and URL, so its paging does not touch
        // the template grid's state.
        pointTemplateList = new ArrayList<>();
        recycler_template_points_list = (NewRecyclerView) findViewById(R.id.recycler_template_points_list);
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 2);
        recycler_template_points_list.setLayoutManager(layoutManager3);
        TwoSpaceDecoration spaceItemDecoration2 = new TwoSpaceDecoration(DpPxUtil.dp2px(18, this) / 3);
        recycler_template_points_list.addItemDecoration(spaceItemDecoration2);
        pointListAdapter = new TemplatePointListAdapter(pointTemplateList, this);
        recycler_template_points_list.setAdapter(pointListAdapter);
        pointListAdapter.setOnItemClickListener(new TemplatePointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(TemplateIndexActivity.this, WebviewActivity.class);
                intent.putExtra(getString(R.string.web_load_action_bar), "积分商城模版");
                // Like the other grids, the click position is converted to a list index by
                // subtracting one.
                intent.putExtra(getString(R.string.web_load_url), pointTemplateList.get(position - 1).getPreview_url());
                startActivity(intent);
            }
        });
        recycler_template_points_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh2 = true;
                initPointUrl();
                recycler_template_points_list.setNoMore(false);
                initPointList();
            }

            @Override
            public void onLoadMore() {
                // Paging for the points list uses count2, which only initPointList writes.
                if (count2 > pointTemplateList.size()) {
                    initPointList();
                } else {
                    recycler_template_points_list.setNoMore(true);
                }
            }
        });

        btn_template_search = (Button) findViewById(R.id.btn_template_search);
        final EditText et_template_search = (EditText) findViewById(R.id.et_template_search);
        // The search button is shown only while the search field has focus.
        et_template_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_template_search.setVisibility(View.VISIBLE);
                } else {
                    btn_template_search.setVisibility(View.GONE);
                }
            }
        });
        btn_template_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search type string and title come from TEMPLATE_SELECT_TYPE, which is only
                // ever set to one of the six category constants. It therefore reflects the
                // category whose list loaded most recently.
                String type = "";
                String title = "";
                if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_PROJECT) {
                    type = "project";
                    title = "项目搜索";
                } else if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_CARD) {
                    type = "card";
                    title = "卡项搜索";
                } else if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_PRODUCT) {
                    type = "product";
                    title = "产品搜索";
                } else if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_POINTS) {
                    type = "pp";
                    title = "积分商城搜索";
                } else if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_ACTIVITY) {
                    type = "activity";
                    title = "活动搜索";
                } else if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_DATA) {
                    type = "meterial";
                    title = "资料搜索";
                }
                // The query is trimmed, so input made only of spaces counts as empty and triggers
                // the toast.
                String text = et_template_search.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, "搜索内容不能为空");
                } else {
                    // Points searches go to their own screen without a title. Both paths clear the
                    // field after the search screen is started.
                    if (TEMPLATE_SELECT_TYPE == TEMPLATE_SELECT_POINTS) {
                        searchPoint(type, text);
                        et_template_search.setText("");
                    } else {
                        search(type, text, title);
                        et_template_search.setText("");
                    }
                }
            }
        });
    }

    /**
     * Starts the general search screen with the query text, the page title and the category type
     * string as extras.
     */
    private void search(String type, String text, String title) {
        Intent intent = new Intent(this, TemplateSearchOtherActivity.class);
        intent.putExtra(getString(R.string.template_search_text), text);
        intent.putExtra(getString(R.string.web_load_action_bar), title);
        intent.putExtra(getString(R.string.template_search_type), type);
        startActivity(intent);
    }

    /**
     * Starts the points search screen with only the query text and the type string.
     */
    private void searchPoint(String type, String text) {
        Intent intent1 = new Intent(this, TemplateSearchPointActivity.class);
        intent1.putExtra(getString(R.string.template_search_text), text);
        intent1.putExtra(getString(R.string.template_search_type), type);
        startActivity(intent1);
    }

    @Override
    protected void init() {
        // A separate Gson instance, gson2, is used only by the points list parser.
        gson = new Gson();
        gson2 = new Gson();
        isRefresh = false;
        isRefresh2 = false;
        isRefresh1 = false;
        // Prepares the first-page points URL so it is ready before the points tab is first
        // selected.
        initPointUrl();
    }

    private void initPointUrl() {
        // The points list is paged 10 at a time, starting at offset 0.
        pointTemplateUrl = XmManager.getInstance().getRequestUrl(169) + "?limit=10&offset=0";
    }

    private void initDateUrl() {
        // The materials first page uses a fixed absolute URL instead of XmManager.ServerUrl, and
        // it also requests 10 items from offset 0.
        dateUrl = "https://wx.show.app.example/tmplib/api/temp/list?type=meterial&limit=10&offset=0";
    }

    private void initOtherUrl() {
        // The "&" means the raw URL must already contain a query string. The method prepends the
        // server base every time, so calling it twice on the same value would add the prefix
        // twice.
        otherTemplateUrl = XmManager.ServerUrl + otherTemplateUrl + "&limit=10&offset=0";
    }

    @Override
    protected void initData() {
        // Fetches the first-level tabs. On status 0 the parsed tabs are added to
        // templateFirstTabs, and any other status shows the server's detail text as a toast.
        XmJsonObjectRequest.request(Method.GET, XmManager.getInstance().getRequestUrl(205), null, 205, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONArray array = response.optJSONArray("detail");
                    List<TemplateFirstTab> list = gson.fromJson(array.toString(), new TypeToken<List<TemplateFirstTab>>() {
                    }.getType());
                    // Tabs are appended to whatever is already in the list, not swapped in.
                    for (int i = 0; i < list.size(); i++) {
                        templateFirstTabs.add(list.get(i));
                    }
                    // isFirst makes only the first successful response select tab 0 and load its
                    // content. The response is expected to hold at least one tab, because get(0)
                    // is called on the list.
                    if (isFirst) {
                        initTabTwoData(templateFirstTabs.get(0));
                        isFirst = false;
                        templateTabFirstAdapter.setSelectPosition(0);
                    }
                    templateTabFirstAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // Only an HTTP 401 triggers logout: the session is ended, a broadcast asks the
                // other activities to close, and a toast asks the user to log in again. Other
                // errors are only logged.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent ia = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(ia);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    //刚进来时，查询第一个tab中的第一元素的数据
    private void initTabTwoData(TemplateFirstTab templateFirstTab) {
        // Fills the second-level tabs from the given first-level tab. Only a has_elements value of
        // 1 adds sub-tabs and highlights index 0.
        templateSecondTabs.clear();
        if (1 == templateFirstTab.getHas_elements()) {
            for (TemplateSecondTab secondTab : templateFirstTab.getElements()) {
                templateSecondTabs.add(secondTab);
            }
            templateTabSecondAdapter.setSelectPosition(0);
        }
        templateTabSecondAdapter.notifyDataSetChanged();
        // A first tab without second-level tabs has no list to open yet; tapping it opens its own.
        if (templateSecondTabs.isEmpty()) {
            return;
        }
        // Uses the same steps as the first-tab click: store the raw URL, re-enable load-more, set
        // isRefresh, make the URL absolute once, then request.
        setListDataUrlTemp(templateSecondTabs.get(0).getUrl());
        //刷新
        recycler_template_data_list.setNoMore(false);
        otherTemplateUrl = templateSecondTabs.get(0).getUrl();
        isRefresh = true;
        initOtherUrl();
        initDataList();
    }

    //模板数据列表
    private void initDataList() {
        // Keeps the URL this request was sent with, so the response can be checked against the URL
        // that is current when it arrives.
        final String requestUrl = otherTemplateUrl;
        XmJsonObjectRequest.request(Method.GET, otherTemplateUrl, null, 160, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response for a URL that is no longer current belongs to an earlier tab.
                if (!TextUtils.equals(requestUrl, otherTemplateUrl)) {
                    return;
                }
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    // The "next" link becomes the URL for the following load-more. If the server
                    // sends no "next" field, optString gives an empty string.
                    otherTemplateUrl = response.optString("next");
                    JSONArray array = response.optJSONArray("results");
                    List<TemplateModel> list = gson.fromJson(array.toString(), new TypeToken<List<TemplateModel>>() {
                    }.getType());
                    // isRefresh is cleared only when a successful page arrives, so a failed
                    // refresh still replaces the rows on the next success.
                    if (isRefresh) {
                        templateModelList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        templateModelList.add(list.get(i));
                    }
                    // The first result's product_type sets the search category and whether the
                    // second-level tabs are shown: project and meterial hide them, while card,
                    // product and activity show them. An empty page or an unknown type leaves both
                    // as they were.
                    if (list.size() > 0) {
                        String type = list.get(0).getProduct_type();
                        if ("project".equals(type)) {
                            recycler_template_second_tab.setVisibility(View.GONE);
                            TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_PROJECT;
                        } else if ("card".equals(type)) {
                            recycler_template_second_tab.setVisibility(View.VISIBLE);
                            TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_CARD;
                        } else if ("product".equals(type)) {
                            recycler_template_second_tab.setVisibility(View.VISIBLE);
                            TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_PRODUCT;
                        } else if ("activity".equals(type)) {
                            recycler_template_second_tab.setVisibility(View.VISIBLE);
                            TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_ACTIVITY;
                        } else if ("meterial".equals(type)) {
                            recycler_template_second_tab.setVisibility(View.GONE);
                            TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_DATA;
                        }
                    }
                    otherDataListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, response.optString("detail"));
                }
                // Both the refresh and the load-more indicators are stopped after any handled
                // response, because the same handler serves both actions.
                recycler_template_data_list.refreshComplete();
                recycler_template_data_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_template_data_list.refreshComplete();
                recycler_template_data_list.loadMoreComplete();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent ia = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(ia);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    //资料数据列表
    private void initData1List() {
        // Requests the current materials page from dateUrl. Unlike initDataList, a late response
        // is not compared with the current URL.
        XmJsonObjectRequest.request(Method.GET, dateUrl, null, 160, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    dateUrl = response.optString("next");
                    JSONArray array = response.optJSONArray("results");
                    List<TemplateModel> list = gson.fromJson(array.toString(), new TypeToken<List<TemplateModel>>() {
                    }.getType());
                    if (isRefresh1) {
                        templateModelList1.clear();
                        isRefresh1= false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        templateModelList1.add(list.get(i));
                    }
                    // An empty result after merging shows the placeholder view and switches off
                    // load-more, since there is nothing to page through.
                    if (templateModelList1.size()==0) {
                        llt_wait.setVisibility(View.VISIBLE);
                        recycler_template_data1_list.setNoMore(true);
                    } else {
                        llt_wait.setVisibility(View.GONE);
                    }
                    otherDataListAdapter1.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, response.optString("detail"));
                }
                recycler_template_data1_list.refreshComplete();
                recycler_template_data1_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_template_data1_list.refreshComplete();
                recycler_template_data1_list.loadMoreComplete();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent ia = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(ia);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * A separate Gson instance used only by initPointList. It is created in init.
     */
    private Gson gson2;

    //积分商城列表
    private void initPointList() {
        // Requests the current points page, stores its total in count2 and replaces
        // pointTemplateUrl with the "next" link.
        XmJsonObjectRequest.request(Method.GET, pointTemplateUrl, null, 169, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    count2 = response.optInt("count");
                    pointTemplateUrl = response.optString("next");
                    JSONArray array = response.optJSONArray("results");
                    List<TemplatePoint> list = gson2.fromJson(array.toString(), new TypeToken<List<TemplatePoint>>() {
                    }.getType());
                    if (isRefresh2) {
                        pointTemplateList.clear();
                        isRefresh2 = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        pointTemplateList.add(list.get(i));
                    }
                    // The search category becomes points only after a points page loads
                    // successfully.
                    TEMPLATE_SELECT_TYPE = TEMPLATE_SELECT_POINTS;
                    pointListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateIndexActivity.this, response.optString("detail"));
                }
                recycler_template_points_list.refreshComplete();
                recycler_template_points_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both indicators are stopped on failure too, so the list does not stay in a
                // loading state. This error path does not log.
                recycler_template_points_list.refreshComplete();
                recycler_template_points_list.loadMoreComplete();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent ia = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(ia);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    /**
     * Returns the raw, unprefixed URL of the selected sub-tab, which the refresh listeners use to
     * rebuild the first-page URL.
     */
    public String getListDataUrlTemp() {
        return listDataUrlTemp;
    }

    public void setListDataUrlTemp(String listDataUrlTemp) {
        this.listDataUrlTemp = listDataUrlTemp;
    }
}
