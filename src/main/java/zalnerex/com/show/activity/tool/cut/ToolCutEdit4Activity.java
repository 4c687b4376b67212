/*
 * Edits one of four sections of a bargain-price event and hands the edited values back to the
 * caller as the activity result. The section number from the launching intent decides which layout
 * block is shown and which intent extras prefill it. It also decides which post method validates
 * and returns the data when the save text is tapped. Images share one path: selectImage records
 * the target kind, PhotoPicker returns through onActivityResult, imageBackSync prepares the file,
 * and uploadFile posts it. The upload callback then routes the returned name and path by that kind
 * and the section number. Section two also loads a music list into a spinner, and section four
 * drives one of two rich editors chosen by API level.
 */
package zalnerex.com.show.activity.tool.cut;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew1Activity;
import zalnerex.com.show.modal.tool.MusicListModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.view.view.RichEditor;

/**
 * 描述：编辑砍价活动
 */
public class ToolCutEdit4Activity extends BaseNew1Activity implements View.OnClickListener {

    /**
     * Section number read from the launching intent. Values 1 to 4 select a section; any other
     * value, including 0 when the extra is absent, leaves every section hidden and makes save do
     * nothing.
     */
    int cut_create_section;
    private LinearLayout ll_event_edit_section1;
    private EditText et_cut2_edit_section1_inventory;
    private ImageView iv_cut2_edit_section1_image;
    private EditText et_cut2_edit_section1_phone;
    private String inventory;
    /**
     * Server-side name and display URL of the section-one image. The name decides whether an image
     * counts as chosen, and the URL only feeds the preview.
     */
    private String cutImageName;
    private String cutImageUrl;
    private String phone;
    private LinearLayout ll_event_edit_section2;
    private ScrollView sl_event_edit_section2_;
    private EditText et_cut2_edit_section2_title;
    private TextView et_cut2_edit_section2_start_time;
    private TextView et_cut2_edit_section2_end_time;
    private EditText et_cut2_edit_section2_low_price;
    private EditText et_cut2_edit_section2_src_price;
    private EditText et_cut2_edit_section2_min_price;
    private EditText et_cut2_edit_section2_max_price;
    private EditText et_cut2_edit_section2_cut_time;
    private String title;
    private String start_time;
    private String end_time;
    private String low_price;
    private String src_price;
    private String min_price;
    private String max_price;
    private String cut_time;
    private LinearLayout ll_event_edit_section3;
    private EditText et_cut2_edit_section3_desc;
    private EditText et_cut2_edit_section3_rule;
    private ImageView iv_cut2_edit_section3_image;
    private String desc;
    private String rule;
    /**
     * Same role as the cutImage pair, for the section-three image, which travels under different
     * intent keys.
     */
    private String topImageName;
    private String topImageUrl;
    private RelativeLayout rl_event_edit_section4;
    private RichEditor editor_cut2_edit_section4_19;
    private jp.wasabeef.richeditor.RichEditor editor_cut2_edit_section4_21;
    /**
     * HTML of section four, seeded from the intent and re-read from the active editor on save.
     */
    private String richContent;
    /**
     * Progress dialog built in setLoading. uploadFile shows it, and each upload outcome either
     * dismisses it or passes it on to loadFinishShow.
     */
    private SweetAlertDialog dialogLoading;
    private int SELECT_DATA;
    /**
     * Title of the chosen track, returned next to the id so a later edit can find the spinner row
     * by title.
     */
    private String music_name;
    /**
     * Which image request is pending, set by selectImage and read when the upload succeeds. Only
     * one pending kind is held at a time.
     */
    private int SELECT_IMAGE_TYPE;
    /**
     * Id of the chosen track. It is null before the list callback runs and empty while the
     * placeholder row is selected.
     */
    private String music;
    /**
     * Spinner labels: a placeholder at index 0, followed by the track titles in server order, so
     * spinner position i maps to results_list index i - 1.
     */
    private List<String> list = new ArrayList<>();
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    private Gson gson;
    private String now_price;
    private List<MusicListModel.BeanResults> results_list;
    private String cut_image_input;
    private String cut_image_url;
    /**
     * Image-kind tags compared against SELECT_IMAGE_TYPE. They are not request codes, since every
     * pick uses PhotoPicker.REQUEST_CODE.
     */
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_RICH_IMAGE = 8888;
    /**
     * Upload endpoint. uploadFile posts the file to it as the file parameter, with the user's
     * token in an Authorization header.
     */
    private String uploadFileUrl = "https://upload.example/product/api/upload";
    /**
     * Tags that tell the shared date picker callback whether to write start_time or end_time.
     */
    private int SELECT_START_DATA = 111111;
    private int SELECT_END_DATA = 222222;

