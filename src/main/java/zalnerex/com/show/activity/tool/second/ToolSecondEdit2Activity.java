/*
 * Screen for creating or editing a timed-price activity in two steps. The first step gathers
 * title, summary, cover image, music, start and end time, prices, stock and priority. The second
 * step takes rich-text content, and then the whole form is posted. Every value lives in string
 * fields: the init methods fill them from Intent extras, the edit-mode fetch overwrites them, the
 * step handlers re-read them from the views, and postThree sends them. Picked images come back
 * through onActivityResult, become a local file and are uploaded, and SELECT_IMAGE_TYPE decides
 * whether the result becomes the cover or is inserted into the editor. In edit mode the stored
 * record loads before the music list so the saved track can be preselected.
 */
package zalnerex.com.show.activity.tool.second;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
 * 三段式创建活动
 */

public class ToolSecondEdit2Activity extends BaseNew2Activity implements View.OnClickListener {

    /**
     * Section 1 holds the first-step form and section 3 the rich-text step; they are shown one at
     * a time as step changes.
     */
    private RelativeLayout rl_event_edit_section1, rl_event_edit_section3;
    private TextView tv_event_edit_section1_submit, tv_event_edit_section2_start_time,
            tv_event_edit_section2_end_time, tv_event_edit_section2_submit;
    /**
     * Step header labels; postOne, the back button and initSection switch their colours between
     * primaryCoffee and gray_6 to mark the current step.
     */
    private TextView tv_recruit_edit_desc, tv_recruit_edit_msg;
    private EditText et_event_edit_section1_title, et_event_edit_section1_desc, et_event_edit_section3_set;
    private ImageView iv_event_edit_section3_second_image;
    private TextView iv_event_edit_section3_second_image_name, tv_event_edit_section3_submit;
    private EditText et_event_edit_section3_origin_price, et_event_edit_section3_now_price,
            et_event_edit_section3_number, et_event_edit_section3_origin_priority;
    private TextView edit_text_last, edit_text_next;
    /**
     * Only 1 and 2 are used: postOne moves to 2 and the back button returns to 1.
     */
    private int step = 1;//当前的位置
    private int edit_section;
    /**
     * Form state shared by the load, validate and submit paths; prices and counts are kept as text
     * too, and postThree sends them as they stand.
     */
    private String secondTitle, secondDesc, secondImageName, secondImageUrl, start_time, end_time, unreal_num;
    private String originPrice, nowPrice, priority, inventory, content, music, music_name;
    /**
     * isEdit picks initEdit at start and the update URL at submit; isShelve is set only from a
     * loaded record, so it stays false when creating.
     */
    private boolean isEdit, isShelve;
    /**
     * Record id from the Intent, appended to the detail and update URLs in edit mode.
     */
    private String tool_pin_id;
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Spinner labels: a prompt first, then track titles in results_list order, so label i maps to
     * results_list entry i-1.
     */
    private List<String> list = new ArrayList<String>();
    private List<MusicListModel.BeanResults> results_list;
    private Gson gson;
    private ToolModel toolModel;
    /**
     * Any non-empty value sends a successful submit to ToolListActivity instead of
     * ToolInnerListActivity.
     */
    private String lastAct;
    /**
     * Only one of the two editors is assigned, chosen by SDK level, so every use repeats the same
     * version check.
     */
    private jp.wasabeef.richeditor.RichEditor editor_edit_section3_21;//富文本编辑器
    private RichEditor editor_edit_section3_19;//富文本编辑器

    private TextView tv_edit_section3_preview;//预览按钮

    /**
     * Progress dialog shown before image uploads and the final submit and dismissed from their
     * callbacks.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Tags for the two image uses; SELECT_IMAGE_TYPE keeps the one passed to the latest
     * selectImage call so the upload callback knows where the result goes.
     */
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_RICH_IMAGE = 8888;
    private int SELECT_IMAGE_TYPE;
    private String uploadFileUrl = "https://upload.service.example/product/api/upload";
    private int SELECT_DATA;
    /**
     * Tags passed to selectDate that say whether the picked date fills the start or the end field.
     */
    private int SELECT_START_DATA = 111111;
    private int SELECT_END_DATA = 222222;

