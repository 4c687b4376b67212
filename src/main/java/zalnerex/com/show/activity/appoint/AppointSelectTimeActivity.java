/*
 * Lets the user pick a new start and end time for one appointment and submits them. init takes the
 * current times as UTC strings from the Intent and shows them formatted. Tapping either click
 * label opens a TimePickerView through selectDate, and its callback writes the chosen time into
 * start_time or end_time and into both labels for that field. submit checks the pair, POSTs it
 * with the user's shop id to a URL ending in the appointment id, and on status 0 finishes with
 * RESULT_OK. The result carries the list position and appointment id the activity was launched
 * with.
 */
package zalnerex.com.show.activity.appoint;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * function: 重选预约时间
 */

public class AppointSelectTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_appoint_start_time,tv_appoint_start_time_click,tv_appoint_end_time,tv_appoint_end_time_click,tv_select_time_submit;
    /**
     * These hold UTC strings, either from the Intent or from DateUtil.parseDateToUTC. The text
     * views only show the form produced by parseUTCtoString.
     */
    private String start_time,end_time;
    private String appoint_time_position;
    /**
     * The onTimeSelect callback compares these codes to decide whether the start or the end time
     * is being changed. Any two distinct values would work.
     */
    private int APPOINT_EXPECT_START_TIME = 1111;
    private int APPOINT_EXPECT_END_TIME = 2222;
    @Override
    protected void initActionBar() {
        TextView tv_bar_middle_title = (TextView) findViewById(R.id.tv_bar_middle_title);
        tv_bar_middle_title.setText(getString(R.string.change_time));
    }

    @Override
    protected void initView() {
        tv_appoint_start_time = (TextView) findViewById(R.id.tv_appoint_start_time);
        tv_appoint_start_time_click = (TextView) findViewById(R.id.tv_appoint_start_time_click);
        tv_appoint_start_time_click.setOnClickListener(this);
        tv_appoint_end_time = (TextView) findViewById(R.id.tv_appoint_end_time);
        tv_appoint_end_time_click = (TextView) findViewById(R.id.tv_appoint_end_time_click);
        tv_appoint_end_time_click.setOnClickListener(this);
        tv_select_time_submit = (TextView) findViewById(R.id.tv_select_time_submit);
        tv_select_time_submit.setOnClickListener(this);
    }

    @Override
    protected void init() {
        start_time = getIntent().getStringExtra(getString(R.string.appoint_start_time));
        tv_appoint_start_time.setText(DateUtil.parseUTCtoString(start_time));
        end_time = getIntent().getStringExtra(getString(R.string.appoint_end_time));
        tv_appoint_end_time.setText(DateUtil.parseUTCtoString(end_time));
        // This value is not used here except to be handed back unchanged in the result Intent.
        appoint_time_position = getIntent().getStringExtra(getString(R.string.appoint_time_position));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_appoint_start_time_click:
                selectDate(APPOINT_EXPECT_START_TIME,start_time);
                break;
            case R.id.tv_appoint_end_time_click:
                selectDate(APPOINT_EXPECT_END_TIME,end_time);//展示时间控件
                break;
            case R.id.tv_select_time_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String appoint_start_time = tv_appoint_start_time_click.getText().toString().trim();
        String appoint_end_time = tv_appoint_end_time_click.getText().toString().trim();
        // Rejected only when both click labels still show their initial prompt texts, meaning
        // neither picker was confirmed. Changing just one is enough to pass, because the untouched
        // field keeps its value from the Intent.
        if("点击修改预约时间".equals(appoint_start_time)&&"点击修改预计结束时间".equals(appoint_end_time)){
            ToastUtil.showShortToast(this,"预约时间不能为空");
            return;
        }
        // The times are compared in seconds, and equal times are rejected too. For example, a
        // start of 10:00 and an end of 10:00 give start>=end and a toast.
        long start = DateUtil.parseUtcToSeconds(start_time);
        long end = DateUtil.parseUtcToSeconds(end_time);
        if(start>=end){
            ToastUtil.showShortToast(this,"结束时间不能早于预约时间");
            return;
        }

        // The map values are the display strings from parseUTCtoString, not the UTC strings held
        // in the fields.
        HashMap map = new HashMap<>();
        map.put("start_time",DateUtil.parseUTCtoString(start_time));
        map.put("end_time",DateUtil.parseUTCtoString(end_time));
        map.put("shop", MyApplication.getInstance().getUser_2().getShop_id());
        String url = XmManager.getInstance().getRequestUrl(189);
        // The URL is the base for request code 189 followed by the appointment id from the
        // launching Intent.
        XmJsonObjectRequest.request(Request.Method.POST, url + getIntent().getStringExtra(getString(R.string.appoint_item_id)), map, 189, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status==0) {//说明提交已成功
                    Intent intent = new Intent();
                    intent.putExtra(getString(R.string.appoint_time_position), appoint_time_position);
                    intent.putExtra(getString(R.string.appoint_item_id),getIntent().getStringExtra(getString(R.string.appoint_item_id)));
                    // Returns the position and appointment id taken from the launching Intent,
                    // together with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String message = response.optString("detail");
                    ToastUtil.showShortToast(AppointSelectTimeActivity.this, message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:",error.toString());
                // Only a 401 is acted on here. Other errors are just logged, with no toast.
                if(error.networkResponse!=null&&error.networkResponse.statusCode==401){
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                }
            }
        });

    }

    /*---------------------展现时间的选择控件-------------------------*/
    private void selectDate(final int selectDataType, String dateStringUTC) {//参数中的时间是UTC格式
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the time currently held for that field rather than on the present
        // moment.
        Date date = DateUtil.parseUTCtoDate(dateStringUTC);
        selectedDate.setTime(date);
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so month 1 is February; the picker range runs from 1
        // February 2016 to five years from now, keeping the current time of day.
        startDate.set(2016,1,1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);
        //时间选择器
        TimePickerView pvSelectDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The time is converted back to UTC before it is stored, so submit and later
                // openings of the picker see the same format that came from the Intent.
                String pickedUtc = DateUtil.parseDateToUTC(date);
                if (selectDataType == APPOINT_EXPECT_START_TIME){
                    start_time = pickedUtc;
                    tv_appoint_start_time.setText(DateUtil.parseUTCtoString(start_time));
                    // Writing the chosen time into the click label replaces its prompt text, which
                    // is what lets the empty check in submit pass.
                    tv_appoint_start_time_click.setText(DateUtil.parseUTCtoString(start_time));
                }else if (selectDataType == APPOINT_EXPECT_END_TIME){//预计结束时间
                    end_time = pickedUtc;
                    tv_appoint_end_time.setText(DateUtil.parseUTCtoString(end_time));
                    tv_appoint_end_time_click.setText(DateUtil.parseUTCtoString(end_time));
                }
            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)
               .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间一个label
                .build();
        // Each call builds and shows a new picker. Nothing changes until the user confirms a time.
        pvSelectDate.show();
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_appoint_select_time;
    }
}
