/*
 * Shows the sign-up list for one group order in one of three modes chosen by the launching intent.
 * The list sits under a header of price, total and status figures, and each row opens a bottom
 * dialog with refund and completion actions. init picks the mode and adapter, and initUrl builds
 * the first-page list URL and the header URL. initData pages through the list by following each
 * response's next URL, while getTopData fills the header and sets isChouSuccess, which dialogs
 * read later. Completing an order replaces its row in place, but refund actions only report back
 * and ask the user to refresh. Every request's error handler logs the user out and broadcasts a
 * close-all intent when the server answers 401.
 */
package zalnerex.com.show.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.order.OrderPinSignAdapter;
import zalnerex.com.show.adapter.order.OrderTuanShopSignAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.modal.order.chou.OrderChouMan;
import zalnerex.com.show.modal.order.chou.OrderChouNew;
import zalnerex.com.show.modal.order.pin.OrderPin;
import zalnerex.com.show.modal.order.pin.OrderPinSign;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShop;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShopSign;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * State here is shared across the list, header and dialog paths. The list fields feed the
 * adapters, the URL fields carry the paging position, and the dialog fields hold whichever entry
 * was opened last.
 */
public class OrderEventSignActivity extends BaseActivity {
    /**
     * Adapter for modes 1 and 2. Both render OrderPinSign rows; mode 1 rows are first converted
     * from OrderChouMan in initData.
     */
    private OrderPinSignAdapter orderPinSignAdapter;
    /**
     * Accumulated rows backing orderPinSignAdapter. Pages are appended in order, and the list is
     * cleared only when a refresh response succeeds. Item clicks and completeOrder address rows by
     * index into this list.
     */
    private List<OrderPinSign> orderPinSignList;
    /**
     * Rows of the latest page only. In mode 1 this list is cleared and refilled in place; in mode
     * 2 it is replaced by the parsed list before being appended to orderPinSignList.
     */
    private List<OrderPinSign> orderPinSigns;
    /**
     * Adapter for mode 3 rows, built over orderTuanShopSignList.
     */
    private OrderTuanShopSignAdapter orderTuanShopSignAdapter;
    /**
     * Accumulated mode 3 rows backing orderTuanShopSignAdapter, with the same paging and refresh
     * rules as orderPinSignList.
     */
    private List<OrderTuanShopSign> orderTuanShopSignList;
    /**
     * Latest mode 3 page, replaced by the parsed list on each successful list response.
     */
    private List<OrderTuanShopSign> orderTuanShopSigns;
    /**
     * Pull-to-refresh list whose header view holds the summary TextViews. Its onRefresh and
     * onLoadMore callbacks drive initData.
     */
    private NewRecyclerView recycler_event_sign_list;
    /**
     * Hidden together with tv_event_sign_top__ when fromWhich is 3075 or 3076; shown otherwise.
     */
    private RelativeLayout rl_event_sign_top;
    private TextView tv_event_sign_top__;
    /**
     * These header TextViews are written only by getTopData. tv_order_event_sign_right is filled
     * only in mode 1.
     */
    private TextView tv_order_event_sign_price;
    private TextView tv_order_event_sign_right;
    private TextView tv_order_event_sign_status;
    private TextView tv_order_event_sign_total;
    /**
     * Raw mode string from the intent: "chou", "pin" or "tuanshopping". Any other value, or a
     * missing extra, leaves chou_or_pin_or_tuanshop at 0 and creates no adapter.
     */
    private String order_chou_or_pin;
    /**
     * Recreated on every row tap. Request callbacks close whatever bottom dialog it holds when
     * they finish, so a dialog opened before a response arrives is the one that gets closed.
     */
    private DialogUtil dialogUtil;
    private View viewBottom;
    private Button btn_dialog_event_sign_confirm;
    /**
     * Refund id of the entry whose dialog opened last. cancelRefund and cancelRefundTuanShop
     * append this field to their URL rather than reading the id from their argument.
     */
    private String refund_id;
    /**
     * Caller code from the intent, defaulting to 0. It is passed to both adapters, and when it is
     * 3075 or 3076 the header summary is hidden and the initial getTopData is skipped.
     */
    private int fromWhich;
    private boolean chou_or_pin = false;/*true为出资人，false为参团人*/
    /**
     * Set once in init. initUrl, initData, getTopData, completeOrder and onLoadMore all branch on
     * it.
     */
    private int chou_or_pin_or_tuanshop = 0;//1为出资人，2为拼团参团人，3为拼商品参团人
    /**
     * Appended as a path segment to every list, header and completion URL.
     */
    private String intent_chou_pin_id;    /*intent传递数据,要么是众筹单Id或者是拼团单id*/
    private String fact;
    /**
     * URL of the next list page. initUrl sets the first page (limit 15, offset 0), and each
     * successful initData response overwrites it with that response's next field.
     */
    private String pinSignUrl;
    /**
     * Header summary URL, set by initUrl and read only by getTopData.
     */
    private String topSignUrl;
    /**
     * Set by onRefresh, and cleared only after a successful list response has emptied the
     * accumulated list. A failed refresh therefore keeps the old rows, and the flag stays set
     * until the next success.
     */
    private boolean isRefresh;
    /**
     * Total entry count from the last successful list response. onLoadMore compares it with the
     * loaded rows: count 32 with 30 loaded fetches one more page, while count 30 with 30 loaded
     * marks the list as having no more.
     */
    private int count;
    /**
     * Shared parser for list pages, header details and completed entries.
     */
    private Gson gson;
    /**
     * Set by getTopData to whether the header's group_type is 2. A dialog opened before that
     * response arrives sees false. The same holds when fromWhich skipped the initial getTopData
     * and no refresh has run yet.
     */
    private boolean isChouSuccess = false;



