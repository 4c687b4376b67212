/*
 * Edits a timed-sale tool page made of three sections and submits it to the server. initView reads
 * whether this is an add or an edit, sizes the header images and wires the section clicks. When
 * editing, it starts an asynchronous GET whose response later overwrites the values that
 * editSection first copied from the launching Intent. Each section click sends the current values
 * to ToolSecondEdit2Activity with request code 1, 2 or 3, and onActivityResult writes the returned
 * values back into the shared String fields and views. The submit button runs postAll, which
 * validates those fields, POSTs them and opens a list screen on success.
 */
package zalnerex.com.show.activity.tool.second;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ToolSecondEdit1Activity extends BaseNew2Activity implements View.OnClickListener {
    /**
     * Clickable section containers; section 3 has both a foreground and a background container,
     * and both route to the same handler.
     */
    private RelativeLayout rl_event_second_section1;
    private RelativeLayout rl_event_second_section2;
    private RelativeLayout rl_event_edit_section3_bg;
    private RelativeLayout rl_event_second_section3;
    private ImageView iv_icon_miaosha_top;
    private ImageView iv_icon_miaosha_image;
    private TextView iv_icon_miaosha_image_name;
    private TextView tv_event_second_title;
    private TextView tv_event_second_time;
    private TextView tv_event_cut_section2_now_price;
    private TextView tv_event_second_origin_price;
    private TextView tv_event_cut_section2_origin_number;

    /**
     * Screen metrics are read once in initView, and their pixel width drives the header and image
     * sizes.
     */
    private DisplayMetrics dm;

    private Gson gson;
    private RichEditor edit_second_editor;

    /**
     * Progress dialog built by setLoading before any submit; postAll shows it and each response
     * path dismisses it.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Section values shared by editSection, initEdit, onActivityResult and postAll; whichever of
     * these wrote a field last decides what is submitted.
     */
    private String priority;
    private String secondTitle;
    private String secondDesc;
    private String secondImageName;
    private String secondImageUrl;
    private String secondMusic;
    private String secondMusicName;
    private String startTime;
    private String endTime;
    private String nowPrice;
    private String originPrice;
    private String originNumber;
    private String content;
    /**
     * Set only from the edit-mode server response, so a new tool keeps the default false and is
     * posted as not shelved.
     */
    private boolean isShelve;
    /**
     * Server id of the tool being edited, read from the Intent only when isEdit is true; used in
     * both the load URL and the update URL.
     */
    private String event_edit_id;
    private boolean isEdit;
    /**
     * Passed on to ToolInnerListActivity after a successful save when no "last" extra was given.
     */
    private ToolModel toolModel;
    /**
     * A non-empty value makes a successful save open ToolListActivity instead of
     * ToolInnerListActivity.
     */
    private String lastAct;

    /**
     * 设置bartitle
     */
    @Override
    protected void initBarView() {
        // The layout must be set here, before initView looks up views by id.
        setContentView(R.layout.activity_tool_second_edit1);
        setBarTitle(getString(R.string.action_event_edit));
        // The right bar text acts as the submit button; nothing is sent until every check in
        // postAll passes.
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 上传所有数据
                 */
                postAll();
            }
        });
    }


    @Override
    protected void initView() {
        //获取上个页面传递过来的view（是添加还是编辑）
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        // Not read here beyond storing it; it is only forwarded to the inner list screen after
        // saving.
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        //获取上级页面为哪个页面
        lastAct = getIntent().getStringExtra("last");


        //获取屏幕宽度高度
        dm = getResources().getDisplayMetrics();

        iv_icon_miaosha_top = (ImageView) findViewById(R.id.iv_icon_miaosha_top);
        //按比例为iv_icon_miaosha_top设置高度
        ViewGroup.LayoutParams iv_icon_miaosha_topParams = iv_icon_miaosha_top.getLayoutParams();
        iv_icon_miaosha_topParams.width = dm.widthPixels;
        //ImageView头部的比例，是按top图和顶部的比例计算的
        iv_icon_miaosha_topParams.height = dm.widthPixels * 746 / 1121;
        iv_icon_miaosha_top.setLayoutParams(iv_icon_miaosha_topParams);

        iv_icon_miaosha_image = (ImageView) findViewById(R.id.iv_icon_miaosha_image);
        ViewGroup.LayoutParams iv_event_image_params = iv_icon_miaosha_image.getLayoutParams();
        // The image is 20 dp narrower than the screen, but its height is based on the full screen
        // width, so on a 1080 px screen it is 1080*396/672 = 636 px.
        iv_event_image_params.width = dm.widthPixels - DpPxUtil.dp2px(20, this);
        iv_event_image_params.height = iv_icon_miaosha_topParams.width * 396 / 672;
        iv_icon_miaosha_image.setLayoutParams(iv_event_image_params);


        //设置第一部分的数据
        rl_event_second_section1 = (RelativeLayout) findViewById(R.id.rl_event_second_section1);
        rl_event_second_section1.setOnClickListener(this);
        iv_icon_miaosha_image = (ImageView) findViewById(R.id.iv_icon_miaosha_image);
        iv_icon_miaosha_image_name = (TextView) findViewById(R.id.iv_icon_miaosha_image_name);
        tv_event_second_title = (TextView) findViewById(R.id.tv_event_second_title);

        rl_event_second_section2 = (RelativeLayout) findViewById(R.id.rl_event_second_section2);
        rl_event_second_section2.setOnClickListener(this);
        tv_event_second_time = (TextView) findViewById(R.id.tv_event_second_time);
        tv_event_cut_section2_now_price = (TextView) findViewById(R.id.tv_event_cut_section2_now_price);
        tv_event_second_origin_price = (TextView) findViewById(R.id.tv_event_second_origin_price);
        tv_event_cut_section2_origin_number = (TextView) findViewById(R.id.tv_event_cut_section2_origin_number);

        //设置第3部分的数据
        rl_event_second_section3 = (RelativeLayout) findViewById(R.id.rl_event_second_section3);
        rl_event_edit_section3_bg = (RelativeLayout) findViewById(R.id.rl_event_edit_section3_bg);
        rl_event_second_section3.setOnClickListener(this);
        rl_event_edit_section3_bg.setOnClickListener(this);
        edit_second_editor = (RichEditor) findViewById(R.id.edit_second_editor);

        //设置样式
        edit_second_editor.loadCSS("http://static.example/style.css");

        //设置整个页面的滑动范围
        ScrollView sv_edit_step1 = (ScrollView) findViewById(R.id.sv_edit_step1);
        // Each touch on the scroll view recalculates the minimum height of section 3 from the
        // editor's measured height; returning false leaves scrolling to the ScrollView itself.
        sv_edit_step1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initContentHeight();
                return false;
            }
        });
        //若为编辑状态，获取活动id
        if (isEdit) {
            event_edit_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initEdit(event_edit_id);
        }
        // The dialog must exist before postAll can be reached from the bar button.
        setLoading();
        editSection();
    }

    /**
     * Copies the values passed by the caller into the fields and views. Title and image are shown
     * only when non-empty, while the time, price and inventory labels are set unconditionally.
     */
    private void editSection() {
        //set text title
        secondTitle = getIntent().getStringExtra(getString(R.string.event_tuan_title));
        secondDesc = getIntent().getStringExtra(getString(R.string.et_event_edit_section1_desc));
        secondImageUrl = getIntent().getStringExtra(getString(R.string.tv_event_edit_section1_image));
        secondImageName = getIntent().getStringExtra(getString(R.string.tv_event_edit_section1_image_input));
        if (!TextUtils.isEmpty(secondTitle)) {
            tv_event_second_title.setText(secondTitle);
        }
        if (!TextUtils.isEmpty(secondImageUrl)) {
            ImageUtil.getInstance().showBgImage(this, secondImageUrl, iv_icon_miaosha_image);
        }

        //set text time
        startTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        endTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        // The expiry label shows only the end time; the start time is kept just for the section-2
        // editor and submission.
        tv_event_second_time.setText("活动到期时间" + endTime);

        //set text price
        nowPrice = getIntent().getStringExtra(getString(R.string.event_edit_section_now_price));
        tv_event_cut_section2_now_price.setText(nowPrice + "元");
        originPrice = getIntent().getStringExtra(getString(R.string.event_edit_section_origin_price));
        tv_event_second_origin_price.setText(originPrice + "元");

        originNumber = getIntent().getStringExtra(getString(R.string.event_edit_section_origin_number));
        tv_event_cut_section2_origin_number.setText(originNumber);

        // Priority is not displayed on this screen; it is only passed to section 2 and submitted.
        priority = getIntent().getStringExtra(getString(R.string.event_edit_section_priority));

        //含有的内容
        content = getIntent().getStringExtra(getString(R.string.event_edit_section_content));

        //set text Music
        secondMusic = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        secondMusicName = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));

        //set text content
        edit_second_editor.setHtml(content);
    }

    /**
     * Loads an existing tool by id with a GET. When status is 0, it fills the fields and views
     * from the "detail" object; otherwise the server's "detail" text is shown as a toast.
     */
    private void initEdit(String tool_item_id) {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(182) + "/" + tool_item_id,
                null,
                182,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        //0 成功
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            JSONObject detail = jsonObject.optJSONObject("detail");
                            secondTitle = detail.optString("title");
                            tv_event_second_title.setText(secondTitle);
                            secondDesc = detail.optString("desc");
                            secondImageName = detail.optString("image");
                            secondImageUrl = detail.optString("image_url");
                            ImageUtil.getInstance().showBgImage(ToolSecondEdit1Activity.this, secondImageUrl, iv_icon_miaosha_image);
                            // DateUtil converts the server's UTC strings into the string form that
                            // postAll later sends back.
                            startTime = DateUtil.parseUTCtoString(detail.optString("start_time"));
                            endTime = DateUtil.parseUTCtoString(detail.optString("end_time"));
                            // Prices arrive as integer hundredths: 1999 becomes "19.99" and 1000
                            // becomes "10.0", since String.valueOf on a double keeps at least one
                            // decimal place.
                            nowPrice = String.valueOf((double) detail.optInt("price_discount") / 100);
                            originPrice = String.valueOf((double) detail.optInt("price_original") / 100);
                            originNumber = String.valueOf(detail.optInt("inventory"));
                            content = detail.optString("content");

                            isShelve = detail.optBoolean("shelve");

                            // Unlike editSection and the section-2 result, these labels get no "元"
                            // suffix.
                            tv_event_second_origin_price.setText(originPrice);
                            tv_event_cut_section2_now_price.setText(nowPrice);
                            tv_event_cut_section2_origin_number.setText(originNumber);
                            edit_second_editor.setHtml(content);

                        } else {
                            ToastUtil.showShortToast(ToolSecondEdit1Activity.this, jsonObject.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        // A 401 status logs the user out, broadcasts the action string below and
                        // asks the user to sign in again; other errors are only logged.
                        if (error.networkResponse != null) if (error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                }
        );

    }

    @Override
    protected void init() {
        gson = new Gson();
    }

    @Override
    public void onClick(View v) {
        // Both section-3 containers open the same editor, so a tap on either the content or its
        // background works.
        switch (v.getId()) {
            case R.id.rl_event_second_section1:
                setSection1();
                break;
            case R.id.rl_event_second_section2:
                setSection2();
                break;
            case R.id.rl_event_second_section3:
            case R.id.rl_event_edit_section3_bg:
                setSection3();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the editor in section mode 1 with the title, description and image; the result comes
     * back with request code 1.
     */
    private void setSection1() {
        Intent createIntent = new Intent(this, ToolSecondEdit2Activity.class);
        createIntent.putExtra(getString(R.string.et_event_edit_section1_desc), secondDesc);
        createIntent.putExtra(getString(R.string.event_tuan_title), secondTitle);
        createIntent.putExtra(getString(R.string.edit_section1_image), secondImageUrl);
        createIntent.putExtra(getString(R.string.edit_section1_image_name), secondImageName);
        createIntent.putExtra(getString(R.string.cut_create_section), 1);
        startActivityForResult(createIntent, 1);
    }

    /**
     * Start and end times are added only when non-empty, so for unset times the editor receives no
     * extra at all rather than an empty string.
     */
    private void setSection2() {
        Intent createIntent = new Intent(this, ToolSecondEdit2Activity.class);
        if (!TextUtils.isEmpty(startTime)) {
            createIntent.putExtra(getString(R.string.tool_edit_section_start_time), startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            createIntent.putExtra(getString(R.string.tool_edit_section_end_time), endTime);
        }
        createIntent.putExtra(getString(R.string.event_edit_section_now_price), nowPrice);
        createIntent.putExtra(getString(R.string.event_edit_section_origin_price), originPrice);
        createIntent.putExtra(getString(R.string.event_edit_section_origin_number), originNumber);
        createIntent.putExtra(getString(R.string.event_edit_section_priority), priority);
        createIntent.putExtra(getString(R.string.cut_create_section), 2);
        startActivityForResult(createIntent, 2);
    }

    /**
     * Section 3 carries only the HTML content, in mode 3.
     */
    private void setSection3() {
        Intent createIntent = new Intent(this, ToolSecondEdit2Activity.class);
        createIntent.putExtra(getString(R.string.event_edit_section_content), content);
        createIntent.putExtra(getString(R.string.cut_create_section), 3);
        startActivityForResult(createIntent, 3);
    }

    //按编辑器的高度设置第3部分背景的最小高度
    private void initContentHeight() {
        // Adds 100 px below the editor so the background stays taller than the content; a measured
        // height of 800 gives a minimum of 900.
        rl_event_edit_section3_bg.setMinimumHeight(edit_second_editor.getMeasuredHeight() + 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the section numbers used in setSection1 to setSection3; a result
        // other than RESULT_OK leaves all fields unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    secondTitle = data.getStringExtra(getString(R.string.event_tuan_title));
                    secondDesc = data.getStringExtra(getString(R.string.et_event_edit_section1_desc));
                    secondImageUrl = data.getStringExtra(getString(R.string.tv_event_edit_section1_image));
                    secondImageName = data.getStringExtra(getString(R.string.tv_event_edit_section1_image_input));

                    if (!TextUtils.isEmpty(secondTitle)) {
                        tv_event_second_title.setText(secondTitle);
                    }

                    if (!TextUtils.isEmpty(secondImageUrl)) {
                        ImageUtil.getInstance().showBgImage(this, secondImageUrl, iv_icon_miaosha_image);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Every section-2 value is overwritten from the result, so an extra missing
                    // from the result clears the stored value.
                    startTime = data.getStringExtra(getString(R.string.tool_edit_section_start_time));
                    endTime = data.getStringExtra(getString(R.string.tool_edit_section_end_time));
                    tv_event_second_time.setText("活动到期时间" + endTime);

                    nowPrice = data.getStringExtra(getString(R.string.event_edit_section_now_price));
                    tv_event_cut_section2_now_price.setText(nowPrice + "元");
                    originPrice = data.getStringExtra(getString(R.string.event_edit_section_origin_price));
                    tv_event_second_origin_price.setText(originPrice + "元");
                    originNumber = data.getStringExtra(getString(R.string.event_edit_section_origin_number));
                    tv_event_cut_section2_origin_number.setText(originNumber);
                    priority = data.getStringExtra(getString(R.string.event_edit_section_priority));

                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    content = data.getStringExtra(getString(R.string.event_edit_section_content));
                    edit_second_editor.setHtml(content);
                }
                break;
        }
        // Runs for every request code and result code, so the background height follows any new
        // content.
        initContentHeight();
    }


    /**
     * Validates in a fixed order and stops at the first empty required field with a toast naming
     * it, so at most one message appears per tap. Inventory is sent without a check, and priority
     * falls back to "0". The target URL is the update URL when editing and the create URL
     * otherwise.
     */
    private void postAll() {

        HashMap<String, String> mapParams = new HashMap<>();
        if (TextUtils.isEmpty(secondTitle)) {
            ToastUtil.showShortToast(this, "活动名称不能为空");
            return;
        } else mapParams.put("title", secondTitle);
        if (TextUtils.isEmpty(secondImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        } else mapParams.put("image", secondImageName);

        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showShortToast(this, "开始时间不能为空");
            return;
        } else mapParams.put("start_time", startTime);
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showShortToast(this, "结束时间不能为空");
            return;
        } else mapParams.put("end_time", endTime);

        if (TextUtils.isEmpty(originPrice)) {
            ToastUtil.showShortToast(this, "原价不能为空");
            return;
        } else mapParams.put("price_original", originPrice);
        if (TextUtils.isEmpty(nowPrice)) {
            ToastUtil.showShortToast(this, "现价不能为空");
            return;
        } else mapParams.put("price_discount", nowPrice);

        if (TextUtils.isEmpty(secondDesc)) {
            ToastUtil.showShortToast(this, "描述不能为空");
            return;
        } else mapParams.put("desc", secondDesc);

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "详情描述不能为空");
            return;
        } else mapParams.put("content", content);

        // Music is set only from the launching Intent in editSection; neither a section result nor
        // the server load changes it, so a caller that omits it blocks submission here.
        if (TextUtils.isEmpty(secondMusic)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        } else mapParams.put("music", secondMusic);

        mapParams.put("inventory", originNumber);

        // The sent shelve flag follows isShelve as the text "true" or "false".
        if (TextUtils.isEmpty(String.valueOf(isShelve))) {
            mapParams.put("shelve", "false");
        } else if (isShelve) {
            mapParams.put("shelve", "true");
        } else {
            mapParams.put("shelve", "false");
        }
        if (TextUtils.isEmpty(priority)) {
            mapParams.put("priority", "0");
        } else mapParams.put("priority", priority);


        // Shown only after validation, so a failed check never leaves the dialog open.
        dialogLoading.show();

        String requestUrl;
        if (isEdit) {
            // Edit mode posts to the item URL with method=update in the query, while create mode
            // posts to a separate endpoint.
            requestUrl = XmManager.getInstance().getRequestUrl(182) + "/" + event_edit_id + "?method=update";

        } else {
            requestUrl = XmManager.getInstance().getRequestUrl(180);
        }
        XmJsonObjectRequest.request(
                Request.Method.POST,
                requestUrl,
                mapParams,
                180,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        //0 成功
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            Intent intent = new Intent();
                            // The next screen is started before this one finishes, so the user
                            // lands on a list instead of returning to the previous editor screen.
                            if (!TextUtils.isEmpty(lastAct)) {
                                intent.setClass(ToolSecondEdit1Activity.this, ToolListActivity.class);
                            } else {
                                intent = new Intent(ToolSecondEdit1Activity.this, ToolInnerListActivity.class);
                                // The inner list receives the same tool model this screen was
                                // given.
                                intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                            }
                            startActivity(intent);
                            dialogLoading.dismiss();
                            finish();
                        } else {
                            // On a non-zero status, the dialog is closed and the server's "detail"
                            // text is shown, leaving the fields as they were for another attempt.
                            dialogLoading.dismiss();
                            ToastUtil.showShortToast(ToolSecondEdit1Activity.this, jsonObject.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every network error closes the dialog and shows the error text; a 401
                        // also signs the user out in the same way as the load request.
                        dialogLoading.dismiss();
                        ToastUtil.showShortToast(ToolSecondEdit1Activity.this, "网络异常：" + error.toString());
                        Log.e("error:", "秒杀创建失败：" + error.toString());
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                }
        );


    }

    /**
     * The dialog is a progress spinner without a cancel button, so the user waits until one of the
     * response paths dismisses it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText(getString(R.string.dialog_data_submit_title))
                .setContentText(getString(R.string.dialog_data_submit_desc))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


}
