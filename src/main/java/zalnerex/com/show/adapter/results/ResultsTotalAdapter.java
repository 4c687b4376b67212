/*
 * Fills a RecyclerView with one row per ResultsSortType, showing its name, an icon and a remark
 * chosen from that name, and its money amount converted from hundredths to units. Rows come from
 * the list given to the constructor, and getItemCount reads that same list, so the caller must
 * notify the adapter after changing it. Tapping a row starts OrderCardpActivity when the item's
 * code is "cardp" and ResultsToolListActivity otherwise. Either way the Intent carries the isMain
 * value, the shop id and the fixed origin marker 3075.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCardpActivity;
import zalnerex.com.show.activity.results.ResultsToolListActivity;
import zalnerex.com.show.modal.results.ResultsSortType;

public class ResultsTotalAdapter extends RecyclerView.Adapter<ResultsTotalAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. onBindViewHolder and each click listener index into it by
     * position.
     */
    private List<ResultsSortType> resultsSortTypeList;
    private String shopId;


    /**
     * isMain is not interpreted here; it is only forwarded to the started activity under the
     * results_shop_which key.
     */
    public ResultsTotalAdapter(Context context, List<ResultsSortType> resultsSortTypeList, int isMain, String shopId) {
        this.context = context;
        this.resultsSortTypeList = resultsSortTypeList;
        this.isMain = isMain;
        this.shopId=shopId;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_results_total_type, tv_result_remake;
        private TextView tv_item_results_total_money;
        private ImageView iv_item_results_total_type;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv_item_results_total_type = (TextView) itemView.findViewById(R.id.tv_item_results_total_type);
            tv_item_results_total_money = (TextView) itemView.findViewById(R.id.tv_item_results_total_money);
            iv_item_results_total_type = (ImageView) itemView.findViewById(R.id.iv_item_results_total_type);
            tv_result_remake = (TextView) itemView.findViewById(R.id.tv_result_remake);
        }
    }

    @Override
    public int getItemCount() {
        return resultsSortTypeList.size();
    }

    private int isMain;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate
                (R.layout.new_adapter_results_total1, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The name is compared with equals, exactly and case-sensitively, against eight fixed
        // labels. Each match sets both the icon and the remark text together.
        final ResultsSortType resultsSortType = resultsSortTypeList.get(position);
        holder.tv_item_results_total_type.setText(resultsSortType.getName());
        if ("商品".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_xiangmu);
            holder.tv_result_remake.setText("商品业绩来源");
        } else if ("减价活动".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_jianjia);
            holder.tv_result_remake.setText("减价活动业绩来源");
        } else if ("团购活动".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_tuangou);
            holder.tv_result_remake.setText("团购活动业绩来源");
        } else if ("秒杀活动".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_miaosha);
            holder.tv_result_remake.setText("秒杀活动业绩来源");
        } else if ("助力秒杀".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_zhuli);
            holder.tv_result_remake.setText("助力活动业绩来源");
        } else if ("多商品砍价".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_duoshangpin);
            holder.tv_result_remake.setText("多商品业绩来源");
        } else if ("全民总动员".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_union);
            holder.tv_result_remake.setText("全民总动员业绩来源");
        }  else if ("超级拼团".equals(resultsSortType.getName())) {

            holder.iv_item_results_total_type.setImageResource(R.mipmap.icon_super_tuan);
            holder.tv_result_remake.setText("超级拼团业绩来源");
        }
        //切换字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        // getMoney is treated as hundredths, so 123456 becomes 1234.56. The default NumberFormat
        // keeps at most three fraction digits and drops trailing zeros, and grouping is off. That
        // means 123456 shows "1234.56" rather than "1,234.56", and 500 shows "5". The decimal
        // separator follows the default locale.
        double money1 = resultsSortType.getMoney() / 100.00;
        holder.tv_item_results_total_money.setText(format.format(money1) + "");
        // The font loaded from assets above applies only to the money text, not to the name or
        // remark.
        holder.tv_item_results_total_money.setTypeface(typeface);
        final String code = resultsSortType.getCode();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the bind-time index captured by the final parameter, and the code at
                // that index decides which screen opens.
                String resultsCode = resultsSortTypeList.get(position).getCode();
                Intent intent = new Intent();
                if ("cardp".equals(resultsCode)) {

                    intent.setClass(context, OrderCardpActivity.class);
                } else {

                    intent.setClass(context, ResultsToolListActivity.class);
                    // Only the tool list screen receives the whole ResultsSortType. putExtra
                    // accepts it here, so the type is Serializable or Parcelable.
                    intent.putExtra(context.getString(R.string.results_sort_model), resultsSortType);
                }
                intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                // 3075 is a fixed value the target reads under results_from_which;
                // ResultsWorkerToolAdapter sends 3076 under the same key.
                intent.putExtra(context.getString(R.string.results_from_which), 3075);
                intent.putExtra(context.getString(R.string.results_shop_id), shopId);
                context.startActivity(intent);
            }
        });
    }
}