    @Override
    protected void initActionBar() {
        TextView tv_bar_middle_title = (TextView) findViewById(R.id.tv_bar_middle_title);
        // Title of the shared action bar; the screen's content comes from the layout given by
        // getContentView.
        tv_bar_middle_title.setText(getString(R.string.event_sign_info));
    }

    @Override
    protected void initView() {
        // Reads the launch extras. fromWhich defaults to 0, and the string extras may be null when
        // absent.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        intent_chou_pin_id = getIntent().getStringExtra(getString(R.string.intent_chou_pin_id));
        fact = getIntent().getStringExtra("pin_price");
        recycler_event_sign_list = (NewRecyclerView) findViewById(R.id.recycler_event_sign_list);
        // The header is inflated without a parent and attached to the list, so it scrolls with the
        // rows. Its summary views are therefore found through viewHead, not through the activity.
        View viewHead = LayoutInflater.from(this).inflate(R.layout.head_order_pin_sign, null);
        recycler_event_sign_list.addHeaderView(viewHead);
        tv_order_event_sign_price = (TextView) viewHead.findViewById(R.id.tv_order_event_sign_price);
        tv_order_event_sign_total = (TextView) viewHead.findViewById(R.id.tv_order_event_sign_total);
        tv_order_event_sign_status = (TextView) viewHead.findViewById(R.id.tv_order_event_sign_status);
        tv_order_event_sign_right = (TextView) viewHead.findViewById(R.id.tv_order_event_sign_right);
        tv_event_sign_top__ = (TextView) viewHead.findViewById(R.id.tv_event_sign_top__);
        rl_event_sign_top = (RelativeLayout) viewHead.findViewById(R.id.rl_event_sign_top);
    }

