/*
 * Drives a step-by-step form for creating or editing a group-buy activity, where step tracks which
 * of three panels is visible: basic info with deadlines and music, the kai and can reward fields,
 * and a rich-text body. Each section submit method validates its inputs into string fields before
 * revealing the next panel, and the header next button routes to them by step; once its label
 * reads 完成, it posts everything through sectionFourSubmit. Image picks flow from a click through
 * PhotoPicker, onActivityResult and uploadFile, with STATUS_IMG recording which slot receives the
 * uploaded name and URL. In edit mode, initShow prefills the fields from the server before the
 * music spinner loads.
 */
package zalnerex.com.show.activity.tool.chou;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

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
 * 活动编辑页面第三页面
 */

public class ToolTuanStep2Activity extends BaseNew2Activity implements View.OnClickListener {

    private RelativeLayout rl_event_edit_section1;
    //定义基本数据类型
    private int sectionType;
    /**
     * Read by onClick to route the header buttons. Only sectionOneSubmit, sectionThreeSubmit and
     * the back branch change it, and those branches expect values 1 to 3.
     */
    private int step = 1;// 总共分3步,1第一步;2第二步,3最后完成
    /**
     * Set together with date_activity_finish in selectDate and initShow. sectionOneSubmit requires
     * it, so the default deadlines written by initSectionTwo do not pass until the user picks a
     * date or edit data arrives.
     */
    private String tuanStartTime;
    /**
     * Set together with date_consume_finish in selectDate and initShow, and checked by
     * sectionOneSubmit in the same way.
     */
    private String tuanEndTime;
    /**
     * Music id sent as the music parameter. It comes from the spinner selection or the loaded
     * music_info, and is cleared to an empty string when the prompt entry at position 0 is chosen.
     */
    private String tuanMusic;
    /**
     * Title of the chosen music; getMusicList looks it up to restore the spinner position.
     */
    private String tuanMusic_name;
    //加载Loadding对话框
    private SweetAlertDialog dialogLoading;
    private Gson gson;
    private ArrayAdapter<String> arr_adapter;
    private Spinner spinner;

    /**
     * Request body for the final POST. The same map is reused, so a repeated submit overwrites
     * each of its 18 keys with the current field values.
     */
    private HashMap<String, String> eventCreateMap;
    //定义API发布的时候,携带的数据信息
    private String tuan_title, kai_title, kai_old_price, kai_new_price, can_title, can_old_price, can_new_price, tuan_desc, tuan_number, tuan_inventory,
            tuan_priority, date_activity_finish, date_consume_finish, tuan_image, tuan_image_name, kai_image, kai_image_name, can_image, can_image_name, content;
    //文本编辑器的filed
    private jp.wasabeef.richeditor.RichEditor editor_edit_section4_21;//API 20及以上用
    private RichEditor editor_edit_section4_19;//API 20以下用

    //申明所有的控件,Menu,Image,是否编辑模式
    private ImageView iv_event_edit_section1_image, iv_event_edit_section3_kai_image, iv_event_edit_section3_can_image;//三张图片组件
    private EditText et_event_edit_section1_title, et_event_edit_section1_desc;
    private EditText et_event_edit_section3_kai_title, et_event_edit_section3_kai_old_price,
            et_event_edit_section3_kai_new_price, et_event_edit_section3_number, et_event_edit_section3_inventory;
    private EditText et_event_edit_section3_can_title, et_event_edit_section3_can_old_price,
            et_event_edit_section3_can_new_price;
    private TextView et_event_edit_section3_priority;//优先级控件
    private TextView et_event_edit_section2_activity_end, et_event_edit_section2_consume_end;//两个时间控件
    private TextView et_event_edit_section2_activity_end_date, et_event_edit_section2_consume_end_date;//两个时间控件
    private TextView tv_recruit_edit_msg, tv_recruit_edit_price, tv_recruit_edit_desc;//头部第一页填写信息

    private RelativeLayout rl_event_edit_section3;

    private TextView tv_edit_section4_preview;//编辑器编辑后的内容
    private TextView tv_event_edit_section1_submit, tv_event_edit_section2_submit;

    private RelativeLayout rl_event_edit_section4;
    private TextView edit_text_last, edit_text_next;

    /**
     * Music entries from the server. Entry i here matches spinner position i + 1, because list
     * holds a prompt at position 0.
     */
    private List<MusicListModel.BeanResults> results_list;
    /**
     * Spinner labels: the prompt followed by each music title in results_list order.
     */
    private List<String> list = new ArrayList<>();

    //IMG标记
    private int EVENT_IMG = 101, KAI_IMG = 102, CAN_IMG = 103, TEXT_IMG = 104;
    private String tool_pin_id;//拼团id
    private String lastAct;//非空时完成后跳转到工具列表
    /**
     * Names the slot the next upload fills: EVENT_IMG, KAI_IMG, CAN_IMG or TEXT_IMG. It is set
     * when a pick starts and read only in the upload success callback, so it must still name the
     * slot that started the pick.
     */
    private int STATUS_IMG = 0;//默认没有状态是0

    //运用外部服务器处理图片
    private String uploadFileUrl = "https://upload.example/product/api/upload";

    //定义页面组件以及数据
    private int SELECT_START_DATA = 111111, SELECT_END_DATA = 222222;
    private boolean isEdit;//是否是编辑模式
    private boolean isShelve;

    /**
     * Comes from the launching intent and is passed on to ToolInnerListActivity after a successful
     * submit when lastAct is empty.
     */
    private ToolModel toolModel;


