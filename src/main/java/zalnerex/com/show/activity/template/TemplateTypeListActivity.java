/*
 * Shows a paged list of template categories of one kind (project, card or product), picked by an
 * intent extra, and lets the user open a category to edit it or add a new one. initBarView picks
 * the kind and initUrl builds the first-page address. initData fetches a page and then follows the
 * server's "next" link for later pages; after a pull-to-refresh has set isRefresh, it clears the
 * list before adding the new page. Results from TemplateTypeOperateActivity come back through
 * onActivityResult, which changes the shown list in place instead of reloading it.
 * templateTypeList is shared by the adapter and every callback, and each change to it is followed
 * by notifyDataSetChanged.
 */
package zalnerex.com.show.activity.template;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import zalnerex.com.show.adapter.template.TemplateTypeListAdapter;
import zalnerex.com.show.base.BaseNewActivity;
import zalnerex.com.show.modal.template.TemplateType;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemTop;

/**
 * 模板分类列表
 */

public class TemplateTypeListActivity extends BaseNewActivity {
    /**
     * Raw kind string from the launching intent; it is also passed on unchanged to the create
     * screen, which maps it to a server type id.
     */
    private String template_list_type;
    private String templateTabType;//类型
    /**
     * Address of the next page to fetch; initUrl resets it to the first page, and each successful
     * response replaces it with the server's "next" value.
     */
    private String templateTabTypeUrl;
    private List<TemplateType> templateTypeList;
    private TemplateTypeListAdapter typeListAdapter;
    private NewRecyclerView recycler_template_type_list;
    /**
     * Set by refreshData so the next successful response replaces the list instead of adding to
     * it, and cleared there once used; a failed refresh leaves it set, so the next success still
     * clears the list.
     */
    private boolean isRefresh;
    //返回总条数
    private int count;
    private Gson gson;
    /**
     * Integer code passed to the edit screen, which reads it as an int extra to pick its title and
     * type id; it stays 0 when the kind string is not recognised.
     */
    private int template_type_list_type;//模板类型列表类型
    /**
     * These values must match the ones in TemplateTypeOperateActivity, since only the number
     * crosses the intent.
     */
    private int TEMPLATE_TYPE_PRODUCT = 111111;
    private int TEMPLATE_TYPE_PROJECT = 222222;
    private int TEMPLATE_TYPE_CARD = 333333;
    /**
     * Request codes let onActivityResult tell an edited item from a newly created one.
     */
    private int REQUEST_CODE_CREATE = 1;
    private int REQUEST_CODE_EDIT = 2;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_template_type_list);
        // An unknown or missing kind leaves templateTabType empty, so the request's type parameter
        // is blank and no title is set.
        template_list_type = getIntent().getStringExtra(getString(R.string.template_type_list_type));
        templateTabType = "";
        if ("project".equals(template_list_type)) {
            templateTabType = "project";
            template_type_list_type = TEMPLATE_TYPE_PROJECT;
            setBarTitle("项目分类");
        } else if ("card".equals(template_list_type)) {
            templateTabType = "card";
            template_type_list_type = TEMPLATE_TYPE_CARD;
            setBarTitle("卡项分类");
        } else if ("product".equals(template_list_type)) {
            templateTabType = "product";
            template_type_list_type = TEMPLATE_TYPE_PRODUCT;
            setBarTitle("产品分类");
        }
    }

    /**
     * 刷新方法
     */
    protected void refreshData() {
        // Order matters: the URL goes back to offset 0 before fetching, and setNoMore(false) turns
        // load-more back on if an earlier end of list switched it off.
        isRefresh = true;
        initUrl();
        recycler_template_type_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initView() {
        // init configures this view, so this lookup must run before init.
        recycler_template_type_list = (NewRecyclerView) findViewById(R.id.recycler_template_type_list);
        TextView tv_template_type_list = (TextView) findViewById(R.id.tv_template_type_list);
        tv_template_type_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createType();
            }
        });

    }

    @Override
    protected void init() {
        isRefresh = false;
        templateTypeList = new ArrayList<>();
        gson = new Gson();
        recycler_template_type_list.setLayoutManager(new LinearLayoutManager(this));
        typeListAdapter = new TemplateTypeListAdapter(templateTypeList, this);
        recycler_template_type_list.addItemDecoration(new SpaceItemTop(DpPxUtil.dp2px(1, this)));
        recycler_template_type_list.setAdapter(typeListAdapter);

        recycler_template_type_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Fetch only when the server reported more rows than are held; e.g. count 40 with
                // 36 loaded fetches the next page, while with 40 loaded the end of the list is
                // marked.
                if (count > templateTypeList.size()) {
                    initData();
                } else {
                    recycler_template_type_list.setNoMore(true);
                }
            }
        });

        typeListAdapter.setOnItemClickListener(new TemplateTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is one ahead of the list index, so position 1 edits
                // templateTypeList index 0.
                int newPosition = position - 1;
                editType(templateTypeList.get(newPosition), newPosition);
            }
        });
    }

    @Override
    protected void initUrl() {
        // Always the first page of 18 rows; later pages come from the response's next link.
        templateTabTypeUrl = XmManager.getInstance().getRequestUrl(171) + "?type=" + templateTabType + "&limit=18&offset=0";
    }

    private void editType(TemplateType type, int position) {
        Intent intent = new Intent(this, TemplateTypeOperateActivity.class);
        // The edit screen gets the numeric kind code, the item itself and its index, so the result
        // can be written back to the same row.
        intent.putExtra(getString(R.string.template_type_is_edit), true);
        intent.putExtra(getString(R.string.template_type_edit_type), template_type_list_type);
        intent.putExtra(getString(R.string.template_type_first_model), type);
        intent.putExtra(getString(R.string.template_type_edit_position), position);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    private void createType() {
        Intent intent = new Intent(this, TemplateTypeOperateActivity.class);
        // The create screen gets the kind string rather than the numeric code, so its type id is
        // derived from this string.
        intent.putExtra(getString(R.string.template_type_list_type), template_list_type);
        intent.putExtra(getString(R.string.template_type_is_edit), false);
        startActivityForResult(intent, REQUEST_CODE_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            TemplateType model = (TemplateType) data.getSerializableExtra(getString(R.string.template_type_edit_model));
            int position = data.getIntExtra(getString(R.string.template_type_edit_position), 0);
            // Replacing at the returned index keeps the order; the position defaults to 0 if the
            // extra is absent.
            templateTypeList.remove(position);
            templateTypeList.add(position, model);
            typeListAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CREATE && resultCode == RESULT_OK) {
            TemplateType model = (TemplateType) data.getSerializableExtra(getString(R.string.template_type_edit_model));
            // New categories go to the top and the list scrolls there so the user sees them; count
            // is not changed.
            templateTypeList.add(0, model);
            typeListAdapter.notifyDataSetChanged();
            recycler_template_type_list.scrollToPosition(0);
        }
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, templateTabTypeUrl, null, 171, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // status 0 means success; any other status shows the server's detail text instead.
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    templateTabTypeUrl = response.optString("next");
                    JSONArray jsonArray = response.optJSONArray("results");
                    List<TemplateType> temp = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplateType>>() {
                    }.getType());
                    // Clearing here, after the new page has arrived, keeps the old rows visible
                    // until replacement data exists.
                    if (isRefresh) {
                        templateTypeList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < temp.size(); i++) {
                        templateTypeList.add(temp.get(i));
                    }
                    typeListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateTypeListActivity.this, response.optString("detail"));
                }
                // Both completion calls run on success and on failure, so neither the refresh
                // header nor the load-more footer keeps spinning.
                recycler_template_type_list.refreshComplete();
                recycler_template_type_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_template_type_list.refreshComplete();
                recycler_template_type_list.loadMoreComplete();
                // A 401 ends the session: the user is logged out, a broadcast asks listening
                // activities to close, and a toast explains why.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent killIntent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(killIntent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
