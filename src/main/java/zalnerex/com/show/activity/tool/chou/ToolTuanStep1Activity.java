/*
 * Previews and submits a group-buy activity whose data lives in plain string fields: title,
 * description and cover image; opener and joiner titles, original and prepaid prices and images;
 * group size, priority and inventory; two deadlines; music; and rich HTML content. The fields are
 * first filled from intent extras in editSection, and in edit mode also from the server detail
 * loaded by initEdit, whose response overwrites them when it arrives. Tapping one of the four
 * sections sends its current values to ToolTuanStep2Activity with a type number, and
 * onActivityResult copies the returned values back into the fields and labels. The submit button
 * runs postAll, which checks the required fields in a fixed order, posts them as a form map and
 * then leaves for a list screen.
 */
package zalnerex.com.show.activity.tool.chou;

import android.content.Intent;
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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * Implements the click listener itself so setListener can register this one object for every
 * section layout, and a single switch in onClick routes the taps.
 */
public class ToolTuanStep1Activity extends BaseNew2Activity implements View.OnClickListener{

    private ImageView iv_event_select_tuan_img;//拼团主图
    private ImageView iv_event_select_kai_img;//开团主图
    private ImageView iv_event_select_can_img;//参团主图
    private TextView tv_event_tuan_title;//拼团名称
    private TextView tv_event_kai_title;//开团主标题
    private TextView tv_event_kai_old_price;//开团价值
    private TextView tv_event_kai_now_price;//开团预付金额
    private TextView tv_event_can_title;//参团主标题
    private TextView tv_event_can_old_price;//参团价值
    private TextView tv_event_can_now_price;//参团预付金额
    private TextView tv_event_number;//开团和参团人数
    private TextView tv_event_activity_finish;//活动截止时间
    private RelativeLayout rl_event_edit_section1;
    private TextView event_edit_section2_kai_bottom1;//开团
    private TextView event_edit_section2_kai_bottom2;//参团
    private RelativeLayout rl_event_edit_section2;
    private RelativeLayout rl_event_edit_section3;
    private RichEditor edit_step1_editor;//编辑器
    private RelativeLayout rl_event_edit_section4;
    private RelativeLayout rl_event_edit_section4_bg;

    /**
     * Form fields for the submit request; it is created once in init and reused, so each postAll
     * call overwrites keys put by an earlier attempt instead of starting from an empty map.
     */
    private HashMap<String,String> eventCreateMap;
    private Gson gson;

    /**
     * Request codes for the four section editors; onActivityResult tells the results apart only by
     * these values, so they must stay distinct from each other.
     */
    private int EVENT_EDIT_SECTION_ONE = 0x0C9;
    private int EVENT_EDIT_SECTION_TWO = 0x0CA;
    private int EVENT_EDIT_SECTION_THREE = 0x0CB;
    private int EVENT_EDIT_SECTION_FOUR = 0x0CC;
    /**
     * Working copy of the form. Every value is kept as text, prices and counts included, because
     * it travels through intent extras and goes straight into the submit map; each *_image field
     * holds the URL shown in an ImageView, and each *_image_name field holds the value that is
     * submitted.
     */
    private String tuan_title,tuan_image,tuan_image_name,tuan_desc,tuan_music,tuan_music_name;
    private String kai_title,kai_old_price,kai_new_price,kai_image,kai_image_name;
    private String can_title,can_old_price,can_new_price,can_image,can_image_name;
    /**
     * tuan_number starts as "0", but editSection replaces it with the intent extra, which is null
     * when that extra is absent.
     */
    private String tuan_priority,tuan_inventory,tuan_number="0";
    private String date_activity_finish;
    private String date_consume_finish;
    private String event_create_tuan_image="https://images.example/tuan_default.jpg";
    private String event_create_kai_image="https://images.example/kai_default.jpg";
    private String event_create_can_image="https://images.example/can_default.jpg";
    private String event_create_content="纹绣，实际上是一种微创伤性皮肤着色，属于医疗美容。它是将色素植入皮肤组织内形成稳定的色块，由于表皮很薄，呈半透明状，所以植入的色素通过表皮层层呈现植入色泽，以达到掩盖瑕疵、扬长避短、修饰美化的作用。</p >";
    /**
     * Read from the intent in initView; it decides whether init loads an existing activity and
     * whether postAll updates it or creates a new one.
     */
    private boolean isEdit;
    /**
     * Passed on to ToolInnerListActivity after a successful submit when lastAct is empty.
     */
    private ToolModel toolModel;
    /**
     * When non-empty, a successful submit opens ToolListActivity instead of ToolInnerListActivity.
     */
    private String lastAct;
    /**
     * tool_tuan_id is set only in edit mode and is the last path segment of both the load URL and
     * the update URL; content holds the HTML last put into the editor.
     */
    private String tool_tuan_id,content;
    /**
     * Progress dialog built once by setDataLoading and shown only while the submit request is in
     * flight.
     */
    private SweetAlertDialog dialogDataLoading;

