/*
 * Runs a three-step editor that creates or updates a group-buy activity and then posts it to the
 * server. Step one gathers the title, description, phone, inventory, coin and point amounts, start
 * and end times, background music and a cover image. Step two turns up to five rows of number and
 * price into a JSON array string. Step three collects rich-text HTML. The `step` field and the
 * label on the next button decide which section shows and which `post*` method runs. The
 * `tuanShop*` fields are filled from the launching intent, from `initShow` in edit mode, or from
 * the picker, spinner and upload callbacks, and `postThree` sends them all in one request.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.MusicListModel;
import zalnerex.com.show.modal.tool.TuanShopModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.view.RichEditor;

/**
 * 拼团
 */

public class ToolTuanShopEdit4Activity extends BaseNew2Activity implements View.OnClickListener {
    /**
     * Current wizard step, 1 to 3. `postOne` and `postTwo` move it forward, the back button moves
     * it back one, and `onClick` uses it to choose which validator the next button runs.
     */
    private int step = 1;
    /**
     * JSON array text that `initTwo` parses into the step-two rows, but only when it is longer
     * than ten characters.
     */
    private String str_model;
    /**
     * Step-two rows as JSON array text, for example `[{"id":"15","number":"2","price":"9.9"}]`.
     * `postTwo` rebuilds it from the inputs, and `initShow` sets it from the server copy with
     * prices divided by 100. `postThree` wraps it into the `model` parameter.
     */
    private String tem_model = "";
    /**
     * List item from the intent. After a successful save it is passed on to
     * `ToolInnerListActivity` when no `last` extra was given.
     */
    private ToolModel toolModel;
    /**
     * Server id of the activity being edited. It is read only when `isEdit` is set, and it forms
     * both the detail URL and the update URL.
     */
    private String tool_pin_id;
    /**
     * When non-empty, a successful save returns to `ToolListActivity` instead of the inner list.
     */
    private String lastAct;
    /**
     * Spinner adapter built in `getMusicList` over `list`.
     */
    private ArrayAdapter<String> arr_adapter;
    /**
     * Endpoint that `uploadFile` posts the picked image to as a multipart `file` field.
     */
    private String uploadFileUrl = "https://api.example/product/api/upload";
    private Gson gson;
    /**
     * Music entries from the server. Spinner position p above 0 maps to `results_list.get(p - 1)`,
     * because position 0 holds the prompt.
     */
    private List<MusicListModel.BeanResults> results_list;
    /**
     * Shelve flag copied from the loaded record in `initShow`.
     */
    private boolean pin_shelve;
    /**
     * True when an existing activity is opened. `initView` then loads it through `initShow`, and
     * `postThree` posts to the update URL instead of the create URL.
     */
    private boolean isEdit;
    /**
     * HTML body for step three. It comes from the intent, from `initShow`, or from the editor's
     * `getHtml` in `postThree`.
     */
    private String richContent;

    //浏览图
    private int SELECT_DESC_IMAGE = 9999;
    /**
     * Purpose tag for a picked image, stored in `SELECT_IMAGE_TYPE`. Both purposes launch the
     * picker with the same `PhotoPicker.REQUEST_CODE`, so this tag is the only thing that sends
     * the upload result to the rich editor rather than to the cover image.
     */
    private int SELECT_RICH_IMAGE = 8888;
    //选择活动开始时间
    private int SELECT_START_DATA = 1111;
    /**
     * Passed to `selectDate` so the picker callback writes the end time; `SELECT_START_DATA`
     * writes the start time.
     */
    private int SELECT_END_DATA = 2222;
    /**
     * Placeholders only: `initOne` overwrites both times from the intent before any use, so they
     * may become null there.
     */
    private String tuanShopStartTime = "2017-08-23 14:56:54";
    private String tuanShopEndTime = "2017-08-23 14:56:54";

    /**
     * Only one of the two editors is non-null. It is chosen by the same `KITKAT_WATCH` check that
     * picks the layout, and every access repeats that check.
     */
    private RichEditor editor_pin_edit_section3_19;
    private jp.wasabeef.richeditor.RichEditor editor_pin_edit_section3_21;

    /**
     * One progress dialog shared by image uploads, the detail load and the save request. Each
     * callback that finishes one of them dismisses it.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Step-one values. Each is kept in a field so it survives moving between sections and can be
     * sent by `postThree` at the end.
     */
    private String tuanShopTitle;
    private String tuanShopDesc;
    /**
     * Server-side name of the cover image. `postOne` requires it and `postThree` sends it as
     * `image`, while `tuanShopImageUrl` is used only to display the picture.
     */
    private String tuanShopImageName;
    private String tuanShopImageUrl;
    /**
     * Inventory as text. `postOne` replaces a blank entry with `-1` before it is sent.
     */
    private String tuanShopInventory;
    /**
     * Contact phone. `postThree` sends it under the `address` key.
     */
    private String tuanShopPhone;
    /**
     * Selected music id, which `postOne` requires. Spinner position 0 clears it to an empty
     * string.
     */
    private String tuanShopMusic;
    /**
     * Music title used only to preselect the matching spinner entry once the list arrives.
     */
    private String tuanShopMusicName;
    private String tuanShopBuyCoin;
    /**
     * Share points as text; `postThree` sends `0` when it is blank.
     */
    private String tuanShopSharePonts;