    /**
     * Picks the layout by SDK level, reads edit mode, section and origin from the Intent, then
     * builds the three sections. The section builders look up views in that layout, so
     * setContentView has to come first; the back and next buttons are looked up after the
     * sections.
     */
    @Override
    protected void initBarView() {
        // API 20 (KITKAT_WATCH) and above gets the layout with the jp.wasabeef editor; older
        // devices get the layout with the project's own RichEditor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_second_edit3_21);
        } else {
            setContentView(R.layout.activity_tool_second_edit3_19);

        }
        // Missing extras fall back to false and 0, so a plain start means create mode.
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
        edit_section = getIntent().getIntExtra(getString(R.string.cut_create_section), 0);
        lastAct = getIntent().getStringExtra("last");
        setBarTitle("活动编辑", true);
        initViewOne();
        initViewTwo();
        initViewThree();
        edit_text_last = (TextView) findViewById(R.id.edit_text_last);
        edit_text_last.setOnClickListener(this);
        edit_text_next = (TextView) findViewById(R.id.edit_text_next);
        edit_text_next.setOnClickListener(this);
    }

    /**
     * Re-enables the next button each time the screen comes back to the front, undoing the disable
     * set before a submit, for example after returning from the photo picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edit_text_next.setEnabled(true);
    }

    /**
     * Uses edit_text_last, which initBarView looks up, so it relies on initBarView having run
     * first. It creates the dialog and Gson before any request can need them, then either loads
     * the record to edit or just the music list.
     */
    @Override
    protected void initView() {
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setLoading();
        gson = new Gson();
        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);
        tv_recruit_edit_desc = (TextView) findViewById(R.id.tv_recruit_edit_desc);
        // step is still 1 here, so the back button is hidden and the first header is highlighted.
        if (step == 1) {
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        }
        // Carried through unchanged and handed to ToolInnerListActivity after a successful submit.
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        if (isEdit) {
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initEdit(tool_pin_id);
        } else {
            getMusicList();
        }
    }

    /**
     * Fills the first-step fields from Intent extras and makes the cover view open the picker for
     * one photo.
     */
    private void initViewOne() {
        rl_event_edit_section1 = (RelativeLayout) findViewById(R.id.rl_event_edit_section1);
        rl_event_edit_section1.setVisibility(View.VISIBLE);
        secondTitle = getIntent().getStringExtra(getString(R.string.event_tuan_title));
        secondDesc = getIntent().getStringExtra(getString(R.string.et_event_edit_section1_desc));
        secondImageUrl = getIntent().getStringExtra(getString(R.string.edit_section1_image));
        secondImageName = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));
        et_event_edit_section1_title = (EditText) findViewById(R.id.et_event_edit_section1_title);
        et_event_edit_section1_desc = (EditText) findViewById(R.id.et_event_edit_section1_desc);
        iv_event_edit_section3_second_image = (ImageView) findViewById(R.id.iv_event_edit_section3_second_image);
        iv_event_edit_section3_second_image_name = (TextView) findViewById(R.id.iv_event_edit_section3_second_image_name);
        tv_event_edit_section1_submit = (TextView) findViewById(R.id.tv_event_edit_section1_submit);
        tv_event_edit_section1_submit.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        // The views are only touched when at least one of title, summary or image name is
        // non-empty; otherwise they keep their layout state.
        if (!TextUtils.isEmpty(secondTitle) || !TextUtils.isEmpty(secondDesc) || !TextUtils.isEmpty(secondImageName)) {
            et_event_edit_section1_title.setText(secondTitle);
            et_event_edit_section1_desc.setText(secondDesc);
            ImageUtil.getInstance().showBgImage(ToolSecondEdit2Activity.this, secondImageUrl, iv_event_edit_section3_second_image);
            iv_event_edit_section3_second_image_name.setText(secondImageName);
        }
        iv_event_edit_section3_second_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(1, SELECT_DESC_IMAGE);
            }
        });
    }

    /**
     * Records which use the image is for, then opens PhotoPicker with camera and GIFs allowed and
     * preview off; the result comes back through onActivityResult under PhotoPicker.REQUEST_CODE.
     */
    private void selectImage(int photoCount, int imageType) {
        SELECT_IMAGE_TYPE = imageType;
        PhotoPicker.builder()
                .setPhotoCount(photoCount)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Checks the first-step form in order and stops at the first missing value with a toast,
     * leaving step unchanged. When all checks pass it copies the values into the fields, hides the
     * sections, shows the content step, relabels next and sets step to 2.
     */
    private void postOne() {
        secondTitle = et_event_edit_section1_title.getText().toString().trim();
        if (TextUtils.isEmpty(secondTitle)) {
            ToastUtil.showShortToast(this, "标题不能为空");
            return;
        }
        secondDesc = et_event_edit_section1_desc.getText().toString().trim();
        if (TextUtils.isEmpty(secondDesc)) {
            ToastUtil.showShortToast(this, "活动简介不能为空");
            return;
        }
        // The cover is checked by the name label, which an upload or the prefill fills, not by the
        // ImageView.
        secondImageName = iv_event_edit_section3_second_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(secondImageName)) {
            ToastUtil.showShortToast(this, "图片上传不能为空");
            return;
        }
        // music is set by the spinner listener; position 0 empties it, so leaving the prompt
        // selected fails here.
        if (TextUtils.isEmpty(music)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        start_time = tv_event_edit_section2_start_time.getText().toString().trim();
        // The view text is read, not start_time, so the default computed in initViewTwo only
        // counts if it was displayed; the prompt text is rejected like an empty value.
        if (TextUtils.isEmpty(start_time) || "点击选择时间".equals(start_time)) {
            ToastUtil.showShortToast(this, "开始时间不能为空");
            return;
        }
        end_time = tv_event_edit_section2_end_time.getText().toString().trim();
        if (TextUtils.isEmpty(end_time) || "点击选择时间".equals(end_time)) {
            ToastUtil.showShortToast(this, "结束时间不能为空");
            return;
        }
        nowPrice = et_event_edit_section3_now_price.getText().toString().trim();
        if (TextUtils.isEmpty(nowPrice)) {
            ToastUtil.showShortToast(this, "秒杀价不能为空");
            return;
        }
        originPrice = et_event_edit_section3_origin_price.getText().toString().trim();
        if (TextUtils.isEmpty(originPrice)) {
            ToastUtil.showShortToast(this, "原价不能为空");
            return;
        }
        // An empty stock field is sent as -1, whereas postTwo rejects it.
        inventory = et_event_edit_section3_number.getText().toString().trim();
        if (TextUtils.isEmpty(inventory)) {
            inventory = "-1";
        }
        // Priority may stay empty; postThree then sends 0.
        priority = et_event_edit_section3_origin_priority.getText().toString().trim();
        initSection();
        rl_event_edit_section3.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.primaryCoffee));
        // onClick tests this label text to choose between submitting and validating, so this exact
        // string marks step 2.
        edit_text_next.setText("完成");
        step = 2;
    }

    /**
     * Takes the first selected photo, runs it through ImageDeal.bitmapToString and uploads the
     * returned path as a local file. Any exception from conversion or upload is only logged.
     */
    private void imageBackSync(Intent data) {
        ArrayList<String> photos =
                data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String photo = photos.get(0);
        if (TextUtils.isEmpty(photo)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        try {
            String fileName = ImageDeal.bitmapToString(photo);
            uploadFile(fileName);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * Built once in initView and reused for every later upload and submit.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......")
                .showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * 上传服务器
     */
    public void uploadFile(final String path) throws FileNotFoundException {
        dialogLoading.show();
        File file = new File(path);
        // Only an existing, non-empty file is posted, as multipart field file with the token
        // header; no request is made otherwise.
        if (file.exists() && file.length() > 0) {
            OkGo.<String>post(uploadFileUrl)//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())//
                    .params("file", file)//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                // The body is read as JSON with status, path, detail and name;
                                // status 0 means success, any other value shows detail.
                                int status = object.optInt("status");
                                String image_url = object.optString("path");
                                String detail = object.optString("detail");
                                String imageName = object.optString("name");
                                if (status == 0) {
                                    // A cover upload fills the name label and both cover fields
                                    // and hands dialog dismissal to loadFinishShow; an editor
                                    // upload inserts the URL as an image and dismisses the dialog
                                    // itself.
                                    if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                        iv_event_edit_section3_second_image_name.setText(imageName);
                                        secondImageName = imageName;
                                        secondImageUrl = image_url;
                                        ImageUtil.getInstance().loadFinishShow(ToolSecondEdit2Activity.this, image_url, iv_event_edit_section3_second_image, dialogLoading);

                                    } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                        // Same SDK check as the layout choice, so the insert goes
                                        // to the editor that was actually assigned.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                            editor_edit_section3_21.insertImage(image_url, "");
                                        } else {
                                            editor_edit_section3_19.insertImage(image_url, "");
                                        }
                                        dialogLoading.dismiss();

                                    }
                                    // After either successful case the local upload file is
                                    // removed through FileUtils.clearPath.
                                    FileUtils.clearPath(path);
                                } else {
                                    ToastUtil.showShortToast(ToolSecondEdit2Activity.this, detail);
                                    dialogLoading.dismiss();
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not valid JSON.
                                ToastUtil.showShortToast(ToolSecondEdit2Activity.this, "图片上传成功,解析异常!");
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Shows the HTTP code and raw body, then closes the dialog.
                            ToastUtil.showShortToast(ToolSecondEdit2Activity.this
                                    , "错误码:" + response.code() + ",错误原因:" + response.body());
                            dialogLoading.dismiss();
                        }
                    });

        } else {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
        }
    }

    /**
     * The second section stays hidden throughout, yet its time, price, stock and priority views
     * are filled here from the Intent and read by postOne.
     */
    private void initViewTwo() {
        RelativeLayout rl_event_edit_section2 = (RelativeLayout) findViewById(R.id.rl_event_edit_section2);
        rl_event_edit_section2.setVisibility(View.GONE);
        tv_event_edit_section2_start_time = (TextView) findViewById(R.id.tv_event_edit_section2_start_time);
        tv_event_edit_section2_start_time.setOnClickListener(this);
        tv_event_edit_section2_end_time = (TextView) findViewById(R.id.tv_event_edit_section2_end_time);
        tv_event_edit_section2_end_time.setOnClickListener(this);
        start_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        et_event_edit_section3_set = (EditText) findViewById(R.id.et_event_edit_section3_set);
        // Without an incoming start time the field gets the current time, which only sets where
        // the picker opens; the view keeps its layout text. end_time below works the same way.
        if (TextUtils.isEmpty(start_time)) {
            start_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_event_edit_section2_start_time.setText(start_time);
        }
        end_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        if (TextUtils.isEmpty(end_time)) {
            end_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));

        } else {
            tv_event_edit_section2_end_time.setText(end_time);
        }
        // Each value stays text; an empty extra leaves its EditText as laid out.
        nowPrice = getIntent().getStringExtra(getString(R.string.event_edit_section_now_price));
        et_event_edit_section3_now_price = (EditText) findViewById(R.id.et_event_edit_section3_now_price);
        if (!TextUtils.isEmpty(nowPrice)) {
            et_event_edit_section3_now_price.setText(nowPrice);
        }
        originPrice = getIntent().getStringExtra(getString(R.string.event_edit_section_origin_price));
        et_event_edit_section3_origin_price = (EditText) findViewById(R.id.et_event_edit_section3_origin_price);
        if (!TextUtils.isEmpty(originPrice)) {
            et_event_edit_section3_origin_price.setText(originPrice);
        }
        inventory = getIntent().getStringExtra(getString(R.string.event_edit_section_origin_number));
        et_event_edit_section3_number = (EditText) findViewById(R.id.et_event_edit_section3_number);
        if (!TextUtils.isEmpty(inventory)) {
            et_event_edit_section3_number.setText(inventory);
        }
        priority = getIntent().getStringExtra(getString(R.string.event_edit_section_priority));
        et_event_edit_section3_origin_priority = (EditText) findViewById(R.id.et_event_edit_section3_origin_priority);
        if (!TextUtils.isEmpty(priority)) {
            et_event_edit_section3_origin_priority.setText(priority);
        }
        tv_event_edit_section2_submit = (TextView) findViewById(R.id.tv_event_edit_section2_submit);
        tv_event_edit_section2_submit.setOnClickListener(this);
    }

    /**
     * Re-reads times, prices, stock and priority with the same checks as postOne but also requires
     * stock; it changes no view and no step.
     */
    private void postTwo() {
        start_time = tv_event_edit_section2_start_time.getText().toString().trim();
        if (TextUtils.isEmpty(start_time) || "点击选择时间".equals(start_time)) {
            ToastUtil.showShortToast(this, "开始时间不能为空");
            return;
        }
        end_time = tv_event_edit_section2_end_time.getText().toString().trim();
        if (TextUtils.isEmpty(end_time) || "点击选择时间".equals(end_time)) {
            ToastUtil.showShortToast(this, "结束时间不能为空");
            return;
        }
        nowPrice = et_event_edit_section3_now_price.getText().toString().trim();
        if (TextUtils.isEmpty(nowPrice)) {
            ToastUtil.showShortToast(this, "秒杀价不能为空");
            return;
        }
        originPrice = et_event_edit_section3_origin_price.getText().toString().trim();
        if (TextUtils.isEmpty(originPrice)) {
            ToastUtil.showShortToast(this, "原价不能为空");
            return;
        }
        inventory = et_event_edit_section3_number.getText().toString().trim();
        if (TextUtils.isEmpty(inventory)) {
            ToastUtil.showShortToast(this, "库存不能为空");
            return;
        }
        priority = et_event_edit_section3_origin_priority.getText().toString().trim();
    }

    /**
     * Hides the content step, binds the toolbar buttons to the editor for this SDK level, loads
     * its stylesheet, and shows either a placeholder or the HTML passed in the Intent.
     */
    private void initViewThree() {
        rl_event_edit_section3 = (RelativeLayout) findViewById(R.id.rl_event_edit_section3);
        rl_event_edit_section3.setVisibility(View.GONE);
        // Both layouts use the same toolbar button ids, so the two branches differ only in editor
        // type and stylesheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            editor_edit_section3_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_edit_section3_21);
        } else {
            editor_edit_section3_19 = (RichEditor) findViewById(R.id.editor_edit_section3_19);
        }

        tv_edit_section3_preview = (TextView) findViewById(R.id.tv_edit_section3_preview);
        tv_event_edit_section3_submit = (TextView) findViewById(R.id.tv_event_edit_section3_submit);

        /**
         * 富文本编辑器
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_edit_section3_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_edit_section3_21);
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.undo();
                }
            });

            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.redo();
                }
            });

            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setBold();
                }
            });

            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setItalic();
                }
            });

            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setHeading(1);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setHeading(2);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setHeading(3);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setHeading(4);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setHeading(5);
                }
            });


            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setAlignLeft();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setAlignCenter();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_21.setAlignRight();
                }
            });
            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rich-image tag makes the upload callback insert the result into this
                    // editor instead of setting the cover.
                    selectImage(1, SELECT_RICH_IMAGE);
                }
            });


            // The padding order is left, top, right, bottom, so 20, 20, 20, 60 leaves extra room
            // below the text.
            editor_edit_section3_21.loadCSS("http://static.service.example/style.css");
            editor_edit_section3_21.setInputEnabled(true);
            editor_edit_section3_21.setPadding(20, 20, 20, 60);

            // A placeholder is shown only when no content was passed; in edit mode initEdit later
            // replaces this with the loaded HTML.
            content = getIntent().getStringExtra(getString(R.string.event_edit_section_content));
            if (TextUtils.isEmpty(content)) {
                editor_edit_section3_21.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section3_21.setHtml(content);
            }

        } else {
            editor_edit_section3_19 = (RichEditor) findViewById(R.id.editor_edit_section3_19);
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.undo();
                }
            });

            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.redo();
                }
            });

            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setBold();
                }
            });

            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setItalic();
                }
            });

            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setHeading(1);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setHeading(2);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setHeading(3);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setHeading(4);
                }
            });

            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setHeading(5);
                }
            });


            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setAlignLeft();
                }
            });

            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setAlignCenter();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor_edit_section3_19.setAlignRight();
                }
            });
            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage(1, SELECT_RICH_IMAGE);
                }
            });


            editor_edit_section3_19.loadCSS("http://static.service.example/b.css");
            editor_edit_section3_19.setInputEnabled(true);
            editor_edit_section3_19.setPadding(20, 20, 20, 60);

            content = getIntent().getStringExtra(getString(R.string.event_edit_section_content));
            if (TextUtils.isEmpty(content)) {
                editor_edit_section3_19.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section3_19.setHtml(content);
            }

        }
        // This submit calls postThree directly, without the button disable the next button
        // applies.
        tv_event_edit_section3_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postThree();
            }
        });

    }

    /**
     * Builds a form map from the editor HTML and the stored fields and posts it. Editing posts to
     * the URL XmManager returns for 182 with the id and an update query; creating posts to the URL
     * for 180. Only the HTML and unreal_num are read from views here, so the rest must already be
     * set by postOne or initEdit.
     */
    private void postThree() {
        String event_content;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            event_content = editor_edit_section3_21.getHtml();
        } else {
            event_content = editor_edit_section3_19.getHtml();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("title", secondTitle);
        // The image key carries the name returned by the upload, not its URL.
        params.put("image", secondImageName);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("price_original", originPrice);
        params.put("price_discount", nowPrice);
        params.put("desc", secondDesc);
        params.put("content", event_content);
        params.put("music", music);
        // The raw text is not trimmed; an empty value is sent as "0".
        unreal_num = et_event_edit_section3_set.getText().toString();
        if (TextUtils.isEmpty(unreal_num)) {
            unreal_num = "0";
        }
        params.put("unreal_num", unreal_num);
        params.put("inventory", inventory);
        // shelve is sent as the text of isShelve, which is false unless a loaded record said true.
        if (!TextUtils.isEmpty(String.valueOf(isShelve))) {
            if (isShelve) {
                params.put("shelve", "true");
            } else {
                params.put("shelve", "false");
            }
        } else {
            params.put("shelve", "false");
        }
        if (TextUtils.isEmpty(priority)) {
            params.put("priority", "0");
        } else {
            params.put("priority", priority);
        }
        // The dialog stays up until the response or error callback dismisses it.
        dialogLoading.show();
        //1.判断是编辑还是创建
        String url;
        if (isEdit) {
            url = XmManager.getInstance().getRequestUrl(182) + "/" + tool_pin_id + "?method=update";
        } else {
            url = XmManager.getInstance().getRequestUrl(180);
        }
        //2.请求网络修改
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 180, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 opens a list screen and finishes this one; any other status re-enables
                // next and shows detail.
                if (response.optInt("status") == 0) {
                    Intent intent = new Intent();
                    // A non-empty lastAct leads to ToolListActivity; otherwise the inner list
                    // opens with the ToolModel received at start.
                    if (!TextUtils.isEmpty(lastAct)) {
                        intent.setClass(ToolSecondEdit2Activity.this, ToolListActivity.class);
                    } else {
                        intent = new Intent(ToolSecondEdit2Activity.this, ToolInnerListActivity.class);
                        intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                    }
                    startActivity(intent);
                    dialogLoading.dismiss();
                    finish();
                } else {
                    dialogLoading.dismiss();
                    edit_text_next.setEnabled(true);
                    ToastUtil.showShortToast(ToolSecondEdit2Activity.this, response.optString("detail"));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoading.dismiss();
                edit_text_next.setEnabled(true);
                ToastUtil.showShortToast(ToolSecondEdit2Activity.this, "网络异常：" + error.toString());
                Log.e("error:", "秒杀创建失败：" + error.toString());
                // Only an HTTP 401 ends the session; other errors just show the toast and log.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        /**
                         * 授权失效，通知所有页面关闭并重新登录
                         */
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    /**
     * 选择image返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a PhotoPicker result with RESULT_OK starts an upload; a cancelled pick leaves the
        // form as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            /**
             * 带返回结果的选择图片
             */
            imageBackSync(data);
        }
    }

    /**
     * Opens a wheel picker preset to the given time text and writes the chosen date, formatted by
     * DateUtil.parseDateString, to the start or end field as selectData says. The wheels cycle and
     * a tap outside cancels.
     */
    private void selectDate(final int selectData, String time) {
        Calendar calendar = Calendar.getInstance();
        // The text must parse with DateUtil.parseStringtoDate; initViewTwo gives both fields a
        // value, so the picker has one before any pick.
        calendar.setTime(DateUtil.parseStringtoDate(time));
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this range runs from 1 February 2016 to five years
        // from now.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtil.parseDateString(date);
                // A tag other than the start or end value changes neither field.
                if (selectData == SELECT_START_DATA) {
                    start_time = dateStr;
                    tv_event_edit_section2_start_time.setText(start_time);
                } else if (selectData == SELECT_END_DATA) {
                    end_time = dateStr;
                    tv_event_edit_section2_end_time.setText(end_time);
                }
            }
        }).setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_text_last:
                // Back hides both sections first; from step 2 it shows section 1 again, restores
                // the next label and resets step to 1.
                initSection();
                if (step == 2) {
                    edit_text_last.setVisibility(View.GONE);
                    rl_event_edit_section1.setVisibility(View.VISIBLE);
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    step = 1;
                }
                break;
            case R.id.edit_text_next:
                // The label, not step, decides submission: the text set by postOne submits, while
                // at step 1 the click runs postOne.
                if (((TextView) view).getText().equals("完成")) {
                    // The button is disabled to block a second submit while the request runs. It
                    // is enabled again on a non-zero status or a request error in postThree and in onResume.
                    edit_text_next.setEnabled(false);
                    postThree();
                } else if (step == 1) {
                    postOne();
                }
                break;
            case R.id.tv_event_edit_section1_submit:
                postOne();
                break;
            case R.id.tv_event_edit_section2_end_time:
                selectDate(SELECT_END_DATA, end_time);
                break;
            case R.id.tv_event_edit_section2_start_time:
                selectDate(SELECT_START_DATA, start_time);
                break;
            // Only checks and stores values; no section changes.
            case R.id.tv_event_edit_section2_submit:
                postTwo();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏各区块并重置步骤标题颜色
     */
    public void initSection() {
        // postOne calls this before showing step 2 and back calls it before showing step 1, so the
        // caller decides which section becomes visible.
        rl_event_edit_section1.setVisibility(View.GONE);
        rl_event_edit_section3.setVisibility(View.GONE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.gray_6));
    }

    /**
     * 获取音乐列表
     */
    public void getMusicList() {
        // Fetches tracks from the URL XmManager returns for 256, with the token header, and fills
        // the spinner. In edit mode it runs after initEdit so music_name can preselect the saved
        // track.
        OkGo.<String>get(XmManager.getInstance().getRequestUrl(256))//
                .tag(this)//
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int status = object.getInt("status");
                            if (status == 0) {
                                // The whole response is mapped to MusicListModel with Gson, and
                                // getResults gives the tracks.
                                MusicListModel musicListModel = gson.fromJson(object.toString(), MusicListModel.class);
                                results_list = musicListModel.getResults();
                                int count = results_list.size();
                                // The prompt goes in first, then titles in response order; list is
                                // appended to here and not cleared.
                                list.add("请选择活动音乐");
                                for (int j = 0; j < count; j++) {
                                    list.add(results_list.get(j).getTitle());
                                }
                                //适配器
                                arr_adapter = new ArrayAdapter<String>(ToolSecondEdit2Activity.this, android.R.layout.simple_spinner_item, list);
                                //设置样式
                                arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the prompt and clears music; position p
                                        // maps to results_list entry p-1, so position 3 picks
                                        // index 2, the third track.
                                        if (position == 0) {
                                            music = "";
                                        } else {
                                            music = results_list.get(position - 1).getId();
                                            music_name = results_list.get(position - 1).getTitle();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                //加载适配器
                                spinner.setAdapter(arr_adapter);
                                // In edit mode the saved name is looked up among the labels by
                                // equal text and selected with animation.
                                if (!TextUtils.isEmpty(music_name)) {
                                    int position = list.indexOf(music_name);
                                    spinner.setSelection(position, true);
                                }
                            } else {
                                // A non-zero status leaves the spinner without an adapter.
                                ToastUtil.showShortToast(ToolSecondEdit2Activity.this, "暂无音乐数据!");
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(ToolSecondEdit2Activity.this, "图片上传成功,解析异常!");
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShortToast(ToolSecondEdit2Activity.this
                                , "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });
    }

    /**
     * 编辑状态下获取网络数据
     */

    private void initEdit(String tool_pin_id) {
        // Loads the record by id and copies each field into both state and views. It renders the
        // content into the active editor and only then loads the music list, so the saved track
        // can be matched.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(182) + "/" + tool_pin_id
                , null, 182, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            JSONObject data = response.optJSONObject("detail");
                            secondTitle = data.optString("title");
                            et_event_edit_section1_title.setText(secondTitle);
                            secondDesc = data.optString("desc");
                            secondImageName = data.optString("image");

                            secondImageUrl = data.optString("image_url");
                            ImageUtil.getInstance().showBgImage(ToolSecondEdit2Activity.this, secondImageUrl, iv_event_edit_section3_second_image);
                            // Times come back in UTC form and are converted with
                            // DateUtil.parseUTCtoString before display.
                            start_time = DateUtil.parseUTCtoString(data.optString("start_time"));
                            end_time = DateUtil.parseUTCtoString(data.optString("end_time"));
                            // Prices arrive as integers in hundredths and are divided by 100.0, so
                            // 1999 becomes "19.99" and 2000 becomes "20.0".
                            nowPrice = String.valueOf(data.optInt("price_discount") / 100.0);
                            originPrice = String.valueOf(data.optInt("price_original") / 100.0);
                            inventory = String.valueOf(data.optInt("inventory"));
                            content = data.optString("content");
                            // Set only here, so an update sends the loaded shelve value back
                            // unchanged.
                            isShelve = data.optBoolean("shelve");
                            iv_event_edit_section3_second_image_name.setText(secondImageName);
                            // The track id goes straight to music, so postOne's music check passes
                            // before the spinner is filled; music_name is what getMusicList
                            // matches against the titles.
                            JSONObject music_info = data.optJSONObject("music_info");
                            music = music_info.optString("id");
                            music_name = music_info.optString("name");

                            unreal_num = data.optString("unreal_num");
                            tv_event_edit_section2_start_time.setText(start_time);
                            tv_event_edit_section2_end_time.setText(end_time);
                            et_event_edit_section1_desc.setText(secondDesc);
                            et_event_edit_section3_set.setText(unreal_num);
                            et_event_edit_section3_now_price.setText(nowPrice);
                            et_event_edit_section3_origin_price.setText(originPrice);
                            et_event_edit_section3_number.setText(inventory);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                editor_edit_section3_21.setHtml(content);
                            } else {
                                editor_edit_section3_19.setHtml(content);
                            }
                            getMusicList();
                        } else {
                            ToastUtil.showShortToast(ToolSecondEdit2Activity.this, response.optString("detail"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures other than 401 are only logged, and the form keeps its Intent
                        // values.
                        Log.e("error:", error.toString());
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                /**
                                 * 授权失效，通知所有页面关闭并重新登录
                                 */
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }
}
