/*
 * Runs the editor screen for a price-cut activity: it previews four sections of the activity, lets
 * the user edit each one in ToolCutEdit4Activity, and submits everything to the server. Values
 * start from the launching intent and, in edit mode, are replaced by a server fetch; a second
 * fetch styles the preview from the chosen template. Each section's values live in plain String
 * fields that the result handler, the preview views and the submit step all share. postAll checks
 * the fields in a fixed order, stops at the first empty one, then posts to the create or update
 * endpoint. The user then goes back to a tool list.
 */
package zalnerex.com.show.activity.tool.cut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.CutFestivalDateModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * Every edit round trip goes out through a createSection method and comes back through
 * onActivityResult, which keys on the TOOL_EDIT_SECTION request codes.
 */
public class ToolCutEdit1Activity extends BaseNew2Activity implements View.OnClickListener {

    private DisplayMetrics dm;

    //活动拼接所需要的 数据
    private String inventory;//活动库存量
    private String phone;//活动联系方式
    private String topImage_name;//活动奖品的副图上传的id
    private String topImage_url;//活动奖品的副图上传的url
    private String music;//活动模板选中的音乐id
    private String music_name;//活动模板选中的音乐名称
    //    section2
    private String title;//活动标题
    private String start_time;//活动开始使用时间
    private String end_time;//活动结束时间
    private String low_price;//活动底价
    private String src_price;//活动原价
    //    section3
    private String desc;//活动简介
    private String rule;//活动规则
    private String image_name;//活动奖品的主图上传的id
    private String image_url;//活动奖品的主图上传的url
    //section4
    private String cut_rich_content;//活动详情HTML格式
    private String share_desc;//活动分享
    /**
     * The "3" default is replaced in initView by the intent's "template_id" extra. That extra is
     * used both in getModelData's URL and in the submitted "template" value.
     */
    private String template_id = "3";//活动模板id
    private String min_price;
    private String max_price;
    private String cut_time;
    private String cut_id;
    private String sort;
    /**
     * Only initShow sets this, from the server's "shelve" flag, so a new activity is always
     * submitted with "false".
     */
    private boolean isShelve = false;
    /**
     * When this is non-empty, a successful submit opens ToolListActivity; otherwise it opens
     * ToolInnerListActivity.
     */
    private String lastAct;

    private LinearLayout ll_tool_cut_step2_bg_price_now;
    private LinearLayout ll_tool_cut_step2_price_progress;
    private ImageView jianjia_plate2_left_img;
    private ImageView jianjia_plate2_right_img;
    private RelativeLayout rl_event_edit_section1;
    private TextView tv_event_edit_text_image;
    private LinearLayout ll_tool_cut_step1_bg_inventory;
    private LinearLayout ll_tool_cut_step1_bg;
    private LinearLayout ll_event_edit_section2_;
    private LinearLayout ll_event_edit_section4_;
    private ImageView iv_tool_cut_step5_image;
    private RelativeLayout rl_event_edit_section1_bg;
    private RelativeLayout rl_event_edit_section2;
    private RelativeLayout rl_event_edit_section3;
    private TextView tv_tool_cut_step2_title;
    private TextView tv_tool_cut_step2_day;
    private TextView tv_tool_cut_step2_hour;
    private TextView tv_tool_cut_step2_mon;
    private TextView tv_tool_cut_step2_second;
    private TextView tv_tool_cut_step3_desc;
    private ImageView iv_tool_cut_step3_image;
    private TextView tv_tool_cut_step3_rule;
    private RelativeLayout rl_event_edit_section4;
    private RelativeLayout rl_event_edit_section3_bg;
    private RelativeLayout rl_event_edit_section4_bg;
    private ImageView iv_tool_cut_step4_image;


    /**
     * Request codes for the four section editors. onActivityResult matches on these exact values,
     * so each one must stay distinct and stay paired with its createSection method.
     */
    private int TOOL_EDIT_SECTION1 = 1;
    private int TOOL_EDIT_SECTION2 = 2;
    private int TOOL_EDIT_SECTION3 = 3;
    private int TOOL_EDIT_SECTION4 = 4;
    private ImageView tv_tool_cut_step3_image;
    private RichEditor rich_tool_cut_editor;
    private ImageView iv_tool_cut_step1_head;
    private TextView iv_tool_cut_step1_inventory;
    private ImageView iv_tool_cut_step1_logo;


    /**
     * Passed back to ToolInnerListActivity after a successful submit when lastAct is empty.
     */
    private ToolModel toolModel;
    private Gson gson;
    /**
     * Picks between the two modes. Edit mode fetches the stored activity, keeps the template's top
     * image off the preview, and submits to the update URL with cut_id.
     */
    private boolean isEdit;
    private LinearLayout ll_event_edit_section3_bg1;
    private LinearLayout ll_event_edit_section3_bg2;
    private TextView tv_tool_cut_step3_text_desc;
    private TextView tv_tool_cut_step3_text_rule;

