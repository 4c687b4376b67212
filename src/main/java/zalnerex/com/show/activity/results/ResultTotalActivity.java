/*
 * Shows a sales report screen with a header of money totals and a paged staff ranking list that
 * supports pull-to-refresh. The int extra read into isMain (3071, 3072 or 3073) picks the title
 * and the shop id. It also picks, in initUrl, the two request URLs, and updateTotal branches on it
 * when parsing. updateTotal fills the header from one endpoint, while initData appends ranking
 * pages from the other, following each response's next URL. The XRecyclerView listener drives
 * refresh, which resets the URLs and reloads both, and load-more, which stops once the list holds
 * count items.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.results.ResultsTotalAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsResults;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 业绩日报
 */

public class ResultTotalActivity extends BaseActivity {
    private NewRecyclerView recycler_results_total_list;
    private List<ResultsSortType> resultsSortTypeList;//员工排行数据
    private ResultsTotalAdapter resultsTotalAdapter;
    /**
     * Holds the URL of the next ranking page. initUrl sets it to the first page, and each response
     * overwrites it with the server's next value, so repeated initData calls walk through the
     * pages.
     */
    private String resultsTotalUrl;//获取员工排行列表的url
    private String results_results_url;
    /**
     * Only 3071, 3072 and 3073 are handled anywhere in this class. Any other value leaves the
     * title at its default, results_shop_id unset and both URLs null.
     */
    private int isMain;//用来区分是总店的业绩日报入进来了，还是分店的业绩日报进来了 还是分店长首页进来的。
    private String results_shop_id;//店的id
    private Gson gson;
    private TextView tv_item_results_home_last_week, tv_item_results_home_total, tv_item_results_home_month, tv_item_results_home_last;
    private boolean isRefresh;//是否是刷新状态，默认是false
    /**
     * Total number of ranking rows reported by the last response. onLoadMore compares it with the
     * list size to decide whether another page exists.
     */
    private int count;//全部数据
    private Typeface typeface;

    @Override
    protected int getContentView() {
        return R.layout.activity_result_total;
    }

