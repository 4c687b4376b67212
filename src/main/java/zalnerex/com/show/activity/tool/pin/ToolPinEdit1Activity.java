/*
 * Shows a read-only preview of an event in three tappable sections and submits all of it in one
 * POST: first the end time, team size and image, then the title, description, prices and
 * inventory, and last the rich HTML content. Field values start from the launching Intent's extras
 * in editSection. In edit mode, initShow also fetches the saved record and overwrites them.
 * Tapping a section sends its current values to ToolPinEdit2Activity with a section number, and
 * onActivityResult copies the returned values back into the same fields and views. The bar's
 * submit button calls postAll, which validates these shared fields, posts them, and on success
 * opens a list screen and finishes.
 */
package zalnerex.com.show.activity.tool.pin;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import zalnerex.com.show.modal.tool.PinModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ToolPinEdit1Activity extends BaseNew2Activity implements View.OnClickListener {

    /**
     * Displays the section-three HTML only; initView turns input and clicks off, so edits go
     * through ToolPinEdit2Activity.
     */
    private RichEditor rich_tool_chou_editor;

    private RelativeLayout rl_tool_chou_step1_section1,
            rl_tool_chou_step1_section2,
            rl_tool_chou_step1_section3;

    private ImageView iv_tool_chou_step1_image;

    private TextView tv_tool_chou_step1_number,
            tv_tool_chou_step1_end_time,
            tv_tool_chou_step1_title,
            tv_tool_chou_step1_desc,
            tv_tool_chou_step1_price,
            tv_tool_chou_step1_price_2,
            tv_tool_chou_step1_inventory;

    private ScrollView sv_edit_step1;

    /**
     * Read from the Intent in init; when true, initShow loads the saved record and postAll updates
     * instead of creating.
     */
    private boolean isEdit;
    /**
     * Appended to the request path in both the GET in initShow and the update POST; set only when
     * isEdit is true.
     */
    private String tool_pin_id;

    /**
     * Only whether it is empty matters: postAll uses it to pick which list screen to open after a
     * successful submit.
     */
    private String lastAct;

    /**
     * Each string holds the current value of one field and is the single source for the preview
     * views, the extras sent to the editor and the POST params. After initShow, prices are decimal
     * strings in whole units.
     */
    private String start_time,
            end_time,
            pin_number,
            image_name,
            image_url,
            pin_title,
            pin_desc,
            origin_price,
            pin_price,
            pin_inventory,
            pin_priority,
            pinMusic;

    private String pinMusic_name;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to decide
     * which fields to replace.
     */
    private int TOOL_EDIT_SECTION1 = 1;
    private int TOOL_EDIT_SECTION2 = 2;
    private int TOOL_EDIT_SECTION3 = 3;

    private String pin_rich_content;
    /**
     * Set only by initShow, so on create it keeps Java's default false and postAll sends "false".
     */
    private boolean pin_shelve;

    /**
     * Built by loadingDialog at the start of init and shared by the initial load, the one-second
     * timer and postAll.
     */
    private SweetAlertDialog dialogLoading;

    private Gson gson;
    //活动实体
    private ToolModel toolModel;

    /**
     * Wraps section three; initContentHeight stretches its minimum height, and tapping it also
     * opens the section-three editor.
     */
    private RelativeLayout rl_tool_chou_section3_bg;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_pin_edit1);
        setBarTitle(getString(R.string.action_event_edit));
        // The bar's right text is the only trigger for postAll.
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAll();
            }
        });
    }

    @Override
    protected void initView() {
        rl_tool_chou_step1_section1 = (RelativeLayout) findViewById(R.id.rl_tool_chou_step1_section1);
        rl_tool_chou_step1_section1.setOnClickListener(this);

        iv_tool_chou_step1_image = (ImageView) findViewById(R.id.iv_tool_chou_step1_image);

        tv_tool_chou_step1_number = (TextView) findViewById(R.id.tv_tool_chou_step1_number);
        tv_tool_chou_step1_end_time = (TextView) findViewById(R.id.tv_tool_chou_step1_end_time);

        rl_tool_chou_step1_section2 = (RelativeLayout) findViewById(R.id.rl_tool_chou_step1_section2);
        rl_tool_chou_step1_section2.setOnClickListener(this);

        tv_tool_chou_step1_title = (TextView) findViewById(R.id.tv_tool_chou_step1_title);
        tv_tool_chou_step1_desc = (TextView) findViewById(R.id.tv_tool_chou_step1_desc);
        tv_tool_chou_step1_price = (TextView) findViewById(R.id.tv_tool_chou_step1_price);
        tv_tool_chou_step1_price_2 = (TextView) findViewById(R.id.tv_tool_chou_step1_price_2);
        // Marks the original price as crossed out next to the pin price.
        tv_tool_chou_step1_price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_tool_chou_step1_inventory = (TextView) findViewById(R.id.tv_tool_chou_step1_inventory);

        rich_tool_chou_editor = (RichEditor) findViewById(R.id.rich_tool_chou_editor);
        rl_tool_chou_step1_section3 = (RelativeLayout) findViewById(R.id.rl_tool_chou_step1_section3);
        rl_tool_chou_step1_section3.setOnClickListener(this);

        rich_tool_chou_editor.setInputEnabled(false);
        rich_tool_chou_editor.setClickable(false);

        rich_tool_chou_editor.loadCSS("http://assets.example/style.css");
        // The larger bottom padding leaves space under the last line of rendered HTML.
        rich_tool_chou_editor.setPadding(20, 20, 20, 60);

        rl_tool_chou_section3_bg = (RelativeLayout)findViewById(R.id.rl_tool_chou_section3_bg);
        sv_edit_step1 = (ScrollView) findViewById(R.id.sv_edit_step1);

        rl_tool_chou_section3_bg.setOnClickListener(this);

        // Every touch on the scroll view recomputes the container height; returning false lets the
        // ScrollView still handle scrolling.
        sv_edit_step1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initContentHeight();
                return false;
            }
        });
    }

    /**
     * 让整个容器的高度拉伸至铺满底部
     */
    private void initContentHeight() {
        // Sets the minimum to the editor's measured height plus 250 px, e.g. an editor measured at
        // 800 gives 1050. Before the editor is laid out, the measured height is 0, giving only
        // 250.
        rl_tool_chou_section3_bg.setMinimumHeight(rich_tool_chou_editor.getMeasuredHeight() + 250);
    }

    @Override
    protected void init() {
        // The dialog must be created here before the first show call, since every later show and
        // dismiss uses the same instance.
        loadingDialog();
        dialogLoading.show();
        //初始化gson
        gson = new Gson();
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        toolModel = (ToolModel)getIntent().getSerializableExtra("tool_item_mode");
        lastAct = getIntent().getStringExtra("last");

        // initShow only starts the request; the response arrives later, after init has returned.
        if (isEdit) {
            //活动编号
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow();
        }
        // After one second the editor has had time to render, so the height is recomputed then and
        // the loading dialog is closed even if the request is still pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initContentHeight();
                dialogLoading.dismiss();
            }
        }, 1000);
        // Runs right after initShow is queued; Volley delivers responses on the main thread, so in
        // edit mode the response overwrites what this method sets from the extras.
        editSection();
    }

    private void editSection() {
        // Each field is read from the launching Intent under the same string-resource keys the
        // section editor uses, so a missing extra leaves the field null.
        start_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        end_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        pin_number = getIntent().getStringExtra(getString(R.string.tool_edit_section_number));
        image_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        image_url = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));

        // Concatenation turns a null end_time into the text "null" in the label.
        tv_tool_chou_step1_end_time.setText("结束时间为" + end_time);
        tv_tool_chou_step1_number.setText(pin_number + "人团");
        ImageUtil.getInstance().showBgImage(this, image_url, iv_tool_chou_step1_image);

        pin_title = getIntent().getStringExtra(getString(R.string.tool_edit_section_title));
        pin_desc = getIntent().getStringExtra(getString(R.string.tool_edit_section_desc));
        origin_price = getIntent().getStringExtra(getString(R.string.tool_edit_one_price));
        pin_price = getIntent().getStringExtra(getString(R.string.tool_edit_two_price));
        pin_inventory = getIntent().getStringExtra(getString(R.string.tool_edit_section_inventory));
        pin_priority = getIntent().getStringExtra(getString(R.string.tool_edit_section_priority));
        // pinMusic is set only here from the launching Intent; neither initShow nor
        // onActivityResult changes it, yet postAll requires it.
        pinMusic = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        pinMusic_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));

        tv_tool_chou_step1_title.setText(pin_title);
        tv_tool_chou_step1_desc.setText(pin_desc);
        tv_tool_chou_step1_price.setText(pin_price);
        tv_tool_chou_step1_price_2.setText("原价:" + origin_price);
        // Builds e.g. "剩余<font …>5</font>份" and renders it so only the number is colored.
        tv_tool_chou_step1_inventory.setText(Html.fromHtml("剩余<font color='#FF6619;'>"+pin_inventory+"</font>份"));

        pin_rich_content = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
        rich_tool_chou_editor.setHtml(pin_rich_content);

    }

    //section1 页面跳转
    private void editSection1() {
        // Sends only the section-one fields, and the editor returns them under the same keys.
        Intent intent = new Intent(this, ToolPinEdit2Activity.class);
        // The section number tells ToolPinEdit2Activity which group of fields to show.
        intent.putExtra(getString(R.string.tool_edit_section), 1);
        intent.putExtra(getString(R.string.tool_edit_section_start_time), start_time);
        intent.putExtra(getString(R.string.tool_edit_section_end_time), end_time);
        intent.putExtra(getString(R.string.tool_edit_section_number), pin_number);
        intent.putExtra(getString(R.string.tool_edit_section_image), image_name);
        intent.putExtra(getString(R.string.tool_edit_section_image_url), image_url);

        startActivityForResult(intent, TOOL_EDIT_SECTION1);
    }

    //section2 页面跳转
    private void editSection2() {
        Intent intent = new Intent(this, ToolPinEdit2Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section), 2);
        intent.putExtra(getString(R.string.tool_edit_section_title), pin_title);
        intent.putExtra(getString(R.string.tool_edit_section_desc), pin_desc);
        intent.putExtra(getString(R.string.tool_edit_one_price), origin_price);
        intent.putExtra(getString(R.string.tool_edit_two_price), pin_price);
        intent.putExtra(getString(R.string.tool_edit_section_inventory), pin_inventory);
        intent.putExtra(getString(R.string.tool_edit_section_priority), pin_priority);

        startActivityForResult(intent, TOOL_EDIT_SECTION2);
    }

    //section3 页面跳转
    private void editSection3() {
        Intent intent = new Intent(this, ToolPinEdit2Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section), 3);
        intent.putExtra(getString(R.string.tool_edit_section_rich), pin_rich_content);

        startActivityForResult(intent, TOOL_EDIT_SECTION3);
    }

    //页面跳转返回加载
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results replace fields; a cancelled editor leaves every value and view as
        // it was.
        if (requestCode == TOOL_EDIT_SECTION1 && resultCode == RESULT_OK) {
            start_time = data.getStringExtra(getString(R.string.tool_edit_section_start_time));
            end_time = data.getStringExtra(getString(R.string.tool_edit_section_end_time));
            pin_number = data.getStringExtra(getString(R.string.tool_edit_section_number));
            image_name = data.getStringExtra(getString(R.string.tool_edit_section_image));
            image_url = data.getStringExtra(getString(R.string.tool_edit_section_image_url));

            tv_tool_chou_step1_end_time.setText("结束时间为" + end_time);
            tv_tool_chou_step1_number.setText(pin_number+"人团");
            ImageUtil.getInstance().showBgImage(this, image_url, iv_tool_chou_step1_image);
        } else if (requestCode == TOOL_EDIT_SECTION2 && resultCode == RESULT_OK) {
            pin_title = data.getStringExtra(getString(R.string.tool_edit_section_title));
            pin_desc = data.getStringExtra(getString(R.string.tool_edit_section_desc));
            origin_price = data.getStringExtra(getString(R.string.tool_edit_one_price));
            pin_price = data.getStringExtra(getString(R.string.tool_edit_two_price));
            pin_inventory = data.getStringExtra(getString(R.string.tool_edit_section_inventory));
            pin_priority = data.getStringExtra(getString(R.string.tool_edit_section_priority));

            tv_tool_chou_step1_title.setText(pin_title);
            tv_tool_chou_step1_desc.setText(pin_desc);
            tv_tool_chou_step1_price.setText(pin_price);
            tv_tool_chou_step1_price_2.setText("原价:" + origin_price);
            tv_tool_chou_step1_inventory.setText(Html.fromHtml("剩余<font color='#FF6619;'>"+pin_inventory+"</font>份"));
        } else if (requestCode == TOOL_EDIT_SECTION3 && resultCode == RESULT_OK) {
            pin_rich_content = data.getStringExtra(getString(R.string.tool_edit_section_rich));
            rich_tool_chou_editor.setHtml(pin_rich_content);
        }
        // Runs for every result, including a cancel, so the container fits whatever the editor now
        // holds.
        initContentHeight();
    }

    //初始化最初的参数
    private void initShow() {
        // Fetches the saved record by appending the id to the request path; no body is sent.
        XmJsonObjectRequest.request(Request.Method.GET
                , XmManager.getInstance().getRequestUrl(216) + "/" + tool_pin_id
                , null
                , 216
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 means success; any other status shows the response's
                        // detail text as a message and keeps the current values.
                        if (response.optInt("status") == 0) {
                            JSONObject result = response.optJSONObject("detail");
                            // Gson maps the detail object onto PinModel by field name; every later
                            // step reads from this model.
                            PinModel pinModel = gson.fromJson(result.toString(), PinModel.class);

                            //第一页面的信息填充
                            pin_number = String.valueOf(pinModel.getNumber());
                            tv_tool_chou_step1_number.setText(pin_number + "人团");

                            image_name = pinModel.getImage();
                            image_url = pinModel.getImage_url();
                            ImageUtil.getInstance().showBgImage(ToolPinEdit1Activity.this, image_url, iv_tool_chou_step1_image);

                            // Both times are stored in DateUtil's converted string form, which is
                            // what postAll later sends.
                            start_time = DateUtil.parseUTCtoString(pinModel.getStart_time());
                            end_time = DateUtil.parseUTCtoString(pinModel.getEnd_time());
                            tv_tool_chou_step1_end_time.setText("拼团的截止时间:" + end_time);

                            //第二页面的信息填充
                            pin_title = pinModel.getTitle();
                            tv_tool_chou_step1_title.setText(pin_title);

                            pin_desc = pinModel.getDesc();
                            tv_tool_chou_step1_desc.setText(pin_desc);

                            // Server prices are in cents and are divided as doubles, e.g. 1990
                            // becomes "19.9" and 2000 becomes "20.0".
                            double signalPriceCents = pinModel.getSignal_price();
                            origin_price = String.valueOf(signalPriceCents / 100);
                            tv_tool_chou_step1_price_2.setText("原价:" + origin_price);

                            double pinPriceCents = pinModel.getPin_price();
                            pin_price = String.valueOf(pinPriceCents / 100);
                            tv_tool_chou_step1_price.setText(pin_price);

                            pin_inventory = String.valueOf(pinModel.getInventory());
                            tv_tool_chou_step1_inventory.setText(Html.fromHtml("剩余<font color='#FF6619;'>" + pin_inventory + "</font>份"));

                            pin_priority = String.valueOf(pinModel.getPriority());
                            // Keeping the shelve flag lets an update resend the saved value
                            // instead of the default false.
                            pin_shelve = pinModel.isShelve();
                            //第三页面的信息填充
                            pin_rich_content = pinModel.getContent();
                            rich_tool_chou_editor.setHtml(pin_rich_content);
                        } else {
                            ToastUtil.showShortToast(ToolPinEdit1Activity.this, response.optString("detail"));
                        }
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        dialogLoading.dismiss();
                        ToastUtil.showShortToast(ToolPinEdit1Activity.this, error.toString());
                        // A 401 logs the user out, sends the broadcast and tells the user to sign
                        // in again, after the generic error toast.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Section three and its background container both open the section-three editor, so taps
        // anywhere in that area count.
        switch (v.getId()) {
            case R.id.rl_tool_chou_step1_section1:
                editSection1();
                break;
            case R.id.rl_tool_chou_step1_section2:
                editSection2();
                break;
            case R.id.rl_tool_chou_step1_section3:
            case R.id.rl_tool_chou_section3_bg:
                editSection3();
                break;
            default:
                break;
        }
    }

    //全部提交
    private void postAll() {
        // Fields are checked in a fixed order; the first empty one shows its message and returns
        // before any request, so at most one message appears per tap.
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(pin_title)) {
            ToastUtil.showShortToast(this, "活动名称不能为空");
            return;
        } else {
            params.put("title", pin_title);
        }
        if (TextUtils.isEmpty(image_name)) {
            ToastUtil.showShortToast(this, "商品图片不能为空");
            return;
        } else {
            params.put("image", image_name);
        }
        if (TextUtils.isEmpty(start_time)) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        } else {
            params.put("start_time", start_time);
        }
        if (TextUtils.isEmpty(end_time)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        } else {
            params.put("end_time", end_time);
        }
        if (TextUtils.isEmpty(pin_desc)) {
            ToastUtil.showShortToast(this, "活动简介不能为空");
            return;
        } else {
            params.put("desc", pin_desc);
        }
        if (TextUtils.isEmpty(pin_number)) {
            ToastUtil.showShortToast(this, "拼团人数不能为空");
            return;
        } else {
            params.put("number", pin_number);
        }
        if (TextUtils.isEmpty(origin_price)) {
            ToastUtil.showShortToast(this, "活动原价不能为空");
            return;
        } else {
            params.put("signal_price", origin_price);
        }
        if (TextUtils.isEmpty(pin_price)) {
            ToastUtil.showShortToast(this, "活动的拼团价格不能为空");
            return;
        } else {
            params.put("pin_price", pin_price);
        }
        if (TextUtils.isEmpty(pin_inventory)) {
            ToastUtil.showShortToast(this, "活动库存不能为空");
            return;
        } else {
            params.put("inventory", pin_inventory);
        }
        if (TextUtils.isEmpty(pinMusic)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        } else {
            params.put("music", pinMusic);
        }
        // Priority is the only optional field; if empty, "0" is sent.
        if (TextUtils.isEmpty(pin_priority)) {
            params.put("priority", "0");
        } else {
            params.put("priority", pin_priority);
        }
        // Concatenation sends the boolean as the text "true" or "false".
        params.put("shelve", "" + pin_shelve);
        if (TextUtils.isEmpty(pin_rich_content)) {
            ToastUtil.showShortToast(this, "活动详情描述不能为空");
            return;
        } else {
            params.put("content", pin_rich_content);
        }

        // Shown again here because the one-second timer in init has already dismissed it.
        dialogLoading.show();
        // Edit mode posts to the record path with a method=update query; otherwise it posts to a
        // separate create endpoint.
        XmJsonObjectRequest.request(
                Request.Method.POST
                , (isEdit ? XmManager.getInstance().getRequestUrl(216) + "/" + tool_pin_id + "?method=update" : XmManager.getInstance().getRequestUrl(215))
                , params
                , 215
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            Intent intent = new Intent();

                            // A non-empty lastAct opens ToolListActivity; otherwise
                            // ToolInnerListActivity is opened with the ToolModel passed in at
                            // launch.
                            if (!TextUtils.isEmpty(lastAct)) {
                                intent.setClass(ToolPinEdit1Activity.this, ToolListActivity.class);
                            } else {
                                intent = new Intent(ToolPinEdit1Activity.this, ToolInnerListActivity.class);
                                intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                            }
                            startActivity(intent);
                            dialogLoading.dismiss();

                            // Finishing removes this editor, so the back button does not return to
                            // the submitted form.
                            ToolPinEdit1Activity.this.finish();
                        } else {
                            dialogLoading.dismiss();
                            ToastUtil.showShortToast(ToolPinEdit1Activity.this, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogLoading.dismiss();
                        Log.e("error:", "砍价创建失败：" + error.toString());
                        ToastUtil.showShortToast(ToolPinEdit1Activity.this, error.toString());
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
     * 对话框
     */
    private void loadingDialog() {
        // A progress-type dialog without a cancel button, so the user cannot dismiss it while
        // loading or submitting.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框").setContentText("数据载入中......")
                .showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

}
