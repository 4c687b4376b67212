/*
 * Shows a list of tool activities and lets each card be opened, shelved or unshelved, deleted or
 * shared. onBindViewHolder fills each card from its ActivityIngModel and wires click handlers that
 * open ActivityStepActivity, open ToolSumActivity, or pop a bottom dialog. The bottom dialog
 * stores its shelve views in adapter fields, and the POST callbacks in eventUpDown later update
 * those same fields. After a shelve or delete succeeds, the adapter calls back into the hosting
 * ToolListActivity. Sharing either goes to WeChat, or downloads the item's QR image through Glide,
 * writes it to external storage and registers it with the media store.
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
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.activity.web.WebViewShare1Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.ShareWeChat;

/**
 * Holds one list of ActivityIngModel, which is owned by the caller. Items are always read by
 * adapter position, so the list must stay in step with what the RecyclerView shows.
 */
public class ToolInnerIngListAdapter extends RecyclerView.Adapter<ToolInnerIngListAdapter.MyViewHolder> {
    private int CUT_EDIT = 12;
    private Context context;
    private List<ActivityIngModel> activityModelList;
    /**
     * Screen metrics are read once in the constructor and used to size each card's image relative
     * to the screen width.
     */
    private DisplayMetrics dm;
    /**
     * Starts as the constructor argument. It is overwritten with the clicked item's type each time
     * the share dialog, a shelve request or a delete runs.
     */
    private String typeValue;
    private String actionName;
    /**
     * Views from the most recently opened bottom dialog. showBottomDialog assigns them, and the
     * eventUpDown success callback then changes their icons and clickability, so a shelve request
     * must follow showBottomDialog.
     */
    private ImageView iv_share_up;
    private ImageView iv_share_down;
    private RelativeLayout rl_event_tool_up;
    private RelativeLayout rl_event_tool_down;
    //底部弹窗
    private DialogUtil dialogUtil;
    /**
     * Progress dialog, built once in the constructor. It is shown while the shelve-then-share flow
     * waits.
     */
    private SweetAlertDialog previewLoading;
    private ToolModel toolModel;

    /**
     * The context is used for inflating views, starting activities and showing dialogs. The
     * eventUpDown and eventDelete callbacks cast it to ToolListActivity, so it must be that
     * activity.
     */
    public ToolInnerIngListAdapter(List<ActivityIngModel> activityModelList, Context context, String typeValue, String actionName, ToolModel toolModel) {
        this.activityModelList = activityModelList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
        this.typeValue = typeValue;
        this.actionName = actionName;
        this.toolModel = toolModel;
        setPreviewLoading();
    }

