/*
 * Shows a screen for choosing one of two cut-editing templates, plus a list of cut models loaded
 * from the server. initView reads the tool model and edit-mode extras from the launching intent
 * and binds an adapter to a shared list, which initData fills. Tapping a template image forwards
 * the same extras to that template's editor, started for a result. A successful server response
 * replaces the list contents and refreshes the adapter. A 401 error logs the user out and
 * broadcasts an action meant to close the other screens.
 */
package zalnerex.com.show.activity.tool.cut;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.tools.CutModelListAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.CutListModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ChooseCutEditActivity extends BaseNew2Activity implements View.OnClickListener {

    private ImageView iv_choose_cut_model1;
    private ImageView iv_choose_cut_model2;
    private RecyclerView recycler_event_cut_model_list;
    private CutModelListAdapter cutModelListAdapter;
    /**
     * Passed to the adapter when it is built and refilled in place by initData, followed by
     * notifyDataSetChanged, so the adapter keeps working on this same instance.
     */
    private List<CutListModel> cutListModelList;
    private Gson gson;
    private ToolModel toolModel;
    private boolean tool_is_edit;
    private String tool_item_id;
    private String tool_item_position;
    /**
     * Both editor launches use this request code, so the code alone does not show which template
     * produced a result.
     */
    private int CUT_EDIT = 12;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_choose_cut_edit);
        setBarTitle(getString(R.string.action_choose_cut_edit));
        // The submit text on the right is hidden because this screen acts only through taps on the
        // template images.
        setRightText(getString(R.string.submit)).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        gson = new Gson();
        cutListModelList = new ArrayList<>();
        iv_choose_cut_model1 = (ImageView) findViewById(R.id.iv_choose_cut_model1);
        iv_choose_cut_model1.setOnClickListener(this);
        iv_choose_cut_model2 = (ImageView) findViewById(R.id.iv_choose_cut_model2);
        iv_choose_cut_model2.setOnClickListener(this);
        recycler_event_cut_model_list = (RecyclerView) findViewById(R.id.recycler_event_cut_model_list);
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        cutModelListAdapter = new CutModelListAdapter(cutListModelList, this,toolModel);
        recycler_event_cut_model_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_event_cut_model_list.setAdapter(cutModelListAdapter);

        // The item id and position are read only in edit mode. Otherwise they stay null and are
        // forwarded to the editor as null extras.
        tool_is_edit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        if (tool_is_edit) {
            tool_item_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            tool_item_position = getIntent().getStringExtra(getString(R.string.tool_item_position));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_cut_model1:
                // The first image opens ToolCutEdit3Activity and the second opens
                // ToolCutEdit1Activity. Both receive the same four extras, put in a different
                // order.
                Intent intent = new Intent(this,ToolCutEdit3Activity.class);
                intent.putExtra(getString(R.string.tool_is_edit), tool_is_edit);
                intent.putExtra(getString(R.string.tool_item_id), tool_item_id);
                intent.putExtra(getString(R.string.tool_item_position), tool_item_position);
                intent.putExtra("tool_item_mode",toolModel);
                startActivityForResult(intent, CUT_EDIT);
                break;
            case R.id.iv_choose_cut_model2:
                Intent intent1 = new Intent(this, ToolCutEdit1Activity.class);
                intent1.putExtra(getString(R.string.tool_is_edit), tool_is_edit);
                intent1.putExtra(getString(R.string.tool_item_id), tool_item_id);
                intent1.putExtra("tool_item_mode",toolModel);
                intent1.putExtra(getString(R.string.tool_item_position), tool_item_position);
                startActivityForResult(intent1, CUT_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Request 264 is a GET with no body. The number picks the URL from XmManager and is also
        // passed to the request helper.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(264), null, 264, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("TAG", "onResponse: 。。。。"+jsonObject.toString() );
                int status = jsonObject.optInt("status");
                // A status of 0 means detail is a JSON array of models. Any other status treats
                // detail as a message string and shows it in a toast.
                if (status==0){
                    JSONArray detail = jsonObject.optJSONArray("detail");
                    List<CutListModel> cutListModelInfos = gson.fromJson(detail.toString(), new TypeToken<List<CutListModel>>(){}.getType());
                    // Clearing before copying means a later response with three items leaves
                    // exactly three rows, not the old rows plus the new ones.
                    cutListModelList.clear();
                    for (int i = 0; i < cutListModelInfos.size(); i++) {
                        cutListModelList.add(cutListModelInfos.get(i));}
                    cutModelListAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showShortToast(ChooseCutEditActivity.this,jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                // Only an HTTP 401 is acted on. Failures with no network response, or with any
                // other status code, are only logged.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