    private TextView tv_tool_cut_step2_now_price;
    private TextView tv_tool_cut_step2_src_price;
    private TextView tv_tool_cut_step2_low_price;
    /**
     * Built once in init through loadingDialog and reused for the first load and for every submit.
     * postAll and its callbacks show and dismiss it.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Rebuilt on every postAll call, so entries from an earlier, failed validation pass are not
     * carried over.
     */
    private HashMap<String, String> hashMap;

    /**
     * The "submit" text on the bar's right side is the only path into postAll.
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_cut_festival_edit);
        setBarTitle(getString(R.string.action_event_edit));
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                postAll();
            }
        });
    }

    /**
     * Binds every preview view and wires the four section containers and the section-4 background
     * as click targets. The template id read at the end is needed by getModelData, which init
     * calls afterwards.
     */
    @Override
    protected void initView() {
        dm = getResources().getDisplayMetrics();
        rl_event_edit_section1 = (RelativeLayout) findViewById(R.id.rl_event_edit_section1);
        rl_event_edit_section1.setOnClickListener(this);
        ll_tool_cut_step1_bg_inventory = (LinearLayout) findViewById(R.id.ll_tool_cut_step1_bg_inventory);
        ll_tool_cut_step1_bg = (LinearLayout) findViewById(R.id.ll_tool_cut_step1_bg);
        iv_tool_cut_step1_head = (ImageView) findViewById(R.id.iv_tool_cut_step1_head);
        iv_tool_cut_step1_logo = (ImageView) findViewById(R.id.iv_tool_cut_step1_logo);
        iv_tool_cut_step1_inventory = (TextView) findViewById(R.id.iv_tool_cut_step1_inventory);
        rl_event_edit_section1_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section1_bg);

        rl_event_edit_section2 = (RelativeLayout) findViewById(R.id.rl_event_edit_section2);
        rl_event_edit_section2.setOnClickListener(this);
        ll_event_edit_section2_ = (LinearLayout) findViewById(R.id.ll_event_edit_section2_);
        tv_tool_cut_step2_title = (TextView) findViewById(R.id.tv_tool_cut_step2_title);
        tv_tool_cut_step2_day = (TextView) findViewById(R.id.tv_tool_cut_step2_day);
        tv_tool_cut_step2_hour = (TextView) findViewById(R.id.tv_tool_cut_step2_hour);
        tv_tool_cut_step2_mon = (TextView) findViewById(R.id.tv_tool_cut_step2_mon);
        tv_tool_cut_step2_second = (TextView) findViewById(R.id.tv_tool_cut_step2_second);
        tv_tool_cut_step2_now_price = (TextView) findViewById(R.id.tv_tool_cut_step2_now_price);
        tv_tool_cut_step2_src_price = (TextView) findViewById(R.id.tv_tool_cut_step2_src_price);
        tv_tool_cut_step2_low_price = (TextView) findViewById(R.id.tv_tool_cut_step2_low_price);
        jianjia_plate2_left_img = (ImageView) findViewById(R.id.jianjia_plate2_left_img);
        jianjia_plate2_right_img = (ImageView) findViewById(R.id.jianjia_plate2_right_img);
        ll_tool_cut_step2_bg_price_now = (LinearLayout) findViewById(R.id.ll_tool_cut_step2_bg_price_now);
        ll_tool_cut_step2_price_progress = (LinearLayout) findViewById(R.id.ll_tool_cut_step2_price_progress);


