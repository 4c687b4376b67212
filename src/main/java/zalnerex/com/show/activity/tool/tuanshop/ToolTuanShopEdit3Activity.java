/*
 * Hosts one of three edit screens for a group-buy listing. An int intent extra picks the section,
 * and the edited values go back to the caller through setResult before the activity finishes.
 * Section one edits text fields, two date pickers, a cover image and a music choice loaded from
 * the server. Section two edits up to five number/price rows and returns them as a JSON array
 * string. Section three edits rich HTML. Picked images are uploaded with OkGo, and the upload
 * callback routes each result by the shared SELECT_IMAGE_TYPE field, while the API level decides
 * which of two rich editor fields is bound.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import android.app.Activity;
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
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.tool.MusicListModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.view.view.RichEditor;

/**
 * Lifecycle work happens in the initBarView and initView overrides of BaseNew2Activity. This
 * activity is also the click listener for the three submit buttons, and onClick sends each one to
 * its matching post method.
 */
public class ToolTuanShopEdit3Activity extends BaseNew2Activity implements View.OnClickListener {

    /**
     * Endpoint that uploadFile posts each picked image to. The JSON reply is read for status,
     * path, name and detail.
     */
    private String uploadFileUrl = "https://upload.example/product/api/upload";
    private RelativeLayout rl_tuanshop_edit_section2, rl_tuanshop_edit_section3;
    private ScrollView sl_tuanshop_edit_section1;
    private LinearLayout ll_tuanshop_edit_section1, ll_tuanshop_edit_section2;
    /**
     * Section-one inputs. initOne fills them from intent extras, and postOne reads them back into
     * the tuanShop fields on submit.
     */
    private EditText et_tuanshop_edit_section1_title, et_tuanshop_edit_section1_desc, et_tuanshop_edit_section1_phone, et_tuanshop_edit_section1_inventory, et_tuanshop_edit_section1_gold, et_tuanshop_edit_section1_integration;
    private EditText et_tuanshop_edit_section2_num1, et_tuanshop_edit_section2_num2, et_tuanshop_edit_section2_num3, et_tuanshop_edit_section2_num4, et_tuanshop_edit_section2_num5;
    private EditText et_tuanshop_edit_section2_price1, et_tuanshop_edit_section2_price2, et_tuanshop_edit_section2_price3, et_tuanshop_edit_section2_price4, et_tuanshop_edit_section2_price5;
    /**
     * Hold the row ids that arrive in the incoming JSON. postTwo writes a non-empty id back as
     * that row's "id" key and omits the key when the id is empty.
     */
    private TextView tv_tuanshop_section2_model_id1, tv_tuanshop_section2_model_id2, tv_tuanshop_section2_model_id3, tv_tuanshop_section2_model_id4, tv_tuanshop_section2_model_id5;
    private ImageView iv_tuanshop_edit_section1_image;
    private TextView tv_tuanshop_section1_start_time, tv_tuanshop_section1_end_time;
    private TextView tv_tuanshop_edit_section1_submit, tv_tuanshop_edit_section2_submit, tv_tuanshop_edit_section3_submit;
    /**
     * Built once by setLoading. uploadFile shows it, and the upload callbacks either dismiss it or
     * hand it to ImageUtil.loadFinishShow.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * SELECT_IMAGE_TYPE records the purpose of the most recent image pick. The other four values
     * are tags compared only by equality, so they only need to differ from one another.
     */
    private int SELECT_IMAGE_TYPE, SELECT_DESC_IMAGE = 9999, SELECT_RICH_IMAGE = 8888, SELECT_START_DATA = 1111, SELECT_END_DATA = 2222;
    /**
     * Initial values that initOne replaces from the extras or with the current time. After that,
     * the date picker callback in selectDate updates them.
     */
    private String tuanShopStartTime = "2017-08-23 14:56:54", tuanShopEndTime = "2017-08-23 14:56:54";
    /**
     * Section-one state. The text values are seeded from extras and re-read from the fields on
     * submit. The image name and url come from extras or a successful upload, and the music id and
     * name come from the spinner.
     */
    private String tuanShopTitle, tuanShopDesc, tuanShopPhone, tuanShopInventory, tuanShopBuyCoin, tuanShopSharePonts, tuanShopImageUrl, tuanShopImageName, tuanShopMusic, tuanShopMusicName;
    private RichEditor editor_pin_edit_section3_19;
    private jp.wasabeef.richeditor.RichEditor editor_pin_edit_section3_21;
    private String richContent;
    /**
     * Raw JSON array string from the intent. initTwo parses it to fill the five rows.
     */
    private String str_model;
    /**
     * Spinner labels: a prompt at index 0, then the music titles in response order. Because of
     * that prompt, spinner position p above 0 corresponds to results_list index p - 1.
     */
    private List<String> list = new ArrayList<>();
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Music entries from the last successful getMusicList reply. The spinner listener indexes them
     * by position minus one.
     */
    private List<MusicListModel.BeanResults> results_list;
    /**
     * Created in initView and used by the getMusicList success callback to map the whole reply
     * onto MusicListModel.
     */
    private Gson gson;

////////初始布局方法-start

