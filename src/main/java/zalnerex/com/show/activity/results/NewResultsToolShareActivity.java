/*
 * Fills a results card for one marketing tool from a serialized ResultsMulKanModel passed in the
 * starting Intent, then lets the user render that card to an image and either save it to the
 * gallery or send it through a share chooser. initView binds the widgets and init reads the Intent
 * strings and the user's chuangke flag; both must have run before initData, which reads those
 * fields. initData works out how long the event has been running from a network clock, falling
 * back to the device clock, and picks one of five tool-type branches that decide which counters go
 * into the shared label/value slots. Both buttons follow the same path: savePicture(boolean) draws
 * the card into a bitmap, saveImage writes it to external storage, and only a written file moves
 * on to sharePicture or the gallery insert in savePicture(String).
 */
package zalnerex.com.show.activity.results;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.tool.ResultsMulKanModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;

/**
 * The activity is its own click listener, so the save and share buttons both land in the single
 * onClick switch near the end of the class.
 */
public class NewResultsToolShareActivity extends BaseActivity implements View.OnClickListener {

    //标题
    @Override
    protected void initActionBar() {
        // The title is fixed for every tool type; only the card body below changes with
        // tool_sum_type.
        TextView tv = (TextView) findViewById(R.id.tv_font_title);
        tv.setText("活动总结表");
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_font_left);
        // The left title-bar area only closes this screen; no state is saved, because nothing here
        // is edited.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewResultsToolShareActivity.this.finish();
            }
        });
    }

    //数据
    private ResultsMulKanModel resultsMulKanModel;
    private String tool_sum_id;
    /**
     * Read from the Intent in init; initData compares it with "mul_kan", "kan", "kill",
     * "tuanshopping" and "help_kill", and any other value leaves the product and metric views as
     * the layout defines them.
     */
    private String tool_sum_type;
    /**
     * A boxed Boolean taken from the current user in init; initData unboxes it in an if, so it
     * must be non-null by then.
     */
    private Boolean chuangke;

    //界面
    private LinearLayout ll_results_tool_share;
    /**
     * Both buttons are wired to this activity in initView and told apart by view id in onClick.
     */
    private Button btn_results_tool_save;
    private Button btn_results_tool_share;
    private TextView tv_results_tool_share_name;
    private ImageView iv_results_tool_share_total;
    private TextView tv_results_tool_share_total;
    /**
     * Each metric slot pairs a value view (name ending in an underscore) with a label view; every
     * branch of initData writes the number into the first and the caption into the second.
     */
    private TextView tv_results_tool_share_doing_, tv_results_tool_share_doing;
    private TextView tv_results_tool_share_success_, tv_results_tool_share_success;
    private TextView tv_results_tool_share_shop;
    private RelativeLayout rl_results_tool_share_doing;
    private ImageView iv_results_tool_share_image;
    private RelativeLayout rl_results_tool_share_success;
    private RelativeLayout rl_results_tool_share_help;
    private TextView tv_results_tool_share_help_, tv_results_tool_share_help;
    private View v_results_tool_share_help;


    /**
     * Second row of three metric slots; what each slot means changes with the tool type.
     */
    private LinearLayout ll_results_tool_share_two;
    private RelativeLayout rl_results_tool_share_one;
    private TextView tv_results_tool_share_one_, tv_results_tool_share_one;

    private RelativeLayout rl_results_tool_share_two;
    private TextView tv_results_tool_share_two_, tv_results_tool_share_two;

    private RelativeLayout rl_results_tool_share_three;
    private TextView tv_results_tool_share_three_, tv_results_tool_share_three;

    private View v_results_tool_share_two_2;

    /**
     * Third row of metrics, holding the original and floor prices; it is shown only for "kan", and
     * the three separator views below are always toggled along with it.
     */
    private LinearLayout ll_results_tool_count_three;
    private RelativeLayout rl_results_tool_count_one;
    private TextView tv_results_tool_count_one_, tv_results_tool_count_one;

    private RelativeLayout rl_results_tool_count_two;
    private TextView tv_results_tool_count_two_, tv_results_tool_count_two;

    private RelativeLayout rl_results_tool_count_three;
    private TextView tv_results_tool_count_three_, tv_results_tool_count_three;

    private View v_three_left;

    private View v_results_tool_count_two_2;

    private View v_three_bottom;

    @Override
    protected void initView() {
        // Root of the card; its drawn pixels, not the screen as a whole, become the saved or
        // shared image.
        ll_results_tool_share = (LinearLayout) findViewById(R.id.ll_results_tool_share);
        btn_results_tool_save = (Button) findViewById(R.id.btn_results_tool_save);
        // Both buttons share one listener, so a new button needs its id added to the switch in
        // onClick.
        btn_results_tool_save.setOnClickListener(this);
        btn_results_tool_share = (Button) findViewById(R.id.btn_results_tool_share);
        btn_results_tool_share.setOnClickListener(this);
        tv_results_tool_share_name = (TextView) findViewById(R.id.tv_results_tool_share_name);
        iv_results_tool_share_total = (ImageView) findViewById(R.id.iv_results_tool_share_total);
        tv_results_tool_share_total = (TextView) findViewById(R.id.tv_results_tool_share_total);
        tv_results_tool_share_doing = (TextView) findViewById(R.id.tv_results_tool_share_doing);
        tv_results_tool_share_doing_ = (TextView) findViewById(R.id.tv_results_tool_share_doing_);
        tv_results_tool_share_success = (TextView) findViewById(R.id.tv_results_tool_share_success);
        tv_results_tool_share_success_ = (TextView) findViewById(R.id.tv_results_tool_share_success_);
        tv_results_tool_share_shop = (TextView) findViewById(R.id.tv_results_tool_share_shop);
        rl_results_tool_share_doing = (RelativeLayout) findViewById(R.id.rl_results_tool_share_doing);
        iv_results_tool_share_image = (ImageView) findViewById(R.id.iv_results_tool_share_image);
        rl_results_tool_share_success = (RelativeLayout) findViewById(R.id.rl_results_tool_share_success);
        rl_results_tool_share_help = (RelativeLayout) findViewById(R.id.rl_results_tool_share_help);
        tv_results_tool_share_help = (TextView) findViewById(R.id.tv_results_tool_share_help);
        tv_results_tool_share_help_ = (TextView) findViewById(R.id.tv_results_tool_share_help_);
        v_results_tool_share_help = findViewById(R.id.v_results_tool_share_help);


        ll_results_tool_share_two = (LinearLayout) findViewById(R.id.ll_results_tool_share_two);
        rl_results_tool_share_one = (RelativeLayout) findViewById(R.id.rl_results_tool_share_one);
        tv_results_tool_share_one = (TextView) findViewById(R.id.tv_results_tool_share_one);
        tv_results_tool_share_one_ = (TextView) findViewById(R.id.tv_results_tool_share_one_);

        tv_results_tool_share_two = (TextView) findViewById(R.id.tv_results_tool_share_two);
        tv_results_tool_share_two_ = (TextView) findViewById(R.id.tv_results_tool_share_two_);
        v_results_tool_share_two_2 = findViewById(R.id.v_results_tool_share_two_2);

        rl_results_tool_share_three = (RelativeLayout) findViewById(R.id.rl_results_tool_share_three);
        tv_results_tool_share_three = (TextView) findViewById(R.id.tv_results_tool_share_three);
        tv_results_tool_share_three_ = (TextView) findViewById(R.id.tv_results_tool_share_three_);

        rl_results_tool_share_two = (RelativeLayout) findViewById(R.id.rl_results_tool_share_two);

        ll_results_tool_count_three = (LinearLayout) findViewById(R.id.ll_results_tool_count_three);
        rl_results_tool_count_one = (RelativeLayout) findViewById(R.id.rl_results_tool_count_one);
        tv_results_tool_count_one = (TextView) findViewById(R.id.tv_results_tool_count_one);
        tv_results_tool_count_one_ = (TextView) findViewById(R.id.tv_results_tool_count_one_);

        rl_results_tool_count_two = (RelativeLayout) findViewById(R.id.rl_results_tool_count_two);
        tv_results_tool_count_two = (TextView) findViewById(R.id.tv_results_tool_count_two);
        tv_results_tool_count_two_ = (TextView) findViewById(R.id.tv_results_tool_count_two_);

        rl_results_tool_count_three = (RelativeLayout) findViewById(R.id.rl_results_tool_count_three);
        tv_results_tool_count_three = (TextView) findViewById(R.id.tv_results_tool_count_three);
        tv_results_tool_count_three_ = (TextView) findViewById(R.id.tv_results_tool_count_three_);

        v_three_left = findViewById(R.id.v_three_left);
        v_results_tool_count_two_2 = findViewById(R.id.v_results_tool_count_two_2);
        v_three_bottom = findViewById(R.id.v_three_bottom);


        //活动总结表
        qr_code = (ImageView) findViewById(R.id.qr_code);//二维码

        // Days and hours since the start, or the whole run length once the event has ended, as
        // computed in initData.
        day_ing = (TextView) findViewById(R.id.day_ing);//已进行天数
        hour_ing = (TextView) findViewById(R.id.hour_ing);//已进行小时数
        act_date = (TextView) findViewById(R.id.act_date);//活动时间
        // ll_act_ing and no_begin work as a pair: initData shows the first by default and swaps to
        // the second when the start lies in the future.
        ll_act_ing = (LinearLayout) findViewById(R.id.ll_act_ing);//进行中
        no_begin = (TextView) findViewById(R.id.no_begin);//还没开始
        // Overlay image whose resource is chosen by the chuangke flag.
        water_mark = (ImageView)findViewById(R.id.water_mark);
    }

    @Override
    protected void init() {
        // Only the type string is compared afterwards; the model itself is read separately in
        // initData under the "tool_sum_data" key.
        tool_sum_id = getIntent().getStringExtra("tool_sum_id");
        tool_sum_type = getIntent().getStringExtra("tool_sum_type");
        // getUser_2() is dereferenced without a check, so a logged-in user object has to be
        // present when this screen opens.
        chuangke = MyApplication.getInstance().getUser_2().isChuangke();
    }

    //活动总结表
    private ImageView qr_code;
    private TextView day_ing, hour_ing;
    private TextView act_date;
    private LinearLayout ll_act_ing;
    private TextView no_begin; //还没开始
    private ImageView water_mark;


    //将string 类型图片编码 转bitmap
    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Any failure while decoding is printed and swallowed, and null goes back to the caller;
        // setImageBitmap(null) then just leaves the QR view empty.
        try {
            byte[] bitmapArray;
            // Malformed Base64 input makes decode throw IllegalArgumentException, which the catch
            // below handles.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null instead of throwing when the bytes are not a supported
            // image format, so null can come back without any stack trace.
            bitmap =  BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    //获取网络时间，失败时使用本机时间
    private Date getNetTime() {
        // Only the Date header of the HTTP response is used; the page body is never read.
        URL url = null;//取得资源对象
        try {
            url = new URL("http://www.ntsc.ac.cn");
            URLConnection uc=url.openConnection();//生成连接对象
            // Reading and connecting are each limited to 5000 ms, so an unreachable server holds
            // up initData for several seconds before the device clock is used.
            uc.setReadTimeout(5000); //设置读取数据超时时间
            uc.setConnectTimeout(5000);//设置连接超时时间
            uc.connect(); //发出连接
            // getDate() yields 0 when the response carries no Date header; only exceptions reach
            // the device-clock fallback below.
            long ld=uc.getDate(); //取得网站日期时间
            Date date=new Date(ld); //转换为标准时间对象
            return date;
        } catch (Exception e) {
            Date date=new Date(); //本机当前时间
            return date;
        }
    }

    @Override
    protected void initData() {

        // Unboxes chuangke, so init must already have set it.
        if(chuangke){
            water_mark.setImageResource(R.mipmap.chuangke);
        }else{
            water_mark.setImageResource(R.drawable.watermark);
        }

        // Every line that follows dereferences this model without a null check, so the
        // "tool_sum_data" extra must always be supplied.
        resultsMulKanModel = (ResultsMulKanModel) getIntent().getSerializableExtra("tool_sum_data");

        //活动总结表相关内容=========================================
        //活动时间的处理
        ll_act_ing.setVisibility(View.VISIBLE);
        no_begin.setVisibility(View.GONE);
        String start = resultsMulKanModel.getStart_time();
        String end = resultsMulKanModel.getEnd_time();
        // Display strings for the date-range line only; the arithmetic below works on Date objects
        // parsed separately.
        String tv_start = DateUtil.parseUTCtoString(start, true);
        String tv_end = DateUtil.parseUTCtoString(end, true);
        //时间差
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        // Both the elapsed time and the has-ended check measure against this one timestamp, so
        // they agree with each other.
        Date now = getNetTime();//当前时间
        Date startDate = DateUtil.parseUTCtoDate(resultsMulKanModel.getStart_time());
        Date endDate = DateUtil.parseUTCtoDate(resultsMulKanModel.getEnd_time());
        // Milliseconds since the start; negative when the event has not begun yet.
        long diff = now.getTime() - startDate.getTime();
        // Whole days come from truncating division and the leftover gives whole hours, with
        // minutes dropped: a diff of 106,200,000 ms (1 day, 5 h, 30 min) gives day = 1 and hour =
        // 19,800,000 / 3,600,000 = 5.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        day_ing.setText(String.valueOf(day));
        hour_ing.setText(String.valueOf(hour));

        //判断活动已经完成
        long end_time = endDate.getTime() - now.getTime();
        if (end_time < 0) {
            // Same split as above, applied to end minus start: a 60-hour run gives day2 = 2 and
            // hour2 = 12.
            long day2 = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
            long hour2 = (endDate.getTime() - startDate.getTime() - day2 * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            day_ing.setText(String.valueOf(day2));
            hour_ing.setText(String.valueOf(hour2));
        }

        //活动未开始
        if (diff < 0) {
            ll_act_ing.setVisibility(View.GONE);
            no_begin.setVisibility(View.VISIBLE);
        }

        act_date.setText("活动时间：" + tv_start + "—" + tv_end);

        // "xcx" treats qr_url as an image location for ImageUtil to load, while "web" treats it as
        // Base64 image data decoded on the device; any other qr_type leaves qr_code as the layout
        // defines it.
        if ("xcx".equals(resultsMulKanModel.getQr_type())) {
            ImageUtil.getInstance().showLoadImage(this,resultsMulKanModel.getQr_url(),qr_code);
        } else if ("web".equals(resultsMulKanModel.getQr_type())) {
            qr_code.setImageBitmap(stringToBitmap(resultsMulKanModel.getQr_url()));
        }

        // All branches fill the same header fields (picture, title, shop, total) and differ in
        // which counters fill the metric slots and what the captions say.
        if ("mul_kan".equals(tool_sum_type)) {
            // The price row and its separators are hidden for every type except "kan".
            ll_results_tool_count_three.setVisibility(View.GONE);
            v_three_left.setVisibility(View.GONE);
            v_results_tool_count_two_2.setVisibility(View.GONE);
            v_three_bottom.setVisibility(View.GONE);
            ImageUtil.getInstance().showLoadImage(this, resultsMulKanModel.getItem_picture(), iv_results_tool_share_image);
            tv_results_tool_share_name.setText(resultsMulKanModel.getItem_title());
            tv_results_tool_share_shop.setText(resultsMulKanModel.getShop_title());
            // The stored total is divided by 100 for display: 12345 shows as "123.45", and 1000
            // shows as "10.0" because the float keeps one decimal.
            tv_results_tool_share_total.setText(String.valueOf((float) ((double) resultsMulKanModel.getTotal_money() / 100)));
            // mul_kan takes the share count from getShare_num, while the other types use
            // getShare_number.
            tv_results_tool_share_doing_.setText(String.valueOf(resultsMulKanModel.getShare_num()));
            tv_results_tool_share_doing.setText("分享次数");
            tv_results_tool_share_success_.setText(String.valueOf(resultsMulKanModel.getSign_number()));
            tv_results_tool_share_success.setText("报名人数");
            tv_results_tool_share_help_.setText(String.valueOf(resultsMulKanModel.getClick_number()));
            tv_results_tool_share_help.setText("查看人数");
            // The ratio is printed as stored with a "%" appended; no scaling is applied.
            tv_results_tool_share_one_.setText(String.valueOf(resultsMulKanModel.getSign_ratio()) + "%");
            tv_results_tool_share_one.setText("报名比例");
            tv_results_tool_share_two_.setText(String.valueOf(resultsMulKanModel.getPayed_num()));
            tv_results_tool_share_two.setText("支付人数");
            tv_results_tool_share_three_.setText(String.valueOf(resultsMulKanModel.getHelp_kill_num()));
            tv_results_tool_share_three.setText("帮砍人数");

        } else if ("kan".equals(tool_sum_type)) {
            // "kan" is the only branch that shows the third row, and it must turn the separators
            // back on as well.
            ll_results_tool_count_three.setVisibility(View.VISIBLE);
            v_three_left.setVisibility(View.VISIBLE);
            v_results_tool_count_two_2.setVisibility(View.VISIBLE);
            v_three_bottom.setVisibility(View.VISIBLE);
            //砍价
            ImageUtil.getInstance().showLoadImage(this, resultsMulKanModel.getItem_picture(), iv_results_tool_share_image);
            tv_results_tool_share_name.setText(resultsMulKanModel.getItem_title());
            tv_results_tool_share_shop.setText(resultsMulKanModel.getShop_title());
            tv_results_tool_share_total.setText(String.valueOf((float) ((double) resultsMulKanModel.getTotal_money() / 100)));
            tv_results_tool_share_doing_.setText(String.valueOf(resultsMulKanModel.getShare_number()));
            tv_results_tool_share_doing.setText("分享次数");
            tv_results_tool_share_success_.setText(String.valueOf(resultsMulKanModel.getKan_people()));
            tv_results_tool_share_success.setText("报名人数");
            tv_results_tool_share_help_.setText(String.valueOf(resultsMulKanModel.getClick_number()));
            tv_results_tool_share_help.setText("查看人数");
            tv_results_tool_share_one_.setText(String.valueOf(resultsMulKanModel.getPayed_ratio()) + "%");
            tv_results_tool_share_one.setText("支付比例");
            tv_results_tool_share_two_.setText(String.valueOf(resultsMulKanModel.getHelp_kill_num()));
            tv_results_tool_share_two.setText("帮减人数");
            tv_results_tool_share_three_.setText(String.valueOf(resultsMulKanModel.getPayed_num()));
            tv_results_tool_share_three.setText("支付人数");
            // The original and floor prices use the same divide-by-100 display as the total; the
            // third slot of this row is not filled here.
            tv_results_tool_count_one_.setText(String.valueOf((float) ((double) resultsMulKanModel.getOriginal_price() / 100)));
            tv_results_tool_count_one.setText("原价（元）");
            tv_results_tool_count_two_.setText(String.valueOf((float) ((double) resultsMulKanModel.getDiscount_price() / 100)));
            tv_results_tool_count_two.setText("底价（元）");
        } else if ("kill".equals(tool_sum_type)) {
            ll_results_tool_count_three.setVisibility(View.GONE);
            v_three_left.setVisibility(View.GONE);
            v_results_tool_count_two_2.setVisibility(View.GONE);
            v_three_bottom.setVisibility(View.GONE);
            //秒杀
            ImageUtil.getInstance().showLoadImage(this, resultsMulKanModel.getItem_picture(), iv_results_tool_share_image);
            tv_results_tool_share_name.setText(resultsMulKanModel.getItem_title());
            tv_results_tool_share_shop.setText(resultsMulKanModel.getShop_title());
            tv_results_tool_share_total.setText(String.valueOf((float) ((double) resultsMulKanModel.getTotal_money() / 100)));
            tv_results_tool_share_doing_.setText(String.valueOf(resultsMulKanModel.getShare_number()));
            tv_results_tool_share_doing.setText("分享次数");
            tv_results_tool_share_success_.setText(String.valueOf(resultsMulKanModel.getPayed_num()));
            tv_results_tool_share_success.setText("支付人数");
            tv_results_tool_share_help_.setText(String.valueOf(resultsMulKanModel.getClick_number()));
            tv_results_tool_share_help.setText("查看人数");
            tv_results_tool_share_one_.setText(String.valueOf(resultsMulKanModel.getPayed_ratio()) + "%");
            tv_results_tool_share_one.setText("支付比例");
            // The event price is shown with the same divide-by-100 rule as the total.
            tv_results_tool_share_two_.setText(String.valueOf((float) ((double) resultsMulKanModel.getPrice() / 100)));
            tv_results_tool_share_two.setText("秒杀价格（元）");
        } else if ("tuanshopping".equals(tool_sum_type)) {
            ll_results_tool_count_three.setVisibility(View.GONE);
            v_three_left.setVisibility(View.GONE);
            v_results_tool_count_two_2.setVisibility(View.GONE);
            v_three_bottom.setVisibility(View.GONE);
            //拼购
            ImageUtil.getInstance().showLoadImage(this, resultsMulKanModel.getItem_picture(), iv_results_tool_share_image);
            tv_results_tool_share_name.setText(resultsMulKanModel.getItem_title());
            tv_results_tool_share_shop.setText(resultsMulKanModel.getShop_title());
            tv_results_tool_share_total.setText(String.valueOf((float) ((double) resultsMulKanModel.getTotal_money() / 100)));
            tv_results_tool_share_doing_.setText(String.valueOf(resultsMulKanModel.getShare_number()));
            tv_results_tool_share_doing.setText("分享次数");
            tv_results_tool_share_success_.setText(String.valueOf(resultsMulKanModel.getPayed_num()));
            tv_results_tool_share_success.setText("支付人数");
            tv_results_tool_share_help_.setText(String.valueOf(resultsMulKanModel.getClick_number()));
            tv_results_tool_share_help.setText("查看人数");
            tv_results_tool_share_one_.setText(String.valueOf(resultsMulKanModel.getPayed_ratio()) + "%");
            tv_results_tool_share_one.setText("支付比例");
            // The success count is printed as a plain integer with no scaling.
            tv_results_tool_share_two_.setText(String.valueOf(resultsMulKanModel.getTuan_success()));
            tv_results_tool_share_two.setText("团购成功（人）");

            tv_results_tool_share_three.setText("价格");
            String right;
            // With an integer price, a whole number of yuan drops the decimal part: 2000 and 3
            // people give "20元/3人", while 1999 gives "19.99元/3人".
            if ((resultsMulKanModel.getTuan_price() % 100) == 0) {
                right = String.valueOf((resultsMulKanModel.getTuan_price() / 100)) + "元/" + String.valueOf(resultsMulKanModel.getTuan_number()) + "人";
            } else {
                right = String.valueOf((double) resultsMulKanModel.getTuan_price() / 100) + "元/" + String.valueOf(resultsMulKanModel.getTuan_number()) + "人";
            }
            // The value 12 is in dp, because the second AbsoluteSizeSpan argument is true; only
            // the unit characters shrink, and the digits keep the TextView's own size.
            int k = 12;
            SpannableString sp = new SpannableString(right);
            // indexOf finds the first "元" and the first "人"; each appears once after the digits,
            // so in "20元/3人" the spans cover index 2 and index 5.
            sp.setSpan(new AbsoluteSizeSpan(k, true), right.indexOf("元"), right.indexOf("元") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(k, true), right.indexOf("人"), right.indexOf("人") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_results_tool_share_three_.setText(sp);

        } else if ("help_kill".equals(tool_sum_type)) {
            ll_results_tool_count_three.setVisibility(View.GONE);
            v_three_left.setVisibility(View.GONE);
            v_results_tool_count_two_2.setVisibility(View.GONE);
            v_three_bottom.setVisibility(View.GONE);
            //助砍
            ImageUtil.getInstance().showLoadImage(this, resultsMulKanModel.getItem_picture(), iv_results_tool_share_image);
            tv_results_tool_share_name.setText(resultsMulKanModel.getItem_title());
            tv_results_tool_share_shop.setText(resultsMulKanModel.getShop_title());
            tv_results_tool_share_total.setText(String.valueOf((float) ((double) resultsMulKanModel.getTotal_money() / 100)));
            tv_results_tool_share_doing_.setText(String.valueOf(resultsMulKanModel.getShare_number()));
            tv_results_tool_share_doing.setText("分享次数");
            // help_kill fills only the first two slots of the second row; the third keeps its
            // layout defaults.
            tv_results_tool_share_success_.setText(String.valueOf(resultsMulKanModel.getSign_number()));
            tv_results_tool_share_success.setText("报名人数");
            tv_results_tool_share_help_.setText(String.valueOf(resultsMulKanModel.getClick_number()));
            tv_results_tool_share_help.setText("查看人数");
            tv_results_tool_share_one_.setText(String.valueOf(resultsMulKanModel.getSign_ratio()) + "%");
            tv_results_tool_share_one.setText("报名比例");
            tv_results_tool_share_two_.setText(String.valueOf(resultsMulKanModel.getPayed_num()));
            tv_results_tool_share_two.setText("支付人数");

        }


    }

    /**
     * Overloaded with savePicture(String): this entry point renders the card and hands the bitmap
     * to saveImage, where the share flag picks what follows.
     */
    private void savePicture(boolean share) {
        saveImage(createViewBitmap(ll_results_tool_share), share);
    }

    /**
     * Shared by both buttons and public, so it can render any view the same way.
     */
    public Bitmap createViewBitmap(View v) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException. ARGB_8888 takes four bytes per pixel, so a 1080×1920 card
        // needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children as they look now, so images that ImageUtil has not
        // loaded yet do not appear in the result.
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps the written file in a file: Uri and lets the user pick a target app through the system
     * chooser.
     */
    private void sharePicture(String path) {
        File picFile = new File(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the absolute path and builds a content
     * Uri from its _ID; if no row matches but the file exists, it inserts a new row, and if the
     * file is missing it returns null.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // insert can itself return null if the resolver refuses the row.
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void saveImage(Bitmap bmp, boolean share) {
        // The file lives under "/show/images/" in external storage and is named by the current
        // time in milliseconds; the directory is created here if it does not exist yet.
        String path = Environment.getExternalStorageDirectory() + "/show/images/" + System.currentTimeMillis() + ".png";

        File file = new File(path);
        // The result of mkdirs is ignored; if the directory cannot be made, FileOutputStream
        // throws FileNotFoundException, and the first catch below handles it.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest setting Bitmap.compress accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "图片保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "图片保存失败");
            return;
        }
        // Sharing or saving only continues when the file was written.
        if (share) {
            // Passes the path just written, so the share intent always points at this run's file.
            sharePicture(path);
        } else {
            savePicture(path);
        }
    }

    //保存
    private void savePicture(String path) {

        try {
            // Copies the file into the system image store with empty title and description; a
            // missing file or a failed insert stops here with a failure message.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), path, "", "") == null) {
                ToastUtil.showShortToast(this, "图片保存失败");
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "图片保存失败");
            return;
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(intent);

        // Shown only after the file was written and inserted.
        ToastUtil.showShortToast(this, "图片保存成功");
    }

    @Override
    public void onClick(View v) {
        // Both buttons render and write the card the same way; they differ only in the flag that
        // decides between sharing and the gallery insert.
        switch (v.getId()) {
            case R.id.btn_results_tool_share:
                savePicture(true);
                break;
            case R.id.btn_results_tool_save:
                savePicture(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        // Every id looked up in initView must exist in this layout, or findViewById returns null
        // and the first call on that view fails.
        return R.layout.new_activity_results_tool_share1;
    }
}
