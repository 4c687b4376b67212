/*
 * Shows the shop's cards and projects in a list so one can be added to a customer, then posts the
 * choice to the server. The list is loaded by a GET request into cardAddList, which the adapter
 * displays. Tapping a row opens a dialog where the user picks a stored price (single, course or
 * year) or types an amount. The pick is kept in the shared field SELECT_ADD_TYPE, which postData
 * reads to build the POST form. On success the activity returns RESULT_OK and finishes; a 401 from
 * either request logs the user out.
 */
package zalnerex.com.show.activity.client;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.client.NewAddCardAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.card.CardAdd;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonArrayRequest;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 为顾客添加卡项
 */

public class AddCardActivity extends BaseNew2Activity {

    private NewRecyclerView recycler_card_add_list;


    /**
     * Holds the rows parsed from the server; the adapter, the row click handler and inputPrice all
     * index into this same list object.
     */
    private List<CardAdd> cardAddList;
    private NewAddCardAdapter newAddCardAdapter;
    private Gson gson;
    /**
     * Customer id read from the launching intent and sent as the "user" form field when a card is
     * added.
     */
    private String user_id;
    /**
     * GET address for the card list, rebuilt by initUrl from the current user's shop id.
     */
    private String addCardUrl;
    private LoadUtils loadUtils;

