/*
 * Shows a list of templates, each with an image, a title sized from the screen width and an add
 * button, and adds the chosen template on the server through Volley requests. For "project",
 * "card" and "product" items, a tap on add builds a type-filtered URL and calls initSelectType to
 * fetch categories. That call either opens a bottom dialog of those categories
 * (addSelectTemplate), where picking one posts through addTemplate, or, when the list is empty, a
 * prompt to create one (showAddType). "activity" items skip category selection and post straight
 * through addTemplateActivity. getTypeUrl, templateTypeList, hashMap, templateTabAddAdapter and
 * bottomDialog are shared between these steps, so they always reflect the most recent add tap.
 */
package zalnerex.com.show.adapter.template;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.template.TemplateTypeListActivity;
import zalnerex.com.show.activity.template.TemplateTypeOperateActivity;
import zalnerex.com.show.modal.template.TemplateModel;
import zalnerex.com.show.modal.template.TemplateType;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;

public class TemplateOtherListAdapter extends RecyclerView.Adapter<TemplateOtherListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in, so getItemCount and every bind read the caller's current
     * list.
     */
    private List<TemplateModel> templateModelList;

    private TemplateListAddAdapter templateTabAddAdapter;

    /**
     * Categories for the latest add tap. initSelectType clears and refills this one instance, and
     * the dialog adapter is built over the same instance, so a row index in the dialog maps
     * straight into it.
     */
    private List<TemplateType> templateTypeList;
    /**
     * Replaced by each addSelectTemplate call; addTemplate dismisses it after a successful post.
     */
    private Dialog bottomDialog;

    private final DisplayMetrics dm;
    private Gson gson;
    private RecyclerView recycler_template_add_list;
    private ViewGroup.LayoutParams layoutParams;
    private Button btn_template_list_type_add;
    /**
     * Rewritten on every add tap with a type query appended, and read by initSelectType, so it
     * must be set before that call.
     */
    private String getTypeUrl;
    /**
     * Keeps the unmodified base URL so query strings never pile up; a card tap after a project tap
     * yields base + "?type=card" rather than both suffixes.
     */
    private String getTypeUrlTemp;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Reused by every addTemplate call; both keys are overwritten each time, so no earlier value
     * survives.
     */
    private HashMap<String, String> hashMap;
    private String postAddUrl;


    public TemplateOtherListAdapter(List<TemplateModel> templateModelList, Context context) {
        this.templateModelList = templateModelList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
        // The category-fetch URL and the add-post URL are both looked up once from XmManager by
        // numeric key.
        getTypeUrl = XmManager.getInstance().getRequestUrl(167);
        postAddUrl = XmManager.getInstance().getRequestUrl(168);
        getTypeUrlTemp = getTypeUrl;

        gson = new Gson();
        templateTypeList = new ArrayList<>();
        hashMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return templateModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_data_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.iv_template_list_image.getLayoutParams();
        // Half the screen width after 18dp is taken off; e.g. a 1080px-wide screen at density 3
        // gives (1080 - 54) / 2 = 513px.
        params.width = (dm.widthPixels - DpPxUtil.dp2px(18, context)) / 2;
        // Fixed 172:103 shape with integer division, so the 513px example gives 513 * 103 / 172 =
        // 307px.
        params.height = params.width * 103 / 172;
        holder.iv_template_list_image.setLayoutParams(params);
        ImageUtil.getInstance().showImage(context, templateModelList.get(position).getImage_url(), holder.iv_template_list_image);

        ViewGroup.LayoutParams params1 = holder.tv_template_list_title.getLayoutParams();
        params1.width = (dm.widthPixels - DpPxUtil.dp2px(18, context)) / 2;
        // Same width with a 172:61 ratio; 513px wide gives 181px, truncated.
        params1.height = params1.width * 61 / 172;
        holder.tv_template_list_title.setLayoutParams(params1);
        holder.tv_template_list_title.setText(templateModelList.get(position).getTitle());


        // The listener captures position at bind time, whereas the row click below asks the holder
        // for its current layout position.
        holder.btn_template_list_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any type other than the four handled below, including null, makes the tap do
                // nothing, because equals is called on the literal.
                String myType = templateModelList.get(position).getProduct_type();
                if ("project".equals(myType)) {
                    // The query string is set before initSelectType, because that request reads
                    // getTypeUrl when it is issued.
                    getTypeUrl = getTypeUrlTemp + "?type=project";
                    initSelectType(position, myType);

                } else if ("card".equals(myType)) {
                    getTypeUrl = getTypeUrlTemp + "?type=card";
                    initSelectType(position, myType);

                } else if ("product".equals(myType)) {
                    getTypeUrl = getTypeUrlTemp + "?type=product";
                    initSelectType(position, myType);

                } else if ("activity".equals(myType)) {
                    // Activity templates need no category, so the tool code and id are posted
                    // directly.
                    addTemplateActivity(templateModelList.get(position).getTool_code(), templateModelList.get(position).getId());
                }

            }
        });

        //添加点击事件
        if (mOnItemClickListener != null) {
            // The row listener is attached only if a listener was already set when the row was
            // bound; rows bound earlier keep no handler.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }

    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //绑定接口方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Looks up the three row views once per inflated row so binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_list_title;

        private Button btn_template_list_add;

        private ImageView iv_template_list_image;

        public MyViewHolder(View view) {
            super(view);
            tv_template_list_title = (TextView) view.findViewById(R.id.tv_template_list_title);
            btn_template_list_add = (Button) view.findViewById(R.id.btn_template_list_add);
            iv_template_list_image = (ImageView) view.findViewById(R.id.iv_template_list_image);
        }

    }

    /**
     * 弹出框选择
     */
    private void addSelectTemplate(final String modelId, final String typeTemp) {
        //加载布局文件
        View bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_template_add, null);
        //创建Dialog
        bottomDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        // 获取屏幕尺寸
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);

        // The dialog content is 600px tall on displays at least 600px high; shorter displays wrap
        // the content instead.
        if (metrics.heightPixels < 600) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        }


        // The content must be set before the findViewById calls on the dialog, which search this
        // layout.
        bottomDialog.setContentView(bottomView, layoutParams);
        recycler_template_add_list = (RecyclerView) bottomDialog.findViewById(R.id.recycler_template_add_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_template_add_list.setLayoutManager(linearLayoutManager);
        // A new adapter is made on each call over the shared list; initSelectType calls
        // notifyDataSetChanged on it right after this method returns.
        templateTabAddAdapter = new TemplateListAddAdapter(templateTypeList, context);
        recycler_template_add_list.setAdapter(templateTabAddAdapter);
        templateTabAddAdapter.setOnItemClickListener(new TemplateListAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog row index reads the shared list, pairing the template id with that
                // category's id for the post.
                addTemplate(modelId, templateTypeList.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        Window window = bottomDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is placed at x 0 and y at the full screen height, full width, with the menu
        // animation style.
        wl.y = dm.heightPixels;
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes so the placement and size take effect when the dialog is
        // shown.
        bottomDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();


        TextView tv_template_list_close = (TextView) bottomDialog.findViewById(R.id.tv_template_list_close);
        tv_template_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        btn_template_list_type_add = (Button) bottomDialog.findViewById(R.id.btn_template_list_type_add);
        btn_template_list_type_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category screen in create mode for the current type; the dialog
                // closes, so the next add tap fetches categories again.
                Intent intent = new Intent(context, TemplateTypeOperateActivity.class);
                intent.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(context.getString(R.string.template_type_is_edit), false);
                intent.putExtra(context.getString(R.string.template_add_is_manager), true);
                context.startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        LinearLayout ll_template_list_type_bottom = (LinearLayout) bottomDialog.findViewById(R.id.ll_template_list_type_bottom);
        View line = bottomDialog.findViewById(R.id.v_template_list_bottom2);
        // The bar with the add and edit buttons is hidden for "project" and shown for "card" and
        // "product"; any other type keeps the layout's own visibility.
        if ("project".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else if ("card".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else if ("product".equals(typeTemp)) {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        Button btn_template_list_type_edit = (Button) bottomDialog.findViewById(R.id.btn_template_list_type_edit);
        btn_template_list_type_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category list in edit mode for the current type and closes the dialog.
                Intent intent = new Intent(context, TemplateTypeListActivity.class);
                intent.putExtra(context.getString(R.string.template_type_is_edit), true);
                intent.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(context.getString(R.string.template_add_is_manager), true);
                context.startActivity(intent);
                bottomDialog.dismiss();
            }
        });

    }

    private void initSelectType(final int myPisition, final String myType) {
        // Cleared before the request so a failed or slow response never leaves the previous type's
        // categories in the list.
        templateTypeList.clear();
        XmJsonObjectRequest.request(Request.Method.GET, getTypeUrl, null,
                132, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 counts as success; any other status shows the server's "detail"
                        // text as a short toast.
                        if (response.optInt("status") == 0) {
                            JSONArray obj = response.optJSONArray("results");
                            List<TemplateType> tempList = gson.fromJson(obj.toString(),
                                    new TypeToken<List<TemplateType>>() {
                                    }.getType());
                            // Appended into the existing list rather than swapping the reference,
                            // so the instance given to the dialog adapter stays the one that is
                            // filled.
                            for (int i = 0; i < tempList.size(); i++) {
                                templateTypeList.add(tempList.get(i));
                            }

                            if ("activity".equals(myType)) {
                                addTemplate(templateModelList.get(myPisition).getId(), "activity");
                            } else {
                                // With at least one category the selection dialog opens; with
                                // none, the user is prompted to create one first.
                                if (templateTypeList.size() > 0) {
                                    //弹出框
                                    addSelectTemplate(templateModelList.get(myPisition).getId(), myType);
                                    // Must run after addSelectTemplate, which is where
                                    // templateTabAddAdapter is assigned.
                                    templateTabAddAdapter.notifyDataSetChanged();
                                } else {
                                    showAddType(myType);
                                }
                            }

                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the user sees nothing.
                        Log.e("error:", error.toString());
                    }
                });

    }

    private void addTemplate(String p_id, String ptype_id) {
        // Posts the template id with the chosen category id to the add URL.
        hashMap.put("p_id", p_id);
        hashMap.put("ptype_id", ptype_id);
        XmJsonObjectRequest.request(Request.Method.POST, postAddUrl, hashMap,
                168, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success a success alert is shown and the category dialog is closed;
                        // otherwise the server's detail text is toasted.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    }).show();
                            bottomDialog.dismiss();
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
    }


    /**
     * 显示添加模板内容提示框
     */
    private void showAddType(final String typeTemp) {
        // A centered dialog from DialogUtil; submitting closes it and opens category creation in
        // create mode for the given type.
        final DialogUtil dialogUtil = new DialogUtil(context);
        View view = dialogUtil.showMiddleDialog(R.layout.dialog_add_template_type);
        TextView tv_template_type_close = (TextView) view.findViewById(R.id.tv_template_type_close);
        tv_template_type_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
            }
        });
        Button btn_dialog_submit = (Button) view.findViewById(R.id.btn_dialog_submit);
        btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
                Intent intent = new Intent(context, TemplateTypeOperateActivity.class);
                intent.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
                intent.putExtra(context.getString(R.string.template_type_is_edit), false);
                intent.putExtra(context.getString(R.string.template_add_is_manager), true);
                context.startActivity(intent);

            }
        });

    }

    private void addTemplateActivity(String tool_code, String p_id) {
        // A local map, not the shared field, so this post carries only tool_code and id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tool_code", tool_code);
        hashMap.put("id", p_id);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(207), hashMap,
                207, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success shows the same alert as addTemplate but closes no bottom dialog,
                        // since this path never opens one.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    }).show();

                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });

    }


}
