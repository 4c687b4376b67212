/*
 * Lets the user add a template category or edit an existing one, then posts the name, plus the
 * priority when editing, to the server. The launching intent drives everything: an int code or a
 * kind string picks the title, hint and server type id, and an edit flag with a serialized model
 * picks the edit address and pre-fills the fields. On success the category parsed from the
 * response goes back to the caller with RESULT_OK so the list can update itself, except when the
 * manager flag is set, in which case the screen just closes. init reads the views found in
 * initView and the code read in initActionBar, so both must run before it.
 */
package zalnerex.com.show.activity.template;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.template.TemplateType;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 模板分类添加与编辑
 */

public class TemplateTypeOperateActivity extends BaseActivity {
    private Button btn_template_type_post;
    private EditText et_template_type_name;
    private EditText et_template_type_sort;
    /**
     * Request parameters, created once and reused, so a key put on one tap is still there on the
     * next.
     */
    private HashMap<String, String> hashMap;
    private Gson gson;
    private String postUrl;
    private TextView tv_bar_back_title;
    /**
     * Only the edit path sends this code; from the create path it is 0 and matches none of the
     * constants.
     */
    private int template_type_edit_type;//模板分类编辑类型
    private int TEMPLATE_TYPE_PRODUCT = 111111;
    private int TEMPLATE_TYPE_PROJECT = 222222;
    private int TEMPLATE_TYPE_CARD = 333333;
    private TextView tv_template_type_name_desc;
    /**
     * Server category type sent with the request, set from the int code or the kind string.
     */
    private String type_id;
    private TextView tv_template_type_sort;

    @Override
    protected void initActionBar() {
        // Read here so init can use it; it is 0 when the extra is missing.
        template_type_edit_type = getIntent().getIntExtra(getString(R.string.template_type_edit_type), 0);
        ImageView iv_bar_back_left = (ImageView) findViewById(R.id.iv_bar_back_left);
        iv_bar_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_back_title = (TextView) findViewById(R.id.tv_bar_back_title);
        tv_bar_back_title.setText(getString(R.string.sort_name));
    }

    @Override
    protected void initView() {
        et_template_type_name = (EditText) findViewById(R.id.et_template_type_name);
        et_template_type_sort = (EditText) findViewById(R.id.et_template_type_sort);
        tv_template_type_name_desc = (TextView) findViewById(R.id.tv_template_type_name_desc);
        btn_template_type_post = (Button) findViewById(R.id.btn_template_type_post);
        tv_template_type_sort = (TextView) findViewById(R.id.tv_template_type_sort);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_template_type_operate;
    }

