/*
 * Binds a list of activity records into RecyclerView cards and drives the actions on each card.
 * Each bind sizes the cover image from the screen width, sets the shelf and begin/end status text,
 * and wires three taps: the helper strip opens a step screen, the share strip opens a preview
 * screen, and the more button opens a bottom sheet. That sheet shelves, unshelves, deletes after
 * confirmation, or shares. Shelve and delete each post a request whose URL is chosen by typeValue
 * and, on status 0, report back to the hosting ToolInnerListActivity. The dialog helper and the
 * sheet's icon views live in fields, so network callbacks act on the most recently opened sheet.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.step.ActivityStepActivity;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.ShareWeChat;

/**
 * The list is stored, not copied, so getItemCount and every click handler read whatever the list
 * holds at that moment, including changes made to it elsewhere.
 */
public class ToolInnerListAdapter1 extends RecyclerView.Adapter<ToolInnerListAdapter1.MyViewHolder> {



    private int CUT_EDIT = 12;
    private List<ActivityIngModel> activityIngModelList;
    private Context context;
    /**
     * Screen metrics are read once in the constructor; only widthPixels is used, to size each
     * cover image.
     */
    private DisplayMetrics dm;
    /**
     * This activity type string picks the request URL and parameter key in eventUpDown and
     * eventDelete and decides which share button shows. It is forwarded unchanged as an extra to
     * the step and preview screens. The values tested here are kill, kan, mul_kan, help_kill,
     * tuanshopping and activity_kan.
     */
    private String typeValue;
    /**
     * Each showBottomDialog or showShareDialog call replaces this helper, so every
     * closeBottomDialog call, including those in network callbacks, closes whichever sheet was
     * opened last.
     */
    private DialogUtil dialogUtil;
    private String actionName;
    /**
     * Built once by setPreviewLoading in the constructor and reused by every shelve-then-share
     * flow.
     */
    private SweetAlertDialog previewLoading;
    /**
     * These views are looked up again each time showBottomDialog runs. eventUpDown's success
     * callback updates them, so a reply that arrives after another sheet has opened changes that
     * newer sheet.
     */
    private ImageView iv_share_up;
    private ImageView iv_share_down;
    private RelativeLayout rl_event_tool_up;
    private RelativeLayout rl_event_tool_down;
    private ToolModel toolModel;

    public ToolInnerListAdapter1(List<ActivityIngModel> activityIngModelList, Context context, String type, String actionName, ToolModel toolModel) {
        this.activityIngModelList = activityIngModelList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
        typeValue = type;
        this.actionName = actionName;
        this.toolModel = toolModel;
        // This call runs after context is assigned, because the loading dialog is built from it.
        setPreviewLoading();
    }

