/*
 * Shows a paged list of result records for one tool kind, fetched from the server and copied into
 * one shared row model for the adapter. The kind and the page title come from a serializable
 * intent extra. A mode number and a shop id from further extras pick the endpoint and which of two
 * JSON model families parses each page. initUrl builds the first-page address and initData
 * requests it; each reply replaces that address with its "next" field and stores the total count,
 * so pull-to-refresh rewinds to the first page and load-more follows the server's links until the
 * list is as long as the count. resultsSortType must be set in initActionBar before init runs, and
 * init must run before initData, because initData shows the dialog that init creates through
 * setLoading.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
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
import zalnerex.com.show.adapter.results.ResultsToolAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.tool.ResultsModelTemp;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortHelpKill;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortKan;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortMulKan;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortSecond;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortTuanShop;
import zalnerex.com.show.modal.results.tool.sort.ResultsSortUnion;
import zalnerex.com.show.modal.results.tool.total.ResultsHelpKill;
import zalnerex.com.show.modal.results.tool.total.ResultsKan;
import zalnerex.com.show.modal.results.tool.total.ResultsMulKan;
import zalnerex.com.show.modal.results.tool.total.ResultsSecond;
import zalnerex.com.show.modal.results.tool.total.ResultsTuanShop;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

//成果工具集合页面
public class ResultsToolListActivity extends BaseActivity {

    /**
     * The list widget; besides showing rows it raises the refresh and load-more events handled by
     * the listener set in init, and it is told when each request ends.
     */
    private NewRecyclerView recycler_results_tool_list;
    /**
     * Mode read from an intent extra with default 0. The values 3071, 3072 and 3073 each select
     * their own URL set in initUrl, and 3071 also selects the total model family in initData; any
     * other value matches no branch in initUrl.
     */
    private int isMain;
    /**
     * Shop id from an intent extra; only the 3072 URLs put it into the query, and it is also
     * passed to the adapter.
     */
    private String shopId;
    /**
     * Tool kind taken from the serializable extra: its code picks both the URL path and the model
     * class used to parse rows, and its name becomes the header title.
     */
    private ResultsSortType resultsSortType;
    /**
     * Rows on screen; each successful page is appended, and the list is emptied only when the
     * first reply after a refresh is parsed.
     */
    private List<ResultsModelTemp> resultsModelTempList;
    private ResultsToolAdapter resultsToolAdapter;
    /**
     * Address of the next request: initUrl sets it to a first page with offset=0, then every reply
     * overwrites it with that reply's "next" field, which is what load-more requests next.
     */
    private String resultsToolUrl;
    private Gson gson;
    private SweetAlertDialog dialogLoading;
    /**
     * Set by onRefresh and cleared by whichever parsing branch handles the next reply, so old rows
     * stay visible while the refresh request is in flight and are removed just before the new
     * first page is added.
     */
    private boolean isRefresh;
    /**
     * Total record count from the latest reply; onLoadMore compares it with the number of rows
     * held to decide whether another page exists.
     */
    private int count;
    /**
     * Read from an intent extra in init and only passed on to the adapter.
     */
    private int from_which;

    /**
     * Reads the tool kind before anything else needs it, makes the left header area close the
     * screen, shows the kind's name as title and, from KitKat on, makes the status bar
     * translucent.
     */
    @Override
    protected void initActionBar() {
        // The extra key is a string resource; if the extra is absent this is null and the getName
        // call below throws a NullPointerException.
        resultsSortType = (ResultsSortType) this.getIntent().getSerializableExtra(getString(R.string.results_sort_model));
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText(resultsSortType.getName());
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it and keep the
        // normal status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        // A LinearLayoutManager lays rows out in one vertical column; the TextView found next is
        // handed to the list as its empty view.
        recycler_results_tool_list = (NewRecyclerView) findViewById(R.id.recycler_results_tool_list);
        recycler_results_tool_list.setLayoutManager(new LinearLayoutManager(this));
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_view);
        recycler_results_tool_list.setEmptyView(emptyView);
    }

    /**
     * Reads the remaining extras, builds the Gson parser, row list and adapter, wires refresh and
     * load-more, then builds the first-page URL and the loading dialog. It sends no request
     * itself; initData starts each fetch.
     */
    @Override
    protected void init() {
        // Missing int extras default to 0, which matches none of the modes initUrl knows, so a
        // caller must supply results_shop_which.
        isMain = this.getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        shopId = this.getIntent().getStringExtra(getString(R.string.results_shop_id));
        from_which = this.getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        // Starts false so the first page is appended to the empty list instead of triggering a
        // clear.
        isRefresh = false;
        gson = new Gson();
        resultsModelTempList = new ArrayList<>();
        // The adapter gets the row list along with the tool kind, mode, shop id and source value
        // that this screen read.
        resultsToolAdapter = new ResultsToolAdapter(this, resultsModelTempList, resultsSortType, isMain, shopId, from_which);
        recycler_results_tool_list.setAdapter(resultsToolAdapter);
        recycler_results_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Order matters: the flag must be set before the reply arrives so the list is
                // cleared, initUrl rewinds the address to offset 0 (otherwise the request would
                // follow the last "next" link), and setNoMore(false) re-enables load-more after an
                // earlier end.
                isRefresh = true;
                initUrl();
                recycler_results_tool_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // More pages exist only while the server's count exceeds the rows held. Example
                // with pages of 5 and count 12: rows go 5, 10, 12; the next pull tests 12 > 12,
                // which is false, so the end is marked without a request. If a page adds no rows
                // while count stays higher, each pull requests again.
                if (count > resultsModelTempList.size()) {
                    initData();
                } else {
                    recycler_results_tool_list.setNoMore(true);
                }
            }
        });
        // initUrl reads resultsSortType, which initActionBar set, and setLoading must come before
        // any initData call because initData shows the dialog built there.
        initUrl();
        setLoading();
    }

    /**
     * Builds the first-page URL from the base returned by XmManager for 230 plus a path named
     * after the kind's code. Mode 3071 uses the bare path, 3072 adds shop_id, 3073 prefixes the
     * path with "my". Example: code "kan" in mode 3072 with shop id "7" gives base +
     * "/kan?shop_id=7&limit=5&offset=0". If neither the mode nor the code matches a branch, the
     * field keeps whatever it held before.
     */
    private void initUrl() {
        String code = resultsSortType.getCode();
        Log.i("error=======>", code);
        // The three mode blocks check the same seven codes; a new code has to be added to each
        // block here and also to the parsing branches in initData.
        if (isMain == 3071) {
            if ("kill".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/kill?limit=5&offset=0";
            } else if ("mul_kan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mul_kan?limit=5&offset=0";
            } else if ("help_kill".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/help_kill?limit=5&offset=0";
            } else if ("kan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/kan?limit=5&offset=0";
            } else if ("tuanshopping".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping?limit=5&offset=0";
            } else if ("union".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/union?limit=5&offset=0";
            } else if ("super_tuan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/super_tuan?limit=5&offset=0";
            }
        } else if (isMain == 3072) {
            if ("kill".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/kill?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("mul_kan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mul_kan?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("help_kill".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/help_kill?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("kan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/kan?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("tuanshopping".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("union".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/union?shop_id=" + shopId + "&limit=5&offset=0";
            } else if ("super_tuan".equals(code)) {
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/super_tuan?shop_id=" + shopId + "&limit=5&offset=0";
            }
        } else if (isMain == 3073){
            // In this mode each path gains a "my" prefix and no shop_id is sent.
            if ("kill".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mykill?limit=5&offset=0";
            } else if ("mul_kan".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mymul_kan?limit=10&offset=0";
            } else if ("help_kill".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/myhelp_kill?limit=5&offset=0";
            } else if ("kan".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mykan?limit=5&offset=0";
            } else if ("tuanshopping".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mytuanshopping?limit=5&offset=0";
            } else if ("union".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/myunion?limit=5&offset=0";
            } else if ("super_tuan".equals(code)){
                resultsToolUrl = XmManager.getInstance().getRequestUrl(230) + "/mysuper_tuan?limit=5&offset=0";
            }
        }
    }

    /**
     * Sends one GET to the current resultsToolUrl with the loading dialog shown, passing 230 to
     * the request helper. On success it parses the page into rows. On failure it shows the error
     * and, for HTTP 401, runs the logout path. Both paths end by stopping the list's refresh and
     * load-more indicators and dismissing the dialog.
     */
    @Override
    protected void initData() {
        // The dialog is shown for every request, refreshes and load-more pulls included, and both
        // listeners dismiss it.
        dialogLoading.show();
        Log.e("error=====>", resultsToolUrl + "==============resultsToolUrl");
        XmJsonObjectRequest.request(Request.Method.GET, resultsToolUrl, null, 230, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // status, next and count are read before status is checked, so even a reply with a
                // non-zero status replaces the next address and the count.
                int status = response.optInt("status");
                // org.json's optString returns an empty string when "next" is missing, and optInt
                // returns 0 for a missing count; with count 0 the next load-more pull marks the
                // end.
                resultsToolUrl = response.optString("next");
                count = response.optInt("count");
                if (status == 0) {
                    // Every branch below follows the same pattern: Gson turns this array into a
                    // list of that kind's model through a TypeToken, the list is cleared if a
                    // refresh is pending, and each element is copied field by field into a new
                    // ResultsModelTemp.
                    JSONArray results = response.optJSONArray("results");
                    String code = resultsSortType.getCode();
                    // "union" has one model for every isMain: the head office's union rows take it too.
                    if (isMain == 3071 && !"union".equals(code)) {
                        // The total family: these models carry shop_count and shop_names across
                        // shops, where the per-shop family further down carries a single
                        // shop_name.
                        if ("kill".equals(code)) {
                            List<ResultsSecond> resultsSecondList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSecond>>() {
                            }.getType());
                            // Clearing here, after a successful parse, means a failed refresh
                            // leaves the old rows and keeps isRefresh set, so the next reply that
                            // is parsed clears them.
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSecondList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSecond resultsSecond = resultsSecondList.get(i);
                                resultsModelTemp.setId(resultsSecond.getId());
                                resultsModelTemp.setTitle(resultsSecond.getTitle());
                                resultsModelTemp.setPrice_original(resultsSecond.getPrice_original());
                                // The discounted price is stored as price_now, and the record's
                                // money_record becomes money_count.
                                resultsModelTemp.setPrice_now(resultsSecond.getPrice_discount());
                                resultsModelTemp.setImage_url(resultsSecond.getImage_url());
                                resultsModelTemp.setStart_time(resultsSecond.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSecond.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSecond.getMoney_record());
                                resultsModelTemp.setOrder_count(resultsSecond.getOrder_count());
                                resultsModelTemp.setShop_count(resultsSecond.getShop_count());
                                // Each row is expected to carry a cacl_hours object, since its
                                // getters are called without a null check; day, hour and minute
                                // are copied from it.
                                resultsModelTemp.setHour(resultsSecond.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsSecond.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsSecond.getCacl_hours().getDay());
                                resultsModelTemp.setShop_names(resultsSecond.getShop_names());
                                resultsModelTemp.setHas_begin(resultsSecond.isHas_begin());
                                // Kill rows have no doing count, so a fixed -1 is stored in its
                                // place.
                                resultsModelTemp.setDoing_count(-1);
                                resultsModelTemp.setView_count(resultsSecond.getView_count());
                                resultsModelTemp.setShare_count(resultsSecond.getShare_count());
                                resultsModelTemp.setHas_end(resultsSecond.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("mul_kan".equals(code)) {
                            List<ResultsMulKan> resultsMulKanList = gson.fromJson(results.toString(), new TypeToken<List<ResultsMulKan>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsMulKanList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsMulKan resultsMulKan = resultsMulKanList.get(i);
                                resultsModelTemp.setId(resultsMulKan.getId());
                                resultsModelTemp.setTitle(resultsMulKan.getTitle());
                                // join_count fills both pin_all_people and doing_count in this
                                // branch.
                                resultsModelTemp.setPin_all_people(resultsMulKan.getJoin_count());
                                resultsModelTemp.setOrder_count(resultsMulKan.getOrder_count());
                                resultsModelTemp.setImage_url(resultsMulKan.getImage_url());
                                resultsModelTemp.setStart_time(resultsMulKan.getStart_time());
                                resultsModelTemp.setEnd_time(resultsMulKan.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsMulKan.getMoney_record());
                                resultsModelTemp.setDoing_count(resultsMulKan.getJoin_count());
                                resultsModelTemp.setShop_count(resultsMulKan.getShop_count());
                                resultsModelTemp.setHour(resultsMulKan.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsMulKan.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsMulKan.getCacl_hours().getDay());
                                resultsModelTemp.setShop_names(resultsMulKan.getShop_names());
                                resultsModelTemp.setHas_begin(resultsMulKan.isHas_begin());
                                // help_count is copied into the row model only in this branch.
                                resultsModelTemp.setHelp_count(resultsMulKan.getHelp_count());
                                resultsModelTemp.setHas_end(resultsMulKan.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("help_kill".equals(code)) {
                            // help_kill rows set no start or end time and no prices.
                            List<ResultsHelpKill> resultsHelpKillList = gson.fromJson(results.toString(), new TypeToken<List<ResultsHelpKill>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsHelpKillList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsHelpKill resultsHelpKill = resultsHelpKillList.get(i);
                                resultsModelTemp.setId(resultsHelpKill.getId());
                                resultsModelTemp.setTitle(resultsHelpKill.getTitle());
                                resultsModelTemp.setImage_url(resultsHelpKill.getImage_url());
                                resultsModelTemp.setMoney_count(resultsHelpKill.getMoney_record());
                                resultsModelTemp.setShop_count(resultsHelpKill.getShop_count());
                                resultsModelTemp.setHour(resultsHelpKill.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsHelpKill.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsHelpKill.getCacl_hours().getDay());
                                resultsModelTemp.setShop_names(resultsHelpKill.getShop_names());
                                resultsModelTemp.setHas_begin(resultsHelpKill.isHas_begin());
                                resultsModelTemp.setView_count(resultsHelpKill.getView_count());
                                resultsModelTemp.setShare_count(resultsHelpKill.getShare_count());
                                resultsModelTemp.setHas_end(resultsHelpKill.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("kan".equals(code)) {
                            List<ResultsKan> resultsKanList = gson.fromJson(results.toString(), new TypeToken<List<ResultsKan>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsKanList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsKan resultsKan = resultsKanList.get(i);
                                resultsModelTemp.setId(resultsKan.getId());
                                resultsModelTemp.setTitle(resultsKan.getTitle());
                                resultsModelTemp.setImage_url(resultsKan.getImage_url());
                                resultsModelTemp.setStart_time(resultsKan.getStart_time());
                                resultsModelTemp.setEnd_time(resultsKan.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsKan.getMoney_record());
                                resultsModelTemp.setShop_count(resultsKan.getShop_count());
                                resultsModelTemp.setHour(resultsKan.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsKan.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsKan.getCacl_hours().getDay());
                                resultsModelTemp.setShop_names(resultsKan.getShop_names());
                                resultsModelTemp.setHas_begin(resultsKan.isHas_begin());
                                // join_count goes into the setter spelled join_cout, while
                                // help_count is stored as doing_count.
                                resultsModelTemp.setJoin_cout(resultsKan.getJoin_count());
                                resultsModelTemp.setOrder_count(resultsKan.getOrder_count());
                                resultsModelTemp.setDoing_count(resultsKan.getHelp_count());
                                resultsModelTemp.setPrice_original(resultsKan.getPrice_original());
                                resultsModelTemp.setView_count(resultsKan.getView_count());
                                resultsModelTemp.setShare_count(resultsKan.getShare_count());
                                resultsModelTemp.setPrice_now(resultsKan.getPrice_discount());
                                resultsModelTemp.setHas_end(resultsKan.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("tuanshopping".equals(code) || "super_tuan".equals(code)) {
                            List<ResultsTuanShop> resultsTuanShopList = gson.fromJson(results.toString(), new TypeToken<List<ResultsTuanShop>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsTuanShopList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsTuanShop resultsTuanShop = resultsTuanShopList.get(i);
                                resultsModelTemp.setId(resultsTuanShop.getId());
                                resultsModelTemp.setTitle(resultsTuanShop.getTitle());
                                resultsModelTemp.setPin_all_people(resultsTuanShop.getJoin_count());
                                resultsModelTemp.setDoing_count(resultsTuanShop.getDoing_count());
                                resultsModelTemp.setOrder_count(resultsTuanShop.getOrder_count());
                                resultsModelTemp.setImage_url(resultsTuanShop.getImage_url());
                                resultsModelTemp.setStart_time(resultsTuanShop.getStart_time());
                                resultsModelTemp.setEnd_time(resultsTuanShop.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsTuanShop.getMoney_record());
                                // This second order_count assignment replaces the one above, so
                                // the row ends up with success_count; doing_count is set twice
                                // with the same value.
                                resultsModelTemp.setOrder_count(resultsTuanShop.getSuccess_count());
                                resultsModelTemp.setDoing_count(resultsTuanShop.getDoing_count());
                                // success_tuan_count is kept apart as success_pin_count.
                                resultsModelTemp.setSuccess_pin_count(resultsTuanShop.getSuccess_tuan_count());
                                resultsModelTemp.setShop_count(resultsTuanShop.getShop_count());
                                resultsModelTemp.setHour(resultsTuanShop.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsTuanShop.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsTuanShop.getCacl_hours().getDay());
                                resultsModelTemp.setShop_names(resultsTuanShop.getShop_names());
                                resultsModelTemp.setHas_begin(resultsTuanShop.isHas_begin());
                                resultsModelTemp.setHas_end(resultsTuanShop.isHas_end());
                                resultsModelTemp.setView_count(resultsTuanShop.getView_count());
                                resultsModelTemp.setShare_count(resultsTuanShop.getShare_count());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        }
                    } else if (isMain == 3072 || isMain == 3073 || "union".equals(code)){
                        if ("kill".equals(code)) {
                            // Same copy as the total kill branch, except that shop_name replaces
                            // shop_names and shop_count becomes a fixed -1.
                            List<ResultsSortSecond> resultsSecondList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortSecond>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSecondList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortSecond resultsSecond = resultsSecondList.get(i);
                                resultsModelTemp.setId(resultsSecond.getId());
                                resultsModelTemp.setTitle(resultsSecond.getTitle());
                                resultsModelTemp.setPrice_original(resultsSecond.getPrice_original());
                                resultsModelTemp.setShop_name(resultsSecond.getShop_name());
                                resultsModelTemp.setPrice_now(resultsSecond.getPrice_discount());
                                resultsModelTemp.setImage_url(resultsSecond.getImage_url());
                                resultsModelTemp.setStart_time(resultsSecond.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSecond.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSecond.getMoney_record());
                                resultsModelTemp.setOrder_count(resultsSecond.getOrder_count());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTemp.setHour(resultsSecond.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsSecond.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsSecond.getCacl_hours().getDay());
                                resultsModelTemp.setHas_begin(resultsSecond.isHas_begin());
                                resultsModelTemp.setDoing_count(-1);
                                resultsModelTemp.setView_count(resultsSecond.getView_count());
                                resultsModelTemp.setShare_count(resultsSecond.getShare_count());
                                resultsModelTemp.setHas_end(resultsSecond.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("mul_kan".equals(code)) {
                            // This mapping sets no day, hour or minute, no has_begin and no view
                            // or share counts; those row fields are left as the new
                            // ResultsModelTemp holds them.
                            List<ResultsSortMulKan> resultsSortMulKanList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortMulKan>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSortMulKanList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortMulKan resultsSortMulKan = resultsSortMulKanList.get(i);
                                resultsModelTemp.setId(resultsSortMulKan.getId());
                                resultsModelTemp.setTitle(resultsSortMulKan.getTitle());
                                resultsModelTemp.setShop_name(resultsSortMulKan.getShop_name());
                                resultsModelTemp.setImage_url(resultsSortMulKan.getImage_url());
                                resultsModelTemp.setStart_time(resultsSortMulKan.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSortMulKan.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSortMulKan.getMoney_record());
                                resultsModelTemp.setPin_all_people(resultsSortMulKan.getJoin_count());
                                resultsModelTemp.setDoing_count(resultsSortMulKan.getJoin_count());
                                resultsModelTemp.setHas_end(resultsSortMulKan.isHas_end());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("help_kill".equals(code)) {
                            // help_kill rows here also set no start or end time and no prices.
                            List<ResultsSortHelpKill> resultsSortHelpKillList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortHelpKill>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSortHelpKillList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortHelpKill resultsSortHelpKill = resultsSortHelpKillList.get(i);
                                resultsModelTemp.setId(resultsSortHelpKill.getId());
                                resultsModelTemp.setTitle(resultsSortHelpKill.getTitle());
                                resultsModelTemp.setShop_name(resultsSortHelpKill.getShop_name());
                                resultsModelTemp.setImage_url(resultsSortHelpKill.getImage_url());
                                resultsModelTemp.setMoney_count(resultsSortHelpKill.getMoney_record());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTemp.setHour(resultsSortHelpKill.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsSortHelpKill.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsSortHelpKill.getCacl_hours().getDay());
                                resultsModelTemp.setHas_begin(resultsSortHelpKill.isHas_begin());
                                resultsModelTemp.setView_count(resultsSortHelpKill.getView_count());
                                resultsModelTemp.setShare_count(resultsSortHelpKill.getShare_count());
                                resultsModelTemp.setHas_end(resultsSortHelpKill.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("kan".equals(code)) {
                            List<ResultsSortKan> resultsSortKanList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortKan>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSortKanList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortKan resultsSortKan = resultsSortKanList.get(i);
                                resultsModelTemp.setId(resultsSortKan.getId());
                                resultsModelTemp.setTitle(resultsSortKan.getTitle());
                                resultsModelTemp.setShop_name(resultsSortKan.getShop_name());
                                resultsModelTemp.setPrice_original(resultsSortKan.getPrice_original());
                                resultsModelTemp.setPrice_now(resultsSortKan.getPrice_discount());
                                resultsModelTemp.setImage_url(resultsSortKan.getImage_url());
                                resultsModelTemp.setStart_time(resultsSortKan.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSortKan.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSortKan.getMoney_record());
                                resultsModelTemp.setOrder_count(resultsSortKan.getOrder_count());
                                // As in the total kan branch, help_count becomes doing_count and
                                // join_count goes to join_cout.
                                resultsModelTemp.setDoing_count(resultsSortKan.getHelp_count());
                                resultsModelTemp.setJoin_cout(resultsSortKan.getJoin_count());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTemp.setHour(resultsSortKan.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsSortKan.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsSortKan.getCacl_hours().getDay());
                                resultsModelTemp.setHas_begin(resultsSortKan.isHas_begin());
                                resultsModelTemp.setView_count(resultsSortKan.getView_count());
                                resultsModelTemp.setShare_count(resultsSortKan.getShare_count());
                                resultsModelTemp.setHas_end(resultsSortKan.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("tuanshopping".equals(code) || "super_tuan".equals(code)) {
                            List<ResultsSortTuanShop> resultsSortTuanShopList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortTuanShop>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSortTuanShopList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortTuanShop resultsSortTuanShop = resultsSortTuanShopList.get(i);
                                resultsModelTemp.setId(resultsSortTuanShop.getId());
                                resultsModelTemp.setTitle(resultsSortTuanShop.getTitle());
                                resultsModelTemp.setShop_name(resultsSortTuanShop.getShop_name());
                                // For group-buy rows, signal_price becomes price_original and
                                // pin_price becomes price_now; the group size from getNumber is
                                // stored as success_need_number only in this branch.
                                resultsModelTemp.setPrice_original(resultsSortTuanShop.getSignal_price());
                                resultsModelTemp.setPrice_now(resultsSortTuanShop.getPin_price());
                                resultsModelTemp.setImage_url(resultsSortTuanShop.getImage_url());
                                resultsModelTemp.setStart_time(resultsSortTuanShop.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSortTuanShop.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSortTuanShop.getMoney_record());
                                // success_count fills order_count, and success_tuan_count becomes
                                // success_pin_count.
                                resultsModelTemp.setOrder_count(resultsSortTuanShop.getSuccess_count());
                                resultsModelTemp.setPin_all_people(resultsSortTuanShop.getJoin_count());
                                resultsModelTemp.setDoing_count(resultsSortTuanShop.getDoing_count());
                                resultsModelTemp.setSuccess_pin_count(resultsSortTuanShop.getSuccess_tuan_count());
                                resultsModelTemp.setSuccess_need_number(resultsSortTuanShop.getNumber());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTemp.setHour(resultsSortTuanShop.getCacl_hours().getHour());
                                resultsModelTemp.setMinute(resultsSortTuanShop.getCacl_hours().getMin());
                                resultsModelTemp.setDay(resultsSortTuanShop.getCacl_hours().getDay());
                                resultsModelTemp.setHas_begin(resultsSortTuanShop.isHas_begin());
                                resultsModelTemp.setView_count(resultsSortTuanShop.getView_count());
                                resultsModelTemp.setShare_count(resultsSortTuanShop.getShare_count());
                                resultsModelTemp.setHas_end(resultsSortTuanShop.isHas_end());
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        } else if ("union".equals(code)) {
                            // Union rows use the same reduced mapping as the per-shop mul_kan
                            // branch: no timer fields, no has_begin and no view or share counts.
                            List<ResultsSortUnion> resultsSortUnionList = gson.fromJson(results.toString(), new TypeToken<List<ResultsSortUnion>>() {
                            }.getType());
                            if (isRefresh) {
                                resultsModelTempList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsSortUnionList.size(); i++) {
                                ResultsModelTemp resultsModelTemp = new ResultsModelTemp();
                                ResultsSortUnion resultsSortUnion = resultsSortUnionList.get(i);
                                resultsModelTemp.setId(resultsSortUnion.getId());
                                resultsModelTemp.setTitle(resultsSortUnion.getTitle());
                                resultsModelTemp.setShop_name(resultsSortUnion.getShop_name());
                                resultsModelTemp.setImage_url(resultsSortUnion.getImage_url());
                                resultsModelTemp.setStart_time(resultsSortUnion.getStart_time());
                                resultsModelTemp.setEnd_time(resultsSortUnion.getEnd_time());
                                resultsModelTemp.setMoney_count(resultsSortUnion.getMoney_record());
                                resultsModelTemp.setPin_all_people(resultsSortUnion.getJoin_count());
                                resultsModelTemp.setDoing_count(resultsSortUnion.getJoin_count());
                                resultsModelTemp.setHas_end(resultsSortUnion.isHas_end());
                                resultsModelTemp.setShop_count(-1);
                                resultsModelTempList.add(resultsModelTemp);
                            }
                        }
                    }
                    // Runs after any branch, including when no branch matched the mode or code and
                    // no rows were added.
                    resultsToolAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero status only shows the server's detail text; the rows stay, and a
                    // pending refresh flag stays set.
                    ToastUtil.showShortToast(ResultsToolListActivity.this, response.optString("detail"));
                }
                // Both calls are made every time because this one callback serves refresh and
                // load-more alike, and it cannot tell which of them started the request.
                recycler_results_tool_list.refreshComplete();
                recycler_results_tool_list.loadMoreComplete();
                dialogLoading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error is logged and shown in a toast with the error text before the
                // indicators are stopped and the dialog is dismissed.
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                ToastUtil.showShortToast(ResultsToolListActivity.this, "网络异常：" + error.toString());
                recycler_results_tool_list.refreshComplete();
                recycler_results_tool_list.loadMoreComplete();
                dialogLoading.dismiss();
                // networkResponse is null when no HTTP reply arrived, hence the check. On 401,
                // outLogin is called, a broadcast with that action string is sent, and a toast
                // asks the user to sign in again; other errors stop after the toast.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent KillIntent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(KillIntent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });

    }

    /**
     * Builds the progress-type dialog once, with title and message text and no cancel button; it
     * is only shown and dismissed by initData, which reuses this one instance for every request.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Layout holding the header views, the result list and the empty-state text looked up in
     * initActionBar and initView.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_results_tool_list;
    }
}
