/*
 * Edits one of three sections of a listing and hands the edited values back to the calling screen.
 * The section comes from an integer intent extra: section one is group size, start and end times
 * and a cover image; section two is title, description, prices, inventory and priority; section
 * three is a rich HTML description. Each section fills its views from intent extras, checks them
 * on submit, and returns them under the same string-resource keys through setResult(RESULT_OK) and
 * finish(). Picked images are converted, uploaded with OkGo and a token header, and then used as
 * the cover image or inserted into the editor, depending on SELECT_IMAGE_TYPE. The API-level check
 * against KITKAT_WATCH chooses both the layout and which of the two editor classes is used.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.view.view.RichEditor;

/**
 * One layout holds all three section containers, but only the requested one is made visible and
 * bound, so the view fields of the other two sections stay null. Only that section's submit button
 * gets this class as its click listener.
 */
public class ToolTuanShopEdit2Activity extends BaseNew2Activity implements View.OnClickListener {

    private TextView tv_bar_middle_title;

    /**
     * Multipart upload endpoint. uploadFile posts the picked image under the "file" field and
     * reads status, path, name and detail from the JSON reply.
     */
    private String uploadFileUrl = "https://upload.example/product/api/upload";

    private RelativeLayout rl_chou_edit_section1;
    private RelativeLayout rl_chou_edit_section2;
    private RelativeLayout rl_chou_edit_section3;

    private EditText et_chou_edit_section1_number;
    private TextView tv_chou_edit_section1_start_time;
    private TextView tv_chou_edit_section1_submit;
    private TextView tv_chou_section1_time_end_time;

    private EditText et_chou_edit_section2_title;
    private EditText et_chou_edit_section3_desc;
    private EditText et_chou_edit_section2_original_price;
    private EditText et_chou_edit_section2_pin_price;
    private EditText et_chou_edit_section3_inventory;
    private EditText et_chou_edit_section3_priority;
    private TextView tv_chou_edit_section2_submit;

    private ImageView iv_chou_edit_section3_image;
    private RichEditor editor_pin_edit_section3_19;
    /**
     * This is written fully qualified because the imported RichEditor is the app's own view class.
     * The library editor is used from API 20 up, and the app's editor is used below that.
     */
    private jp.wasabeef.richeditor.RichEditor editor_pin_edit_section3_21;
    private TextView tv_chou_edit_section3_submit;

    /**
     * These strings are filled from intent extras when a section opens and read back from the
     * views on submit. The upload callback also sets pinImageName and pinImageUrl.
     */
    private String pinNumber, pinStartTime, pinEndTime, pinTitle, pinDesc, originPrice, pinPrice, pinInventory,
            pinPriority, pinImageUrl, pinImageName, richContent;
    private int SELECT_DATA;

    /**
     * Upload targets. PhotoPicker always returns under the same request code, so SELECT_IMAGE_TYPE
     * keeps the last target passed to selectImage, and the upload callback uses it to decide where
     * the image goes.
     */
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_RICH_IMAGE = 8888;
    private int SELECT_IMAGE_TYPE;

    /**
     * selectDate receives one of these tags so its callback knows whether to update the start time
     * or the end time.
     */
    private int SELECT_START_DATA = 1111;
    private int SELECT_END_DATA = 2222;
    /**
     * Progress dialog built by setLoading. uploadFile shows it, and the upload callbacks dismiss
     * it, or pass it to loadFinishShow for the cover image.
     */
    private SweetAlertDialog dialogLoading;
    private Gson gson;

