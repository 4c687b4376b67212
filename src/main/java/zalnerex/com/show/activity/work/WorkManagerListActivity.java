/*
 * Shows a shop's staff list page by page, lets the manager edit or delete an entry from a bottom
 * sheet, and offers an invite link to share. init wires the recycler's pull-to-refresh and
 * load-more callbacks to refreshData and initData. Each GET response stores the server's next-page
 * URL in workerManagerUrl and appends its results to managerWorkerList, which the adapter was
 * given by reference. isRefresh tells the next successful response to clear the list first, and
 * count, the server's total, decides whether load-more fetches again. Edits and creations come
 * back through onActivityResult, which patches the list in place instead of refetching.
 */
package zalnerex.com.show.activity.work;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.work.WorkManagerListAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ManagerWorker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.ShareWeChat;

public class WorkManagerListActivity extends BaseNew2Activity implements View.OnClickListener {
    private NewRecyclerView recycler_work_manager_list;
    private Button bt_add_work, bt_apply_list;
    /**
     * Backing list handed to the adapter in init; every change here must be followed by
     * notifyDataSetChanged so the rows match.
     */
    private List<ManagerWorker> managerWorkerList;
    private Gson gson;
    /**
     * Set by refreshData and cleared only by a successful page response, so a failed refresh
     * leaves the old rows until the next success.
     */
    private boolean isRefresh;
    /**
     * Total number of workers reported by the last successful response; onLoadMore compares it
     * with the loaded size to decide whether another page exists.
     */
    private int count;
    private WorkManagerListAdapter workManagerListAdapter;
    private DialogUtil dialogUtil;
    private RelativeLayout rl_work_edit, rl_work_copy_invite, rl_work_delete;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * an edit result from a creation result.
     */
    private int WORK_OPERATE_CREATE = 9, WORK_OPERATE_EDIT = 10;
    /**
     * Holds the URL of the next page to fetch: first-page URL after initUrl, then whatever "next"
     * the last response returned.
     */
    private String workerManagerUrl;
    private Intent intent;
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_work_manager_list);
        setBarTitle(getString(R.string.action_event_employee));
    }

    @Override
    protected void initView() {
        recycler_work_manager_list = (NewRecyclerView) findViewById(R.id.recycler_work_manager_list);
        bt_add_work = (Button) findViewById(R.id.bt_add_work);
        bt_apply_list = (Button) findViewById(R.id.bt_apply_list);
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        managerWorkerList = new ArrayList<>();
        recycler_work_manager_list.setLayoutManager(new LinearLayoutManager(this));
        workManagerListAdapter = new WorkManagerListAdapter(managerWorkerList, this);
        recycler_work_manager_list.setAdapter(workManagerListAdapter);
        bt_add_work.setOnClickListener(this);
        bt_apply_list.setOnClickListener(this);
        recycler_work_manager_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Fetches only while fewer rows are loaded than the server total, e.g. count 25
                // with 20 loaded fetches again, but with 25 loaded the footer switches to no-more.
                if (count > managerWorkerList.size()) {
                    initData();
                } else {
                    recycler_work_manager_list.setNoMore(true);
                }
            }
        });
        workManagerListAdapter.setOnItemClickListener(new WorkManagerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is shifted down by one before it indexes managerWorkerList,
                // so position 1 selects element 0.
                showBottomDialog(position - 1);
            }
        });

        // LoadUtils is subclassed only to route its own refresh callback to refreshData, so both
        // refresh paths reset the URL and the isRefresh flag the same way.
        loadUtils = new LoadUtils(this, recycler_work_manager_list,workManagerListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * Restarts paging from the first page: the URL is rebuilt at offset 0 and the no-more footer
     * is cleared before the request, so the response replaces the list rather than appending to
     * it.
     */
    protected void refreshData() {
        isRefresh = true;
        initUrl();
        recycler_work_manager_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initUrl() {
        // Builds the first-page URL from the shop id of the current user, asking for 10 entries
        // from offset 0; later pages use the server's "next" URL instead.
        workerManagerUrl = XmManager.getInstance().getRequestUrl(132) + MyApplication.getInstance().getUser_2().getShop_id() + "?limit=10&offset=0";
    }

    /**
     * 展示item操作选项
     */
    private void showBottomDialog(final int clickPosition) {
        // A new DialogUtil is created on each call and kept in the field, so closeBottomDialog in
        // deleteItem's response closes this sheet.
        dialogUtil = new DialogUtil(this);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_work_manage);
        rl_work_edit = (RelativeLayout) view.findViewById(R.id.rl_work_edit);
        rl_work_delete = (RelativeLayout) view.findViewById(R.id.rl_work_delete);
        final ManagerWorker managerWorker = managerWorkerList.get(clickPosition);
        rl_work_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkManagerListActivity.this, WorkManagerEditActivity.class);
                // Tells the edit screen it is editing, and passes the worker id plus the list
                // position, which the edit screen is expected to return so onActivityResult can
                // replace the right row.
                intent.putExtra(getString(R.string.work_manage_is_edit), true);
                intent.putExtra(getString(R.string.work_manage_worker_id), managerWorkerList.get(clickPosition).getId());
                intent.putExtra(getString(R.string.work_manage_update_position), clickPosition);
                startActivityForResult(intent, WORK_OPERATE_EDIT);
                Log.i("bianji====>", managerWorkerList.get(clickPosition).getId() + "--------" + clickPosition);
                dialogUtil.closeBottomDialog();
            }
        });
        rl_work_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(WorkManagerListActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("删除提示框")
                        .setContentText("确定要删除当前美容师？")
                        .setCancelText("取消")
                        .setConfirmText("立即删除")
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
                                // The position captured when the sheet opened is used, so the list
                                // must not have been reordered between opening the sheet and
                                // confirming.
                                deleteItem(clickPosition);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result replaces the row at the returned position; if the extra is missing the
        // position defaults to 0 and the first row is replaced.
        if (requestCode == WORK_OPERATE_EDIT && resultCode == RESULT_OK) {
            ManagerWorker managerWorker = (ManagerWorker) data.getSerializableExtra(getString(R.string.work_manage_item_model));
            int updatePosition = data.getIntExtra(getString(R.string.work_manage_update_position), 0);
            managerWorkerList.remove(updatePosition);
            managerWorkerList.add(updatePosition, managerWorker);
            workManagerListAdapter.notifyDataSetChanged();
        } else if (requestCode == WORK_OPERATE_CREATE && resultCode == RESULT_OK) {
            ManagerWorker managerWorker = (ManagerWorker) data.getSerializableExtra(getString(R.string.work_manage_item_model));
            // A created worker is inserted at the top and the list scrolls there so it is visible
            // without a reload.
            managerWorkerList.add(0, managerWorker);
            workManagerListAdapter.notifyDataSetChanged();
            recycler_work_manager_list.scrollToPosition(0);
        }
        // Runs for every result, including cancelled ones, so the loading view is always finished.
        loadUtils.viewFinish();
    }

    private void addWorker() {
        Intent intent = new Intent(this, WorkManagerEditActivity.class);
        intent.putExtra(getString(R.string.work_manage_is_edit), false);
        startActivityForResult(intent, WORK_OPERATE_CREATE);
    }

    /**
     * 删除操作
     */
    private void deleteItem(final int clickPosition) {
        // Sends a POST to the worker's own URL with method=delete in the query, using the id of
        // the row at clickPosition.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(160) + managerWorkerList.get(clickPosition).getId() + "?method=delete", null, 160, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    // On success only the local row is removed; the list is not refetched.
                    managerWorkerList.remove(clickPosition);
                    workManagerListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(WorkManagerListActivity.this, jsonObject.optString("detail"));
                }
                // The bottom sheet is closed whatever the status, but only on a response; on a
                // network error it stays open.
                dialogUtil.closeBottomDialog();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShortToast(WorkManagerListActivity.this, "网络异常：" + volleyError.toString());
                Log.e("error:", "WorkManagerListActivity：" + volleyError.toString());
                loadUtils.viewFinish();
                // A 401 means the session is no longer valid: the user is logged out and a
                // broadcast is sent, using that action string, to close the other activities.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    WorkManagerListActivity.this.outLogin();
                    Intent intent2 = new Intent("activity.loggou.kill.all.aotivities");
                    WorkManagerListActivity.this.sendBroadcast(intent2);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Reads workerManagerUrl, so initUrl or a previous response must have set it before this
        // runs.
        XmJsonObjectRequest.request(Request.Method.GET, workerManagerUrl, null,  132, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int status = jsonObject.optInt("status");
                // The next-page URL is taken before the status check, so it is replaced even when
                // the status is non-zero.
                workerManagerUrl = jsonObject.optString("next");
                if (status == 0) {
                    count = jsonObject.optInt("count");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<ManagerWorker> workers = gson.fromJson(jsonArray.toString(), new TypeToken<List<ManagerWorker>>() {
                    }.getType());
                    // Clearing happens only after a successful response arrives, so old rows stay
                    // visible during a refresh.
                    if (isRefresh) {
                        managerWorkerList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < workers.size(); i++) {
                        managerWorkerList.add(workers.get(i));
                    }
                    workManagerListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(WorkManagerListActivity.this, jsonObject.optString("detail"));
                }
                // Both completion calls are made because the same response serves a
                // pull-to-refresh and a load-more.
                recycler_work_manager_list.refreshComplete();
                recycler_work_manager_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", "WorkManagerListActivity：" + volleyError.toString());
                ToastUtil.showShortToast(WorkManagerListActivity.this, "网络异常：" + volleyError.toString());
                recycler_work_manager_list.refreshComplete();
                recycler_work_manager_list.loadMoreComplete();
                loadUtils.viewFinish();
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    WorkManagerListActivity.this.outLogin();
                    Intent intent2 = new Intent("activity.loggou.kill.all.aotivities");
                    WorkManagerListActivity.this.sendBroadcast(intent2);
                    if (volleyError.networkResponse.statusCode == 401) {
                        WorkManagerListActivity.this.outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        WorkManagerListActivity.this.sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_add_work:
                // The add button opens the invitation share sheet.
                showBottomShareDialog();
                break;
            case R.id.bt_apply_list:
                enterApplyList();
                break;
        }
    }

    private void showBottomShareDialog(){
        dialogUtil=new DialogUtil(this);
        View view=dialogUtil.showBottomDialog(R.layout.dialog_work_share);
        LinearLayout ll_work_share_wechat=(LinearLayout) view.findViewById(R.id.ll_work_share_wechat);
        Button bt_work_share_cancel=(Button)view.findViewById(R.id.bt_work_share_cancel);
        bt_work_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });
        ll_work_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
                shareNow(true);
            }
        });
    }
    /**
     * Shares a page built from request URL 3090 with the shop id as the shop parameter, using the
     * shop's name as title, an invitation line as description and the shop image; the sheet passes
     * true for isFriendCircle.
     */
    private void shareNow(boolean isFriendCircle) {
        ShareWeChat shareWeChat = new ShareWeChat(this);
        shareWeChat.shareWeb(XmManager.getInstance().getRequestUrl(3090)+"?shop="+MyApplication.getInstance().getUser_2().getShop_id(),
                MyApplication.getInstance().getUser_2().getShop_name(),
                "诚挚邀你加入"+MyApplication.getInstance().getUser_2().getShop_name(),
                MyApplication.getInstance().getUser_2().getShop_image(), isFriendCircle);
    }

    private void enterApplyList() {
        intent = new Intent(this, WorkerApplyListActivity.class);
        startActivity(intent);
    }
}
