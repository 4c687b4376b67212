/*
 * Previews a template page in a WebView and lets the user add that template from the title bar's
 * add button. addTemplate chooses a path from the template's product_type. "activity" sends a POST
 * with the tool code and id, and "pproduct" sends a POST with the id. "project", "card" and
 * "product" first fetch that type's categories. A non-empty category list opens a bottom sheet,
 * where tapping a category sends a POST with the template id and the category id. An empty list
 * opens a middle dialog that leads to creating a category. getTypeUrl, templateTypeList, the sheet
 * adapter and bottomDialog are fields shared by these steps, so the category fetch must fill the
 * list before the sheet and its adapter are built.
 */
package zalnerex.com.show.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.template.TemplateTypeListActivity;
import zalnerex.com.show.activity.template.TemplateTypeOperateActivity;
import zalnerex.com.show.adapter.template.TemplateListAddAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.HomeCommend;
import zalnerex.com.show.modal.template.TemplateType;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;

public class WebModelPreviewActivity extends BaseActivity {
    // 用于操作页面的添加
    private Button btn_template_list_type_add;
    /**
     * The category-list URL that initSelectType requests; addTemplate rebuilds it on each tap from
     * getTypeUrlTemp plus a type query.
     */
    private String getTypeUrl;
    /**
     * The unchanged base of getTypeUrl, kept so that repeated taps never stack one type query on
     * another.
     */
    private String getTypeUrlTemp;
    /**
     * Held in a field because addTemplateProject, running later in a network callback, dismisses
     * this sheet after a successful add.
     */
    private Dialog bottomDialog;
    private DisplayMetrics dm;
    private Gson gson;
    /**
     * Categories for the current type; initSelectType clears it and fills it from the response,
     * and the sheet's adapter and click handler read it by position.
     */
    private List<TemplateType> templateTypeList;
    private RecyclerView recycler_template_add_list;
    private TemplateListAddAdapter templateTabAddAdapter;
    private ViewGroup.LayoutParams layoutParams;

