/*
 * Shows a paged, refreshable list of manager identities fetched from the server, with an empty
 * view when the list is empty. Each page request follows identityUrl: initUrl resets it to the
 * first ten rows, and each successful response replaces it with the server's "next" link, so
 * load-more continues from there. isRefresh makes the next successful response clear the list
 * before appending. Tapping a row opens a bottom sheet whose edit action opens
 * IdentityFirstActivity in edit mode and whose delete action asks for confirmation and then posts
 * a delete. The create button opens the same screen in create mode.
 */
package zalnerex.com.show.activity.identity;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import zalnerex.com.show.adapter.identity.HomeIdentityAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.identity.HomeIdentity;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class HomeIdentityActivity extends BaseNew2Activity {

    private Dialog bottomDialog;
    /**
     * Set to the running activity in init and never cleared here, so it points at the last
     * activity that ran init.
     */
    public static HomeIdentityActivity instance;
    private Button btn_home_identity_create;
    private NewRecyclerView recycler_home_identity_list;
    private List<HomeIdentity> homeIdentityList;
    private HomeIdentityAdapter homeIdentityAdapter;
    private Gson gson;
    private DisplayMetrics dm;
    private boolean isFirst;
    /**
     * True while a refresh is pending: the next successful page replaces the list instead of being
     * appended. It stays true after a failed request until one succeeds.
     */
    private boolean isRefresh;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_home_identity);
        setBarTitle(getString(R.string.manager));
    }

    @Override
    protected void initView() {
        homeIdentityList = new ArrayList<>();
        recycler_home_identity_list = (NewRecyclerView) findViewById(R.id.recycler_home_identity_list);
        btn_home_identity_create = (Button) findViewById(R.id.btn_home_identity_create);
        LinearLayout ll_home_identity_list = (LinearLayout) findViewById(R.id.ll_home_identity_list);

        recycler_home_identity_list.setLayoutManager(new LinearLayoutManager(this));
        homeIdentityAdapter = new HomeIdentityAdapter(homeIdentityList, this);
        recycler_home_identity_list.setAdapter(homeIdentityAdapter);
        recycler_home_identity_list.setEmptyView(ll_home_identity_list);
    }

    public void refresh() {
        refreshData();
    }

    /**
     * Replaces the row at position with the given identity and redraws the whole list. position
     * must be a valid index of homeIdentityList, or remove throws.
     */
    public void update(HomeIdentity homeIdentity, int position) {
        homeIdentityList.remove(position);
        homeIdentityList.add(position, homeIdentity);
        homeIdentityAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the same steps as the pull-to-refresh listener: reset to the first page, re-enable
     * loading more, and fetch.
     */
    protected void refreshData() {
        isRefresh = true;
        initUrl();
        recycler_home_identity_list.setNoMore(false);
        initData();
    }

    @Override
    protected void init() {
        gson = new Gson();
        dm = getResources().getDisplayMetrics();

        // Flags and the first-page URL are set before the listeners below are attached, so the
        // first refresh or load starts at offset 0.
        isFirst = true;
        isRefresh = false;
        initUrl();

        instance = this;
        btn_home_identity_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeIdentityActivity.this, IdentityFirstActivity.class);
                intent.putExtra(getString(R.string.identity_is_create), true);
                startActivity(intent);
            }
        });
        recycler_home_identity_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Old rows stay on screen until the response arrives; they are cleared in
                // initData's callback, not here.
                isRefresh = true;
                initUrl();
                recycler_home_identity_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Only fetches while the server's total is larger than what is loaded. For
                // example, with count 25, loads give 10, then 20, then 25 rows; at 25 the test
                // fails and the footer shows no more.
                if (count > homeIdentityList.size()) {
                    initData();
                } else {
                    recycler_home_identity_list.setNoMore(true);
                }
            }
        });
        homeIdentityAdapter.setOnItemClickListener(new HomeIdentityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener's position is one higher than the index in homeIdentityList, so the
                // row at list index 0 arrives as position 1.
                operateItem(position - 1);
            }
        });
    }

    /**
     * Total row count from the last successful response. It is 0 before any response, so a
     * load-more at that point shows no more instead of fetching.
     */
    private int count;
    /**
     * URL of the next page to fetch. It is reset by initUrl and advanced by each successful
     * response.
     */
    private String identityUrl;

    @Override
    protected void initUrl() {
        // Builds the first-page URL: ten rows starting at offset 0.
        identityUrl = XmManager.getInstance().getRequestUrl(202) + "?limit=10&offset=0";
    }

    @Override
    protected void initData() {
        // Fetches the page at identityUrl. On success the rows are appended, or swapped in after a
        // refresh. A non-zero status shows the server's detail message instead.
        XmJsonObjectRequest.request(Request.Method.GET, identityUrl, null, 132, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    // The "next" link becomes the URL for the following load. If the field is
                    // absent, optString gives an empty string.
                    identityUrl = response.optString("next");
                    JSONArray results = response.optJSONArray("results");
                    List<HomeIdentity> identities = gson.fromJson(results.toString(), new TypeToken<List<HomeIdentity>>() {
                    }.getType());
                    // Clearing happens only after a successful response, so a failed refresh
                    // leaves the old rows in place.
                    if (isRefresh == true) {
                        homeIdentityList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < identities.size(); i++) {
                        homeIdentityList.add(identities.get(i));
                    }
                    homeIdentityAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(HomeIdentityActivity.this, response.optString("detail"));
                }
                // Both the refresh and the load-more indicators are stopped whatever the status,
                // because either gesture may have started this request.
                recycler_home_identity_list.refreshComplete();
                recycler_home_identity_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_home_identity_list.refreshComplete();
                recycler_home_identity_list.loadMoreComplete();
                // Only an HTTP 401 is handled beyond logging: the session is ended, the broadcast
                // is sent, and the user is asked to sign in again. Other errors just stop the
                // indicators.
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
     * 对单个item进行操作
     */
    private void operateItem(final int i) {
        // The bottom sheet's three actions all dismiss it first. Edit and delete then act on list
        // index i, which was captured when the row was tapped.
        View containView = showBottomDialog(R.layout.dialog_identity_item_operate);
        TextView tv_identity_item_close = (TextView) containView.findViewById(R.id.tv_identity_item_close);
        tv_identity_item_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBottomDialogPadding();
            }
        });
        RelativeLayout rl_identity_item_edit = (RelativeLayout) containView.findViewById(R.id.rl_identity_item_edit);
        rl_identity_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBottomDialogPadding();
                enterEditIdentity(i);
            }
        });
        RelativeLayout rl_identity_item_delete = (RelativeLayout) containView.findViewById(R.id.rl_identity_item_delete);
        rl_identity_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBottomDialogPadding();
                beforeItemDelete(i);
            }
        });
    }

    /**
     * 删除提示框
     */
    private void beforeItemDelete(final int i) {
        // Confirming dismisses the alert and then starts the delete; cancelling only dismisses it.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示框")
                .setContentText("您确认要删除此管理员吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        itemDelete(i);
                    }
                })
                .show();
    }

    /**
     * 删除单个
     */
    private void itemDelete(final int i) {
        // The delete goes out as a POST with method=delete in the query string. The row is read
        // now and matched by id in the callback, so the list may change while the request is
        // pending.
        final HomeIdentity target = homeIdentityList.get(i);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(203) + "/" + target.getId() + "?method=delete", null, 203, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    ToastUtil.showShortToast(HomeIdentityActivity.this, "删除成功");
                    // Walks backwards so that removing index k does not shift the indices still to
                    // be checked. Every row whose id matches is removed, including duplicates. Ids
                    // are compared as strings, so the test does not depend on the id's type.
                    for (int k = homeIdentityList.size() - 1; k >= 0; k--) {
                        if (String.valueOf(homeIdentityList.get(k).getId()).equals(String.valueOf(target.getId()))) {
                            homeIdentityList.remove(k);
                        }
                    }
                    homeIdentityAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status the row stays in the list and the server's detail text
                    // is shown.
                    ToastUtil.showShortToast(HomeIdentityActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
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
     * 进入编辑
     */
    private void enterEditIdentity(int i) {
        Intent intent = new Intent(HomeIdentityActivity.this, IdentityFirstActivity.class);
        // Sends the row's model, its list index and create=false. The edit screens can then report
        // the changed identity back at that index through update.
        intent.putExtra(getString(R.string.identity_edit_model), homeIdentityList.get(i));
        intent.putExtra(getString(R.string.identity_edit_position), i);
        intent.putExtra(getString(R.string.identity_is_create), false);
        startActivity(intent);
    }

    private void closeBottomDialogPadding() {
        // Dismisses only the most recent dialog stored by showBottomDialog. It does nothing if
        // none was shown or it is already closed.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    private View showBottomDialog(@LayoutRes int layoutId) {
        View containView = LayoutInflater.from(this).inflate(layoutId, null);
        // Each call replaces bottomDialog with a new Dialog, so closeBottomDialogPadding always
        // acts on the latest sheet.
        bottomDialog = new Dialog(this, R.style.dialog_style);
        bottomDialog.setContentView(containView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = bottomDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height pushes the window to the bottom edge, where the bottom
        // animation style slides it in.
        wl.y = dm.heightPixels;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes (full width, wrapped height, bottom position) to the
        // dialog's window before it is shown.
        bottomDialog.onWindowAttributesChanged(wl);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        return containView;
    }
}
