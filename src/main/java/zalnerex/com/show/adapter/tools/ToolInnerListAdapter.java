/*
 * Shows a list of activity cards, each with a cover image scaled to the screen width, a title and
 * a status badge, and gives each card a preview tap and a "more" bottom sheet for shelving,
 * unshelving, deleting and sharing. Card taps lead to preview or showBottomDialog, and the sheet's
 * buttons lead to eventUpDown, to eventBeforeDelete and then eventDelete, or to shareNow. The
 * network methods pick their URL and parameter key from typeValue and, when the response status is
 * zero, push the change back through the hosting ToolInnerListActivity, so the context passed in
 * must be that activity. The sheet's views and dialogUtil live in fields that showBottomDialog
 * sets and the later response and confirmation handlers read.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.web.WebViewShareActivity;
import zalnerex.com.show.modal.tool.ActivityModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.ShareWeChat;

/**
 * Holds the caller's list by reference rather than a copy, and click handlers look items up by
 * position when clicked, so changes the hosting activity makes to that list are seen by later
 * binds and clicks.
 */
public class ToolInnerListAdapter extends RecyclerView.Adapter<ToolInnerListAdapter.MyViewHolder> {

    private Context context;
    private List<ActivityModel> activityModelList;
    /**
     * Compared against fixed strings in eventUpDown and eventDelete to choose the endpoint and the
     * parameter key; the two methods test different sets of values.
     */
    private String typeValue;
    /**
     * Prefixed to "预览" to form the preview screen's action-bar title.
     */
    private String actionName;
    /**
     * Screen metrics, read once in the constructor and used to size every cover image.
     */
    private DisplayMetrics dm;
    private int CUT_EDIT = 12;
    /**
     * These four views belong to the most recently opened bottom sheet; showBottomDialog assigns
     * them and the success branch in eventUpDown changes their icons and clickability.
     */
    private ImageView iv_share_up;
    private ImageView iv_share_down;
    private RelativeLayout rl_event_tool_up;
    private RelativeLayout rl_event_tool_down;
    /**
     * One progress dialog, built in the constructor and reused for every shelve-then-preview flow.
     */
    private SweetAlertDialog previewLoading;
    /**
     * Replaced on each showBottomDialog call, so closeBottomDialog calls from the sheet, the
     * delete confirmation and the shelve response all act on the latest sheet.
     */
    private DialogUtil dialogUtil;

    public ToolInnerListAdapter(List<ActivityModel> activityModelList, Context context, String typeValue, String actionName) {
        this.activityModelList = activityModelList;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
        this.typeValue = typeValue;
        this.actionName = actionName;
        // Must run after context is assigned, because the dialog is built with it.
        setPreviewLoading();
    }

