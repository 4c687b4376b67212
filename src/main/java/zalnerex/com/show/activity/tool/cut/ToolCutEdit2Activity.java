/*
 * Runs a three-step form that creates or edits a price-reduction activity record. Step one checks
 * the title, times, prices, reduction range, interval, stock, phone, music and a picture or
 * summary. Step two checks the item picture, the item text and the rules, and step three edits an
 * HTML description. The step field, initSection and three progress labels decide what is visible,
 * and the next button advances only after postOne or postThree passes. In edit mode initShow loads
 * the record and then getMusicList; postFive turns the collected strings into a map and posts it.
 */
package zalnerex.com.show.activity.tool.cut;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.MusicListModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.view.RichEditor;

/**
 * initView reads edit_text_last, which only initBarView assigns, so initBarView must run first.
 * The int field step (1 to 3) is the only record of which section is current. Most string fields
 * are filled three ways: from intent extras in the initView* methods, from the server in initShow,
 * and from the views in postOne and postThree. postFive sends whatever the last of these left.
 */
public class ToolCutEdit2Activity extends BaseNew2Activity implements View.OnClickListener {

    /**
     * Which step reads each box is set by postOne and postThree, not by the section number in its
     * name: et_cut2_edit_section1_inventory and et_cut2_edit_section1_phone are checked in
     * postOne, while et_cut2_edit_section3_rule and et_cut2_edit_section3_desc are checked in
     * postThree.
     */
    private EditText et_cut2_edit_section1_phone, et_cut2_edit_section1_inventory, et_cut2_edit_section2_title, et_cut2_edit_section2_desc,
            et_cut2_edit_section2_src_price, et_cut2_edit_section2_low_price, et_cut2_edit_section2_min_price, et_cut2_edit_section2_max_price,
            et_cut2_edit_section2_cut_time, et_cut2_edit_section3_rule, et_event_edit_section2_sort,
            et_cut2_edit_section3_desc;
    /**
     * The jp.wasabeef editor and the app's own RichEditor expose the same calls here (undo,
     * setHtml, getHtml, insertImage), so the SDK branches differ only in which field they use;
     * initViewFive assigns just the one its test picks.
     */
    private RichEditor editor_edit_section4_19;
    private jp.wasabeef.richeditor.RichEditor editor_edit_section4_21;
    /**
     * iv_cut2_edit_section1_image displays the picture stored in cut_jp_image_*, and
     * iv_cut2_edit_section3_image the one stored in cut_image_*; the routing lives in uploadFile's
     * success callback.
     */
    private ImageView iv_cut2_edit_section1_image, iv_cut2_edit_section3_image;

    /**
     * Display the chosen start and end times; postOne treats the text "点击选择时间" in either view as
     * no time picked yet.
     */
    private TextView tv_cut2_section2_start_time, tv_cut2_section2_end_time;
    /**
     * Back and next buttons; when the next button's own text is "完成", onClick submits instead of
     * validating a step.
     */
    private TextView edit_text_next, edit_text_last;
    /**
     * ll_cut2_edit_section1 and ll_cut2_edit_section3 hold the first two steps, while the two llt_
     * blocks are alternatives inside step one that initViewOne toggles by template_id.
     */
    private LinearLayout ll_cut2_edit_section3, ll_cut2_edit_section1, llt_cut2_edit_section1_image, llt_cut2_edit_section2_desc;

    /**
     * Holds the rich-text step; it is visible only while step is 3.
     */
    private RelativeLayout rl_event_edit_section4;
    //步骤
    private int step = 1;

    //数据
    private String cut_min_price, cut_max_price, cut_space_time, cut_number, cut_rule, cut_phone, cut_title, cut_desc, cut_info,
            origin_price, low_price, cut_sort, cut_priority;
    /**
     * Uploaded picture pairs: each *_input is the name the upload server returned, which postFive
     * sends, and each *_url is the path used to display it. postThree needs both cut_image_*
     * values, and postOne checks the cut_jp_image_* pair.
     */
    private String cut_jp_image_url, cut_jp_image_input, cut_image_url, cut_image_input;
    /**
     * cut_music holds the selected track id that postFive sends, and cut_music_name its title,
     * which getMusicList uses to restore the spinner row; section5_rich is the HTML prefill from
     * the intent.
     */
    private String section5_rich, cut_music ,cut_music_name;
    /**
     * Time strings in DateUtil's display form; selectDate parses the stored value to anchor the
     * picker, and postFive sends these strings unchanged.
     */
    private String start_time, end_time;

    /**
     * Only initShow sets isShelve, so a new record is always posted with shelve "false".
     */
    private boolean isShelve;
    /**
     * The plate4_desc HTML that initShow loads into whichever editor exists.
     */
    private String content;
    /**
     * Decides the step-one layout in initViewOne, which image or summary check postOne makes, how
     * initShow fills the description box, and the template value and field mapping postFive sends.
     */
    private String template_id;
    /**
     * Tracks from the music list; spinner row p maps to results_list index p - 1 because row 0 is
     * a prompt.
     */
    private List<MusicListModel.BeanResults> results_list;