    @Override
    public int getItemCount() {
        // activityModelList must be non-null, because its size is read directly.
        return activityModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parentView, int arg1) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tool_inner_ing_list, parentView, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int cunPosition) {
        // The listeners below capture this bind-time position and read activityModelList at that
        // index when they are clicked.
        final ActivityIngModel activityModel = activityModelList.get(cunPosition);

        Log.i("ToolZhuShouActivityId=>", activityModel.toString());

        //动态设置cut的图片尺寸
        ViewGroup.LayoutParams layoutParams = holder.iv_item_cut_icon.getLayoutParams();
        // Sizes the image to 112/375 of the screen width, with a 58:110 height ratio, using
        // integer math. For widthPixels 1080, width is 120960/375 = 322 and height is 322*58/110 =
        // 169.
        layoutParams.width = dm.widthPixels * 112 / 375;
        layoutParams.height = layoutParams.width * 58 / 110;
        holder.iv_item_cut_icon.setLayoutParams(layoutParams);
        //加载图片
        ImageUtil.getInstance().showImage(context, activityModel.getImage_url(), holder.iv_item_cut_icon);

        holder.tv_item_cut_title.setText(activityModel.getTitle());
        //保存ActivityId，并跳转
        holder.llt_event_zhushou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //活动动态
                Intent intent = new Intent(context, ActivityStepActivity.class);
                // ActivityStepActivity receives a fixed "act_ing" marker, the item id and the item
                // type.
                intent.putExtra("last_act", "act_ing");
                intent.putExtra("activity_id", activityModel.getId());
                Log.i("ToolZhuShouActivityId=>", activityModel.getId());
                intent.putExtra("type", activityModel.getType_value());
                Log.i("ToolZhuShouType=>", activityModel.getType_value());

                context.startActivity(intent);
            }
        });

        // Three server flags drive the card text. Shelve status is shown on its own, and start and
        // end together choose the phase label.
        boolean has_expired = activityModel.isHas_end();
        boolean has_start = activityModel.isHas_begin();
        boolean has_shelve = activityModel.isShelve();

        Log.i("tv_event_shelves", "has_expired=" + has_expired + "; has_shelve=" + has_shelve + "; has_start=" + has_start);
        //判断是否开始、结束、上下架
        if (has_shelve) {
            holder.tv_event_shelves.setText("已上架");
        } else {
            holder.tv_event_shelves.setText("已下架");
        }


        // The end flag is only checked once the activity has started. For example, started=true
        // with end=false gives "in progress" in orange #FF6231, started=true with end=true gives
        // "ended" in #594F4D, and started=false gives "not started" whatever the end flag says.
        if (has_start) {//true开始
            if (!has_expired) {//false 未结束
                holder.tv_event_type.setText("活动进行中");
                holder.tv_event_type.setTextColor(Color.parseColor("#FF6231"));

                holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
                holder.tv_event_liucheng.setText("活动中该做些什么？");
            } else {//结束
                holder.tv_event_type.setText("活动已结束");
                holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
                holder.tv_event_type.setTextColor(Color.parseColor("#594F4D"));
                holder.tv_event_liucheng.setText("活动后该做些什么？");
            }
        } else {//未开始
            holder.tv_event_type.setText("活动未开始");
            holder.tv_event_type.setTextColor(Color.parseColor("#FF6231"));

            holder.llt_event_zhushou.setBackgroundColor(Color.parseColor("#F1E8E4"));
            holder.tv_event_liucheng.setText("活动前该做些什么？");
        }

        // Opens the summary screen with the item's type, id, end flag and start time.
        holder.llt_item_results_tool_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ToolSumActivity.class);
                //进行中的砍价帮砍、看详情
                intent.putExtra("tool_sum_type", activityModelList.get(cunPosition).getType_value());
                intent.putExtra("tool_sum_id", activityModelList.get(cunPosition).getId());
                intent.putExtra("isFinal", activityModelList.get(cunPosition).isHas_end());
                intent.putExtra("tool_act_time", activityModelList.get(cunPosition).getStart_time());
                context.startActivity(intent);
            }
        });

        //分享、删除、上下架
        holder.rl_event_cut_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出dialog
                showBottomDialog(cunPosition);
            }
        });

    }

    /**
     * Builds a new DialogUtil each time and keeps it in the dialogUtil field, so later
     * closeBottomDialog calls act on this dialog until showShareDialog replaces it.
     */
    private void showBottomDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_event_share);
        TextView tv_event_share_close = (TextView) view.findViewById(R.id.tv_event_share_close);

        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });

        TextView tv_event_share_title = (TextView) view.findViewById(R.id.tv_event_share_title);
        tv_event_share_title.setText(activityModelList.get(myClickPosition).getTitle());

        //上下架按钮
        iv_share_up = (ImageView) view.findViewById(R.id.iv_share_up);
        iv_share_down = (ImageView) view.findViewById(R.id.iv_share_down);

        rl_event_tool_up = (RelativeLayout) view.findViewById(R.id.rl_event_tool_up);//上架
        RelativeLayout rl_event_tool_delete = (RelativeLayout) view.findViewById(R.id.rl_event_tool_delete);
        rl_event_tool_down = (RelativeLayout) view.findViewById(R.id.rl_event_tool_down);//下架

        // Reflects the current shelve state. A shelved item highlights the up icon and disables
        // the up row. An unshelved item highlights the down icon and keeps the up row clickable.
        if (activityModelList.get(myClickPosition).isShelve()) {
            rl_event_tool_up.setClickable(false);
            iv_share_up.setImageResource(R.mipmap.icon_up_sel);
        } else {
            iv_share_down.setImageResource(R.mipmap.icon_down_sel);
            rl_event_tool_up.setClickable(true);
        }

        //上架事件
        rl_event_tool_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已下架，防止多次重复点击
                if (activityModelList.get(myClickPosition).isShelve()) {
                    ToastUtil.showShortToast(context, "别点了，早就上架了");
                } else {//已下架—上架
                    // Only an unshelved item sends a shelve request from here. A shelved one gets
                    // a toast instead.
                    eventUpDown(String.valueOf(activityModelList.get(myClickPosition).getId()), true, myClickPosition);
                }
            }
        });

        //下架事件
        rl_event_tool_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已上架，防止多次重复点击
                if (activityModelList.get(myClickPosition).isShelve()) {
                    // Only a shelved item is sent an unshelve request. Unshelved items get a
                    // toast.
                    eventUpDown(String.valueOf(activityModelList.get(myClickPosition).getId()), false, myClickPosition);
                } else {
                    ToastUtil.showShortToast(context, "别点了，早就下架了");
                }
            }
        });

        //删除事件
        rl_event_tool_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBeforeDelete(myClickPosition);
            }
        });

        //分享微信事件
        RelativeLayout rl_event_share_friend = (RelativeLayout) view.findViewById(R.id.rl_event_share_friend);
        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已上架直接分享，否则先上架再分享
                if (activityModelList.get(myClickPosition).isShelve()) {//true 为上架
                    dialogUtil.closeBottomDialog();
                    showShareDialog(myClickPosition);
                } else {
                    // For an unshelved item, a confirmation runs first. On confirm it shows the
                    // progress dialog, sends the shelve request and schedules the share dialog.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("提示框").setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？")
                            .setCancelText("取消").setConfirmText("确认").showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    previewLoading.show();
                                    //点击上架
                                    eventUpDown(String.valueOf(activityModelList.get(myClickPosition).getId()), true, myClickPosition);
                                    //开始延迟
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            previewLoading.dismiss();
                                            //弹出弹窗
                                            dialogUtil.closeBottomDialog();
                                            showShareDialog(myClickPosition);
                                        }
                                    }, 3000);
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Replaces dialogUtil with a new share dialog. From here on, closeBottomDialog closes this
     * dialog rather than the event dialog.
     */
    private void showShareDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_share_wx);
        TextView tv_event_share_close = (TextView) view.findViewById(R.id.tv_event_share_close);

        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });

        //分享好友、朋友圈
        Button share_pengyou = (Button) view.findViewById(R.id.rl_share_pengyou);
        Button share_pengyouquan = (Button) view.findViewById(R.id.rl_share_pengyouquan);

        //部分活动类型不能分享好友
        typeValue = activityModelList.get(myClickPosition).getType_value();
        // For help_kill, activity_kan and mul_kan items the friend-share button is hidden, so only
        // the second button remains.
        if ("help_kill".equals(typeValue) || "activity_kan".equals(typeValue) || "mul_kan".equals(typeValue)) {
            share_pengyou.setVisibility(View.GONE);
        }

        //分享好友
        share_pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareNow is called with isFriends true, and shareNow passes its negation to
                // ShareWeChat.shareWeb.
                shareNow(true, activityModelList.get(myClickPosition));
                dialogUtil.closeBottomDialog();
            }
        });

        share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button saves the item's QR image instead of sharing it. A null QR URL
                // becomes an empty string before it is handed to Glide.
                String imageUrl = "";
                if (activityModelList.get(myClickPosition).getXcx_qrcode() != null) {
                    imageUrl = activityModelList.get(myClickPosition).getXcx_qrcode();
                }
                savePicture(imageUrl);
                dialogUtil.closeBottomDialog();
            }
        });

    }

    /**
     * This is the last step of the save chain that starts in savePicture. It receives the path
     * that saveImage wrote.
     */
    private void save_picture(String file_path) {
        try {
            // The image is inserted into the media store first. A missing file is logged, and no
            // scan broadcast or success toast follows.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file_path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file_path)));
        ToastUtil.showShortToast(context, "图片保存成功");
    }

    /**
     * Glide decodes the URL into a Bitmap asynchronously, and the image is only saved from
     * onResourceReady. If the load never completes, nothing is saved and no toast appears.
     */
    private void savePicture(String imageUrl) {
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                //保存图片
                saveImage(resource);
            }
        });
    }

    private void saveImage(Bitmap bmp) {
        // Each save goes to a new file under the external storage's show/images directory, named
        // by the current millisecond.
        String file_path = Environment.getExternalStorageDirectory() + "/show/images/" + System.currentTimeMillis() + ".png";
        File imageFile = new File(file_path);
        FileOutputStream fileOutputStream = null;
        try {
            imageFile.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(imageFile);
            // The bitmap is compressed as JPEG at quality 100, whatever the file extension. flush
            // and close run only when compress returns normally.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // save_picture runs even after a caught write error, so it may receive a path with no file
        // behind it.
        save_picture(file_path);
    }

    /**
     * Opens the web preview, passing the whole model as an extra. The action bar title is the
     * activity name plus the preview suffix.
     */
    private void preview(int myClickPosition) {
        //预览活动
        Intent intent = new Intent(context, WebViewShare1Activity.class);
        intent.putExtra(context.getString(R.string.web_load_model), activityModelList.get(myClickPosition));
        intent.putExtra(context.getString(R.string.web_load_action_bar), activityModelList.get(myClickPosition).getActivity_name() + "预览");
        context.startActivity(intent);
    }

    /**
     * Sends the shelve or unshelve request for the item at cutPosition. eventId is the item id, and
     * isUp true means shelve.
     */
    private void eventUpDown(final String eventId, boolean isUp, int cutPosition) {
        // The model is captured before the request so the callback updates that same object, even
        // if the list changes meanwhile.
        final ActivityIngModel upDownModel = activityModelList.get(cutPosition);

        String url = "";
        Map<String, String> map = new HashMap<>();

        // Takes the clicked item's type, as showShareDialog and eventDelete do.
        typeValue = activityModelList.get(cutPosition).getType_value();
        //判断（砍价）
        if ("kill".equals(typeValue)) {
            //使用slave
            map.put("slave", isUp + "");
            // kill and kan send the flag as "slave" and append the id to their base URL. The other
            // types send it as "shelve". For any type outside these five, url stays empty and the
            // map stays empty.
            url = XmManager.getInstance().getRequestUrl(184) + "/" + eventId;
        }
        //判断（助力）
        else if ("kan".equals(typeValue)) {
            //使用slave
            map.put("slave", isUp + "");
            url = XmManager.getInstance().getRequestUrl(178) + "/" + eventId;
        }
        //判断（裂变）
        else if ("mul_kan".equals(typeValue)) {
            // mul_kan puts the current user's shop id between the base URL and the event id, and
            // adds method=post.
            url = XmManager.getInstance().getRequestUrl(118) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + eventId + "?method=post";
            map.put("shelve", isUp + "");
        }
        //判断（砍价帮砍）
        else if ("help_kill".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(216) + "/" + eventId + "?method=shelve";
            map.put("shelve", isUp + "");
        }
        //判断（团购）
        else if ("tuanshopping".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(254) + "/" + eventId + "?method=shelve";
            map.put("shelve", isUp + "");
        }

        // All shelve requests go through one POST helper with the form map, and the tag value is
        // fixed at 184 for every type.
        XmJsonObjectRequest.request(Request.Method.POST, url, map, 184, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // A status of 0 means success. Any other status shows the server's detail text as
                // a toast.
                int status = arg0.optInt("status");

                if (status == 0) {
                    try {
                        // On success, the dialog icons and clickability are swapped, the model's
                        // shelve flag is updated and the host activity is told to refresh. A
                        // NullPointerException thrown anywhere in this block is caught and
                        // ignored.
                        if (isUp) {//true为上架
                            // Setting the up icon and disabling up while enabling down keeps the
                            // rows consistent with the new state, mirroring showBottomDialog.
                            iv_share_up.setImageResource(R.mipmap.icon_up_sel);
                            rl_event_tool_up.setClickable(false);
                            rl_event_tool_down.setClickable(true);
                            upDownModel.setShelve(true);


                            ((ToolListActivity) context).updateShelve();

                            // This closes whichever dialog dialogUtil holds at that moment.
                            dialogUtil.closeBottomDialog();
                        } else {
                            // The unshelve branch mirrors the shelve branch, with the down icon
                            // set and up made clickable again.
                            iv_share_down.setImageResource(R.mipmap.icon_down_sel);
                            rl_event_tool_up.setClickable(true);
                            rl_event_tool_down.setClickable(false);
                            upDownModel.setShelve(false);

                            ((ToolListActivity) context).updateShelve();

                            dialogUtil.closeBottomDialog();
                        }
                    } catch (NullPointerException e) {

                    }
                } else {
                    ToastUtil.showShortToast(context, arg0.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network or HTTP errors are only logged. The dialog state and the model stay
                // unchanged.
                Log.e("error:", arg0.toString());
            }
        });
    }

    /**
     * Asks for confirmation with the item's title. Only the confirm button closes the bottom
     * dialog and goes on to eventDelete.
     */
    private void eventBeforeDelete(final int deletePosition) {
        final ActivityIngModel model = activityModelList.get(deletePosition);
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("删除提示框").setContentText("确定要删除:" + model.getTitle()).setCancelText("取消")
                .setConfirmText("确认").showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirm dialog is cancelled before the bottom dialog closes and the
                        // request starts.
                        sDialog.cancel();
                        //删除操作
                        dialogUtil.closeBottomDialog();
                        eventDelete(deletePosition);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Builds the delete URL by type, much as eventUpDown does. Each type has its own base key, and
     * method=delete is appended.
     */
    private void eventDelete(final int deletePosition) {
        String id = String.valueOf(activityModelList.get(deletePosition).getId());
        String url = "";

        // Takes the clicked item's type, as eventUpDown does.
        typeValue = activityModelList.get(deletePosition).getType_value();
        //判断（砍价）
        if ("kill".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(182) + "/" + id + "?method=delete";
        }//判断（助力）
        else if ("kan".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(179) + "/" + id + "?method=delete";
        }//判断（裂变）
        else if ("mul_kan".equals(typeValue)) {
            // As in the mul_kan shelve request, the shop id sits between the base URL and the item
            // id.
            url = XmManager.getInstance().getRequestUrl(118) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + id + "?method=delete";
        }//判断（砍价帮砍）
        else if ("help_kill".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(216) + "/" + id + "?method=delete";
        }
        //判断（团购）
        else if ("tuanshopping".equals(typeValue)) {
            url = XmManager.getInstance().getRequestUrl(254) + "/" + id + "?method=delete";
        }

        // No form body is sent, because the id and method travel in the URL. The fixed tag here is
        // 182.
        XmJsonObjectRequest.request(Request.Method.POST, url, null, 182, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // On status 0 the host activity removes the item at the clicked position, and the
                // adapter's list is not changed here. Any other status shows the server detail as
                // a toast.
                int status = arg0.optInt("status");
                String detail = arg0.optString("detail");
                //为0表示成功
                if (status == 0) {
                    ((ToolListActivity) context).updateDelete(deletePosition);
                } else {
                    ToastUtil.showShortToast(context, detail);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("error:", arg0.toString());
            }
        });
    }

    //分享到微信
    private void shareNow(boolean isFriends, ActivityIngModel model) {
        //分享
        new ShareWeChat(context).shareWeb("https://share.example"
                + model.getAbsolute_url(), model.getTitle(), model.getDesc(), model.getShare_img(), !isFriends);
    }

    //设置加载中弹窗
    private void setPreviewLoading() {
        // Builds the progress dialog without a cancel button. changeAlertType switches it to the
        // spinner style before it is first shown.
        previewLoading = new SweetAlertDialog(context);
        previewLoading.setTitleText("提醒框").setContentText("数据处理中......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Looks up all card views once per inflated row, so onBindViewHolder only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_cut_icon;
        private TextView tv_item_cut_title;
        private RelativeLayout rl_event_cut_more;
        private ImageView iv_item_shelve;
        private LinearLayout llt_event_zhushou;
        private TextView tv_event_shelves;
        private TextView tv_event_type;
        private TextView tv_event_liucheng;
        private LinearLayout llt_item_results_tool_share;

        /**
         * Every id must exist in adapter_tool_inner_ing_list, because onBindViewHolder uses these
         * views without null checks.
         */
        public MyViewHolder(View view) {
            super(view);

            iv_item_cut_icon = (ImageView) view.findViewById(R.id.iv_item_cut_icon);
            tv_item_cut_title = (TextView) view.findViewById(R.id.tv_item_cut_title);
            rl_event_cut_more = (RelativeLayout) view.findViewById(R.id.rl_event_cut_more);
            iv_item_shelve = (ImageView) view.findViewById(R.id.iv_item_shelve);
            llt_event_zhushou = (LinearLayout) view.findViewById(R.id.llt_event_zhushou);
            tv_event_shelves = (TextView) view.findViewById(R.id.tv_event_shelves);
            tv_event_type = (TextView) view.findViewById(R.id.tv_event_type);
            tv_event_liucheng = (TextView) view.findViewById(R.id.tv_event_liucheng);
            llt_item_results_tool_share = (LinearLayout) view.findViewById(R.id.llt_item_results_tool_share);
        }
    }
}