    @Override
    protected void initBarView() {
        // KITKAT_WATCH is API level 20. At or above it, the layout holding the jp.wasabeef editor
        // is inflated; below it, the layout holding the app's own RichEditor. initViewThree,
        // postThree and uploadFile repeat this exact test, so only the matching editor field is
        // ever assigned and used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_tuanshop_edit2_21);
        } else {
            setContentView(R.layout.activity_tool_tuanshop_edit2_19);
        }

        // The default of 9 matches none of the branches, so an intent without this extra shows the
        // layout with no section made visible, no title set and no submit button wired.
        int edit_section = getIntent().getIntExtra(getString(R.string.tool_edit_section), 9);

        // Each init method makes only its own container visible and registers only its own submit
        // button. onClick therefore only ever receives the button of the active section.
        if (1 == edit_section) {
            this.initViewOne();
            setBarTitle("编辑1", false);
        } else if (2 == edit_section) {
            this.initViewTwo();
            setBarTitle("编辑2", false);
        } else if (3 == edit_section) {
            this.initViewThree();
            setBarTitle("编辑3", false);
        }

    }

    @Override
    protected void initView() {
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens over the
        // inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // dialogLoading has to exist before any upload calls show() on it.
        this.setLoading();
        // gson is needed by the success callback of getMusicList.
        gson = new Gson();
    }

    ////////布局一-start
    private void initViewOne() {
        // Section one lives in a scroll view that starts hidden and is made visible here. Every
        // view used later by initOne, postOne and the music spinner is bound in this method.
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
        // initOne fills the inputs from extras before the music request starts. The music id and
        // name are restored later, inside that request's callback.
        this.initOne();
        // The request is asynchronous. Until its callback runs, the spinner is empty and
        // tuanShopMusic keeps its initial null, so postOne rejects a submit with the music toast.
        getMusicList();
    }

    ////////布局一数据初始化
    private void initOne() {
        // Each extra is stored in its field even when empty or null. Only a non-empty value
        // overwrites the EditText, so the layout's own text stays otherwise.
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
        // Both times are taken as given. Only the end time decides below whether the current time
        // is used instead.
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

        // With no end time, both times become the current moment formatted through DateUtil, so
        // postOne's time checks pass and the pickers open at now. In that case the two TextViews
        // keep their layout text. Otherwise both TextViews show the strings from the extras.
        if (TextUtils.isEmpty(tuanShopEndTime)) {
            String nowUtc = DateUtil.parseSecondsToUTC(System.currentTimeMillis());
            tuanShopStartTime = DateUtil.parseUTCtoString(nowUtc);
            tuanShopEndTime = DateUtil.parseUTCtoString(nowUtc);
        }
        else{
            tv_tuanshop_section1_start_time.setText(tuanShopStartTime);
            tv_tuanshop_section1_end_time.setText(tuanShopEndTime);
        }

        // The image name decides whether a cover image exists, and postOne requires it. The url is
        // only what gets displayed.
        tuanShopImageName = getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        tuanShopImageUrl = getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        if (!TextUtils.isEmpty(tuanShopImageName)) {
            ImageUtil.getInstance().showBgImage(this, tuanShopImageUrl, iv_tuanshop_edit_section1_image);
        }

        // Each picker opens on the currently stored string, so reopening it starts from the last
        // chosen time.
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
        // The SELECT_DESC_IMAGE tag makes the upload callback store the returned name and path as
        // the cover image and show it in this ImageView.
        iv_tuanshop_edit_section1_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    ////////布局一提交
    private void postOne() {
        // Values are re-read and trimmed at submit, replacing whatever came from the extras.
        tuanShopTitle = et_tuanshop_edit_section1_title.getText().toString().trim();
        tuanShopDesc = et_tuanshop_edit_section1_desc.getText().toString().trim();
        tuanShopPhone = et_tuanshop_edit_section1_phone.getText().toString().trim();
        tuanShopInventory = et_tuanshop_edit_section1_inventory.getText().toString().trim();
        tuanShopSharePonts = et_tuanshop_edit_section1_integration.getText().toString().trim();
        tuanShopBuyCoin = et_tuanshop_edit_section1_gold.getText().toString().trim();

        // Checks run in a fixed order. The first one that fails shows a toast and returns, and the
        // activity stays open with its input intact.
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
        if (TextUtils.isEmpty(tuanShopInventory)) {
            ToastUtil.showShortToast(this, "活动库存不能为空");
            return;
        }
        // A time counts as missing when it is empty or still equals the picker prompt text.
        if (TextUtils.isEmpty(tuanShopStartTime) || "点击选择时间".equals(tuanShopStartTime)) {
            ToastUtil.showShortToast(this, "活动开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(tuanShopEndTime) || "点击选择时间".equals(tuanShopEndTime)) {
            ToastUtil.showShortToast(this, "活动结束时间不能为空");
            return;
        }
        // Spinner position 0 sets tuanShopMusic to an empty string, so leaving the prompt row
        // selected fails here.
        if (TextUtils.isEmpty(tuanShopMusic)) {
            ToastUtil.showShortToast(this, "活动音乐不能为空");
            return;
        }
        if (TextUtils.isEmpty(tuanShopImageName)) {
            ToastUtil.showShortToast(this, "图片不能为空");
            return;
        }

        // Result extras reuse the same string-resource keys that initOne and getMusicList read.
        // The image url is included even though only the name is checked.
        Intent data = new Intent();
        data.putExtra(getString(R.string.tool_edit_section_start_time), tuanShopStartTime);
        data.putExtra(getString(R.string.tool_edit_section_end_time), tuanShopEndTime);
        data.putExtra(getString(R.string.tool_edit_section_image), tuanShopImageName);
        data.putExtra(getString(R.string.tool_edit_section_title), tuanShopTitle);
        data.putExtra(getString(R.string.tool_edit_section_desc), tuanShopDesc);
        data.putExtra(getString(R.string.tool_edit_section_inventory), tuanShopInventory);
        data.putExtra(getString(R.string.tool_edit_section_buy_coins), tuanShopBuyCoin);
        data.putExtra(getString(R.string.tool_edit_section_share_ponts), tuanShopSharePonts);
        data.putExtra(getString(R.string.tool_edit_section_phone), tuanShopPhone);
        data.putExtra(getString(R.string.tool_edit_section_music), tuanShopMusic);
        data.putExtra(getString(R.string.tool_edit_section_music_name), tuanShopMusicName);
        data.putExtra(getString(R.string.tool_edit_section_image_url), tuanShopImageUrl);

        // The caller receives this intent with RESULT_OK in its onActivityResult. finish closes
        // the screen right away.
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    ////////布局一-end

    ////////布局二-start
    private void initViewTwo() {
        // The five rows are bound to fields for postTwo to read, while initTwo fills the same rows
        // by walking the child layouts instead.
        rl_tuanshop_edit_section2 = (RelativeLayout) findViewById(R.id.rl_tuanshop_edit_section2);
        rl_tuanshop_edit_section2.setVisibility(View.VISIBLE);
        ll_tuanshop_edit_section2 = (LinearLayout) findViewById(R.id.ll_tuanshop_edit_section2);
        et_tuanshop_edit_section2_num1 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num1);
        et_tuanshop_edit_section2_price1 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price1);
        tv_tuanshop_section2_model_id1 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id1);
        et_tuanshop_edit_section2_num2 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num2);
        et_tuanshop_edit_section2_price2 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price2);
        tv_tuanshop_section2_model_id2 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id2);
        et_tuanshop_edit_section2_num3 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num3);
        et_tuanshop_edit_section2_price3 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price3);
        tv_tuanshop_section2_model_id3 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id3);
        et_tuanshop_edit_section2_num4 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num4);
        et_tuanshop_edit_section2_price4 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price4);
        tv_tuanshop_section2_model_id4 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id4);
        et_tuanshop_edit_section2_num5 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_num5);
        et_tuanshop_edit_section2_price5 = (EditText) findViewById(R.id.et_tuanshop_edit_section2_price5);
        tv_tuanshop_section2_model_id5 = (TextView) findViewById(R.id.tv_tuanshop_section2_model_id5);
        tv_tuanshop_edit_section2_submit = (TextView) findViewById(R.id.tv_tuanshop_edit_section2_submit);
        tv_tuanshop_edit_section2_submit.setOnClickListener(this);
        this.initTwo();
    }

    ////////布局二数据初始化,设置model_id
    private void initTwo() {
        str_model = getIntent().getStringExtra(getString(R.string.tool_edit_section_model));
        // Any exception ends the filling silently, and rows filled before it keep their values.
        // Causes include a null or unparsable string, a missing number or price key, or more
        // elements than rows.
        try {
            // Element i fills the row at child index i + 1 of ll_tuanshop_edit_section2, found
            // through the tags num, price and model_id. The container's first child is skipped,
            // and array order decides row order. Example: element 0 {"number":"2","price":"9.9"}
            // fills child 1, the first row.
            JSONArray jsonArray = new JSONArray(str_model);
            int number_jsonArray = jsonArray.length();
            for (int i = 0; i < number_jsonArray; i++) {
                String num = jsonArray.getJSONObject(i).getString("number");
                String price = jsonArray.getJSONObject(i).getString("price");
                LinearLayout linearLayout = (LinearLayout) ll_tuanshop_edit_section2.getChildAt(i + 1);
                ((TextView) linearLayout.findViewWithTag("num")).setText(num);
                ((TextView) linearLayout.findViewWithTag("price")).setText(price);
                TextView tv = ((TextView) linearLayout.findViewWithTag("model_id"));
                // The id is optional. Without it, the row's model_id text stays as laid out, and
                // postTwo then omits the id for that row if the text is empty.
                if (jsonArray.getJSONObject(i).has("id")) {
                    tv.setText(jsonArray.getJSONObject(i).getString("id"));
                }
            }
        } catch (Exception e) {

        }

    }

    ////////布局二提交
    private void postTwo() {
        // The rows are read in fixed order 1 to 5, and that order becomes the order of objects in
        // the returned array.
        String num1 = et_tuanshop_edit_section2_num1.getText().toString().trim();
        String price1 = et_tuanshop_edit_section2_price1.getText().toString().trim();
        String modelId1 = tv_tuanshop_section2_model_id1.getText().toString().trim();

        String num2 = et_tuanshop_edit_section2_num2.getText().toString().trim();
        String price2 = et_tuanshop_edit_section2_price2.getText().toString().trim();
        String modelId2 = tv_tuanshop_section2_model_id2.getText().toString().trim();

        String num3 = et_tuanshop_edit_section2_num3.getText().toString().trim();
        String price3 = et_tuanshop_edit_section2_price3.getText().toString().trim();
        String modelId3 = tv_tuanshop_section2_model_id3.getText().toString().trim();

        String num4 = et_tuanshop_edit_section2_num4.getText().toString().trim();
        String price4 = et_tuanshop_edit_section2_price4.getText().toString().trim();
        String modelId4 = tv_tuanshop_section2_model_id4.getText().toString().trim();

        String num5 = et_tuanshop_edit_section2_num5.getText().toString().trim();
        String price5 = et_tuanshop_edit_section2_price5.getText().toString().trim();
        String modelId5 = tv_tuanshop_section2_model_id5.getText().toString().trim();

        List<TuanModel> listModel = new ArrayList<TuanModel>();
        Map<String, String> map = new HashMap<String, String>();
        // jsonStr starts as "[" and each kept row appends one object followed by a comma. A row is
        // kept only when its number is neither "0" nor empty; its price is copied as typed, even
        // when empty.
        String jsonStr = "[";

        // For row one, jsonStr is still "[", so assigning "[" + temp has the same effect as
        // appending.
        if (!num1.equals("0") && num1 != null && !num1.equals("")) {
            String temp = "{";
            // The "id" key is written first and only when the row's id text is non-empty.
            if (modelId1 != null && !modelId1.equals("")) {
                temp += "\"id\":\"" + modelId1 + "\",";
            }
            temp += "\"number\":\"" + num1 + "\",\"price\":\"" + price1 + "\"},";
            jsonStr = "[" + temp;
        }
        if (!num2.equals("0") && num2 != null && !num2.equals("")) {
            String temp = "{";
            if (modelId2 != null && !modelId2.equals("")) {
                temp += "\"id\":\"" + modelId2 + "\",";
            }
            temp += "\"number\":\"" + num2 + "\",\"price\":\"" + price2 + "\"},";
            jsonStr += temp;
        }
        if (!num3.equals("0") && num3 != null && !num3.equals("")) {
            String temp = "{";
            if (modelId3 != null && !modelId3.equals("")) {
                temp += "\"id\":\"" + modelId3 + "\",";
            }
            temp += "\"number\":\"" + num3 + "\",\"price\":\"" + price3 + "\"},";
            jsonStr += temp;
        }
        if (!num4.equals("0") && num4 != null && !num4.equals("")) {
            String temp = "{";
            if (modelId4 != null && !modelId4.equals("")) {
                temp += "\"id\":\"" + modelId4 + "\",";
            }
            temp += "\"number\":\"" + num4 + "\",\"price\":\"" + price4 + "\"},";
            jsonStr += temp;
        }
        if (!num5.equals("0") && num5 != null && !num5.equals("")) {
            String temp = "{";
            if (modelId5 != null && !modelId5.equals("")) {
                temp += "\"id\":\"" + modelId5 + "\",";
            }
            temp += "\"number\":\"" + num5 + "\",\"price\":\"" + price5 + "\"},";
            jsonStr += temp;
        }

        // With no kept rows, jsonStr is just "[" (length 1), and any kept row adds far more than
        // four characters, so length above 5 means at least one row. The trailing comma is then
        // replaced by "]". Example: row 1 with number 2, price 10 and no id, plus row 3 with
        // number 5, price 8 and id 3, gives
        // [{"number":"2","price":"10"},{"id":"3","number":"5","price":"8"}].
        if (jsonStr.length() > (5)) {
            jsonStr = jsonStr.substring(0, (jsonStr.length() - 1)) + "]";

            Intent data = new Intent();
            // Returned under the same key that initTwo reads, so the caller can pass this string
            // back on the next launch.
            data.putExtra(getString(R.string.tool_edit_section_model), jsonStr);
            this.setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // No kept rows means nothing is returned and the activity stays open.
            ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "拼团信息不能为空");
        }

    }

    ////////布局二-end

    ////////布局三-start
    private void initViewThree() {
        // Section three shows only the rich editor, its toolbar and a submit button.
        rl_tuanshop_edit_section3 = (RelativeLayout) findViewById(R.id.rl_tuanshop_edit_section3);
        rl_tuanshop_edit_section3.setVisibility(View.VISIBLE);
        tv_tuanshop_edit_section3_submit = (TextView) findViewById(R.id.tv_tuanshop_edit_section3_submit);
        tv_tuanshop_edit_section3_submit.setOnClickListener(this);
        // Same API-level test as initBarView, so the id looked up exists in the inflated layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            editor_pin_edit_section3_21 = (jp.wasabeef.richeditor.RichEditor) findViewById(R.id.editor_pin_edit_section3_21);
        } else {
            editor_pin_edit_section3_19 = (RichEditor) findViewById(R.id.editor_pin_edit_section3_19);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.undo();
                }
            });
            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.redo();
                }
            });
            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setBold();
                }
            });
            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setItalic();
                }
            });
            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(1);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(2);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(3);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(4);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setHeading(5);
                }
            });

            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignLeft();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignCenter();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_21.setAlignRight();
                }
            });
            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image insertion runs through the picker and upload. The editor receives the
                    // image only once uploadFile gets a status-0 reply.
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Loads a stylesheet into the editor, enables typing and sets inner padding.
            editor_pin_edit_section3_21.loadCSS("http://styles-a.example/b.css");
            editor_pin_edit_section3_21.setInputEnabled(true);
            editor_pin_edit_section3_21.setPadding(20, 20, 20, 60);

            // Incoming HTML replaces the editor content. When it is empty, the placeholder is
            // shown instead.
            richContent = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
            if (TextUtils.isEmpty(richContent)) {
                editor_pin_edit_section3_21.setPlaceholder("请输入描述内容");
            } else {
                editor_pin_edit_section3_21.setHtml(richContent);
            }
        } else {
            ((ImageButton) findViewById(R.id.action_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.undo();
                }
            });
            ((ImageButton) findViewById(R.id.action_redo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.redo();
                }
            });
            ((ImageButton) findViewById(R.id.action_bold)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setBold();
                }
            });
            ((ImageButton) findViewById(R.id.action_italic)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setItalic();
                }
            });
            ((ImageButton) findViewById(R.id.action_underline)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setUnderline();
                }
            });

            ((ImageButton) findViewById(R.id.action_heading1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(1);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(2);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(3);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(4);
                }
            });
            ((ImageButton) findViewById(R.id.action_heading5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setHeading(5);
                }
            });

            ((ImageButton) findViewById(R.id.action_align_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignLeft();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_center)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignCenter();
                }
            });
            ((ImageButton) findViewById(R.id.action_align_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_pin_edit_section3_19.setAlignRight();
                }
            });
            ((ImageButton) findViewById(R.id.action_insert_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Same setup as the newer editor, with its own stylesheet address.
            editor_pin_edit_section3_19.loadCSS("http://styles-b.example/style.css");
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

    ////////布局三提交
    private void postThree() {
        // Reads the HTML from whichever editor was bound in initViewThree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            richContent = editor_pin_edit_section3_21.getHtml();
        } else {
            richContent = editor_pin_edit_section3_19.getHtml();
        }

        // Empty HTML blocks the submit with a toast and leaves the activity open.
        if (TextUtils.isEmpty(richContent)) {
            ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "活动描述不能为空");
            return;
        }

        Intent data = new Intent();
        // Returned under the key that initViewThree reads on the next launch.
        data.putExtra(getString(R.string.tool_edit_section_rich), richContent);
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    ////////布局三-end

    ////////布局通用方法-start
    //日期选择
    private void selectDate(final int selectDataType, String dateString) {
        // The stored string, parsed by DateUtil, sets where the wheels start.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtil.parseStringtoDate(dateString));

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the start bound is 1 Feb 2016. The end bound is five
        // years from now. Other fields keep the current time of day.
        startDate.set(2016, 1, 1);
        // The end bound is five years from the moment the picker opens.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is formatted back to a string through DateUtil. The field and
                // its TextView are updated together, so the next picker open and postOne both see
                // the new value.
                String data_temp = DateUtil.parseDateString(date);

                // Only the start and end tags change state. Any other type value makes the
                // selection do nothing.
                if (selectDataType == SELECT_START_DATA) {
                    tuanShopStartTime = data_temp;
                    tv_tuanshop_section1_start_time.setText(tuanShopStartTime);
                } else if (selectDataType == SELECT_END_DATA) {
                    tuanShopEndTime = data_temp;
                    tv_tuanshop_section1_end_time.setText(tuanShopEndTime);
                }

            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    //选择图片
    private void selectImage(int SELECT_TYPE) {
        // This is stored in a field because both image purposes use the single request code
        // PhotoPicker.REQUEST_CODE. The upload callback reads it to decide whether the result
        // becomes the cover image or goes into the rich editor. A new pick before an upload
        // finishes changes where that upload lands.
        SELECT_IMAGE_TYPE = SELECT_TYPE;

        // Allows one photo, with the camera and GIFs enabled and preview disabled. The result
        // comes back through onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    ////////布局通用方法-end

    ////////图片选择返回图片处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        /**重写这个方法直接可以得到选择器返回的图片*/
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {//从选择器返回的图片
            // Only a successful PhotoPicker return is handled. A cancel or any other request code
            // leaves everything unchanged and starts no upload.
            imageBackSync(data);
        }
    }

    private void imageBackSync(Intent data) {
        // setPhotoCount(1) limits the pick to one image, so only the first path is used.
        List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String image_path = photos.get(0);
        if (TextUtils.isEmpty(image_path)) {
            ToastUtil.showShortToast(this, "图片选择失败");
            return;
        }

        try {
            // The string returned by ImageDeal.bitmapToString is treated as a local file path for
            // the upload. Any exception here, including uploadFile's FileNotFoundException, is
            // only logged, with no toast.
            String localPath = ImageDeal.bitmapToString(image_path);
            uploadFile(localPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());

        }
    }

    ///////图片上传
    public void uploadFile(final String localPath) throws FileNotFoundException {
        // The dialog is shown before the file check.
        dialogLoading.show();

        final File file = new File(localPath);
        // The upload runs only when the file exists and is non-empty. Otherwise a toast is shown
        // and the error is logged.
        if (file.exists() && file.length() > 0) {
            // tag(this) groups the request under this activity for OkGo's cancel-by-tag. The token
            // from MyApplication goes in an Authorization header with the prefix "Token ", and the
            // file is sent as the "file" form part.
            OkGo.<String>post(uploadFileUrl)//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // optInt and optString return 0 and an empty string for missing
                                // keys, so a reply without a status key is handled like status 0.
                                JSONObject temp_json = new JSONObject(response.body());
                                int status = temp_json.optInt("status");
                                String path = temp_json.optString("path");
                                String detail = temp_json.optString("detail");
                                String name = temp_json.optString("name");
                                if (status == 0) {
                                    // Routing reads SELECT_IMAGE_TYPE when the reply arrives, not
                                    // when the upload started.
                                    if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                        tuanShopImageName = name;
                                        tuanShopImageUrl = path;
                                        // dialogLoading is handed to ImageUtil.loadFinishShow here
                                        // rather than dismissed in this method.
                                        ImageUtil.getInstance().loadFinishShow(ToolTuanShopEdit3Activity.this, tuanShopImageUrl, iv_tuanshop_edit_section1_image, dialogLoading);
                                    } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                            // The returned path becomes the image source, with an
                                            // empty alt text.
                                            editor_pin_edit_section3_21.insertImage(path, "");
                                        } else {
                                            editor_pin_edit_section3_19.insertImage(path, "");
                                        }
                                        dialogLoading.dismiss();
                                    }
                                    // The local file is passed to FileUtils.clearPath only after a
                                    // status-0 reply, for either image purpose.
                                    FileUtils.clearPath(localPath);
                                } else {
                                    // A non-zero status shows the server's detail text and closes
                                    // the dialog.
                                    ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, detail);
                                    dialogLoading.dismiss();
                                }

                            } catch (JSONException e) {
                                // The body was not valid JSON.
                                ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "图片上传成功,解析异常!");
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response){
                            // A transport or HTTP failure shows the response code and body.
                            ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                            dialogLoading.dismiss();
                        }
                    });

        } else {
            ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "本地文件上传失败");
            Log.e("error", "本地没有文件");

        }
    }

    ////////加载圈
    private void setLoading() {
        // Built once per activity instance as a progress-type dialog with no cancel button.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    ////////获取音乐列表
    public void getMusicList() {
        // The URL comes from XmManager. The request uses the same token header as the upload.
        String url = XmManager.getInstance().getRequestUrl(256);
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject temp_json = new JSONObject(response.body());
                            // getInt throws JSONException when status is missing, unlike the opt
                            // calls in uploadFile, so such a reply lands in the catch below.
                            int status = temp_json.getInt("status");
                            if (status == 0) {
                                // The whole reply is mapped by gson onto MusicListModel, and its
                                // results become results_list.
                                MusicListModel list_model = gson.fromJson(temp_json.toString(), MusicListModel.class);
                                results_list = list_model.getResults();
                                int list_size = results_list.size();
                                // The prompt goes first so that list indices equal spinner
                                // positions.
                                list.add("请选择活动音乐");
                                for (int i = 0; i < list_size; i++) {
                                    list.add(results_list.get(i).getTitle());
                                }
                                arr_adapter = new ArrayAdapter<String>(ToolTuanShopEdit3Activity.this, android.R.layout.simple_spinner_item, list);
                                arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                        // Position 0 is the prompt, which clears the id but leaves
                                        // the name as it was. Example: position 2 selects
                                        // results_list.get(1).
                                        if (pos == 0) {
                                            tuanShopMusic = "";
                                        } else {
                                            tuanShopMusic = results_list.get(pos - 1).getId();
                                            tuanShopMusicName = results_list.get(pos - 1).getTitle();
                                        }
                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                spinner.setAdapter(arr_adapter);

                                // The id and name from the extras are restored after the list is
                                // built. The name is looked up in list, and because the prompt
                                // sits at index 0, its index is also the spinner position;
                                // setSelection then runs the listener for that position.
                                tuanShopMusic = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
                                tuanShopMusicName = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));
                                if (!TextUtils.isEmpty(tuanShopMusicName)) {
                                    int position_spinner = list.indexOf(tuanShopMusicName);
                                    spinner.setSelection(position_spinner, true);
                                }

                            } else {
                                // A non-zero status leaves the spinner without an adapter, so no
                                // music can be chosen in this session.
                                ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "暂无音乐数据!");
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks status, ends here.
                            ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "图片上传成功,解析异常!");
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response){
                        // A transport or HTTP failure shows the response code and body.
                        ToastUtil.showShortToast(ToolTuanShopEdit3Activity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                        dialogLoading.dismiss();
                    }
                });

    }

    ////////点击监听
    @Override
    public void onClick(View view) {
        // Each submit id appears in only one section's layout wiring, so at most one case applies
        // per screen.
        switch (view.getId()) {
            case R.id.tv_tuanshop_edit_section1_submit:
                this.postOne();
                break;
            case R.id.tv_tuanshop_edit_section2_submit:
                this.postTwo();
                break;
            case R.id.tv_tuanshop_edit_section3_submit:
                this.postThree();
                break;
        }
    }

    ////////遍历拼团列表Entity模型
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
