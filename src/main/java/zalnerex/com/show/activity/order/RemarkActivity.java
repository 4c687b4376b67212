/*
 * Lets the user pick a worker for an order and save a remark against it. initView starts a GET
 * that fills workerList and, if a name was passed in, presets shop_uid to the matching worker's
 * id. Tapping the worker row opens a dialog listing workerList, and picking an entry sets shop_uid
 * and the label. The save button sends shop_uid, order_id and the trimmed comment in a POST to
 * request URL 133. Status 0 closes the screen; a 401 error on either request logs out, broadcasts
 * a kill-all intent and shows a toast.
 */
package zalnerex.com.show.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.SelectSaleAdapter;
import zalnerex.com.show.base.BaseNewActivity;
import zalnerex.com.show.modal.worker.Worker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DividerItemDecoration;

public class RemarkActivity extends BaseNewActivity implements View.OnClickListener {

    private String currName;//上个页面传过来的员工name
    /**
     * Index of the worker last picked in the dialog.
     */
    private int salePosition = 0;
    private int orderPosition = 0;
    private LinearLayout ll_remark_meirong;
    private TextView tv_remark_meirong;
    private String shop_uid;//美容师id
    /**
     * The remark typed into et_remark_comment, read when saving.
     */
    private String comment;
    private String order_id;
    /**
     * Parses the worker array from the GET response.
     */
    private Gson gson;
    private String last_act;
    /**
     * Filled by the GET response. The dialog is built from this list when the row is tapped, so it
     * shows only the workers loaded so far.
     */
    private List<Worker> workerList;
    //提交到接口的值的HashMap
    private HashMap<String, String> hashMap;
    /**
     * Kept as a field so the cancel button and item listener can dismiss the dialog most recently
     * shown.
     */
    private AlertDialog alertDialog;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_remark);
        setBarTitle(getString(R.string.action_remark));
        // The right-hand bar text is the save button.
        setRightText(getString(R.string.keep)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAll();
            }
        });
    }

    @Override
    protected void initView() {
        gson = new Gson();
        workerList = new ArrayList<>();
        hashMap = new HashMap<>();
        // Started before currName is read below. The response callback reads the field when it
        // arrives, not at this point.
        getWorkerData();
        ll_remark_meirong = (LinearLayout) findViewById(R.id.ll_remark_meirong);
        ll_remark_meirong.setOnClickListener(this);
        tv_remark_meirong = (TextView) findViewById(R.id.tv_remark_meirong);
        order_id = getIntent().getStringExtra("order_id");
        currName = getIntent().getStringExtra("currName");
        last_act = getIntent().getStringExtra("last");
        // "无" is treated as no worker, so the label keeps its layout text.
        if (currName != null && !currName.equals("无")) {
            tv_remark_meirong.setText(currName);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remark_meirong:
                //选择美容师
                AlertDialog.Builder builder_salesman = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_select_salesman, null);
                RecyclerView recyclerView_sale_dialog = (RecyclerView) view.findViewById(R.id.recycler_select_salesman_dialog);
                //设置适配器
                SelectSaleAdapter adapter_sale = new SelectSaleAdapter(workerList, this);
                DividerItemDecoration divider_sale = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
                recyclerView_sale_dialog.addItemDecoration(divider_sale);
                recyclerView_sale_dialog.setLayoutManager(new LinearLayoutManager(this));
                recyclerView_sale_dialog.setAdapter(adapter_sale);
                builder_salesman.setView(view);
                builder_salesman.create();
                // show() both displays the dialog and returns it, and that instance is what the
                // listeners below dismiss.
                alertDialog = builder_salesman.show();
                //取消按钮
                TextView tv_cancle = (TextView) view.findViewById(R.id.tv_select_salesman_dialog);
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                adapter_sale.setOnItemClickListener(new SelectSaleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Both the label and shop_uid come from the same list position, so the
                        // saved id always matches the name shown.
                        salePosition = position;
                        tv_remark_meirong.setText(workerList.get(position).getName());
                        shop_uid = workerList.get(position).getId();
                        alertDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 美容师id
     * 预约单号
     * 备注
     */
    public void saveAll() {
        // Saving needs a worker id, either preset by a name match in getWorkerData or picked in
        // the dialog.
        if (TextUtils.isEmpty(shop_uid)) {
            ToastUtil.showShortToast(this, "请选择员工");
            return;
        }
        // The text is read only when saving, not on every edit.
        comment = ((EditText) findViewById(R.id.et_remark_comment)).getText().toString();
        // Only a non-empty comment is trimmed.
        if (!TextUtils.isEmpty(comment)) {
            comment = comment.trim();
        }
        // The map is reused on each save. Putting the same three keys again overwrites earlier
        // values.
        hashMap.put("shop_uid", shop_uid);//美容师id
        hashMap.put("order_id", order_id);//预约单号
        hashMap.put("comment", comment);//备注
        Log.i("remarkactivity====", XmManager.getInstance().getRequestUrl(133));
        // The POST sends the map. Status 0 closes the screen, and any other status shows
        // the server's detail text.
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(133),
                hashMap,
                133,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt returns 0 when the status is missing, so a response without
                        // status is also treated as success.
                        if (response.optInt("status") == 0) {
                            finish();
                        } else {
                            //修改失败
                            ToastUtil.showShortToast(RemarkActivity.this, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // Only a 401 with a network response is acted on; other errors are only logged.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        //授权失效，需要重新登录
                        outLogin();
                        // The broadcast goes out after the local logout, and the toast follows.
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");

                    }

                }
            }
        });
    }

    /**
     * 获取员工数据，加入workerList
     */
    private void getWorkerData() {
        // A GET with no body. The shop id is appended directly to the base URL for 132.
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(132) + MyApplication.getInstance().getUser_2().getShop_id(),
                null,
                132,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            // The worker array sits under results.
                            JSONArray array = response.optJSONArray("results");
                            List<Worker> list = gson.fromJson(array.toString(), new TypeToken<List<Worker>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                //如果listWorker.get(i).getName())是传过来的Name
                                if (!TextUtils.isEmpty(currName)) {
                                    // If several workers share the passed name, the last match
                                    // sets shop_uid. Example: names A, B, A with currName A gives
                                    // the id at index 2.
                                    if (list.get(i).getName().equals(currName)) {
                                        shop_uid = list.get(i).getId();
                                    }
                                }
                                // Every worker is added, whether or not it matched.
                                workerList.add(list.get(i));
                            }
                        } else {
                            // On a non-zero status the list stays empty and the server's detail
                            // text is shown.
                            ToastUtil.showShortToast(RemarkActivity.this, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                if (error.networkResponse != null) {
                    // Same 401 handling as the save request.
                    if (error.networkResponse.statusCode == 401) {
                        //授权失效，需要重新登录
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");

                    }

                }
            }
        });
    }


}