    @Override
    protected void initBarView() {
        // Sets the layout that the findViewById lookups in initView read from.
        setContentView(R.layout.activity_tool_tuan_step1);
        setBarTitle(getString(R.string.action_event_edit));
        // The bar's right text acts as the submit button; postAll does its own validation, so a
        // tap with missing data only shows a toast.
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAll();
            }
        });
    }

    @Override
    protected void initView() {
        // Edit mode, the tool model and the return marker all come from the launching intent;
        // tool_item_mode is a Serializable extra that is cast straight to ToolModel.
        isEdit = getIntent().getBooleanExtra(getString(R.string.tool_is_edit),false);
        toolModel = (ToolModel)getIntent().getSerializableExtra("tool_item_mode");
        lastAct = getIntent().getStringExtra("last");
        iv_event_select_tuan_img = (ImageView)findViewById(R.id.iv_event_select_tuan_img);
        iv_event_select_kai_img = (ImageView)findViewById(R.id.iv_event_select_kai_img);
        iv_event_select_can_img = (ImageView)findViewById(R.id.iv_event_select_can_img);
        tv_event_tuan_title = (TextView)findViewById(R.id.tv_event_tuan_title);
        tv_event_kai_title = (TextView)findViewById(R.id.tv_event_kai_title);
        tv_event_kai_old_price = (TextView)findViewById(R.id.tv_event_kai_old_price);
        tv_event_kai_now_price = (TextView)findViewById(R.id.tv_event_kai_now_price);
        tv_event_can_title = (TextView)findViewById(R.id.tv_event_can_title);
        tv_event_can_old_price = (TextView)findViewById(R.id.tv_event_can_old_price);
        tv_event_can_now_price = (TextView)findViewById(R.id.tv_event_can_now_price);
        tv_event_number = (TextView)findViewById(R.id.tv_event_number);
        rl_event_edit_section1 = (RelativeLayout)findViewById(R.id.rl_event_edit_section1);
        event_edit_section2_kai_bottom1 = (TextView)findViewById(R.id.event_edit_section2_kai_bottom1);
        event_edit_section2_kai_bottom2 = (TextView)findViewById(R.id.event_edit_section2_kai_bottom2);
        rl_event_edit_section3 = (RelativeLayout)findViewById(R.id.rl_event_edit_section3);
        rl_event_edit_section2 = (RelativeLayout)findViewById(R.id.rl_event_edit_section2);
        tv_event_activity_finish = (TextView)findViewById(R.id.tv_event_activity_finish);
        edit_step1_editor = (RichEditor)findViewById(R.id.edit_step1_editor);
        // The editor is only a read-only preview here; tapping the section around it opens the
        // real editor in ToolTuanStep2Activity.
        edit_step1_editor.setInputEnabled(false);
        edit_step1_editor.setClickable(false);
        rl_event_edit_section4 = (RelativeLayout)findViewById(R.id.rl_event_edit_section4);
        rl_event_edit_section4_bg = (RelativeLayout)findViewById(R.id.rl_event_edit_section4_bg);
        ScrollView sv_edit_step1 = (ScrollView)findViewById(R.id.sv_edit_step1);
        // Recomputes the background height on every touch, because the editor's measured height is
        // known only after it has laid out its HTML; returning false leaves the touch to the
        // ScrollView, so scrolling still works.
        sv_edit_step1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initContentHeight();
                return false;
            }
        });

    }

    @Override
    protected void init() {
        gson = new Gson();
        setListener();
        // Built here because postAll shows it without creating it.
        setDataLoading();
        //初始化创建数据集合
        eventCreateMap = new HashMap<>();
        // In edit mode the server load starts before editSection runs, but its response comes back
        // later, so the server values overwrite the intent values that editSection fills in.
        if(isEdit){
            tool_tuan_id = getIntent().getStringExtra(getString(R.string.tool_item_id));
            initEdit(tool_tuan_id);
        }
        editSection();

    }

    /**
     * 数据回显
     */
    private void editSection() {
        // Each value is read from the intent under a key taken from a string resource; a missing
        // extra leaves the field null, and setText then shows an empty label.
        tuan_title = getIntent().getStringExtra(getString(R.string.edit_section1_title));
        tv_event_tuan_title.setText(tuan_title);
        tuan_desc = getIntent().getStringExtra(getString(R.string.edit_section1_desc));
        tuan_image = getIntent().getStringExtra(getString(R.string.edit_section1_image));
        tuan_image_name = getIntent().getStringExtra(getString(R.string.edit_section1_image_name));
        ImageUtil.getInstance().showImage(this,tuan_image,iv_event_select_tuan_img);
        // The two deadlines are read under the et_event_edit_section2_* keys, the same keys
        // onActivityResult uses for section two results.
        date_activity_finish = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_activity_end));
        date_consume_finish = getIntent().getStringExtra(getString(R.string.et_event_edit_section2_consume_end));
        tv_event_activity_finish.setText(date_activity_finish);
        kai_title = getIntent().getStringExtra(getString(R.string.edit_section1_kai_title));
        tv_event_kai_title.setText(kai_title);
        kai_old_price = getIntent().getStringExtra(getString(R.string.edit_section_origin_price));
        // Prices are shown inside fixed text; for example, a kai_old_price of "99" is shown as
        // 价值99元.
        tv_event_kai_old_price.setText("价值"+kai_old_price+"元");
        kai_new_price = getIntent().getStringExtra(getString(R.string.edit_section_new_price));
        // Html.fromHtml is needed so the font tag colours the amount; opener amounts use the
        // orange colour and joiner amounts use the purple one.
        tv_event_kai_now_price.setText(Html.fromHtml("预付金额<font color='#FF6619'>"+kai_new_price+"</font>元"));
        tuan_number = getIntent().getStringExtra(getString(R.string.edit_section3_edit_number));
        // The size label is replaced only when a number was passed; otherwise the layout's own
        // text stays.
        if(!TextUtils.isEmpty(tuan_number)){
            String currentTuanNum = "达成人数<font color='#FF6619'>"+tuan_number+"</font>人";
            tv_event_number.setText(Html.fromHtml(currentTuanNum));
        }
        tuan_priority = getIntent().getStringExtra(getString(R.string.edit_section3_priority));
        tuan_music = getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        tuan_music_name = getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));
        tuan_inventory = getIntent().getStringExtra(getString(R.string.edit_section3_edit_inventory));
        kai_image = getIntent().getStringExtra(getString(R.string.edit_section3_kai_image));
        ImageUtil.getInstance().showImage(this,kai_image,iv_event_select_kai_img);
        kai_image_name = getIntent().getStringExtra(getString(R.string.edit_section3_kai_image_input));
        can_title = getIntent().getStringExtra(getString(R.string.edit_section1_can_title));
        tv_event_can_title.setText(can_title);
        can_old_price = getIntent().getStringExtra(getString(R.string.edit_section3_can_old_price));
        tv_event_can_old_price.setText("价值"+can_old_price+"元");
        can_new_price = getIntent().getStringExtra(getString(R.string.edit_section3_can_new_price));
        tv_event_can_now_price.setText(Html.fromHtml("预付金额<font color='#6E24C7'>"+can_new_price+"</font>元"));
        can_image_name = getIntent().getStringExtra(getString(R.string.edit_section3_can_image_input));
        can_image = getIntent().getStringExtra(getString(R.string.edit_section3_can_image));
        ImageUtil.getInstance().showImage(this,can_image,iv_event_select_can_img);
        // Each summary line puts the prepaid price, group size, value and title into one sentence;
        // with kai_new_price 9.9, tuan_number 3, kai_old_price 99 and title T it reads
        // 开团者只需预付9.9元，达成3人团即可获得价值99元T.
        String kai1 = "<font color='#FF6619'>开团者</font>只需预付"+kai_new_price+"元，达成"+tuan_number+"人团即可获得价值"+kai_old_price+"元"+kai_title;
        event_edit_section2_kai_bottom1.setText(Html.fromHtml(kai1));
        String can1 = "<font color='#6E24C7'>参团者</font>只需预付"+can_new_price+"元，达成"+tuan_number+"人团即可获得价值"+can_old_price+"元"+can_title;
        event_edit_section2_kai_bottom2.setText(Html.fromHtml(can1));
        content = getIntent().getStringExtra(getString(R.string.event_edit_section_content));
        // The stylesheet is loaded before the HTML is set, and the height is refreshed at once;
        // the ScrollView touch handler refreshes it again once the editor's final height is known.
        edit_step1_editor.loadCSS("http://static.example/b.css");
        edit_step1_editor.setHtml(content);
        initContentHeight();
    }

    /**
     * 初始化拼团信息内容
     */
    private void initEdit(String id){
        // Loads the saved activity from getRequestUrl(119) followed by the shop id, a slash and
        // the activity id. On status 0 it copies the detail object into the same fields and labels
        // that editSection fills; any other status leaves the screen unchanged.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(119) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + id, null, 119, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject obj = response.optJSONObject("detail");
                    tuan_title = obj.optString("title");
                    tv_event_tuan_title.setText(tuan_title);

                    kai_title = obj.optString("first_title");
                    tv_event_kai_title.setText(kai_title);

                    can_title = obj.optString("second_title");
                    tv_event_can_title.setText(can_title);

                    // Prices arrive as integers and are divided by 100 as doubles, so 1990 becomes
                    // "19.9" and 2000 becomes "20.0"; these strings are what postAll later sends
                    // back.
                    kai_old_price = String.valueOf((double)obj.optInt("first_price_original") / 100);
                    tv_event_kai_old_price.setText("价值"+kai_old_price+"元");
                    kai_new_price =  String.valueOf((double)obj.optInt("first_price_discount") / 100);
                    tv_event_kai_now_price.setText(Html.fromHtml("预付金额<font color='#FF6619'>"+kai_new_price+"</font>元"));

                    can_old_price = String.valueOf((double)obj.optInt("second_price_original") / 100);
                    tv_event_can_old_price.setText("价值"+can_old_price+"元");

                    can_new_price = String.valueOf((double)obj.optInt("second_price_discount") /100);
                    tv_event_can_now_price.setText(Html.fromHtml("预付金额<font color='#6E24C7'>"+can_new_price+"</font>元"));

                    tuan_desc = obj.optString("desc");
                    // Counts use optInt, so a missing key gives "0" rather than an empty string,
                    // and the postAll check on tuan_number then passes.
                    tuan_number = String.valueOf(obj.optInt("number"));
                    tv_event_number.setText(Html.fromHtml("达成人数<font color='#FF6619'>"+tuan_number+"</font>人"));

                    tuan_priority = String.valueOf(obj.optInt("priority"));
                    tuan_inventory = String.valueOf(obj.optInt("inventory"));

                    // Server timestamps are turned by DateUtil.parseUTCtoString into the display
                    // text, which postAll submits unchanged.
                    date_activity_finish = DateUtil.parseUTCtoString(obj.optString("expired"));
                    tv_event_activity_finish.setText(date_activity_finish);
                    date_consume_finish = DateUtil.parseUTCtoString(obj.optString("expired_activity"));

                    // Each image is replaced only when its URL is non-empty, so an activity
                    // without an image keeps the values passed in the intent.
                    if(!TextUtils.isEmpty(obj.optString("image_url"))){
                        tuan_image = obj.optString("image_url");
                        tuan_image_name = obj.optString("image");
                        ImageUtil.getInstance().showImage(ToolTuanStep1Activity.this,tuan_image,iv_event_select_tuan_img);
                        iv_event_select_tuan_img.setVisibility(View.VISIBLE);
                    }

                    if(!TextUtils.isEmpty(obj.optString("first_thumb_url"))){
                        kai_image_name = obj.optString("first_thumb");
                        kai_image = obj.optString("first_thumb_url");
                        ImageUtil.getInstance().showImage(ToolTuanStep1Activity.this,kai_image,iv_event_select_kai_img);
                        iv_event_select_kai_img.setVisibility(View.VISIBLE);
                    }

                    if(!TextUtils.isEmpty(obj.optString("second_thumb_url"))){
                        can_image_name = obj.optString("second_thumb");
                        can_image = obj.optString("second_thumb_url");
                        ImageUtil.getInstance().showImage(ToolTuanStep1Activity.this,can_image,iv_event_select_can_img);
                        iv_event_select_can_img.setVisibility(View.VISIBLE);
                    }


                    // These locals rebuild the summary lines straight from the JSON; they match
                    // the fields set above because they read the same keys and apply the same
                    // division by 100.
                    String kai_new_price =  String.valueOf((double)obj.optInt("first_price_discount") / 100);
                    String tuan_item = String.valueOf(obj.optInt("number"));
                    String kai_old_price = String.valueOf((double)obj.optInt("first_price_original") / 100);
                    String kai = "<font color='#FF6619'>开团者</font>只需预付"+kai_new_price+"元，达成"+tuan_item+"人团即可获得价值"+kai_old_price+"元"+obj.optString("first_title");
                    event_edit_section2_kai_bottom1.setText(Html.fromHtml(kai));

                    String can_new_price =  String.valueOf((double)obj.optInt("second_price_discount") / 100);
                    String tuan_can_item = String.valueOf(obj.optInt("number"));
                    String can_old_price = String.valueOf((double)obj.optInt("second_price_original") / 100);
                    String can = "<font color='#6E24C7'>参团者</font>只需预付"+can_new_price+"元，达成"+tuan_can_item+"人团即可获得价值"+can_old_price+"元"+obj.optString("second_title");
                    event_edit_section2_kai_bottom2.setText(Html.fromHtml(can));

                    // Kept in the content field so setSectionFour can hand it to the editor
                    // screen.
                    content = obj.optString("content");
                    edit_step1_editor.loadCSS("http://static.example/b.css");
                    edit_step1_editor.setHtml(content);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 reply ends the session: outLogin is called, a broadcast with that action
                // string is sent, and a re-login toast is shown. Other errors are only logged.
                Log.e("error:", error.toString());
                if(error.networkResponse!=null){
                    if(error.networkResponse.statusCode==401){//授权过期，重新登录
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    private void initContentHeight(){
        // Gives the background at least the editor's measured height plus 100 pixels, so 600
        // becomes 700; before the editor is measured its height is 0, and the minimum is then 100.
        rl_event_edit_section4_bg.setMinimumHeight(edit_step1_editor.getMeasuredHeight()+100);
    }


    /**
     * 设置各区块点击监听
     */
    private void setListener() {
        // Both the fourth section and its background open the content editor, so a tap anywhere
        // over the preview reaches it.
        rl_event_edit_section1.setOnClickListener(this);
        rl_event_edit_section2.setOnClickListener(this);
        rl_event_edit_section3.setOnClickListener(this);
        rl_event_edit_section4.setOnClickListener(this);
        rl_event_edit_section4_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_event_edit_section1://拼团信息
                setSectionOne();
                break;
            case R.id.rl_event_edit_section2://活动时间
                setSectionTwo();
                break;
            case R.id.rl_event_edit_section3://拼团玩法
                setSectionThree();
                break;
            case R.id.rl_event_edit_section4://活动设置
                setSectionFour();
                break;
            case R.id.rl_event_edit_section4_bg://活动设置
                setSectionFour();
                break;

        }
    }

    private void setSectionOne() {
        // Section one sends the title, description and cover image; type 1 marks it as section
        // one, and the request code matches the result back in onActivityResult.
        Intent intent = new Intent(this,ToolTuanStep2Activity.class);
        intent.putExtra(getString(R.string.edit_section1_title),tuan_title);
        intent.putExtra(getString(R.string.edit_section1_desc),tuan_desc);
        intent.putExtra(getString(R.string.edit_section1_image_name),tuan_image_name);
        intent.putExtra(getString(R.string.edit_section1_image),tuan_image);
        intent.putExtra(getString(R.string.event_edit_section_type),1);
        startActivityForResult(intent,EVENT_EDIT_SECTION_ONE);
    }

    private void setSectionTwo() {
        Intent intent = new Intent(this,ToolTuanStep2Activity.class);
        intent.putExtra(getString(R.string.edit_section2_activity_end),date_activity_finish);
        intent.putExtra(getString(R.string.edit_section2_consume_end),date_consume_finish);
        intent.putExtra(getString(R.string.event_edit_section_type),2);
        startActivityForResult(intent,EVENT_EDIT_SECTION_TWO);
    }

    private void setSectionThree() {
        // Section three carries every price, size, stock, priority and image value, each image
        // both as URL and as submit name, so the editor can return them all together.
        Intent intent = new Intent(this,ToolTuanStep2Activity.class);
        intent.putExtra(getString(R.string.edit_section1_kai_title),kai_title);
        intent.putExtra(getString(R.string.edit_section_origin_price),kai_old_price);
        intent.putExtra(getString(R.string.edit_section_new_price),kai_new_price);
        intent.putExtra(getString(R.string.edit_section3_edit_number),tuan_number);
        intent.putExtra(getString(R.string.edit_section3_edit_inventory),tuan_inventory);
        intent.putExtra(getString(R.string.edit_section3_kai_image),kai_image);
        intent.putExtra(getString(R.string.edit_section3_kai_image_input),kai_image_name);
        intent.putExtra(getString(R.string.edit_section1_can_title),can_title);
        intent.putExtra(getString(R.string.edit_section3_priority),tuan_priority);
        intent.putExtra(getString(R.string.edit_section3_can_old_price),can_old_price);
        intent.putExtra(getString(R.string.edit_section3_can_new_price),can_new_price);
        intent.putExtra(getString(R.string.edit_section3_can_image),can_image);
        intent.putExtra(getString(R.string.edit_section3_can_image_input),can_image_name);
        intent.putExtra(getString(R.string.event_edit_section_type),3);
        startActivityForResult(intent,EVENT_EDIT_SECTION_THREE);
    }

    private void setSectionFour() {
        Intent intent = new Intent(this,ToolTuanStep2Activity.class);
        // Only the HTML content is passed; the returned value replaces content and the preview.
        intent.putExtra(getString(R.string.event_edit_section_content),content);
        intent.putExtra(getString(R.string.event_edit_section_type),4);
        startActivityForResult(intent,EVENT_EDIT_SECTION_FOUR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires RESULT_OK, so a cancelled editor leaves every field as it was, and
        // data is read only inside those branches.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == EVENT_EDIT_SECTION_ONE && resultCode == RESULT_OK){
            tuan_title = data.getStringExtra(getString(R.string.edit_section1_title));
            tv_event_tuan_title.setText(tuan_title);
            tuan_desc = data.getStringExtra(getString(R.string.edit_section1_desc));
            tuan_image = data.getStringExtra(getString(R.string.edit_section1_image));
            tuan_image_name = data.getStringExtra(getString(R.string.edit_section1_image_name));
            ImageUtil.getInstance().showImage(this,tuan_image,iv_event_select_tuan_img);
        }else if(requestCode == EVENT_EDIT_SECTION_TWO && resultCode == RESULT_OK){
            date_activity_finish = data.getStringExtra(getString(R.string.et_event_edit_section2_activity_end));
            date_consume_finish = data.getStringExtra(getString(R.string.et_event_edit_section2_consume_end));
            tv_event_activity_finish.setText(date_activity_finish);
        }else if(requestCode == EVENT_EDIT_SECTION_THREE && resultCode == RESULT_OK){
            // Section three returns all its values at once, so every opener, joiner and size label
            // and both summary lines are rebuilt from the new fields.
            kai_title = data.getStringExtra(getString(R.string.edit_section1_kai_title));
            tv_event_kai_title.setText(kai_title);
            kai_old_price = data.getStringExtra(getString(R.string.edit_section_origin_price));
            tv_event_kai_old_price.setText("价值"+kai_old_price+"元");
            kai_new_price = data.getStringExtra(getString(R.string.edit_section_new_price));
            tv_event_kai_now_price.setText(Html.fromHtml("预付金额<font color='#FF6619'>"+kai_new_price+"</font>元"));
            tuan_number = data.getStringExtra(getString(R.string.edit_section3_edit_number));
            if(!TextUtils.isEmpty(tuan_number)){
                String currentTuanNum = "达成人数<font color='#FF6619'>"+tuan_number+"</font>人";
                tv_event_number.setText(Html.fromHtml(currentTuanNum));
            }
            tuan_priority = data.getStringExtra(getString(R.string.edit_section3_priority));
            tuan_inventory = data.getStringExtra(getString(R.string.edit_section3_edit_inventory));
            kai_image = data.getStringExtra(getString(R.string.edit_section3_kai_image));
            ImageUtil.getInstance().showImage(this,kai_image,iv_event_select_kai_img);
            kai_image_name = data.getStringExtra(getString(R.string.edit_section3_kai_image_input));
            can_title = data.getStringExtra(getString(R.string.edit_section1_can_title));
            tv_event_can_title.setText(can_title);
            can_old_price = data.getStringExtra(getString(R.string.edit_section3_can_old_price));
            tv_event_can_old_price.setText("价值"+can_old_price+"元");
            can_new_price = data.getStringExtra(getString(R.string.edit_section3_can_new_price));
            tv_event_can_now_price.setText(Html.fromHtml("预付金额<font color='#6E24C7'>"+can_new_price+"</font>元"));
            can_image_name = data.getStringExtra(getString(R.string.edit_section3_can_image_input));
            can_image = data.getStringExtra(getString(R.string.edit_section3_can_image));
            ImageUtil.getInstance().showImage(this,can_image,iv_event_select_can_img);
            String kai1 = "<font color='#FF6619'>开团者</font>只需预付"+kai_new_price+"元，达成"+tuan_number+"人团即可获得价值"+kai_old_price+"元"+kai_title;
            event_edit_section2_kai_bottom1.setText(Html.fromHtml(kai1));
            String can1 = "<font color='#6E24C7'>参团者</font>只需预付"+can_new_price+"元，达成"+tuan_number+"人团即可获得价值"+can_old_price+"元"+can_title;
            event_edit_section2_kai_bottom2.setText(Html.fromHtml(can1));
        }else if(requestCode == EVENT_EDIT_SECTION_FOUR && resultCode == RESULT_OK){
            content = data.getStringExtra(getString(R.string.event_edit_section_content));
            edit_step1_editor.loadCSS("http://static.example/b.css");
            edit_step1_editor.setHtml(content);
        }
        // Runs for every result, cancelled ones included, to fit the background to the editor
        // again.
        initContentHeight();
    }

    /**
     * 配置上传进度提示
     */
    private void setDataLoading(){
        // Created once in progress style with the cancel button hidden; every response path in
        // postAll dismisses it.
        dialogDataLoading = new SweetAlertDialog(this);
        dialogDataLoading.setTitleText(getString(R.string.dialog_data_submit_title))
                .setContentText(getString(R.string.dialog_data_submit_desc))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * 提交活动信息
     */
    private void postAll(){
        // Checks run in this order and stop at the first empty value with a toast; each value is
        // put into the map right after its check, so a failed attempt leaves the earlier keys in
        // the map.
        if(TextUtils.isEmpty(tuan_title)){//拼团名称
            ToastUtil.showShortToast(this,"活动名称不能为空");
            return;
        }
        eventCreateMap.put("title",tuan_title);

        // Opener and joiner titles are taken from the trimmed label text instead of the fields, so
        // a title of only spaces fails the check.
        String kai_title = tv_event_kai_title.getText().toString().trim();//开团项目
        if(TextUtils.isEmpty(kai_title)){
            ToastUtil.showShortToast(this,"开团活动名称不能为空");
            return;
        }
        eventCreateMap.put("first_title",kai_title);

        if (TextUtils.isEmpty(kai_old_price)){//开团原价
            ToastUtil.showShortToast(this,"开团价值不能为空");
            return;
        }

        eventCreateMap.put("first_price_original",kai_old_price);

        if(TextUtils.isEmpty(kai_new_price)){//开团团长付款
            ToastUtil.showShortToast(this,"开团预付金额不能为空");
            return;
        }

        eventCreateMap.put("first_price_discount",kai_new_price);

        String can_title = tv_event_can_title.getText().toString().trim();//参团项目
        if(TextUtils.isEmpty(can_title)){
            ToastUtil.showShortToast(this,"参团活动名称不能为空");
            return;
        }
        eventCreateMap.put("second_title",can_title);

        if (TextUtils.isEmpty(can_old_price)){//参团原价
            ToastUtil.showShortToast(this,"参团价值不能为空");
            return;
        }

        eventCreateMap.put("second_price_original",can_old_price);

        if(TextUtils.isEmpty(can_new_price)){//参团团员付款
            ToastUtil.showShortToast(this,"参团预付金额不能为空");
            return;
        }

        eventCreateMap.put("second_price_discount",can_new_price);

        // desc, priority and inventory have no check and are put into the map as they are, null
        // included.
        eventCreateMap.put("desc",tuan_desc);
        eventCreateMap.put("priority",tuan_priority);

        if(TextUtils.isEmpty(tuan_number)){
            ToastUtil.showShortToast(this,"开团和拼团人总数不能为空");
            return;
        }

        eventCreateMap.put("number",tuan_number);
        eventCreateMap.put("inventory",tuan_inventory);

        if(TextUtils.isEmpty(date_activity_finish)){
            ToastUtil.showShortToast(this,"活动截止时间不能为空");
            return;
        }
        eventCreateMap.put("expired",date_activity_finish);
        if(TextUtils.isEmpty(date_consume_finish)){
            ToastUtil.showShortToast(this,"活动消费截止时间不能为空");
            return;
        }
        eventCreateMap.put("expired_activity",date_consume_finish);
        // Images are checked by their submit names, not by the URLs shown on screen.
        if(TextUtils.isEmpty(tuan_image_name)){
            ToastUtil.showShortToast(this,"拼团众筹不能为空");
            return;
        }
        eventCreateMap.put("image",tuan_image_name);
        // tuan_music comes only from the intent extras, and initEdit never sets it, so an edit
        // still needs the music passed in.
        if(TextUtils.isEmpty(tuan_music)){
            ToastUtil.showShortToast(this,"活动音乐不能为空");
            return;
        }
        eventCreateMap.put("music",tuan_music);
        if(TextUtils.isEmpty(kai_image_name)){
            ToastUtil.showShortToast(this,"开团不能为空");
            return;
        }
        eventCreateMap.put("first_thumb",kai_image_name);
        if(TextUtils.isEmpty(can_image_name)){
            ToastUtil.showShortToast(this,"拼团众筹不能为空");
            return;
        }
        eventCreateMap.put("second_thumb",can_image_name);
        // Content is read back from the editor at submit time instead of from the content field.
        eventCreateMap.put("content",edit_step1_editor.getHtml());
        String url = "";
        // Edit mode posts to the same URL that initEdit loaded from; create mode posts to
        // getRequestUrl(117) followed by the shop id only.
        if(isEdit){
            url =  XmManager.getInstance().getRequestUrl(119)+ MyApplication.getInstance().getUser_2().getShop_id()+"/"+tool_tuan_id;
        }else{
            url =  XmManager.getInstance().getRequestUrl(117)+ MyApplication.getInstance().getUser_2().getShop_id();
        }
        dialogDataLoading.show();
        // Status 0 means success; any other status shows the server's detail text and keeps the
        // form open, so the user can submit again.
        XmJsonObjectRequest.request(Request.Method.POST, url, eventCreateMap, 117, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if(status==0){
                    Intent intent1 = new Intent();
                    // lastAct picks the return screen: ToolListActivity when set, otherwise
                    // ToolInnerListActivity with toolModel. This activity then finishes so it is
                    // not left behind the list.
                    if(!TextUtils.isEmpty(lastAct)){
                        intent1.setClass(ToolTuanStep1Activity.this,ToolListActivity.class);
                    }else
                    {
                        intent1 = new Intent(ToolTuanStep1Activity.this, ToolInnerListActivity.class);
                        intent1.putExtra(getString(R.string.action_event_activity_model),toolModel);
                    }
                    startActivity(intent1);
                    dialogDataLoading.dismiss();
                    finish();
                }else{
                    ToastUtil.showShortToast(ToolTuanStep1Activity.this,response.optString("detail"));
                    dialogDataLoading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first so it never stays up after a failure; a 401 also
                // ends the session in the same way as in initEdit.
                dialogDataLoading.dismiss();
                Log.e("error:","拼团创建失败："+error.toString());
                ToastUtil.showShortToast(ToolTuanStep1Activity.this,error.toString());
                if(error.networkResponse!=null){
                    if(error.networkResponse.statusCode==401){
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
