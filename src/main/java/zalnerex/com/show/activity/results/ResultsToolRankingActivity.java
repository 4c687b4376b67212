/*
 * Fetches a ranking list for one activity from the server and shows it both as a scrolling list
 * and as a header with the top three names and images. initView reads the id and type from the
 * launching intent and creates the shared list. init builds the progress dialog and hands that
 * same list to the RecyclerView adapter. initData then sends a GET request whose callback appends
 * parsed rows to the list and fills the header. The code needs init to run before initData,
 * because initData uses the dialog and adapter that init creates.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import zalnerex.com.show.adapter.results.ResultsRankingAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsRanking;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ResultsToolRankingActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recycler_results_ranking_list;
    private Gson gson;
    private ResultsRankingAdapter resultsRankingAdapter;
    /**
     * The same instance is given to the adapter in init, so rows appended here show up after
     * notifyDataSetChanged.
     */
    private List<ResultsRanking> resultsRankingList;
    private String act_id;
    /**
     * Holds the type from the intent, after the short codes are mapped to the values sent as the
     * request's type query parameter.
     */
    private String act_type;
    private ImageView iv_results_ranking_no1;
    private TextView tv_results_ranking_no1;
    private ImageView iv_results_ranking_no2;
    private TextView tv_results_ranking_no2;
    private ImageView iv_results_ranking_no3;
    private TextView tv_results_ranking_no3;

    @Override
    protected int getContentView() {
        return R.layout.activity_results_tool_ranking;
    }

    @Override
    protected void initActionBar() {
        LinearLayout iv_font_left= (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_font_title= (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText("排行榜");


        // The translucent status bar flag is only set on API 19 (KitKat) and above.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        act_id=getIntent().getStringExtra("act_id");
        // act_type must be supplied by the caller, because getStringExtra returns null when the
        // extra is absent and the equals call below would then throw.
        act_type=getIntent().getStringExtra("act_type");
        // Only "pint" and "kan" are rewritten, to "pin" and "kanjia"; any other type is sent
        // unchanged.
        if(act_type.equals("pint")){
            act_type="pin";
        }else if(act_type.equals("kan")){
            act_type="kanjia";
        }
        gson=new Gson();
        resultsRankingList=new ArrayList<>();
        iv_results_ranking_no1=(ImageView)findViewById(R.id.iv_results_ranking_no1);
        tv_results_ranking_no1=(TextView)findViewById(R.id.tv_results_ranking_no1);
        iv_results_ranking_no2=(ImageView)findViewById(R.id.iv_results_ranking_no2);
        tv_results_ranking_no2=(TextView)findViewById(R.id.tv_results_ranking_no2);
        iv_results_ranking_no3=(ImageView)findViewById(R.id.iv_results_ranking_no3);
        tv_results_ranking_no3=(TextView)findViewById(R.id.tv_results_ranking_no3);

    }

    @Override
    protected void init() {
        // Creates dialogLoading, which initData shows at once, so this must run before the request
        // is sent.
        setLoading();
        recycler_results_ranking_list=(RecyclerView) findViewById(R.id.recycler_results_ranking_list);
        resultsRankingAdapter=new ResultsRankingAdapter(this,resultsRankingList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(ResultsToolRankingActivity.this);
        recycler_results_ranking_list.setLayoutManager(layoutManager);
        recycler_results_ranking_list.setAdapter(resultsRankingAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        dialogLoading.show();
        Log.i("resultsurl============>",XmManager.getInstance().getRequestUrl(3085)+act_id+"?type="+act_type);
        // The URL is the base for request code 3085 followed by act_id and the type, so act_id
        // "12" with type "kan" becomes base + "12?type=kanjia".
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(3085)+act_id+"?type="+act_type,
                null, 3085, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status 0 is parsed; any other status leaves the list and header
                        // unchanged but still reaches the dismiss below.
                        if (response.optInt("status") == 0) {
                            JSONArray detail = response.optJSONArray("detail");

                            // The detail array is turned back into a JSON string so Gson can map
                            // it to ResultsRanking objects through the generic TypeToken.
                            List <ResultsRanking> sortList=gson.fromJson(detail.toString(), new TypeToken<List<ResultsRanking>>() {}.getType());
                            // Rows are appended, not replaced, so a second successful response
                            // would add its rows after the first batch.
                            resultsRankingList.addAll(sortList);
                            resultsRankingAdapter.notifyDataSetChanged();

                            // Show the top three entries in the header
                            switch (sortList.size()){
                                // The switch counts the new batch but reads from
                                // resultsRankingList; these match only while the list was empty
                                // before this response.
                                case 0:
                                    break;
                                case 1:
                                    tv_results_ranking_no1.setText(resultsRankingList.get(0).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(0).getImage_url(),iv_results_ranking_no1);
                                    break;
                                case 2:
                                    tv_results_ranking_no1.setText(resultsRankingList.get(0).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(0).getImage_url(),iv_results_ranking_no1);
                                    tv_results_ranking_no2.setText(resultsRankingList.get(1).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(1).getImage_url(),iv_results_ranking_no2);
                                    break;
                                // Case 3 falls through into default, so any size of three or more
                                // fills all three slots from indexes 0 to 2; for example, size 5
                                // fills slots 1 to 3 and size 2 leaves slot 3 at its layout
                                // default.
                                case 3:
                                default:
                                    tv_results_ranking_no1.setText(resultsRankingList.get(0).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(0).getImage_url(),iv_results_ranking_no1);
                                    tv_results_ranking_no2.setText(resultsRankingList.get(1).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(1).getImage_url(),iv_results_ranking_no2);
                                    tv_results_ranking_no3.setText(resultsRankingList.get(2).getName());
                                    ImageUtil.getInstance().showImage(ResultsToolRankingActivity.this,resultsRankingList.get(2).getImage_url(),iv_results_ranking_no3);
                                    break;
                            }
                        }
                        // Runs for both status 0 and other statuses, so the non-cancelable dialog
                        // is always closed after a response.
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The dialog is closed first, so the error path never leaves the progress
                        // spinner on screen.
                        dialogLoading.dismiss();
                        Log.e("error:","秒杀创建失败："+volleyError.toString());
                        // Failures without an HTTP response, such as a timeout or no connection,
                        // are only logged.
                        if(volleyError.networkResponse!=null){
                            int code=volleyError.networkResponse.statusCode;
                            // A 401 calls outLogin, broadcasts an action string that other screens
                            // can listen for, and asks the user to log in again.
                            if(code==401){
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    /**
     * Stays null until setLoading runs in init.
     */
    private SweetAlertDialog dialogLoading;
    private void setLoading(){
        dialogLoading=new SweetAlertDialog(ResultsToolRankingActivity.this);
        dialogLoading.setTitleText("上传提醒框");
        dialogLoading.setContentText("图片上传中......");
        // With no cancel button, the user has no button to close the dialog, so it relies on the
        // response and error callbacks to dismiss it.
        dialogLoading.showCancelButton(false);
        dialogLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

}