    /**
     * Chooses the layout by API level: 20 and above use the layout with the wasabeef RichEditor,
     * lower levels the one with the project RichEditor. Every later SDK check in this class has to
     * make the same choice, because only the matching editor field is assigned.
     */
    @Override
    protected void initBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_tuan_step3_21);

        } else {
            setContentView(R.layout.activity_tool_tuan_step3_19);
        }

        // In initView, edit mode decides between loading the existing activity through initShow
        // and fetching only the music list.
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);//是否是编辑
        // A non-empty value sends a successful submit to ToolListActivity instead of
        // ToolInnerListActivity.
        lastAct = getIntent().getStringExtra("last");//定义当前页面,用于页面的跳转
        //同一个Activity中的View(组件)
        initSectionOne();
        // Each section is wired here and prefills from intent extras when its key extra is
        // present. initSectionThree and initSectionFour also hide their panels, so only section
        // one shows at start.
        initSectionTwo();
        initSectionThree();
        initSectionFour();
        setBarTitle("活动编辑", true);
        //头部顶部bar
        edit_text_last = (TextView) findViewById(R.id.edit_text_last);
        // initView dereferences edit_text_last, so these header buttons have to be bound before it
        // runs.
        edit_text_last.setOnClickListener(this);
        edit_text_next = (TextView) findViewById(R.id.edit_text_next);
        edit_text_next.setOnClickListener(this);//头部的右边上一步还是下一步

    }

    @Override
    protected void init() {

    }

    /**
     * Builds the dialog, the Gson instance and the request map, sets the header for step one and
     * starts loading. Edit mode runs initShow, which then calls getMusicList; create mode calls
     * getMusicList directly.
     */
    @Override
    protected void initView() {

        //解决键盘被挡住的问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //上传图片遍布对话框
        setLoading();
        //JsonGson控制器
        gson = new Gson();
        //所有的填充数据
        eventCreateMap = new HashMap<>();
        // The three header labels mark progress: initSection greys all of them, and each step
        // recolours the ones it has reached.
        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);
        tv_recruit_edit_price = (TextView) findViewById(R.id.tv_recruit_edit_price);
        tv_recruit_edit_desc = (TextView) findViewById(R.id.tv_recruit_edit_desc);

        //头部Bar的状态
        if (step == 1) {
            // On a fresh activity step is 1 here, so the back button starts hidden.
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        }

        // Null when the launcher sends no model. This class only passes it on and never reads it.
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        //如果是true,需要从服务器拉取数据
        if (isEdit) {
            // The item id forms the last path segment of both the detail GET in initShow and the
            // edit POST in sectionFourSubmit.
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            //通过id请求服务器拉取item数据（同时多请求音乐播放）
            initShow();
        } else {
            getMusicList();
        }
    }

    /**
     * Turns the header next button back on, since the finish branch of onClick disables it while
     * the submit request is in flight.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edit_text_next.setEnabled(true);
    }

    /**
     * Binds the basic-info panel, shows it as the starting panel, and fills it from intent extras
     * when a title extra is present.
     */
    private void initSectionOne() {
        //章节一
        rl_event_edit_section1 = (RelativeLayout) findViewById(R.id.rl_event_edit_section1);
        rl_event_edit_section1.setVisibility(View.VISIBLE);
        // getMusicList fills this spinner once the music list arrives.
        spinner = (Spinner) findViewById(R.id.spinner);
        et_event_edit_section1_title = (EditText) findViewById(R.id.et_event_edit_section1_title);
        iv_event_edit_section1_image = (ImageView) findViewById(R.id.iv_event_edit_section1_image);
        tv_event_edit_section1_submit = (TextView) findViewById(R.id.tv_event_edit_section1_submit);
        et_event_edit_section1_desc = (EditText) findViewById(R.id.et_event_edit_section1_desc);//活动内容描述
        tv_event_edit_section1_submit.setOnClickListener(new View.OnClickListener() {
            //表单章节1的提交按钮
            @Override
            public void onClick(View v) {
                sectionOneSubmit();
            }
        });
        // The cover image click goes through onClick, which sets STATUS_IMG to EVENT_IMG before
        // opening the picker.
        iv_event_edit_section1_image.setOnClickListener(this);//点击选择图片
        //如果是Intent带过来的数据内容，那就按照数据进行填充，否则默认填写
        if (!TextUtils.isEmpty(getIntent().getStringExtra(getString(R.string.edit_section1_title)))) {
            // A non-empty title extra is taken as the signal that the other section-one extras are
            // present too.
            setDataSectionOne();
        }
    }

    //章节一数据
    private void setDataSectionOne() {
        // Copies intent extras into both the submit fields and the views. tuan_image is a URL used
        // for display, and tuan_image_name is the value submitted as image.
        tuan_title = getIntent().getStringExtra(getString(R.string.edit_section1_title));
        et_event_edit_section1_title.setText(tuan_title);

        tuan_desc = getIntent().getStringExtra(getString(R.string.edit_section1_desc));
        et_event_edit_section1_desc.setText(tuan_desc);

        tuan_image = getIntent().getStringExtra(getString(R.string.edit_section1_image));
        ImageUtil.getInstance().showLoadImage(this, tuan_image, iv_event_edit_section1_image);

        // sectionOneSubmit checks only tuan_image, so this name is what keeps the image parameter
        // filled when the cover is not uploaded again.
        tuan_image_name = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));

    }

    //章节一,基本表单处理
    private void sectionOneSubmit() {
        // Each check returns on its first failure with a toast, leaving step and panels unchanged.
        // Fields read before that point keep their new values.
        tuan_title = et_event_edit_section1_title.getText().toString().trim();
        if (TextUtils.isEmpty(tuan_title)) {
            ToastUtil.showShortToast(this, "标题不能为空");
            return;
        }
        //还有背景图片的判断非空
        if (TextUtils.isEmpty(tuan_image)) {
            // tuan_image is set only by setDataSectionOne, initShow or a successful EVENT_IMG
            // upload, so a pick whose upload does not succeed leaves this check failing.
            ToastUtil.showShortToast(this, "封面图片不能为空");
            return;
        }
        //活动内容描述
        tuan_desc = et_event_edit_section1_desc.getText().toString().trim();
        if (TextUtils.isEmpty(tuan_desc)) {
            ToastUtil.showShortToast(this, "活动内容不能为空");
            return;
        }
        //活动的开始和结束时间
        if ((TextUtils.isEmpty(tuanStartTime)) || ("点击选择时间").equals(tuanStartTime)) {
            // tuanStartTime stays null until selectDate or initShow sets it. The text 点击选择时间 is
            // also treated as unset.
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }
        if ((TextUtils.isEmpty(tuanEndTime)) || ("点击选择时间").equals(tuanEndTime)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }

        //活动音乐的判断非空
        if (TextUtils.isEmpty(tuanMusic)) {
            // Empty when nothing is selected or the spinner sits on its prompt entry, which the
            // item listener maps to an empty string.
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        // Hides every panel and greys the header before revealing section three, so only one panel
        // shows at a time.
        initSection();//初始话表单
        //表单表格赋值
        rl_event_edit_section3.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        // Section two is not part of the panel cycle; its deadlines were checked above through
        // tuanStartTime and tuanEndTime.
        step = 2;
    }

    /**
     * Binds the two deadline pickers and their labels. Each picker opens selectDate on the
     * deadline currently stored.
     */
    private void initSectionTwo() {
        //章节二
        //章节二(活动和优惠设置),所有的时间弹窗按钮点击
        et_event_edit_section2_activity_end = (TextView) findViewById(R.id.btn_event_edit_section2_activity_end);
        et_event_edit_section2_consume_end = (TextView) findViewById(R.id.btn_event_edit_section2_consume_end);
        tv_event_edit_section2_submit = (TextView) findViewById(R.id.tv_event_edit_section2_submit);
        //点击事件
        tv_event_edit_section2_submit.setOnClickListener(new View.OnClickListener() {
            //表单章节2的提交按钮事件
            @Override
            public void onClick(View v) {
                sectionTwoSubmit();
            }
        });

        //对应的两个时间弹窗事件
        et_event_edit_section2_activity_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read at click time, so the picker opens on the latest chosen
                // or loaded deadline.
                selectDate(SELECT_START_DATA, date_activity_finish);
            }
        });
        et_event_edit_section2_consume_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_END_DATA, date_consume_finish);
            }
        });
        //所有未选择之前的时间数据展现默认是当前
        et_event_edit_section2_activity_end_date = (TextView) findViewById(R.id.tv_event_edit_section2_activity_end_date);

        et_event_edit_section2_consume_end_date = (TextView) findViewById(R.id.tv_event_edit_section2_consume_end_date);
        //如果是编辑从bundle中
        if (!TextUtils.isEmpty(getIntent().getStringExtra(getString(R.string.edit_section2_activity_end)))) {
            // When the activity-end extra is present, the intent carries both deadlines.
            setDataSectionTwo();
        } else {
            // Without extras, both deadlines default to the current time as DateUtil formats it,
            // and the labels show only their prefix. tuanStartTime and tuanEndTime stay unset, so
            // the user must still pick both dates.
            date_activity_finish = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            et_event_edit_section2_activity_end_date.setText("当前活动的截止时间为:");
            date_consume_finish = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            et_event_edit_section2_consume_end_date.setText("当前消费的截止时间为:");
        }
    }


    //章节二,默认设置
    private void setDataSectionTwo() {
        // Each label shows its prefix plus the value. selectDate writes picked values to the
        // button views, not to these labels.
        date_activity_finish = getIntent().getStringExtra(getString(R.string.edit_section2_activity_end));
        et_event_edit_section2_activity_end_date.setText("当前活动的截止时间为:" + date_activity_finish);
        date_consume_finish = getIntent().getStringExtra(getString(R.string.edit_section2_consume_end));
        et_event_edit_section2_consume_end_date.setText("当前消费的截止时间为:" + date_consume_finish);
    }

    //章节二的提交按钮,只校验两个截止时间
    private void sectionTwoSubmit() {
        // Checks only the two deadlines and then returns; it changes neither panel nor step.
        if (TextUtils.isEmpty(date_activity_finish)) {
            ToastUtil.showShortToast(this, "活动截止时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(date_consume_finish)) {
            ToastUtil.showShortToast(this, "消费截止不能为空");
            return;
        }
    }

    /**
     * Binds the reward panel with the kai and can fields, their two images and the priority view.
     * The panel stays hidden until sectionOneSubmit reveals it.
     */
    private void initSectionThree() {
        //章节三
        rl_event_edit_section3 = (RelativeLayout) findViewById(R.id.rl_event_edit_section3);
        rl_event_edit_section3.setVisibility(View.GONE);
        //以下所有的都是开团福利的控件
        et_event_edit_section3_kai_title = (EditText) findViewById(R.id.et_event_edit_section3_kai_title);
        et_event_edit_section3_kai_old_price = (EditText) findViewById(R.id.et_event_edit_section3_kai_old_price);
        et_event_edit_section3_kai_new_price = (EditText) findViewById(R.id.et_event_edit_section3_kai_new_price);
        et_event_edit_section3_number = (EditText) findViewById(R.id.et_event_edit_section3_number);
        et_event_edit_section3_inventory = (EditText) findViewById(R.id.et_event_edit_section3_inventory);
        //点击选择图片
        iv_event_edit_section3_kai_image = (ImageView) findViewById(R.id.iv_event_edit_section3_kai_image);
        // Both reward image views route through onClick, which sets STATUS_IMG to KAI_IMG or
        // CAN_IMG.
        iv_event_edit_section3_kai_image.setOnClickListener(this);
        // 优先级控件
        et_event_edit_section3_priority = (TextView) findViewById(R.id.et_event_edit_section3_priority);
        //参团福利的控件
        et_event_edit_section3_can_title = (EditText) findViewById(R.id.et_event_edit_section3_can_title);
        et_event_edit_section3_can_old_price = (EditText) findViewById(R.id.et_event_edit_section3_can_old_price);
        et_event_edit_section3_can_new_price = (EditText) findViewById(R.id.et_event_edit_section3_can_new_price);
        // 选择图片
        iv_event_edit_section3_can_image = (ImageView) findViewById(R.id.iv_event_edit_section3_can_image);
        iv_event_edit_section3_can_image.setOnClickListener(this);
        //章节三的提交按钮
        TextView tv_event_edit_section3_submit = (TextView) findViewById(R.id.tv_event_edit_section3_submit);
        tv_event_edit_section3_submit.setOnClickListener(new View.OnClickListener() {
            //表单章节3的提交按钮事件
            @Override
            public void onClick(View v) {
                sectionThreeSubmit();
            }
        });
        //如果是编辑从bundle中
        if (!TextUtils.isEmpty(getIntent().getStringExtra(getString(R.string.edit_section1_kai_title)))) {
            // A kai title extra is taken as the signal that all section-three extras were sent.
            setDataSectionThree();
        }
    }

    //章节三,数据默认设置
    private void setDataSectionThree() {
        // Fills each reward field and view from extras. Prices arrive as strings and are shown
        // unchanged.
        kai_title = getIntent().getStringExtra(getString(R.string.edit_section1_kai_title));
        et_event_edit_section3_kai_title.setText(kai_title);
        kai_old_price = getIntent().getStringExtra(getString(R.string.edit_section_origin_price));
        et_event_edit_section3_kai_old_price.setText(kai_old_price);
        kai_new_price = getIntent().getStringExtra(getString(R.string.edit_section_new_price));
        et_event_edit_section3_kai_new_price.setText(kai_new_price);
        //数目调用成团和拼团人数相加(成团+参团)
        tuan_number = getIntent().getStringExtra(getString(R.string.edit_section3_edit_number));
        et_event_edit_section3_number.setText(tuan_number);
        tuan_inventory = getIntent().getStringExtra(getString(R.string.edit_section3_edit_inventory));
        et_event_edit_section3_inventory.setText(tuan_inventory);
        //显示默认的图片
        kai_image = getIntent().getStringExtra(getString(R.string.edit_section3_kai_image));
        // kai_image is the URL for display; kai_image_name is what sectionThreeSubmit checks and
        // what sectionFourSubmit sends as first_thumb.
        ImageUtil.getInstance().showLoadImage(this, kai_image, iv_event_edit_section3_kai_image);
        kai_image_name = getIntent().getStringExtra(getString(R.string.edit_section3_kai_image_input));

        can_title = getIntent().getStringExtra(getString(R.string.edit_section1_can_title));
        et_event_edit_section3_can_title.setText(can_title);

        can_old_price = getIntent().getStringExtra(getString(R.string.edit_section3_can_old_price));
        et_event_edit_section3_can_old_price.setText(can_old_price);
        can_new_price = getIntent().getStringExtra(getString(R.string.edit_section3_can_new_price));
        et_event_edit_section3_can_new_price.setText(can_new_price);
        //显示默认的图片
        can_image = getIntent().getStringExtra(getString(R.string.edit_section3_can_image));
        ImageUtil.getInstance().showLoadImage(this, can_image, iv_event_edit_section3_can_image);
        // can_image_name is sent as second_thumb.
        can_image_name = getIntent().getStringExtra(getString(R.string.edit_section3_can_image_input));
        //优先级
        tuan_priority = getIntent().getStringExtra(getString(R.string.edit_section3_priority));
        // Priority is shown in a TextView rather than an EditText.
        et_event_edit_section3_priority.setText(tuan_priority);
    }

    //点击章节三的提交按钮,基本表单的判断
    private void sectionThreeSubmit() {
        //开团福利
        kai_title = et_event_edit_section3_kai_title.getText().toString().trim();
        // Reads and validates fields in display order, returning with a toast on the first empty
        // value. Prices and counts are checked only for presence; they are not parsed.
        if (TextUtils.isEmpty(kai_title)) {
            ToastUtil.showShortToast(this, "开团福利名称不能为空");
            return;
        }
        //原价
        kai_old_price = et_event_edit_section3_kai_old_price.getText().toString().trim();
        if (TextUtils.isEmpty(kai_old_price)) {
            ToastUtil.showShortToast(this, "开团福利价值不能为空");
            return;
        }
        //拼团价
        kai_new_price = et_event_edit_section3_kai_new_price.getText().toString().trim();
        if (TextUtils.isEmpty(kai_new_price)) {
            ToastUtil.showShortToast(this, "开团福利支付价格不能为空");
            return;
        }
        //成团人数
        tuan_number = et_event_edit_section3_number.getText().toString().trim();
        if (TextUtils.isEmpty(tuan_number)) {
            ToastUtil.showShortToast(this, "开团和参团人数总和不能为空");
            return;
        }

        // The image checks use the name returned by the upload rather than the URL, because the
        // name is what gets submitted.
        if (TextUtils.isEmpty(kai_image_name)) {
            ToastUtil.showShortToast(this, "开团福利图片不能为空");
            return;
        }

        //参团福利
        can_title = et_event_edit_section3_can_title.getText().toString().trim();
        if (TextUtils.isEmpty(can_title)) {
            ToastUtil.showShortToast(this, "参团福利名称不能为空");
            return;
        }
        //原价
        can_old_price = et_event_edit_section3_can_old_price.getText().toString().trim();
        if (TextUtils.isEmpty(can_old_price)) {
            ToastUtil.showShortToast(this, "参团福利价值不能为空");
            return;
        }
        //拼团价
        can_new_price = et_event_edit_section3_can_new_price.getText().toString().trim();
        if (TextUtils.isEmpty(can_new_price)) {
            ToastUtil.showShortToast(this, "参团福利支付价格不能为空");
            return;
        }

        if (TextUtils.isEmpty(can_image_name)) {
            ToastUtil.showShortToast(this, "参团福利图片不能为空");
            return;
        }
        // Priority is optional and passes through unchecked, even when empty.
        tuan_priority = et_event_edit_section3_priority.getText().toString().trim();
        // An empty inventory becomes "-1", which stands for no limit.
        tuan_inventory = et_event_edit_section3_inventory.getText().toString().trim();
        if (TextUtils.isEmpty(tuan_inventory)) {
            tuan_inventory = "-1";//为空默认不限额
        }

        // Reveals the editor panel and colours all three header labels. The next button now reads
        // 完成, which onClick uses to send the final submit instead of running another validation.
        initSection();
        rl_event_edit_section4.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.primaryCoffee));
        edit_text_next.setText("完成");//修改成完成
        step = 3;
    }


    //章节四
    private void initSectionFour() {
        // Binds the editor panel, hidden at start, and wires the toolbar to whichever RichEditor
        // this API level inflated.
        rl_event_edit_section4 = (RelativeLayout) findViewById(R.id.rl_event_edit_section4);
        rl_event_edit_section4.setVisibility(View.GONE);

        //编辑器编辑后效果
        tv_edit_section4_preview = (TextView) findViewById(R.id.tv_edit_section4_preview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Only one of the two editor fields is ever assigned and the other stays null, so
            // every use repeats the same SDK test.
            editor_edit_section4_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_edit_section4_21);
        } else {
            editor_edit_section4_19 = (RichEditor) findViewById(R.id.editor_edit_section4_19);

        }

        TextView tv_event_edit_section4_submit = (TextView) findViewById(R.id.tv_event_edit_section4_submit);
        tv_event_edit_section4_submit.setOnClickListener(new View.OnClickListener() {
            //表单章节4的提交按钮事件
            @Override
            public void onClick(View v) {
                sectionFourSubmit();
            }
        });

        ////////////////////////////////////主要处理文本编辑器对应的按钮//////////////////////////////

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toolbar button calls the matching formatting command on the active
                    // editor; the heading buttons use levels 1 to 5.
                    editor_edit_section4_21.undo();
                }
            });

            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.redo();
                }
            });

            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setBold();
                }
            });

            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setItalic();
                }
            });


            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(1);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(2);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(3);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(4);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setHeading(5);
                }
            });


            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignLeft();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignCenter();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_21.setAlignRight();
                }
            });

            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相册选择
                    selectImage(1);
                    // Setting STATUS_IMG after the picker starts still works, because the result
                    // only comes back later in onActivityResult. TEXT_IMG makes the upload insert
                    // the image into the editor instead of filling a form slot.
                    STATUS_IMG = TEXT_IMG;
                }
            });

            // Loads a stylesheet into the editor page and pads it, with extra space at the bottom.
            editor_edit_section4_21.loadCSS("http://cdn-a.example/style.css");
            editor_edit_section4_21.setInputEnabled(true);
            editor_edit_section4_21.setPadding(20, 20, 20, 60);
            // Prefills from the content extra when present; otherwise the editor shows hint text.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(getString(R.string.event_edit_section_content)))) {
                //设置并渲染数据
                setDataSectionFour();
            } else {
                editor_edit_section4_21.setPlaceholder("请填写产品介绍的内容");
            }
        } else {
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.undo();
                }
            });

            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.redo();
                }
            });

            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setBold();
                }
            });

            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setItalic();
                }
            });

            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(1);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(2);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(3);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(4);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setHeading(5);
                }
            });

            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignLeft();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignCenter();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section4_19.setAlignRight();
                }
            });

            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相册选择
                    selectImage(1);
                    STATUS_IMG = TEXT_IMG;
                }
            });

            // Same setup for the project RichEditor below API 20, with its own stylesheet.
            editor_edit_section4_19.loadCSS("http://cdn-b.example/b.css");
            editor_edit_section4_19.setInputEnabled(true);
            editor_edit_section4_19.setPadding(20, 20, 20, 60);
            //重新设置（赋值）数据
            if (!TextUtils.isEmpty(getIntent().getStringExtra(getString(R.string.event_edit_section_content)))) {
                //设置并渲染数据
                setDataSectionFour();
            } else {
                editor_edit_section4_19.setPlaceholder("请填写产品介绍的内容");
            }

        }

    }

    //章节四内容设置
    private void setDataSectionFour() {
        // The raw HTML goes into the preview TextView as plain text and into the editor, which
        // renders it.
        content = getIntent().getStringExtra(getString(R.string.event_edit_section_content));
        tv_edit_section4_preview.setText(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_edit_section4_21.setHtml(content);
        } else {
            editor_edit_section4_19.setHtml(content);
        }

    }

    /**
     * Reads the editor HTML, copies every stored field into eventCreateMap and POSTs it. This
     * method validates nothing itself; it relies on the fields filled by the earlier section
     * submits or by initShow.
     */
    private void sectionFourSubmit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            //生成的html字符代码
            editor_edit_section4_21.getHtml();
            content = editor_edit_section4_21.getHtml();
        } else {
            //生成的html字符代码
            editor_edit_section4_19.getHtml();
            content = editor_edit_section4_19.getHtml();
        }

        // Keys are the server parameter names. The image parameters carry the names returned by
        // uploads, not the display URLs.
        eventCreateMap.put("title", tuan_title);
        eventCreateMap.put("first_title", kai_title);
        eventCreateMap.put("first_price_original", kai_old_price);
        eventCreateMap.put("first_price_discount", kai_new_price);
        eventCreateMap.put("second_title", can_title);
        eventCreateMap.put("second_price_original", can_old_price);
        eventCreateMap.put("second_price_discount", can_new_price);
        eventCreateMap.put("desc", tuan_desc);
        eventCreateMap.put("priority", tuan_priority);//优先级
        eventCreateMap.put("number", tuan_number);//成团人数和拼团人数相加
        eventCreateMap.put("inventory", tuan_inventory);//库存
        eventCreateMap.put("expired", date_activity_finish);
        eventCreateMap.put("expired_activity", date_consume_finish);
        eventCreateMap.put("image", tuan_image_name);
        eventCreateMap.put("music", tuanMusic);//音乐id
        eventCreateMap.put("first_thumb", kai_image_name);
        eventCreateMap.put("second_thumb", can_image_name);
        eventCreateMap.put("content", content);
        //根据flag参数,来使用不同的请求URL
        String url = isEdit ?
                XmManager.getInstance().getRequestUrl(119) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + tool_pin_id :
                XmManager.getInstance().getRequestUrl(117) + MyApplication.getInstance().getUser_2().getShop_id();

        //开始显示默认的加载对话框
        dialogLoading.show();
        // The URL above appends the shop id to the base XmManager returns, plus tool_pin_id in
        // edit mode. Both modes POST the same map.
        XmJsonObjectRequest.request(Request.Method.POST, url, eventCreateMap, 117, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 means success. Any other value shows the server detail and re-enables
                // the next button so the user can try again.
                int status = response.optInt("status");
                if (status == 0) {
                    Intent intent = new Intent();
                    // A non-empty lastAct leads to ToolListActivity; otherwise
                    // ToolInnerListActivity opens with toolModel attached. finish then removes
                    // this form from the back stack.
                    if (!TextUtils.isEmpty(lastAct)) {
                        intent.setClass(ToolTuanStep2Activity.this, ToolListActivity.class);
                    } else {
                        intent = new Intent(ToolTuanStep2Activity.this, ToolInnerListActivity.class);
                        intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                    }
                    startActivity(intent);
                    dialogLoading.dismiss();
                    finish();
                } else {
                    String detail = response.optString("detail");
                    ToastUtil.showShortToast(ToolTuanStep2Activity.this, detail);
                    edit_text_next.setEnabled(true);
                    dialogLoading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoading.dismiss();
                Log.e("error:", "拼团创建失败：" + error.toString());
                ToastUtil.showShortToast(ToolTuanStep2Activity.this, error.toString());
                // An HTTP 401 logs out locally, broadcasts the logout intent and asks the user to
                // sign in again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent logout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(logout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * Opens a cyclic date-time picker starting at dateText. On confirm, it writes the formatted
     * result into the deadline that selectDataType names, its paired tuan time field and its
     * button text. Example: with SELECT_END_DATA, a picked date becomes the DateUtil string stored
     * in both date_consume_finish and tuanEndTime.
     */
    private void selectDate(final int selectDataType, String dateText) {
        //时间选择器
        final Calendar startDate = Calendar.getInstance();
        //当前已选的时间
        startDate.setTime(DateUtil.parseStringtoDate(dateText));
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 is February. The selectable range is
        // therefore 1 Feb 2016 to five years from now.
        startCalendar.set(2016, 1, 1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 5);
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String date_res = DateUtil.parseDateString(date);
                // Any other selectDataType value is ignored.
                if (selectDataType == SELECT_START_DATA) {
                    //活动截止时间
                    date_activity_finish = date_res;
                    tuanStartTime = date_activity_finish;
                    et_event_edit_section2_activity_end.setText(date_activity_finish);
                } else if (selectDataType == SELECT_END_DATA) {
                    date_consume_finish = date_res;
                    tuanEndTime = date_consume_finish;
                    et_event_edit_section2_consume_end.setText(date_consume_finish);
                }
            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setDate(startDate)
                .setRangDate(startCalendar, endCalendar)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

        pvCustomTime.show();
    }


    /**
     * 选择图片
     */
    private void selectImage(int count) {
        // Opens PhotoPicker for count images, with camera and GIFs shown and preview off. The
        // result arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(count)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {

        // Handles the header buttons and the three form image views; the editor image button has
        // its own listener.
        switch (v.getId()) {
            case R.id.edit_text_last:
                // Back first hides all panels, then reveals the previous one for steps 2 and 3. At
                // step 1 the button is hidden, so it cannot be pressed there.
                initSection();//初始化模块状态
                //哪个页面上一页
                if (step == 2) {//在第二步点上一步的时候
                    edit_text_last.setVisibility(View.GONE);
                    rl_event_edit_section1.setVisibility(View.VISIBLE);
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    step = 1;
                } else if (step == 3) {//在第3步点上一步的时候
                    // From step 3 the back button stays visible and the label returns to 下一步, so
                    // the next click validates section three again instead of submitting.
                    edit_text_last.setVisibility(View.VISIBLE);//第三步上一步就显示
                    rl_event_edit_section3.setVisibility(View.VISIBLE);
                    tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    step = 2;
                }
                break;
            case R.id.edit_text_next:
                //点击下一步的代码
                if (((TextView) v).getText().equals("完成")) {
                    //表单第四步的完成事件
                    edit_text_next.setEnabled(false);//设置不可点击,请求中
                    // The button is disabled before the request so further taps cannot start a
                    // second post. The failure response or onResume enables it again.
                    sectionFourSubmit();
                    return;
                }
                // At step 3 the label is 完成, so only steps 1 and 2 reach these branches. Step 2
                // validates section three because section two is not in the panel cycle.
                if (step == 1) {
                    sectionOneSubmit();//基本信息模块
                } else if (step == 2) {//第二步的头部按钮下一步
                    sectionThreeSubmit();
                }
                break;
            case R.id.iv_event_edit_section1_image:
                // STATUS_IMG is set before the picker opens so the upload callback knows which
                // slot to fill.
                STATUS_IMG = EVENT_IMG;
                selectImage(1);
                break;
            case R.id.iv_event_edit_section3_can_image:
                STATUS_IMG = CAN_IMG;
                selectImage(1);
                break;
            case R.id.iv_event_edit_section3_kai_image:
                STATUS_IMG = KAI_IMG;
                selectImage(1);
                break;
        }
    }

    /**
     * 选择图片结果回去
     *
     * @param result
     */
    private void imageBackSync(Intent result) {
        // Takes the first selected path, passes it through ImageDeal.bitmapToString to get a local
        // file path, and uploads that. The picker is always opened with a count of one.
        List<String> imgList = result.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String selectImage = imgList.get(0);
        // An empty path stops here with a toast and no upload.
        if (TextUtils.isEmpty(selectImage)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        // Exceptions from conversion or upload setup are only logged, and the image fields stay as
        // they were.
        try {
            String localPath = ImageDeal.bitmapToString(selectImage);
            uploadFile(localPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * onActivityResult 外界结果回去
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PhotoPicker result starts an upload; a cancelled pick leaves every
        // image field unchanged.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            imageBackSync(data);
        }
    }



    /**
     * 上传一个文件
     */
    public void uploadFile(String localPath) throws FileNotFoundException {
        //显示加载对话框
        dialogLoading.show();
        // Sends the file as a multipart field named file, with the user token in the Authorization
        // header. The request is tagged with this activity so it can be cancelled by tag.
        File file = new File(localPath);
        // Only an existing, non-empty file is uploaded; otherwise a toast reports the failure.
        if (file.exists() && file.length() > 0) {
            PostRequest<String> request = OkGo.<String>post(uploadFileUrl) // 请求方式和请求url
                    .tag(this)       // 请求的 tag, 主要用于取消对应的请求
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file);// 这里需要上传的文件
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    //这里的回调结果是把指定路径下,一个完整可访问路径,和name
                    try {
                        // The body is JSON with status, path, name and detail. path is a URL for
                        // display, and name is the value the form submits.
                        JSONObject result = new JSONObject(response.body());
                        int status = result.optInt("status");
                        String url = result.optString("path");//返回图片的url地址
                        String detail = result.optString("detail");//状态报错
                        String name = result.optString("name");
                        //成功的情况
                        if (status == 0) {
                            // STATUS_IMG picks the slot. The three form images store URL and name
                            // and let loadFinishShow display the image and handle the dialog.
                            // TEXT_IMG inserts the URL into the editor and dismisses the dialog
                            // here.
                            if (EVENT_IMG == STATUS_IMG) {
                                tuan_image = url;
                                tuan_image_name = name;
                                ImageUtil.getInstance().loadFinishShow(ToolTuanStep2Activity.this, tuan_image, iv_event_edit_section1_image, dialogLoading);
                            } else if (KAI_IMG == STATUS_IMG) {
                                kai_image = url;
                                kai_image_name = name;
                                ImageUtil.getInstance().loadFinishShow(ToolTuanStep2Activity.this, kai_image, iv_event_edit_section3_kai_image, dialogLoading);
                            } else if (CAN_IMG == STATUS_IMG) {
                                can_image = url;
                                can_image_name = name;
                                ImageUtil.getInstance().loadFinishShow(ToolTuanStep2Activity.this, can_image, iv_event_edit_section3_can_image, dialogLoading);
                            } else if (TEXT_IMG == STATUS_IMG) {
                                //插入到文本编辑器
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                    editor_edit_section4_21.insertImage(url, "");
                                } else {
                                    editor_edit_section4_19.insertImage(url, "");
                                }
                                dialogLoading.dismiss();
                            }
                            // The local file is cleared only after a successful upload status.
                            FileUtils.clearPath(localPath);
                        } else {
                            ToastUtil.showShortToast(ToolTuanStep2Activity.this, detail);
                            dialogLoading.dismiss();
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON lands here: the dialog is dismissed and no
                        // field changes.
                        Log.e("error", "JSONException" + e.toString());
                        dialogLoading.dismiss();
                        ToastUtil.showShortToast(ToolTuanStep2Activity.this, "图片上传成功,解析异常!");
                    }

                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    // Network or HTTP failures show the code and body; no field changes.
                    ToastUtil.showShortToast(ToolTuanStep2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                    dialogLoading.dismiss();
                }
            });

        } else {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
        }
    }

    /**
     * Builds the progress dialog once without showing it. Its upload text also appears during the
     * final submit.
     */
    private void setLoading() {
        //开始显示默认的加载对话框
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

    }

    /**
     * 点击空格收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden. The event is consumed when hiding succeeds; every other touch is
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // Returning true consumes that touch, so it does not reach the view underneath.
                if (hideKeyboard(v.getWindowToken())) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 是否触摸在指定view上面,对某个控件过滤
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only for a focused EditText touched outside its window rectangle. Example:
        // an EditText at (100, 200) sized 300 by 80 covers x 100 to 400 and y 200 to 280, so a
        // touch at (50, 250) returns true and one at (150, 250) returns false. A touch exactly on
        // an edge counts as outside because the tests are strict.
        if (v != null) {
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private boolean hideKeyboard(IBinder token) {
        // A null token returns false; otherwise the method returns the result of
        // hideSoftInputFromWindow, which is true when the keyboard was actually hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    //进去页面,请求过来,item详情
    private void initShow() {
        // Fetches the existing item from the same path the edit submit posts to and copies each
        // detail value into the fields and views. It then loads the music list so the spinner can
        // restore the saved music.
        String url = XmManager.getInstance().getRequestUrl(119) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + tool_pin_id;
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 119, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                // A non-zero status leaves the form empty without a message, and request errors
                // are only logged.
                if (status == 0) {
                    JSONObject detail = response.optJSONObject("detail");
                    tuan_title = detail.optString("title");
                    et_event_edit_section1_title.setText(tuan_title);

                    kai_title = detail.optString("first_title");
                    et_event_edit_section3_kai_title.setText(kai_title);

                    can_title = detail.optString("second_title");
                    et_event_edit_section3_can_title.setText(can_title);

                    // Prices come back as integers and are divided by 100.0 for display: 1999
                    // becomes "19.99" and 2000 becomes "20.0". The submit sends whatever text the
                    // field holds at that point.
                    kai_old_price = String.valueOf(detail.optInt("first_price_original") / 100.0);
                    et_event_edit_section3_kai_old_price.setText(kai_old_price);

                    kai_new_price = String.valueOf(detail.optInt("first_price_discount") / 100.0);
                    et_event_edit_section3_kai_new_price.setText(kai_new_price);

                    can_old_price = String.valueOf(detail.optInt("second_price_original") / 100.0);
                    et_event_edit_section3_can_old_price.setText(can_old_price);

                    can_new_price = String.valueOf(detail.optInt("second_price_discount") / 100.0);
                    et_event_edit_section3_can_new_price.setText(can_new_price);

                    tuan_desc = detail.optString("desc");
                    et_event_edit_section1_desc.setText(tuan_desc);

                    // optInt reads a missing numeric key as 0.
                    tuan_number = String.valueOf(detail.optInt("number"));
                    et_event_edit_section3_number.setText(tuan_number);

                    // Priority is stored and written to its view here.
                    tuan_priority = String.valueOf(detail.optInt("priority"));
                    et_event_edit_section3_priority.setText(tuan_priority);


                    tuan_inventory = String.valueOf(detail.optInt("inventory"));

                    // Deadlines fill both the submit fields and tuanStartTime and tuanEndTime, so
                    // sectionOneSubmit accepts them without a new pick. The button views show the
                    // formatted dates.
                    date_activity_finish = DateUtil.parseUTCtoString(detail.optString("expired"));
                    tuanStartTime = date_activity_finish;
                    et_event_edit_section2_activity_end.setText(date_activity_finish);

                    date_consume_finish = DateUtil.parseUTCtoString(detail.optString("expired_activity"));
                    tuanEndTime = date_consume_finish;
                    et_event_edit_section2_consume_end.setText(date_consume_finish);

                    // music_info supplies the id for submit and the name that getMusicList uses to
                    // select the spinner entry.
                    JSONObject temp = detail.optJSONObject("music_info");
                    tuanMusic = temp.optString("id");
                    tuanMusic_name = temp.optString("name");

                    //库存
                    et_event_edit_section3_inventory.setText(tuan_inventory);
                    // Each image is taken only when its URL is non-empty. The URL is displayed and
                    // the paired name is kept for submit.
                    if (!TextUtils.isEmpty(detail.optString("image_url"))) {
                        tuan_image = detail.optString("image_url");
                        tuan_image_name = detail.optString("image");
                        ImageUtil.getInstance().showImage(ToolTuanStep2Activity.this, tuan_image, iv_event_edit_section1_image);
                    }
                    if (!TextUtils.isEmpty(detail.optString("first_thumb_url"))) {
                        kai_image_name = detail.optString("first_thumb");
                        kai_image = detail.optString("first_thumb_url");
                        ImageUtil.getInstance().showImage(ToolTuanStep2Activity.this, kai_image, iv_event_edit_section3_kai_image);
                    }
                    if (!TextUtils.isEmpty(detail.optString("second_thumb_url"))) {
                        can_image_name = detail.optString("second_thumb");
                        can_image = detail.optString("second_thumb_url");
                        ImageUtil.getInstance().showImage(ToolTuanStep2Activity.this, can_image, iv_event_edit_section3_can_image);
                    }


                    // The HTML goes only to the active editor; the preview TextView is not updated
                    // here.
                    content = detail.optString("content");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        editor_edit_section4_21.setHtml(content);
                    } else {
                        editor_edit_section4_19.setHtml(content);
                    }
                    // Called last so tuanMusic_name is already set when the spinner is filled.
                    getMusicList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }


    /**
     * 初始化章节所有的模块状态
     */
    public void initSection() {
        // Resets the view state used by both forward and back navigation by hiding the three
        // panels and greying the three header labels. Callers then reveal and colour only what the
        // new step needs.
        rl_event_edit_section1.setVisibility(View.GONE);
        rl_event_edit_section3.setVisibility(View.GONE);
        rl_event_edit_section4.setVisibility(View.GONE);

        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.gray_6));
    }


    public void getMusicList() {
        // Fetches the music list with the token header. On status 0, it fills the spinner with a
        // prompt followed by the titles and attaches the selection listener.
        GetRequest<String> request = OkGo
                .<String>get(XmManager.getInstance().getRequestUrl(256)).tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                JSONObject data;
                try {
                    data = new JSONObject(response.body());
                    int status = data.getInt("status");
                    if (status == 0) {
                        // Gson maps the whole response onto MusicListModel, whose results supply
                        // the ids and titles.
                        MusicListModel modelList = gson.fromJson(data.toString(), MusicListModel.class);
                        results_list = modelList.getResults();
                        int results_count = results_list.size();
                        //默认选中填充模块名称列表
                        list.add("请选择活动音乐");//讲一个XM提示添加进音乐名称列表
                        //循环添加列表的名称
                        for (int i = 0; i < results_count; i++) {
                            // Titles follow the prompt, so title i sits at list position i + 1.
                            list.add(results_list.get(i).getTitle());

                        }

                        //第一参数:当前的上下文
                        //第二参数:为我们的spanner设置布局样式
                        //第三个参数:为适配器设置数据源
                        //adapter负责将后台对应的数据展示到spanner中
                        arr_adapter = new ArrayAdapter<String>(ToolTuanStep2Activity.this,
                                android.R.layout.simple_spinner_item, list);
                        //需要下拉列表样式
                        arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        //为spanner添加点击事件选中后的操作
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the prompt and clears the music id. Position p
                                // maps to results_list entry p - 1; for example, position 3 maps
                                // to entry 2.
                                if (position == 0) {
                                    tuanMusic = "";
                                } else {
                                    tuanMusic = results_list.get(position - 1).getId();
                                    tuanMusic_name = results_list.get(position - 1).getTitle();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Setting the adapter leaves the spinner on position 0, the prompt. The
                        // restore below moves it to the saved title when one is known.
                        spinner.setAdapter(arr_adapter);
                        if (!TextUtils.isEmpty(tuanMusic_name)) {
                            // Looks up the saved title among the labels, so duplicate titles
                            // resolve to the first match. The selection listener then sets
                            // tuanMusic from that entry.
                            int spinnerPosition = list.indexOf(tuanMusic_name);
                            spinner.setSelection(spinnerPosition, true);
                        }
                    } else {
                        // A non-zero status leaves the spinner without entries.
                        ToastUtil.showShortToast(ToolTuanStep2Activity.this, "暂无音乐数据!");
                    }

                } catch (JSONException e) {
                    // A parse failure shows a toast and dismisses the shared dialog.
                    ToastUtil.showShortToast(ToolTuanStep2Activity.this, "图片上传成功,解析异常!");
                    dialogLoading.dismiss();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                ToastUtil.showShortToast(ToolTuanStep2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                dialogLoading.dismiss();
            }
        });
    }

}