    /**
     * Three progress labels, one per step; a label turns primaryCoffee once its step is reached
     * and goes back to gray_6 when initSection resets them.
     */
    private TextView tv_recruit_edit_msg, tv_recruit_edit_price, tv_recruit_edit_desc, tv_bar_middle_title;
    /**
     * True when opened to edit. Then tool_pin_id names the record that initShow loads and postFive
     * updates.
     */
    private boolean isEdit;
    private String tool_pin_id;
    /**
     * Passed on to ToolInnerListActivity after a successful save when no "last" extra was given.
     */
    private ToolModel toolModel;
    /**
     * Request body, built fresh by each postFive call.
     */
    private HashMap<String, String> hashMap;
    /**
     * Endpoint that uploadFile posts multipart picture files to.
     */
    private String uploadFileUrl = "https://upload.example/product/api/upload";
    private int SELECT_DATA;
    /**
     * Tags held in SELECT_IMAGE_TYPE or passed to selectDate; code only compares them with each
     * other, so their values only need to differ.
     */
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_IMAGE_TYPE;
    private int SELECT_RICH_IMAGE = 8888;
    private int SELECT_JP_IMAGE = 7777;
    /**
     * selectDate and its callback tell the start time from the end time by these two tags.
     */
    private int SELECT_START_DATA = 111111;
    private int SELECT_END_DATA = 222222;

    /**
     * Value of the "last" extra; when it is non-empty, a successful save opens ToolListActivity
     * instead of ToolInnerListActivity.
     */
    private String lastAct;
    /**
     * One progress dialog shared by picture uploads and the final submit; setLoading in initView
     * creates it, so it exists before either can run.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Music picker, filled and wired by getMusicList.
     */
    private Spinner spinner;
    private Gson gson;
    /**
     * Spinner rows: the prompt at index 0, then one title per track in results_list order.
     */
    private List<String> list = new ArrayList<String>();
    private ArrayAdapter<String> arr_adapter;

    /**
     * Sets the layout, derives template_id, finds every view through initViewOne to initViewFive,
     * and wires the two navigation buttons. setContentView comes first because every later
     * findViewById depends on it. template_id must be set before initViewOne, which branches on
     * it.
     */
    @Override
    protected void initBarView() {
        // API 20 and above get the layout holding the jp.wasabeef RichEditor, older devices get
        // the layout with the app's own RichEditor. Every later branch on SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH must match
        // this check, or it will touch an editor field that is still null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_cut_edit5_21);
        } else {
            setContentView(R.layout.activity_tool_cut_edit5_19);
        }
        setBarTitle("活动编辑", true);
        // With the module_fix extra, template ids "1" and "2" are swapped and any other id is
        // kept. For example, module_fix true with extra "1" gives template_id "2", which postFive
        // later sends back as template "1".
        if (getIntent().getBooleanExtra("module_fix", false)) {
            String template_id_wrap = getIntent().getStringExtra("template_id");

            if (template_id_wrap.equals("1")) {
                this.template_id = "2";
            } else if (template_id_wrap.equals("2")) {
                this.template_id = "1";
            } else {
                this.template_id = getIntent().getStringExtra("template_id");
            }
        } else {
            this.template_id = getIntent().getStringExtra("template_id");
        }

        initViewOne();
        initViewTwo();
        initViewThree();
        initViewFour();
        initViewFive();

