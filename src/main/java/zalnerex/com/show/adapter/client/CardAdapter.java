/*
 * Lists a member's cards with balance and creation date, and lets staff recharge or consume a card
 * through a dialog. The change is posted to the server, and ClientCardsActivity is then asked to
 * refresh that row. The constructor starts a fetch of the shop's workers that fills workerList
 * asynchronously. The worker picker in selectWorker reads that list and stores the chosen index in
 * salePosition, which the dialog's submit handler turns into a worker id. The dialog views are
 * held in fields, so each new dialog replaces the references that the picker and rechargeCard use.
 */
package zalnerex.com.show.adapter.client;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.client.ClientCardsActivity;
import zalnerex.com.show.adapter.ResultWorkerAdapter;
import zalnerex.com.show.modal.card.Card;
import zalnerex.com.show.modal.worker.Worker;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemTop;

/**
 *  会员卡Adapter
 */

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    private List<Card> list;
    private Context context;
    private String user_id;
    private EditText et_dialog_number;
    private EditText et_dialog_recharge_gold;
    private Button btn_dialog_recharge;
    /**
     * These type codes are sent as the request's "type" field, and they switch the dialog labels
     * between recharge and consume.
     */
    private String TYPE_RECHARGE = "1";
    private String TYPE_CONSUME = "2";
    private TextView tv_dialog_select_worker;
    private RecyclerView recycler_select_worker_list;
    /**
     * Filled by the worker request started in the constructor. It stays empty until that response
     * arrives, and each successful response appends to it.
     */
    private final List<Worker> workerList;
    private final Gson gson;
    /**
     * Index into workerList of the picked worker. It starts at 0 and keeps its value across
     * dialogs until the picker sets it again.
     */
    private int salePosition;

    public CardAdapter(List<Card> list,Context context,String user_id) {
        this.list = list;
        this.context = context;
        this.user_id = user_id;
        workerList = new ArrayList<>();
        gson = new Gson();
        // The fetch begins here so the list may be ready by the time a dialog is opened.
        getWorkerData();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_card,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //点击消费
        holder.btn_item_card_consume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge(position,TYPE_CONSUME);
            }
        });
        //点击充值
        holder.btn_item_card_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge(position,TYPE_RECHARGE);
            }
        });

        holder.tv_item_card_title.setText(list.get(position).getTitle());
        // Balance is held in hundredths, so 12345 shows as "123.45".
        holder.tv_item_card_price.setText(String.valueOf(list.get(position).getBalance()/100.0));
        holder.tv_item_card_data.setText(DateUtil.parseUTCtoStringDay(list.get(position).getCreate_time()));
    }

    public int getSalePosition() {
        return salePosition;
    }

    public void setSalePosition(int salePosition) {
        this.salePosition = salePosition;
    }

    //充值/消费弹窗
    private void recharge(final int myClickposition, final String type) {
        // Builds and shows the recharge/consume dialog for the card at myClickposition. Its views
        // are stored in the adapter's fields so that selectWorker and rechargeCard can reach them.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.dialog_card_recharge, null);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        et_dialog_number = (EditText) view.findViewById(R.id.et_dialog_number);
        et_dialog_recharge_gold = (EditText) view.findViewById(R.id.et_dialog_recharge_gold);
        tv_dialog_select_worker = (TextView) view.findViewById(R.id.tv_dialog_select_worker);
        btn_dialog_recharge = (Button) view.findViewById(R.id.btn_dialog_recharge);

        builder.setView(view);
        builder.create();
        final AlertDialog dialog = builder.show();

        // Only a recharge lets a worker be picked. For a consume the worker row is hidden, and
        // rechargeCard also sends no worker.
        if(TYPE_RECHARGE.equals(type)){
            btn_dialog_recharge.setText(context.getString(R.string.recharge));
            tv_dialog_title.setText(context.getString(R.string.recharge));
            et_dialog_recharge_gold.setHint(context.getString(R.string.card_dialog_input_gold));
            et_dialog_number.setHint(context.getString(R.string.card_dialog_input_number));
            //充值时显示，消费时不显示
            tv_dialog_select_worker.setVisibility(View.VISIBLE);
        } else {
            btn_dialog_recharge.setText(context.getString(R.string.consume));
            tv_dialog_title.setText(context.getString(R.string.consume));
            et_dialog_recharge_gold.setHint(context.getString(R.string.card_dialog_input_gold2));
            et_dialog_number.setHint(context.getString(R.string.card_dialog_input_number2));
            tv_dialog_select_worker.setVisibility(View.GONE);
        }

        //选择美容师
        tv_dialog_select_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWorker();
            }
        });

        btn_dialog_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = et_dialog_number.getText().toString().trim();
                String gold = et_dialog_recharge_gold.getText().toString().trim();

                // The count field is required for both types. The amount field may be left empty
                // and is then sent as an empty string.
                if(TextUtils.isEmpty(number) && TYPE_RECHARGE.equals(type)){
                    ToastUtil.showShortToast(context,context.getString(R.string.card_dialog_input_number));
                    return;
                }

                if(TextUtils.isEmpty(number) && TYPE_CONSUME.equals(type)){
                    ToastUtil.showShortToast(context,context.getString(R.string.card_dialog_input_number2));
                    return;
                }

                if(TextUtils.isEmpty(String.valueOf(getSalePosition())))
                    setSalePosition(9999);
                // workerId stays empty unless the lookup succeeds. An index outside workerList,
                // including any index while the list is still empty, throws
                // IndexOutOfBoundsException; the catch absorbs it, so the request still goes out
                // without a worker.
                String workerId="";
                try{
                    if(9999!=getSalePosition()||workerList.size()<=0) {
                        workerId = workerList.get(getSalePosition()).getId();
                    }

                } catch (IndexOutOfBoundsException exception) {
                    // 位置无效时不传美容师
                }

                // The dialog closes only after the request is queued. A failed check above returns
                // early and leaves the dialog open.
                rechargeCard(list.get(myClickposition).getId(),number,gold,type,myClickposition,workerId);

                dialog.dismiss();
            }
        });

    }


    //    选择美容师弹窗
    private void selectWorker() {
        // Opens a bottom sheet listing workerList. Tapping a row records its index in
        // salePosition, writes the worker's name into the open dialog's worker label, and closes
        // the sheet.
        final DialogUtil dialogUtil = new DialogUtil(context);
        View inflate = dialogUtil.showBottomDialog(R.layout.dialog_select_worker);

        recycler_select_worker_list = (RecyclerView) inflate.findViewById(R.id.recycler_select_worker_list);
        recycler_select_worker_list.setLayoutManager(new LinearLayoutManager(context));
        SpaceItemTop spaceItemTop = new SpaceItemTop(DpPxUtil.dp2px(1, context));
        recycler_select_worker_list.addItemDecoration(spaceItemTop);
        //创建adapter
        ResultWorkerAdapter resultWorkerAdapter = new ResultWorkerAdapter(workerList, context);
        recycler_select_worker_list.setAdapter(resultWorkerAdapter);

        resultWorkerAdapter.setOnItemClickListener(new ResultWorkerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setSalePosition(position);
                // This label text matters later: rechargeCard sends the worker only if the text no
                // longer equals the fixed prompt string.
                tv_dialog_select_worker.setText(workerList.get(position).getName());
                dialogUtil.closeBottomDialog();
            }
        });

        //关闭菜单
        TextView tv_select_worker_close = (TextView) inflate.findViewById(R.id.tv_select_worker_close);
        tv_select_worker_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });
    }

    /**
     * Sends GET request 132 for the current shop's workers. On status 0 the "results" array is
     * parsed with Gson and appended to workerList; failures are only logged.
     */
    private void getWorkerData(){

        // 获取美容师列表
        XmJsonObjectRequest.request(JsonObjectRequest.Method.GET, XmManager.getInstance().getRequestUrl(132)+ MyApplication.getInstance().getUser_2().getShop_id(), null,
                132, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            JSONArray results = response.optJSONArray("results");

                            List<Worker> lists = gson.fromJson(results.toString(), new TypeToken<List<Worker>>() {
                            }.getType());
                            for (int i = 0; i < lists.size(); i++) {
                                workerList.add(lists.get(i));
                            }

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
     * Posts the recharge or consume for cardId with request 109. On status 0 it toasts the outcome
     * and calls updateData on the Context, so that Context must be a ClientCardsActivity or the
     * cast throws ClassCastException.
     */
    private void rechargeCard(String cardId, String number, String gold, final String type, final int myPosition,String shopUid){
        String workerName = tv_dialog_select_worker.getText().toString().trim();

        Map<String, String> map = new HashMap<>();

        // shop_uid is added only for a recharge with a non-empty worker id and a worker label
        // changed from the prompt. Otherwise the request carries no worker.
        if(TYPE_RECHARGE.equals(type) && !TextUtils.isEmpty(shopUid) && !"点击选择美容师".equals(workerName)){
            map.put("shop_uid",shopUid);
        }
        map.put("user", user_id);
        map.put("card", cardId);
        // The count field goes out as "money" and the amount field as "amount", both as typed
        // text.
        map.put("money", number);
        map.put("amount", gold);
        map.put("type", type);

        XmJsonObjectRequest.request(JsonObjectRequest.Method.POST, XmManager.getInstance().getRequestUrl(109)+"?shop="+ MyApplication.getInstance().getUser_2().getShop_id(), map,
                109, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {

                            if(TYPE_RECHARGE.equals(type)){
                                ToastUtil.showShortToast(context, "充值成功!");
                            } else {
                                ToastUtil.showShortToast(context, "耗卡成功!");
                            }

                            ClientCardsActivity clientCardsActivity = (ClientCardsActivity) context;
                            clientCardsActivity.updateData(myPosition);

                        } else {
                            // A non-zero status shows the server's "detail" text.
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(context, error.toString());
                    }
                });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_card_title;
        private TextView tv_item_card_price;
        private TextView tv_item_card_data;
        private Button btn_item_card_recharge;
        private Button btn_item_card_consume;

        public MyViewHolder(View view) {
            super(view);
            tv_item_card_title = (TextView) view.findViewById(R.id.tv_item_card_title);
            tv_item_card_price = (TextView) view.findViewById(R.id.tv_item_card_price);
            tv_item_card_data = (TextView) view.findViewById(R.id.tv_item_card_data);
            btn_item_card_recharge = (Button) view.findViewById(R.id.btn_item_card_recharge);
            btn_item_card_consume = (Button) view.findViewById(R.id.btn_item_card_consume);
        }
    }
}