    /**
     * The option currently chosen in the open dialog, matched by value against the codes below;
     * 5555 means nothing is chosen yet, and postData refuses to submit in that state.
     */
    private int SELECT_ADD_TYPE = 5555;
    /**
     * Codes for the typed amount and the year, course and single price options; SELECT_ADD_TYPE is
     * set to one of these by the dialog's click listeners.
     */
    private int SELECT_ADD_INPUT = 4444;
    private int SELECT_ADD_YEAR = 3333;
    private int SELECT_ADD_TOTAL = 2222;
    private int SELECT_ADD_SINGLE = 1111;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_add_card);
        setBarTitle(getString(R.string.card_manager));
    }

    @Override
    protected void initView() {
        recycler_card_add_list = (NewRecyclerView) findViewById(R.id.recycler_card_add_list);
    }

    @Override
    protected void init() {
        gson = new Gson();
        // The intent extra key is itself a string resource, so the caller must put the id under
        // the same resource text.
        user_id = getIntent().getStringExtra(getString(R.string.customer_id));
        cardAddList = new ArrayList<>();
        newAddCardAdapter = new NewAddCardAdapter(cardAddList, this);
        recycler_card_add_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_card_add_list.setAdapter(newAddCardAdapter);

        // Sets addCardUrl, which initData reads when it runs.
        initUrl();

        //item点击
        newAddCardAdapter.setOnItemClickListener(new NewAddCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //头部适配
                int real_position = position - 1;
                String card_or_project = cardAddList.get(real_position).getCard_or_project();
                String title = cardAddList.get(real_position).getTitle();
                // A card opens the price dialog directly; a project opens it only if at least one
                // of its three prices is non-zero.
                if ("card".equals(card_or_project)) {
                    inputPrice(real_position,"card");
                } else if ("project".equals(card_or_project)) {
                    int signal_price_discount = cardAddList.get(real_position).getSignal_price_discount();
                    int price_discount = cardAddList.get(real_position).getPrice_discount();
                    int year_price_discount = cardAddList.get(real_position).getYear_price_discount();
                    if (price_discount == 0 && signal_price_discount == 0 && year_price_discount == 0) {
                        // Shown instead of the dialog when all three prices are 0, since the
                        // dialog would offer no price to pick.
                        new SweetAlertDialog(AddCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("提示框")
                                .setContentText(cardAddList.get(real_position).getTitle() + "的单次价格，疗程价格，年卡价格都为空，请在后台添加。")
                                .setConfirmText(getString(R.string.dialog_confirm))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                    }else{
                        inputPrice(real_position,"project");
                    }
                }
            }
        });

        // Pull-to-refresh and load-more are both turned off, so the loading listener below only
        // runs if the list view calls it by other means.
        recycler_card_add_list.setLoadingMoreEnabled(false);
        recycler_card_add_list.setPullRefreshEnabled(false);

        recycler_card_add_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets the "no more" state, rebuilds the URL in case the shop changed, then
                // reloads the list.
                recycler_card_add_list.setNoMore(false);
                initUrl();
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // LoadUtils is given the list and adapter; its onRefresh override reloads through
        // initData, and each response handler calls viewFinish on it.
        loadUtils = new LoadUtils(this, recycler_card_add_list, newAddCardAdapter) {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // The request URL comes from code 187 with the shop id appended as a query parameter;
        // initData passes the same code to the request.
        addCardUrl = XmManager.getInstance().getRequestUrl(187) + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id();
    }

    @Override
    protected void initData() {
        XmJsonArrayRequest.request(Request.Method.GET, addCardUrl, null, 187, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A TypeToken is needed so Gson knows the element type of the generic list when
                // parsing the JSON array.
                Type type = new TypeToken<List<CardAdd>>() {
                }.getType();
                List<CardAdd> result = gson.fromJson(response.toString(), type);
                // The list is cleared and refilled in place rather than reassigned, because it is
                // the object that was handed to the adapter's constructor; the adapter is then
                // told the whole data set changed.
                cardAddList.clear();
                for (int i = 0; i < result.size(); i++) {
                    cardAddList.add(result.get(i));
                }
                newAddCardAdapter.notifyDataSetChanged();
                // Both the list's refresh state and the LoadUtils view are finished on success and
                // on error alike.
                recycler_card_add_list.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(AddCardActivity.this, error.toString());
                recycler_card_add_list.refreshComplete();
                loadUtils.viewFinish();
                // networkResponse is absent when the failure had no HTTP reply, so it is checked
                // before reading the status code.
                if (null != error.networkResponse) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        // A 401 clears the login, then broadcasts this action so other screens can
                        // close, and tells the user to log in again.
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }
    /*
    * 弹窗：根据卡项信息，选择策略并输入价格
    * */
    private void inputPrice(final int position,final String selectType) {
        // A new dialog starts with no price chosen, as it shows none.
        SELECT_ADD_TYPE = 5555;
        //弹窗
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Shows the dialog layout in the middle of the screen with a 20 dp side padding, converted
        // to pixels for this device.
        View view = dialogUtil.showMiddleDialogPadding(R.layout.dialog_card_input, DpPxUtil.Dp2Px(AddCardActivity.this, (float) 20), 0);
        //初始化控件
        TextView tv_dialog_card_close = (TextView) view.findViewById(R.id.tv_dialog_card_close);//关闭按钮
        tv_dialog_card_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
            }
        });
        // The row the dialog is for; its id is what the submit button sends as the "card" field.
        final CardAdd cardAdd = cardAddList.get(position);
        final RelativeLayout rl_dialog_card_left = (RelativeLayout) view.findViewById(R.id.rl_dialog_card_left);//单次背景
        final RelativeLayout rl_dialog_card_middle = (RelativeLayout) view.findViewById(R.id.rl_dialog_card_middle);//疗程背景
        final RelativeLayout rl_dialog_card_right = (RelativeLayout) view.findViewById(R.id.rl_dialog_card_right);//年卡背景
        final TextView tv_dialog_single_price = (TextView) view.findViewById(R.id.tv_dialog_single_price);//单次价格
        TextView tv_dialog_single_price_ = (TextView) view.findViewById(R.id.tv_dialog_single_price_);//单次-元
        final TextView tv_dialog_total_price = (TextView) view.findViewById(R.id.tv_dialog_total_price);//疗程价格
        TextView tv_dialog_total_price_ = (TextView) view.findViewById(R.id.tv_dialog_total_price_);//疗程-元
        final TextView tv_dialog_year_price = (TextView) view.findViewById(R.id.tv_dialog_year_price);//年卡价格
        TextView tv_dialog_year_price_ = (TextView) view.findViewById(R.id.tv_dialog_year_price_);//年卡-元
        final EditText et_dialog_input_price = (EditText) view.findViewById(R.id.et_dialog_input_price);//输入框
        TextView tv_dialog_input_price_title = (TextView) view.findViewById(R.id.tv_dialog_input_price_title);//标题
        tv_dialog_input_price_title.setText("选择:"+cardAdd.getTitle());
        Button btn_select_card_input_submit = (Button) view.findViewById(R.id.btn_select_card_input_submit);//确定按钮
        // Submit reads the card id and the trimmed typed text; the text is used by postData only
        // when the typed-amount option was chosen.
        btn_select_card_input_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String card_type_id = cardAdd.getId();
                String money= et_dialog_input_price.getText().toString().trim();
                // The dialog is closed before postData runs, so a rejected submit shows its toast
                // with the dialog already gone and the row must be tapped again.
                dialogUtil.closeMiddleDialog();
                postData(card_type_id,selectType,money);
            }
        });
        //初始化价格（以分为单位，显示为元）
        int year_price_discount = cardAdd.getYear_price_discount();//年卡
        // Prices arrive in cents; a 0 price shows "-" and its option is disabled so it cannot be
        // chosen by tapping.
        if (year_price_discount == 0) {
            tv_dialog_year_price.setText("-");
            rl_dialog_card_right.setEnabled(false);
        } else {
            if (cardAdd.getYear_valid_num()==0) {
                // Dividing by 100.0 gives a decimal in yuan, so 12800 shows as "128.0" and 12850
                // as "128.5".
                tv_dialog_year_price.setText(( year_price_discount)/ 100.0 + "");
            } else {
                // With a use count the count is appended, so 12800 with 10 uses shows "128.0/10次";
                // a count of 0 shows only the price.
                tv_dialog_year_price.setText((year_price_discount)/  100.0 + "" + "/"+cardAdd.getYear_valid_num()+"次");
            }
            rl_dialog_card_right.setEnabled(true);
        }
        int price_discount = cardAdd.getPrice_discount();//疗程价格
        // Same rule as the year price: 0 gives "-" and a disabled option, otherwise the yuan value
        // with its use count when that is non-zero.
        if (price_discount == 0) {
            tv_dialog_total_price.setText("-");
            rl_dialog_card_middle.setEnabled(false);
        } else {
            if (cardAdd.getValid_num()==0) {
                tv_dialog_total_price.setText((price_discount) / 100.0 + "");
            } else {
                tv_dialog_total_price.setText((price_discount) /  100.0 + "" + "/"+cardAdd.getValid_num()+"次");
            }
            rl_dialog_card_middle.setEnabled(true);
        }
        int signal_price_discount = cardAdd.getSignal_price_discount();//单次价格
        // The single price has no use count, so only the yuan value is shown.
        if (signal_price_discount == 0) {
            tv_dialog_single_price.setText("-");
            rl_dialog_card_left.setEnabled(false);
        } else {
            tv_dialog_single_price.setText((signal_price_discount)/  100.0 + "");
            rl_dialog_card_left.setEnabled(true);
        }
        //选择策略
        rl_dialog_card_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single option is selected.
                SELECT_ADD_TYPE = SELECT_ADD_SINGLE;
                // Each option paints itself orange with white text and resets the other two to a
                // white background with gray text, so only one ever looks selected.
                rl_dialog_card_left.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_orange));//单次背景
                tv_dialog_single_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//单次价格
                tv_dialog_single_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//单次-元
                rl_dialog_card_middle.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//疗程背景
                tv_dialog_total_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程价格
                tv_dialog_total_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程-元
                rl_dialog_card_right.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//年卡背景
                tv_dialog_year_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡价格
                tv_dialog_year_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡-元
                // Picking a stored price empties the amount box and makes it unfocusable, so the
                // keyboard goes away and a later tap on the box is needed to type again.
                et_dialog_input_price.setText("");
                et_dialog_input_price.clearFocus();
                et_dialog_input_price.setFocusableInTouchMode(false);
                et_dialog_input_price.setFocusable(false);
            }
        });
        rl_dialog_card_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the course price; postData sends it as project_type "normal".
                SELECT_ADD_TYPE = SELECT_ADD_TOTAL;
                rl_dialog_card_left.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//单次背景
                tv_dialog_single_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次价格
                tv_dialog_single_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次-元
                rl_dialog_card_middle.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_orange));//疗程背景
                tv_dialog_total_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//疗程价格
                tv_dialog_total_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//疗程-元
                rl_dialog_card_right.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//年卡背景
                tv_dialog_year_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡价格
                tv_dialog_year_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡-元
                et_dialog_input_price.setText("");
                et_dialog_input_price.clearFocus();
                et_dialog_input_price.setFocusableInTouchMode(false);
                et_dialog_input_price.setFocusable(false);
            }
        });
        rl_dialog_card_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the year price; postData sends it as project_type "year".
                SELECT_ADD_TYPE = SELECT_ADD_YEAR;
                rl_dialog_card_left.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//单次背景
                tv_dialog_single_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次价格
                tv_dialog_single_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次-元
                rl_dialog_card_middle.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//疗程背景
                tv_dialog_total_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程价格
                tv_dialog_total_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程-元
                rl_dialog_card_right.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_orange));//年卡背景
                tv_dialog_year_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//年卡价格
                tv_dialog_year_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//年卡-元
                et_dialog_input_price.setText("");
                et_dialog_input_price.clearFocus();
                et_dialog_input_price.setFocusableInTouchMode(false);
                et_dialog_input_price.setFocusable(false);
            }
        });
        et_dialog_input_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box switches to a typed amount, makes it editable and focuses it,
                // and resets all three price options to their unselected colours.
                SELECT_ADD_TYPE = SELECT_ADD_INPUT;
                et_dialog_input_price.setFocusable(true);//可以编辑
                et_dialog_input_price.setFocusableInTouchMode(true);//设置触摸聚焦
                et_dialog_input_price.requestFocus();//请求焦点
                rl_dialog_card_left.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//单次背景
                tv_dialog_single_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次价格
                tv_dialog_single_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//单次-元
                rl_dialog_card_middle.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//疗程背景
                tv_dialog_total_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程价格
                tv_dialog_total_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//疗程-元
                rl_dialog_card_right.setBackgroundColor(ContextCompat.getColor(AddCardActivity.this,R.color.color_white));//年卡背景
                tv_dialog_year_price.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡价格
                tv_dialog_year_price_.setTextColor(ContextCompat.getColor(AddCardActivity.this,R.color.gray_3));//年卡-元
            }
        });
    }
    /*
    为顾客添加卡或项目
    卡项id
    类型：card/project
    输入的金额
    * */
    private void postData(String card_type_id,String selectType,String money) {
        //选择策略
        if (5555== SELECT_ADD_TYPE){
            // Nothing was chosen since the dialog opened, so no request is sent.
            ToastUtil.showShortToast(AddCardActivity.this,"请选择或输入金额");
            return;
        }else if (SELECT_ADD_INPUT==SELECT_ADD_TYPE && TextUtils.isEmpty(money)){
            // A typed-amount choice needs text; the text is not checked for being a number here.
            ToastUtil.showShortToast(AddCardActivity.this,"请输入金额");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Every request carries the customer and the card or project id; the rest depends on the
        // type and the chosen option.
        map.put("user", user_id);
        map.put("card", card_type_id);
        //选择的是项目
        if ("project".equals(selectType)) {
            //单次价格
            if (SELECT_ADD_TYPE == SELECT_ADD_SINGLE) {
                // For a project, single maps to "signal", course to "normal" and year to "year".
                map.put("project_type", "signal");
            }else if(SELECT_ADD_TYPE == SELECT_ADD_TOTAL){
                map.put("project_type", "normal");
            }else if (SELECT_ADD_TYPE == SELECT_ADD_YEAR){
                map.put("project_type", "year");
            }else if (SELECT_ADD_TYPE == SELECT_ADD_INPUT){
                // A typed amount for a project is sent as the "signal" type plus the amount in
                // money.
                map.put("project_type", "signal");
                map.put("money", money);
            }
        }else{
            //选择的是卡
            if (SELECT_ADD_TYPE == SELECT_ADD_INPUT){
                // For a card, only a typed amount adds a field; choosing a stored price sends just
                // user and card.
                map.put("money", money);
            }
        }
        // The POST address comes from code 111 with the shop id as a query parameter, the same
        // code being passed to the request.
        String url = XmManager.getInstance().getRequestUrl(111) + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id();
        XmJsonObjectRequest.request(Request.Method.POST, url, map, 111, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status of 0 counts as success; any other value shows the server's detail text
                // and keeps this screen open.
                if (0 == response.optInt("status")) {
                    ToastUtil.showShortToast(AddCardActivity.this, "添加成功，请刷新!");
                    Intent data = new Intent();
                    // RESULT_OK with an empty intent tells the calling screen a card was added
                    // before this one closes.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtil.showShortToast(AddCardActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(AddCardActivity.this, error.toString());
                // On failure, the error is shown to the user. A 401 also logs the user out.
                if (null != error.networkResponse) {
                    // Same 401 handling as the list request: clear the login, broadcast the close
                    // action and ask the user to log in again.
                    if (error.networkResponse.statusCode == 401) {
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
