/*
 * Runs a two-step editor for creating or updating a group-buy ("pin") activity. Step one collects
 * head count, start and end times, a cover image, a music choice and the title, description and
 * price fields; step two collects rich HTML content. The back and next buttons move between steps,
 * and pressing next on step two posts everything. Shared fields hold each value from the moment it
 * is entered, loaded or uploaded until postThree sends them. Image uploads and the music list load
 * asynchronously and write back into those same fields. The device's API level picks one of two
 * layouts and rich editors, and every editor call repeats that same check.
 */
package zalnerex.com.show.activity.tool.pin;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import zalnerex.com.show.modal.tool.PinModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.view.RichEditor;

/**
 * Implements View.OnClickListener itself, so onClick dispatches the submit, back and next buttons
 * by view id.
 */
public class ToolPinEdit2Activity extends BaseNew2Activity implements View.OnClickListener {


    private Gson gson;
    /**
     * Read from the intent in initBarView. It chooses between loading the record and fetching only
     * music in initView, and between the update and create URLs in postThree.
     */
    private boolean isEdit;
    /**
     * Only passed on to ToolInnerListActivity after a successful save; it is not otherwise read
     * here.
     */
    private ToolModel toolModel;
    /**
     * Set only in edit mode. It is appended to the base URL both for loading the record and for
     * updating it.
     */
    private String tool_pin_id;
    //////////活动基础信息///////
    private int step = 1;
    /**
     * Step panels. initSection hides the first and third, and the callers then show the one for
     * the current step.
     */
    private RelativeLayout rl_chou_edit_section1, rl_chou_edit_section2, rl_chou_edit_section3;
    //////////选择时间开始与结束//////////
    private String pinStartTime, pinEndTime;
    /**
     * Kept as text as typed. In edit mode it is the server's number converted with String.valueOf.
     */
    private String pinNumber;

    private EditText et_chou_edit_section1_number;

    /**
     * The name is what postThree sends as "image". The URL is only used to show the picture, so
     * both must be replaced together, as the upload callback and initShow do.
     */
    private String pinImageName, pinImageUrl;

