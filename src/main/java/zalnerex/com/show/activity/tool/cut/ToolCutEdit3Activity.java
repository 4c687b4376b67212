/*
 * Shows a read-only preview of an event whose fields fall into four sections, and submits that
 * event to the server. init reads the Intent; in edit mode it also fetches the stored record by
 * id, and that asynchronous response later overwrites whatever editSection copied from the Intent.
 * The String fields are the single store for the whole screen: the preview views, the
 * section-editor Intents, onActivityResult and postAll all read or write them. initContentHeight
 * keeps each background layout at least as tall as its measured section and is re-run after most
 * changes. The submit button calls postAll, which validates the fields, posts either a create or
 * an update, and on success opens a list screen and finishes.
 */
package zalnerex.com.show.activity.tool.cut;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ToolCutEdit3Activity extends BaseNew2Activity implements View.OnClickListener {

    /**
     * sectionbar
     */
    private RelativeLayout rl_event_edit_section1_bg, rl_event_edit_section2, rl_event_edit_section3_bg, rl_event_edit_section4, rl_event_edit_section3, rl_event_edit_section1;
    private RelativeLayout rl_event_edit_section4_bg;
    private LinearLayout ll_event_edit_section4_;

    /**
     * Set only from the loaded record's "shelve" flag, so a new event always posts "false".
     */
    private boolean isShelve = false;

    /**
     * 砍价sectio1
     */
    private ImageView iv_tool_cut_step1_head;
    private TextView iv_tool_cut_step1_inventory, iv_tool_cut_step1_iphone;

    /**
     * 砍价sectio2
     */
    private TextView tv_tool_cut_step2_title;
    private TextView tv_tool_cut_step2_day;
    private TextView tv_tool_cut_step2_hour;
    private TextView tv_tool_cut_step2_mon;
    private TextView tv_tool_cut_step2_second;
    private TextView tv_tool_cut_step2_now_price;
    private TextView tv_tool_cut_step2_src_price;
    private TextView tv_tool_cut_step2_low_price;
    private LinearLayout ll_tool_cut_step2_price_progress;

    /**
     * 砍价section3
     */
    private TextView tv_tool_cut_step3_desc;
    private ImageView iv_tool_cut_step3_image;
    private TextView tv_tool_cut_step3_rule;

    /**
     * Read from the Intent in init. It chooses between fetching an existing record and building
     * from extras, the extra height padding in initContentHeight, and the update or create URL in
     * postAll.
     */
    private boolean isEdit;
    private ToolModel toolModel;
    private Gson gson;
    private SweetAlertDialog dialogLoading;
    private DisplayMetrics dm;

    private String lastAct;
    private String cut_id;
    private HashMap<String, String> hashMap;
    /**
     * Every value here is kept as a String because each one is copied straight into an Intent
     * extra or into the form map in postAll. Prices loaded from the server are therefore decimal
     * text such as "19.9", not integers.
     */
    private String title, start_time, end_time, low_price, src_price, inventory, phone, rule, image_url, music, music_name, desc, image_name, max_price, min_price, cut_time, share_desc, sort, topImage_name, topImage_url;

    /**
     * Request codes that pair each createSectionN call with its branch in onActivityResult; the
     * two must stay equal for returned data to reach the right fields.
     */
    private int TOOL_EDIT_SECTION1 = 1;
    private int TOOL_EDIT_SECTION2 = 2;
    private int TOOL_EDIT_SECTION3 = 3;
    private int TOOL_EDIT_SECTION4 = 4;
    private RichEditor rich_tool_cut_editor;
    /**
     * HTML body shown in the editor. It comes from the Intent, from "plate4_desc" in the loaded
     * record, or from the section-4 result, and postAll requires it to be non-empty.
     */
    private String cut_rich_content;

    /**
     * Runs 3000 ms after a successful load. It sets the HTML again and only then reads the
     * editor's measured height, so the container sizes to content the editor has had time to lay
     * out. The extra 100 is in pixels, not dp, and the loading dialog is dismissed here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rich_tool_cut_editor.setHtml(cut_rich_content);
            ll_event_edit_section4_.setMinimumHeight(rich_tool_cut_editor.getMeasuredHeight() + 100);
            dialogLoading.dismiss();
        }
    };

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_cut_edit3);
        setBarTitle(getString(R.string.action_event_edit));
        // Submit only calls postAll, which does all checks itself, so tapping it with missing
        // fields just shows a toast.
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postAll();

            }
        });
    }

    @Override
    protected void initView() {
        // Cached here because init later needs the screen width to size the header image; init
        // must therefore run after initView.
        dm = getResources().getDisplayMetrics();
        rl_event_edit_section1 = (RelativeLayout) findViewById(R.id.rl_event_edit_section1);
        rl_event_edit_section1.setOnClickListener(this);
        iv_tool_cut_step1_head = (ImageView) findViewById(R.id.iv_tool_cut_step1_head);
        iv_tool_cut_step1_inventory = (TextView) findViewById(R.id.iv_tool_cut_step1_inventory);
        rl_event_edit_section1_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section1_bg);

        rl_event_edit_section2 = (RelativeLayout) findViewById(R.id.rl_event_edit_section2);
        rl_event_edit_section2.setOnClickListener(this);

        tv_tool_cut_step2_title = (TextView) findViewById(R.id.tv_tool_cut_step2_title);
        tv_tool_cut_step2_day = (TextView) findViewById(R.id.tv_tool_cut_step2_day);
        tv_tool_cut_step2_hour = (TextView) findViewById(R.id.tv_tool_cut_step2_hour);
        tv_tool_cut_step2_mon = (TextView) findViewById(R.id.tv_tool_cut_step2_mon);
        tv_tool_cut_step2_second = (TextView) findViewById(R.id.tv_tool_cut_step2_second);
        tv_tool_cut_step2_now_price = (TextView) findViewById(R.id.tv_tool_cut_step2_now_price);
        tv_tool_cut_step2_src_price = (TextView) findViewById(R.id.tv_tool_cut_step2_src_price);
        tv_tool_cut_step2_low_price = (TextView) findViewById(R.id.tv_tool_cut_step2_low_price);
        ll_tool_cut_step2_price_progress = (LinearLayout) findViewById(R.id.ll_tool_cut_step2_price_progress);

        rl_event_edit_section3 = (RelativeLayout) findViewById(R.id.rl_event_edit_section3);
        rl_event_edit_section3.setOnClickListener(this);
        tv_tool_cut_step3_desc = (TextView) findViewById(R.id.tv_tool_cut_step3_desc);
        iv_tool_cut_step3_image = (ImageView) findViewById(R.id.tv_tool_cut_step3_image);
        tv_tool_cut_step3_rule = (TextView) findViewById(R.id.tv_tool_cut_step3_rule);
        rl_event_edit_section3_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section3_bg);

        rl_event_edit_section4 = (RelativeLayout) findViewById(R.id.rl_event_edit_section4);
        rl_event_edit_section4.setOnClickListener(this);
        ll_event_edit_section4_ = (LinearLayout) findViewById(R.id.ll_event_edit_section4_);
        rich_tool_cut_editor = (RichEditor) findViewById(R.id.edit_cut_editor);
        // The editor is made non-editable and non-clickable, so it acts purely as an HTML preview;
        // changing the content goes through the section-4 result instead.
        rich_tool_cut_editor.setEnabled(false);
        rich_tool_cut_editor.setInputEnabled(false);
        rich_tool_cut_editor.setClickable(false);
        // The stylesheet is loaded before any setHtml call, so the content set later is styled by
        // it.
        rich_tool_cut_editor.loadCSS("http://static-host.example/style.css");
        rl_event_edit_section4_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section4_bg);
        rl_event_edit_section4_bg.setOnClickListener(this);

        sv_edit_step1 = (ScrollView) findViewById(R.id.sv_edit_step1);
        // Heights are recomputed on every touch of the scroll view, which catches sections whose
        // size changed after images or HTML finished loading. Returning false leaves the event
        // unconsumed, so scrolling still works.
        sv_edit_step1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                initContentHeight();
                return false;
            }
        });
    }

    private ScrollView sv_edit_step1;

    @Override
    protected void init() {


        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        // toolModel is only passed on to ToolInnerListActivity after a successful submit. lastAct
        // only needs to be non-empty to choose ToolListActivity instead.
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        lastAct = getIntent().getStringExtra("last");
        gson = new Gson();
        // Only builds the dialog; the dismiss calls below are harmless even if it was never shown.
        loadingDialog();
        ViewGroup.LayoutParams lp = iv_tool_cut_step1_head.getLayoutParams();
        lp.width = dm.widthPixels;
        // Keeps the header at a 1125:409 width-to-height ratio. Multiplying before the integer
        // division keeps precision: a 1080 px screen gives 1080 * 409 / 1125 = 392 px.
        lp.height = dm.widthPixels * 409 / 1125;
        iv_tool_cut_step1_head.setLayoutParams(lp);
        // In edit mode the id from the Intent is fetched, and the response callback fills the
        // fields later. Otherwise the height sync waits one second, because getMeasuredHeight is 0
        // until the first layout pass.
        if (isEdit) {

            cut_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow(cut_id);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initContentHeight();
                    dialogLoading.dismiss();
                }
            }, 1000);
        }
        // Runs in both modes, right after the request starts. In edit mode, a response with status
        // 0 arrives afterwards and replaces these Intent values.
        editSection();
    }

    /**
     * Copies every section's values from the Intent extras into the shared fields and shows them.
     * The extra keys here differ from the tool_edit_section_* keys that onActivityResult reads.
     */
    private void editSection() {
        inventory = getIntent().getStringExtra(getString(R.string.edit_section3_edit_number));
        topImage_name = getIntent().getStringExtra("tool_cut_jp_image_name");
        topImage_url = getIntent().getStringExtra("tool_cut_jp_image_url");
        phone = getIntent().getStringExtra(getString(R.string.cut_create_section_phone));

        ImageUtil.getInstance().showBgImage(this, topImage_url, iv_tool_cut_step1_head);
        iv_tool_cut_step1_inventory.setText(inventory);
        title = getIntent().getStringExtra(getString(R.string.event_tuan_title));
        start_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_activity_end));
        end_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_consume_end));
        low_price = getIntent().getStringExtra(getString(R.string.edit_section_new_price));

        src_price = getIntent().getStringExtra(getString(R.string.edit_section_origin_price));
        min_price = getIntent().getStringExtra(getString(R.string.event_cut_min_price));
        max_price = getIntent().getStringExtra(getString(R.string.event_cut_max_price));
        cut_time = getIntent().getStringExtra(getString(R.string.event_cut_space_time));
        music = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        music_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));

        tv_tool_cut_step2_title.setText(title);
        tv_tool_cut_step2_low_price.setText(low_price);
        // The current-price label starts equal to the original price; no code in this class lowers
        // it.
        tv_tool_cut_step2_now_price.setText(src_price);
        tv_tool_cut_step2_src_price.setText(src_price);

        desc = getIntent().getStringExtra(getString(R.string.cut_create_section_info));
        rule = getIntent().getStringExtra(getString(R.string.cut_create_section_rule));
        image_name = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));
        image_url = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));

        ImageUtil.getInstance().showBgImage(this, image_url, iv_tool_cut_step3_image);
        tv_tool_cut_step3_desc.setText(desc);
        tv_tool_cut_step3_rule.setText(rule);

        cut_rich_content = getIntent().getStringExtra(getString(R.string.cut_create_section_rich));
        rich_tool_cut_editor.setHtml(cut_rich_content);

        // When this is called from init, layout has not happened yet, so measured heights are
        // likely still 0; the delayed call and the touch listener repeat it later.
        initContentHeight();
    }

    /**
     * Gives each background layout a minimum height equal to the measured height of its section,
     * so backgrounds never end up shorter than the content in front of them. It never shrinks
     * anything, because setMinimumHeight only sets a lower bound.
     */
    private void initContentHeight() {
        rl_event_edit_section1_bg.setMinimumHeight(rl_event_edit_section1.getMeasuredHeight());
        rl_event_edit_section3_bg.setMinimumHeight(rl_event_edit_section3.getMeasuredHeight());
        // Section 4's background is the editor height plus fixed padding, converted from dp so it
        // scales with density. Edit mode uses 110 dp and creation mode uses 50 dp; at density 2.0
        // these are 220 px and 100 px.
        if (isEdit)
            rl_event_edit_section4_bg.setMinimumHeight(rich_tool_cut_editor.getMeasuredHeight() + DpPxUtil.dp2px(110, ToolCutEdit3Activity.this));
        else
            rl_event_edit_section4_bg.setMinimumHeight(rich_tool_cut_editor.getMeasuredHeight() + DpPxUtil.dp2px(50, ToolCutEdit3Activity.this));
    }

    /**
     * Sends a GET for the record with this id to the numbered request URL and loads the reply into
     * the shared fields and views. On a 401 error the user is logged out; other failures are only
     * logged.
     */
    private void initShow(String id) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(179) + "/" + id, null, 179, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A status of 0 means success. Any other status shows the server's "detail" text
                // and leaves the fields as editSection set them.
                if (response.optInt("status") == 0) {
                    JSONObject detail = response.optJSONObject("detail");
                    title = detail.optString("title");
                    tv_tool_cut_step2_title.setText(title);
                    // The dates are converted only when present, so an empty value keeps the
                    // earlier start_time or end_time instead of overwriting it.
                    if (!TextUtils.isEmpty(detail.optString("end_time")))
                        end_time = DateUtil.parseUTCtoString(detail.optString("end_time"));
                    if (!TextUtils.isEmpty(detail.optString("start_time")))
                        start_time = DateUtil.parseUTCtoString(detail.optString("start_time"));
                    desc = detail.optString("desc");


                    // optInt returns 0 for a missing key, so an absent count shows and posts as
                    // "0" rather than failing.
                    inventory = String.valueOf(detail.optInt("plate0_count"));
                    iv_tool_cut_step1_inventory.setText(inventory);
                    // Integer amounts are divided by 100.0 and stored as decimal text, for example
                    // 250 gives "2.5" and 300 gives "3.0". The same conversion applies to the
                    // discount and original prices below.
                    min_price = String.valueOf(detail.optInt("sub_price_min") / 100.0);
                    max_price = String.valueOf(detail.optInt("sub_price_max") / 100.0);
                    cut_time = String.valueOf(detail.optInt("sub_time"));
                    // This overwrites the value assigned from "desc" above, so the shown and
                    // posted description is plate0_desc.
                    desc = detail.optString("plate0_desc");
                    tv_tool_cut_step3_desc.setText(desc);
                    rule = detail.optString("plate1_desc");
                    tv_tool_cut_step3_rule.setText(rule);
                    phone = detail.optString("plate3_phone");
                    topImage_name = detail.optString("top_image");
                    topImage_url = detail.optString("top_image_url");
                    // The nested "music" object supplies both the id that gets posted and the
                    // title.
                    music = detail.optJSONObject("music").optString("id");
                    music_name = detail.optJSONObject("music").optString("title");
                    image_name = detail.optString("plate0_image");
                    image_url = detail.optString("get_plate0_image");
                    ImageUtil.getInstance().showBgImage(ToolCutEdit3Activity.this, image_url, iv_tool_cut_step3_image);
                    ImageUtil.getInstance().showBgImage(ToolCutEdit3Activity.this, topImage_url, iv_tool_cut_step1_head);
                    low_price = String.valueOf(detail.optInt("price_discount") / 100.0);
                    tv_tool_cut_step2_low_price.setText(low_price);
                    src_price = String.valueOf(detail.optInt("price_original") / 100.0);
                    tv_tool_cut_step2_src_price.setText(src_price);
                    tv_tool_cut_step2_now_price.setText(src_price);
                    // Kept so that an update posts back the same shelve state it loaded.
                    isShelve = detail.optBoolean("shelve");
                    cut_rich_content = detail.optString("plate4_desc");
                    rich_tool_cut_editor.setHtml(cut_rich_content);
                    // The setHtml call just above renders right away; the delayed message then
                    // re-measures the editor and dismisses the loading dialog.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                    sort = String.valueOf(detail.optInt("priority"));
                    // The id is replaced with the one in the response, so the update URL in
                    // postAll uses the server's value.
                    cut_id = String.valueOf(detail.optInt("id"));
                } else {
                    ToastUtil.showShortToast(ToolCutEdit3Activity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // Only a 401 triggers logout and the broadcast that closes the other activities;
                // errors with no network response are only logged.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }

    /**
     * Each request code that comes back with RESULT_OK copies its section's values from the
     * returned Intent and refreshes only that section's views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Section 1 updates inventory, both top-image values and phone; the preview shows the
        // image and the inventory.
        if (requestCode == TOOL_EDIT_SECTION1 && resultCode == Activity.RESULT_OK) {
            inventory = data.getStringExtra(getString(R.string.tool_edit_section_inventory));
            topImage_name = data.getStringExtra(getString(R.string.tool_edit_section_top_image));
            topImage_url = data.getStringExtra(getString(R.string.tool_edit_section_top_image_url));
            phone = data.getStringExtra(getString(R.string.tool_edit_section_phone));
            ImageUtil.getInstance().showBgImage(ToolCutEdit3Activity.this, topImage_url, iv_tool_cut_step1_head);
            iv_tool_cut_step1_inventory.setText(inventory);
        } else if (requestCode == TOOL_EDIT_SECTION2 && resultCode == Activity.RESULT_OK) {
            title = data.getStringExtra(getString(R.string.tool_edit_section_title));
            start_time = data.getStringExtra(getString(R.string.tool_edit_section_start_time));
            end_time = data.getStringExtra(getString(R.string.tool_edit_section_end_time));
            low_price = data.getStringExtra(getString(R.string.tool_edit_section_low_price));
            src_price = data.getStringExtra(getString(R.string.tool_edit_section_src_price));
            min_price = data.getStringExtra(getString(R.string.event_cut_min_price));
            max_price = data.getStringExtra(getString(R.string.event_cut_max_price));
            cut_time = data.getStringExtra(getString(R.string.event_cut_space_time));
            music = data.getStringExtra(getString(R.string.tool_edit_section_music));
            music_name = data.getStringExtra(getString(R.string.tool_edit_section_music_name));

            tv_tool_cut_step2_title.setText(title);
            tv_tool_cut_step2_low_price.setText(low_price);
            tv_tool_cut_step2_now_price.setText(src_price);
            tv_tool_cut_step2_src_price.setText(src_price);
        } else if (requestCode == TOOL_EDIT_SECTION3 && resultCode == Activity.RESULT_OK) {
            desc = data.getStringExtra(getString(R.string.tool_edit_section_desc));
            rule = data.getStringExtra(getString(R.string.tool_edit_section_rule));
            image_name = data.getStringExtra(getString(R.string.tool_edit_section_image));
            image_url = data.getStringExtra(getString(R.string.tool_edit_section_image_url));

            ImageUtil.getInstance().showBgImage(ToolCutEdit3Activity.this, image_url, iv_tool_cut_step3_image);
            tv_tool_cut_step3_desc.setText(desc);
            tv_tool_cut_step3_rule.setText(rule);
        } else if (requestCode == TOOL_EDIT_SECTION4 && resultCode == Activity.RESULT_OK) {
            cut_rich_content = data.getStringExtra(getString(R.string.tool_edit_section_rich));
            rich_tool_cut_editor.setHtml(cut_rich_content);
        }

        // Runs for every result, including cancelled ones, so the backgrounds follow any size
        // change.
        initContentHeight();
    }

    /**
     * 提交信息
     */
    private void postAll() {
        // The map is rebuilt on each submit, so values from an earlier failed attempt are never
        // carried over.
        hashMap = new HashMap<>();
        // Fields are checked in a fixed order: title, start, phone, end, prices, inventory,
        // description, images, rule, cut amounts, interval, music, HTML. The first empty one shows
        // its toast and stops, so only one problem is reported per tap and no request is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "活动名称不能为空");
            return;
        } else {
            hashMap.put("title", title);
        }
        if (TextUtils.isEmpty(start_time)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "开始时间不能为空");
            return;
        } else {
            hashMap.put("start_time", start_time);
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "联系方式不能为空");
            return;
        } else {
            hashMap.put("plate3_phone", phone);
        }
        if (TextUtils.isEmpty(end_time)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "结束时间不能为空");
            return;
        } else {
            hashMap.put("end_time", end_time);
        }
        if (TextUtils.isEmpty(src_price)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "原价不能为空");
            return;
        } else {
            hashMap.put("price_original", src_price);
        }
        if (TextUtils.isEmpty(low_price)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "底价不能为空");
            return;
        } else {
            hashMap.put("price_discount", low_price);
        }
        if (TextUtils.isEmpty(inventory)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "库存不能为空");
            return;
        } else {
            hashMap.put("plate0_count", inventory);
        }
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "描述不能为空");
            return;
        } else {
            // The same description is sent under both plate0_desc and plate2_desc.
            hashMap.put("plate0_desc", desc);
            hashMap.put("plate2_desc", desc);
        }
        if (TextUtils.isEmpty(image_name)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "图片不能为空");
            return;
        } else {
            hashMap.put("plate0_image", image_name);
        }
        if (TextUtils.isEmpty(topImage_name)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "奖品图片不能为空");
            return;
        } else {
            hashMap.put("top_image", topImage_name);
        }
        if (TextUtils.isEmpty(rule)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "规则不能为空");
            return;
        } else {
            hashMap.put("plate1_desc", rule);
        }
        if (TextUtils.isEmpty(min_price)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "最少减价不能为空");
            return;
        } else {
            hashMap.put("sub_price_min", min_price);
        }
        if (TextUtils.isEmpty(max_price)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "最少减价不能为空");
            return;
        } else {
            hashMap.put("sub_price_max", max_price);
        }
        if (TextUtils.isEmpty(cut_time)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "间隔时间不能为空");
            return;
        } else {
            hashMap.put("sub_time", cut_time);
        }
        if (TextUtils.isEmpty(music)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "活动音乐不能为空");
            return;
        } else {
            hashMap.put("music", music);
        }
        if (TextUtils.isEmpty(cut_rich_content)) {
            ToastUtil.showShortToast(ToolCutEdit3Activity.this, "详情描述不能为空");
            return;
        } else {
            hashMap.put("plate4_desc", cut_rich_content);
        }
        hashMap.put("desc", share_desc);
        // Every submit from this screen sends template "2" and shelve as the text "true" or
        // "false".
        hashMap.put("template", "2");
        if (isShelve) {
            hashMap.put("shelve", "true");
        } else {
            hashMap.put("shelve", "false");
        }

        // The dialog opens only after all checks pass and is dismissed on every callback path
        // below.
        dialogLoading.show();
        // In edit mode the POST goes to the record's URL with method=update; otherwise it goes to
        // the create URL. Both use the same request tag, 177.
        XmJsonObjectRequest.request(Request.Method.POST, isEdit ? XmManager.getInstance().getRequestUrl(179) + "/" + cut_id + "?method=update" : XmManager.getInstance().getRequestUrl(177), hashMap, 177, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    Intent intent = new Intent();
                    // With a non-empty lastAct the user returns to ToolListActivity; otherwise to
                    // ToolInnerListActivity with the tool model passed in. finish() then takes
                    // this preview off the back stack.
                    if (!TextUtils.isEmpty(lastAct)) {
                        intent.setClass(ToolCutEdit3Activity.this, ToolListActivity.class);
                    } else {
                        intent = new Intent(ToolCutEdit3Activity.this, ToolInnerListActivity.class);
                        intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                    }

                    startActivity(intent);
                    dialogLoading.dismiss();
                    finish();
                } else {
                    dialogLoading.dismiss();
                    ToastUtil.showShortToast(ToolCutEdit3Activity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The raw error text is shown first, then the 401 handling logs the user out the
                // same way as in initShow.
                dialogLoading.dismiss();
                Log.e("error:", "砍价创建失败：" + error.toString());
                ToastUtil.showShortToast(ToolCutEdit3Activity.this, error.toString());
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });

    }

    //跳转至创建1
    private void createSection1() {
        // Opens the shared section editor on section 1 with the current inventory, top image and
        // phone. The result comes back through onActivityResult under TOOL_EDIT_SECTION1.
        Intent intent = new Intent(ToolCutEdit3Activity.this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_inventory), inventory);
        intent.putExtra(getString(R.string.tool_edit_section_top_image), topImage_name);
        intent.putExtra(getString(R.string.tool_edit_section_top_image_url), topImage_url);
        intent.putExtra(getString(R.string.tool_edit_section_phone), phone);
        intent.putExtra(getString(R.string.cut_create_section), 1);
        startActivityForResult(intent, TOOL_EDIT_SECTION1);
    }

    //跳转至创建2
    private void createSection2() {
        // Sends every section-2 value so the editor starts from the current state; it returns
        // under TOOL_EDIT_SECTION2 with the same key names.
        Intent intent = new Intent(ToolCutEdit3Activity.this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_title), title);
        intent.putExtra(getString(R.string.tool_edit_section_start_time), start_time);
        intent.putExtra(getString(R.string.tool_edit_section_end_time), end_time);
        intent.putExtra(getString(R.string.tool_edit_section_low_price), low_price);
        intent.putExtra(getString(R.string.tool_edit_section_src_price), src_price);
        intent.putExtra(getString(R.string.event_cut_max_price), max_price);
        intent.putExtra(getString(R.string.event_cut_min_price), min_price);
        intent.putExtra(getString(R.string.event_cut_space_time), cut_time);
        intent.putExtra(getString(R.string.tool_edit_section_music), music);
        intent.putExtra(getString(R.string.tool_edit_section_music_name), music_name);
        intent.putExtra(getString(R.string.cut_create_section), 2);
        startActivityForResult(intent, TOOL_EDIT_SECTION2);
    }

    //跳转至创建3
    private void createSection3() {
        // Passes the description, rule and both image values; the image name is what postAll
        // submits, while the URL is only for display.
        Intent intent = new Intent(ToolCutEdit3Activity.this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_desc), desc);
        intent.putExtra(getString(R.string.tool_edit_section_rule), rule);
        intent.putExtra(getString(R.string.tool_edit_section_image_url), image_url);
        intent.putExtra(getString(R.string.tool_edit_section_image), image_name);
        intent.putExtra(getString(R.string.cut_create_section), 3);
        startActivityForResult(intent, TOOL_EDIT_SECTION3);
    }

    //跳转至创建4
    private void createSection4() {
        Intent intent = new Intent(ToolCutEdit3Activity.this, ToolCutEdit4Activity.class);
        // Besides the section number 4, this also puts 3 under a separate tool_edit_section key,
        // so the editor receives both extras.
        intent.putExtra(getString(R.string.tool_edit_section), 3);
        intent.putExtra(getString(R.string.tool_edit_section_rich), cut_rich_content);
        intent.putExtra(getString(R.string.cut_create_section), 4);
        startActivityForResult(intent, TOOL_EDIT_SECTION4);
    }

    private void loadingDialog() {
        // A progress-style dialog with no cancel button; it is shown and dismissed by the load and
        // submit paths.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框").setContentText("数据载入中......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
