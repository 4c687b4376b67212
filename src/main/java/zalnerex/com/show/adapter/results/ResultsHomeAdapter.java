/*
 * Binds a list of ResultsShop entries to RecyclerView rows. Each row shows the shop title, its
 * money amount divided by 100, and a head-shop or branch-shop label chosen by isMain_shop. The
 * list and context are kept as passed in, and getItemCount reads the list size live, so the caller
 * must notify the adapter after changing the list. Tapping a row opens ResultTotalActivity and
 * passes that shop's id, title and head-shop flag as intent extras.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.results.ResultTotalActivity;
import zalnerex.com.show.modal.results.ResultsShop;

public class ResultsHomeAdapter extends RecyclerView.Adapter<ResultsHomeAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsShop> resultsShopList;

    public ResultsHomeAdapter(Context context, List<ResultsShop> resultsShopList) {
        this.context = context;
        this.resultsShopList = resultsShopList;
    }

    @Override
    public int getItemCount() {
        return resultsShopList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.new_adapter_results_home, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Logs the current list size at error level each time a row is bound.
        Log.e("error", resultsShopList.size() + "-----------");
        ResultsShop resultsShop = resultsShopList.get(position);
        holder.tv_item_results_home_name.setText(resultsShop.getTitle());
        // Grouping is off so amounts print without thousands separators, using the default
        // locale's number format. 1234500 shows as 12345 and 12350 as 123.5, because trailing
        // fraction zeros are dropped.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        holder.tv_item_results_home_total.setText(nf.format(resultsShop.getMoney() / 100.0));
        // The font is loaded from assets on every bind, so the asset path must exist or
        // createFromAsset throws for that row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        holder.tv_item_results_home_total.setTypeface(typeface);
        // Both branches set the label because holders are recycled; each bind must overwrite
        // whatever text a previous shop left.
        if (resultsShop.isMain_shop()) {
            holder.tv_item_results_home_main_shop.setText("此店铺为总店");
        } else {
            holder.tv_item_results_home_main_shop.setText("此店铺为分店");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At tap time the shop is looked up again by the bound position rather than taken
                // from the object bound above. The which-extra is always 3072 from this adapter.
                // The head-shop flag uses a literal key that the receiving activity must read
                // under the same name.
                Intent intent = new Intent(context, ResultTotalActivity.class);
                intent.putExtra(context.getString(R.string.results_shop_which), 3072);
                intent.putExtra(context.getString(R.string.results_shop_id), resultsShopList.get(position).getId());
                intent.putExtra(context.getString(R.string.results_shop_name), resultsShopList.get(position).getTitle());
                intent.putExtra("results_shop_main_shop", resultsShopList.get(position).isMain_shop());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Finds the three TextViews once per inflated row so that binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_results_home_name;
        private TextView tv_item_results_home_total;
        private TextView tv_item_results_home_main_shop;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_results_home_name = (TextView) itemView.findViewById(R.id.tv_item_results_home_name);
            tv_item_results_home_total = (TextView) itemView.findViewById(R.id.tv_item_results_home_total);
            tv_item_results_home_main_shop = (TextView) itemView.findViewById(R.id.tv_item_results_home_main_shop);
        }
    }


}