    @Override
    protected void init() {
        gson = new Gson();
        hashMap = new HashMap<>();
        // Title and hint follow the numeric code, which only the edit path supplies.
        if (template_type_edit_type == TEMPLATE_TYPE_PRODUCT) {
            tv_bar_back_title.setText("添加产品分类");
            tv_template_type_name_desc.setText("常用类型名称：膏霜、仪器、精油、美肤、保湿");
            type_id = "1";
        } else if (template_type_edit_type == TEMPLATE_TYPE_PROJECT) {
            tv_bar_back_title.setText("添加项目分类");
            tv_template_type_name_desc.setText("常用类型名称：低三、中三、高三");
            type_id = "0";
        } else if (template_type_edit_type == TEMPLATE_TYPE_CARD) {
            tv_bar_back_title.setText("添加卡项分类");
            tv_template_type_name_desc.setText("常用类型名称：面部、身体、养生、会员年卡、疗程卡");
            type_id = "6";
        }
        // The kind string, sent only by the create path, overrides type_id; e.g. "card" with code
        // 0 ends with type_id "6" and the default sort_name title.
        String product_type = getIntent().getStringExtra(getString(R.string.template_type_list_type));
        if ("product".equals(product_type)) {
            type_id = "1";
        } else if ("card".equals(product_type)) {
            type_id = "6";
        } else if ("project".equals(product_type)) {
            type_id = "0";
        }

        postUrl = "";
        //判断是不是编辑
        boolean is_edit = getIntent().getBooleanExtra(getString(R.string.template_type_is_edit), false);
        // The edit address appends the item id to its base address; the create address carries no
        // id.
        if (is_edit) {
            TemplateType model = (TemplateType) getIntent().getSerializableExtra(getString(R.string.template_type_first_model));
            et_template_type_name.setText(model.getName());
            // Puts the cursor after the pre-filled name.
            et_template_type_name.setSelection(model.getName().length());
            et_template_type_sort.setText(String.valueOf(model.getPriority()));
            postUrl = XmManager.getInstance().getRequestUrl(172) + model.getId();
            et_template_type_sort.setVisibility(View.VISIBLE);
            tv_template_type_sort.setVisibility(View.VISIBLE);
        } else {
            postUrl = XmManager.getInstance().getRequestUrl(173);
            // In create mode the hint and the sort fields are hidden, so a priority is never sent.
            tv_template_type_name_desc.setVisibility(View.GONE);
            et_template_type_sort.setVisibility(View.GONE);
            tv_template_type_sort.setVisibility(View.GONE);
        }

        btn_template_type_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAll();
            }
        });
    }

    private void postAll() {
        String name = et_template_type_name.getText().toString().trim();
        String sort = et_template_type_sort.getText().toString().trim();
        // The name is trimmed first, so input made only of spaces is rejected.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, "分类名称不能为空");
            return;
        }
        hashMap.put("name", name);
        // Edit requests use the keys "priority" and "type", while create requests use "type_id";
        // an empty sort field is not sent.
        if (getIntent().getBooleanExtra(getString(R.string.template_type_is_edit), false)) {
            if (!TextUtils.isEmpty(sort)) {
                hashMap.put("priority", sort);
            }
            hashMap.put("type", type_id);
        } else {
            hashMap.put("type_id", type_id);
        }
        XmJsonObjectRequest.request(Request.Method.POST, postUrl, hashMap, 171, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The manager flag is checked before the edit flag, so when it is set the
                    // screen closes without returning a result.
                    if (getIntent().getBooleanExtra(getString(R.string.template_add_is_manager), false)) {
                        ToastUtil.showShortToast(TemplateTypeOperateActivity.this, "添加成功,点击添加查看！");
                        finish();
                    } else if (getIntent().getBooleanExtra(getString(R.string.template_type_is_edit), false)) {
                        ToastUtil.showShortToast(TemplateTypeOperateActivity.this, "编辑成功,请刷新！");
                        // The saved category is parsed from the response's detail object, not
                        // rebuilt from the typed fields.
                        JSONObject jsonObject = response.optJSONObject("detail");
                        TemplateType model = gson.fromJson(jsonObject.toString(), TemplateType.class);
                        setEdit(model);
                    } else {
                        ToastUtil.showShortToast(TemplateTypeOperateActivity.this, "添加成功,请刷新！");
                        JSONObject jsonObject = response.optJSONObject("detail");
                        TemplateType model = gson.fromJson(jsonObject.toString(), TemplateType.class);
                        setCreate(model);
                    }
                } else {
                    ToastUtil.showShortToast(TemplateTypeOperateActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // A 401 logs the user out, broadcasts a request for activities to close and shows
                // a re-login toast.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent killIntent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(killIntent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    private void setEdit(TemplateType model) {
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.template_type_edit_model), model);
        // Sends back the index the list passed in so the list can replace that row in place; it is
        // 0 if the extra was absent.
        int position = getIntent().getIntExtra(getString(R.string.template_type_edit_position), 0);
        intent.putExtra(getString(R.string.template_type_edit_position), position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setCreate(TemplateType model) {
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.template_type_edit_model), model);
        // The list screen inserts this model at the top of its list.
        setResult(RESULT_OK, intent);
        finish();
    }
}
