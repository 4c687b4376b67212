/*
 * Shows a group-buy listing as three tappable summary sections, sends each section to
 * ToolTuanShopEdit4Activity for editing, and submits the combined values to the server. The values
 * live in the activity's String fields. init first fills them from the launching intent, in edit
 * mode a GET by tool_pin_id replaces them, and each RESULT_OK from a section editor overwrites
 * that section's fields and redraws its views. The section-2 tier array is kept in str_model as
 * JSON text with prices in yuan, and its rows are written into fixed child layouts of the
 * section-2 container. postAll checks the fields in a fixed order, posts either an update for
 * tool_pin_id or a create, and on success opens a list screen and finishes.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.TuanShopModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 拼团编辑(完整页面)
 */

public class ToolTuanShopEdit1Activity extends BaseNew2Activity implements View.OnClickListener{
    /**
     * Empty or null means the submit success path opens ToolInnerListActivity with toolModel; any
     * other value opens ToolListActivity instead.
     */
    private String lastAct;
    private RichEditor rich_tool_tuanshop_editor;
    private RelativeLayout rl_tool_tuanshop_section3_bg;
    private ImageView iv_tool_tuanshop_step1_section1_image;
    private TextView tv_tool_tuanshop_step1_section1_end_time;
    private TextView tv_tool_tuanshop_step1_section1_title;
    private TextView tv_tool_tuanshop_step1_section1_detail;

    private ScrollView sv_edit_step1;
    private SweetAlertDialog dialogLoading;
    private Gson gson;
    /**
     * Read once in init; it decides whether initShow loads the stored listing and whether postAll
     * sends an update for tool_pin_id or a create.
     */
    private boolean isEdit;
    /**
     * Set only in edit mode; both initShow and the update branch of postAll append it to the
     * request URL path.
     */
    private String tool_pin_id;
    private RelativeLayout rl_tool_tuanshop_step1_section1;
    private RelativeLayout rl_tool_tuanshop_step1_section2;
    private RelativeLayout rl_tool_tuanshop_step1_section3;
    private LinearLayout ll_tool_tuanshop_step_section2;

    /**
     * Taken from the launching intent and passed back unchanged to ToolInnerListActivity after a
     * successful submit.
     */
    private ToolModel toolModel;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to decide which
     * fields to take from the result. Each value equals the section number put in that call's
     * tool_edit_section extra.
     */
    private int TOOL_EDIT_SECTION1=1;
    private int TOOL_EDIT_SECTION2=2;
    private int TOOL_EDIT_SECTION3=3;

    //拼团配置
    private String image_name,image_url;
    private String start_time,end_time,title,desc,phone;
    /**
     * Section-2 tier array as JSON text, each element with number and price keys; prices held here
     * are in yuan, because initShow divides the server's values by 100 before storing.
     */
    private String str_model ;
    private String music,music_name;
    private String inventory;//库存
    private boolean  pin_shelve;//是否上架

    private String buy_coins; //每买一份需要的头币
    private String share_points; //积分
    private String tuanshop_rich_content;//拼团详情内容