    @Override
    protected void initActionBar() {
        //区分是总店的业绩日报入进来了，还是分店的业绩日报进来了 还是分店长首页进来的。
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);//区分
        LinearLayout llBack = (LinearLayout) findViewById(R.id.iv_font_left);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_result_total_search_worker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWorker();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_font_title);
        // isMainShop only picks a default title. The isMain field checks below overwrite it for
        // 3071, 3072 and 3073.
        boolean isMainShop = getIntent().getBooleanExtra("results_shop_main_shop", false);
        if (isMainShop) {
            tvTitle.setText("总店业绩");
        } else {
            tvTitle.setText("分店业绩");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Each mode sets results_shop_id here. init passes it, together with isMain, to the
        // adapter, so this method has to run before init for the adapter to receive them.
        if (this.isMain == 3071) {//总店业绩日报
            tvTitle.setText(getString(R.string.action_result_total));//设置标题
            // An empty id also travels to ResultsWorksActivity through searchWorker.
            results_shop_id = "";//分店名称（总店没有）
        } else if (this.isMain == 3072) {//分店业绩日报
            tvTitle.setText(getString(R.string.action_result_total_branch));//设置标题
            results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));//分店名称
        } else if (this.isMain == 3073) {//分店业绩首页
            tvTitle.setText(getString(R.string.action_result_home));//设置标题
            results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));//分店名称
        }
    }

    @Override
    protected void initView() {
        recycler_results_total_list = (NewRecyclerView) findViewById(R.id.recycler_results_total_list);//员工排行列表

        View view = LayoutInflater.from(this).inflate(R.layout.new_head_results_total, null);
        recycler_results_total_list.addHeaderView(view);
        recycler_results_total_list.setLayoutManager(new LinearLayoutManager(this));//垂直显示

        //顶部更新的数据
        tv_item_results_home_last_week = (TextView) view.findViewById(R.id.tv_item_results_home_last_week);//上周业绩
        tv_item_results_home_total = (TextView) view.findViewById(R.id.tv_item_results_home_total);  //今日业绩
        tv_item_results_home_month = (TextView) view.findViewById(R.id.tv_item_results_home_month);  //本月业绩
        tv_item_results_home_last = (TextView) view.findViewById(R.id.tv_item_results_home_last);  //上月月业绩

    }

    @Override
    protected void init() {
        isRefresh = false;//默认不是刷新
        gson = new Gson();
        // Loaded once and applied to the four header numbers in updateTotal.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN Alternate Bold.ttf");

        resultsSortTypeList = new ArrayList<>();//数据集合
        // The adapter shares resultsSortTypeList, so the list is changed in place and then
        // followed by notifyDataSetChanged, not replaced.
        resultsTotalAdapter = new ResultsTotalAdapter(this, resultsSortTypeList, isMain, results_shop_id);//设置adapter
        recycler_results_total_list.setAdapter(resultsTotalAdapter);
        recycler_results_total_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Marks the next successful page response to clear the list before adding rows. If
                // the request fails, the flag stays true until a later success clears it.
                isRefresh = true;//下拉刷新
                // Resets resultsTotalUrl to the first page, throwing away the next URL left by
                // earlier loads.
                initUrl();

                recycler_results_total_list.setNoMore(false);//设置还有没有更多数据
                initData();//员工排行列表数据
                updateTotal();//更新上周 结果
            }

            @Override
            public void onLoadMore() {
                // For example, with count 45 and 40 rows loaded, another page is requested. With
                // 45 rows loaded, the footer is switched to no-more instead.
                if (count > resultsSortTypeList.size()) {
                    initData();//员工排行列表数据
                } else {
                    recycler_results_total_list.setNoMore(true);//没有更多数据了
                }
            }
        });

        // URLs must be set before updateTotal and initData read them.
        initUrl();
        updateTotal();//更新上周 结果
    }

    private void initUrl(){
        if (this.isMain == 3071) {//总店业绩,
            results_results_url = XmManager.getInstance().getRequestUrl(225);// 获取上周和今天的业绩流水，
            resultsTotalUrl = XmManager.getInstance().getRequestUrl(226);// 获取员工排行数据
        } else if (this.isMain == 3072) {//分店业绩
            // For 3072 the branch's shop id is added as a query parameter on the same two
            // endpoints that 3071 uses.
            results_results_url = XmManager.getInstance().getRequestUrl(225)+"?shop_id="+results_shop_id;// 获取上周和今天的业绩流水，
            resultsTotalUrl = XmManager.getInstance().getRequestUrl(226)+"?shop_id="+results_shop_id;// 获取员工排行数据
        } else if (this.isMain == 3073) {//分店业绩
            results_results_url = XmManager.getInstance().getRequestUrl(234);// 获取上周和今天的业绩流水，
            resultsTotalUrl = XmManager.getInstance().getRequestUrl(235);// 获取员工排行数据
        }
    }

    @Override
    protected void initData() {


        Log.d("error", "Token set：" + (MyApplication.getInstance().getToken() != null));

        Log.e("error", "initData：" + resultsTotalUrl);

        // Fetches one ranking page from whatever URL resultsTotalUrl currently holds, passing 226
        // as the request tag.
        XmJsonObjectRequest.request(Request.Method.GET, resultsTotalUrl, null, 226,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // Taken before the status check, so the paging URL and count are updated
                        // even when status is non-zero.
                        resultsTotalUrl = response.optString("next");
                        count = response.optInt("count");//总数据
                        if (status == 0) {
                            JSONArray results = response.optJSONArray("results");
                            List<ResultsSortType> resultsSortTypes = gson.fromJson(results.toString(),
                                    new TypeToken<List<ResultsSortType>>() {
                                    }.getType());

                            //是下拉刷新需要清空resultsSortTypeList里面的数据,再把resultsSortTypes添加到resultsSortTypeList
                            if (isRefresh) {//true，为 刷新状态，
                                resultsSortTypeList.clear();
                                isRefresh = false;
                            }
                            resultsSortTypeList.addAll(resultsSortTypes);//把结果添加到resultsSortTypeList中
                            resultsTotalAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ResultTotalActivity.this, response.optString("detail"));
                        }

                        // Both are called whichever gesture started the request, so either spinner
                        // is stopped. The error listener does the same.
                        recycler_results_total_list.refreshComplete();
                        recycler_results_total_list.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_results_total_list.refreshComplete();
                recycler_results_total_list.loadMoreComplete();
                // Only an HTTP 401 triggers the logout. For that case it calls outLogin,
                // broadcasts an action string to close activities, and shows a re-login toast.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        //登录过期 问题，一次性关闭全部页面
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);

                        ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                    }
                }


            }
        });
    }

    /**
     * 获取上周和今天的业绩流水，
     */
    private void updateTotal() {
        XmJsonObjectRequest.request(Request.Method.GET, results_results_url, null, 225, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject detail = response.optJSONObject("detail");//返回的detail数据
                    Log.i("asdfasdfasdf", detail.toString());

                    //把从服务器获取到的json数据转化为ResultsResults对象
                    ResultsResults resultsResults = new ResultsResults();
                    // Modes 3071 and 3072 map the whole detail object with Gson. Mode 3073 copies
                    // the fields one by one with optInt, so a missing key becomes 0.
                    if (isMain == 3071 || isMain == 3072) {//总店业绩 或者 分店业绩
                        resultsResults = gson.fromJson(detail.toString(), ResultsResults.class);
                    } else if (isMain == 3073) {//分店首页业绩
                        resultsResults.setLast_month_money(detail.optInt("last_month_money"));
                        resultsResults.setMoney(detail.optInt("money"));
                        resultsResults.setMonth_money(detail.optInt("month_money"));
                        // Mode 3073 shows a single branch, so the shop count is fixed at 1 rather
                        // than read from the response.
                        resultsResults.setShop_count(1);
                        resultsResults.setToday_money(detail.optInt("today_money"));
                        resultsResults.setThis_week(detail.optInt("this_week"));
                    }
                    // Amounts arrive as integers and are divided by 100 for display. For example,
                    // 12345 becomes "123.45".
                    tv_item_results_home_last.setText(String.valueOf(resultsResults.getLast_month_money() / 100d));
                    tv_item_results_home_month.setText(String.valueOf(resultsResults.getMonth_money() / 100d));


                    tv_item_results_home_month.setTypeface(typeface);
                    tv_item_results_home_last.setTypeface(typeface);
                    tv_item_results_home_last_week.setTypeface(typeface);
                    //设置上个周业绩
                    tv_item_results_home_last_week.setText(String.valueOf(resultsResults.getThis_week() / 100d));
                    //设置总店业绩，今日业绩
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setGroupingUsed(false);
                    tv_item_results_home_total.setText(numberFormat.format(resultsResults.getMoney() / 100d));
                    tv_item_results_home_total.setTypeface(typeface);
                } else {
                    ToastUtil.showShortToast(ResultTotalActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultTotalActivity：" + error.toString());
                ToastUtil.showShortToast(ResultTotalActivity.this, "网络异常：" + error.toString());
                if (error.networkResponse != null) {
                   if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }


    /**
     * Passes this screen's shop id and isMain on, so the search screen works in the same mode and
     * for the same shop.
     */
    private void searchWorker() {//搜索员工
        Intent intent = new Intent(this, ResultsWorksActivity.class);
        intent.putExtra(getString(R.string.results_shop_id), results_shop_id);//分店名称或者id
        intent.putExtra(getString(R.string.results_shop_which), isMain);//区分
        startActivity(intent);
    }

}