    /******************************view v2********************************/
    private EditText et_chou_edit_section2_title;
    private EditText et_chou_edit_section3_desc;
    private EditText et_chou_edit_section2_original_price;
    private EditText et_chou_edit_section2_pin_price;
    private EditText et_chou_edit_section3_inventory;
    private EditText et_chou_edit_section3_priority;
    /**
     * Reads the title, description, price, inventory and priority boxes and stops at the first
     * empty required field with a toast. It stores the trimmed values in the fields but sends
     * nothing itself.
     */
    private void postTwo() {
        pinTitle = et_chou_edit_section2_title.getText().toString().trim();
        pinDesc = et_chou_edit_section3_desc.getText().toString().trim();
        originPrice = et_chou_edit_section2_original_price.getText().toString().trim();
        pinPrice = et_chou_edit_section2_pin_price.getText().toString().trim();
        pinInventory = et_chou_edit_section3_inventory.getText().toString().trim();
        pinPriority = et_chou_edit_section3_priority.getText().toString().trim();
        if (TextUtils.isEmpty(pinTitle)) {
            ToastUtil.showShortToast(this, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(pinDesc)) {
            ToastUtil.showShortToast(this, "活动介绍不能为空");
            return;
        }
        if (TextUtils.isEmpty(originPrice)) {
            ToastUtil.showShortToast(this, "活动原价不能为空");
            return;
        }
        if (TextUtils.isEmpty(pinPrice)) {
            ToastUtil.showShortToast(this, "活动拼团价格不能为空");
            return;
        }
        if (TextUtils.isEmpty(pinInventory)) {
            ToastUtil.showShortToast(this, "库存不能为空");
            return;
        }
    }

    /**
     * Prefills the text boxes from intent extras and moves each cursor to the end of the text.
     * Empty or missing extras leave the box untouched while still overwriting the field with null
     * or empty.
     */
    private void initTwo() {
        pinTitle = getIntent().getStringExtra(getString(R.string.tool_edit_section_title));
        pinDesc = getIntent().getStringExtra(getString(R.string.tool_edit_section_desc));
        originPrice = getIntent().getStringExtra(getString(R.string.tool_edit_one_price));
        pinPrice = getIntent().getStringExtra(getString(R.string.tool_edit_two_price));
        pinInventory = getIntent().getStringExtra(getString(R.string.tool_edit_section_inventory));
        pinPriority = getIntent().getStringExtra(getString(R.string.tool_edit_section_priority));
        if (!TextUtils.isEmpty(pinTitle)) {
            et_chou_edit_section2_title.setText(pinTitle);
            et_chou_edit_section2_title.setSelection(pinTitle.length());
        }
        if (!TextUtils.isEmpty(pinDesc)) {
            et_chou_edit_section3_desc.setText(pinDesc);
            et_chou_edit_section3_desc.setSelection(pinDesc.length());
        }
        if (!TextUtils.isEmpty(originPrice)) {
            et_chou_edit_section2_original_price.setText(originPrice);
            et_chou_edit_section2_original_price.setSelection(originPrice.length());
        }
        if (!TextUtils.isEmpty(pinPrice)) {
            et_chou_edit_section2_pin_price.setText(pinPrice);
            et_chou_edit_section2_pin_price.setSelection(pinPrice.length());
        }
        if (!TextUtils.isEmpty(pinInventory)) {
            et_chou_edit_section3_inventory.setText(pinInventory);
            et_chou_edit_section3_inventory.setSelection(pinInventory.length());
        }
        if (!TextUtils.isEmpty(pinPriority)) {
            et_chou_edit_section3_priority.setText(pinPriority);
            et_chou_edit_section3_priority.setSelection(pinPriority.length());
        }

    }


    /******************************view v3********************************/

    private List<MusicListModel.BeanResults> results_list;
    /**
     * Spinner labels. Index 0 is the prompt and the titles follow in results_list order, so a
     * spinner position p maps to results_list index p - 1.
     */
    private List<String> list = new ArrayList<String>();
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;

    /**
     * The id is what gets posted. The name is only used to find and reselect the matching spinner
     * row after the list loads.
     */
    private String pinMusic, pinMusic_name;

    /**
     * Only one of the two editors is bound, chosen by the same API-level test as the layout. The
     * other stays null, so every use must repeat that check.
     */
    private RichEditor editor_pin_edit_section3_19;
    private String richContent;
    private jp.wasabeef.richeditor.RichEditor editor_pin_edit_section3_21;

    /**
     * Final submit. It reads the rich HTML from whichever editor is active, builds the form from
     * the fields filled in step one, and posts to either the update or the create URL depending on
     * isEdit.
     */
    private void postThree() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            richContent = editor_pin_edit_section3_21.getHtml();
        } else {
            richContent = editor_pin_edit_section3_19.getHtml();
        }