    private WebView wv_template_preview;
    /**
     * The template being previewed, taken from the intent; its type, id and tool code decide what
     * addTemplate sends.
     */
    private HomeCommend homeCommend;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_model_preview;
    }

    @Override
    protected void initView() {
        // Intent extras here are keyed by string resources, so the sending screen must use the
        // same resource strings.
        homeCommend = (HomeCommend) getIntent().getSerializableExtra(getString(R.string.web_load_template_model));
        //标题
        TextView ivFontTitle = (TextView) findViewById(R.id.tv_font_title);
        ivFontTitle.setText(getIntent().getStringExtra(getString(R.string.web_load_action_bar)));
        //返回按钮
        LinearLayout ivFontLeft = (LinearLayout) findViewById(R.id.iv_font_left);
        ivFontLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右侧
        LinearLayout ivFontRight = (LinearLayout) findViewById(R.id.iv_font_right);
        ivFontRight.setVisibility(View.VISIBLE);
        TextView tvFontDes = (TextView) findViewById(R.id.tv_font_des);
        tvFontDes.setText(getString(R.string.add));
        tvFontDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 添加点击事件
                addTemplate(homeCommend);
            }
        });
        // On API 19 and above the status bar is made translucent so the page can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        wv_template_preview = (WebView) findViewById(R.id.wv_template_preview);
    }

    @Override
    protected void init() {
        gson = new Gson();
        templateTypeList=new ArrayList<>();
        getTypeUrl = XmManager.getInstance().getRequestUrl(167); // getTypeUrl 地址请求
        // The base URL is copied before any type query is added to getTypeUrl.
        getTypeUrlTemp = getTypeUrl;

        String loadUrl = getIntent().getStringExtra(getString(R.string.web_load_url));
        wv_template_preview.loadUrl(loadUrl);
        wv_template_preview.getSettings().setJavaScriptEnabled(true);
        wv_template_preview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true without loading anything makes the WebView ignore taps on links,
                // so the preview stays on the page it was opened with.
                return true;//不让加载网页的链接
            }
        });
        wv_template_preview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press actions, such as
                // text selection, in the preview.
                return true;//屏蔽某些长按功能
            }
        });
        wv_template_preview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the result and returning true swallows the alert, so no dialog
                // appears while the page's script carries on.
                result.confirm();
                return true;//屏蔽加载js的弹窗
            }
        });
    }

    // 添加模版的分发
    private void addTemplate(HomeCommend homeData) {
        String product_type_h = homeData.getProduct_type();//任务类型
        String tool_code = homeData.getTool_code();
        String p_id_h = homeData.getId();
        // The comparisons are exact and case-sensitive; a type not matched by any branch does
        // nothing when add is tapped.
        if ("activity".equals(product_type_h)) {
            addTemplateActivity(tool_code, p_id_h);
        } else if ("pproduct".equals(product_type_h)) {
            addTemplatePoint(p_id_h);
        } else if ("project".equals(product_type_h)) {
            // For example, a base URL U becomes U + "?type=project"; it is always built from
            // getTypeUrlTemp, so a second tap does not produce "?type=project?type=card".
            getTypeUrl = getTypeUrlTemp + "?type=project";
            initSelectType(product_type_h, p_id_h);
        } else if ("card".equals(product_type_h)) {
            getTypeUrl = getTypeUrlTemp + "?type=card";
            initSelectType(product_type_h, p_id_h);
        } else if ("product".equals(product_type_h)) {
            getTypeUrl = getTypeUrlTemp + "?type=product";
            initSelectType(product_type_h, p_id_h);
        }

    }

    // 添加点印
    private void addTemplatePoint(String p_id) {
        Map<String, String> params = new HashMap<>();
        // Only the template id is sent for this type; success shows a dialog and a non-zero status
        // shows the server's "detail" text.
        params.put("p_id", p_id);
        // post请求
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(170), params, 170,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            // The dialog closes through its cancel button, which cancels it;
                            // nothing else on the screen changes.
                            new SweetAlertDialog(WebModelPreviewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else {
                            ToastUtil.showShortToast(WebModelPreviewActivity.this, jsonObject.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }

    // 添加活动
    private void addTemplateActivity(String tool_code, String p_id) {
        Map<String, String> params = new HashMap<>();
        params.put("tool_code", tool_code);//        工具代号
        // The handling after the POST is the same as in addTemplatePoint.
        params.put("id", p_id);//        模板编号
        // post请求
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(207), params, 207,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            new SweetAlertDialog(WebModelPreviewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else {
                            ToastUtil.showShortToast(WebModelPreviewActivity.this, jsonObject.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }

    //检查类型
    private void initSelectType(final String myType, final String myId) {
        // The list is cleared before the request so it holds only this type's categories, even if
        // an earlier tap filled it with another type's.
        templateTypeList.clear();
        XmJsonObjectRequest.request(Request.Method.GET, getTypeUrl, null, 132,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            JSONArray results = jsonObject.optJSONArray("results");
                            List<TemplateType> templateTypeListTemp = gson.fromJson(results.toString(), new TypeToken<List<TemplateType>>() {
                            }.getType());
                            for (int i = 0; i < templateTypeListTemp.size(); i++) {
                                templateTypeList.add(templateTypeListTemp.get(i));
                            }
                            // A non-empty list opens the category sheet; an empty one prompts the
                            // user to create a category first.
                            if (templateTypeList.size() > 0) {
                                // 弹出分类选择框
                                addSelectTemplate(myId, myType);
                                // addSelectTemplate creates templateTabAddAdapter, so this notify
                                // has to come after it; on the first tap the field is still null
                                // before that call.
                                templateTabAddAdapter.notifyDataSetChanged();
                            } else {
                                showAddType(myType);
                            }
                        } else {
                            ToastUtil.showShortToast(WebModelPreviewActivity.this, jsonObject.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }

    //添加未分类的模板的处理
    private void addSelectTemplate(final String p_id, String typeTemp) {
        final View bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_template_add, null);
        bottomDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dm = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // A screen under 600 pixels tall lets the sheet wrap its content; otherwise the sheet is
        // fixed at 600 pixels. For example, a 480-pixel screen gets wrap-content and a 1920-pixel
        // screen gets 600.
        if (metrics.heightPixels < 600) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomDialog.setContentView(bottomView, layoutParams);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            bottomDialog.setContentView(bottomView, layoutParams);
        }

        //分类列表
        recycler_template_add_list = (RecyclerView) bottomDialog.findViewById(R.id.recycler_template_add_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//线性
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //垂直滑动
        recycler_template_add_list.setLayoutManager(linearLayoutManager);//设置布局管理器
        // Each sheet gets a new adapter over the shared templateTypeList, so the items shown are
        // whatever initSelectType loaded.
        templateTabAddAdapter = new TemplateListAddAdapter(templateTypeList,WebModelPreviewActivity.this);
        recycler_template_add_list.setAdapter(templateTabAddAdapter);

        // 模板的点击事件
        templateTabAddAdapter.setOnItemClickListener(new TemplateListAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//点击
                // The position indexes the same list the adapter displays, so the tapped row and
                // the category sent always match.
                TemplateType templateType = templateTypeList.get(position);//int position 位置
                String ptype_id = templateType.getId();//获取点击的模板
                //添加模板至项目的操作
                addTemplateProject(p_id, ptype_id);
            }

            @Override
            public void onItemLongClick(View view, int position) {//长按点击

            }

        });

        Window win = bottomDialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams winparams = win.getAttributes();
        winparams.x = 0;
        // The y offset is set to the full display height from dm, which pushes the sheet toward
        // the bottom edge; it spans the full width and wraps its height.
        winparams.y = dm.heightPixels;
        winparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        winparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed attributes are applied to the dialog window before show().
        bottomDialog.onWindowAttributesChanged(winparams);
        // Touching outside the sheet also closes it, besides the close text.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        TextView tv_template_list_close = (TextView) bottomDialog.findViewById(R.id.tv_template_list_close);
        tv_template_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        //直接添加按钮项目
        btn_template_list_type_add = (Button) bottomDialog.findViewById(R.id.btn_template_list_type_add);
        btn_template_list_type_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 从添加处跳过来
                Intent intent = new Intent(WebModelPreviewActivity.this, TemplateTypeOperateActivity.class);
                // Opens the category screen in create mode for the template's type, so the new
                // category belongs to the type the user was adding.
                intent.putExtra(getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(getString(R.string.template_type_is_edit), false);
                intent.putExtra(getString(R.string.template_add_is_manager), true);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });

        // 如果是项目 取消二维码  商品 底部边距显示
        LinearLayout ll_template_list_type_bottom = (LinearLayout) bottomDialog.findViewById(R.id.ll_template_list_type_bottom);
        View v_template_list_bottom2 = bottomDialog.findViewById(R.id.v_template_list_bottom2);
        // Project sheets hide the bottom area and its spacer; card and product sheets show them,
        // and any other type leaves the layout's defaults.
        if ("project".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.GONE);
            v_template_list_bottom2.setVisibility(View.GONE);

        } else if ("card".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            v_template_list_bottom2.setVisibility(View.VISIBLE);
        } else if ("product".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            v_template_list_bottom2.setVisibility(View.VISIBLE);
        }

        //编辑分类按扭项目
        Button btn_template_list_type_edit = (Button) bottomDialog.findViewById(R.id.btn_template_list_type_edit);
        btn_template_list_type_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebModelPreviewActivity.this, TemplateTypeListActivity.class);
                // Opens the category list in edit mode for the same type, and the sheet closes so
                // it is not left open behind it.
                intent.putExtra(getString(R.string.template_type_is_edit), true);
                intent.putExtra(getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(getString(R.string.template_add_is_manager), true);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });

    }

    // 将收藏的模板按某一分类中接口添加模板文件至项目中
    private void addTemplateProject(String p_id, String ptype_id) {
        Map<String, String> params = new HashMap<>();
        params.put("p_id", p_id);
        // Both ids go in the form body; success dismisses the category sheet, while failure leaves
        // it open and shows "detail".
        params.put("ptype_id", ptype_id);
        //        p_id/项目编号
        //        ptype_id/使用的项目模板编号

        // post请求
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(168), params, 168,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            new SweetAlertDialog(WebModelPreviewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                            // Only the category sheet closes here; the success dialog stays until
                            // the user cancels it.
                            bottomDialog.dismiss();

                        } else {
                            ToastUtil.showShortToast(WebModelPreviewActivity.this, jsonObject.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }

    //添加类型之前进行的处理
    private void showAddType(String typeTemp) {
        // Shown only when the chosen type has no categories yet; it offers to go and create one.
        final DialogUtil dialogUtil = new DialogUtil(this);
        View inflate = dialogUtil.showMiddleDialog(R.layout.dialog_add_template_type);//加载布局
        TextView tv_template_type_close = (TextView) inflate.findViewById(R.id.tv_template_type_close);
        tv_template_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//关闭
                dialogUtil.closeMiddleDialog();
            }
        });
        Button btn_dialog_submit = (Button) inflate.findViewById(R.id.btn_dialog_submit);//提交
        btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the create screen starts, so it is gone when the user
                // comes back.
                dialogUtil.closeMiddleDialog();
                // 从添加处跳过来
                Intent intent = new Intent(WebModelPreviewActivity.this, TemplateTypeOperateActivity.class);
                intent.putExtra(getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(getString(R.string.template_type_is_edit), false);
                intent.putExtra(getString(R.string.template_add_is_manager), true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page before the screen goes away stops the preview's content and scripts
        // from running on.
        wv_template_preview.loadUrl("about:blank");
        finish();
    }
}