    //control view第一步
    private ScrollView sl_tuanshop_edit_section1;
    /**
     * Views of step one, which is the only section visible when the screen opens.
     */
    private LinearLayout ll_tuanshop_edit_section1;
    private EditText et_tuanshop_edit_section1_title;
    private EditText et_tuanshop_edit_section1_desc;
    private TextView tv_tuanshop_section1_start_time;
    private TextView tv_tuanshop_section1_end_time;
    private EditText et_tuanshop_edit_section1_phone;
    private EditText et_tuanshop_edit_section1_gold;
    private EditText et_tuanshop_edit_section1_inventory;
    private EditText et_tuanshop_edit_section1_integration;
    private ImageView iv_tuanshop_edit_section1_image;
    private TextView tv_tuanshop_edit_section1_submit;
    private TextView edit_text_next;
    private TextView edit_text_last;
    private Spinner spinner;
    /**
     * Spinner labels: the prompt at index 0 followed by the music titles in server order.
     */
    private List<String> list = new ArrayList<String>();


    //control view第二步
    private RelativeLayout rl_tuanshop_edit_section2;
    /**
     * Container of step three; `initViewThree` hides it and `postTwo` shows it.
     */
    private RelativeLayout rl_tuanshop_edit_section3;
    private LinearLayout ll_tuanshop_edit_section2;
    /**
     * Step-two rows. Each has a count, a price that accepts decimals, and a hidden-style model id
     * label. The label keeps the server id of an existing row so an update can refer back to it.
     */
    private EditText et_tuanshop_edit_section2_num1;
    private EditText et_tuanshop_edit_section2_price1;
    private TextView tv_tuanshop_section2_model_id1;
    private EditText et_tuanshop_edit_section2_num2;
    private EditText et_tuanshop_edit_section2_price2;
    private TextView tv_tuanshop_section2_model_id2;
    private EditText et_tuanshop_edit_section2_num3;
    private EditText et_tuanshop_edit_section2_price3;
    private TextView tv_tuanshop_section2_model_id3;
    private EditText et_tuanshop_edit_section2_num4;
    private EditText et_tuanshop_edit_section2_price4;
    private TextView tv_tuanshop_section2_model_id4;
    private EditText et_tuanshop_edit_section2_num5;
    private EditText et_tuanshop_edit_section2_price5;
    private TextView tv_tuanshop_section2_model_id5;
    private TextView tv_tuanshop_edit_section2_submit;


    //control view第三步
    private TextView tv_tuanshop_edit_section3_submit;


    /**
     * Step header labels. `initSection` greys all three, and each step change then colours the
     * labels up to the current step.
     */
    private TextView tv_recruit_edit_msg;
    private TextView tv_recruit_edit_price;
    private TextView tv_recruit_edit_desc;

    /**
     * Sets the layout and reads the intent before building the three sections. It must run before
     * `initView`, which uses `edit_text_last` found here. The two layouts differ in which rich
     * editor they contain.
     */
    @Override
    protected void initBarView() {
        // `KITKAT_WATCH` is API 20. This check picks the layout with
        // `editor_pin_edit_section3_21`, and `initViewThree`, `postThree`, `uploadFile` and
        // `initShow` repeat it to pick the matching editor field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_tuanshop_edit3_21);
        } else {
            setContentView(R.layout.activity_tool_tuanshop_edit3_19);
        }
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        lastAct = getIntent().getStringExtra("last");
        setBarTitle("活动编辑", true);
        initViewOne();
        initViewTwo();
        initViewThree();