        // onClick disables the next button before calling here, so it is re-enabled on this early
        // return, or the user could not retry.
        if (TextUtils.isEmpty(richContent)) {
            ToastUtil.showShortToast(this, "活动描述不能为空");
            edit_text_next.setEnabled(true);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("title", pinTitle);
        params.put("image", pinImageName);
        params.put("start_time", pinStartTime);
        params.put("end_time", pinEndTime);
        params.put("desc", pinDesc);
        params.put("number", pinNumber);
        params.put("signal_price", originPrice);
        params.put("pin_price", pinPrice);
        params.put("inventory", pinInventory);
        params.put("music", pinMusic);
        // A blank priority is sent as "0" rather than as an empty string.
        if (TextUtils.isEmpty(pinPriority)) {
            params.put("priority", "0");
        } else {
            params.put("priority", pinPriority);
        }
        // Sent as "true" or "false". It stays false for new activities and takes the loaded value
        // in edit mode.
        params.put("shelve", isShelve + "");
        params.put("content", richContent);
        dialogLoading.show();
        String reqUrl = null;
        // For example, an id of 42 gives the update URL base + "/42?method=update". The create URL
        // has no id.
        if (isEdit) {
            reqUrl = XmManager.getInstance().getRequestUrl(216) + "/" + tool_pin_id + "?method=update";
        } else {
            reqUrl = XmManager.getInstance().getRequestUrl(215);
        }
        // Whichever URL was chosen, the request is tagged 215.
        XmJsonObjectRequest.request(Request.Method.POST, reqUrl, params, 215, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    Intent intent = new Intent();
                    // Non-empty "last" means the caller was the general list, so it returns there.
                    // Otherwise it opens the inner list and hands back the toolModel it was given.
                    if (!TextUtils.isEmpty(lastAct)) {
                        intent.setClass(ToolPinEdit2Activity.this,ToolListActivity.class);
                    } else {
                        intent = new Intent(ToolPinEdit2Activity.this, ToolInnerListActivity.class);
                        intent.putExtra(getString(R.string.action_event_activity_model), toolModel);
                    }
                    startActivity(intent);
                    dialogLoading.dismiss();
                    finish();
                } else {
                    dialogLoading.dismiss();
                    edit_text_next.setEnabled(true);
                    ToastUtil.showShortToast(ToolPinEdit2Activity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoading.dismiss();
                Log.e("error:", "砍价创建失败：" + error.toString());
                ToastUtil.showShortToast(ToolPinEdit2Activity.this, error.toString());
                // A 401 logs the user out and broadcasts an action that other screens listen for
                // in order to close. Other failures only show the error text.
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


    /**
     * Chooses the layout by API level before any findViewById call, because the two layouts carry
     * different rich-editor widgets under different ids.
     */
    @Override
    protected void initBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_pin_edit3_21);
        } else {
            setContentView(R.layout.activity_tool_pin_edit3_19);
        }
        // The edit flag and the "last" caller must be read here, before the init methods that
        // depend on them run.
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit), false);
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
     * Uses edit_text_last, which initBarView assigns, so it expects initBarView to have already
     * run.
     */
    @Override
    protected void initView() {

        // Pan mode keeps the focused input visible by shifting the window when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置加载框
        setLoading();
        gson = new Gson();
        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);
        tv_recruit_edit_desc = (TextView) findViewById(R.id.tv_recruit_edit_desc);
        // step starts at 1, so the back button is hidden and the first header is highlighted.
        if (step == 1) {
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        }
        toolModel = (ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        // In edit mode the music list is fetched only after the record loads, so the saved music
        // name is known when the spinner is filled. New activities fetch it right away.
        if (isEdit) {
            tool_pin_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initShow();
        } else {
            getMusicList();
        }
    }

    private TextView tv_bar_middle_title;
    private int SELECT_DATA;
    private String lastAct;
    private String pinTitle;
    private String pinDesc;
    private String originPrice;
    private String pinPrice;
    private String pinInventory;
    private String pinPriority;
    /**
     * Only set from a loaded record, so new activities are posted with shelve false.
     */
    private boolean isShelve;
    private TextView edit_text_last, edit_text_next;
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_RICH_IMAGE = 8888;
    private int SELECT_START_DATA = 1111;
    private int SELECT_END_DATA = 2222;
    /**
     * Remembers which target the pending image is for, either the cover or an inline rich-text
     * image. The upload callback reads it after the picker returns, so only one pick is tracked at
     * a time.
     */
    private int SELECT_IMAGE_TYPE;

    /**
     * 上传图片地址
     */
    private String uploadFileUrl = "https://api.pinapp.example/product/api/upload";

    /**
     * Re-enables the next button on every resume, since a submit or a screen left mid-request may
     * have disabled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edit_text_next.setEnabled(true);
    }

    /**
     * Binds the first panel and the spinner, attaches the submit click handler and then prefills
     * from the intent through initOne. The panel starts visible as step one.
     */
    private void initViewOne() {
        rl_chou_edit_section1 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section1);
        rl_chou_edit_section1.setVisibility(View.VISIBLE);
        /******************************view v1********************************/
        spinner = (Spinner) findViewById(R.id.spinner);
        et_chou_edit_section1_number = (EditText) findViewById(R.id.et_chou_edit_section1_number);
        tv_chou_edit_section1_start_time = (TextView) findViewById(R.id.tv_chou_edit_section1_start_time);
        tv_chou_section1_time_end_time = (TextView) findViewById(R.id.tv_chou_section1_time_end_time);
        iv_chou_edit_section3_image = (ImageView) findViewById(R.id.iv_chou_edit_section3_image);
        tv_chou_edit_section1_submit = (TextView) findViewById(R.id.tv_chou_edit_section1_submit);
        tv_chou_edit_section1_submit.setOnClickListener(this);
        initOne();
    }

    private TextView tv_chou_edit_section1_start_time;
    private TextView tv_chou_section1_time_end_time;
    private TextView tv_chou_edit_section1_submit;
    private ImageView iv_chou_edit_section3_image;

    /**
     * Prefills step one from intent extras and wires the time pickers and the cover-image picker.
     */
    private void initOne() {
        pinNumber = getIntent().getStringExtra(getString(R.string.tool_edit_section_number));
        if (!TextUtils.isEmpty(pinNumber)) {
            et_chou_edit_section1_number.setText(pinNumber);
            et_chou_edit_section1_number.setSelection(pinNumber.length());
        }

        pinStartTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        pinEndTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        // With no end time extra, both times default to the current time in the DateUtil format.
        // The labels are left as laid out, while the fields still pass the checks in postOne.
        if (TextUtils.isEmpty(pinEndTime)) {
            pinStartTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            pinEndTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_chou_edit_section1_start_time.setText(pinStartTime);
            tv_chou_section1_time_end_time.setText(pinEndTime);
        }
        pinImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        pinImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        // The image is shown only when a name exists, since the name is what gets posted.
        if (!TextUtils.isEmpty(pinImageName)) {
            ImageUtil.getInstance().showBgImage(this, pinImageUrl, iv_chou_edit_section3_image);
        }
        tv_chou_edit_section1_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate(SELECT_START_DATA, pinStartTime);
            }
        });
        tv_chou_section1_time_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate(SELECT_END_DATA, pinEndTime);
            }
        });
        iv_chou_edit_section3_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SELECT_DESC_IMAGE);
            }
        });

    }

    /**
     * Validates step one together with the step-two text boxes, and then switches the screen to
     * the rich-content step. Each failed check shows a toast and returns without changing step.
     */
    private void postOne() {
        pinNumber = et_chou_edit_section1_number.getText().toString().trim();
        if (TextUtils.isEmpty(pinNumber)) {
            ToastUtil.showShortToast(this, "拼团人数不能为空");
            return;
        }

        // Also rejects a fixed label string that stands for no time chosen, not just empty text.
        if (TextUtils.isEmpty(pinStartTime) || "点击选择时间".equals(pinStartTime)) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(pinEndTime) || "点击选择时间".equals(pinEndTime)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(pinImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }


        // pinMusic becomes "" when the spinner prompt row is chosen, so this also catches a music
        // choice that was cleared.
        if (TextUtils.isEmpty(pinMusic)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        // These repeat postTwo's checks, except that a blank inventory is accepted here.
        pinTitle = et_chou_edit_section2_title.getText().toString().trim();
        pinDesc = et_chou_edit_section3_desc.getText().toString().trim();
        originPrice = et_chou_edit_section2_original_price.getText().toString().trim();
        pinPrice = et_chou_edit_section2_pin_price.getText().toString().trim();
        pinInventory = et_chou_edit_section3_inventory.getText().toString().trim();
        pinPriority = et_chou_edit_section3_priority.getText().toString().trim();
        if (TextUtils.isEmpty(pinTitle)) {
            ToastUtil.showShortToast(this, "标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(pinDesc)) {
            ToastUtil.showShortToast(this, "活动介绍不能为空");
            return;
        }

        if (TextUtils.isEmpty(originPrice)) {
            ToastUtil.showShortToast(this, "活动原价不能为空");
            return;
        }

        if (TextUtils.isEmpty(pinPrice)) {
            ToastUtil.showShortToast(this, "活动拼团价格不能为空");
            return;
        }

        // A blank inventory is stored as "-1" before submit.
        if (TextUtils.isEmpty(pinInventory)) {
            pinInventory = "-1";
        }
        // Hides every panel and then shows only section 3, which turns both step headers
        // coffee-coloured.
        initSection();
        rl_chou_edit_section3.setVisibility(View.VISIBLE);
        edit_text_last.setVisibility(View.VISIBLE);
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.primaryCoffee));
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.primaryCoffee));
        edit_text_next.setText("完成");
        // From here the next button reads "完成", which onClick uses to route to postThree.
        step = 2;
    }

    /**
     * Binds the title, description, price, inventory and priority boxes, which postOne reads. The
     * second panel itself starts hidden.
     */
    private void initViewTwo() {
        rl_chou_edit_section2 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section2);
        rl_chou_edit_section2.setVisibility(View.GONE);
        et_chou_edit_section2_title = (EditText) findViewById(R.id.et_chou_edit_section2_title);
        et_chou_edit_section3_desc = (EditText) findViewById(R.id.et_chou_edit_section3_desc);

        et_chou_edit_section2_original_price = (EditText) findViewById(R.id.et_chou_edit_section2_original_price);
        et_chou_edit_section2_pin_price = (EditText) findViewById(R.id.et_chou_edit_section2_pin_price);
        et_chou_edit_section3_inventory = (EditText) findViewById(R.id.et_chou_edit_section3_inventory);
        et_chou_edit_section3_priority = (EditText) findViewById(R.id.et_chou_edit_section3_priority);


        tv_chou_edit_section2_submit = (TextView) findViewById(R.id.tv_chou_edit_section2_submit);
        tv_chou_edit_section2_submit.setOnClickListener(this);
        initTwo();
    }

    private TextView tv_chou_edit_section2_submit, tv_chou_edit_section3_submit;

    private SweetAlertDialog dialogLoading;

    /**
     * Binds the third panel and the active rich editor, and wires the formatting toolbar to it.
     * Each branch sets the same ids on the same toolbar buttons, only against a different editor
     * class.
     */
    private void initViewThree() {
        rl_chou_edit_section3 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section3);
        rl_chou_edit_section3.setVisibility(View.GONE);
        tv_chou_edit_section3_submit = (TextView) findViewById(R.id.tv_chou_edit_section3_submit);
        tv_chou_edit_section3_submit.setOnClickListener(this);
        // KITKAT_WATCH is API 20. From there on, the wasabeef editor is used.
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


            findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });


            // Loads editor styling, enables input and pads the bottom by 60 so typed text clears
            // the toolbar.
            editor_pin_edit_section3_21.loadCSS("http://cdn-a.example/b.css");
            editor_pin_edit_section3_21.setInputEnabled(true);
            editor_pin_edit_section3_21.setPadding(20, 20, 20, 60);
            // Existing HTML from the intent is loaded as is; otherwise only a placeholder is
            // shown. In edit mode initShow later overwrites this.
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
     * 时间选择
     *
     * @param time
     */
    private void selectDate(final int selectData, String time) {
        // The current field value seeds the picker, so the time string must be in the format
        // DateUtil.parseStringtoDate reads.
        Calendar selectedDate = Calendar.getInstance();
        Date date = DateUtil.parseStringtoDate(time);
        selectedDate.setTime(date);
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so month 1 is February. The selectable range is
        // 2016-02-01 to five years from now.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is five years after the moment the picker opens.
        endDate.add(Calendar.YEAR, 5);
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = DateUtil.parseDateString(date);
                // The selectData tag decides which field and label get the chosen time. Any other
                // tag changes neither.
                if (selectData == SELECT_START_DATA) {//选择开始时间
                    pinStartTime = time;
                    tv_chou_edit_section1_start_time.setText(pinStartTime);
                } else if (selectData == SELECT_END_DATA) {//选择结束时间
                    pinEndTime = time;
                    tv_chou_section1_time_end_time.setText(pinEndTime);
                }
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setTitleText("请选择时间")//标题
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false)
                .build();
        pvCustomTime.show();
    }

    /***********************
     *获取活动照片
     ****************/
    private void selectImage(int imageType) {
        // Stores the target before starting the picker, because the result arrives later in
        // onActivityResult without it.
        SELECT_IMAGE_TYPE = imageType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /***********************
     *返回获活动照片
     ****************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Only the photo picker's request code is handled, and only on RESULT_OK. Cancelling
        // leaves every field unchanged.
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    imageBackSync(imageReturnIntent);
                }
                break;
        }
    }

    /***********************
     *获取活动照片同步
     ****************/
    private void imageBackSync(Intent imageReturnIntent) {
        // The picker is limited to one photo, so only the first path is used.
        ArrayList<String> photos = imageReturnIntent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String imagePath = photos.get(0);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        try {
            // ImageDeal turns the picked image into a local file path to upload. Any exception
            // here is only logged, so nothing is uploaded and no message is shown.
            String localPath = ImageDeal.bitmapToString(imagePath);
            uploadFile(localPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * 上传文件已拼接好的路径
     */
    public void uploadFile(final String localPath) throws FileNotFoundException {
        // Shows the loading dialog, checks that the local file exists and is non-empty, then posts
        // it as multipart "file" with the token header.
        dialogLoading.show();
        File file = new File(localPath);
        if (!file.exists() || file.length() <= 0) {
            ToastUtil.showShortToast(ToolPinEdit2Activity.this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
            return;
        }

        // Tagged with this activity, so OkGo can match the request to it.
        OkGo.<String>post(uploadFileUrl)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            int status = result.optInt("status");
                            String imagePath = result.optString("path");
                            String detail = result.optString("detail");
                            String fileName = result.optString("name");
                            if (status == 0) {
                                // A cover image replaces both name and URL and lets the image
                                // loader close the dialog once the picture is shown. A rich image
                                // is inserted at the cursor of the active editor by its returned
                                // path.
                                if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                    pinImageName = fileName;
                                    pinImageUrl = imagePath;
                                    ImageUtil.getInstance().loadFinishShow(ToolPinEdit2Activity.this, pinImageUrl, iv_chou_edit_section3_image, dialogLoading);
                                } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                        editor_pin_edit_section3_21.insertImage(imagePath, "");
                                    } else {
                                        editor_pin_edit_section3_19.insertImage(imagePath, "");
                                    }
                                    dialogLoading.dismiss();
                                }
                                // The temporary local copy is cleared only after a successful
                                // upload.
                                FileUtils.clearPath(localPath);
                            } else {
                                ToastUtil.showShortToast(ToolPinEdit2Activity.this, detail);
                                dialogLoading.dismiss();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(ToolPinEdit2Activity.this, "图片上传成功,解析异常!");
                            dialogLoading.dismiss();
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        ToastUtil.showShortToast(ToolPinEdit2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });
    }

    //loading
    private void setLoading() {
        // One progress dialog is shared by uploads, record loading and submit, so each of those
        // paths must dismiss it on every outcome.
        dialogLoading = new SweetAlertDialog(ToolPinEdit2Activity.this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


    @Override
    public void onClick(View v) {
        // The next button's behaviour depends on its label. The step-one submit button always runs
        // postOne, whatever the current step.
        switch (v.getId()) {
            case R.id.tv_chou_edit_section1_submit:
                postOne();
                break;
            // Back only acts on step 2. It reshows panel one, hides itself and restores the "下一步"
            // label so that next runs postOne again.
            case R.id.edit_text_last:
                initSection();
                if (step == 2) {
                    edit_text_last.setVisibility(View.GONE);
                    rl_chou_edit_section1.setVisibility(View.VISIBLE);
                    tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
                    edit_text_next.setText("下一步");
                    step = 1;
                }
                break;
            case R.id.edit_text_next:
                // Disabling the button first stops a second tap from posting twice while the
                // request is in flight.
                if (((TextView) v).getText().equals("完成")) {
                    edit_text_next.setEnabled(false);
                    postThree();
                } else {
                    if (step == 1) {
                        postOne();
                    }
                }
                break;
            case R.id.tv_chou_edit_section2_submit:
                postTwo();
                break;
            case R.id.tv_chou_edit_section3_submit:
                postThree();
                break;
        }
    }

    private void initShow() {
        // Loads the existing record, fills every field and widget from it, then fetches the music
        // list so the saved music can be reselected.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(216) + "/" + tool_pin_id, null, 216, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONObject infos = response.optJSONObject("detail");
                    // Gson maps the "detail" object onto PinModel. The music block is read
                    // separately from the raw JSON.
                    PinModel pinmodel = gson.fromJson(infos.toString(), PinModel.class);
                    pinNumber = String.valueOf(pinmodel.getNumber());
                    et_chou_edit_section1_number.setText(pinNumber);
                    pinImageName = pinmodel.getImage();
                    pinImageUrl = pinmodel.getImage_url();
                    ImageUtil.getInstance().showBgImage(ToolPinEdit2Activity.this, pinImageUrl, iv_chou_edit_section3_image);
                    pinStartTime = DateUtil.parseUTCtoString(pinmodel.getStart_time());
                    pinEndTime = DateUtil.parseUTCtoString(pinmodel.getEnd_time());
                    tv_chou_edit_section1_start_time.setText(pinStartTime);
                    tv_chou_section1_time_end_time.setText(pinEndTime);
                    pinTitle = pinmodel.getTitle();
                    et_chou_edit_section2_title.setText(pinTitle);
                    pinDesc = pinmodel.getDesc();
                    et_chou_edit_section3_desc.setText(pinDesc);
                    // Prices come in hundredths and are shown as decimals, so 1990 becomes "19.9"
                    // and 2000 becomes "20.0".
                    originPrice = String.valueOf(pinmodel.getSignal_price() / 100.00);
                    et_chou_edit_section2_original_price.setText(originPrice);
                    pinPrice = String.valueOf(pinmodel.getPin_price() / 100.00);
                    et_chou_edit_section2_pin_price.setText(pinPrice);
                    pinInventory = String.valueOf(pinmodel.getInventory());
                    et_chou_edit_section3_inventory.setText(pinInventory);
                    pinPriority = String.valueOf(pinmodel.getPriority());
                    isShelve = pinmodel.isShelve();
                    // Only the music id and name are kept. The name is later matched against
                    // spinner titles.
                    JSONObject pinmusic = infos.optJSONObject("music_info");
                    pinMusic = pinmusic.optString("id");
                    pinMusic_name = pinmusic.optString("name");

                    richContent = pinmodel.getContent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        editor_pin_edit_section3_21.setHtml(richContent);
                    } else {
                        editor_pin_edit_section3_19.setHtml(richContent);
                    }
                    // Started only on success, after pinMusic_name is set, so the selection can be
                    // restored when the list arrives.
                    getMusicList();
                } else {
                    ToastUtil.showShortToast(ToolPinEdit2Activity.this, response.optString("detail"));
                }
                // Dismissed on both success and server-reported failure.
                dialogLoading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                dialogLoading.dismiss();
                ToastUtil.showShortToast(ToolPinEdit2Activity.this, error.toString());
            }
        });
    }

    /************
     * section初始化
     *********/
    public void initSection() {
        // Shared reset: it hides panels one and three and greys both step headers. Callers then
        // show and colour what their step needs.
        rl_chou_edit_section1.setVisibility(View.GONE);
        rl_chou_edit_section3.setVisibility(View.GONE);
        tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.gray_6));
        tv_recruit_edit_desc.setTextColor(getResources().getColor(R.color.gray_6));
    }

    private TextView tv_recruit_edit_msg;
    private TextView tv_recruit_edit_desc;


    public void getMusicList() {
        // Fetches the music list and builds the spinner rows: the prompt first, then each title.
        OkGo.<String>get(XmManager.getInstance().getRequestUrl(256))
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            if (result.getInt("status") == 0) {
                                MusicListModel model = gson.fromJson(result.toString(), MusicListModel.class);
                                results_list = model.getResults();
                                int len = results_list.size();
                                // Rows are appended to the existing list, so the prompt stays at
                                // index 0 and titles follow in result order.
                                list.add("请选择活动音乐");
                                for (int i = 0; i < len; i++) {
                                    list.add(results_list.get(i).getTitle());
                                }
                                arr_adapter = new ArrayAdapter<String>(ToolPinEdit2Activity.this, android.R.layout.simple_spinner_item, list);
                                arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the prompt and clears the music id. For
                                        // example, position 3 selects results_list index 2.
                                        if (position == 0) {
                                            pinMusic = "";
                                        } else {
                                            pinMusic = results_list.get(position - 1).getId();
                                            pinMusic_name = results_list.get(position - 1).getTitle();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                //利用适配器去将值选上去
                                spinner.setAdapter(arr_adapter);
                                // Reselects the saved music by title. This runs after setAdapter
                                // so the adapter's rows exist, and it also fires onItemSelected,
                                // which sets pinMusic again.
                                if (!TextUtils.isEmpty(pinMusic_name)) {
                                    int position = list.indexOf(pinMusic_name);
                                    spinner.setSelection(position, true);
                                }
                            } else {
                                ToastUtil.showShortToast(ToolPinEdit2Activity.this, "暂无音乐数据!");
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(ToolPinEdit2Activity.this, "图片上传成功,解析异常!");
                            dialogLoading.dismiss();
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        ToastUtil.showShortToast(ToolPinEdit2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });

    }
}