    @Override
    public int getItemCount() {
        // Returns the shared list's current size on every call.
        return activityIngModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tool_inner_ing_list, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int cunPosition) {
        // cunPosition is final so the click listeners below can capture it; a later insert or
        // removal without rebinding makes them act on a stale index.
        final ActivityIngModel model = activityIngModelList.get(cunPosition);
        // The cover width is 158/375 of the screen width and the height keeps a 110:58 ratio, both
        // with integer division. For a 1080 px screen, 1080*158/375 gives 455 and 455*58/110 gives
        // 239.
        ViewGroup.LayoutParams layoutParams = holder.iv_item_cut_icon.getLayoutParams();
        layoutParams.width = dm.widthPixels * 158 / 375;
        layoutParams.height = layoutParams.width * 58 / 110;
        holder.iv_item_cut_icon.setLayoutParams(layoutParams);
        ImageUtil.getInstance().showImage(context, model.getImage_url(), holder.iv_item_cut_icon);
        holder.tv_item_cut_title.setText(model.getTitle());
        holder.v_item_status.setVisibility(View.VISIBLE);
        // Opens the step screen for this item, with last_act set to act_list and the type
        // forwarded.
        holder.llt_event_zhushou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityStepActivity.class);
                intent.putExtra("last_act", "act_list");
                intent.putExtra("activity_id", model.getId());
                intent.putExtra("type", typeValue);
                context.startActivity(intent);
            }
        });

        boolean has_end = model.isHas_end();// true时已经结束
        boolean has_begin = model.isHas_begin();// true时已开始
        boolean shelve = model.isShelve();// true时已上架
        // Only the text label follows shelve; iv_item_shelve is looked up in the holder but never
        // set while binding.
        if(shelve){
            holder.tv_event_shelves.setText("已上架");
        }else {
            holder.tv_event_shelves.setText("已下架");
        }
        // There are three outcomes: not begun, running, and ended. has_end is consulted only when
        // has_begin is true, so an item flagged ended but not begun shows as not started. All
        // three set the same strip background, and only the ended case uses the darker text color.
        if (has_begin){
            if (has_end){
                holder.tv_event_type.setText("活动已结束");
                holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
                holder.tv_event_type.setTextColor(Color.parseColor("#594F4D"));
                holder.tv_event_liucheng.setText("活动后该做些什么？");
            }else {
                holder.tv_event_type.setText("活动进行中");
                holder.tv_event_type.setTextColor(Color.parseColor("#FF6231"));
                holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
                holder.tv_event_liucheng.setText("活动中该做些什么？");
            }
        }else {
                holder.tv_event_type.setText("活动未开始");
                holder.tv_event_type.setTextColor(Color.parseColor("#FF6231"));
                holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
                holder.tv_event_liucheng.setText("活动前该做些什么？");
            }

        // Both listeners capture the bound position and look the item up again in the list at tap
        // time.
        holder.llt_item_results_tool_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview(cunPosition);
            }
        });
        holder.rl_event_cut_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(cunPosition);
            }
        });
    }

    /**
     * Looks up the card's views once per inflated row, so binding can reuse them without repeating
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llt_item_results_tool_share;
        private ImageView iv_item_cut_icon;
        private TextView tv_item_cut_title;//活动标题
        private View v_item_status;
        private RelativeLayout rl_event_cut_more;
        private ImageView iv_item_shelve;//上下架图标
        private LinearLayout llt_event_zhushou;
        private TextView tv_event_shelves;
        private TextView tv_event_type;
        private TextView tv_event_liucheng;

        public MyViewHolder(View itemView) {
            super(itemView);
            llt_item_results_tool_share = itemView.findViewById(R.id.llt_item_results_tool_share);
            iv_item_cut_icon = itemView.findViewById(R.id.iv_item_cut_icon);
            tv_item_cut_title = itemView.findViewById(R.id.tv_item_cut_title);
            v_item_status = itemView.findViewById(R.id.v_item_status);
            rl_event_cut_more = itemView.findViewById(R.id.rl_event_cut_more);
            iv_item_shelve = itemView.findViewById(R.id.iv_item_shelve);
            llt_event_zhushou = itemView.findViewById(R.id.llt_event_zhushou);
            tv_event_shelves = itemView.findViewById(R.id.tv_event_shelves);
            tv_event_type = itemView.findViewById(R.id.tv_event_type);
            tv_event_liucheng = itemView.findViewById(R.id.tv_event_liucheng);
        }
    }


    /**
     * Opens the WeChat sheet for one item. The friend button shares a web page through shareNow.
     * The other button does not share; it downloads the item's QR image and saves it to the
     * gallery.
     */
    private void showShareDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        // The returned view is the inflated sheet, and its buttons are found from it.
        View share = dialogUtil.showBottomDialog(R.layout.dialog_share_wx);
        TextView tv_event_share_close = (TextView) share.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();

            }
        });
        final Button rl_share_pengyou = (Button) share.findViewById(R.id.rl_share_pengyou);
        final Button rl_share_pengyouquan = (Button) share.findViewById(R.id.rl_share_pengyouquan);
        // For these three types, only the second button remains.
        if ("help_kill".equals(typeValue) || "activity_kan".equals(typeValue) || "mul_kan".equals(typeValue)) {
            // 隐藏“分享给朋友”
            rl_share_pengyou.setVisibility(View.GONE);
        }

        rl_share_pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by position at tap time, not when the sheet opened.
                shareNow(true, activityIngModelList.get(myClickPosition));
                dialogUtil.closeBottomDialog();
            }
        });

        rl_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null QR URL becomes the empty string before loading.
                String xcx_qrcode = activityIngModelList.get(myClickPosition).getXcx_qrcode();
                String qr_code = "";
                if (xcx_qrcode != null) {
                    qr_code = activityIngModelList.get(myClickPosition).getXcx_qrcode();
                }
                savePicture(qr_code);
                dialogUtil.closeBottomDialog();
            }
        });
    }

    /**
     * 获取图片并保存
     * @param xcx_qrcode
     */
    private void savePicture(String xcx_qrcode) {
        // Glide loads the URL as a Bitmap asynchronously. Saving happens only in onResourceReady,
        // so a load that never delivers a bitmap saves nothing.
        Glide.with(context).load(xcx_qrcode)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                saveImage(resource);
            }
        });
    }

    /**
     * 保存图片
     * @param bitmap
     */
    private void saveImage(Bitmap bitmap) {
        // The show/images directory is created here if it does not exist yet. A failed write
        // throws FileNotFoundException, which is logged and nothing is added to the gallery.
        String dir = Environment.getExternalStorageDirectory() + "/show/images/";
        // The file name is the current millisecond count, for example show/images/<millis>.png
        // under external storage.
        long time = System.currentTimeMillis();
        String path = dir + time + ".png";
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This runs only when writing succeeded.
        save_picture(path);
    }

    /**
     * 发送广播到系统相册
     * @param path
     */
    private void save_picture(String path) {
        // The file is first registered with the MediaStore, then a media-scan broadcast is sent
        // for the same file URI. A FileNotFoundException from the insert is only logged; the
        // broadcast and the success toast still follow.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        context.sendBroadcast(intent);
        ToastUtil.showShortToast(context, "图片保存成功");
    }


    /**
     * Opens the more-actions sheet for one item, with shelve, unshelve, delete and share buttons.
     * It stores the sheet's icons and buttons in the fields that eventUpDown's callback later
     * updates.
     */
    private void showBottomDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        View share = dialogUtil.showBottomDialog(R.layout.dialog_event_share);
        TextView tv_event_share_close = (TextView) share.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();

            }
        });
        TextView tv_event_share_title = (TextView) share.findViewById(R.id.tv_event_share_title);
        tv_event_share_title.setText("分享：" + activityIngModelList.get(myClickPosition).getTitle() + "");
        iv_share_up = (ImageView) share.findViewById(R.id.iv_share_up);
        iv_share_down = (ImageView) share.findViewById(R.id.iv_share_down);
        rl_event_tool_up = (RelativeLayout) share.findViewById(R.id.rl_event_tool_up);
        RelativeLayout rl_event_tool_delete = (RelativeLayout) share.findViewById(R.id.rl_event_tool_delete);
        rl_event_tool_down = (RelativeLayout) share.findViewById(R.id.rl_event_tool_down);
        // 判断当前活动的状态，上架/下架
        boolean shelve = activityIngModelList.get(myClickPosition).isShelve();
        // Marks the item's current state by switching that state's icon to its selected image.
        if (shelve) {
            rl_event_tool_up.setClickable(false);
            iv_share_up.setImageResource(R.mipmap.icon_up_sel);
        } else {
            iv_share_down.setImageResource(R.mipmap.icon_down_sel);
            rl_event_tool_up.setClickable(true);
        }
        // 下面3个button的点击事件
        rl_event_tool_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上架
                boolean shelve = activityIngModelList.get(myClickPosition).isShelve();
                if (shelve) {
                    ToastUtil.showShortToast(context, "别点了，早就上架了");
                } else {
                    eventUpDown("" + activityIngModelList.get(myClickPosition).getId() + "", true, myClickPosition);
                }
            }
        });
        // Unshelving is sent only when the item is currently shelved; otherwise the tap just shows
        // a toast.
        rl_event_tool_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 下架
                boolean shelve = activityIngModelList.get(myClickPosition).isShelve();
                if (shelve) {
                    eventUpDown("" + activityIngModelList.get(myClickPosition).getId() + "", false, myClickPosition);
                } else {
                    ToastUtil.showShortToast(context, "别点了，早就下架了");
                }
            }
        });
        // Delete goes through a confirmation dialog first; the bottom sheet stays open until the
        // user confirms.
        rl_event_tool_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除
                eventBeforeDelete(myClickPosition);
            }
        });

        // 分享：先上架、后分享
        RelativeLayout rl_event_share_friend = (RelativeLayout) share.findViewById(R.id.rl_event_share_friend);
        // Sharing needs a shelved item. A shelved item goes straight to the share sheet; otherwise
        // a confirmation offers to shelve it first.
        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shelve = activityIngModelList.get(myClickPosition).isShelve();
                if (shelve) {
                    dialogUtil.closeBottomDialog();
                    showShareDialog(myClickPosition);
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("提示框");
                    sweetAlertDialog.setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？");
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setConfirmText("确认");
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            // The loading dialog and a fixed 3000 ms delay sit between the shelve
                            // request and the share sheet. The sheet opens after the delay whether
                            // or not the request has answered or succeeded.
                            previewLoading.show();
                            eventUpDown("" + activityIngModelList.get(myClickPosition).getId() + "", true, myClickPosition);
                            // The no-argument Handler binds to the looper of the calling thread.
                            // Here that is the UI thread handling the click, so the delayed code
                            // can work with dialogs.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    previewLoading.dismiss();
                                    dialogUtil.closeBottomDialog();
                                    showShareDialog(myClickPosition);
                                }
                            }, 3000);
                        }
                    });
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();

                        }
                    })
                            .show();
                }

            }
        });

    }

    /**
     * 预览活动
     *
     * @param position item索引
     */
    private void preview(int position) {
        // Opens the summary screen for one item, passing its type, id, whether it has ended, and
        // its start time.
        Intent intent = new Intent(context, ToolSumActivity.class);
        intent.putExtra("tool_sum_type", typeValue);
        intent.putExtra("tool_sum_id", activityIngModelList.get(position).getId());
        intent.putExtra("isFinal", activityIngModelList.get(position).isHas_end());
        intent.putExtra("tool_act_time", activityIngModelList.get(position).getStart_time());
        context.startActivity(intent);
    }

    /**
     * @param id       指定活动的id
     * @param isUp     是否上架，true：上架；false：下架
     * @param position 位置
     */
    private void eventUpDown(String id, final boolean isUp, final int position) {
        // The model is captured before the request, so the callback updates this same object even
        // if list positions shift while the request is pending.
        final ActivityIngModel upDownModel = activityIngModelList.get(position);
        String upDownUrl = "";
        Map<String, String> params = new HashMap<>();
        // typeValue picks the endpoint and the flag's key. kill and kan send the flag as slave;
        // mul_kan, help_kill and tuanshopping send it as shelve. The value is the text true or
        // false. help_kill also puts the current user's shop id in the path. Any other type leaves
        // both the URL and the map empty.
        if ("kill".equals(typeValue)) {
            params.put("slave", "" + isUp);
            upDownUrl = XmManager.getInstance().getRequestUrl(184) + "/" + id;
        } else if ("kan".equals(typeValue)) {
            params.put("slave", "" + isUp);
            upDownUrl = XmManager.getInstance().getRequestUrl(178) + "/" + id;
        } else if ("mul_kan".equals(typeValue)) {
            upDownUrl = XmManager.getInstance().getRequestUrl(118) + "shelve/" + id;
            params.put("shelve", "" + isUp);
        } else if ("help_kill".equals(typeValue)) {
            params.put("shelve", "" + isUp);
            upDownUrl = XmManager.getInstance().getRequestUrl(216) + "/" + MyApplication.getInstance().getUser_2().getShop_id() + "/" + id;
        } else if ("tuanshopping".equals(typeValue)) {
            upDownUrl = XmManager.getInstance().getRequestUrl(254) + "/" + id + "?method=shelve";
            params.put("shelve", "" + isUp);
        }
        // A JSON status of 0 means success; any other status shows the reply's detail text as a
        // toast. Network errors are only logged.
        XmJsonObjectRequest.request(Request.Method.POST, upDownUrl, params, 184, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                String detail = response.optString("detail");

                if (status == 0) {
                    try {
                        // On success, the sheet's icons and the model's flag are updated, the host
                        // is told through updateShelve, and the sheet is closed. The cast requires
                        // the context to be a ToolInnerListActivity.
                        if (isUp) {
                            // 更新上/下架图标及item标识
                            iv_share_up.setImageResource(R.mipmap.icon_up_sel);
                            rl_event_tool_up.setClickable(false);
                            rl_event_tool_down.setClickable(true);
                            upDownModel.setShelve(true);
                            ((ToolInnerListActivity) context).updateShelve();
                            dialogUtil.closeBottomDialog();
                        } else {
                            // 更新上下架图标及item标识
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
                    ToastUtil.showShortToast(context, detail);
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
     * 活动删除，弹出dialog
     *
     * @param deletePosition 索引
     */
    private void eventBeforeDelete(final int deletePosition) {
        // Asks for confirmation, showing the item's title. Confirming closes both the alert and
        // the bottom sheet before the delete request is sent.
        final ActivityIngModel model = activityIngModelList.get(deletePosition);
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示框")
                .setContentText("确定要删除:" + model.getTitle())
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        dialogUtil.closeBottomDialog();
                        eventDelete(deletePosition);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }

    /**
     * 活动删除网络
     *
     * @param deletePosition 索引
     */
    private void eventDelete(final int deletePosition) {
        // The endpoint is chosen by typeValue as in eventUpDown, but no parameters are sent, and
        // an unmatched type leaves the URL empty. On success the host receives the position, not
        // the id.
        final String id = String.valueOf(activityIngModelList.get(deletePosition).getId());
        String deleteUrl = "";
        if ("kill".equals(typeValue)) {
            deleteUrl = XmManager.getInstance().getRequestUrl(182) + "/" + id + "?method=delete";
        } else if ("kan".equals(typeValue)) {
            deleteUrl = XmManager.getInstance().getRequestUrl(179) + "/" + id + "?method=delete";
        } else if ("mul_kan".equals(typeValue)) {
            deleteUrl = XmManager.getInstance().getRequestUrl(118) + "delete/" + id;
        } else if ("help_kill".equals(typeValue)) {
            deleteUrl = XmManager.getInstance().getRequestUrl(3091) + id;
        } else if ("tuanshopping".equals(typeValue)) {
            deleteUrl = XmManager.getInstance().getRequestUrl(254) + "/" + id + "?method=delete";
        }
        Log.i("activityDeleteUrl===>", deleteUrl);
        // Uses the same status-0 success rule as eventUpDown; failures show the detail text, and
        // network errors are only logged.
        XmJsonObjectRequest.request(Request.Method.POST, deleteUrl, null, 182, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                String detail = response.optString("detail");

                if (status == 0) {

                    // 清除已删除的对象
                    ((ToolInnerListActivity) context).updateDelete(deletePosition);
                } else {
                    ToastUtil.showShortToast(context, detail);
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
     * Builds the page link by appending the item's absolute_url to a fixed host, then shares it
     * with the title, description and share image. The last shareWeb argument is the inverse of
     * isWxFriend, so the friend button's true arrives as false.
     */
    private void shareNow(boolean isWxFriend, ActivityIngModel model) {
        ShareWeChat shareWeChat = new ShareWeChat(context);
        String activity_url = model.getAbsolute_url();
        String url = "https://wx.show.example" + activity_url;
        String title = model.getTitle();
        String desc = model.getDesc();
        String share_img = model.getShare_img();
        shareWeChat.shareWeb(url, title, desc, share_img, !isWxFriend);
    }


    /**
     * Sets up a progress-type dialog with no cancel button. It is shown and dismissed only by the
     * shelve-then-share flow in showBottomDialog.
     */
    private void setPreviewLoading() {
        previewLoading = new SweetAlertDialog(context);
        previewLoading.setTitleText("提醒框");
        previewLoading.setContentText("数据处理中......");
        previewLoading.showCancelButton(false);
        previewLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


}
