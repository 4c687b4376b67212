/*
 * Shows one activity's execution flow split into three phase lists, under a header with the
 * activity's title, picture and current phase. init wires three RecyclerViews, each to its own
 * adapter over its own list, and reads the activity id and type from the Intent, rewriting two
 * type values before they are sent. Every onResume calls getData, which fetches the flow by id and
 * type. On success it empties the three lists, picks the highlighted phase from the act_info
 * flags, and files each flow step into a list by its flow_detail value. A 401 failure logs the
 * user out and broadcasts an intent.
 */
package zalnerex.com.show.activity.step;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import zalnerex.com.show.adapter.HomeStepList1Adapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.HomeStepModel;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 活动的执行流程页面
 */

public class ActivityStepActivity extends BaseActivity {

    /**
     * Steps whose flow_detail is "1", "2" or "3" respectively; the adapters built in init were
     * given these same list objects, and getData refills them in place.
     */
    private List<HomeStepModel> homeStepModelList1;
    private List<HomeStepModel> homeStepModelList2;
    private List<HomeStepModel> homeStepModelList3;
    private RecyclerView step_act_recycler1;
    private RecyclerView step_act_recycler2;
    private RecyclerView step_act_recycler3;
    private HomeStepList1Adapter homeStepListAdapter1;
    private HomeStepList1Adapter homeStepListAdapter2;
    private HomeStepList1Adapter homeStepListAdapter3;
    private Gson gson;
    /**
     * Activity id from the "activity_id" extra, appended as a path segment to the request URL in
     * getData.
     */
    private String id;
    private TextView tv_item_cut_back;
    private ImageView iv_item_cut_icon;
    private TextView tv_item_cut_title;
    private TextView tv_item_cut_stutas;
    /**
     * Parsed act_info of the last successful response; its has_end and has_begin flags choose
     * which phase is highlighted.
     */
    private ActivityIngModel activityIngModel;
    /**
     * Sent as the type query parameter; init rewrites "kan" and "activity_kan" before any request
     * uses it.
     */
    private String type;
    private String last_act;
    private LinearLayout iv_font_left;
    /**
     * Phase rows; getData tints the row of the current phase and makes the matching textview1-3
     * visible.
     */
    private LinearLayout llt_1;
    private LinearLayout llt_2;
    private LinearLayout llt_3;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;

    /**
     * 初始化布局文件
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_act_step;
    }

    /**
     * 点击监听
     */
    @Override
    protected void initActionBar() {
        // The back button in the bar closes this screen.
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
    }

    /**
     * 初始化控件
     */
    @Override
    protected void init() {
        super.init();
        // One Gson instance, reused for every response parsed in getData.
        gson = new Gson();
        homeStepModelList1 = new ArrayList<>();
        homeStepModelList2 = new ArrayList<>();
        homeStepModelList3 = new ArrayList<>();
        step_act_recycler1 = (RecyclerView) findViewById(R.id.step_act_recycler1);
        // Each recycler gets a vertical LinearLayoutManager and an adapter over its own phase
        // list, created once here so getData only has to change the list contents and notify.
        step_act_recycler1.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter1 = new HomeStepList1Adapter(homeStepModelList1,this);
        step_act_recycler1.setAdapter(homeStepListAdapter1);
        step_act_recycler2 = (RecyclerView) findViewById(R.id.step_act_recycler2);
        step_act_recycler2.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter2 = new HomeStepList1Adapter(homeStepModelList2,this);
        step_act_recycler2.setAdapter(homeStepListAdapter2);
        step_act_recycler3 = (RecyclerView) findViewById(R.id.step_act_recycler3);
        step_act_recycler3.setLayoutManager(new LinearLayoutManager(this));
        homeStepListAdapter3 = new HomeStepList1Adapter(homeStepModelList3,this);
        step_act_recycler3.setAdapter(homeStepListAdapter3);

        id = getIntent().getStringExtra("activity_id");
        type = getIntent().getStringExtra("type");
        // Maps incoming type names to the values sent in the query: "kan" becomes "kanjia" and
        // "activity_kan" becomes "mul_kan"; any other value is sent unchanged.
        if ("kan".equals(type)){
            type = "kanjia";
        }

        if ("activity_kan".equals(type)){
            type = "mul_kan";
        }

        iv_item_cut_icon = (ImageView) findViewById(R.id.iv_item_cut_icon);
        last_act = getIntent().getStringExtra("last_act");
        tv_item_cut_title = (TextView) findViewById(R.id.tv_item_cut_title);
        tv_item_cut_stutas = (TextView) findViewById(R.id.tv_item_cut_stutas);
        tv_item_cut_back = (TextView) findViewById(R.id.tv_item_cut_back);

        // The header's back text also closes the screen, like the bar button.
        tv_item_cut_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sizes the header image from the screen width: width is 158/375 of it and height is width
        // times 58/110. For a 1080-pixel-wide screen, 1080*158/375 gives 455 and 455*58/110 gives
        // 239 after integer division. Multiplying first matters, because 158/375 alone is 0 in
        // integer arithmetic.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = iv_item_cut_icon.getLayoutParams();
        layoutParams.width = metric.widthPixels * 158/375;
        layoutParams.height = layoutParams.width*58/110;
        iv_item_cut_icon.setLayoutParams(layoutParams);

        // Rows and markers for the three phases; getData tints one row and shows its marker.
        llt_1 = (LinearLayout) findViewById(R.id.llt_1);
        llt_2 = (LinearLayout) findViewById(R.id.llt_2);
        llt_3 = (LinearLayout) findViewById(R.id.llt_3);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
    }

