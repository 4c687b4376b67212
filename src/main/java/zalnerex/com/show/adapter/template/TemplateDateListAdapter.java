/*
 * Shows template rows (image and title) in a RecyclerView and passes item taps to an
 * OnItemClickListener set by the caller. Private helpers handle adding a template to a category:
 * initSelectType clears and refills the shared templateTypeList from the server, then branches on
 * the type string. For "activity" it posts at once through addTemplate. For other types it either
 * opens the bottom category sheet in addSelectTemplate or, when no categories came back, opens the
 * showAddType prompt. Picking a category in the sheet calls addTemplate, which posts the pair and
 * closes the sheet on success.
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
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;

public class TemplateDateListAdapter extends RecyclerView.Adapter<TemplateDateListAdapter.MyViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and rows bound while it is null get no
     * click handler.
     */
    private OnItemClickListener mOnItemClickListener;//声明自定义的接口
    private List<TemplateModel> templateModelList;
    private Context context;
    /**
     * Display metrics cached once from resources; addSelectTemplate reads heightPixels from this
     * field for the window offset, not from its own local metrics of the same name.
     */
    private final DisplayMetrics dm;
    private Dialog bottomDialog;

    private RecyclerView recycler_template_add_list;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * getTypeUrlTemp holds a copy of the URL resolved for request code 167.
     */
    private String getTypeUrl,getTypeUrlTemp;
    private String postAddUrl;
    /**
     * One list instance shared three ways: initSelectType refills it, TemplateListAddAdapter
     * displays it by reference, and the sheet's click handler indexes it by row position.
     */
    private List<TemplateType> templateTypeList;
    private final Gson gson;
    private Button btn_template_list_type_add;
    /**
     * Reused by every addTemplate call; each call overwrites the same two keys, so no values from
     * an earlier request remain.
     */
    private final HashMap<String, String> hashMap;
    private TemplateListAddAdapter templateTabAddAdapter;

    public TemplateDateListAdapter(List<TemplateModel> templateModelList, Context context) {
        this.templateModelList = templateModelList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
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
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_data_list1, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ImageUtil.getInstance().showImage(context, templateModelList.get(position).getImage_url(), holder.iv_template_list_image);
        holder.tv_template_list_title.setText(templateModelList.get(position).getTitle());
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The listener is checked at bind time, so setting it after rows are bound only takes
            // effect once those rows are rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct if rows moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_list_title;
        private ImageView iv_template_list_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_template_list_title = (TextView) itemView.findViewById(R.id.tv_template_list_title);
            this.iv_template_list_image = (ImageView) itemView.findViewById(R.id.iv_template_list_image);
        }
    }

    public interface OnItemClickListener {  //创建点击事件的回调
        void onItemClick(View view, int position);
    }

    /**
     * 底部弹出模版分类界面
     * @param modelId
     */
    private void addSelectTemplate(final  String modelId, final String typeTemp){
        // Inflated with no parent because the dialog supplies the window; layoutParams below set
        // its size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_template_add, null);
        bottomDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Caps the sheet at 600 px. For example, a 1920 px tall screen gets a fixed 600 px height,
        // and a 480 px screen wraps its content instead.
        if (dm.heightPixels < 600){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        }
        bottomDialog.setContentView(view, layoutParams);

        // The lookup works only after setContentView, because the view is found through the
        // dialog.
        recycler_template_add_list = bottomDialog.findViewById(R.id.recycler_template_add_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);        //设置为垂直布局，这也是默认的
        recycler_template_add_list.setLayoutManager(mLayoutManager);
        //设置Adapter
        templateTabAddAdapter = new TemplateListAddAdapter(templateTypeList,context);
        recycler_template_add_list.setAdapter(templateTabAddAdapter);
        templateTabAddAdapter.setOnItemClickListener(new TemplateListAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes templateTypeList, the same list the sheet displays, so the
                // chosen row's id becomes ptype_id.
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
        // Offsets the window vertically by the full cached screen height, used with the animation
        // style above to place the sheet at the bottom.
        wl.y = this.dm.heightPixels;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes back to the window; changing wl alone does not apply them.
        bottomDialog.onWindowAttributesChanged(wl);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        // These views are looked up after show(), which works because setContentView already
        // attached the layout.
        TextView tv_template_list_close = bottomDialog.findViewById(R.id.tv_template_list_close);
        tv_template_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
       btn_template_list_type_add = bottomDialog.findViewById(R.id.btn_template_list_type_add);
       btn_template_list_type_add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens the type editor in add mode (is_edit false), passing the current type
               // string so the new category belongs to that type.
               Intent intent_type_add = new Intent(context, TemplateTypeOperateActivity.class);
               intent_type_add.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
               intent_type_add.putExtra(context.getString(R.string.template_type_is_edit), false);
               intent_type_add.putExtra(context.getString(R.string.template_add_is_manager), true);
               context.startActivity(intent_type_add);
               bottomDialog.dismiss();
           }
       });
        LinearLayout ll_template_list_type_bottom = bottomDialog.findViewById(R.id.ll_template_list_type_bottom);
        View v_template_list_bottom2 = bottomDialog.findViewById(R.id.v_template_list_bottom2);

        // "project" hides the type-management row and its divider, while "card" and "product" show
        // them. Any other value keeps the layout's default visibility.
        if("project".equals(typeTemp)){
            ll_template_list_type_bottom.setVisibility(View.GONE);
            v_template_list_bottom2.setVisibility(View.GONE);
        }else  if("card".equals(typeTemp))
        {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            v_template_list_bottom2.setVisibility(View.VISIBLE);
        } else if("product".equals(typeTemp))
        {
            ll_template_list_type_bottom.setVisibility(View.VISIBLE);
            v_template_list_bottom2.setVisibility(View.VISIBLE);
        }
        Button btn_template_list_type_edit = bottomDialog.findViewById(R.id.btn_template_list_type_edit);
        btn_template_list_type_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the type list in edit mode for the same type, then closes the sheet so
                    // it is not left over the new screen.
                    Intent intent_list = new Intent(context, TemplateTypeListActivity.class);
                    intent_list.putExtra(context.getString(R.string.template_type_is_edit), true);
                    intent_list.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
                    intent_list.putExtra(context.getString(R.string.template_add_is_manager), true);
                    context.startActivity(intent_list);
                    bottomDialog.dismiss();
            }
        });
    }
    /**
     * 请求分类
     */
    private void initSelectType(final int myPisition,final String myType){
        // Cleared before the request so categories from an earlier call do not pile up in the list
        // the sheet displays.
        templateTypeList.clear();
        XmJsonObjectRequest.request(Request.Method.GET, getTypeUrl, null, 132, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Status 0 counts as success; any other status shows the server's "detail" text as
                // a toast.
                if (jsonObject.optInt("status") == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TemplateType> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplateType>>() {
                    }.getType());
                    // Appends into the existing list instead of replacing it, so the reference
                    // held by TemplateListAddAdapter stays valid.
                    for(int i = 0;i<list.size();i++){
                        templateTypeList.add(list.get(i));
                    }
                    // The "activity" type skips category selection and posts with the literal
                    // "activity" as ptype_id.
                    if("activity".equals(myType)){
                        addTemplate(templateModelList.get(myPisition).getId(),"activity");
                    }else {
                        if (templateTypeList.size() > 0) {
                            // The sheet is built first, which creates templateTabAddAdapter, so
                            // the notify call that follows has an adapter to act on.
                            addSelectTemplate(templateModelList.get(myPisition).getId(), myType);
                            templateTabAddAdapter.notifyDataSetChanged();
                        } else {
                            // An empty category list leads to a prompt to create a type instead of
                            // an empty sheet.
                            showAddType(myType);
                        }
                    }
                } else {
                    ToastUtil.showShortToast(context,jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, with no message shown to the user.
                Log.e("error:", volleyError.toString());
            }
        });

    }
    /**
     * 添加数据
     * @param pId
     * @param ptypeId
     */
    private void addTemplate(final String pId, final String ptypeId){
        hashMap.put("p_id",pId);
        hashMap.put("ptype_id",ptypeId);
        // Posts p_id and ptype_id with request code 168.
        XmJsonObjectRequest.request(Request.Method.POST, postAddUrl, hashMap, 168, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("添加提示框")
                            .setContentText("添加成功!")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                             .show();
                    // Closes the category sheet only on success; on failure the sheet stays open
                    // so another category can be picked.
                    bottomDialog.dismiss();
                } else {
                    ToastUtil.showShortToast(context,jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }

    /**
     * 添加类型弹出框
     * @param typeTemp
     */
 private void  showAddType(final String typeTemp){
     // Builds a centered dialog through DialogUtil; each close path calls closeMiddleDialog on
     // this same instance.
     final DialogUtil dialogUtil = new DialogUtil(context);
     View v_template_type = dialogUtil.showMiddleDialog(R.layout.dialog_add_template_type);
     TextView tv_template_type_close = v_template_type.findViewById(R.id.tv_template_type_close);
     tv_template_type_close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             dialogUtil.closeMiddleDialog();
         }
     });
     Button btn_dialog_submit = v_template_type.findViewById(R.id.btn_dialog_submit);
     btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The prompt is closed before the type editor opens, with the same add-mode extras
             // that the sheet's add button uses.
             dialogUtil.closeMiddleDialog();
             Intent intent_type_operate = new Intent(context, TemplateTypeOperateActivity.class);
             intent_type_operate.putExtra(context.getString(R.string.template_type_list_type), typeTemp);
             intent_type_operate.putExtra(context.getString(R.string.template_type_is_edit), false);
             intent_type_operate.putExtra(context.getString(R.string.template_add_is_manager), true);
             context.startActivity(intent_type_operate);
         }
     });
 }
    /**
     * 添加活动模版
     * @param pId
     * @param ptypeId
     */
    private void addTemplateActivity(final String pId, final String ptypeId){
        // Uses a fresh map per call, unlike addTemplate's shared hashMap, and sends the keys
        // tool_code and id with request code 207.
        HashMap<String, String> map = new HashMap<>();
        map.put("tool_code",pId);
        map.put("id",ptypeId);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(207), map, 207, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("添加提示框")
                            .setContentText("添加成功!")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // A non-zero status shows the server's detail text; no dialog is dismissed on
                    // either path.
                    ToastUtil.showShortToast(context,jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });
    }
}
