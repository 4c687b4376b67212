/*
 * Binds per-store result rows to a RecyclerView: each ResultsStoreTemp supplies a name, an order
 * count and a money total. The single ResultsSortType given to the constructor sets the text color
 * of the two numeric columns. onCreateViewHolder inflates one row, MyViewHolder caches its three
 * text views, and onBindViewHolder fills them for the item at the given position.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.ResultsStoreTemp;

/**
 * Keeps the list by reference, so getItemCount and binding read its current contents; the list
 * must be non-null.
 */
public class ResultsToolInnerAdapter extends RecyclerView.Adapter<ResultsToolInnerAdapter.MyViewHolder> {
    private Context context;
    private List<ResultsStoreTemp> resultsStoreTempList;
    private ResultsSortType resultsSortType;

    public ResultsToolInnerAdapter(Context context, List<ResultsStoreTemp> resultsStoreTempList, ResultsSortType resultsSortType) {
        this.context = context;
        this.resultsStoreTempList = resultsStoreTempList;
        this.resultsSortType = resultsSortType;
    }

    @Override
    public int getItemCount() {
        return resultsStoreTempList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_results_tool_inner, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResultsStoreTemp resultsStoreTemp = resultsStoreTempList.get(position);
        holder.tv_item_results_tool_inner_name.setText(resultsStoreTemp.getName());
        holder.tv_item_results_tool_inner_number.setText(String.valueOf(resultsStoreTemp.getOrder_count()));
        // Amounts are in hundredths and divided as a double: 2550 shows as 25.5 and 2500 as 25.0.
        holder.tv_item_results_tool_inner_total.setText(String.valueOf(resultsStoreTemp.getMoney_count() * 1.00 / 100));
        // Read per bind, but the sort type is fixed for the adapter, so every row gets the same
        // color choice.
        String code = resultsSortType.getCode();
        // "help_kill", "mul_kan" and "tuanshopping" share one color. Any other code sets no color, so a
        // recycled row keeps its previous tint.
        if ("kill".equals(code)) {
            holder.tv_item_results_tool_inner_number.setTextColor(ContextCompat.getColor(context, R.color.second_color));
            holder.tv_item_results_tool_inner_total.setTextColor(ContextCompat.getColor(context, R.color.second_color));
        } else if ("help_kill".equals(code)) {
            holder.tv_item_results_tool_inner_number.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
            holder.tv_item_results_tool_inner_total.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
        } else if ("mul_kan".equals(code)) {
            holder.tv_item_results_tool_inner_number.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
            holder.tv_item_results_tool_inner_total.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
        } else if ("kan".equals(code)) {
            // kan is the only code given results_cut, and kill the only one given second_color.
            holder.tv_item_results_tool_inner_number.setTextColor(ContextCompat.getColor(context, R.color.results_cut));
            holder.tv_item_results_tool_inner_total.setTextColor(ContextCompat.getColor(context, R.color.results_cut));
        } else if ("tuanshopping".equals(code)) {
            holder.tv_item_results_tool_inner_number.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
            holder.tv_item_results_tool_inner_total.setTextColor(ContextCompat.getColor(context, R.color.results_pin_tuan));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Finds the three text views once per inflated row so that rebinding a recycled row skips the
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_results_tool_inner_name, tv_item_results_tool_inner_number, tv_item_results_tool_inner_total;


        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_results_tool_inner_name = (TextView) itemView.findViewById(R.id.tv_item_results_tool_inner_name);
            tv_item_results_tool_inner_number = (TextView) itemView.findViewById(R.id.tv_item_results_tool_inner_number);
            tv_item_results_tool_inner_total = (TextView) itemView.findViewById(R.id.tv_item_results_tool_inner_total);
        }
    }
}