        rl_event_edit_section3 = (RelativeLayout) findViewById(R.id.rl_event_edit_section3);
        rl_event_edit_section3.setOnClickListener(this);
        tv_tool_cut_step3_desc = (TextView) findViewById(R.id.tv_tool_cut_step3_desc);
        iv_tool_cut_step3_image = (ImageView) findViewById(R.id.iv_tool_cut_step3_image);
        tv_tool_cut_step3_image = (ImageView) findViewById(R.id.tv_tool_cut_step3_image);
        tv_tool_cut_step3_rule = (TextView) findViewById(R.id.tv_tool_cut_step3_rule);
        tv_tool_cut_step3_text_desc = (TextView) findViewById(R.id.tv_tool_cut_step3_text_desc);
        tv_tool_cut_step3_text_rule = (TextView) findViewById(R.id.tv_tool_cut_step3_text_rule);
        ll_event_edit_section3_bg1 = (LinearLayout) findViewById(R.id.ll_event_edit_section3_bg1);
        ll_event_edit_section3_bg2 = (LinearLayout) findViewById(R.id.ll_event_edit_section3_bg2);
        rl_event_edit_section3_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section3_bg);
        rl_event_edit_section4 = (RelativeLayout) findViewById(R.id.rl_event_edit_section4);
        rl_event_edit_section4.setOnClickListener(this);
        rich_tool_cut_editor = (RichEditor) findViewById(R.id.edit_cut_editor);
        // The rich editor is a read-only preview here; the HTML is changed only in the section-4
        // editor and comes back through onActivityResult.
        rich_tool_cut_editor.setEnabled(false);
        rich_tool_cut_editor.setClickable(false);
        rich_tool_cut_editor.loadCSS("http://cdn.example/style.css");
        tv_event_edit_text_image = (TextView) findViewById(R.id.tv_event_edit_text_image);
        ll_event_edit_section4_ = (LinearLayout) findViewById(R.id.ll_event_edit_section4_);
        iv_tool_cut_step4_image = (ImageView) findViewById(R.id.iv_tool_cut_step4_image);
        iv_tool_cut_step5_image = (ImageView) findViewById(R.id.iv_tool_cut_step5_image);
        rl_event_edit_section4_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section4_bg);
        // The section-4 background shares a click path with the section itself (see onClick), so a
        // tap anywhere in that area opens the details editor.
        rl_event_edit_section4_bg.setOnClickListener(this);


        // If the extra is absent, this returns null and the "3" default is lost.
        template_id = getIntent().getStringExtra("template_id");

    }

    /**
     * Needs the views bound in initView. It reads the mode, the list model and the caller marker
     * from the intent, then shows the loading dialog before starting the template fetch and, in
     * edit mode, the stored-activity fetch.
     */
    @Override
    protected void init() {
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit),
                false);
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        lastAct = getIntent().getStringExtra("last");
        gson = new Gson();
        loadingDialog();
        dialogLoading.show();
        getModelData();
        // Uses the id passed by the caller. initShow later replaces cut_id with the id the server
        // returns for the same record.
        if (isEdit) {
            cut_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow(cut_id);
        }
        // The dialog is closed on a fixed one-second timer, not when the requests finish. The same
        // timer re-applies minimum heights once the sections have probably been laid out.
        // editSection runs right after this and fills fields from the intent. In edit mode,
        // initShow's reply is handled later in a listener, so its values overwrite the ones
        // editSection sets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initContentHeight();
                dialogLoading.dismiss();
            }
        }, 1000);

        //页面进入直接执行
        editSection();
    }

    /**
     * Copies every section's starting values from the launching intent into the shared fields and
     * shows them in the preview. Missing extras give null fields, which postAll later rejects. The
     * current-price label is seeded with the original price, since nothing has been cut yet in the
     * preview.
     */
    private void editSection() {
        inventory = getIntent().getStringExtra(getString(R.string.edit_section3_edit_number));
        topImage_name = getIntent().getStringExtra("tool_cut_jp_image_name");
        topImage_url = getIntent().getStringExtra("tool_cut_jp_image_url");
        phone = getIntent().getStringExtra(getString(R.string.cut_create_section_phone));
        ImageUtil.getInstance().showBgImage(this, topImage_url, iv_tool_cut_step1_head);
        iv_tool_cut_step1_inventory.setText(inventory);
        title = getIntent().getStringExtra(getString(R.string.event_tuan_title));
        // start_time and end_time are taken from these two extras exactly as keyed; keep the keys
        // in step with whatever the caller puts in.
        start_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_activity_end));
        end_time = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_consume_end));

        low_price = getIntent().getStringExtra(getString(R.string.edit_section_new_price));
        src_price = getIntent().getStringExtra(getString(R.string.edit_section_origin_price));
        //砍价新增参数
        min_price = getIntent().getStringExtra(getString(R.string.event_cut_min_price));
        max_price = getIntent().getStringExtra(getString(R.string.event_cut_max_price));
        cut_time = getIntent().getStringExtra(getString(R.string.event_cut_space_time));

        music = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        music_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));

        // All three price labels are refreshed together here, in initShow and in onActivityResult,
        // so the preview always shows the pair of prices held in low_price and src_price.
        tv_tool_cut_step2_title.setText(title);
        tv_tool_cut_step2_low_price.setText(low_price);
        tv_tool_cut_step2_now_price.setText(src_price);
        tv_tool_cut_step2_src_price.setText(src_price);

        desc = getIntent().getStringExtra(getString(R.string.cut_create_section_info));
        rule = getIntent().getStringExtra(getString(R.string.cut_create_section_rule));
        image_name = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));
        image_url = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        ImageUtil.getInstance().showBgImage(this, image_url, tv_tool_cut_step3_image);
        tv_tool_cut_step3_desc.setText(desc);
        tv_tool_cut_step3_rule.setText(rule);

        cut_rich_content = getIntent().getStringExtra(getString(R.string.cut_create_section_rich));
        // setHtml replaces the whole preview body with the stored HTML string.
        rich_tool_cut_editor.setHtml(cut_rich_content);

        // Called at this point, the measured heights are usually still 0, so this mostly sets a
        // minimum of 0. The delayed call in init and the later calls in onResume and
        // onActivityResult do the useful work.
        initContentHeight();
    }

    /**
     * Re-applies the background minimum heights each time the screen comes back to the front, for
     * example after returning from a section editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initContentHeight();
    }

    /**
     * Makes the background layers of sections 1, 3 and 4 at least as tall as their content
     * sections. It reads getMeasuredHeight, so it depends on a finished measure pass. Section 2 is
     * not handled here.
     */
    private void initContentHeight() {
        rl_event_edit_section1_bg.setMinimumHeight(rl_event_edit_section1.getMeasuredHeight());
        rl_event_edit_section3_bg.setMinimumHeight(rl_event_edit_section3.getMeasuredHeight());
        rl_event_edit_section4_bg.setMinimumHeight(rl_event_edit_section4.getMeasuredHeight());

    }

    /**
     * Fetches the style template named by template_id and applies its images and colours to all
     * four preview sections. The layout changes for template "4" use +=, so they grow the current
     * heights; calling this method twice would grow them twice.
     */
    private void getModelData() {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(263) + "/" + template_id,
                null, 263, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A status of 0 means success. In any other case the server's "detail"
                        // text is shown as a toast and the preview keeps its default styling.
                        if (jsonObject.optInt("status") == 0) {
                            JSONObject detail = jsonObject.optJSONObject("detail");
                            // Expects "detail" to be present. The same JSON is read twice: through
                            // Gson into the model for the URLs and colours, and directly for the
                            // "template" string.
                            CutFestivalDateModel itemModel = gson.fromJson(detail.toString(), CutFestivalDateModel.class);
                            // In edit mode the top image comes from the stored activity
                            // (initShow), so the template's default top image would overwrite the
                            // user's image.
                            if (!isEdit) {
                                ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate1_top_image_url(), iv_tool_cut_step1_head);
                            }
                            String responseTemplate = detail.optString("template");
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate1_logo_image_url(), iv_tool_cut_step1_logo);

                            setRelaBgImage1(itemModel.getBg_image_url(), rl_event_edit_section1);
                            // Every colour field must be a string Color.parseColor accepts, such
                            // as "#RRGGBB" or "#AARRGGBB", or parseColor throws
                            // IllegalArgumentException.
                            ll_tool_cut_step1_bg_inventory.setBackgroundColor(Color.parseColor(itemModel.getPlate1_color()));

                            // Template "4" needs taller side images and a taller price block. The
                            // side images are set to 120dp with no outer margin, the inner
                            // section-2 block moves down 100dp, and both section-2 containers gain
                            // 60dp.
                            if (responseTemplate.equals("4")) {
                                RelativeLayout.LayoutParams highParams = (RelativeLayout.LayoutParams) jianjia_plate2_left_img.getLayoutParams();
                                highParams.leftMargin = 0;
                                highParams.height = (DpPxUtil.dp2px(120, ToolCutEdit1Activity.this));
                                jianjia_plate2_left_img.setLayoutParams(highParams);

                                RelativeLayout.LayoutParams highParams2 = (RelativeLayout.LayoutParams) jianjia_plate2_right_img.getLayoutParams();
                                highParams2.rightMargin = 0;
                                highParams2.height = (DpPxUtil.dp2px(120, ToolCutEdit1Activity.this));
                                jianjia_plate2_right_img.setLayoutParams(highParams2);

                                RelativeLayout.LayoutParams llParams2 = (RelativeLayout.LayoutParams) ll_event_edit_section2_.getLayoutParams();
                                llParams2.topMargin = (DpPxUtil.dp2px(100, ToolCutEdit1Activity.this));
                                // The 60dp is added to whatever height the layout params already
                                // hold, here and on the outer container below, so both grow by the
                                // same amount.
                                llParams2.height += (DpPxUtil.dp2px(60, ToolCutEdit1Activity.this));
                                ll_event_edit_section2_.setLayoutParams(llParams2);

                                LinearLayout.LayoutParams reParams2 = (LinearLayout.LayoutParams) rl_event_edit_section2.getLayoutParams();
                                reParams2.height += (DpPxUtil.dp2px(60, ToolCutEdit1Activity.this));
                                rl_event_edit_section2.setLayoutParams(reParams2);

                            }

                            // The images and colours below apply to every template; only the sizes
                            // above depend on "4".
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate2_left_image_url(), jianjia_plate2_left_img);
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate2_right_image_url(), jianjia_plate2_right_img);
                            setRelaBgImage1(itemModel.getBg_image_url(), rl_event_edit_section2);
                            setBgImage(itemModel.getPlate2_side_image_url(), ll_event_edit_section2_);
                            // All four countdown cells (day, hour, minute-style and second) share
                            // one time background image.
                            setTextBgImage(itemModel.getPlate2_time_bg_url(), tv_tool_cut_step2_day);
                            setTextBgImage(itemModel.getPlate2_time_bg_url(), tv_tool_cut_step2_hour);
                            setTextBgImage(itemModel.getPlate2_time_bg_url(), tv_tool_cut_step2_mon);
                            setTextBgImage(itemModel.getPlate2_time_bg_url(), tv_tool_cut_step2_second);
                            setBgImage(itemModel.getPlate2_nowprice_image_url(), ll_tool_cut_step2_bg_price_now);
                            setBgImage(itemModel.getPlate2_bar_sel_image_url(), ll_tool_cut_step2_price_progress);
                            // The original and base price labels share one colour; the
                            // current-price label is styled only through its container background.
                            tv_tool_cut_step2_src_price.setTextColor(Color.parseColor(itemModel.getPlate2_price_color()));
                            tv_tool_cut_step2_low_price.setTextColor(Color.parseColor(itemModel.getPlate2_price_color()));


                            // Sections 1 to 4 all draw the same background image. setRelaBgImage1
                            // scales it to each container's own size when it arrives.
                            setRelaBgImage1(itemModel.getBg_image_url(), rl_event_edit_section3);
                            setBgImage(itemModel.getSide_image_url(), ll_event_edit_section3_bg1);
                            setBgImage(itemModel.getSide_image_url(), ll_event_edit_section3_bg2);

                            // The two header images for sections 3 and 4 come from separate
                            // plate-3 fields, and section 5's header comes from plate 4.
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate3_top_image_one_url(), iv_tool_cut_step3_image);
                            tv_tool_cut_step3_text_desc.setTextColor(Color.parseColor(itemModel.getPlate3_title_color()));
                            tv_tool_cut_step3_text_rule.setTextColor(Color.parseColor(itemModel.getPlate3_title_color()));

                            setRelaBgImage1(itemModel.getBg_image_url(), rl_event_edit_section4);
                            setBgImage(itemModel.getSide_image_url(), ll_event_edit_section4_);
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate3_top_image_two_url(), iv_tool_cut_step4_image);
                            tv_event_edit_text_image.setTextColor(Color.parseColor(itemModel.getPlate4_title_color()));
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, itemModel.getPlate4_top_image_url(), iv_tool_cut_step5_image);


                        } else {
                            // Used on every non-zero status, the same way in all three request
                            // handlers.
                            ToastUtil.showShortToast(ToolCutEdit1Activity.this, jsonObject.optString("detail"));
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                        // A 401 reply means the login is no longer valid. The handler logs the
                        // user out, broadcasts the action used to close every activity, and asks
                        // the user to log in again. Other errors are only logged here.
                        if (volleyError.networkResponse!=null&&volleyError.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent mIntent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(mIntent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });


    }

    /**
     * Loads a stored activity by id and fills every shared field and preview view from it. Prices
     * and cut amounts arrive as integers and are divided by 100 into strings. Times are converted
     * from UTC only when present. The reply must include a "music" object, because its id and
     * title are read from it without a check.
     */
    private void initShow(String id) {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(179) + "/" + id,
                null, 179, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            JSONObject detail = jsonObject.optJSONObject("detail");
                            title = detail.optString("title");
                            tv_tool_cut_step2_title.setText(title);

                            // An absent or empty time leaves the value editSection set from the
                            // intent, instead of overwriting it with an empty string.
                            if (!TextUtils.isEmpty(detail
                                    .optString("end_time"))) {
                                end_time = DateUtil.parseUTCtoString(detail
                                        .optString("end_time"));
                            }
                            if (!TextUtils.isEmpty(detail
                                    .optString("start_time"))) {
                                start_time = DateUtil.parseUTCtoString(detail.optString("start_time"));
                            }

                            desc = detail.optString("desc");

                            // optInt gives 0 for a missing count, so inventory becomes "0". That
                            // still passes the non-empty check in postAll.
                            inventory = String.valueOf(detail.optInt("plate0_count"));
                            iv_tool_cut_step1_inventory.setText(inventory);

                            // 砍价模块特殊参数

                            min_price = String.valueOf((double) detail.optInt("sub_price_min") / 100);
                            // Uses the same divide-by-100 conversion as the prices. For example, a
                            // sub_price_max of 250 becomes "2.5" and 300 becomes "3.0".
                            max_price = String.valueOf((double) detail.optInt("sub_price_max") / 100);
                            // The interval is kept as the server's whole number, with no scaling.
                            cut_time = String.valueOf(detail.optInt("sub_time"));

                            // Replaces the "desc" value read just above with "plate0_desc", which
                            // is the text shown and submitted as the description.
                            desc = detail.optString("plate0_desc");
                            tv_tool_cut_step3_desc.setText(desc);
                            rule = detail.optString("plate1_desc");
                            tv_tool_cut_step3_rule.setText(rule);
                            phone = detail.optString("plate3_phone");
                            music = detail.optJSONObject("music").optString("id");
                            music_name = detail.optJSONObject("music").optString("title");
                            topImage_name = detail.optString("top_image");
                            topImage_url = detail.optString("top_image_url");

                            image_name = detail.optString("plate0_image");
                            // The main image keeps both the upload name, which postAll submits,
                            // and a display URL, which is used only for the preview.
                            image_url = detail.optString("get_plate0_image");

                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, topImage_url, iv_tool_cut_step1_head);
                            ImageUtil.getInstance().showBgImage(ToolCutEdit1Activity.this, image_url, tv_tool_cut_step3_image);


                            // Dividing as a double keeps the fraction: a price_discount of 1999
                            // becomes "19.99" and 500 becomes "5.0". A missing value gives "0.0",
                            // which postAll accepts as non-empty.
                            low_price = String.valueOf((double) detail.optInt("price_discount") / 100);
                            tv_tool_cut_step2_low_price.setText(low_price);
                            src_price = String.valueOf((double) detail.optInt("price_original") / 100);
                            tv_tool_cut_step2_src_price.setText(src_price);
                            tv_tool_cut_step2_now_price.setText(src_price);

                            // Sent back unchanged on submit, so editing keeps the record's shelve
                            // state.
                            isShelve = detail.optBoolean("shelve");

                            cut_rich_content = detail.optString("plate4_desc");

                            rich_tool_cut_editor.setHtml(cut_rich_content);


                            // Stored from "priority", but postAll does not put it in the request.
                            sort = String.valueOf(detail.optInt("priority"));


                            // This id becomes part of the update URL in postAll.
                            cut_id = String.valueOf(detail.optInt("id"));

                        } else {
                            ToastUtil.showShortToast(ToolCutEdit1Activity.this, jsonObject.optString("detail"));
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent mIntent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(mIntent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");

                        }
                    }
                });
    }

    /**
     * Sends each section tap to the editor for that section. Both the section-4 container and its
     * background open section 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_event_edit_section1:
                createSection1();
                break;
            case R.id.rl_event_edit_section2:
                createSection2();
                break;
            case R.id.rl_event_edit_section3:
                createSection3();
                break;
            case R.id.rl_event_edit_section4:
                createSection4();
                break;
            case R.id.rl_event_edit_section4_bg:
                createSection4();
                break;
        }
    }

    /**
     * Copies the returned extras into the fields of the section that was edited and refreshes that
     * part of the preview. Results other than RESULT_OK, or with unknown codes, leave every field
     * unchanged. The result keys must match the ones createSection uses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty extra comes back as null and replaces the old value; postAll will then stop on
        // that field.
        if (requestCode == TOOL_EDIT_SECTION1 && resultCode == RESULT_OK) {

            inventory = data
                    .getStringExtra(getString(R.string.tool_edit_section_inventory));
            topImage_name = data
                    .getStringExtra(getString(R.string.tool_edit_section_top_image));
            topImage_url = data
                    .getStringExtra(getString(R.string.tool_edit_section_top_image_url));
            phone = data
                    .getStringExtra(getString(R.string.tool_edit_section_phone));
            ImageUtil.getInstance().showBgImage(this, topImage_url, iv_tool_cut_step1_head);
            iv_tool_cut_step1_inventory.setText(inventory);

        } else if (requestCode == TOOL_EDIT_SECTION2 && resultCode == RESULT_OK) {


            title = data.getStringExtra(getString(R.string.tool_edit_section_title));
            start_time = data.getStringExtra(getString(R.string.tool_edit_section_start_time));
            end_time = data.getStringExtra(getString(R.string.tool_edit_section_end_time));
            low_price = data.getStringExtra(getString(R.string.tool_edit_section_low_price));
            src_price = data.getStringExtra(getString(R.string.tool_edit_section_src_price));


            // Section 2's editor also returns the cut range, the interval and the music choice.
            // All of these are replaced together, even if the user changed only the title.
            min_price = data.getStringExtra(getString(R.string.event_cut_min_price));
            max_price = data.getStringExtra(getString(R.string.event_cut_max_price));
            cut_time = data.getStringExtra(getString(R.string.event_cut_space_time));

            music = data.getStringExtra(getString(R.string.tool_edit_section_music));
            music_name = data.getStringExtra(getString(R.string.tool_edit_section_music_name));

            tv_tool_cut_step2_title.setText(title);
            tv_tool_cut_step2_low_price.setText(low_price);
            tv_tool_cut_step2_now_price.setText(src_price);
            tv_tool_cut_step2_src_price.setText(src_price);


        } else if (requestCode == TOOL_EDIT_SECTION3 && resultCode == RESULT_OK) {
            desc = data
                    .getStringExtra(getString(R.string.tool_edit_section_desc));
            rule = data.getStringExtra(getString(R.string.tool_edit_section_rule));
            image_name = data.getStringExtra(getString(R.string.tool_edit_section_image));
            image_url = data.getStringExtra(getString(R.string.tool_edit_section_image_url));
            ImageUtil.getInstance().showBgImage(this, image_url, tv_tool_cut_step3_image);
            tv_tool_cut_step3_desc.setText(desc);
            tv_tool_cut_step3_rule.setText(rule);

        } else if (requestCode == TOOL_EDIT_SECTION4 && resultCode == RESULT_OK) {
            cut_rich_content = data.getStringExtra(getString(R.string.tool_edit_section_rich));
            rich_tool_cut_editor.setHtml(cut_rich_content);

        }
        // Runs for every result, including a cancel, so the background heights follow any change
        // in content height.
        initContentHeight();
    }

    /**
     * Checks the required fields in a fixed order: title, start, phone, end, original price, base
     * price, stock, description, image, prize image, rule, minimum cut, maximum cut, interval,
     * music and details. It shows a toast and returns at the first empty one, so only one problem
     * is reported per tap. If every check passes, it posts the form and navigates away on success.
     */
    private void postAll() {
        hashMap = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as missing, so a field never set from the
        // intent or the server fails here.
        if (!TextUtils.isEmpty(title)) {
            hashMap.put("title", title);
        } else {
            ToastUtil.showShortToast(this, "活动名称不能为空");
            return;
        }

        if (!TextUtils.isEmpty(start_time)) {
            hashMap.put("start_time", start_time);

        } else {
            ToastUtil.showShortToast(this, "开始时间不能为空");
            return;
        }

        if (!TextUtils.isEmpty(phone)) {
            hashMap.put("plate3_phone", phone);

        } else {
            ToastUtil.showShortToast(this, "联系方式不能为空");
            return;
        }
        if (!TextUtils.isEmpty(end_time)) {
            hashMap.put("end_time", end_time);

        } else {
            ToastUtil.showShortToast(this, "结束时间不能为空");
            return;
        }

        if (!TextUtils.isEmpty(src_price)) {
            hashMap.put("price_original", src_price);

        } else {

            ToastUtil.showShortToast(this, "原价不能为空");
            return;
        }

        if (!TextUtils.isEmpty(low_price)) {
            hashMap.put("price_discount", low_price);

        } else {
            ToastUtil.showShortToast(this, "底价不能为空");
            return;
        }

        if (!TextUtils.isEmpty(inventory)) {
            hashMap.put("plate0_count", inventory);

        } else {

            ToastUtil.showShortToast(this, "库存不能为空");

            return;
        }

        if (!TextUtils.isEmpty(desc)) {
            hashMap.put("plate0_desc", desc);

        } else {

            ToastUtil.showShortToast(this, "描述不能为空");
            return;

        }
        if (!TextUtils.isEmpty(image_name)) {

            hashMap.put("plate0_image", image_name);

        } else {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }
        if (!TextUtils.isEmpty(topImage_name)) {

            hashMap.put("top_image", topImage_name);

        } else {
            ToastUtil.showShortToast(this, "奖品图片不能为空");
            return;
        }


        if (!TextUtils.isEmpty(rule)) {
            hashMap.put("plate1_desc", rule);
        } else {
            ToastUtil.showShortToast(this, "规则不能为空");
            return;
        }


        if (!TextUtils.isEmpty(min_price)) {
            hashMap.put("sub_price_min", min_price);
        } else {
            ToastUtil.showShortToast(this, "最少减价不能为空");
            return;
        }
        if (!TextUtils.isEmpty(max_price)) {
            hashMap.put("sub_price_max", max_price);
        } else {
            ToastUtil.showShortToast(this, "最少减价不能为空");
            return;
        }
        if (!TextUtils.isEmpty(cut_time)) {

            hashMap.put("sub_time", cut_time);
        } else {
            ToastUtil.showShortToast(this, "间隔时间不能为空");
            return;
        }

        if (!TextUtils.isEmpty(music)) {
            hashMap.put("music", music);

        } else {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        if (!TextUtils.isEmpty(cut_rich_content)) {
            hashMap.put("plate4_desc", cut_rich_content);

        } else {
            ToastUtil.showShortToast(this, "详情描述不能为空");

            return;
        }

        // share_desc is put without a check, unlike the fields above.
        hashMap.put("desc", share_desc);
        hashMap.put("template", template_id);

        // The server gets the shelve flag as the text "true" or "false", not as a JSON boolean.
        if (isShelve) {
            hashMap.put("shelve", "true");
        } else {
            hashMap.put("shelve", "false");
        }

        dialogLoading.show();
        // Edit mode posts to the detail URL with cut_id and "?method=update"; create mode posts to
        // the create URL. Both use the same request tag.
        String url = isEdit ? (XmManager.getInstance().getRequestUrl(179) + "/" + cut_id + "?method=update")
                : XmManager.getInstance().getRequestUrl(177);
        XmJsonObjectRequest.request(Request.Method.POST, url, hashMap, 177, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    Intent intent = new Intent();
                    // On success the next screen depends on how this editor was opened: a
                    // non-empty lastAct goes to ToolListActivity, otherwise ToolInnerListActivity
                    // with the original toolModel.
                    if (!TextUtils.isEmpty(lastAct)) {
                        intent.setClass(ToolCutEdit1Activity.this, ToolListActivity.class);
                    } else {
                        intent = new Intent(ToolCutEdit1Activity.this, ToolInnerListActivity.class);
                        intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                    }
                    ToolCutEdit1Activity.this.startActivity(intent);
                    dialogLoading.dismiss();
                    ToolCutEdit1Activity.this.finish();
                } else {
                    dialogLoading.dismiss();
                    ToastUtil.showShortToast(ToolCutEdit1Activity.this, jsonObject.optString("detail"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before anything else, so it closes on every failure,
                // including the 401 path below.
                dialogLoading.dismiss();
                Log.e("error:", "砍价创建失败：" + error.toString());
                ToastUtil.showShortToast(ToolCutEdit1Activity.this, error.toString());
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent mIntent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(mIntent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * Opens the shared editor on section 1 with the current stock, phone and prize-image values.
     * The result comes back under TOOL_EDIT_SECTION1.
     */
    private void createSection1() {
        Intent intent = new Intent(this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_inventory),
                inventory);
        intent.putExtra(getString(R.string.tool_edit_section_phone), phone);
        intent.putExtra(getString(R.string.tool_edit_section_top_image), topImage_name);
        intent.putExtra(getString(R.string.tool_edit_section_top_image_url), topImage_url);
        // cut_create_section tells the shared ToolCutEdit4Activity which section form to show. The
        // value must agree with the request code used in the same method.
        intent.putExtra(getString(R.string.cut_create_section), 1);
        startActivityForResult(intent, TOOL_EDIT_SECTION1);
    }

    /**
     * Sends section 2's full state, including the cut range, the interval and the music choice.
     * onActivityResult reads all of these back.
     */
    private void createSection2() {
        Intent intent = new Intent(this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_title), title);
        intent.putExtra(getString(R.string.tool_edit_section_start_time),
                start_time);
        intent.putExtra(getString(R.string.tool_edit_section_end_time),
                end_time);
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

    /**
     * Sends the description, rule and main image. Both the image name and URL are passed so the
     * editor can return both.
     */
    private void createSection3() {
        Intent intent = new Intent(this, ToolCutEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section_desc), desc);
        intent.putExtra(getString(R.string.tool_edit_section_rule), rule);
        intent.putExtra(getString(R.string.tool_edit_section_image_url), image_url);
        intent.putExtra(getString(R.string.tool_edit_section_image), image_name);
        intent.putExtra(getString(R.string.cut_create_section), 3);
        startActivityForResult(intent, TOOL_EDIT_SECTION3);
    }

    /**
     * Sends the current HTML so the editor starts from the preview's content.
     */
    private void createSection4() {
        Intent intent = new Intent(this, ToolCutEdit4Activity.class);
        // This method passes both tool_edit_section = 3 and cut_create_section = 4; the section
        // form is chosen through cut_create_section, as in the other three methods.
        intent.putExtra(getString(R.string.tool_edit_section), 3);
        intent.putExtra(getString(R.string.tool_edit_section_rich), cut_rich_content);
        intent.putExtra(getString(R.string.cut_create_section), 4);
        startActivityForResult(intent, TOOL_EDIT_SECTION4);
    }


    /**
     * Builds a progress-style dialog with no cancel button, so the user cannot close it while a
     * request is running; only code dismisses it.
     */
    private void loadingDialog() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据载入中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Loads the image as a bitmap and sets it as the layout's background once it arrives. The
     * scale call uses the bitmap's own width and height, so the size is unchanged and the drawable
     * stretches to the view.
     */
    public void setBgImage(String url, final LinearLayout linearLayout) {

        Glide.with(ToolCutEdit1Activity.this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, resource.getWidth(), resource.getHeight(), true);
                        linearLayout.setBackground(new BitmapDrawable(bmp));

                    }
                });
    }


    /**
     * Unlike setBgImage, this sizes the bitmap to section 1, whatever layout it is given, and
     * tiles it.
     */
    public void setBgImage1(String url, final LinearLayout linearLayout) {

        Glide.with(ToolCutEdit1Activity.this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // createScaledBitmap throws IllegalArgumentException if section 1 still
                        // has a width or height of 0 when the image arrives.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, rl_event_edit_section1.getWidth(), rl_event_edit_section1.getHeight(), true);
                        BitmapDrawable drawable = new BitmapDrawable(bmp);
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        drawable.setDither(true);
                        linearLayout.setBackgroundDrawable(drawable);

                    }
                });
    }

    /**
     * Same as setBgImage but for a RelativeLayout: the bitmap keeps its own size and is stretched
     * by the view.
     */
    public void setRelaBgImage(String url, final RelativeLayout relativeLayout) {

        Glide.with(ToolCutEdit1Activity.this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, resource.getWidth(), resource.getHeight(), true);
                        relativeLayout.setBackground(new BitmapDrawable(bmp));

                    }
                });
    }

    /**
     * Scales the bitmap to the layout's current size when it arrives, so a later growth of the
     * view, for example the extra 60dp in template "4", is filled by repeating the image.
     */
    public void setRelaBgImage1(String url, final RelativeLayout relativeLayout) {

        Glide.with(ToolCutEdit1Activity.this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The layout must already have a non-zero width and height at this moment,
                        // or createScaledBitmap throws.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, relativeLayout.getWidth(), relativeLayout.getHeight(), true);
                        BitmapDrawable drawable = new BitmapDrawable(bmp);

                        // The repeat mode shows only where the view becomes larger than the scaled
                        // bitmap; at equal size one full copy covers it.
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        drawable.setDither(true);
                        relativeLayout.setBackgroundDrawable(drawable);

                    }
                });
    }

    /**
     * Sets the image as the label's background at its own pixel size. getModelData uses this for
     * the four countdown cells.
     */
    public void setTextBgImage(String url, final TextView tv) {
        Glide.with(ToolCutEdit1Activity.this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, resource.getWidth(), resource.getHeight(), true);
                        tv.setBackground(new BitmapDrawable(bmp));

                    }
                });
    }
}