        // Both navigation buttons share the activity's `onClick`, which tells them apart by view
        // id.
        edit_text_last = (TextView) findViewById(R.id.edit_text_last);
        edit_text_last.setOnClickListener(this);
        edit_text_next = (TextView) findViewById(R.id.edit_text_next);
        edit_text_next.setOnClickListener(this);

    }

    /**
     * Returning to the screen makes the next button usable again after it was disabled for a
     * submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edit_text_next.setEnabled(true);
    }

    /**
     * Prepares the dialog, JSON parser and header labels, then starts loading data. In edit mode
     * `initShow` fetches the record and then calls `getMusicList` itself. In create mode the music
     * list is fetched right away. Either way the spinner is filled only after any stored music
     * name is known.
     */
    @Override
    protected void initView() {
        // With pan mode the window shifts so the focused field stays visible, instead of resizing
        // the layout under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The dialog and Gson must exist before any request starts, because the callbacks dismiss
        // `dialogLoading` and parse with `gson`.
        setLoading();
        gson = new Gson();

        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);
        tv_recruit_edit_price = (TextView) findViewById(R.id.tv_recruit_edit_price);
        tv_recruit_edit_desc = (TextView) findViewById(R.id.tv_recruit_edit_desc);


        // `step` is still at its initial value of 1 here, so the back button starts hidden and
        // only the first header is coloured.
        if (step == 1) {
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));

        }

        if (isEdit) {
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow();
        } else {
            getMusicList();
        }
    }

    //---------------------------------------------第一步------------------------------------------------//

    private void initViewOne() {
        // Finds the step-one views, shows that section, and then prefills it from the intent.
        sl_tuanshop_edit_section1 = (ScrollView) findViewById(R.id.sl_tuanshop_scroll_section1);
        sl_tuanshop_edit_section1.setVisibility(View.VISIBLE);
        ll_tuanshop_edit_section1 = (LinearLayout) findViewById(R.id.ll_tuanshop_edit_section1);
        et_tuanshop_edit_section1_title = (EditText) findViewById(R.id.et_tuanshop_edit_section1_title);
        et_tuanshop_edit_section1_desc = (EditText) findViewById(R.id.et_tuanshop_edit_section1_desc);
        tv_tuanshop_section1_start_time = (TextView) findViewById(R.id.tv_tuanshop_section1_start_time);
        tv_tuanshop_section1_end_time = (TextView) findViewById(R.id.tv_tuanshop_section1_time_end_time);
        et_tuanshop_edit_section1_phone = (EditText) findViewById(R.id.et_tuanshop_edit_section1_phone);
        et_tuanshop_edit_section1_gold = (EditText) findViewById(R.id.et_tuanshop_edit_section1_gold);
        et_tuanshop_edit_section1_inventory = (EditText) findViewById(R.id.et_tuanshop_edit_section1_inventory);
        et_tuanshop_edit_section1_integration = (EditText) findViewById(R.id.et_tuanshop_edit_section1_integration);
        iv_tuanshop_edit_section1_image = (ImageView) findViewById(R.id.iv_tuanshop_edit_section1_image);
        tv_tuanshop_edit_section1_submit = (TextView) findViewById(R.id.tv_tuanshop_edit_section1_submit);
        tv_tuanshop_edit_section1_submit.setOnClickListener(this);

        spinner = (Spinner) findViewById(R.id.spinner);
        initOne();
    }

    /**
     * Prefills step one from intent extras keyed by string resources. Text fields are set only for
     * non-empty values, so the layout's empty inputs stay as they are otherwise. The picker and
     * image listeners are attached last.
     */
    private void initOne() {
        tuanShopTitle = getIntent().getStringExtra(getString(R.string.tool_edit_section_title));
        if (!TextUtils.isEmpty(tuanShopTitle)) {
            et_tuanshop_edit_section1_title.setText(tuanShopTitle);
        }

        tuanShopDesc = getIntent().getStringExtra(getString(R.string.tool_edit_section_desc));
        if (!TextUtils.isEmpty(tuanShopDesc)) {
            et_tuanshop_edit_section1_desc.setText(tuanShopDesc);
        }

        tuanShopPhone = getIntent().getStringExtra(getString(R.string.tool_edit_section_phone));
        if (!TextUtils.isEmpty(tuanShopPhone)) {
            et_tuanshop_edit_section1_phone.setText(tuanShopPhone);
        }

        tuanShopInventory = getIntent().getStringExtra(getString(R.string.tool_edit_section_inventory));
        if (!TextUtils.isEmpty(tuanShopInventory)) {
            et_tuanshop_edit_section1_inventory.setText(tuanShopInventory);
        }

        // Both times are read unconditionally and may become null. The check below decides whether
        // they are replaced.
        tuanShopStartTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        tuanShopEndTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));

        tuanShopBuyCoin = getIntent().getStringExtra(getString(R.string.tool_edit_section_buy_coins));
        if (!TextUtils.isEmpty(tuanShopBuyCoin)) {
            et_tuanshop_edit_section1_gold.setText(tuanShopBuyCoin);
        }
        tuanShopSharePonts = getIntent().getStringExtra(getString(R.string.tool_edit_section_share_ponts));
        if (!TextUtils.isEmpty(tuanShopSharePonts)) {
            et_tuanshop_edit_section1_integration.setText(tuanShopSharePonts);
        }


        // Only the end time is tested. When it is missing, both times become the current moment
        // through `DateUtil`, and the labels keep their layout text. Otherwise both labels show
        // the given strings, and a missing start time is then caught by `postOne`.
        if (TextUtils.isEmpty(tuanShopEndTime)) {
            tuanShopStartTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            tuanShopEndTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_tuanshop_section1_start_time.setText(tuanShopStartTime);
            tv_tuanshop_section1_end_time.setText(tuanShopEndTime);
        }

        tuanShopImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        tuanShopImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        // The image is shown from its URL only when a stored name came along, since the name is
        // what marks an image as chosen.
        if (!TextUtils.isEmpty(tuanShopImageName)) {
            ImageUtil.getInstance().showBgImage(this, tuanShopImageUrl, iv_tuanshop_edit_section1_image);
        }

        // Each picker opens on the value currently held in its field, which `selectDate` parses to
        // set the wheel position.
        tv_tuanshop_section1_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_START_DATA, tuanShopStartTime);
            }
        });
        tv_tuanshop_section1_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_END_DATA, tuanShopEndTime);
            }
        });
        iv_tuanshop_edit_section1_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    /**
     * Validates step one and advances to step two. Text inputs are re-read and trimmed here. The
     * times, music and image are taken from fields that the picker, spinner and upload callbacks
     * keep up to date. Checks run in the order shown, and the first failure shows a toast and
     * returns with `step` still 1.
     */
    private void postOne() {
        tuanShopTitle = et_tuanshop_edit_section1_title.getText().toString().trim();
        tuanShopDesc = et_tuanshop_edit_section1_desc.getText().toString().trim();
        tuanShopPhone = et_tuanshop_edit_section1_phone.getText().toString().trim();
        tuanShopInventory = et_tuanshop_edit_section1_inventory.getText().toString().trim();

        tuanShopSharePonts = et_tuanshop_edit_section1_integration.getText().toString().trim();
        tuanShopBuyCoin = et_tuanshop_edit_section1_gold.getText().toString().trim();

        if (TextUtils.isEmpty(tuanShopTitle)) {
            ToastUtil.showShortToast(this, "活动标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(tuanShopDesc)) {
            ToastUtil.showShortToast(this, "活动描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(tuanShopPhone)) {
            ToastUtil.showShortToast(this, "联系手机不能为空");
            return;
        }

        // A blank inventory is not an error; it is sent as `-1`.
        if (TextUtils.isEmpty(tuanShopInventory)) {
            tuanShopInventory = "-1";
        }

        // The time is rejected when empty or still equal to the prompt text.
        if (TextUtils.isEmpty(tuanShopStartTime) || "点击选择时间".equals(tuanShopStartTime)) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(tuanShopEndTime) || "点击选择时间".equals(tuanShopEndTime)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }

        // Empty when no music was chosen or when the spinner was set back to its prompt entry.
        if (TextUtils.isEmpty(tuanShopMusic)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }

        if (TextUtils.isEmpty(tuanShopImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }

        // `initSection` hides every section and greys every header, so the step-two section and
        // the first two headers are shown again afterwards.
        initSection();
        rl_tuanshop_edit_section2.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
        step = 2;
    }


    //---------------------------------------------第二步-----------------------------------------------//

    private void initViewTwo() {
        // Finds the five step-two rows. The price inputs are set to decimal numbers so values such
        // as `9.9` can be typed; the count inputs keep their layout input type.
        rl_tuanshop_edit_section2 = (RelativeLayout) findViewById(R.id.rl_tuanshop_edit_section2);
        rl_tuanshop_edit_section2.setVisibility(View.GONE);
        ll_tuanshop_edit_section2 = (LinearLayout) findViewById(R.id.ll_tuanshop_edit_section2);
        et_tuanshop_edit_section2_num1 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num1);
        et_tuanshop_edit_section2_price1 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price1);
        et_tuanshop_edit_section2_price1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_tuanshop_section2_model_id1 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id1);
        et_tuanshop_edit_section2_num2 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num2);
        et_tuanshop_edit_section2_price2 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price2);
        et_tuanshop_edit_section2_price2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_tuanshop_section2_model_id2 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id2);
        et_tuanshop_edit_section2_num3 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num3);
        et_tuanshop_edit_section2_price3 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price3);
        et_tuanshop_edit_section2_price3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_tuanshop_section2_model_id3 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id3);
        et_tuanshop_edit_section2_num4 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num4);
        et_tuanshop_edit_section2_price4 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price4);
        et_tuanshop_edit_section2_price4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_tuanshop_section2_model_id4 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id4);
        et_tuanshop_edit_section2_num5 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num5);
        et_tuanshop_edit_section2_price5 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price5);
        et_tuanshop_edit_section2_price5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_tuanshop_section2_model_id5 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id5);
        tv_tuanshop_edit_section2_submit = (TextView) findViewById(R.id.tv_tuanshop_edit_section2_submit);
        tv_tuanshop_edit_section2_submit.setOnClickListener(this);
    }

    /**
     * Fills the rows from `str_model`. Entry i goes into child i + 1 of the row container, so the
     * first child is skipped. Inside each row the views are found by the tags `num`, `price` and
     * `model_id`. Any exception stops the loop silently, leaving the rows filled so far in place.
     */
    private void initTwo() {
        if (str_model.length() > 10) {
            try {
                JSONArray array = new JSONArray(str_model);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    String number = array.getJSONObject(i).getString("number");
                    String price = array.getJSONObject(i).getString("price");
                    LinearLayout child = (LinearLayout) ll_tuanshop_edit_section2.getChildAt(i + 1);
                    TextView tvNum = (TextView) child.findViewWithTag("num");
                    tvNum.setText(number);
                    TextView tvPice = (TextView) child.findViewWithTag("price");
                    tvPice.setText(price);
                    TextView tvModelId = (TextView) child.findViewWithTag("model_id");
                    if (array.getJSONObject(i).has("id")) {
                        tvModelId.setText(array.getJSONObject(i).getString("id"));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds `tem_model` from the five rows and advances to step three if at least one row was
     * used. A row is included only when its count is neither empty nor `0`. Its id is added only
     * when the id label is non-empty, and its price is copied as typed. For example, row one (2,
     * 9.9, id 15) plus row three (5, 8, no id) gives
     * `[{"id":"15","number":"2","price":"9.9"},{"number":"5","price":"8"}]`.
     */
    private void postTwo() {
        String num1 = et_tuanshop_edit_section2_num1.getText().toString().trim();
        String price1 = et_tuanshop_edit_section2_price1.getText().toString().trim();
        String model_ID_1 = tv_tuanshop_section2_model_id1.getText().toString().trim();

        String num2 = et_tuanshop_edit_section2_num2.getText().toString().trim();
        String price2 = et_tuanshop_edit_section2_price2.getText().toString().trim();
        String model_ID_2 = tv_tuanshop_section2_model_id2.getText().toString().trim();

        String num3 = et_tuanshop_edit_section2_num3.getText().toString().trim();
        String price3 = et_tuanshop_edit_section2_price3.getText().toString().trim();
        String model_ID_3 = tv_tuanshop_section2_model_id3.getText().toString().trim();

        String num4 = et_tuanshop_edit_section2_num4.getText().toString().trim();
        String price4 = et_tuanshop_edit_section2_price4.getText().toString().trim();
        String model_ID_4 = tv_tuanshop_section2_model_id4.getText().toString().trim();

        String num5 = et_tuanshop_edit_section2_num5.getText().toString().trim();
        String price5 = et_tuanshop_edit_section2_price5.getText().toString().trim();
        String model_ID_5 = tv_tuanshop_section2_model_id5.getText().toString().trim();

        List<TuanModel> list = new ArrayList<TuanModel>();
        Map<String, String> map = new HashMap<String, String>();

        // The string is restarted on every call, so going back and resubmitting replaces the
        // earlier result instead of appending to it.
        tem_model = "[";
        if (!num1.equals("0") && (num1 != null) && !num1.equals("")) {
            String model = "{";
            if ((model_ID_1 != null) && !model_ID_1.equals("")) {
                model = model + "\"id\":\"" + model_ID_1 + "\",";
            }
            model = model + "\"number\":\"" + num1 + "\",\"price\":\"" + price1 + "\"},";
            tem_model = tem_model + model;
        }

        if (!num2.equals("0") && (num2 != null) && !num2.equals("")) {
            String model = "{";
            if ((model_ID_2 != null) && !model_ID_2.equals("")) {
                model = model + "\"id\":\"" + model_ID_2 + "\",";
            }
            model = model + "\"number\":\"" + num2 + "\",\"price\":\"" + price2 + "\"},";
            tem_model = tem_model + model;
        }

        if (!num3.equals("0") && (num3 != null) && !num3.equals("")) {
            String model = "{";
            if ((model_ID_3 != null) && !model_ID_3.equals("")) {
                model = model + "\"id\":\"" + model_ID_3 + "\",";
            }
            model = model + "\"number\":\"" + num3 + "\",\"price\":\"" + price3 + "\"},";
            tem_model = tem_model + model;
        }

        if (!num4.equals("0") && (num4 != null) && !num4.equals("")) {
            String model = "{";
            if ((model_ID_4 != null) && !model_ID_4.equals("")) {
                model = model + "\"id\":\"" + model_ID_4 + "\",";
            }
            model = model + "\"number\":\"" + num4 + "\",\"price\":\"" + price4 + "\"},";
            tem_model = tem_model + model;
        }

        if (!num5.equals("0") && (num5 != null) && !num5.equals("")) {
            String model = "{";
            if ((model_ID_5 != null) && !model_ID_5.equals("")) {
                model = model + "\"id\":\"" + model_ID_5 + "\",";
            }
            model = model + "\"number\":\"" + num5 + "\",\"price\":\"" + price5 + "\"},";
            tem_model = tem_model + model;
        }

        // `[` alone is one character, and any included row adds far more than four, so a length
        // above five means at least one row was written. The trailing comma of the last object is
        // cut before the array is closed.
        if (tem_model.length() > 5) {
            tem_model = tem_model.substring(0, tem_model.length() - 1);
            tem_model = tem_model + "]";
            initSection();
            rl_tuanshop_edit_section3.setVisibility(View.VISIBLE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
            tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.primaryCoffee));
            tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.primaryCoffee));
            step = 3;
            // From here on, the next button's label is what makes `onClick` submit rather than
            // validate.
            edit_text_next.setText("完成");
        } else {
            ToastUtil.showShortToast(this, "拼团信息不能为空");
        }
    }

    //---------------------------------------------第三步------------------------------------------------//

    private void initViewThree() {
        // Finds the step-three views and wires the formatting toolbar to whichever editor the
        // layout contains. The two branches mirror each other and differ only in the editor class
        // and the stylesheet they load. The toolbar ids are shared by both layouts.
        rl_tuanshop_edit_section3 = (RelativeLayout) findViewById(R.id.rl_tuanshop_edit_section3);
        rl_tuanshop_edit_section3.setVisibility(View.GONE);
        tv_tuanshop_edit_section3_submit = (TextView) findViewById(R.id.tv_tuanshop_edit_section3_submit);
        tv_tuanshop_edit_section3_submit.setOnClickListener(this);

        // This must match the layout choice in `initBarView`, or `findViewById` would return null
        // for the editor id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_pin_edit_section3_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_pin_edit_section3_21);
        } else {
            editor_pin_edit_section3_19 = (RichEditor) findViewById(R.id.editor_pin_edit_section3_19);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.undo();
                }
            });

            findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.redo();
                }
            });
            findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setBold();
                }
            });
            findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setItalic();
                }
            });
            findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setUnderline();
                }
            });
            findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(1);
                }
            });

            findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(2);
                }
            });

            findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(3);
                }
            });

            findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(4);
                }
            });

            findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(5);
                }
            });
            findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignLeft();
                }
            });

            findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignCenter();
                }
            });

            findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignRight();
                }
            });
            // Inserting an image goes through the same picker and upload path as the cover image.
            // The `SELECT_RICH_IMAGE` tag makes the upload callback insert the returned URL into
            // this editor.
            findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Styles the editor content with a remote stylesheet, enables typing and pads the
            // content, with a larger bottom value.
            editor_pin_edit_section3_21.loadCSS("http://cdn-a.example/b.css");
            editor_pin_edit_section3_21.setInputEnabled(true);
            editor_pin_edit_section3_21.setPadding(20, 20, 20, 60);
            // Starting content comes from the intent. In edit mode `initShow` later replaces it
            // with the server copy through `setHtml`.
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_pin_edit_section3_21.setPlaceholder("请输入描述内容");
            } else {
                editor_pin_edit_section3_21.setHtml(richContent);
            }
        } else {

            findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.undo();
                }
            });

            findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.redo();
                }
            });
            findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setBold();
                }
            });
            findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setItalic();
                }
            });
            findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setUnderline();
                }
            });
            findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(1);
                }
            });

            findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(2);
                }
            });

            findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(3);
                }
            });

            findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(4);
                }
            });

            findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(5);
                }
            });
            findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignLeft();
                }
            });

            findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignCenter();
                }
            });

            findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignRight();
                }
            });
            findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            editor_pin_edit_section3_19.loadCSS("http://cdn-b.example/style.css");
            editor_pin_edit_section3_19.setInputEnabled(true);
            editor_pin_edit_section3_19.setPadding(20, 20, 20, 60);
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_pin_edit_section3_19.setPlaceholder("请输入描述内容");
            } else {
                editor_pin_edit_section3_19.setHtml(richContent);
            }
        }

    }

    /**
     * Reads the editor HTML and, if it is not empty, sends every collected field in one form
     * request. In edit mode this is a POST to the detail URL with `?method=update`; otherwise it
     * goes to the create URL. Status 0 opens the list screen and finishes. Any other status shows
     * the server's `detail` and re-enables the next button.
     */
    private void postThree() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            richContent = editor_pin_edit_section3_21.getHtml();
        } else {
            richContent = editor_pin_edit_section3_19.getHtml();
        }

        if (TextUtils.isEmpty(richContent)) {
            ToastUtil.showShortToast(this, "活动描述不能为空");
            edit_text_next.setEnabled(true);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", tuanShopTitle);
        map.put("image", tuanShopImageName);
        map.put("start_time", tuanShopStartTime);
        map.put("end_time", tuanShopEndTime);
        map.put("desc", tuanShopDesc);
        map.put("address", tuanShopPhone);
        // The rows are wrapped as `{"name":"name","value":<rows>}`. With rows
        // `[{"number":"5","price":"8"}]` this becomes
        // `{"name":"name","value":[{"number":"5","price":"8"}]}`.
        map.put("model", "{\"name\":\"name\",\"value\":" + tem_model + "}");
        map.put("music", tuanShopMusic);
        map.put("inventory", tuanShopInventory);

        // Blank coin and point amounts are sent as `0` rather than as empty strings, and the
        // fields keep that value afterwards.
        if (TextUtils.isEmpty(tuanShopBuyCoin)) {
            tuanShopBuyCoin = "0";
        }
        map.put("buy_coins", tuanShopBuyCoin);

        if (TextUtils.isEmpty(tuanShopSharePonts)) {
            tuanShopSharePonts = "0";
        }
        map.put("share_points", tuanShopSharePonts);
        map.put("content", richContent);

        // Shown before the request; the success, refusal and error callbacks each dismiss it.
        dialogLoading.show();
        XmJsonObjectRequest.request(Request.Method.POST, isEdit ? XmManager.getInstance().getRequestUrl(254)
                        + "/" + tool_pin_id + "?method=update" : XmManager.getInstance().getRequestUrl(255),
                map, 255,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            Intent intent = new Intent();
                            // The destination depends on how the screen was opened: a `last` extra
                            // leads back to the general list, otherwise to the inner list with the
                            // original `toolModel`.
                            if (!TextUtils.isEmpty(lastAct)) {
                                intent.setClass(ToolTuanShopEdit4Activity.this, ToolListActivity.class);
                            } else {
                                intent = new Intent(ToolTuanShopEdit4Activity.this, ToolInnerListActivity.class);
                                intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                            }
                            startActivity(intent);
                            // The dialog is dismissed before `finish` so it is not left attached
                            // to a finishing window.
                            dialogLoading.dismiss();
                            finish();
                        } else {
                            dialogLoading.dismiss();
                            edit_text_next.setEnabled(true);
                            String message = response.optString("detail");
                            ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogLoading.dismiss();
                        Log.e("error:", "拼团创建失败：" + error.toString());
                        ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, error.toString());
                        // A 401 response ends the session: the user is logged out, a broadcast is
                        // sent for the action string shown, and a re-login toast appears.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }

                    }
                });
    }


    //-----------------------------------------------------公共区域-----------------------------------------------//
    private void selectDate(final int selectDataType, String date) {

        // Opens a date-time wheel for either the start or the end time. The wheel starts at the
        // parsed current value, and the allowed range runs from the start date below to five years
        // ahead. `selectDataType` decides which field and label the chosen time goes to, and other
        // values are ignored.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtil.parseStringtoDate(date));

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 February 2016, and the end below is five
        // years from now. Picks outside that range are not offered.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);
        // The wheels loop around, tapping outside closes the picker, and each wheel gets a unit
        // label for year, month, day, hour, minute and second.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted string is what `postOne` validates and `postThree` sends, so the
                // field and label always hold the same text.
                String selectText = DateUtil.parseDateString(date);
                if (selectDataType == SELECT_START_DATA) {
                    tuanShopStartTime = selectText;
                    tv_tuanshop_section1_start_time.setText(tuanShopStartTime);
                } else if (selectDataType == SELECT_END_DATA) {
                    tuanShopEndTime = selectText;
                    tv_tuanshop_section1_end_time.setText(tuanShopEndTime);
                }

            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * Holds the purpose of the pending pick. It is written when the picker opens and read only
     * when the upload response arrives, so the most recent pick decides where a finished upload
     * goes.
     */
    private int SELECT_IMAGE_TYPE;

    //访问相册
    private void selectImage(int selectType) {
        // Records the purpose first, then opens the picker for one photo with the camera and GIFs
        // offered and no preview.
        SELECT_IMAGE_TYPE = selectType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(ToolTuanShopEdit4Activity.this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Only a confirmed picker result continues; a cancelled pick or any other request code does
     * nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            imageBackSync(data);
        }
    }

    /**
     * Takes the first selected path, has `ImageDeal.bitmapToString` produce a new file path from
     * it, and uploads that file. Exceptions from either step, including a missing file, are only
     * logged.
     */
    private void imageBackSync(Intent data) {
        List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String path = photos.get(0);

        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        String newfilePath;
        try {
            // The upload sends the file produced here, not the original photo, and that produced
            // file is the one deleted after a successful upload.
            newfilePath = ImageDeal.bitmapToString(path);
            uploadFile(newfilePath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * Uploads one local file with the login token and routes the result by `SELECT_IMAGE_TYPE`. A
     * cover image stores the returned `name` and `path` and displays it. A rich-editor image is
     * inserted at the returned path with empty alt text. The request is tagged with this activity,
     * as OkGo allows for cancelling by tag.
     */
    public void uploadFile(final String path) throws FileNotFoundException {
        dialogLoading.show();
        final File file = new File(path);
        // A missing or zero-length file is refused before any request is made.
        if (file.exists() && file.length() > 0L) {
            PostRequest request = OkGo.post(uploadFileUrl)//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int status = jsonObject.optInt("status");
                        String url = jsonObject.optString("path");
                        String detail = jsonObject.optString("detail");
                        String name = jsonObject.optString("name");
                        if (status == 0) {
                            if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                // `name` is the value later sent as `image` and checked by
                                // `postOne`, while the URL is only for display. `loadFinishShow`
                                // receives the dialog together with the view.
                                tuanShopImageName = name;
                                tuanShopImageUrl = url;
                                ImageUtil.getInstance().loadFinishShow(ToolTuanShopEdit4Activity.this, tuanShopImageUrl, iv_tuanshop_edit_section1_image, dialogLoading);
                            } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                    editor_pin_edit_section3_21.insertImage(url, "");
                                } else {
                                    editor_pin_edit_section3_19.insertImage(url, "");
                                }
                                dialogLoading.dismiss();
                            }
                            FileUtils.clearPath(path);//清理刚才上传的本地文件
                        } else {
                            ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, detail);
                            dialogLoading.dismiss();
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, "图片上传成功,解析异常!");
                        dialogLoading.dismiss();
                    }

                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                    dialogLoading.dismiss();
                }
            });
        } else {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
        }
    }

    /**
     * Builds the shared progress dialog without a cancel button. Its upload wording is shown for
     * every operation that uses it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Fetches the music list with the login token and fills the spinner. For results A (id 7) and
     * B (id 9) the labels become the prompt, A and B, and choosing position 2 stores id 9 and
     * title B. In edit mode the stored title is then looked up so the saved music appears already
     * selected.
     */
    public void getMusicList() {
        GetRequest request = OkGo.get(XmManager.getInstance().getRequestUrl(256))
                .tag(this)//
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // `getInt` throws when `status` is absent, which sends a malformed reply to
                    // the catch block below.
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        MusicListModel musicListModel = gson.fromJson(jsonObject.toString(), MusicListModel.class);
                        results_list = musicListModel.getResults();

                        int size = results_list.size();

                        // Labels are appended to the `list` field, with the prompt first so that
                        // position 0 means no music.
                        list.add("请选择活动音乐");
                        for (int i = 0; i < size; i++) {
                            list.add(results_list.get(i).getTitle());
                        }
                        //适配器
                        arr_adapter = new ArrayAdapter<String>(ToolTuanShopEdit4Activity.this, android.R.layout.simple_spinner_item, list);
                        //设置样式
                        arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        //加载适配器
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing the prompt clears the id but keeps the last title.
                                if (position == 0) {
                                    tuanShopMusic = "";
                                } else {
                                    tuanShopMusic = results_list.get(position - 1).getId();
                                    tuanShopMusicName = results_list.get(position - 1).getTitle();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The preselection below comes after `setAdapter`, because the spinner
                        // needs its items before a position can be chosen. The listener then
                        // stores that entry's id and title.
                        spinner.setAdapter(arr_adapter);

                        if (!TextUtils.isEmpty(tuanShopMusicName)) {
                            int pindex = list.indexOf(tuanShopMusicName);
                            spinner.setSelection(pindex, true);
                        }

                    } else {
                        ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, "暂无音乐数据!");
                    }

                } catch (JSONException e) {
                    ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, "图片上传成功,解析异常!");
                    dialogLoading.dismiss();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                dialogLoading.dismiss();
            }
        });
    }


    /**
     * Routes every click this activity listens to. The three section submit buttons call the same
     * validators as the next button, and the back and next buttons move between steps using
     * `step`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tuanshop_edit_section1_submit:
                postOne();
                break;
            case R.id.tv_tuanshop_edit_section2_submit:
                postTwo();
                break;
            // This path calls `postThree` directly, without the disable step that the next button
            // applies.
            case R.id.tv_tuanshop_edit_section3_submit:
                postThree();
                break;

            // Moves back one step. `initSection` first hides everything and greys the headers,
            // then the earlier section is shown again. Going back from step three also restores
            // the next label, so the button validates again instead of submitting. The back button
            // is hidden at step one, so that case is not reached.
            case R.id.edit_text_last:
                initSection();
                if (step == 2) {
                    edit_text_last.setVisibility(View.GONE);
                    sl_tuanshop_edit_section1.setVisibility(View.VISIBLE);
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    step = 1;
                } else if (step == 3) {
                    rl_tuanshop_edit_section2.setVisibility(View.VISIBLE);
                    tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    step = 2;
                }
                break;
            case R.id.edit_text_next:
                // The view is cast to read its current label, which is what distinguishes
                // submitting from advancing.
                TextView tvNext = (TextView) v;
                // The next button doubles as the submit button once its label reads "完成", which
                // postTwo sets on reaching step three. It is disabled here to block double
                // submits; a check's message, a refusal and onResume turn it back on.
                if (tvNext.getText().equals("完成")) {
                    edit_text_next.setEnabled(false);
                    postThree();
                } else if (step == 1) {
                    postOne();
                } else if (step == 2) {
                    postTwo();
                }
                break;
        }
    }

    /**
     * Resets the wizard display by hiding all three sections and greying all three headers.
     * Callers then show the one section they want and recolour the headers up to it.
     */
    public void initSection() {
        sl_tuanshop_edit_section1.setVisibility(View.GONE);
        rl_tuanshop_edit_section2.setVisibility(View.GONE);
        rl_tuanshop_edit_section3.setVisibility(View.GONE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));

        tv_recruit_edit_price.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.gray_6));
    }


    /**
     * Loads the activity being edited and copies it into the fields, the step-one inputs, the rich
     * editor and the step-two rows. It then starts the music list request so the saved music can
     * be preselected. A non-zero status shows the server's `detail`, and a 401 error logs the user
     * out as in `postThree`.
     */
    private void initShow() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(254) + "/" + tool_pin_id, null,
                262,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            JSONObject jsonObject = response.optJSONObject("detail");
                            // The raw `m_model` array is converted here so that `tem_model` holds
                            // yuan prices even if the user goes straight to step three. A parse
                            // failure is ignored and leaves `tem_model` unchanged.
                            String modelJson = jsonObject.optString("m_model");
                            try {
                                // prices come in cents; convert them to yuan
                                JSONArray array = new JSONArray(modelJson);

                                int size = array.length();
                                for (int i = 0; i < size; i++) {
                                    String price = array.getJSONObject(i).getString("price");
                                    // For example, `"990"` becomes 990 / 100.0 = 9.9, which is
                                    // stored back as the string `"9.9"`.
                                    float item = Float.valueOf(price);
                                    array.getJSONObject(i).put("price", String.valueOf(item / 100.0));
                                }
                                tem_model = array.toString();
                            } catch (Exception e) {
                            }

                            // Gson maps the same `detail` object onto `TuanShopModel`. The times
                            // are converted by `DateUtil.parseUTCtoString` into the text format
                            // the picker and labels use.
                            TuanShopModel tuanShopModel = gson.fromJson(jsonObject.toString(), TuanShopModel.class);

                            tuanShopStartTime = DateUtil.parseUTCtoString(tuanShopModel.getStart_time());
                            tuanShopEndTime = DateUtil.parseUTCtoString(tuanShopModel.getEnd_time());
                            tuanShopTitle = tuanShopModel.getTitle();
                            tuanShopDesc = tuanShopModel.getDesc();
                            tuanShopImageName = tuanShopModel.getImage();
                            tuanShopImageUrl = tuanShopModel.getImage_url();
                            richContent = tuanShopModel.getContent();
                            // Numeric values are turned into text with `String.valueOf`, so a zero
                            // amount shows as `0` in its input.
                            tuanShopInventory = String.valueOf(tuanShopModel.getInventory());
                            tuanShopPhone = tuanShopModel.getAddress();
                            tuanShopMusic = tuanShopModel.getMusic();
                            tuanShopMusicName = tuanShopModel.getMusic_name();
                            pin_shelve = tuanShopModel.isShelve();
                            tuanShopBuyCoin = String.valueOf(tuanShopModel.getBuy_coins());
                            tuanShopSharePonts = String.valueOf(tuanShopModel.getShare_points());

                            et_tuanshop_edit_section1_title.setText(tuanShopTitle);
                            et_tuanshop_edit_section1_desc.setText(tuanShopDesc);
                            et_tuanshop_edit_section1_phone.setText(tuanShopPhone);
                            et_tuanshop_edit_section1_inventory.setText(tuanShopInventory);
                            et_tuanshop_edit_section1_gold.setText(tuanShopBuyCoin);
                            et_tuanshop_edit_section1_integration.setText(tuanShopSharePonts);
                            tv_tuanshop_section1_start_time.setText(tuanShopStartTime);
                            tv_tuanshop_section1_end_time.setText(tuanShopEndTime);
                            ImageUtil.getInstance().showBgImage(ToolTuanShopEdit4Activity.this, tuanShopImageUrl, iv_tuanshop_edit_section1_image);

                            // The server HTML replaces any content the editor took from the
                            // intent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                editor_pin_edit_section3_21.setHtml(richContent);
                            } else {
                                editor_pin_edit_section3_19.setHtml(richContent);
                            }
                            // Row i again goes into child i + 1 with the same view tags as
                            // `initTwo`. The price is divided by 100.0 for display, and the row id
                            // is taken from the raw JSON array at the same index rather than from
                            // the typed model.
                            List<TuanShopModel.Model> modelList = tuanShopModel.getM_model();

                            int size = modelList.size();
                            for (int i = 0; i < size; i++) {
                                TuanShopModel.Model model = modelList.get(i);
                                LinearLayout sView = (LinearLayout) ll_tuanshop_edit_section2.getChildAt(i + 1);
                                TextView tvNum = (TextView) sView.findViewWithTag("num");
                                tvNum.setText(String.valueOf(model.getNumber()));
                                TextView tvPice = (TextView) sView.findViewWithTag("price");
                                tvPice.setText(String.valueOf(model.getPrice() / 100.0));
                                JSONObject modelObj = jsonObject.optJSONArray("m_model").optJSONObject(i);
                                TextView tvModelId = (TextView) sView.findViewWithTag("model_id");
                                if (modelObj != null && modelObj.has("id")) {
                                    tvModelId.setText(modelObj.optString("id"));
                                }
                            }
                            // Requested only after the fields are set, so `tuanShopMusicName` is
                            // known when the spinner is filled.
                            getMusicList();
                        } else {
                            String message = response.optString("detail");
                            ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, message);
                        }
                        // Dismissed on both the success and refusal branches.
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        dialogLoading.dismiss();
                        ToastUtil.showShortToast(ToolTuanShopEdit4Activity.this, error.toString());
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });

    }

    /**
     * String holder for one step-two row, with the same id, number and price keys that `postTwo`
     * writes into `tem_model`.
     */
    public class TuanModel {
        private String id;
        private String number;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }


}