        edit_text_last = (TextView) findViewById(R.id.edit_text_last);
        edit_text_last.setOnClickListener(this);
        edit_text_next = (TextView) findViewById(R.id.edit_text_next);
        edit_text_next.setOnClickListener(this);
    }

    /**
     * Creates the loading dialog and Gson before any request can need them, shows step one, and
     * reads the edit and return extras. Then it starts loading: in edit mode initShow fetches the
     * record and calls getMusicList itself, otherwise getMusicList runs at once. It reads
     * edit_text_last, so it depends on initBarView having run.
     */
    @Override
    protected void initView() {

        // ADJUST_PAN keeps the layout size fixed and pans the window so the focused box stays
        // visible when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setLoading();

        gson = new Gson();

        hideKeyboard();
        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);
        tv_recruit_edit_price = (TextView) findViewById(R.id.tv_recruit_edit_price);
        tv_recruit_edit_desc = (TextView) findViewById(R.id.tv_recruit_edit_desc);
        // step starts at 1, so on entry there is no back button and only the first progress label
        // is coloured.
        if (step == 1) {
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        }
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        // The extra keys are string resources, so callers must put their extras under the same
        // resource strings.
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        lastAct = getIntent().getStringExtra("last");
        if (isEdit) {
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow(tool_pin_id);
        } else {
            getMusicList();
        }
    }

    /**
     * Finds the step-one title, time and summary views. For template "2" it shows the summary
     * block and hides the picture block; every other template shows the picture block. initOne
     * then prefills the title and times.
     */
    private void initViewOne() {

        ll_cut2_edit_section1 = (LinearLayout) findViewById(R.id.ll_cut2_edit_section1);

        spinner = (Spinner) findViewById(R.id.spinner);

        et_cut2_edit_section2_title = (EditText) findViewById(R.id.et_cut2_edit_section2_title);
        tv_cut2_section2_start_time = (TextView) findViewById(R.id.tv_cut2_section2_start_time);
        tv_cut2_section2_end_time = (TextView) findViewById(R.id.tv_cut2_section2_end_time);

        et_cut2_edit_section2_desc = (EditText) findViewById(R.id.et_cut2_edit_section2_desc);

        llt_cut2_edit_section1_image = (LinearLayout) findViewById(R.id.llt_cut2_edit_section1_image);
        llt_cut2_edit_section2_desc = (LinearLayout) findViewById(R.id.llt_cut2_edit_section2_desc);

        if (template_id.equals("2")) {
            llt_cut2_edit_section1_image.setVisibility(View.GONE);
            llt_cut2_edit_section2_desc.setVisibility(View.VISIBLE);
        } else {
            llt_cut2_edit_section1_image.setVisibility(View.VISIBLE);
            llt_cut2_edit_section2_desc.setVisibility(View.GONE);
        }
        initOne();
    }

    /**
     * Prefills the title and both times from extras. When the end-time extra is empty, both times
     * default to now, but the views keep their layout text. The defaults only give selectDate a
     * date to anchor on, and the user must still pick both times before postOne passes.
     */
    private void initOne() {
        cut_title = getIntent().getStringExtra(getString(R.string.event_tuan_title));
        if (!TextUtils.isEmpty(cut_title)) {
            et_cut2_edit_section2_title.setText(cut_title);
        }
        start_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_activity_end));
        end_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_consume_end));

        if (TextUtils.isEmpty(end_time)) {
            start_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            end_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_cut2_section2_start_time.setText(start_time);
            tv_cut2_section2_end_time.setText(end_time);
        }

        // Each time view opens the picker anchored at its own stored value, so a second pick
        // starts where the first one left off.
        tv_cut2_section2_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDate(SELECT_START_DATA, start_time);
            }
        });

        tv_cut2_section2_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDate(SELECT_END_DATA, end_time);
            }
        });
    }


    /**
     * 选择时间
     */
    private void selectDate(final int selectDataType, String time) {
        // Builds the anchor from the stored string through DateUtil.parseStringtoDate, so the time
        // passed in has to be in the format that parser reads. The picker is bounded by a fixed
        // lower limit and five years from today. The pick is written back to start_time or
        // end_time, chosen by selectDataType, together with its text view.
        Calendar selectedDate = Calendar.getInstance();
        Date date = DateUtil.parseStringtoDate(time);
        selectedDate.setTime(date);//这是时间的  锚点
        //起始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 1, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Upper bound of the picker range: the current date plus five years.
        endDate.add(Calendar.YEAR, 5);

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date _date, View v) {//选中事件回调
                // The picked Date is formatted by DateUtil.parseDateString; a selectDataType
                // matching neither tag leaves both times unchanged.
                String datetime = DateUtil.parseDateString(_date);

                if (selectDataType == SELECT_START_DATA) {
                    start_time = datetime;
                    tv_cut2_section2_start_time.setText(start_time);
                } else if (selectDataType == SELECT_END_DATA) {
                    end_time = datetime;
                    tv_cut2_section2_end_time.setText(end_time);
                }


            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)// 是否循环滚动
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否显示为居中样式
                .build();
        pvTime.show();
    }

    /**
     * Validates step one in a fixed order and stops at the first failure, so the toast names only
     * the first missing field. On the way it copies view text into the fields that postFive sends.
     * Only when every check passes does it hide all sections, show section three and set step to
     * 2; any early return leaves the form on step one.
     */
    private void postOne() {
        cut_title = et_cut2_edit_section2_title.getText().toString().trim();
        if (TextUtils.isEmpty(cut_title)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "标题不能为空");
            return;
        }

        // The summary is read for every template, though only templates other than "1" require it.
        cut_desc = et_cut2_edit_section2_desc.getText().toString().trim();

        // For template "1", a missing step-one picture (cut_jp_image_url) ends the step silently,
        // with only a log line and no toast. Other templates need the description.
        if (template_id.equals("1")) {
            if (TextUtils.isEmpty(cut_jp_image_url)) {
                Log.e("TAG", "postOne:  " + !getIntent().getStringExtra("template_id").equals("2"));
                return;
            }
        } else {
            if (TextUtils.isEmpty(cut_desc)) {
                ToastUtil.showShortToast(ToolCutEdit2Activity.this, "活动简介不能为空");
                return;
            }
        }
        // A time counts as missing when the field is empty or its view still shows the prompt
        // text, so a default from initOne alone does not pass.
        if (TextUtils.isEmpty(start_time) || "点击选择时间".equals(tv_cut2_section2_start_time.getText().toString().trim())) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(end_time) || "点击选择时间".equals(tv_cut2_section2_end_time.getText().toString().trim())) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "结束时间不能为空");
            return;
        }
        // The stock box is optional: when it is empty, "-1" is sent instead of blocking the step.
        cut_number = et_cut2_edit_section1_inventory.getText().toString().trim();
        if (TextUtils.isEmpty(cut_number)) {
            cut_number = "-1";
        }

        // The four money boxes are only checked for being non-empty; postFive sends them as the
        // typed strings.
        origin_price = et_cut2_edit_section2_src_price.getText().toString().trim();
        if (TextUtils.isEmpty(origin_price)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "原价不能为空");
            return;
        }
        low_price = et_cut2_edit_section2_low_price.getText().toString().trim();
        if (TextUtils.isEmpty(low_price)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "底价不能为空");
            return;
        }
        cut_min_price = et_cut2_edit_section2_min_price.getText().toString().trim();
        if (TextUtils.isEmpty(cut_min_price)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "最低减价不能为空");
            return;
        }
        cut_max_price = et_cut2_edit_section2_max_price.getText().toString().trim();
        if (TextUtils.isEmpty(cut_max_price)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "最高减价不能为空");
            return;
        }
        cut_phone = et_cut2_edit_section1_phone.getText().toString().trim();
        if (TextUtils.isEmpty(cut_phone)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "咨询电话不能为空");
            return;
        }
        // cut_music is set only by the spinner listener or initShow; spinner row 0 resets it to
        // empty, which stops the step here.
        if (TextUtils.isEmpty(cut_music)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "活动音乐不能为空");
            return;
        }
        cut_space_time = et_cut2_edit_section2_cut_time.getText().toString().trim();
        if (TextUtils.isEmpty(cut_space_time)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "间隔时间不能为空");
            return;
        }

        // Templates other than "1" need the cover upload, meaning both the name and the url. The
        // requirement is waived when the effective template_id is "2", since that kind of
        // activity may have no cover.
        if (!template_id.equals("1")) {
            if (TextUtils.isEmpty(cut_jp_image_input) || TextUtils.isEmpty(cut_jp_image_url)) {
                if (!template_id.equals("2")) {
                    ToastUtil.showShortToast(ToolCutEdit2Activity.this, "封面图片不能为空");
                    return;
                }
                //その他の活動は表紙の写真がないかもしれない,必須ものじゃないから
            }
        }


        // initSection hides every section first and greys every label, and the lines below re-show
        // the second section and re-colour two labels. The back button must be shown again because
        // step one hid it.
        initSection();
        ll_cut2_edit_section3.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        this.step = 2;
    }

    /**
     * Request code for PhotoPicker; onActivityResult acts only on results with this code and
     * RESULT_OK, so a cancelled pick does nothing.
     */
    private final static int SELECT_IMAGE = 233;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {

            imageBackSync(data);
        }
    }

    /**
     * Finds the price, reduction, interval and priority boxes and reads their extras. All six
     * boxes are prefilled only when both the discount and original price extras are non-empty.
     * Otherwise they stay empty even if other extras were given, though the fields still hold the
     * extra values until postOne overwrites them.
     */
    private void initViewTwo() {

        et_cut2_edit_section2_max_price = (EditText) findViewById(R.id.et_cut2_edit_section2_max_price);
        et_cut2_edit_section2_low_price = (EditText) findViewById(R.id.et_cut2_edit_section2_low_price);
        et_cut2_edit_section2_src_price = (EditText) findViewById(R.id.et_cut2_edit_section2_src_price);
        et_cut2_edit_section2_min_price = (EditText) findViewById(R.id.et_cut2_edit_section2_min_price);
        et_cut2_edit_section2_cut_time = (EditText) findViewById(R.id.et_cut2_edit_section2_cut_time);
        et_event_edit_section2_sort = (EditText) findViewById(R.id.et_event_edit_section2_sort);


        low_price = getIntent().getStringExtra(getString(R.string.edit_section_new_price));
        origin_price = getIntent().getStringExtra(getString(R.string.edit_section_origin_price));
        cut_min_price = getIntent().getStringExtra(getString(R.string.event_cut_min_price));
        cut_max_price = getIntent().getStringExtra(getString(R.string.event_cut_max_price));
        cut_space_time = getIntent().getStringExtra(getString(R.string.event_cut_space_time));
        cut_sort = getIntent().getStringExtra(getString(R.string.event_cut_space_sort));
        if (!TextUtils.isEmpty(low_price) && !TextUtils.isEmpty(origin_price)) {
            et_cut2_edit_section2_src_price.setText(origin_price);
            et_cut2_edit_section2_low_price.setText(low_price);
            et_cut2_edit_section2_min_price.setText(cut_min_price);
            et_cut2_edit_section2_max_price.setText(cut_max_price);
            et_cut2_edit_section2_cut_time.setText(cut_space_time);
            et_event_edit_section2_sort.setText(cut_sort);
        }
    }

    /**
     * Finds the stock box, item description and both picture views. Stock, description and the
     * item picture are prefilled only when both the picture url and name extras are present, and
     * that url is shown in iv_cut2_edit_section1_image. Both picture views open the picker for one
     * photo, tagged so that uploadFile knows which field pair to fill.
     */
    private void initViewThree() {

        et_cut2_edit_section3_desc = (EditText) findViewById(R.id.et_cut2_edit_section3_desc);
        ll_cut2_edit_section3 = (LinearLayout) findViewById(R.id.ll_cut2_edit_section3);
        et_cut2_edit_section1_inventory = (EditText) findViewById(R.id.et_cut2_edit_section1_inventory);
        iv_cut2_edit_section1_image = (ImageView) findViewById(R.id.iv_cut2_edit_section1_image);
        iv_cut2_edit_section3_image = (ImageView) findViewById(R.id.iv_cut2_edit_section3_image);
        //奖品数量


        cut_number = getIntent().getStringExtra(getString(R.string.edit_section3_edit_number));
        cut_desc = getIntent().getStringExtra(getString(R.string.et_event_edit_section1_desc));
        cut_image_url = getIntent().getStringExtra(getString(R.string.edit_section1_image));
        cut_image_input = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));
        if (!TextUtils.isEmpty(cut_image_url) && !TextUtils.isEmpty(cut_image_input)) {
            et_cut2_edit_section1_inventory.setText(cut_number);
            et_cut2_edit_section3_desc.setText(cut_desc);
            ImageUtil.getInstance().showBgImage(ToolCutEdit2Activity.this, cut_image_url, iv_cut2_edit_section1_image);
        }


        iv_cut2_edit_section1_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the step-one picture is tagged SELECT_DESC_IMAGE, and uploadFile stores
                // that result in cut_jp_image_*.
                selectImage(1, SELECT_DESC_IMAGE);
            }
        });
        iv_cut2_edit_section3_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the step-two picture is tagged SELECT_JP_IMAGE, and uploadFile stores
                // that result in cut_image_*, which postThree requires.
                selectImage(1, SELECT_JP_IMAGE);
            }
        });
    }


    /**
     * Saves the tag in SELECT_IMAGE_TYPE before starting the picker, because the upload callback
     * reads it later to route the result. Only the latest tag is held, and the callback reads it
     * when it runs, not when the pick started. Camera and GIF picks are allowed and preview is
     * off.
     */
    private void selectImage(int max, int from) {
        SELECT_IMAGE_TYPE = from;
        PhotoPicker.builder()
                .setPhotoCount(max)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, SELECT_IMAGE);
    }

    /**
     * Takes only the first picked path and passes it through ImageDeal.bitmapToString, whose
     * result is the local file path that uploadFile opens. An empty path stops with a toast. Any
     * exception from processing or upload is only logged, so the user sees no message in that
     * case.
     */
    private void imageBackSync(Intent data) {
        ArrayList<String> images = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

        String imagePath = images.get(0);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        //上传图片
        try {
            String localImagePath = ImageDeal.bitmapToString(imagePath);
            uploadFile(localImagePath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * Shows the loading dialog, then posts the file as the multipart field "file" with the token
     * header. The JSON reply carries status, path (display url), name (stored name) and detail
     * (error text), and status 0 means success. The result is routed by the tag that selectImage
     * saved.
     */
    public void uploadFile(final String localpath) throws FileNotFoundException {

        dialogLoading.show();

        File file = new File(localpath);
        // Only a file that exists and is non-empty is sent; otherwise a toast is shown and no
        // request is made.
        if (file.exists() && file.length() > 0) {
            OkGo.<String>post(uploadFileUrl)     // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())// token
                    .params("file", file)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            org.json.JSONObject result;
                            try {
                                result = new org.json.JSONObject(response.body());
                                int status = result.optInt("status");
                                String url = result.optString("path");
                                String msg = result.optString("detail");
                                String input = result.optString("name");
                                // For the two picture tags, the dialog is handed to
                                // ImageUtil.loadFinishShow together with the url and target view
                                // instead of being dismissed here. The rich-text tag dismisses it
                                // directly after inserting.
                                if (status == 0) {
                                    if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                        cut_jp_image_input = input;
                                        cut_jp_image_url = url;
                                        ImageUtil.getInstance().loadFinishShow(ToolCutEdit2Activity.this, url, iv_cut2_edit_section1_image, dialogLoading);
                                    } else if (SELECT_IMAGE_TYPE == SELECT_JP_IMAGE) {
                                        cut_image_input = input;
                                        cut_image_url = url;
                                        ImageUtil.getInstance().loadFinishShow(ToolCutEdit2Activity.this, url, iv_cut2_edit_section3_image, dialogLoading);
                                    } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                        //富文本
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                            // insertImage adds the returned url as an image in the
                                            // editor content, so the getHtml call in postFive
                                            // includes it in plate4_desc.
                                            editor_edit_section4_21.insertImage(url, "");
                                        } else {
                                            editor_edit_section4_19.insertImage(url, "");
                                        }
                                        dialogLoading.dismiss();
                                    }
                                    // FileUtils.clearPath gets the local path only after a
                                    // successful upload; a failed upload never reaches it.
                                    FileUtils.clearPath(localpath);
                                } else {
                                    // A non-zero status shows the server's detail text and closes
                                    // the dialog without touching any picture field.
                                    ToastUtil.showShortToast(ToolCutEdit2Activity.this, msg);
                                    dialogLoading.dismiss();
                                }
                            } catch (JSONException e) {
                                ToastUtil.showShortToast(ToolCutEdit2Activity.this, "图片上传成功" + ",解析异常!");
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Transport or HTTP failure: shows the response code and body and
                            // closes the dialog; the picture fields keep their previous values.
                            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                            dialogLoading.dismiss();
                        }
                    });

        } else {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
        }
    }

    /**
     * Builds the progress-style dialog once with no cancel button; uploadFile and postFive show
     * it, and their callbacks dismiss it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Validates step two in order: the item picture pair from the SELECT_JP_IMAGE upload, the item
     * description, then the rules. When all pass, it shows the rich-text section and colours all
     * three labels. It also relabels the next button "完成", so the following tap submits through
     * postFive, and sets step to 3.
     */
    private void postThree() {
        if (TextUtils.isEmpty(cut_image_input) || TextUtils.isEmpty(cut_image_url)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "商品图片不能为空");
            return;
        }
        cut_info = et_cut2_edit_section3_desc.getText().toString().trim();
        if (TextUtils.isEmpty(cut_info)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "奖品描述不能为空");
            return;
        }
        cut_rule = et_cut2_edit_section3_rule.getText().toString().trim();
        if (TextUtils.isEmpty(cut_rule)) {
            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "活动规则不能为空");
            return;
        }
        initSection();
        rl_event_edit_section4.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        edit_text_next.setText("完成");

        this.step = 3;
    }

    /**
     * Finds the rules and phone boxes and always assigns cut_rule, cut_info and cut_phone from
     * extras. The two boxes are filled only when the phone extra is non-empty.
     */
    private void initViewFour() {

        rl_event_edit_section4 = (RelativeLayout) findViewById(R.id.rl_event_edit_section4);
        et_cut2_edit_section3_rule = (EditText) findViewById(R.id.et_cut2_edit_section3_rule);
        et_cut2_edit_section1_phone = (EditText) findViewById(R.id.et_cut2_edit_section1_phone);
        //活动规则  奖品描述  电话


        cut_rule = getIntent().getStringExtra(getString(R.string.cut_create_section_rule));
        cut_info = getIntent().getStringExtra(getString(R.string.cut_create_section_info));
        cut_phone = getIntent().getStringExtra(getString(R.string.cut_create_section_phone));

        if (!TextUtils.isEmpty(cut_phone)) {
            et_cut2_edit_section3_rule.setText(cut_rule);
            et_cut2_edit_section1_phone.setText(cut_phone);
        }
    }

    

    /**
     * Finds whichever editor the layout holds and wires the toolbar buttons to it. Undo, redo,
     * bold, italic, underline, heading levels 1 to 5, alignment and image insert behave the same
     * in both branches apart from the editor type and stylesheet, so a toolbar change must be made
     * in both. The editor starts with the rich-text extra's HTML, or a placeholder when that extra
     * is empty.
     */
    private void initViewFive() {

        //根据OS版本的不同  创建不同的富文本编辑器

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            editor_edit_section4_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_edit_section4_21);
        } else {
            editor_edit_section4_19 = (RichEditor) findViewById(R.id.editor_edit_section4_19);

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignRight();
                }
            });


            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Image insertion uses the same pick-and-upload path, tagged SELECT_RICH_IMAGE
                    // so that uploadFile inserts the returned url into this editor.
                    selectImage(1, SELECT_RICH_IMAGE);
                }
            });

            editor_edit_section4_21.loadCSS("http://css-one.example/b.css");
            // Input is enabled explicitly, then padding is set on the editor view; the large last
            // value gives extra space below the content.
            editor_edit_section4_21.setInputEnabled(true);
            editor_edit_section4_21.setPadding(20,20,20,60);

            section5_rich = getIntent().getStringExtra(getString(R.string.cut_create_section_rich));

            if (TextUtils.isEmpty(section5_rich)) {

                editor_edit_section4_21.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section4_21.setHtml(section5_rich);
            }
        } else {

            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignRight();
                }
            });


            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same tag as in the other branch; the upload callback checks the SDK again to
                    // reach this editor.
                    selectImage(1, SELECT_RICH_IMAGE);
                }
            });

            editor_edit_section4_19.loadCSS("http://css-two.example/style.css");

            editor_edit_section4_19.setInputEnabled(true);
            editor_edit_section4_19.setPadding(20,20,20,60);

            section5_rich = getIntent().getStringExtra(getString(R.string.cut_create_section_rich));

            if (TextUtils.isEmpty(section5_rich)) {

                editor_edit_section4_19.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section4_19.setHtml(section5_rich);
            }
        }


    }

    /**
     * Builds the request body from the fields left by postOne, postThree or initShow, plus the
     * editor's current HTML, then creates or updates the record. The template branches map fields
     * differently, and only "2" sends priority and an empty desc. On status 0 it opens the next
     * list screen and finishes; any other status keeps the form open and shows the server's
     * detail.
     */
    private void postFive() {
        String text_section5;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // The HTML is taken at submit time, so edits and image inserts made just before the
            // tap are included.
            text_section5 = editor_edit_section4_21.getHtml();
        } else {
            text_section5 = editor_edit_section4_19.getHtml();
        }

        // The priority box is read only here, so it is never validated.
        cut_sort = et_event_edit_section2_sort.getText().toString().trim();
        hashMap = new HashMap<>();
        if (template_id.equals("2")) {
            hashMap.put("title", cut_title);
            hashMap.put("start_time", start_time);
            hashMap.put("end_time", end_time);
            hashMap.put("price_original", origin_price);
            hashMap.put("price_discount", low_price);
            hashMap.put("sub_price_min", cut_min_price);
            hashMap.put("sub_price_max", cut_max_price);
            hashMap.put("sub_time", cut_space_time);
            hashMap.put("plate0_count", cut_number);
            // For template "2", plate0_desc carries the step-one summary; the other branches fill
            // it from cut_info instead.
            hashMap.put("plate0_desc", cut_desc);
            hashMap.put("plate0_image", cut_image_input);
            hashMap.put("plate1_desc", cut_rule);
            hashMap.put("plate2_desc", cut_info);
            hashMap.put("plate3_phone", cut_phone);
            hashMap.put("music", cut_music);
            hashMap.put("plate4_desc", text_section5);
            // An empty priority is sent as "0".
            if (TextUtils.isEmpty(cut_sort)) {
                hashMap.put("priority", "0");
            } else {
                hashMap.put("priority", cut_sort);
            }
            hashMap.put("desc", "");


            // The template value sent is the other one of the pair: template_id "2" goes out as
            // "1", and the next branch sends "1" as "2".
            hashMap.put("template", "1");
            if (isShelve) {
                hashMap.put("shelve", "true");
            } else {
                hashMap.put("shelve", "false");
            }
        } else if (template_id.equals("1")) {

            hashMap.put("title", cut_title);
            hashMap.put("start_time", start_time);
            hashMap.put("plate3_phone", cut_phone);
            hashMap.put("end_time", end_time);
            hashMap.put("price_original", origin_price);
            hashMap.put("price_discount", low_price);
            hashMap.put("plate0_count", cut_number);
            hashMap.put("plate0_desc", cut_info);
            // cut_info fills both plate0_desc and plate2_desc for this template.
            hashMap.put("plate2_desc", cut_info);
            hashMap.put("plate0_image", cut_image_input);
            // top_image is the step-one picture name from cut_jp_image_input; only the two non-"2"
            // branches send it.
            hashMap.put("top_image", cut_jp_image_input);
            hashMap.put("plate1_desc", cut_rule);
            hashMap.put("sub_price_min", cut_min_price);
            hashMap.put("sub_price_max", cut_max_price);
            hashMap.put("sub_time", cut_space_time);
            hashMap.put("music", cut_music);
            hashMap.put("plate4_desc", text_section5);
            hashMap.put("template", "2");
            if (isShelve) {
                hashMap.put("shelve", "true");
            } else {
                hashMap.put("shelve", "false");
            }
        } else {
            hashMap.put("title", cut_title);
            hashMap.put("start_time", start_time);
            hashMap.put("plate3_phone", cut_phone);
            hashMap.put("end_time", end_time);
            hashMap.put("price_original", origin_price);
            hashMap.put("price_discount", low_price);
            hashMap.put("plate0_count", cut_number);
            hashMap.put("plate0_desc", cut_info);
            hashMap.put("plate0_image", cut_image_input);
            hashMap.put("top_image", cut_jp_image_input);
            hashMap.put("plate1_desc", cut_rule);
            hashMap.put("sub_price_min", cut_min_price);
            hashMap.put("sub_price_max", cut_max_price);
            hashMap.put("sub_time", cut_space_time);
            hashMap.put("music", cut_music);
            hashMap.put("plate4_desc", text_section5);
            Log.e("TAG", "postFive:  完成后......" + getIntent().getStringExtra("template_id"));
            // Any other template id is sent unchanged.
            hashMap.put("template", template_id);
            if (isShelve) {
                hashMap.put("shelve", "true");
            } else {
                hashMap.put("shelve", "false");
            }
        }


        // Shown before the request; the success, failure-status and error paths each dismiss it.
        dialogLoading.show();
        // isEdit picks the endpoint: for an edit, the url for 179 plus "/" + tool_pin_id +
        // "?method=update"; for a new record, the url for 177. The request tag stays 177 either
        // way.
        XmJsonObjectRequest.request(Request.Method.POST, isEdit ? XmManager.getInstance().getRequestUrl(179) + "/" + tool_pin_id + "?method=update" : XmManager.getInstance().getRequestUrl(177),
                hashMap, 177, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            Intent intent = new Intent();
                            // A non-empty "last" extra leads to ToolListActivity; otherwise
                            // ToolInnerListActivity receives toolModel under the
                            // action_event_activity_model key.
                            if (!TextUtils.isEmpty(lastAct)) {
                                intent.setClass(ToolCutEdit2Activity.this, ToolListActivity.class);
                            } else {
                                intent = new Intent(ToolCutEdit2Activity.this, ToolInnerListActivity.class);
                                intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                            }
                            startActivity(intent);
                            dialogLoading.dismiss();
                            finish();
                        } else {
                            dialogLoading.dismiss();
                            ToastUtil.showShortToast(ToolCutEdit2Activity.this, response.optString("detail"));
                            Log.e("TAG", "onResponse: 。。。。。。" + response.optString("detail"));

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogLoading.dismiss();
                        Log.e("error:", "砍价创建失败：" + error.toString());
                        ToastUtil.showShortToast(ToolCutEdit2Activity.this, error.toString());
                        // An HTTP 401 clears the session through outLogin, sends a broadcast with
                        // that action and asks the user to log in again; other errors only show
                        // the error text.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            //需要重新认证
                            outLogin();
                            Intent it = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(it);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    /**
     * Back always clears the screen with initSection and then rebuilds the previous step. Next
     * checks the button text before step, so once postThree has set "完成", every tap submits
     * through postFive until back resets the text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_text_last://返回
                initSection();
                // Going back to step one hides the back button again and colours only the first
                // label, because initSection greyed all three.
                if (this.step == 2) {
                    edit_text_last.setVisibility(View.GONE);
                    ll_cut2_edit_section1.setVisibility(View.VISIBLE);
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    this.step = 1;
                    Log.e("TAG", "onClick:  第一次点击下一步,这时是唯一的非并列下一步按钮");
                } else if (this.step == 3) {
                    edit_text_last.setVisibility(View.VISIBLE);
                    ll_cut2_edit_section3.setVisibility(View.VISIBLE);
                    tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    this.step = 2;
                    Log.e("TAG", "onClick:  第一次点击下一步,这时是唯一的并列下一步按钮");
                }
                break;
            case R.id.edit_text_next://下一步
                TextView tv_edit_section_next = (TextView) v;
                if (tv_edit_section_next.getText().equals("完成")) {
                    Log.e("TAG", "onClick:  完成");
                    postFive();
                } else if (this.step == 1) {
                    Log.e("TAG", "onClick:  第一步");
                    postOne();
                } else if (this.step == 2) {
                    Log.e("TAG", "onClick:  第二步");
                    postThree();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Hides the soft keyboard for the focused view's window. It returns false when nothing has
     * focus or the view has no window token, else the InputMethodManager result; initView ignores
     * the return value.
     */
    private boolean hideKeyboard() {
        if (getCurrentFocus() != null) {
            IBinder token = getCurrentFocus().getWindowToken();
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    /**
     * Resets the screen by hiding all three step containers and greying all three labels. Every
     * step change calls this first and then re-shows and re-colours what the new step needs, so no
     * earlier section stays visible.
     */
    public void initSection() {
        ll_cut2_edit_section1.setVisibility(View.GONE);
        ll_cut2_edit_section3.setVisibility(View.GONE);
        rl_event_edit_section4.setVisibility(View.GONE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.gray_6));
    }

    /**
     * Loads one record by id and fills both the fields and their views, so postFive can resubmit
     * values the user never touched. Times are converted from UTC strings, money values are
     * divided by 100.0, and missing integers become "0". It ends by calling getMusicList after
     * cut_music_name is set, so the spinner can preselect the stored track.
     */
    private void initShow(String tool_id) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(179) + "/" + tool_id,
                null, 179, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            JSONObject detail = response.optJSONObject("detail");
                            cut_title = detail.optString("title");
                            et_cut2_edit_section2_title.setText(cut_title);

                            // Each time is converted only when the reply has it; otherwise the
                            // value from initOne stays.
                            if (!TextUtils.isEmpty(detail.optString("end_time"))) {
                                end_time = DateUtil.parseUTCtoString(detail.optString("end_time"));
                                tv_cut2_section2_end_time.setText(end_time);
                            }
                            if (!TextUtils.isEmpty(detail.optString("start_time"))) {
                                start_time = DateUtil.parseUTCtoString(detail.optString("start_time"));
                                tv_cut2_section2_start_time.setText(start_time);

                            }
                            // optInt gives 0 when plate0_count is missing, so the stock box then
                            // shows "0" rather than staying empty.
                            cut_number = String.valueOf(detail.optInt("plate0_count"));
                            et_cut2_edit_section1_inventory.setText(cut_number);

                            cut_desc = detail.optString("plate0_desc");
                            et_cut2_edit_section2_desc.setText(cut_desc);

                            cut_rule = detail.optString("plate1_desc");
                            et_cut2_edit_section3_rule.setText(cut_rule);

                            cut_info = detail.optString("plate2_desc");
                            et_cut2_edit_section3_desc.setText(cut_info);
                            cut_phone = detail.optString("plate3_phone");
                            et_cut2_edit_section1_phone.setText(cut_phone);
                            // plate0_image is the stored name that postFive sends back, and
                            // get_plate0_image is the url shown in the view.
                            cut_image_input = detail.optString("plate0_image");
                            cut_image_url = detail.optString("get_plate0_image");
                            ImageUtil.getInstance().showBgImage(ToolCutEdit2Activity.this, cut_image_url, iv_cut2_edit_section3_image);
                            cut_jp_image_input = detail.optString("top_image");
                            cut_jp_image_url = detail.optString("top_image_url");
                            ImageUtil.getInstance().showBgImage(ToolCutEdit2Activity.this, cut_jp_image_url, iv_cut2_edit_section1_image);
                            // Money arrives as integers and is divided by 100.0 for display. For
                            // example, price_discount 1500 becomes "15.0" and 1999 becomes
                            // "19.99". The reduction bounds below follow the same rule.
                            low_price = String.valueOf(detail.optInt("price_discount") / 100.0);
                            et_cut2_edit_section2_low_price.setText(low_price);

                            origin_price = String.valueOf(detail.optInt("price_original") / 100.0);
                            et_cut2_edit_section2_src_price.setText(origin_price);

                            cut_min_price = String.valueOf(detail.optInt("sub_price_min") / 100.0);
                            cut_max_price = String.valueOf(detail.optInt("sub_price_max") / 100.0);
                            et_cut2_edit_section2_min_price.setText(cut_min_price);
                            et_cut2_edit_section2_max_price.setText(cut_max_price);
                            // sub_time is shown as the raw integer, with no division.
                            cut_space_time = String.valueOf(detail.optInt("sub_time"));
                            // Both the track id and title are kept: the id is what postFive sends,
                            // and the title is what getMusicList looks up among the spinner rows.
                            JSONObject music = detail.optJSONObject("music");
                            cut_music = music.optString("id");
                            cut_music_name = music.optString("title");
                            et_cut2_edit_section2_cut_time.setText(cut_space_time);
                            isShelve = detail.optBoolean("shelve");
                            content = detail.optString("plate4_desc");
                            // For templates other than "1", the step-two description box is
                            // overwritten with plate0_desc, replacing the plate2_desc text set
                            // above.
                            if (!template_id.equals("1")) {
                                et_cut2_edit_section3_desc.setText(cut_desc);
                            }
                            // The stored HTML goes into whichever editor initViewFive assigned,
                            // replacing any prefill from the rich-text extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                editor_edit_section4_21.setHtml(content);
                            } else {
                                editor_edit_section4_19.setHtml(content);
                            }
                            // priority falls back to 0 when the reply lacks it.
                            cut_priority = String.valueOf(detail.optInt("priority"));
                            et_event_edit_section2_sort.setText(cut_priority);
                            getMusicList();
                        } else {
                            ToastUtil.showShortToast(ToolCutEdit2Activity.this, response.optString("detail"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a 401 triggers re-login; other failures are logged, and the form
                        // keeps whatever the extras filled.
                        Log.e("error:", error.toString());
                        //修改授权状态
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            //需要重新认证
                            outLogin();
                            Intent it = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(it);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }

                    }
                });
    }

    /**
     * Fetches the track list with the stored token and builds spinner rows: a prompt, then each
     * track title. Selection is wired to cut_music and cut_music_name, and when cut_music_name is
     * already known, as after initShow, the matching row is selected. A non-zero status shows a
     * no-data toast and leaves the spinner without an adapter.
     */
    public void getMusicList() {
        OkGo.<String>get(XmManager.getInstance().getRequestUrl(256))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .headers("Authorization", "Token" + " " + MyApplication.getInstance().getToken())// token
                .params("", "")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        org.json.JSONObject result;
                        try {
                            result = new org.json.JSONObject(response.body());
                            if (result.getInt("status") == 0) {

                                // Gson maps the whole reply into MusicListModel, and only its
                                // results list is used.
                                MusicListModel model = gson.fromJson(result.toString(), MusicListModel.class);
                                results_list = model.getResults();
                                int count = results_list.size();

                                // The prompt row sits at index 0, which shifts every track down by
                                // one row.
                                list.add("请选择活动音乐");
                                for (int i = 0; i < count; i++) {
                                    list.add(results_list.get(i).getTitle());
                                }
                                arr_adapter = new ArrayAdapter<String>(ToolCutEdit2Activity.this, android.R.layout.simple_spinner_item, list);
                                // The closed spinner uses the plain item layout, and the open list
                                // shows single-choice rows.
                                arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Row 0 clears the id so postOne rejects the step, while
                                        // keeping cut_music_name. Row p selects results_list.get(p
                                        // - 1); for example, row 3 is the third track at index 2.
                                        if (position==0) {
                                            cut_music = "";
                                        } else {
                                            cut_music = results_list.get(position - 1).getId();
                                            cut_music_name = results_list.get(position - 1).getTitle();
                                        }
                                    }


                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // The listener is attached before the adapter, so a selection
                                // event fired while the adapter loads still updates the music
                                // fields.
                                spinner.setAdapter(arr_adapter);

                                if (!TextUtils.isEmpty(cut_music_name)) {

                                    // indexOf finds the first row whose text equals the stored
                                    // title; setSelection with animate true then moves the spinner
                                    // there.
                                    int index = list.indexOf(cut_music_name);
                                    spinner.setSelection(index, true);
                                }

                            } else {
                                ToastUtil.showShortToast(ToolCutEdit2Activity.this, "暂无音乐数据!");
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(ToolCutEdit2Activity.this, "图片上传成功" + ",解析异常!");
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP code and body; the spinner keeps whatever adapter it had,
                        // or none.
                        ToastUtil.showShortToast(ToolCutEdit2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });
    }


}