    /**
     * Picks the layout by API level, reads the section number, wires the save action and then
     * builds only that one section.
     */
    @Override
    protected void initBarView() {
        // API 20 and above gets the layout with the editor_edit_section4_21 editor, older versions
        // the _19 one. initViewFour, postFour and the upload callback branch on the same check, so
        // all of them must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_cut_edit4_21);
        } else {
            setContentView(R.layout.activity_tool_cut_edit4_19);
        }
        // Defaults to 0 when the extra is missing, which matches none of the branches below.
        cut_create_section = getIntent().getIntExtra(getString(R.string.cut_create_section), 0);
        // The bar's text view doubles as the save button, and onClick routes it by section.
        TextView tv_save = (TextView) findViewById(R.id.tv_font_des);
        tv_save.setText("保存");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);

        // Each branch looks up and shows only its own views, so the view fields of the other
        // sections stay null and must not be touched.
        if (1 == cut_create_section) {
            initViewOne();
            setBarTitle("编辑1", false);
        } else if (2 == cut_create_section) {
            initViewTwo();
            setBarTitle("编辑2", false);
        } else if (3 == cut_create_section) {
            initViewThree();
            setBarTitle("编辑3", false);
        } else if (4 == cut_create_section) {
            initViewFour();
            setBarTitle("编辑4", false);
        }
    }

    @Override
    protected void initView() {
        // ADJUST_PAN pans the window instead of resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The dialog and Gson are created here; uploadFile and the music list callback rely on
        // both being set before they run.
        setLoading();
        gson = new Gson();
        hideKeyboard();
    }

    @Override
    public void onClick(View view) {
        // Only the save text is handled here. The section number picks the post method, which
        // either finishes with a result or shows a toast and stays open.
        int id = view.getId();
        if (id == R.id.tv_font_des) {
            if (1 == cut_create_section) {
                postOne();
            } else if (2 == cut_create_section) {
                postTwo();
            } else if (3 == cut_create_section) {
                postThree();
            } else if (4 == cut_create_section) {
                postFour();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker.REQUEST_CODE is the request code passed to PhotoPicker in selectImage. The
        // two codes must stay the same or picked images are ignored.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // A cancelled pick or any other request code is ignored, leaving SELECT_IMAGE_TYPE as
            // it was.
            imageBackSync(data);
        }
    }

    //////////////////////////////////////////////视图初始化///////////////////////////////////////////

    private void initViewOne() {
        // Section one holds stock, image and phone. The section block is made visible before its
        // fields are looked up.
        ll_event_edit_section1 = (LinearLayout) findViewById(R.id.ll_cut2_edit_section1);
        ll_event_edit_section1.setVisibility(View.VISIBLE);
        et_cut2_edit_section1_inventory = (EditText) findViewById(R.id.et_cut2_edit_section1_inventory);
        iv_cut2_edit_section1_image = (ImageView) findViewById(R.id.iv_cut2_edit_section1_image);
        et_cut2_edit_section1_phone = (EditText) findViewById(R.id.et_cut2_edit_section1_phone);
        initOne();
    }

    /**
     * Prefills section one from the intent. Empty extras leave the fields as laid out and the
     * image name null, so postOne refuses to save until an image has been uploaded.
     */
    private void initOne() {
        inventory = getIntent().getStringExtra(getString(R.string.tool_edit_section_inventory));
        if (!TextUtils.isEmpty(inventory)) {
            et_cut2_edit_section1_inventory.setText(inventory);
        }
        // Section one reads its image under the top_image keys, while section three uses the image
        // keys. postOne writes back under the same keys it read.
        cutImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_top_image));
        cutImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_top_image_url));
        // The preview is loaded only when a name exists, using the URL that came with it.
        if (!TextUtils.isEmpty(cutImageName)) {
            ImageUtil.getInstance().showBgImage(this, cutImageUrl, iv_cut2_edit_section1_image);
        }
        phone = getIntent().getStringExtra(getString(R.string.tool_edit_section_phone));
        if (!TextUtils.isEmpty(phone)) {
            et_cut2_edit_section1_phone.setText(phone);
        }
        iv_cut2_edit_section1_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Section one shares the description tag with section three; uploadFile tells them
                // apart by cut_create_section.
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    private void initViewTwo() {
        // Section two shows both the linear block and a separate scroll view.
        ll_event_edit_section2 = (LinearLayout) findViewById(R.id.ll_cut2_edit_section2);
        ll_event_edit_section2.setVisibility(View.VISIBLE);
        sl_event_edit_section2_ = (ScrollView) findViewById(R.id.ll_cut2_edit_section2_);
        sl_event_edit_section2_.setVisibility(View.VISIBLE);
        et_cut2_edit_section2_title = (EditText) findViewById(R.id.et_cut2_edit_section2_title);
        et_cut2_edit_section2_start_time = (TextView) findViewById(R.id.tv_cut2_section2_start_time);
        et_cut2_edit_section2_end_time = (TextView) findViewById(R.id.tv_cut2_section2_end_time);
        et_cut2_edit_section2_low_price = (EditText) findViewById(R.id.et_cut2_edit_section2_low_price);
        et_cut2_edit_section2_src_price = (EditText) findViewById(R.id.et_cut2_edit_section2_src_price);
        et_cut2_edit_section2_min_price = (EditText) findViewById(R.id.et_cut2_edit_section2_min_price);
        et_cut2_edit_section2_max_price = (EditText) findViewById(R.id.et_cut2_edit_section2_max_price);
        et_cut2_edit_section2_cut_time = (EditText) findViewById(R.id.et_cut2_edit_section2_cut_time);
        spinner = (Spinner) findViewById(R.id.spinner);
        initTwo();
        // Starts the asynchronous music list load. The saved track is reselected only after the
        // list arrives, so music stays null until then.
        getMusicList();
    }

    private void initTwo() {
        title = getIntent().getStringExtra(getString(R.string.tool_edit_section_title));
        if (!TextUtils.isEmpty(title)) {
            et_cut2_edit_section2_title.setText(title);
        }
        // With no saved start time, both times default to now in DateUtil's string form but the
        // text views stay blank. The defaults only position the picker, and postTwo accepts them
        // as they are. The end time is only defaulted when the start time is missing.
        start_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        end_time = getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        if (TextUtils.isEmpty(start_time)) {
            start_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            end_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));

        } else {
            et_cut2_edit_section2_start_time.setText(start_time);
            et_cut2_edit_section2_end_time.setText(end_time);
        }
        low_price = getIntent().getStringExtra(getString(R.string.tool_edit_section_low_price));
        if (!TextUtils.isEmpty(low_price)) {
            et_cut2_edit_section2_low_price.setText(low_price);
        }
        src_price = getIntent().getStringExtra(getString(R.string.tool_edit_section_src_price));
        if (!TextUtils.isEmpty(src_price)) {
            et_cut2_edit_section2_src_price.setText(src_price);
        }
        // The minimum cut, maximum cut and interval use event_cut keys rather than
        // tool_edit_section keys, both here and in postTwo.
        min_price = getIntent().getStringExtra(getString(R.string.event_cut_min_price));
        if (!TextUtils.isEmpty(min_price)) {
            et_cut2_edit_section2_min_price.setText(min_price);
        }
        max_price = getIntent().getStringExtra(getString(R.string.event_cut_max_price));
        if (!TextUtils.isEmpty(max_price)) {
            et_cut2_edit_section2_max_price.setText(max_price);
        }
        cut_time = getIntent().getStringExtra(getString(R.string.event_cut_space_time));
        if (!TextUtils.isEmpty(cut_time)) {
            et_cut2_edit_section2_cut_time.setText(cut_time);
        }
        // Each picker opens at the current value of its own field; that string goes to
        // DateUtil.parseStringtoDate to set the wheel position.
        et_cut2_edit_section2_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_START_DATA, start_time);
            }
        });

        et_cut2_edit_section2_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_END_DATA, end_time);
            }
        });
    }

    /**
     * Section three holds the description, rule and prize image.
     */
    private void initViewThree() {
        ll_event_edit_section3 = (LinearLayout) findViewById(R.id.ll_cut2_edit_section3);
        ll_event_edit_section3.setVisibility(View.VISIBLE);
        et_cut2_edit_section3_desc = (EditText) findViewById(R.id.et_cut2_edit_section3_desc);
        et_cut2_edit_section3_rule = (EditText) findViewById(R.id.et_cut2_edit_section3_rule);
        iv_cut2_edit_section3_image = (ImageView) findViewById(R.id.iv_cut2_edit_section3_image);
        initThree();
    }

    private void initThree() {
        desc = getIntent().getStringExtra(getString(R.string.tool_edit_section_desc));
        if (!TextUtils.isEmpty(desc)) {
            et_cut2_edit_section3_desc.setText(desc);
        }
        rule = getIntent().getStringExtra(getString(R.string.tool_edit_section_rule));
        if (!TextUtils.isEmpty(rule)) {
            et_cut2_edit_section3_rule.setText(rule);
        }
        // Section three's image is read from the image keys, and its preview is loaded only when a
        // name exists.
        topImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        topImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        if (!TextUtils.isEmpty(topImageName)) {
            ImageUtil.getInstance().showBgImage(this, topImageUrl, iv_cut2_edit_section3_image);
        }
        iv_cut2_edit_section3_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tag as section one; the upload callback uses the section number to fill
                // section three's fields.
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    private void initViewFour() {
        // Section four uses a relative layout holding the editor and its formatting toolbar.
        rl_event_edit_section4 = (RelativeLayout) findViewById(R.id.rl_event_edit_section4);
        rl_event_edit_section4.setVisibility(View.VISIBLE);
        // Only one of the two editor fields is ever assigned. Every later access repeats this API
        // check to pick the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_cut2_edit_section4_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_edit_section4_21);
        } else {
            editor_cut2_edit_section4_19 = (RichEditor) findViewById(R.id.editor_edit_section4_19);
        }

        // Both branches below wire the same toolbar buttons, each to its own editor type, so a new
        // button must be added in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ImageButton undoButton = (ImageButton) findViewById(R.id.action_undo);
            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.undo();
                }
            });

            ImageButton redoButton = (ImageButton) findViewById(R.id.action_redo);
            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.redo();
                }
            });

            ImageButton boldButton = (ImageButton) findViewById(R.id.action_bold);
            boldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setBold();
                }
            });

            ImageButton italicButton = (ImageButton) findViewById(R.id.action_italic);
            italicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setItalic();
                }
            });

            ImageButton underlineButton = (ImageButton) findViewById(R.id.action_underline);
            underlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setUnderline();
                }
            });

            ImageButton h1Button = (ImageButton) findViewById(R.id.action_heading1);
            h1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setHeading(1);
                }
            });

            ImageButton h2Button = (ImageButton) findViewById(R.id.action_heading2);
            h2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setHeading(2);
                }
            });

            ImageButton h3Button = (ImageButton) findViewById(R.id.action_heading3);
            h3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setHeading(3);
                }
            });

            ImageButton h4Button = (ImageButton) findViewById(R.id.action_heading4);
            h4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setHeading(4);
                }
            });

            ImageButton h5Button = (ImageButton) findViewById(R.id.action_heading5);
            h5Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setHeading(5);
                }
            });

            ImageButton alignLeftButton = (ImageButton) findViewById(R.id.action_align_left);
            alignLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setAlignLeft();
                }
            });

            ImageButton alignCenterButton = (ImageButton) findViewById(R.id.action_align_center);
            alignCenterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setAlignCenter();
                }
            });

            ImageButton alignRightButton = (ImageButton) findViewById(R.id.action_align_right);
            alignRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_21.setAlignRight();
                }
            });

            ImageButton insertButton = (ImageButton) findViewById(R.id.action_insert_image);
            insertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Insert image goes through the shared upload path, and uploadFile inserts the
                    // uploaded URL into this editor with an empty alt text.
                    selectImage(SELECT_RICH_IMAGE);
                }
            });
            // Styles the editor from a remote stylesheet and makes it editable. The padding leaves
            // extra room at the bottom, 60 against 20 on the other sides.
            editor_cut2_edit_section4_21.loadCSS("http://css-a.example/b.css");
            editor_cut2_edit_section4_21.setInputEnabled(true);
            editor_cut2_edit_section4_21.setPadding(20, 20, 20, 60);
            // Saved HTML is loaded when present; otherwise the editor shows a placeholder prompt.
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_cut2_edit_section4_21.setPlaceholder("请输入描述内容");
            } else {
                editor_cut2_edit_section4_21.setHtml(richContent);
            }
        } else {
            // Same wiring for the editor used below API 20, with its own stylesheet.
            ImageButton undoButton = (ImageButton) findViewById(R.id.action_undo);
            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.undo();
                }
            });

            ImageButton redoButton = (ImageButton) findViewById(R.id.action_redo);
            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.redo();
                }
            });

            ImageButton boldButton = (ImageButton) findViewById(R.id.action_bold);
            boldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setBold();
                }
            });

            ImageButton italicButton = (ImageButton) findViewById(R.id.action_italic);
            italicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setItalic();
                }
            });

            ImageButton underlineButton = (ImageButton) findViewById(R.id.action_underline);
            underlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setUnderline();
                }
            });

            ImageButton h1Button = (ImageButton) findViewById(R.id.action_heading1);
            h1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setHeading(1);
                }
            });

            ImageButton h2Button = (ImageButton) findViewById(R.id.action_heading2);
            h2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setHeading(2);
                }
            });

            ImageButton h3Button = (ImageButton) findViewById(R.id.action_heading3);
            h3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setHeading(3);
                }
            });

            ImageButton h4Button = (ImageButton) findViewById(R.id.action_heading4);
            h4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setHeading(4);
                }
            });

            ImageButton h5Button = (ImageButton) findViewById(R.id.action_heading5);
            h5Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setHeading(5);
                }
            });

            ImageButton alignLeftButton = (ImageButton) findViewById(R.id.action_align_left);
            alignLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setAlignLeft();
                }
            });

            ImageButton alignCenterButton = (ImageButton) findViewById(R.id.action_align_center);
            alignCenterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setAlignCenter();
                }
            });

            ImageButton alignRightButton = (ImageButton) findViewById(R.id.action_align_right);
            alignRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_cut2_edit_section4_19.setAlignRight();
                }
            });

            ImageButton insertButton = (ImageButton) findViewById(R.id.action_insert_image);
            insertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });
            editor_cut2_edit_section4_19.loadCSS("http://css-b.example/style.css");
            editor_cut2_edit_section4_19.setInputEnabled(true);
            editor_cut2_edit_section4_19.setPadding(20, 20, 20, 60);
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_cut2_edit_section4_19.setPlaceholder("请输入描述内容");
            } else {
                editor_cut2_edit_section4_19.setHtml(richContent);
            }
        }
    }

    //日期选择
    private void selectDate(final int selectDataType, String dateText) {
        // The picker opens on the date parsed from dateText, that is, the stored start or end
        // value.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtil.parseStringtoDate(dateText));

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the lower bound is 1 February 2016. The upper bound
        // is five years from today, the same span the range has always had. The hour, minute and
        // second stay at the current time of day.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);

        // The listener formats the picked date with DateUtil.parseDateString and writes it to the
        // field and view named by the tag. The tag is captured per call, so the start and end
        // pickers never write to each other's field.
        TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                String now_date = DateUtil.parseDateString(date);
                if (selectDataType == SELECT_START_DATA) {
                    start_time = now_date;
                    et_cut2_edit_section2_start_time.setText(start_time);
                } else if (selectDataType == SELECT_END_DATA) {
                    end_time = now_date;
                    et_cut2_edit_section2_end_time.setText(end_time);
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
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        // The picker is built fresh on every tap, so its range and start position follow the
        // current field values.
        timePickerView.show(); //弹出时间选择器

    }

    /**
     * 提交砍价数据
     * 1-4
     */
    private void postOne() {
        // Checks run in order (image, stock, phone) and stop at the first failure with a toast.
        // The image check uses the stored name because the image view holds no text.
        if (TextUtils.isEmpty(cutImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }
        // Fields are read from the views at save time, so typed edits replace the prefilled
        // extras.
        inventory = et_cut2_edit_section1_inventory.getText().toString();
        if (TextUtils.isEmpty(inventory)) {
            ToastUtil.showShortToast(this, "库存不能为空");
            return;
        }
        phone = et_cut2_edit_section1_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "联系方式不能为空");
            return;
        }
        // Result keys match the ones initOne reads, including the top_image pair for the image.
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_inventory), inventory);
        intent.putExtra(getString(R.string.tool_edit_section_top_image), cutImageName);
        intent.putExtra(getString(R.string.tool_edit_section_top_image_url), cutImageUrl);
        intent.putExtra(getString(R.string.tool_edit_section_phone), phone);
        // The activity finishes only after every check passes; a failed check keeps the screen
        // open for correction.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void postTwo() {
        // Only emptiness is checked here; times and prices are returned as typed, without being
        // compared with one another.
        title = et_cut2_edit_section2_title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToast(this, "活动标题不能为空");
            return;
        }
        // Start and end times come from the fields, not the views, so the defaults set in initTwo
        // pass these checks even when nothing is shown.
        if (TextUtils.isEmpty(start_time)) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(end_time)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }
        low_price = et_cut2_edit_section2_low_price.getText().toString();
        if (TextUtils.isEmpty(low_price)) {
            ToastUtil.showShortToast(this, "底价不能为空");
            return;
        }
        src_price = et_cut2_edit_section2_src_price.getText().toString();
        if (TextUtils.isEmpty(src_price)) {
            ToastUtil.showShortToast(this, "原价不能为空");
            return;
        }
        min_price = et_cut2_edit_section2_min_price.getText().toString();
        if (TextUtils.isEmpty(min_price)) {
            ToastUtil.showShortToast(this, "最少减价不能为空");
            return;
        }
        max_price = et_cut2_edit_section2_max_price.getText().toString();
        if (TextUtils.isEmpty(max_price)) {
            ToastUtil.showShortToast(this, "最多减价不能为空");
            return;
        }
        cut_time = et_cut2_edit_section2_cut_time.getText().toString();
        if (TextUtils.isEmpty(cut_time)) {
            ToastUtil.showShortToast(this, "减价时间间隔不能为空");
            return;
        }
        // music is null before the list loads and empty while the placeholder row is selected;
        // either one blocks the save.
        if (TextUtils.isEmpty(music)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_title), title);
        intent.putExtra(getString(R.string.tool_edit_section_start_time), start_time);
        intent.putExtra(getString(R.string.tool_edit_section_end_time), end_time);
        intent.putExtra(getString(R.string.tool_edit_section_low_price), low_price);
        intent.putExtra(getString(R.string.tool_edit_section_src_price), src_price);
        intent.putExtra(getString(R.string.event_cut_max_price), max_price);
        intent.putExtra(getString(R.string.event_cut_min_price), min_price);
        intent.putExtra(getString(R.string.event_cut_space_time), cut_time);
        // Both the track id and its title are returned; getMusicList reselects the row by that
        // title on the next edit.
        intent.putExtra(getString(R.string.tool_edit_section_music), music);
        intent.putExtra(getString(R.string.tool_edit_section_music_name), music_name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void postThree() {
        // Same pattern as postOne: description, image name, then rule, returned under the keys
        // initThree reads.
        desc = et_cut2_edit_section3_desc.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showShortToast(this, "活动描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(topImageName)) {
            ToastUtil.showShortToast(this, "奖品图片不能为空");
            return;
        }
        rule = et_cut2_edit_section3_rule.getText().toString();
        if (TextUtils.isEmpty(rule)) {
            ToastUtil.showShortToast(this, "活动规则不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_desc), desc);
        intent.putExtra(getString(R.string.tool_edit_section_rule), rule);
        intent.putExtra(getString(R.string.tool_edit_section_image), topImageName);
        intent.putExtra(getString(R.string.tool_edit_section_image_url), topImageUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void postFour() {
        // Reads HTML from whichever editor initViewFour assigned. Null or empty HTML is rejected
        // with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            richContent = editor_cut2_edit_section4_21.getHtml();
        } else {
            richContent = editor_cut2_edit_section4_19.getHtml();
        }
        if (TextUtils.isEmpty(richContent)) {
            ToastUtil.showShortToast(this, "活动详情不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_edit_section_rich), richContent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    //////////////////////////////////////////////图片选取及上传//////////////////////////////////////////////////
    /**
     * 选择一张图片
     */
    private void selectImage(int selectType) {
        // The kind is recorded first because the result handler has only this field to tell
        // description images from rich-text images. The picker allows one photo, offers the camera
        // and GIFs, and skips the preview.
        SELECT_IMAGE_TYPE = selectType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * 从图片选择界面回调，拿到返回进行图片上传处理
     */
    private void imageBackSync(Intent data) {
        // Only the first selected path is used; setPhotoCount(1) limits the pick to one.
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String imagePath = photos.get(0);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }
        try {
            // ImageDeal.bitmapToString yields the local path that gets uploaded. An exception here
            // is only logged, so no dialog appears and the picked image is dropped.
            String fileName = ImageDeal.bitmapToString(imagePath);
            //异步操作
            uploadFile(fileName);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    public void uploadFile(final String localPath) throws FileNotFoundException {
        // The dialog is shown before the file is checked. Each outcome the shown callers can reach
        // either dismisses it or hands it to loadFinishShow.
        dialogLoading.show();
        final File file = new File(localPath);
        // A missing or zero-length file skips the request, shows a toast and closes the dialog.
        if (file.exists() && file.length() > 0) {
            // The request is tagged with this activity and sends the token in the Authorization
            // header.
            PostRequest<String> request = OkGo.<String>post(uploadFileUrl)//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    //上传成功后，判断是什么类型，对哪个view设置
                    try {
                        // The body is read with opt methods, so missing keys become 0 or empty
                        // strings. Status 0 counts as success, which includes a body with no
                        // status key. Any other status shows the server's detail text.
                        JSONObject jsonObject = new JSONObject(response.body());
                        int status = jsonObject.optInt("status");
                        String path = jsonObject.optString("path");
                        String detail = jsonObject.optString("detail");
                        String name = jsonObject.optString("name");
                        if (status == 0) {
                            // Description-kind uploads fill section one's or section three's name
                            // and URL by section number. Rich-kind uploads are inserted into the
                            // active editor.
                            if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                if (cut_create_section == 1) {
                                    cutImageName = name;
                                    cutImageUrl = path;
                                    cut_image_input = name;
                                    cut_image_url = path;
                                    // The dialog is passed to loadFinishShow together with the
                                    // URL, so this branch does not dismiss it itself.
                                    ImageUtil.getInstance().loadFinishShow(ToolCutEdit4Activity.this, path, iv_cut2_edit_section1_image, dialogLoading);
                                } else if (cut_create_section == 3) {
                                    topImageName = name;
                                    topImageUrl = path;
                                    ImageUtil.getInstance().loadFinishShow(ToolCutEdit4Activity.this, path, iv_cut2_edit_section3_image, dialogLoading);
                                }
                            } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                    editor_cut2_edit_section4_21.insertImage(path, "");
                                } else {
                                    editor_cut2_edit_section4_19.insertImage(path, "");
                                }
                                dialogLoading.dismiss();
                            }
                            // clearPath runs only after a success status; on failure the local
                            // file path is left alone.
                            FileUtils.clearPath(localPath);
                        } else {
                            ToastUtil.showShortToast(ToolCutEdit4Activity.this, detail);
                            dialogLoading.dismiss();
                        }
                    } catch (JSONException e) {
                        // Reached when the HTTP call succeeded but the body is not valid JSON.
                        ToastUtil.showShortToast(ToolCutEdit4Activity.this, "图片上传成功,解析异常!");
                        dialogLoading.dismiss();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // HTTP or network failures show the response code and body.
                    ToastUtil.showShortToast(ToolCutEdit4Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                    dialogLoading.dismiss();
                }
            });

        } else {
            ToastUtil.showShortToast(this, "本地文件上传失败");
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
        }
    }

    /////////////////////////////////////////////////////////加载音乐列表/////////////////////////////////////////////////////////
    public void getMusicList() {
        // Fetches the track list from the URL XmManager builds, tagged and authorized the same way
        // as the upload.
        GetRequest<String> request = OkGo.<String>get(XmManager.getInstance().getRequestUrl(256))//
                .tag(this)//
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The body is parsed to a JSONObject first, which turns non-JSON into a
                    // JSONException, then turned back into a string and mapped by Gson onto
                    // MusicListModel.
                    MusicListModel musicListModel = gson.fromJson(jsonObject.toString(), MusicListModel.class);
                    results_list = musicListModel.getResults();
                    int size = results_list.size();
                    // The placeholder goes in first, so every spinner position is one higher than
                    // the matching results_list index.
                    list.add("请选择活动音乐");
                    for (int i = 0; i < size; i++) {
                        list.add(results_list.get(i).getTitle());
                    }
                    arr_adapter = new ArrayAdapter<>(ToolCutEdit4Activity.this, android.R.layout.simple_spinner_item, list);
                    arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    // Row 0 clears music; row i selects results_list.get(i - 1). Example: with
                    // tracks A and B, row 2 gives B's id and title.
                    spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) {
                                music = "";
                            } else {
                                music = results_list.get(i - 1).getId();
                                music_name = results_list.get(i - 1).getTitle();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    spinner.setAdapter(arr_adapter);
                    // The saved id and title are restored after the adapter is set. The row is
                    // found by title, so a repeated title resolves to its first occurrence.
                    // Example: labels [placeholder, A, B] and saved title B give position 2.
                    music = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
                    music_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));
                    if (!TextUtils.isEmpty(music_name)) {
                        int position = list.indexOf(music_name);
                        spinner.setSelection(position, true);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(ToolCutEdit4Activity.this, "图片上传成功,解析异常!");
                    dialogLoading.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Load failures show the response code and body and close the dialog.
                ToastUtil.showShortToast(ToolCutEdit4Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                dialogLoading.dismiss();
            }
        });
    }

//////////////////////////////////////////////////////////////////////////弹窗////////////////////////////////////////////////////////////////////////

    /**
     * 图片上传时弹出提醒框
     */
    private void setLoading() {
        // Built once, in progress mode with no cancel button, so the user cannot dismiss it while
        // an upload runs.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Hides the keyboard for the focused view's window, using HIDE_NOT_ALWAYS, which does not hide
     * a keyboard that was forced open. It returns false and does nothing when no view has focus or
     * the focused view has no window token.
     */
    private boolean hideKeyboard() {
        if (getCurrentFocus() != null) {
            IBinder binder = this.getCurrentFocus().getWindowToken();
            if (binder != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return inputmanger.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }
}