    /**
     * Refetches on every resume, so returning to this screen reloads the flow; getData clears the
     * lists first, so repeated resumes do not duplicate steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 接口调用
     */
    protected void getData() {

        // Logs the full request URL: the base URL for code 3083, then the id as a path segment and
        // the type as a query parameter.
        Log.i("ActStepActDateUrl=====>",XmManager.getInstance().getRequestUrl(3083)+id+"?type="+type);

        // The same code 3083 selects the base URL and is passed to the request helper.
        XmJsonObjectRequest.request(Request.Method.GET,XmManager.getInstance().getRequestUrl(3083)+id+"?type="+type, null, 3083,
                new Response.Listener<JSONObject>() { // response监听器
                    @Override
                    public void onResponse(JSONObject response) {// 正确返回结果
                        // Status 0 means success; any other status shows the response's detail
                        // string as a toast and leaves the lists as they were.
                        if (response.optInt("status") == 0) {
                            // Empties the lists and notifies the adapters before parsing, so a
                            // reload replaces the previous steps instead of appending to them.
                            homeStepModelList1.clear();
                            homeStepModelList2.clear();
                            homeStepModelList3.clear();
                            homeStepListAdapter1.notifyDataSetChanged();
                            homeStepListAdapter2.notifyDataSetChanged();
                            homeStepListAdapter3.notifyDataSetChanged();
                            // The success payload nests flow_list, an array of steps, and
                            // act_info, the activity summary, under detail.
                            JSONObject detail = response.optJSONObject("detail");
                            JSONArray flowList = detail.optJSONArray("flow_list");
                            JSONObject act_info = detail.optJSONObject("act_info");

                            // The TypeToken keeps the generic element type, so Gson builds
                            // HomeStepModel objects rather than plain maps.
                            List<HomeStepModel> steps = gson.fromJson(flowList.toString(), new TypeToken<List<HomeStepModel>>() {
                            }.getType());

                            activityIngModel = gson.fromJson(act_info.toString(), ActivityIngModel.class);

                            tv_item_cut_title.setText(activityIngModel.getTitle());

                                // has_end is tested first, so an activity flagged both begun and
                                // ended counts as ended; with neither flag set it counts as not
                                // yet started. Each branch sets the status text and colour, shows
                                // that phase's marker and tints its row.
                                boolean has_end = activityIngModel.isHas_end();
                                boolean has_begin = activityIngModel.isHas_begin();

                            if (has_end){
                                tv_item_cut_stutas.setText("活动结束后");
                                textview3.setVisibility(View.VISIBLE);
                                tv_item_cut_stutas.setTextColor(Color.parseColor("#594F4D"));
                                llt_3.setBackgroundColor(Color.parseColor("#FFF5F4"));
                            }else if (has_begin){
                                tv_item_cut_stutas.setText("活动进行中");
                                tv_item_cut_stutas.setTextColor(Color.parseColor("#FF6231"));
                                textview2.setVisibility(View.VISIBLE);
                                llt_2.setBackgroundColor(Color.parseColor("#FFF5F4"));
                            }else{
                                tv_item_cut_stutas.setText("活动开始前");
                                tv_item_cut_stutas.setTextColor(Color.parseColor("#906048"));
                                textview1.setVisibility(View.VISIBLE);
                                llt_1.setBackgroundColor(Color.parseColor("#FFF5F4"));
                            }



                            ImageUtil.getInstance().showImage(ActivityStepActivity.this, activityIngModel.getImage_url(), iv_item_cut_icon);

                            // Each step gets the activity's begin and end flags copied onto it,
                            // then goes to the list for its flow_detail. A step with flow_detail
                            // "2" lands in the second list, and values other than "1", "2" and "3"
                            // are dropped.
                            for (int i=0;i<steps.size();i++){
                                steps.get(i).setBegin(has_begin);
                                steps.get(i).setEnd(has_end);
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
                            ToastUtil.showShortToast(ActivityStepActivity.this, response.optString("detail"));
                        }

                    }
                },
                new Response.ErrorListener() { // 错误监听器
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(ActivityStepActivity.this, "" + error.toString());
                        // Only an HTTP 401 goes beyond the toast: the session is ended through
                        // outLogin, and an intent with this action is broadcast to any receivers
                        // registered for it.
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