    @Override
    protected void initBarView() {
        // The content view must be set here, before initView looks up its widgets; the right bar
        // text becomes the submit button that runs postAll.
        setContentView(R.layout.activity_tool_tuanshop_edit1);
        setBarTitle(getString(R.string.action_event_edit));
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAll();
            }
        });
    }

    //初始化组件
    @Override
    protected void initView() {
        rl_tool_tuanshop_step1_section1=(RelativeLayout)findViewById(R.id.rl_tool_tuanshop_step1_section1);
        rl_tool_tuanshop_step1_section1.setOnClickListener(this);
        iv_tool_tuanshop_step1_section1_image=(ImageView)findViewById(R.id.iv_tool_tuanshop_step1_image);
        tv_tool_tuanshop_step1_section1_end_time=(TextView) findViewById(R.id.tv_tool_tuanshop_step1_end_time);
         tv_tool_tuanshop_step1_section1_title=(TextView)findViewById(R.id.tv_tool_tuanshop_step1_title);
         tv_tool_tuanshop_step1_section1_detail=(TextView) findViewById(R.id.tv_tool_tuanshop_step1_desc);


        rl_tool_tuanshop_step1_section2=(RelativeLayout)findViewById(R.id.rl_tool_tuanshop_step1_section2);
        rl_tool_tuanshop_step1_section2.setOnClickListener(this);
          ll_tool_tuanshop_step_section2=(LinearLayout)findViewById(R.id.ll_tool_tuanshop_section2_2);

        rl_tool_tuanshop_step1_section3 = (RelativeLayout)findViewById(R.id.rl_tool_tuanshop_step1_section3);
        rl_tool_tuanshop_step1_section3.setOnClickListener(this);
          // Shows tuanshop_rich_content; postAll sends that field, not whatever the editor view
          // holds.
          rich_tool_tuanshop_editor= (RichEditor) findViewById(R.id.rich_tool_tuanshop_editor);
        rich_tool_tuanshop_editor.loadCSS("http://static-bucket.example/style.css");
         rl_tool_tuanshop_section3_bg=(RelativeLayout) findViewById(R.id.rl_tool_tuanshop_section3_bg);
         sv_edit_step1=(ScrollView) findViewById(R.id.sv_edit_step1);
        // The background under the preview opens the section-3 editor too, through the shared
        // onClick.
        rl_tool_tuanshop_section3_bg.setOnClickListener(this);
        //再次测量内容的高度
        sv_edit_step1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initContentHeight();//再次测量内容的高度
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * Called from the touch listener and from the delayed task in init, so the height is measured
     * again whenever the page is touched, as well as once after loading.
     */
    private void initContentHeight() {
          // 初始化内容区域的高度
            int tempHeight=rich_tool_tuanshop_editor.getMeasuredHeight();
          // The tappable background is kept 250 px taller than the editor's measured height, e.g.
          // 600 gives 850; before the editor is laid out its measured height is 0 and the minimum
          // is just 250.
          rl_tool_tuanshop_section3_bg.setMinimumHeight(tempHeight+250);
    }





    //逻辑初始化
    @Override
    protected void init() {
        // The dialog must be built before show; the delayed task below dismisses it, and in edit
        // mode the load response dismisses it as well.
        loadingDialog();
        dialogLoading.show();
        gson=new Gson();

        /**
         *判断从跳转过来的路径,判断是编辑还是新建
         */
        isEdit=getIntent().getBooleanExtra(getString(R.string.tool_is_edit),false);
        toolModel=(ToolModel) getIntent().getSerializableExtra("tool_item_mode");
        lastAct=getIntent().getStringExtra("last");
        if (isEdit){
            tool_pin_id=getIntent().getStringExtra(getString(R.string.tool_item_id));
            // Starts the asynchronous load; its response later overwrites what editSection below
            // reads from the intent.
            initShow();
        }else {
              pin_shelve=false;
        }
        //每次显示编辑页时再次测量一下高度
        Handler handler = new Handler ();
        // After one second, measures the editor again so the background fits the loaded HTML, and
        // dismisses the loading dialog whether or not an edit-mode load has finished.
        handler. postDelayed(new Runnable () {
            public void run () {
                initContentHeight();
                dialogLoading.dismiss();
            }
        }, 1000 );
        // Runs in both modes, so intent extras fill every field first; a missing extra leaves its
        // field null, which postAll later rejects or defaults.
        editSection();//读取传入的各部分数据
    }

    //编辑第一部分
    private  void  editSection1(){
        // Passes every section-1 value so the editor opens pre-filled; onActivityResult reads the
        // same keys back from the result.
        Intent intent=new Intent(this,ToolTuanShopEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section),1);
        intent.putExtra(getString(R.string.tool_edit_section_start_time),start_time);
        intent.putExtra(getString(R.string.tool_edit_section_end_time),end_time);
        intent.putExtra(getString(R.string.tool_edit_section_title),title);
        intent.putExtra(getString(R.string.tool_edit_section_desc),desc);
        intent.putExtra(getString(R.string.tool_edit_section_image_url),image_url);
        intent.putExtra(getString(R.string.tool_edit_section_image),image_name);
        intent.putExtra(getString(R.string.tool_edit_section_phone),phone);
        intent.putExtra(getString(R.string.tool_edit_section_share_ponts),share_points);//积分
        intent.putExtra(getString(R.string.tool_edit_section_buy_coins),buy_coins);
        intent.putExtra(getString(R.string.tool_edit_section_inventory),inventory);
        intent.putExtra(getString(R.string.tool_edit_section_music),music);
        intent.putExtra(getString(R.string.tool_edit_section_music_name),music_name);
        startActivityForResult(intent, TOOL_EDIT_SECTION1);
    }

    //编辑第二部分
    private  void  editSection2(){
        // Section 2 only needs the tier JSON, which reaches the editor with prices already in
        // yuan.
        Intent intent=new Intent(this,ToolTuanShopEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section),2);
        intent.putExtra(getString(R.string.tool_edit_section_model),str_model);
        startActivityForResult(intent, TOOL_EDIT_SECTION2);
    }
    //编辑第三部分
    private  void  editSection3(){
        // Passes the current HTML so the section-3 editor opens with the existing detail text.
        Intent intent=new Intent(this,ToolTuanShopEdit4Activity.class);
        intent.putExtra(getString(R.string.tool_edit_section),3);
        intent.putExtra(getString(R.string.tool_edit_section_rich),tuanshop_rich_content);
        startActivityForResult(intent, TOOL_EDIT_SECTION3);
    }

    /**
     * 梳理编辑当前组件的内容
     */
    private  void  editSection(){
        // These keys are the same ones editSection1 sends and onActivityResult reads, so one
        // launcher can pre-fill this page just as a section result would.
        start_time=getIntent().getStringExtra(getString(R.string.tool_edit_section_start_time));
        end_time=getIntent().getStringExtra(getString(R.string.tool_edit_section_end_time));
        title=getIntent().getStringExtra(getString(R.string.tool_edit_section_title));
        desc=getIntent().getStringExtra(getString(R.string.tool_edit_section_desc));
        phone=getIntent().getStringExtra(getString(R.string.tool_edit_section_phone));
        image_name=getIntent().getStringExtra(getString(R.string.tool_edit_section_image));
        image_url=getIntent().getStringExtra(getString(R.string.tool_edit_section_image_url));
        inventory=getIntent().getStringExtra(getString(R.string.tool_edit_section_inventory));
        buy_coins=getIntent().getStringExtra(getString(R.string.tool_edit_section_buy_coins));
        share_points=getIntent().getStringExtra(getString(R.string.tool_edit_section_share_ponts));

        music=getIntent().getStringExtra(getString(R.string.tool_edit_section_music));
        music_name=getIntent().getStringExtra(getString(R.string.tool_edit_section_music_name));

        //保存页编辑显示图片和其他
        ImageUtil.getInstance().showBgImage(ToolTuanShopEdit1Activity.this,image_url,iv_tool_tuanshop_step1_section1_image);
        tv_tool_tuanshop_step1_section1_title.setText(title);
        tv_tool_tuanshop_step1_section1_detail.setText(desc);

        //遍历拼团数组
        str_model=getIntent().getStringExtra(getString(R.string.tool_edit_section_model));
        // A null or malformed str_model throws here, and the catch leaves the tier rows as they
        // were; str_model still keeps the raw value.
        try {
            JSONArray jsonArray=new JSONArray(str_model);
            int length=jsonArray.length();
            for (int i=0;i<length;i++){
                String num=jsonArray.getJSONObject(i).getString("number");
                String price=jsonArray.getJSONObject(i).getString("price");
                // Tier i goes into child i+1 of the container, so child 0 is skipped; e.g. a
                // two-element array fills children 1 and 2. Past the last child getChildAt returns
                // null, the next call throws, and the catch ends the loop.
                LinearLayout linearLayout= (LinearLayout)ll_tool_tuanshop_step_section2.getChildAt(i+1);
                // Row TextViews are found by view tag rather than id, so every row layout needs
                // children tagged num and price.
                TextView tv_num =(TextView)linearLayout.findViewWithTag("num");
                TextView tv_price =(TextView)linearLayout.findViewWithTag("price");
                tv_num.setText(num);
                tv_price.setText(price);
            }

        } catch (Exception e) {
        }
        //保存页编辑显示拼团详情
        tuanshop_rich_content = getIntent().getStringExtra(getString(R.string.tool_edit_section_rich));
        rich_tool_tuanshop_editor.setHtml(tuanshop_rich_content);
    }




  //获取带回来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, match no branch, so the
        // earlier values stay.
        if (requestCode==TOOL_EDIT_SECTION1&&resultCode==RESULT_OK){
            // Section 1 returns every field it was given, so each one is replaced, including
            // fields the user may not have changed.
            start_time=data.getStringExtra(getString(R.string.tool_edit_section_start_time));
            end_time=data.getStringExtra(getString(R.string.tool_edit_section_end_time));
            title=data.getStringExtra(getString(R.string.tool_edit_section_title));
            desc=data.getStringExtra(getString(R.string.tool_edit_section_desc));
            phone=data.getStringExtra(getString(R.string.tool_edit_section_phone));
            image_name=data.getStringExtra(getString(R.string.tool_edit_section_image));
            image_url=data.getStringExtra(getString(R.string.tool_edit_section_image_url));
            inventory=data.getStringExtra(getString(R.string.tool_edit_section_inventory));
            buy_coins=data.getStringExtra(getString(R.string.tool_edit_section_buy_coins));
            share_points=data.getStringExtra(getString(R.string.tool_edit_section_share_ponts));

            music=data.getStringExtra(getString(R.string.tool_edit_section_music));
            music_name=data.getStringExtra(getString(R.string.tool_edit_section_music_name));

            //保存页编辑显示图片和其他
            ImageUtil.getInstance().showBgImage(ToolTuanShopEdit1Activity.this,image_url,iv_tool_tuanshop_step1_section1_image);
            tv_tool_tuanshop_step1_section1_title.setText(title);
            tv_tool_tuanshop_step1_section1_detail.setText(desc);

        }else  if (requestCode==TOOL_EDIT_SECTION2&&resultCode==RESULT_OK){
            // Replaces the whole tier array; rows past the new array's length keep whatever text
            // they showed before.
            str_model = data.getStringExtra(getString(R.string.tool_edit_section_model));
            //遍历拼团数据
            try {
                JSONArray jsonArray=new JSONArray(str_model);
                int length=jsonArray.length();
                for (int i=0;i<length;i++){
                    String num=jsonArray.getJSONObject(i).getString("number");
                    String price=jsonArray.getJSONObject(i).getString("price");
                    LinearLayout linear= (LinearLayout)ll_tool_tuanshop_step_section2.getChildAt(i+1);

                    TextView tv_num =(TextView)linear.findViewWithTag("num");
                    TextView tv_price =(TextView)linear.findViewWithTag("price");

                    tv_num.setText(num);
                    tv_price.setText(price);
                }

            } catch (Exception e) {
            }

        }else  if (requestCode==TOOL_EDIT_SECTION3&&resultCode==RESULT_OK){
            // Both the field and the preview are updated, so the next submit sends the edited
            // HTML.
            tuanshop_rich_content = data.getStringExtra(getString(R.string.tool_edit_section_rich));
            rich_tool_tuanshop_editor.setHtml(tuanshop_rich_content);
        }
    }


    /**
     * view显示
     */
    private void initShow() {
        // Called in edit mode, so the stored fields, pin_shelve among them, replace the ones taken
        // from the launching intent.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(254) + "/" + tool_pin_id, null, 262,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObjectResult) {
                        // Status 0 means success; any other status shows the detail field as a
                        // toast and changes no values.
                        if (jsonObjectResult.optInt("status") == 0) {
                            JSONObject jsonObject = jsonObjectResult.optJSONObject("detail");
                            //处理拼团模式,价格由分转为元
                            str_model =jsonObject.optString("m_model");
                            try {
                                JSONArray jsonArray=new JSONArray(str_model);
                                int length=jsonArray.length();
                                for (int i=0;i<length;i++){
                                    String price=jsonArray.getJSONObject(i).getString("price");
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    // The price arrives as a string in fen; e.g. "1990" parses to
                                    // 1990.0, divides to 19.9 and is stored back as "19.9".
                                    double temp=Float.valueOf(price);
                                    temp=temp/100;
                                    jsonObject1.put("price",String.valueOf(temp));
                                }
                                // Reached only when every element converts; if any step throws,
                                // str_model keeps the unconverted server text.
                                str_model=jsonArray.toString();
                            } catch (Exception e) {
                            }


                            // Gson maps the same detail object into TuanShopModel, and its getters
                            // then replace each section value.
                            TuanShopModel tuanShopModel = gson.fromJson(jsonObject.toString(), TuanShopModel.class);

                            // DateUtil converts the server's UTC times, and postAll later sends
                            // them in this converted form.
                            start_time= DateUtil.parseUTCtoString(tuanShopModel.getStart_time());

                            end_time=DateUtil.parseUTCtoString(tuanShopModel.getEnd_time());
                            tv_tool_tuanshop_step1_section1_end_time.setText("拼团的截止时间:"+end_time);

                            title = tuanShopModel.getTitle();
                            tv_tool_tuanshop_step1_section1_title.setText(title);

                            desc = tuanShopModel.getDesc();
                            tv_tool_tuanshop_step1_section1_detail.setText(desc);

                            //保存Image
                            image_name = tuanShopModel.getImage();
                            image_url = tuanShopModel.getImage_url();
                            ImageUtil.getInstance().showBgImage(ToolTuanShopEdit1Activity.this,image_url,iv_tool_tuanshop_step1_section1_image);
                            //保存Rich
                            tuanshop_rich_content =tuanShopModel.getContent();
                            //保存其他
                            inventory =String.valueOf(tuanShopModel.getInventory());
                            // The listing's address is stored in phone, and postAll sends it back
                            // under the address key.
                            phone = tuanShopModel.getAddress();
                            music = tuanShopModel.getMusic();
                            music_name = tuanShopModel.getMusic_name();
                            pin_shelve = tuanShopModel.isShelve();
                            buy_coins= String.valueOf(tuanShopModel.getBuy_coins());
                            share_points= String.valueOf(tuanShopModel.getShare_points());


                            rich_tool_tuanshop_editor.setHtml(tuanshop_rich_content);

                            //遍历拼团数组
                            List<TuanShopModel.Model> models = tuanShopModel.getM_model();
                            int length = models.size();
                            for (int i = 0; i < length; i++) {
                                TuanShopModel.Model model = models.get(i);
                                // Same row mapping as editSection: tier i goes into child i+1.
                                LinearLayout linearLayout = (LinearLayout) ll_tool_tuanshop_step_section2.getChildAt(i + 1);
                                TextView tv_num = (TextView) linearLayout.findViewWithTag("num");
                                TextView tv_price = (TextView) linearLayout.findViewWithTag("price");
                                tv_num.setText(String.valueOf(model.getNumber()));

                                // Dividing by 100.0 gives a decimal result in yuan, e.g. 1990
                                // shows as 19.9.
                                tv_price.setText(String.valueOf(model.getPrice()/100.0));
                            }


                        } else {
                            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,jsonObjectResult.optString("detail"));
                        }
                        // Dismissed after either status so the dialog does not stay up after the
                        // load ends.
                        dialogLoading.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                dialogLoading.dismiss();
                ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,volleyError.toString());
                // Only an HTTP 401 logs the user out: outLogin runs, a broadcast with this action
                // is sent, and a re-login toast follows the error toast.
                if (volleyError.networkResponse!=null && volleyError.networkResponse.statusCode ==401){
                    outLogin();//切换登录页
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }

            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tool_tuanshop_step1_section1:
                editSection1();
                break;
            case R.id.rl_tool_tuanshop_step1_section2:
                editSection2();
                break;
            // The section-3 header and the background under the HTML preview open the same editor.
            case R.id.rl_tool_tuanshop_step1_section3:
            case R.id.rl_tool_tuanshop_section3_bg:
                editSection3();
                break;
            default:
                break;
        }
    }


    /**
     * 数据上传
     */
    private  void  postAll(){
        // Fields are checked in a fixed order, and the first empty one shows its toast and
        // returns, so nothing is sent until all of them pass; e.g. with title and image set but
        // start_time empty, only the start-time toast appears.
        HashMap<String,String> map=new HashMap<>();

        //校验各部分的返回数据

        if(TextUtils.isEmpty(title)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动名称不能为空");
            return;
        }else {
            map.put("title",title);
        }

        if(TextUtils.isEmpty(image_name)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"商品图片不能为空");
            return;
        }else {
            map.put("image",image_name);
        }

        if (TextUtils.isEmpty(start_time)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动开始时间不能为空");
            return;
        }else {
            map.put("start_time",start_time);
        }
        if (TextUtils.isEmpty(end_time)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动结束时间不能为空");
            return;
        }else {
            map.put("end_time",end_time);
        }

        if (TextUtils.isEmpty(desc)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动简介不能为空");
            return;
        }else {
            map.put("desc",desc);
        }

        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"联系方式不能为空");
            return;
        }else {
            map.put("address",phone);
        }

        // A null str_model counts as missing, because the intent extra and the section-2 result can
        // both leave it unset. A value shorter than 5 characters, such as "[]", counts as having no
        // group tiers. The accepted array is wrapped as {"name":"name","value":[...]} before it is
        // sent.
        if (str_model==null||str_model.length()<5){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"拼团信息不能为空");
            return;
        }else {
            String model="{\"name\":\"name\",\"value\":"+str_model+"}";
            map.put("model",model);
        }

        if (TextUtils.isEmpty(music)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动音乐不能为空");
            return;
        }else {
            map.put("music",music);
        }

        if (TextUtils.isEmpty(inventory)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动库存不能为空");
            return;
        }else {
            map.put("inventory",inventory);
        }
        // Coins and points are optional: an empty value becomes "0" in the field itself, so later
        // submits send 0 as well.
        if (TextUtils.isEmpty(buy_coins)){
            buy_coins="0";
        }
        map.put("buy_coins",buy_coins);

        if (TextUtils.isEmpty(share_points)){
            share_points="0";
        }
        map.put("share_points",share_points);
        if (TextUtils.isEmpty(tuanshop_rich_content)){
            ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,"活动详情描述不能为空");
            return;
        }else {
            map.put("content",tuanshop_rich_content);
        }

        // Shown only after validation passes; each response path below dismisses it.
        dialogLoading.show();

        // An edit posts to the listing's own URL with method=update, while a new listing posts to
        // a separate create URL; both send the same map.
        if (isEdit){
            //只是编辑
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(254) + "/" + tool_pin_id+"?method=update", map, 255,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObjectResult) {
                            if (jsonObjectResult.optInt("status") == 0) {
                                // An empty lastAct opens ToolInnerListActivity carrying toolModel,
                                // and any other value opens ToolListActivity; finish then closes
                                // this page.
                                Intent  intent=new Intent();
                                if (TextUtils.isEmpty(lastAct)){
                                    intent=new Intent(ToolTuanShopEdit1Activity.this,ToolInnerListActivity.class);
                                    intent.putExtra(getString(R.string.action_event_activity_model),toolModel);//add serializable
                                }else {
                                    intent.setClass(ToolTuanShopEdit1Activity.this, ToolListActivity.class);
                                }
                                startActivity(intent);
                                dialogLoading.dismiss();
                                finish();

                            } else {
                                dialogLoading.dismiss();
                                ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,jsonObjectResult.optString("detail"));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialogLoading.dismiss();
                    Log.e("error:", "拼团创建失败：" + volleyError.toString());
                    ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,volleyError.toString());

                    // Same 401 handling as in initShow's error listener.
                    if (volleyError.networkResponse!=null &&volleyError.networkResponse.statusCode ==401){
                         outLogin();//切换登录页
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            });


        }else {
            //执行新建
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(255), map, 255,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObjectResult) {
                            if (jsonObjectResult.optInt("status") == 0) {
                                // Same navigation as the update branch, chosen by lastAct.
                                Intent  intent=new Intent();
                                if (TextUtils.isEmpty(lastAct)){
                                    intent=new Intent(ToolTuanShopEdit1Activity.this,ToolInnerListActivity.class);
                                    intent.putExtra(getString(R.string.action_event_activity_model),toolModel);//add serializable
                                }else {
                                    intent.setClass(ToolTuanShopEdit1Activity.this, ToolListActivity.class);
                                }

                                startActivity(intent);
                                dialogLoading.dismiss();
                                finish();

                            } else {
                                dialogLoading.dismiss();
                                ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,jsonObjectResult.optString("detail"));

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialogLoading.dismiss();
                    Log.e("error:", "拼团创建失败：" + volleyError.toString());
                    ToastUtil.showShortToast(ToolTuanShopEdit1Activity.this,volleyError.toString());
                    // Same 401 handling as in initShow's error listener.
                    if (volleyError.networkResponse!=null && volleyError.networkResponse.statusCode ==401){
                        outLogin();//切换登录页
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            });


        }

    }








    //创建加载dialog
    private void loadingDialog() {
        // Built as a progress dialog without a cancel button; this one instance is shown during
        // the initial load and during submit.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据载入中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


}
