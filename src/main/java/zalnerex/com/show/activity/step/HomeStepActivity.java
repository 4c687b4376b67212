/*
 * Shows the execution flow for a type of activity as three lists, with a picture above them.
 * initActionBar reads the type from the Intent, and init sets up three RecyclerViews, each with an
 * adapter over its own list. initData sends one GET with the type as a query parameter. On success
 * it shows the returned image and files each step into a list by its flow_detail value. On failure
 * it shows a toast, and a 401 also logs the user out.
 */
package zalnerex.com.show.activity.step;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import zalnerex.com.show.adapter.HomeStepListAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.ActivityHomeStepModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 执行流程（按类型）
 */

public class HomeStepActivity extends BaseActivity {

    /**
     * Steps for flow_detail "1", "2" and "3"; the adapters built in init were given these lists,
     * and initData appends to them.
     */
    private List<ActivityHomeStepModel> homeStepModelList1;
    private List<ActivityHomeStepModel> homeStepModelList2;
    private List<ActivityHomeStepModel> homeStepModelList3;
    private RecyclerView step_act_recycler1;
    private RecyclerView step_act_recycler2;
    private RecyclerView step_act_recycler3;
    private HomeStepListAdapter homeStepListAdapter1;
    private HomeStepListAdapter homeStepListAdapter2;
    private HomeStepListAdapter homeStepListAdapter3;
    private Gson gson;
    private LinearLayout iv_font_left;
    /**
     * Read in initActionBar and sent as the type query parameter in initData, so initActionBar
     * must have run before that request is built.
     */
    private String type;
    private ImageView iv_step_img;

    /**
     * 初始化布局文件
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_jian_step;
    }

    /**
     * 点击监听
     */
    @Override
    protected void initActionBar() {
        iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //安卓4.4及以上使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Image slot at the top, filled from the response's image_url.
        iv_step_img = (ImageView) findViewById(R.id.iv_step_img);

        type = getIntent().getStringExtra("type");
    }

    /**
     * 初始化控件
     */
    @Override
    protected void init() {
        super.init();
        // One Gson instance, used to parse the step array in initData.
        gson = new Gson();
        homeStepModelList1 = new ArrayList<>();
        homeStepModelList2 = new ArrayList<>();
        homeStepModelList3 = new ArrayList<>();
        step_act_recycler1 = (RecyclerView) findViewById(R.id.step_act_recycler1);
        // Each recycler gets a vertical LinearLayoutManager and an adapter over its own list, so
        // initData only has to fill the lists and notify.
        step_act_recycler1.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter1 = new HomeStepListAdapter(homeStepModelList1,this);
        step_act_recycler1.setAdapter(homeStepListAdapter1);
        step_act_recycler2 = (RecyclerView) findViewById(R.id.step_act_recycler2);
        step_act_recycler2.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter2 = new HomeStepListAdapter(homeStepModelList2,this);
        step_act_recycler2.setAdapter(homeStepListAdapter2);
        step_act_recycler3 = (RecyclerView) findViewById(R.id.step_act_recycler3);
        step_act_recycler3.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter3 = new HomeStepListAdapter(homeStepModelList3,this);
        step_act_recycler3.setAdapter(homeStepListAdapter3);
    }

    @Override
    protected void initData() {
        // The request URL is the base for code 3084 followed directly by ?type=, with no id
        // segment, unlike ActivityStepActivity's per-activity request.
        super.initData();

        /**
         * 启动执行接口，传参type
         */
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(3084)+"?type="+type, null, 3084,
                new Response.Listener<JSONObject>() { // response监听器
                    @Override
                    public void onResponse(JSONObject response) {// 正确返回结果
                        // Status 0 means success; any other status shows the response's detail
                        // string as a toast.
                        if (response.optInt("status") == 0) {

                            // Here image_url sits at the top level of the response, and detail is
                            // the step array itself rather than an object.
                            ImageUtil.getInstance().showImage(HomeStepActivity.this, response.optString("image_url"), iv_step_img);
                            JSONArray detail = response.optJSONArray("detail");
                                // The TypeToken keeps the generic element type, so Gson builds
                                // ActivityHomeStepModel objects.
                                List<ActivityHomeStepModel> steps = gson.fromJson(detail.toString(), new TypeToken<List<ActivityHomeStepModel>>() {
                                }.getType());

                            // Steps with flow_detail "1", "2" or "3" go to the matching list, and
                            // other values are dropped. Unlike ActivityStepActivity, no begin or
                            // end flags are copied onto the steps, and the lists are not cleared
                            // first.
                            for (int i=0;i<steps.size();i++){
                                String flow_detail = steps.get(i).getFlow_detail();
                                if (flow_detail.equals("1")){
                                    homeStepModelList1.add(steps.get(i));
                                }else if (flow_detail.equals("2")){
                                    homeStepModelList2.add(steps.get(i));
                                }else if (flow_detail.equals("3")){
                                    homeStepModelList3.add(steps.get(i));
                                }
                            }

                            // One notify per adapter after all steps are added, so each list
                            // redraws once.
                            homeStepListAdapter1.notifyDataSetChanged();
                            homeStepListAdapter2.notifyDataSetChanged();
                            homeStepListAdapter3.notifyDataSetChanged();

                        } else {
                            ToastUtil.showShortToast(HomeStepActivity.this, response.optString("detail"));
                        }

                    }
                },
                new Response.ErrorListener() { // 错误监听器
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(HomeStepActivity.this, "" + error.toString());
                        // Only an HTTP 401 goes beyond the toast: the session is ended through
                        // outLogin, and an intent with this action is broadcast.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent actintent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(actintent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }
}