    @Override
    public int getItemCount() {
        return activityModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own params are applied.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tool_inner_list, parent, false));
    }

    /**
     * Fills one row and attaches its click handlers; the handlers capture the bound position and
     * fetch the model again at click time, so they act on whatever item sits at that index when
     * tapped.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int cunPosition) {

        ActivityModel activityModel = activityModelList.get(cunPosition);
        //设置图片宽高
        ViewGroup.LayoutParams para = holder.iv_item_cut_icon.getLayoutParams();
        // Width is 175/375 of the screen and height keeps a 64:110 ratio, both with integer
        // division; on a 1080-pixel-wide screen, 1080 * 175 / 375 = 504 wide and 504 * 64 / 110 =
        // 293 high.
        para.width = dm.widthPixels * 175 / 375;
        para.height = para.width * 64 / 110;
        holder.iv_item_cut_icon.setLayoutParams(para);
        ImageUtil.getInstance().showImage(context, activityModel.getImage_url(), holder.iv_item_cut_icon);
        holder.tv_item_cut_title.setText(activityModel.getTitle());
        final boolean hasEnd = activityModel.isHas_end();
        // Badge choice: shelved and ended shows the finish icon, shelved and running shows the up
        // icon, and unshelved shows the down icon whatever hasEnd is.
        if (activityModel.isShelve()) {
            if (hasEnd) {
                holder.iv_item_shelve.setImageResource(R.mipmap.event_list_finish);
            } else {
                holder.iv_item_shelve.setImageResource(R.mipmap.event_list_up);
            }
        } else {
            holder.iv_item_shelve.setImageResource(R.mipmap.event_list_down);
        }

        holder.rl_event_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shelved item opens straight away; an unshelved one first gets a confirmation
                // that offers to shelve it and then preview.
                if (activityModelList.get(cunPosition).isShelve()) preview(cunPosition);
                else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？")
                            .setCancelText("取消")
                            .setConfirmText("确认")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    // The loading dialog covers the fixed wait below, while the
                                    // shelve request runs.
                                    previewLoading.show();
                                    // This path calls eventUpDown without showBottomDialog having
                                    // run first, so the bottom-sheet fields it touches on success
                                    // may be null or belong to an earlier sheet; the model and list
                                    // are updated before them, and the NullPointerException catch
                                    // there absorbs that case.
                                    eventUpDown(String.valueOf(activityModelList.get(cunPosition).getId()),
                                            true, cunPosition);
                                    // Created on the click thread, which is the main thread, so
                                    // the delayed Runnable runs on the UI thread and may touch
                                    // dialogs and start activities.
                                    Handler handler = new Handler();
                                    // The preview opens after a fixed 3000 ms whether or not the
                                    // shelve request has answered or succeeded, and preview itself
                                    // does not check the shelve flag.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            previewLoading.dismiss();
                                            preview(cunPosition);
                                        }
                                    }, 3000);// 3秒后执行Runnable中的run方法
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    }).show();
                }
            }
        });

        holder.rl_event_cut_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh sheet bound to this row's position.
                showBottomDialog(cunPosition);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_event_preview;
        private ImageView iv_item_cut_icon;
        private TextView tv_item_cut_title;
        private RelativeLayout rl_event_cut_more;
        private ImageView iv_item_shelve;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused for every item later bound to it.
            rl_event_preview = (RelativeLayout) itemView.findViewById(R.id.rl_event_preview);
            iv_item_cut_icon = (ImageView) itemView.findViewById(R.id.iv_item_cut_icon);
            tv_item_cut_title = (TextView) itemView.findViewById(R.id.tv_item_cut_title);
            rl_event_cut_more = (RelativeLayout) itemView.findViewById(R.id.rl_event_cut_more);
            iv_item_shelve = (ImageView) itemView.findViewById(R.id.iv_item_shelve);
        }
    }


    /**
     * Opens a new bottom sheet for the item at myClickPosition and stores its shelve views and the
     * dialogUtil instance in fields, which eventUpDown's response handler and eventBeforeDelete's
     * confirmation later use.
     */
    private void showBottomDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        View bottomView = dialogUtil.showBottomDialog(R.layout.dialog_event_share);

        TextView tv_event_share_close = (TextView) bottomView.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        TextView tv_event_share_title = (TextView) bottomView.findViewById(R.id.tv_event_share_title);
        tv_event_share_title.setText(activityModelList.get(myClickPosition).getTitle());

        iv_share_up = (ImageView) bottomView.findViewById(R.id.iv_share_up);
        iv_share_down = (ImageView) bottomView.findViewById(R.id.iv_share_down);
        rl_event_tool_up = (RelativeLayout) bottomView.findViewById(R.id.rl_event_tool_up);
        RelativeLayout rl_event_share_delete = (RelativeLayout) bottomView.findViewById(R.id.rl_event_tool_delete);
        rl_event_tool_down = (RelativeLayout) bottomView.findViewById(R.id.rl_event_tool_down);
        // Initial state: a shelved item marks the up icon selected and makes the up row
        // unclickable; otherwise the down icon is marked and the up row is clickable; the down
        // row's clickability is left as the layout sets it.
        if (activityModelList.get(myClickPosition).isShelve()) {
            rl_event_tool_up.setClickable(false);
            iv_share_up.setImageResource(R.mipmap.icon_up_sel);
        } else {
            iv_share_down.setImageResource(R.mipmap.icon_down_sel);
            rl_event_tool_up.setClickable(true);
        }
        rl_event_tool_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability alone is not relied on: each handler rechecks the model's current
                // flag and shows a toast when the item is already in the requested state.
                if (activityModelList.get(myClickPosition).isShelve()) {
                    ToastUtil.showShortToast(context, "别点了，早都上架了");
                } else {
                    eventUpDown(String.valueOf(activityModelList.get(myClickPosition).getId()), true, myClickPosition);
                }
            }
        });
        rl_event_tool_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityModelList.get(myClickPosition).isShelve()) {
                    eventUpDown(String.valueOf(activityModelList.get(myClickPosition).getId()), false, myClickPosition);
                } else {
                    ToastUtil.showShortToast(context, "别点了，早都下架了");
                }
            }
        });
        rl_event_share_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always passes through a confirmation prompt first.
                eventBeforeDelete(myClickPosition);
            }
        });
        RelativeLayout rl_event_share_friend = (RelativeLayout) bottomView.findViewById(R.id.rl_event_share_friend);
        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the share starts; isFriend is always true from this
                // button.
                dialogUtil.closeBottomDialog();
                shareNow(true, activityModelList.get(myClickPosition));
            }
        });
    }

    /**
     * 预览
     */
    private void preview(int position) {
        // The model itself is passed as an extra, and the title becomes actionName with "预览"
        // appended, e.g. "X" gives "X预览".
        Intent intent = new Intent(context, WebViewShareActivity.class);
        intent.putExtra(context.getString(R.string.web_load_model), activityModelList.get(position));
        intent.putExtra(context.getString(R.string.web_load_action_bar), actionName + "预览");
        context.startActivity(intent);
    }


    /**
     * 活动上下架接口
     */
    private void eventUpDown(String eventId, final boolean isUp, final int position) {
        // The model is captured before the request, so the response updates this exact object even
        // if the list shifts meanwhile.
        final ActivityModel upDownModel = activityModelList.get(position);
        String url = "";
        HashMap map = new HashMap<>();
        // kill and kan send the flag under "slave" and append "/" plus the id; activity_kan
        // appends the id straight to the base URL; help_kill puts the current user's shop id
        // before the id; tuanshopping adds "?method=shelve"; each sends isUp as the string "true"
        // or "false".
        if ("kill".equals(typeValue)) {
            map.put("slave", isUp + "");
            url = XmManager.getInstance().getRequestUrl(184) + "/" + eventId;
        } else if ("kan".equals(typeValue)) {
            map.put("slave", isUp + "");
            url = XmManager.getInstance().getRequestUrl(178) + "/" + eventId;
        } else if ("activity_kan".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(118) + eventId;
            map.put("shelve", isUp + "");
        } else if ("help_kill".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(216) + "/" + MyApplication.getInstance().getUser_2().getShop_id() + "/" + eventId;
            map.put("shelve", isUp + "");
        } else if ("tuanshopping".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(254) + "/" + eventId + "?method=shelve";
            map.put("shelve", isUp + "");
        }
        // Sent as a POST with the same request tag whatever typeValue is.
        XmJsonObjectRequest.request(Request.Method.POST, url, map, 184,
                new com.android.volley.Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject jsonObject) {
                        // optInt gives 0 when "status" is missing, so a response without it takes
                        // the success branch.
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            /**
                             * 上下架联动修改
                             */
                            try {
                                // On success, shelving sets the model flag, asks the activity to
                                // refresh, marks the up icon, swaps which row is clickable and
                                // closes the sheet; unshelving does the mirror steps.
                                if (isUp) {
                                    upDownModel.setShelve(true);
                                    ((ToolInnerListActivity) context).updateShelve();
                                    iv_share_up.setImageResource(R.mipmap.icon_up_sel);
                                    rl_event_tool_up.setClickable(false);
                                    rl_event_tool_down.setClickable(true);
                                    dialogUtil.closeBottomDialog();
                                } else {
                                    iv_share_down.setImageResource(R.mipmap.icon_down_sel);
                                    rl_event_tool_up.setClickable(true);
                                    rl_event_tool_down.setClickable(false);
                                    upDownModel.setShelve(false);
                                    ((ToolInnerListActivity) context).updateShelve();
                                    dialogUtil.closeBottomDialog();
                                }
                            } catch (NullPointerException e) {
                            }
                        } else {
                            // A non-zero status changes nothing locally and only shows the
                            // server's "detail" text.
                            ToastUtil.showShortToast(context, jsonObject.optString("detail"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        // Network failures are only logged; the model, list and sheet stay as they
                        // were and the user gets no message.
                        Log.e("error:", volleyError.toString());
                    }
                });
    }


    /**
     * 删除之前提示
     */
    private void eventBeforeDelete(final int deletePosition) {
        // The model is read here only for its title in the prompt.
        ActivityModel activityModel = activityModelList.get(deletePosition);

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示框")
                .setContentText("确定要删除:" + activityModel.getTitle())
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        // Closes the sheet through the dialogUtil that showBottomDialog set, then
                        // sends the delete request.
                        dialogUtil.closeBottomDialog();
                        eventDelete(deletePosition);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        }).show();

    }

    /**
     * 删除活动
     */
    private void eventDelete(final int deletePosition) {
        // The id is read from the list when the user confirms, using the position captured when
        // the sheet opened.
        String eventId = String.valueOf(activityModelList.get(deletePosition).getId());
        String url = "";
        // Every URL ends in "?method=delete"; "tuan" inserts the current user's shop id after the
        // base URL, and the request is posted with no parameter map.
        if ("kill".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(182) + "/" + eventId + "?method=delete";
        } else if ("kan".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(179) + "/" + eventId + "?method=delete";
        } else if ("tuan".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(118) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + eventId + "?method=delete";
        } else if ("pint".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(216) + "/" + eventId + "?method=delete";
        } else if ("tuanshopping".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(254) + "/" + eventId + "?method=delete";
        }
        XmJsonObjectRequest.request(Request.Method.POST, url, null, 182,
                new com.android.volley.Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        String detail = jsonObject.optString("detail");
                        // On success the position is handed to the activity's updateDelete, which
                        // does the list and view update; otherwise the server's detail text is
                        // shown.
                        if (status == 0) {
                            ((ToolInnerListActivity) context).updateDelete(deletePosition);
                        } else {
                            ToastUtil.showShortToast(context, detail);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }


    /**
     * 立即分享
     */
    private void shareNow(boolean isFriend, ActivityModel activityModel) {
        // The shared link is a fixed host joined with the model's absolute URL, sent with its
        // title, description and share image; isFriend is forwarded unchanged.
        new ShareWeChat(context)
                .shareWeb("https://share.app.example" + activityModel.getAbsolute_url(),
                        activityModel.getTitle(),
                        activityModel.getDesc(),
                        activityModel.getShare_img(),
                        isFriend);
    }

    /**
     * 预览处理提示框
     */
    private void setPreviewLoading() {
        // Built once as a progress dialog with no cancel button, so it can only be closed by the
        // delayed Runnable in the preview flow.
        previewLoading = new SweetAlertDialog(context);
        previewLoading.setTitleText("提醒框")
                .setContentText("数据处理中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


}
