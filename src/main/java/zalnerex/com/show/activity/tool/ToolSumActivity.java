/*
 * Shows an activity summary screen with three tabs that swap a totals view, a single-day view and
 * a per-staff view in one frame, plus a month calendar for picking a day. initView reads the
 * launch extras, works out the starting month, builds group_Url and puts the totals fragment in
 * place. initData then fetches which days of that month have data and marks them on the calendar.
 * Moving to another month rebuilds group_Url and fetches again. Picking a day stores it in
 * year_month_day, hides the calendar and posts the day on the EventBus, while tab fragments get it
 * only through the Bundle built when a tab is pressed.
 */
package zalnerex.com.show.activity.tool;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.ToolSumFragment;
import zalnerex.com.show.fragment.ToolWorderFragment;
import zalnerex.com.show.modal.EventMessage;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.mcaledarstyle.LunarDecorator;

public class ToolSumActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Activity type sent in every request and fragment Bundle; initView rewrites "activity_kan" to
     * "mul_kan".
     */
    private String tool_sum_type;
    private String tool_sum_id;
    /**
     * Day picked on the calendar as yyyy-MM-dd; it stays null until the first selection, so
     * fragments built before then get a null "data" argument.
     */
    private String year_month_day;
    private String isInfo;
    private boolean isFinal;

    /**
     * Month as yyyy-MM for the first calendar request: the current month, or the month of
     * tool_act_time when that extra is non-empty.
     */
    private String month_date;
    /**
     * Day numbers from the last calendar response, where 1 is the first of the month.
     */
    private int[] month_day;
    /**
     * One flag per day of a 31-day month at index day-1, handed to LunarDecorator to mark the days
     * that have data.
     */
    private boolean[] month_is_day;
    private MaterialCalendarView tool_sum_mcv;
    private Button bt_tool_sum_sum, bt_tool_sum_sin, bt_tool_sum_per;
    private RelativeLayout rl_tool_sum_caledar;

    /**
     * URL of the days-with-data query; the month listener rewrites it before each initData call
     * reads it.
     */
    private String group_Url;

    /**
     * Passed on to the totals and single-day fragments; 0 when the extra is missing.
     */
    private int isMain;
    /**
     * Optional UTC time string; when non-empty it sets both the starting month and the preselected
     * calendar day.
     */
    private String tool_act_time;
    private Gson gson;

    @Override
    protected void initActionBar() {
      TextView tv = (TextView)  findViewById(R.id.tv_font_title);
        ImageView iv = (ImageView) findViewById(R.id.iv_bar_right1);
        tv.setText("活动总结表");
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.tool_img);
        LinearLayout ll = (LinearLayout) findViewById(R.id.iv_font_left);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Captures the WebView of whichever fragment currently fills the tab frame and saves it as an
     * image, so that fragment's view must contain tool_sum_wb.
     */
    private void savePicture() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.tab_tool_sum_fl);
        Fragment fragment= getSupportFragmentManager().findFragmentById(R.id.tab_tool_sum_fl);

        WebView wv= (WebView) fragment.getView().findViewById(R.id.tool_sum_wb);
        Bitmap bitmap=createViewBitmap(wv);
        saveImage(bitmap);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view not yet laid
     * out has width or height 0, and Bitmap.createBitmap throws for that.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 本地保存
     */
    private void saveImage(Bitmap bmp) {
        //以当前时间命名保存
        String imagePath = Environment.getExternalStorageDirectory()+"/show/images/" + System.currentTimeMillis() + ".png";
        File file = new File(imagePath);
        // Creates the show/images folders first; mkdirs returns false when they already exist, and
        // that result is ignored.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Runs only when writing succeeded.
        savePicture(imagePath);
    }

    private void savePicture(String imagePath) {
        try {
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
        ToastUtil.showShortToast(this,"图片保存成功");
    }

    @Override
    protected void initView() {
        gson=new Gson();
        // Starts with no marked days, so the array is non-null before the first response arrives.
        month_is_day=new boolean[31];
        bt_tool_sum_sum = (Button) findViewById(R.id.bt_tool_sum_sum);
        bt_tool_sum_sin = (Button) findViewById(R.id.bt_tool_sum_sin);
        bt_tool_sum_per = (Button) findViewById(R.id.bt_tool_sum_per);
        rl_tool_sum_caledar = (RelativeLayout) findViewById(R.id.rl_tool_sum_caledar);

        tool_sum_mcv = (MaterialCalendarView) findViewById(R.id.tool_sum_mcv);

        tool_sum_type = this.getIntent().getStringExtra("tool_sum_type");
        tool_sum_id = this.getIntent().getStringExtra("tool_sum_id");
        isInfo = this.getIntent().getStringExtra("isInfo");
        isFinal = this.getIntent().getBooleanExtra("isFinal", false);
        isMain = this.getIntent().getIntExtra("isMain", 0);
        tool_act_time = this.getIntent().getStringExtra("tool_act_time");
        Date date = new Date();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM");
        month_date = dfs.format(date);
        // The summary requests use "mul_kan" in place of "activity_kan", so the rename must happen
        // before group_Url and the Bundles read tool_sum_type.
        if ("activity_kan".equals(tool_sum_type)) {
            tool_sum_type = "mul_kan";
        }

        // Null and empty both mean no activity time, which keeps the current month.
        if (!"".equals(tool_act_time) && tool_act_time != null) {
            month_date = dfs.format(DateUtil.parseUTCtoDate(tool_act_time));
        }

        //初始化链接接口
        group_Url = XmManager.getInstance().getRequestUrl(3086) + "?act_type=" + tool_sum_type + "&date=" + month_date + "&id=" + tool_sum_id;

        // Opens on the totals tab with the same Bundle the totals button builds in onClick; its
        // "data" entry is still null at this point.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("tool_sum_type", tool_sum_type);
        bundle.putString("tool_sum_group_type", "总计数据");
        bundle.putString("tool_sum_id", tool_sum_id);
        bundle.putString("data", year_month_day);
        bundle.putString("isInfo", isInfo);
        bundle.putBoolean("isFinal", isFinal);
        bundle.putInt("isMain", isMain);
        bundle.putBoolean("isSum",true);
        ToolSumFragment toolSumFragment = new ToolSumFragment();
        toolSumFragment.setArguments(bundle);
        transaction.replace(R.id.tab_tool_sum_fl, toolSumFragment, "ToolSumFragment");
        transaction.commit();

        bt_tool_sum_sum.setOnClickListener(this);
        bt_tool_sum_sin.setOnClickListener(this);
        bt_tool_sum_per.setOnClickListener(this);
        rl_tool_sum_caledar.setOnClickListener(this);


        // A given activity time preselects its day; otherwise the calendar only moves to the
        // current date without selecting anything.
        if (!"".equals(tool_act_time) && tool_act_time != null) {
            Date date_tool_act_time = DateUtil.parseUTCtoDate(tool_act_time);
            Log.i("time======>", "else:" + tool_act_time);
            tool_sum_mcv.setSelectedDate(date_tool_act_time);
        } else {
            Log.i("time======>", "else:" + dfs);
            tool_sum_mcv.setCurrentDate(date);
        }


        //设置每周周一为日历的第一天
        tool_sum_mcv.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2010, 4, 3))
                .setMaximumDate(CalendarDay.from(3000, 5, 12))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        tool_sum_mcv.setWeekDayLabels(new String[]{"日", "一","二", "三","四", "五", "六"});
        //标题格式
        tool_sum_mcv.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // Builds the title as the year followed by getMonth()+1; for example, getMonth()
                // returning 4 shows as 5月.
                StringBuffer stringBuffer = new StringBuffer();
                int year = day.getYear();
                int month = day.getMonth() + 1;
                stringBuffer.append(year + "年").append(month + "月");
                return stringBuffer;


            }
        });


    }

    /**
     * Turns the server's list of day numbers into the 31 per-day flags, where each number n sets
     * index n-1. For example, [3, 15] marks temp[2] and temp[14]. Each number must be between 1
     * and 31, a repeated number just sets the same flag again, and an empty list returns all
     * false.
     */
    private boolean[] month_init(int[] month_day) {

        boolean[] temp = new boolean[31];
        //默认31天没有标记
        for (int i = 0; i < temp.length; i++) {
            temp[i] = false;
        }
        if (month_day.length == 0) {
            return temp;
        } else {
            for (int i = 0; i < month_day.length; i++) {
                //有就标为true
                temp[month_day[i] - 1] = true;
            }
            return temp;
        }
    }

    /**
     * Needs group_Url set beforehand, as initView and the month listener do. On status 0 it reads
     * detail as an int array of days, rebuilds month_is_day and adds a fresh LunarDecorator.
     * removeDecorators runs first, so marks from the previously shown month are dropped.
     */
    @Override
    protected void initData() {
        Log.i("group_url=======>", group_Url);
        XmJsonObjectRequest.request(Request.Method.GET, group_Url, null, 3086, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any other status leaves the existing marks on the calendar.
                if (response.optInt("status") == 0) {
                    JSONArray detail = response.optJSONArray("detail");
                    Log.i("group_url=======>", detail.toString());
                    month_day=gson.fromJson(detail.toString(),new TypeToken<int[]>(){}.getType());

                    month_is_day = month_init(month_day);
                    tool_sum_mcv.removeDecorators();
                    tool_sum_mcv.addDecorators(new LunarDecorator(month_is_day));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ToolSumActivity：" + error.toString());

                ToastUtil.showShortToast(ToolSumActivity.this, "网络异常：" + error.toString());
                // Errors that got no HTTP reply have a null networkResponse and skip the status
                // check; only a 401 ends the session through outLogin and the broadcast below.
                if (error.networkResponse!=null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        //关闭所有的页面
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    @Override
    protected void initDataD() {

        // Each month page change requests that month's marked days; the local month_date shadows
        // the field, which keeps the starting month.
        tool_sum_mcv.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Date data = date.getDate();
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM");

                String month_date = dfs.format(data);
                group_Url = XmManager.getInstance().getRequestUrl(3086) + "?act_type=" + tool_sum_type + "&date=" + month_date + "&id=" + tool_sum_id;
                initData();

            }
        });

        // Selecting a day stores it as yyyy-MM-dd for the next tab Bundle, closes the calendar
        // panel and posts the day as an EventMessage on the default EventBus for its subscribers.
        tool_sum_mcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Date data = date.getDate();
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                year_month_day = dfs.format(data);
                rl_tool_sum_caledar.setVisibility(View.GONE);
                Log.e("123456", "onDateSelected: " +year_month_day );
                EventBus.getDefault().post(new EventMessage(year_month_day));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tool_sum;
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights its own button, whitens the other two and replaces the frame's
        // fragment with a new one built from the current fields, so a day chosen earlier carries
        // into the new tab.
        switch (v.getId()) {
            case R.id.bt_tool_sum_sum:
                bt_tool_sum_sum.setBackgroundResource(R.drawable.bt_bottom_tool_sum);
                bt_tool_sum_sin.setBackgroundColor(Color.WHITE);
                bt_tool_sum_per.setBackgroundColor(Color.WHITE);
                rl_tool_sum_caledar.setVisibility(View.GONE);
                Log.i("========>", bt_tool_sum_sum.getText().toString());

                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("tool_sum_type", tool_sum_type);
                bundle.putString("tool_sum_group_type", "总计数据");
                bundle.putString("tool_sum_id", tool_sum_id);
                bundle.putString("data", year_month_day);
                bundle.putString("isInfo", isInfo);
                bundle.putBoolean("isFinal", isFinal);
                bundle.putInt("isMain", isMain);
                bundle.putBoolean("isSum",true);
                ToolSumFragment toolSumFragment = new ToolSumFragment();
                toolSumFragment.setArguments(bundle);
                transaction.replace(R.id.tab_tool_sum_fl, toolSumFragment, "ToolSumFragment");
                transaction.commit();

                break;
            // The single-day tab toggles the calendar panel on each press, so the user can pick
            // which day to show.
            case R.id.bt_tool_sum_sin:
                bt_tool_sum_sin.setBackgroundResource(R.drawable.bt_bottom_tool_sum);
                bt_tool_sum_sum.setBackgroundColor(Color.WHITE);
                bt_tool_sum_per.setBackgroundColor(Color.WHITE);
                if (rl_tool_sum_caledar.getVisibility() == View.VISIBLE) {
                    rl_tool_sum_caledar.setVisibility(View.GONE);
                } else {
                    rl_tool_sum_caledar.setVisibility(View.VISIBLE);
                }

                FragmentManager manager1 = getFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("tool_sum_type", tool_sum_type);
                bundle1.putString("tool_sum_group_type", "单日数据");
                bundle1.putString("tool_sum_id", tool_sum_id);
                bundle1.putString("data", year_month_day);
                bundle1.putString("isInfo", isInfo);
                bundle1.putBoolean("isFinal", isFinal);
                bundle1.putInt("isMain", isMain);
                // Uses the same fragment class as the totals tab, told apart by isSum false and
                // the ToolSinFragment tag.
                bundle1.putBoolean("isSum",false);
                ToolSumFragment toolSumFragment1 = new ToolSumFragment();
                toolSumFragment1.setArguments(bundle1);
                transaction1.replace(R.id.tab_tool_sum_fl, toolSumFragment1, "ToolSinFragment");
                transaction1.commit();

                break;
            // The per-staff tab uses ToolWorderFragment and sends only the type, group label, id
            // and day, without isInfo, isFinal, isMain or isSum.
            case R.id.bt_tool_sum_per:
                bt_tool_sum_per.setBackgroundResource(R.drawable.bt_bottom_tool_sum);
                bt_tool_sum_sum.setBackgroundColor(Color.WHITE);
                bt_tool_sum_sin.setBackgroundColor(Color.WHITE);
                rl_tool_sum_caledar.setVisibility(View.GONE);

                FragmentManager manager2 = getFragmentManager();
                FragmentTransaction transaction2 = manager2.beginTransaction();
                Bundle bundle2 = new Bundle();
                bundle2.putString("tool_sum_type", tool_sum_type);
                bundle2.putString("tool_sum_group_type", "员工数据");

                bundle2.putString("tool_sum_id", tool_sum_id);
                bundle2.putString("data", year_month_day);
                ToolWorderFragment toolWorderFragment = new ToolWorderFragment();
                toolWorderFragment.setArguments(bundle2);
                transaction2.replace(R.id.tab_tool_sum_fl, toolWorderFragment, "ToolWorderFragment");
                transaction2.commit();
                break;
            // Tapping the panel's own area closes the calendar.
            case R.id.rl_tool_sum_caledar:
                rl_tool_sum_caledar.setVisibility(View.GONE);

                break;
        }
    }


}