    @Override
    protected void init() {
        // Resets paging state and allocates the lists before any adapter is built. Each adapter is
        // constructed over these list instances, so later appends must go into the same objects.
        isRefresh = false;
        gson = new Gson();
        orderPinSignList = new ArrayList<>();
        orderPinSigns = new ArrayList<>();
        orderTuanShopSignList = new ArrayList<>();
        orderTuanShopSigns = new ArrayList<>();
        recycler_event_sign_list.setLayoutManager(new LinearLayoutManager(OrderEventSignActivity.this));
        // The mode string picks one of three branches. Each builds the adapter over its
        // accumulated list and routes taps, after the position offset, to the matching dialog.
        order_chou_or_pin = getIntent().getStringExtra(getString(R.string.order_chou_or_pin));
        if ("chou".equals(order_chou_or_pin)) {
            chou_or_pin = true;
            chou_or_pin_or_tuanshop = 1;
            // Modes 1 and 2 share OrderPinSignAdapter. Mode 1 differs in its URLs, in the row
            // conversion in initData and in the group_type override in showBottomDialog.
            orderPinSignAdapter = new OrderPinSignAdapter(orderPinSignList, this, fromWhich);
            recycler_event_sign_list.setAdapter(orderPinSignAdapter);
            orderPinSignAdapter.setOnItemClickListener(new OrderPinSignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 减去列表头部条目的位置偏移
                    int newPosition = position - 2;
                    // A tap reported at position 2 maps to list index 0. That index is passed on
                    // so completeOrder can replace the same row later.
                    OrderPinSign orderPinSign = orderPinSignList.get(newPosition);/*点开条目弹窗*/
                    showBottomDialog(orderPinSign, newPosition);
                }
            });
        } else if ("pin".equals(order_chou_or_pin)) {
            chou_or_pin = false;
            chou_or_pin_or_tuanshop = 2;
            orderPinSignAdapter = new OrderPinSignAdapter(orderPinSignList, this, fromWhich);
            recycler_event_sign_list.setAdapter(orderPinSignAdapter);
            orderPinSignAdapter.setOnItemClickListener(new OrderPinSignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 减去列表头部条目的位置偏移
                    int newPosition = position - 2;
                    OrderPinSign orderPinSign = orderPinSignList.get(newPosition);/*点开条目弹窗*/
                    showBottomDialog(orderPinSign, newPosition);
                }
            });
        } else if ("tuanshopping".equals(order_chou_or_pin)) {
            chou_or_pin = false;
            chou_or_pin_or_tuanshop = 3;
            // Mode 3 uses its own adapter and list, and taps open showBottomDialogTuanShop.
            orderTuanShopSignAdapter = new OrderTuanShopSignAdapter(orderTuanShopSignList, this, fromWhich);
            recycler_event_sign_list.setAdapter(orderTuanShopSignAdapter);
            orderTuanShopSignAdapter.setOnItemClickListener(new OrderTuanShopSignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 减去列表头部条目的位置偏移
                    int newPosition = position - 2;
                    OrderTuanShopSign orderTuanshopSign = orderTuanShopSignList.get(newPosition);/*点开条目弹窗*/
                    showBottomDialogTuanShop(orderTuanshopSign, newPosition);
                }
            });
        }
        // URLs must be set before initData or getTopData runs, because both read these fields
        // directly.
        initUrl();
        recycler_event_sign_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isRefresh is set and the URLs are reset to the first page, so the next
                // successful response clears the old rows. setNoMore(false) re-enables load-more
                // after an earlier page marked the list as exhausted.
                isRefresh = true;
                initUrl();
                recycler_event_sign_list.setNoMore(false);
                initData();
                // Refresh also reloads the header, which refreshes isChouSuccess for dialogs
                // opened afterwards.
                getTopData();
            }

            @Override
            public void onLoadMore() {
                // The loaded count comes from the list backing the active adapter:
                // orderTuanShopSignList in mode 3, orderPinSignList in any other mode.
                int loadedSize = chou_or_pin_or_tuanshop == 3 ? orderTuanShopSignList.size() : orderPinSignList.size();
                // More pages are requested only while the server's total exceeds the loaded rows;
                // otherwise the footer shows that no more rows exist.
                if (count > loadedSize) {
                    initData();
                } else {
                    recycler_event_sign_list.setNoMore(true);
                }
            }
        });

        // For caller codes 3075 and 3076 the header summary is hidden and its data is not
        // requested here. Otherwise the header is shown and loaded once now.
        if (fromWhich == 3075 || 3076 == fromWhich) {
            tv_event_sign_top__.setVisibility(View.GONE);
            rl_event_sign_top.setVisibility(View.GONE);
        } else {
            tv_event_sign_top__.setVisibility(View.VISIBLE);
            rl_event_sign_top.setVisibility(View.VISIBLE);
            getTopData();
        }
    }

    /*参团人条目点击事件*/
    private void showBottomDialog(final OrderPinSign orderPinSign, final int clickPosition) {
        // Builds the action dialog for one OrderPinSign. The buttons shown depend first on whether
        // the entry has a refund id, then on group_type and cash, or on the refund state.
        dialogUtil = new DialogUtil(this);
        viewBottom = dialogUtil.showBottomDialog(R.layout.dialog_order_event_sign);
        Button btn_dialog_order_pin_sign_close = (Button) viewBottom.findViewById(R.id.btn_dialog_event_sign_close);

        btn_dialog_order_pin_sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_name)).setText(orderPinSign.getNick());
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_phone)).setText(orderPinSign.getPhone());
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_order)).setText(orderPinSign.getOrder().getId());

        TextView tv_dialog_pin_sign_status = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_status);
        TextView tv_dialog_pin_sign_cancel = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_cancel);
        TextView tv_dialog_pin_sign_continue = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_continue);
        RelativeLayout rl_dialog_event_sign_confirm = (RelativeLayout) viewBottom.findViewById(R.id.rl_dialog_event_sign_confirm);
        TextView tv_dialog_event_fail_desc = (TextView) viewBottom.findViewById(R.id.tv_dialog_event_fail_desc);
        btn_dialog_event_sign_confirm = (Button) viewBottom.findViewById(R.id.btn_dialog_event_sign_confirm);

        // Stored in the field so that cancelRefund, reached from this dialog, posts to this
        // entry's refund.
        refund_id = orderPinSign.getRefund_id();
        // In mode 1, a group that getTopData reported as succeeded counts as group_type 2 for
        // every entry, whatever the entry's own value; modes 2 and 3 use the entry's value.
        // Example: mode 1, isChouSuccess true and entry group_type 1 gives 2.
        int group_type = (chou_or_pin_or_tuanshop == 1 && isChouSuccess) ? 2 : orderPinSign.getGroup_type();
        // In mode 1, initData derives cash from enjoin_status, where 1 gives 2 and 2 gives 1.
        int cash = orderPinSign.getCash();

        // A null or empty refund id means no refund exists yet, so the dialog offers to start one.
        if (TextUtils.isEmpty(refund_id)) {
            tv_dialog_pin_sign_status.setText(orderPinSign.getGroup_type_display());
            tv_dialog_pin_sign_cancel.setText("退款");
            tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
            tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    askRefund(orderPinSign);
                }
            });
            // Completion is offered only when group_type is 2 and cash is 1. With cash 2 the
            // status shows the service as finished and the refund action is hidden. Any other
            // combination keeps only the refund action.
            if (2 == group_type && cash == 1) {//拼团成功，还未完成
                rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        completeOrder(orderPinSign, clickPosition);
                    }
                });
            } else if (2 == group_type && cash == 2) {//拼团成功，已完成
                tv_dialog_pin_sign_status.setText("服务完成");
                tv_dialog_pin_sign_cancel.setVisibility(View.GONE);
            }

        } else {//退款进行中
            // With a refund id, the entry's refund object is read directly and its state picks the
            // actions. States other than 3, 4, 6 and 8 show only the refund state text set just
            // below.
            LinearLayout ll_pin_sign_refund_money = (LinearLayout) viewBottom.findViewById(R.id.ll_pin_sign_refund_money);
            TextView tv_event_sign_refund_money = (TextView) viewBottom.findViewById(R.id.tv_event_sign_refund_money);
            OrderRefund orderRefund = orderPinSign.getRefund();
            tv_dialog_pin_sign_status.setText(orderRefund.getState_display());
            int state = orderRefund.getState();
            /*6:退款已取消 8：退款失败*/
            if (3 == state) {
                // State 3 replaces the refund text with the group status and offers cancelling the
                // refund.
                tv_dialog_pin_sign_status.setText(orderPinSign.getGroup_type_display());
                tv_dialog_pin_sign_cancel.setText("取消退款");
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRefund(orderPinSign);
                    }
                });
            } else if (4 == state) {
                // State 4 shows the refunded amount as fact divided by 100. For example, fact 1550
                // gives "15.5元" and 2000 gives "20.0元", because String.valueOf of a double keeps
                // at least one decimal.
                ll_pin_sign_refund_money.setVisibility(View.VISIBLE);
                double refund_money = orderRefund.getFact() / 100.0;
                tv_event_sign_refund_money.setText(String.valueOf(refund_money) + "元");

            } else if (6 == state) {
                // State 6 shows the refund as cancelled and offers a fresh refund. Completion is
                // offered only when getTopData marked the group succeeded and cash is 1; the
                // entry's group_type is not checked here.
                tv_dialog_pin_sign_status.setText("退款已取消");
                tv_dialog_pin_sign_cancel.setText("退款");
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askRefund(orderPinSign);
                    }
                });
                if (isChouSuccess && cash == 1) {//拼团成功，还未完成
                    rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                    btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            completeOrder(orderPinSign, clickPosition);
                        }
                    });
                    if (isChouSuccess) {//拼团成功，还未完成
                        rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                        btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                completeOrder(orderPinSign, clickPosition);
                            }
                        });
                    } else {
                        rl_dialog_event_sign_confirm.setVisibility(View.GONE);
                    }
                }
            } else if (8 == state) {
                // State 8 shows the failure reason when a refund object is present, and offers
                // both continuing and cancelling the refund.
                OrderRefund orderRefundFail = orderPinSign.getRefund();
                if (orderRefundFail != null) {
                    tv_dialog_event_fail_desc.setText(orderRefundFail.getRefund_reason());
                    tv_dialog_event_fail_desc.setVisibility(View.VISIBLE);
                }
                tv_dialog_pin_sign_continue.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_continue.setText("继续退款");
                tv_dialog_pin_sign_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continueRefund(orderPinSign);
                    }
                });
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setText("取消退款");
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRefund(orderPinSign);
                    }
                });
            }
        }
    }/*参团人条目点击事件*/

    /*弹窗询问是否进行退款*/
    private void askRefund(final OrderPinSign orderPinSign) {
        // Asks for confirmation before any request is sent. Cancel only dismisses the alert.
        // Confirm dismisses it and calls postRefund, and the bottom dialog stays open until
        // postRefund succeeds.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退款提示框")
                .setContentText("是否对此订单进行退款？")
                .setCancelText(getString(R.string.dialog_cancel))
                .setConfirmText(getString(R.string.dialog_confirm))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        postRefund(orderPinSign);
                    }
                })
                .show();
    }
    /*弹窗询问是否进行退款*/

    /*拼团完成并确认订单*/
    private void completeOrder(final OrderPinSign orderPinSign, final int clickPosition) {
        // Posts the entry's id to the completion endpoint of the current mode, with the group id
        // as the last path segment.
        String sign_id = String.valueOf(orderPinSign.getId());
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sign_id);
        String url = "";
        // The endpoint follows chou_or_pin_or_tuanshop, so modes 1 and 2 post to different
        // completion endpoints.
        if (chou_or_pin_or_tuanshop == 1) {
            url = XmManager.getInstance().getRequestUrl(261) + "/" + intent_chou_pin_id;
        } else if (chou_or_pin_or_tuanshop == 2) {
            url = XmManager.getInstance().getRequestUrl(221) + "/" + intent_chou_pin_id;
        } else {
            url = XmManager.getInstance().getRequestUrl(260) + "/" + intent_chou_pin_id;
        }
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 221, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // On status 0, the server's detail object is parsed as the updated entry and put
                // back at the same index, which keeps list order. clickPosition was taken when the
                // dialog opened, so the list must not have been cleared or reloaded since then.
                if (0 == jsonObject.optInt("status")) {
                    OrderPinSign orderPinSignNew = gson.fromJson(jsonObject.optJSONObject("detail").toString(), OrderPinSign.class);
                    // The row is removed and then inserted at the same index, so list order is
                    // unchanged, and notifyDataSetChanged then redraws the list.
                    orderPinSignList.remove(clickPosition);
                    orderPinSignList.add(clickPosition, orderPinSignNew);
                    orderPinSignAdapter.notifyDataSetChanged();
                    dialogUtil.closeBottomDialog();
                } else {
                    // A non-zero status leaves the row and the dialog unchanged and shows the
                    // server's detail text.
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(OrderEventSignActivity.this, "error：" + volleyError.toString());
                // A 401 means the session is no longer accepted. outLogin runs, a broadcast asks
                // other activities to close, and the user is told to log in again. Other errors
                // only log and toast.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*拼团完成并确认订单*/

    /*取消退款请求*/
    private void cancelRefund(OrderPinSign orderPinSign) {
        // Closes the dialog before sending, so the outcome is reported only by toast. The URL uses
        // the refund_id field set by the dialog that was just open. The list is not updated here,
        // hence the prompt to refresh.
        dialogUtil.closeBottomDialog();
        String url = XmManager.getInstance().getRequestUrl(222) + "/" + refund_id;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderPinSign.getOrder().getId());
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 222, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("error", jsonObject.toString());
                if (0 == jsonObject.optInt("status")) {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, "取消成功,请刷新查看!");
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(OrderEventSignActivity.this, "error：" + volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*取消退款请求*/

    /*继续退款*/
    private void continueRefund(OrderPinSign orderPinSign) {
        // Closes the dialog first, then posts the first order product's id to the same refund
        // endpoint postRefund uses. The order must hold at least one product, or get(0) throws.
        dialogUtil.closeBottomDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderPinSign.getOrder().getOrder_product().get(0).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), params, 192, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    dialogUtil.closeBottomDialog();
                    new SweetAlertDialog(OrderEventSignActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("退款进行中，请稍后刷新查看!")
                            .showCancelButton(true)
                            .show();

                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /*继续退款*/

    /*退款请求*/
    private void postRefund(OrderPinSign orderPinSign) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike continueRefund, this leaves the bottom dialog open during the request and closes
        // it only on success, so after a failure the user can retry from it.
        params.put("id", orderPinSign.getOrder().getOrder_product().get(0).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), params, 192, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    dialogUtil.closeBottomDialog();
                    // The alert only reports the refund as in progress. The row keeps its old
                    // state until the list is refreshed.
                    new SweetAlertDialog(OrderEventSignActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("退款进行中，请稍后刷新查看!")
                            .showCancelButton(true)
                            .show();
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors other than 401 are only logged here, with no toast.
                Log.e("error:", volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*退款请求*/




    /*拼团商品条目点击事件*/
    private void showBottomDialogTuanShop(final OrderTuanShopSign orderTuanShopSign, final int clickPosition) {
        // Same layout and branching as showBottomDialog, but for OrderTuanShopSign entries. The
        // name comes from getName, and group_type is always the entry's own value, with no
        // isChouSuccess override.
        dialogUtil = new DialogUtil(this);
        viewBottom = dialogUtil.showBottomDialog(R.layout.dialog_order_event_sign);
        Button btn_dialog_order_pin_sign_close = (Button) viewBottom.findViewById(R.id.btn_dialog_event_sign_close);

        btn_dialog_order_pin_sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_name)).setText(orderTuanShopSign.getName());
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_phone)).setText(orderTuanShopSign.getPhone());
        ((TextView) viewBottom.findViewById(R.id.tv_dialog_event_sign_order)).setText(orderTuanShopSign.getOrder().getId());

        TextView tv_dialog_pin_sign_status = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_status);
        TextView tv_dialog_pin_sign_cancel = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_cancel);
        TextView tv_dialog_pin_sign_continue = (TextView) viewBottom.findViewById(R.id.tv_dialog_pin_sign_continue);
        RelativeLayout rl_dialog_event_sign_confirm = (RelativeLayout) viewBottom.findViewById(R.id.rl_dialog_event_sign_confirm);
        TextView tv_dialog_event_fail_desc = (TextView) viewBottom.findViewById(R.id.tv_dialog_event_fail_desc);
        btn_dialog_event_sign_confirm = (Button) viewBottom.findViewById(R.id.btn_dialog_event_sign_confirm);

        // Shared refund_id field; cancelRefundTuanShop reads it when this dialog's cancel action
        // is used.
        refund_id = orderTuanShopSign.getRefund_id();
        int group_type = orderTuanShopSign.getGroup_type();
        int cash = orderTuanShopSign.getCash();

        if (TextUtils.isEmpty(refund_id)) {
            tv_dialog_pin_sign_status.setText(orderTuanShopSign.getGroup_type_display());
            tv_dialog_pin_sign_cancel.setText("退款");
            tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
            tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    askRefundTuanShop(orderTuanShopSign);
                }
            });
            // Same rule as the OrderPinSign dialog: completion needs group_type 2 and cash 1,
            // while cash 2 shows the service as finished and hides the refund action.
            if (2 == group_type && cash == 1) {//拼团成功，还未完成
                rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        completeOrderTuanShop(orderTuanShopSign, clickPosition);
                    }
                });
            } else if (2 == group_type && cash == 2) {//拼团成功，已完成
                tv_dialog_pin_sign_status.setText("服务完成");
                tv_dialog_pin_sign_cancel.setVisibility(View.GONE);
            }

        } else {//退款进行中
            LinearLayout ll_pin_sign_refund_money = (LinearLayout) viewBottom.findViewById(R.id.ll_pin_sign_refund_money);
            TextView tv_event_sign_refund_money = (TextView) viewBottom.findViewById(R.id.tv_event_sign_refund_money);
            OrderRefund orderRefund = orderTuanShopSign.getRefund();
            // With a refund present, its state picks the actions exactly as in showBottomDialog,
            // but they route to the TuanShop request methods.
            tv_dialog_pin_sign_status.setText(orderRefund.getState_display());
            int state = orderRefund.getState();
            /*6:退款已取消 8：退款失败*/
            if (3 == state) {
                tv_dialog_pin_sign_status.setText(orderTuanShopSign.getGroup_type_display());
                tv_dialog_pin_sign_cancel.setText("取消退款");
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRefundTuanShop(orderTuanShopSign);
                    }
                });
            } else if (4 == state) {
                ll_pin_sign_refund_money.setVisibility(View.VISIBLE);
                // Refunded amount is fact divided by 100, so 1550 shows as "15.5元".
                double refund_money = orderRefund.getFact() / 100.0;
                tv_event_sign_refund_money.setText(String.valueOf(refund_money) + "元");

            } else if (6 == state) {
                tv_dialog_pin_sign_status.setText("退款已取消");
                tv_dialog_pin_sign_cancel.setText("退款");
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askRefundTuanShop(orderTuanShopSign);
                    }
                });
                // State 6 offers completion when isChouSuccess is set and cash is 1; in this mode
                // getTopData sets the flag from the OrderTuanShop header.
                if (isChouSuccess && cash == 1) {//拼团成功，还未完成
                    rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                    btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            completeOrderTuanShop(orderTuanShopSign, clickPosition);
                        }
                    });
                    if (isChouSuccess) {//拼团成功，还未完成
                        rl_dialog_event_sign_confirm.setVisibility(View.VISIBLE);
                        btn_dialog_event_sign_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                completeOrderTuanShop(orderTuanShopSign, clickPosition);
                            }
                        });
                    } else {
                        rl_dialog_event_sign_confirm.setVisibility(View.GONE);
                    }
                }
            } else if (8 == state) {
                // Failure reason is shown only when the refund object is non-null; both follow-up
                // actions are always offered.
                OrderRefund orderRefundFail = orderTuanShopSign.getRefund();
                if (orderRefundFail != null) {
                    tv_dialog_event_fail_desc.setText(orderRefundFail.getRefund_reason());
                    tv_dialog_event_fail_desc.setVisibility(View.VISIBLE);
                }
                tv_dialog_pin_sign_continue.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_continue.setText("继续退款");
                tv_dialog_pin_sign_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continueRefundTuanShop(orderTuanShopSign);
                    }
                });
                tv_dialog_pin_sign_cancel.setVisibility(View.VISIBLE);
                tv_dialog_pin_sign_cancel.setText("取消退款");
                tv_dialog_pin_sign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRefundTuanShop(orderTuanShopSign);
                    }
                });
            }
        }
    }


    /*弹窗询问是否进行退款*/
    private void askRefundTuanShop(final OrderTuanShopSign orderTuanShopSign) {
        // Confirm dismisses the alert and calls postRefundTuanShop; cancel only dismisses, and the
        // bottom dialog stays open either way.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退款提示框")
                .setContentText("是否对此订单进行退款？")
                .setCancelText(getString(R.string.dialog_cancel))
                .setConfirmText(getString(R.string.dialog_confirm))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        postRefundTuanShop(orderTuanShopSign);
                    }
                })
                .show();
    }
    /*弹窗询问是否进行退款*/

    /*拼团完成并确认订单*/
    private void completeOrderTuanShop(final OrderTuanShopSign orderTuanShopSign, final int clickPosition) {
        // Always posts to the mode 3 completion endpoint. On success the parsed detail replaces
        // the row at clickPosition in orderTuanShopSignList.
        String sign_id = String.valueOf(orderTuanShopSign.getId());
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sign_id);
        String url = XmManager.getInstance().getRequestUrl(260) + "/" + intent_chou_pin_id;
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 260, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    OrderTuanShopSign orderTuanShopSignNew = gson.fromJson(jsonObject.optJSONObject("detail").toString(), OrderTuanShopSign.class);
                    orderTuanShopSignList.remove(clickPosition);
                    orderTuanShopSignList.add(clickPosition, orderTuanShopSignNew);
                    orderTuanShopSignAdapter.notifyDataSetChanged();
                    dialogUtil.closeBottomDialog();
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(OrderEventSignActivity.this, "error：" + volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*拼团完成并确认订单*/

    /*取消退款请求*/
    private void cancelRefundTuanShop(OrderTuanShopSign orderTuanShopSign) {
        dialogUtil.closeBottomDialog();
        // Same cancel endpoint as cancelRefund, keyed by the refund_id field and sent with the
        // order id.
        String url = XmManager.getInstance().getRequestUrl(222) + "/" + refund_id;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderTuanShopSign.getOrder().getId());
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 222, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("error", jsonObject.toString());
                if (0 == jsonObject.optInt("status")) {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, "取消成功,请刷新查看!");
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(OrderEventSignActivity.this, "error：" + volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*取消退款请求*/

    /*继续退款*/
    private void continueRefundTuanShop(OrderTuanShopSign orderTuanShopSign) {
        dialogUtil.closeBottomDialog();
        HashMap<String, String> params = new HashMap<>();
        // The order must hold at least one product, or get(0) throws before any request is sent.
        params.put("id", orderTuanShopSign.getOrder().getOrder_product().get(0).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), params, 192, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    dialogUtil.closeBottomDialog();
                    new SweetAlertDialog(OrderEventSignActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("退款进行中，请稍后刷新查看!")
                            .showCancelButton(true)
                            .show();

                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*继续退款*/

    /*退款请求*/
    private void postRefundTuanShop(OrderTuanShopSign orderTuanShopSign) {
        HashMap<String, String> params = new HashMap<>();
        // Same refund endpoint and parameter as continueRefundTuanShop. The bottom dialog is
        // closed only when the server reports status 0.
        params.put("id", orderTuanShopSign.getOrder().getOrder_product().get(0).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), params, 192, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    dialogUtil.closeBottomDialog();
                    new SweetAlertDialog(OrderEventSignActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("退款进行中，请稍后刷新查看!")
                            .showCancelButton(true)
                            .show();
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                if (volleyError.networkResponse != null&&volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*退款请求*/

    /*获取众筹/拼团列表详细结果*/
    @Override
    protected void initData() {
        // Fetches one page from pinSignUrl, which initUrl or the previous response set. The parse
        // branch follows the mode, and every path ends by stopping the refresh and load-more
        // indicators.
        Log.e("error", pinSignUrl);
        XmJsonObjectRequest.request(Request.Method.GET, pinSignUrl, null, 217, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    // count and next are saved before parsing, so onLoadMore and the next call use
                    // this response's values.
                    count = jsonObject.optInt("count");
                    pinSignUrl = jsonObject.optString("next");
                    JSONArray results = jsonObject.optJSONArray("results");
                    if (chou_or_pin_or_tuanshop == 1) {
                        // Mode 1 rows arrive as OrderChouMan and are converted to OrderPinSign, so
                        // the shared adapter and dialog can show them.
                        List<OrderChouMan> orderChouMen = gson.fromJson(results.toString(), new TypeToken<List<OrderChouMan>>() {
                        }.getType());
                        // 只保留本页数据，之前的页已加入列表
                        orderPinSigns.clear();
                        for (int i = 0; i < orderChouMen.size(); i++) {
                            OrderPinSign orderPinSign = new OrderPinSign();
                            OrderChouMan chouMan = orderChouMen.get(i);
                            orderPinSign.setId(chouMan.getId());
                            orderPinSign.setNick(chouMan.getNick());
                            orderPinSign.setPhone(chouMan.getPhone());
                            orderPinSign.setPhone(chouMan.getPhone());
                            // The row image comes from the order's first product, so each order
                            // must hold at least one product.
                            orderPinSign.setImage_url(chouMan.getOrder().getOrder_product().get(0).getImage_url());
                            orderPinSign.setGroup_type_display(chouMan.getTuan_status().getName());
                            orderPinSign.setOrder(chouMan.getOrder());
                            orderPinSign.setRole_display(chouMan.getRole_display());
                            orderPinSign.setRole(chouMan.getRole());
                            orderPinSign.setShop_user(chouMan.getOrder().getSale_man());
                            orderPinSign.setShop_user(chouMan.getOrder().getSale_man());
                            // The refund id comes from the refunder field. The refund object is
                            // copied only when that id is non-empty, which matches the dialog's
                            // own refund_id check.
                            String refund_id = chouMan.getRefunder();
                            orderPinSign.setRefund_id(refund_id);
                            if (!TextUtils.isEmpty(refund_id)) {
                                orderPinSign.setRefund(chouMan.getRefund());
                            }
                            // enjoin_status maps inversely to cash. A value of 1 gives cash 2,
                            // which the dialog treats as finished, and 2 gives cash 1, which lets
                            // it offer completion. Any other value leaves cash as OrderPinSign
                            // left it.
                            int enjoin_status = chouMan.getEnjoin_status();
                            if (1 == enjoin_status) {
                                orderPinSign.setCash(2);
                            } else if (2 == enjoin_status) {
                                orderPinSign.setCash(1);
                            }
                            orderPinSigns.add(orderPinSign);
                        }
                    } else if (chou_or_pin_or_tuanshop == 2) {
                        // Mode 2 parses rows directly, appends them and returns early with its own
                        // indicator calls, skipping the shared tail below.
                        orderPinSigns = gson.fromJson(results.toString(), new TypeToken<List<OrderPinSign>>() {
                        }.getType());

                        // Old rows are cleared only here, after the new page has parsed, so a
                        // failed refresh keeps showing them.
                        if (isRefresh) {
                            orderPinSignList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < orderPinSigns.size(); i++) {
                            orderPinSignList.add(orderPinSigns.get(i));
                        }
                        orderPinSignAdapter.notifyDataSetChanged();
                        recycler_event_sign_list.refreshComplete();
                        recycler_event_sign_list.loadMoreComplete();
                        return;
                    } else {
                        // Mode 3 follows the mode 2 steps but uses the OrderTuanShopSign lists and
                        // adapter.
                        orderTuanShopSigns = gson.fromJson(results.toString(), new TypeToken<List<OrderTuanShopSign>>() {
                        }.getType());

                        if (isRefresh) {
                            orderTuanShopSignList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < orderTuanShopSigns.size(); i++) {
                            orderTuanShopSignList.add(orderTuanShopSigns.get(i));
                        }
                        orderTuanShopSignAdapter.notifyDataSetChanged();
                        recycler_event_sign_list.refreshComplete();
                        recycler_event_sign_list.loadMoreComplete();
                        return;
                    }
                    // Only mode 1 reaches this point, and it appends the converted page under the
                    // same refresh rule.
                    if (isRefresh) {
                        orderPinSignList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < orderPinSigns.size(); i++) {
                        orderPinSignList.add(orderPinSigns.get(i));
                    }
                    orderPinSignAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status, nothing is appended and isRefresh keeps its value, so
                    // a pending refresh still clears the list on the next success.
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
                // Reached by mode 1 and by any non-zero status. Both indicators are stopped
                // whichever action started the request.
                recycler_event_sign_list.refreshComplete();
                recycler_event_sign_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(OrderEventSignActivity.this, volleyError.toString());
                // Indicators are stopped before the 401 handling, and isRefresh is left as it was.
                recycler_event_sign_list.refreshComplete();
                recycler_event_sign_list.loadMoreComplete();
                if (volleyError.networkResponse != null&&volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*获取众筹/拼团列表详细结果*/

    /*获取众筹/拼团列表顶部result*/
    private void getTopData() {
        // Loads the header summary for the current group from topSignUrl. Amounts are integers
        // divided by 100 for display, so 9900 shows as "99.0元".
        XmJsonObjectRequest.request(Request.Method.GET, topSignUrl, null, 218, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (0 == jsonObject.optInt("status")) {
                    JSONObject detail = jsonObject.optJSONObject("detail");
                    if (chou_or_pin_or_tuanshop == 1) {
                        OrderChouNew chouNew = gson.fromJson(detail.toString(), OrderChouNew.class);
                        // Mode 1 shows the opening payment and the joining payment from the info
                        // object, plus the group status on the right.
                        tv_order_event_sign_price.setText("开团支付：" + (double) chouNew.getInfo().getFirst_price_discount() / 100 + "元");
                        int sum_money = chouNew.getSum_money();
                        // A zero total is written as a literal 0 instead of going through the
                        // division, which would print 0.0.
                        if (sum_money == 0) {
                            tv_order_event_sign_total.setText("合计：" + "0 元");
                        } else {
                            tv_order_event_sign_total.setText("合计：" + (double) sum_money / 100 + "元");
                        }
                        tv_order_event_sign_status.setText("参团支付：" + (double) chouNew.getInfo().getSecond_price_discount() / 100 + "元");
                        tv_order_event_sign_right.setText("众筹状态：" + chouNew.getGroup_type_display());

                        // isChouSuccess follows the header's group_type in every mode. Dialogs
                        // read the flag when they open, not when it changes.
                        if (2 == chouNew.getGroup_type()) {
                            isChouSuccess = true;
                        } else {
                            isChouSuccess = false;
                        }
                    } else if (chou_or_pin_or_tuanshop == 2) {
                        OrderPin orderPin = gson.fromJson(detail.toString(), OrderPin.class);
                        // Mode 2 shows the product's pin price and puts the group status in the
                        // status view.
                        tv_order_event_sign_price.setText("拼团价：" + (double) orderPin.getProduct().getPin_price() / 100 + "元");
                        int sum_money = orderPin.getSum_money();
                        if (sum_money == 0) {
                            tv_order_event_sign_total.setText("合计：" + "0 元");
                        } else {
                            tv_order_event_sign_total.setText("合计：" + (double) sum_money / 100 + "元");
                        }
                        tv_order_event_sign_status.setText("拼团状态：" + orderPin.getGroup_type_display());

                        if (2 == orderPin.getGroup_type()) {
                            isChouSuccess = true;
                        } else {
                            isChouSuccess = false;
                        }
                    } else {
                        OrderTuanShop orderTuanShop = gson.fromJson(detail.toString(), OrderTuanShop.class);
                        // Mode 3 takes its price from the master order's fact.
                        tv_order_event_sign_price.setText("拼团价：" + (double) orderTuanShop.getMaster_info().getOrder().getFact() / 100 + "元");
                        int sum_money = orderTuanShop.getSum_money();
                        if (sum_money == 0) {
                            tv_order_event_sign_total.setText("合计：" + "0 元");
                        } else {
                            tv_order_event_sign_total.setText("合计：" + (double) sum_money / 100 + "元");
                        }

                        tv_order_event_sign_status.setText("拼团状态：" + orderTuanShop.getGroup_type_display());

                        if (2 == orderTuanShop.getGroup_type()) {
                            isChouSuccess = true;
                        } else {
                            isChouSuccess = false;
                        }
                    }
                } else {
                    ToastUtil.showShortToast(OrderEventSignActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                if (volleyError.networkResponse != null&&volleyError.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intentLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intentLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
    /*获取众筹/拼团列表顶部result*/

    /*给请求赋值链接*/
    private void initUrl() {
        // Each mode pairs a paged list endpoint, starting at offset 0 with 15 rows per page, with
        // a header endpoint. Both take the group id from the intent as a path segment. A mode of 0
        // falls into the last branch.
        if (chou_or_pin_or_tuanshop == 1) {
            pinSignUrl = XmManager.getInstance().getRequestUrl(194) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(195) + "/" + intent_chou_pin_id;
        } else if (chou_or_pin_or_tuanshop == 2) {
            pinSignUrl = XmManager.getInstance().getRequestUrl(217) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(218) + "/" + intent_chou_pin_id;
        } else {
            pinSignUrl = XmManager.getInstance().getRequestUrl(259) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(258) + "/" + intent_chou_pin_id;
        }
    }
    /*给请求赋值链接*/

    @Override
    protected int getContentView() {
        // Layout containing recycler_event_sign_list, which initView looks up.
        return R.layout.activity_order_event_sign;
    }
}