    @Override
    protected void initBarView() {
        // API 20 and above use the _21 layout, lower levels the _19 one. initViewThree, postThree
        // and the upload callback repeat the same check, so they always reach the editor field
        // that was actually bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_tuanshop_edit2_21);
        } else {
            setContentView(R.layout.activity_tool_tuanshop_edit2_19);
        }
        // The fallback 9 matches none of the branches. When the extra is missing, no section is
        // made visible and no title is set.
        int section = getIntent().getIntExtra(getString(R.string.tool_edit_section), 9);
        if (1 == section) {
            initViewOne();
            setBarTitle("编辑1", false);
        } else if (2 == section) {
            initViewTwo();
            setBarTitle("编辑2", false);
        } else if (3 == section) {
            initViewThree();
            setBarTitle("编辑3", false);
        }
    }

    @Override
    protected void initView() {
        // setLoading creates the dialog that uploadFile shows, so it has to run before any upload
        // starts.
        setLoading();
        gson = new Gson();
    }


    /**
     * Binds section one. The image view bound here is the cover image: initOne's click handler
     * targets it, and so does the SELECT_DESC_IMAGE branch of the upload callback.
     */
    private void initViewOne() {
        rl_chou_edit_section1 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section1);
        rl_chou_edit_section1.setVisibility(View.VISIBLE);
        et_chou_edit_section1_number = (EditText) findViewById(R.id.et_chou_edit_section1_number);
        tv_chou_edit_section1_start_time = (TextView) findViewById(R.id.tv_chou_edit_section1_start_time);
        tv_chou_section1_time_end_time = (TextView) findViewById(R.id.tv_chou_section1_time_end_time);
        iv_chou_edit_section3_image = (ImageView) findViewById(R.id.iv_chou_edit_section3_image);
        tv_chou_edit_section1_submit = (TextView) findViewById(R.id.tv_chou_edit_section1_submit);
        tv_chou_edit_section1_submit.setOnClickListener(this);

        initOne();
    }

    /**
     * Pre-fills section one from the intent extras. Each time that is not passed defaults to the
     * current moment formatted by DateUtil, but its label is left as it is. This gives
     * selectDate a parseable starting value.
     */
    private void initOne() {
        pinNumber = getIntent().getStringExtra(getString(R.string.tool_edit_section_number));
        if (!TextUtils.isEmpty(pinNumber)) {
            et_chou_edit_section1_number.setText(pinNumber);
            // Puts the cursor after the pre-filled text, so typing appends to it.
            et_chou_edit_section1_number.setSelection(pinNumber.length());
        }
        pinStartTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        pinEndTime = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        if (TextUtils.isEmpty(pinStartTime)) {
            pinStartTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_chou_edit_section1_start_time.setText(pinStartTime);
        }
        if (TextUtils.isEmpty(pinEndTime)) {
            pinEndTime = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_chou_section1_time_end_time.setText(pinEndTime);
        }
        pinImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        pinImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        // The cover is shown only when an image name was passed in; the separate URL extra is what
        // gets loaded into the view.
        if (!TextUtils.isEmpty(pinImageName)) {
            ImageUtil.getInstance().showBgImage(this, pinImageUrl, iv_chou_edit_section3_image);
        }

        // The listener reads pinStartTime when it is clicked, not when it is set up, so the picker
        // reopens on the last time the user chose.
        tv_chou_edit_section1_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_START_DATA, pinStartTime);
            }
        });

        tv_chou_section1_time_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_END_DATA, pinEndTime);
            }
        });

        iv_chou_edit_section3_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload as the cover image, so a successful upload fills pinImageName
                // and pinImageUrl.
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, leaving the screen
     * open. On success it returns every section-one value under the keys initOne reads, so the
     * caller can pass them back in the next time.
     */
    private void postOne() {
        pinNumber = et_chou_edit_section1_number.getText().toString().trim();
        if(TextUtils.isEmpty(pinNumber)){
            ToastUtil.showShortToast(this, "拼团人数不能为空");
            return;
        }
        // initOne can fill pinStartTime with the current time while the label still shows the
        // placeholder text. Checking the label as well rejects a start time the user never picked,
        // even though the field itself is not empty.
        if (TextUtils.isEmpty(pinStartTime) || "点击选择时间".equals(pinStartTime)
                || "点击选择时间".equals(tv_chou_edit_section1_start_time.getText().toString())) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }
        // Same two-part check as the start time: the stored value and the visible label must both
        // show a real choice.
        if (TextUtils.isEmpty(pinEndTime) || "点击选择时间".equals(pinEndTime)
                || "点击选择时间".equals(tv_chou_section1_time_end_time.getText().toString())) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }
        // pinImageName is set only from the intent or by a successful cover upload, so this
        // requires one of the two.
        if (TextUtils.isEmpty(pinImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_number), pinNumber);
        intent.putExtra(getString(R.string.tool_edit_section_start_time), pinStartTime);
        intent.putExtra(getString(R.string.tool_edit_section_end_time), pinEndTime);
        intent.putExtra(getString(R.string.tool_edit_section_image), pinImageName);
        intent.putExtra(getString(R.string.tool_edit_section_image_url), pinImageUrl);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Binds the section-two inputs. Several of them carry section3 in their id but live in this
     * section's container.
     */
    private void initViewTwo() {
        rl_chou_edit_section2 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section2);
        rl_chou_edit_section2.setVisibility(View.VISIBLE);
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

    /**
     * Reads each extra, and only non-empty values are written into their field, with the cursor
     * placed at the end. Missing extras leave the layout's own text in place.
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

    /**
     * Everything is trimmed first, so input made only of whitespace counts as empty. Title,
     * description, both prices and inventory are required; priority is not checked and is returned
     * even when empty.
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

        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_title), pinTitle);
        intent.putExtra(getString(R.string.tool_edit_section_desc), pinDesc);
        intent.putExtra(getString(R.string.tool_edit_one_price), originPrice);
        intent.putExtra(getString(R.string.tool_edit_two_price), pinPrice);
        intent.putExtra(getString(R.string.tool_edit_section_inventory), pinInventory);
        intent.putExtra(getString(R.string.tool_edit_section_priority), pinPriority);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds the section-three editor and its toolbar. Both branches attach the same actions (undo,
     * redo, bold, italic, underline, headings 1 to 5, three alignments, insert image) to whichever
     * editor the API level selected.
     */
    private void initViewThree() {
        rl_chou_edit_section3 = (RelativeLayout) findViewById(R.id.rl_chou_edit_section3);
        rl_chou_edit_section3.setVisibility(View.VISIBLE);
        tv_chou_edit_section3_submit = (TextView) findViewById(R.id.tv_chou_edit_section3_submit);
        tv_chou_edit_section3_submit.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_pin_edit_section3_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_pin_edit_section3_21);
        } else {
            editor_pin_edit_section3_19 = (RichEditor) findViewById(R.id.editor_pin_edit_section3_19);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignRight();
                }
            });

            // Marks the next upload as an inline image; the upload callback inserts the returned
            // URL into this editor.
            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Loads a stylesheet into the editor, enables typing and pads the content. Passed-in
            // HTML is loaded for editing; without it a placeholder prompt is shown.
            editor_pin_edit_section3_21.loadCSS("http://assets-a.example/b.css");
            editor_pin_edit_section3_21.setInputEnabled(true);
            editor_pin_edit_section3_21.setPadding(20, 20, 20, 60);
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_pin_edit_section3_21.setPlaceholder("请输入描述内容");
            } else {
                editor_pin_edit_section3_21.setHtml(richContent);
            }
        } else {
            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            (action_align_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignRight();
                }
            });

            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Same setup as the API 20 branch, but with the app's own editor class and its own
            // stylesheet.
            editor_pin_edit_section3_19.loadCSS("http://assets-b.example/style.css");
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
     * Reads the HTML back from the editor that initViewThree bound. TextUtils.isEmpty treats null
     * and "" alike, so both are rejected before the result is returned.
     */
    private void postThree() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            richContent = editor_pin_edit_section3_21.getHtml();
        } else {
            richContent = editor_pin_edit_section3_19.getHtml();
        }
        if (TextUtils.isEmpty(richContent)) {
            ToastUtil.showShortToast(this, "活动描述不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_rich), richContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens a wheel picker positioned on the given time string. The text is parsed by
     * DateUtil.parseStringtoDate, so it must be in a format that method accepts; initOne's default
     * time comes from DateUtil for that purpose.
     */
    private void selectDate(final int selectDataType, String time) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtil.parseStringtoDate(time));
        Calendar startDate = Calendar.getInstance();
        // The month argument 1 means the second month, because Calendar months count from zero.
        // The upper bound is five years after now.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);
//时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is formatted and written to both the field and its label. That
                // replaces the placeholder label, so postOne's label check then passes.
                String date_time = DateUtil.parseDateString(date);
                if (selectDataType == SELECT_START_DATA) {
                    pinStartTime = date_time;
                    tv_chou_edit_section1_start_time.setText(pinStartTime);
                } else if (selectDataType == SELECT_END_DATA) {
                    pinEndTime = date_time;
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    private void selectImage(int selectType) {
        // The type has to be stored before the picker starts, because the result comes back later
        // through onActivityResult with no type attached. The picker allows one photo, the camera,
        // and GIFs, and has no preview.
        SELECT_IMAGE_TYPE = selectType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker.REQUEST_CODE is the value passed to PhotoPicker in selectImage. Results with
        // any other code, or a cancelled pick, are ignored, so the loading dialog is never shown
        // for them.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            imageBackSync(data);
        }
    }

    /**
     * Uses the first selected path. ImageDeal.bitmapToString turns it into a local file path, and
     * uploadFile sends that file. Any exception during conversion or the upload call is only
     * logged; no toast is shown.
     */
    private void imageBackSync(Intent data) {
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String imgPath = photos.get(0);
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        try {
            uploadFile(ImageDeal.bitmapToString(imgPath));
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * The dialog is shown before the file check. A file that is missing or zero bytes long stops
     * the upload with a toast.
     */
    public void uploadFile(final String localPath) throws FileNotFoundException {
        dialogLoading.show();
        final File file = new File(localPath);
        if (!file.exists() || file.length() <= 0) {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
            return;
        }
        // Tagging the request with this activity lets OkGo cancel it by tag. The Authorization
        // header is "Token " followed by the application-wide token.
        OkGo.<String>post(uploadFileUrl)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // optInt returns 0 when "status" is absent, and 0 is the success value
                            // checked below, so a reply without a status goes down the success
                            // path.
                            int status = json.optInt("status");
                            String this_img_url = json.optString("path");
                            String detail = json.optString("detail");
                            String key = json.optString("name");
                            if (status == 0) {
                                // Cover image: the server's name becomes pinImageName, which
                                // postOne requires, and the path becomes the display URL.
                                // loadFinishShow receives the dialog along with the image view.
                                if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                    pinImageName = key;
                                    pinImageUrl = this_img_url;
                                    ImageUtil.getInstance().loadFinishShow(ToolTuanShopEdit2Activity.this, pinImageUrl, iv_chou_edit_section3_image, dialogLoading);
                                } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                    // Inline image: the returned URL is inserted with empty alt
                                    // text into whichever editor this API level uses, and the
                                    // dialog is closed right away.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                        editor_pin_edit_section3_21.insertImage(this_img_url, "");
                                    } else {
                                        editor_pin_edit_section3_19.insertImage(this_img_url, "");
                                    }
                                    dialogLoading.dismiss();
                                }
                                // The converted local file is cleared only after a successful
                                // status; failed uploads leave it in place.
                                FileUtils.clearPath(localPath);
                            } else {
                                // A nonzero status shows the server's detail text as the toast.
                                ToastUtil.showShortToast(ToolTuanShopEdit2Activity.this, detail);
                                dialogLoading.dismiss();
                            }
                        } catch (JSONException e) {
                            // The request reached the server, but the body could not be read as
                            // JSON, so nothing is stored or inserted.
                            ToastUtil.showShortToast(ToolTuanShopEdit2Activity.this, "图片上传成功,解析异常!");
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport or HTTP failure: the toast shows the response code and body.
                        ToastUtil.showShortToast(ToolTuanShopEdit2Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });
    }

    private void setLoading() {
        // Builds the progress-style dialog once, with no cancel button, so an upload can only be
        // closed by the callbacks.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......")
                .showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the submit buttons by id. Only the open section's button has a listener, so
        // only one of these cases can happen.
        switch (v.getId()) {
            case R.id.tv_chou_edit_section1_submit:
                postOne();
                break;
            case R.id.tv_chou_edit_section2_submit:
                postTwo();
                break;
            case R.id.tv_chou_edit_section3_submit:
                postThree();
                break;
        }
    }
}
