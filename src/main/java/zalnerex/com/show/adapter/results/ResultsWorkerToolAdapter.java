/*
 * Shows one row per ResultsWorkTool with its name and money, and on tap opens the order list
 * screen that matches the item's code. The isMain value, worker id and shop id come from the
 * constructor and are copied into the Intent as extras, together with the item name and the origin
 * marker 3076. The three accepted isMain values share the same code-to-screen mapping. Two
 * instance fields, resultsWorkTool and resultsCode, are overwritten on each bind and each click,
 * so they hold only the most recent row touched, not per-row state.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCardpActivity;
import zalnerex.com.show.activity.order.OrderCutListActivity;
import zalnerex.com.show.activity.order.OrderMulKanListActivity;
import zalnerex.com.show.activity.order.OrderPinListActivity;
import zalnerex.com.show.activity.order.OrderSecondListActivity;
import zalnerex.com.show.activity.order.OrderTuanShopListActivity;
import zalnerex.com.show.modal.results.ResultsWorkTool;

public class ResultsWorkerToolAdapter extends RecyclerView.Adapter<ResultsWorkerToolAdapter.MyViewHolder> {

    private Context context;
    /**
     * Sent to the target screen under the order_group_type_item_id key, the same key for every
     * code.
     */
    private String resultsWorkerId;
    /**
     * Forwarded under results_shop_id only in the 3073 and 3072 branches.
     */
    private String results_shop_id;

    /**
     * isMain selects the click behaviour. Only 3073, 3072 and 3071 open a screen, and any
     * other value makes a tap do nothing.
     */
    public ResultsWorkerToolAdapter(Context context, List<ResultsWorkTool> resultsWorkToolList, int isMain, String resultsWorkerId, String results_shop_id) {
        this.context = context;
        this.resultsWorkToolList = resultsWorkToolList;
        this.isMain = isMain;
        this.resultsWorkerId = resultsWorkerId;
        this.results_shop_id = results_shop_id;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_results_tool_work_type;
        private TextView tv_results_work_tool_money;
        private View v_results_work_tool;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv_results_tool_work_type = (TextView) itemView.findViewById(R.id.tv_results_tool_work_type);
            tv_results_work_tool_money = (TextView) itemView.findViewById(R.id.tv_results_work_tool_money);
            v_results_work_tool = itemView.findViewById(R.id.v_results_work_tool);
        }
    }

    @Override
    public int getItemCount() {
        return resultsWorkToolList.size();
    }

    /**
     * Held by reference; getItemCount and each click read it, so changes need an adapter
     * notification to show.
     */
    private List<ResultsWorkTool> resultsWorkToolList;
    private int isMain;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.adapter_results_worker_tool, parent, false));
        return myViewHolder;
    }

    /**
     * Shared by all rows: after binding it holds the item of whichever row was bound last, and no
     * click reads it.
     */
    private ResultsWorkTool resultsWorkTool;
    /**
     * Set at the start of each click from the list, so between clicks it keeps the code of the
     * last tapped row.
     */
    private String resultsCode;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int clickPosition) {

        resultsWorkTool = resultsWorkToolList.get(clickPosition);
        // Money is stored in hundredths and shown by plain double-to-string concatenation, with no
        // formatter. So 1550 shows "15.5", 100 shows "1.0" and 123456 shows "1234.56". Amounts of
        // 10,000,000 units or more switch to scientific notation, such as "1.0E7".
        holder.tv_results_work_tool_money.setText(resultsWorkTool.getMoney() / 100.00 + "");
        holder.tv_results_tool_work_type.setText(resultsWorkTool.getName());
        String code = resultsWorkTool.getCode();
        // A new listener replaces the old one on every bind, so a recycled row always uses its
        // latest clickPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clickPosition is the index captured at bind time; the code at that index selects
                // the screen.
                resultsCode = resultsWorkToolList.get(clickPosition).getCode();
                // Each known code maps to its own order list screen. A code with no screen leaves
                // the Intent without a target class, and nothing is started.
                if (isMain == 3073) {
                    // The code matches are exact and case-sensitive. The six codes handled are
                    // kill, help_kill, mul_kan, kan, cardp and tuanshopping.
                    Intent intent = new Intent();
                    if ("kill".equals(resultsCode)) {

                        intent.setClass(context, OrderSecondListActivity.class);
                    } else if ("help_kill".equals(resultsCode)) {

                        intent.setClass(context, OrderPinListActivity.class);
                    } else if ("mul_kan".equals(resultsCode)) {

                        intent.setClass(context, OrderMulKanListActivity.class);
                    } else if ("kan".equals(resultsCode)) {

                        intent.setClass(context, OrderCutListActivity.class);
                    } else if ("cardp".equals(resultsCode)) {

                        intent.setClass(context, OrderCardpActivity.class);
                    } else if ("tuanshopping".equals(resultsCode)) {

                        intent.setClass(context, OrderTuanShopListActivity.class);
                    }
                    //这里统一传入的是比较相应的模块参数
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsWorkerId);
                    // The tapped item's name is sent under the order_action_bar key.
                    intent.putExtra(context.getString(R.string.order_action_bar), resultsWorkToolList.get(clickPosition).getName());
                    // isMain goes out unchanged, so the target receives whichever of the three
                    // accepted values was used.
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    intent.putExtra(context.getString(R.string.results_shop_id), results_shop_id);
                    // 3076 marks this screen as the origin for the target activity.
                    intent.putExtra(context.getString(R.string.results_from_which), 3076);
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                } else if (isMain == 3072) {

                    // Same mapping and extras as the 3073 branch; only the isMain value sent under
                    // results_shop_which differs.
                    Intent intent = new Intent();
                    if ("kill".equals(resultsCode)) {

                        intent.setClass(context, OrderSecondListActivity.class);
                    } else if ("help_kill".equals(resultsCode)) {

                        intent.setClass(context, OrderPinListActivity.class);
                    } else if ("mul_kan".equals(resultsCode)) {

                        intent.setClass(context, OrderMulKanListActivity.class);
                    } else if ("kan".equals(resultsCode)) {

                        intent.setClass(context, OrderCutListActivity.class);
                    } else if ("cardp".equals(resultsCode)) {

                        intent.setClass(context, OrderCardpActivity.class);
                    } else if ("tuanshopping".equals(resultsCode)) {

                        intent.setClass(context, OrderTuanShopListActivity.class);
                    }
                    //这里统一传入的是比较相应的模块参数
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsWorkerId);
                    intent.putExtra(context.getString(R.string.order_action_bar), resultsWorkToolList.get(clickPosition).getName());
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    intent.putExtra(context.getString(R.string.results_shop_id), results_shop_id);
                    intent.putExtra(context.getString(R.string.results_from_which), 3076);
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                }

                // This is a separate if rather than an else-if. Since isMain holds one value, at
                // most one of the three branches runs per tap.
                if (isMain == 3071) {

                    Intent intent = new Intent();
                    if ("kill".equals(resultsCode)) {

                        intent.setClass(context, OrderSecondListActivity.class);
                    } else if ("help_kill".equals(resultsCode)) {

                        intent.setClass(context, OrderPinListActivity.class);
                    } else if ("mul_kan".equals(resultsCode)) {

                        intent.setClass(context, OrderMulKanListActivity.class);
                    } else if ("kan".equals(resultsCode)) {

                        intent.setClass(context, OrderCutListActivity.class);
                    } else if ("cardp".equals(resultsCode)) {

                        intent.setClass(context, OrderCardpActivity.class);
                    } else if ("tuanshopping".equals(resultsCode)) {

                        intent.setClass(context, OrderTuanShopListActivity.class);
                    }
                    //这里统一传入的是比较相应的模块参数
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsWorkerId);
                    intent.putExtra(context.getString(R.string.order_action_bar), resultsWorkToolList.get(clickPosition).getName());
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    // Unlike the other two branches, no shop id extra is sent for 3071.
                    intent.putExtra(context.getString(R.string.results_from_which), 3076);
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
