/*
 * Binds a list of promotion records to cards in a RecyclerView and turns taps on each card into
 * screen launches. onBindViewHolder fills the image, title, date range, money total and a
 * countdown or not-started notice from one ResultsModelTemp, then attaches three listeners for
 * ranking, share and orders. The activity code comes from the ResultsSortType given to the
 * constructor and is cached in resultsCode during binding, and the listeners read that field when
 * tapped. The share listener calls getNetTime on a worker thread and returns to the main looper
 * before starting its screen, while the orders listener picks its target from both isMain and the
 * activity code.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCardProductActivity;
import zalnerex.com.show.activity.order.OrderCardpActivity;
import zalnerex.com.show.activity.order.OrderCutListActivity;
import zalnerex.com.show.activity.order.OrderMulKanListActivity;
import zalnerex.com.show.activity.order.OrderPinListActivity;
import zalnerex.com.show.activity.order.OrderSecondListActivity;
import zalnerex.com.show.activity.order.OrderTuanShopListActivity;
import zalnerex.com.show.activity.results.ResultsToolRankingActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.tool.ResultsModelTemp;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ResultsToolAdapter extends RecyclerView.Adapter<ResultsToolAdapter.MyViewHolder> {
    private Context context;
    private List<ResultsModelTemp> resultsModelTempList;
    private ResultsSortType resultsSortType;
    /**
     * Rewritten from resultsSortType on every bind. Because that object is set once in the
     * constructor, each row writes the same value, and the click listeners read this field at tap
     * time instead of capturing a copy.
     */
    private String resultsCode;
    private String resultsAction;
    /**
     * Selects the orders branch: only 3071, 3072 and 3073 launch anything. The value is also
     * forwarded as an extra to the share screen and the order screens.
     */
    private int isMain;
    /**
     * Forwarded to the order screens only in the 3072 and 3071 branches.
     */
    private String shopId;
    private int from_which;

    /**
     * frompoen is stored in from_which. The list and sort type are kept by reference, so later
     * changes to the list reach the screen only after the adapter is notified.
     */
    public ResultsToolAdapter(Context context, List<ResultsModelTemp> resultsModelTempList, ResultsSortType resultsSortType, int isMain, String shopId, int frompoen) {
        this.context = context;
        this.resultsModelTempList = resultsModelTempList;
        this.resultsSortType = resultsSortType;
        this.isMain = isMain;
        this.shopId = shopId;
        from_which = frompoen;
    }

    @Override
    public int getItemCount() {
        // The list handed to the constructor must be non-null, since size() is called on it
        // directly.
        return resultsModelTempList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.new_adapter_results_tool, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Final so the anonymous listeners can use it; it is captured at bind time, whereas the
        // share listener re-reads the list by position when tapped.
        final ResultsModelTemp resultsModelTemp = resultsModelTempList.get(position);
        ImageUtil.getInstance().showImage(context, resultsModelTemp.getImage_url(), holder.iv_item_results_tool_image);
        holder.tv_item_results_tool_name.setText(resultsModelTemp.getTitle());
        // Both ends pass through parseUTCtoString with the same flags and are joined by a hyphen
        // after the activity-time prefix.
        holder.tv_item_results_tool_time.setText("活动时间：" + DateUtil.parseUTCtoString(resultsModelTemp.getStart_time(), true, true) + "-"
                + DateUtil.parseUTCtoString(resultsModelTemp.getEnd_time(), true, true));
        resultsModelTemp.getShop_count();
        // Amounts are stored in hundredths; multiplying by 1.00 forces double division, so 12345
        // shows as 123.45 and 12300 as 123.0.
        holder.tv_item_results_tool_total.setText(String.valueOf(resultsModelTemp.getMoney_count() * 1.00 / 100));
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        holder.tv_item_results_tool_total.setTypeface(typeface1);

        resultsCode = resultsSortType.getCode();
        resultsAction = resultsSortType.getName();
        // Every listed code sets the same total-performance label; any other code leaves whatever
        // text the recycled view or the layout already holds.
        if ("kill".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        } else if ("pint".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        } else if ("tuan".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        } else if ("kan".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        } else if ("tuanshopping".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        } else if ("union".equals(resultsCode)) {
            holder.tv_item_results_tool_total_.setText("总业绩");
        }

        // Started: shows the countdown views and resets hour_2's text and padding, because a
        // recycled row may still carry the not-started notice and the 10dp indent set by the else
        // branch.
        if (resultsModelTemp.isHas_begin()) {
            holder.tv_item_results_tool_hour_1.setVisibility(View.VISIBLE);
            holder.tv_item_results_tool_hour_2.setVisibility(View.VISIBLE);
            holder.tv_item_results_tool_hour.setVisibility(View.VISIBLE);
            holder.tv_item_results_tool_hour_2.setText("");
            holder.tv_item_results_tool_hour_2.setPadding(0, 0, 0, 0);
            int minute = resultsModelTemp.getMinute();
            int hour = resultsModelTemp.getHour();
            int day = resultsModelTemp.getDay();
            // Assembled as day, hour, minute: with day 2, hour 3 and minute 5 the text is
            // 2天3小时5分钟.
            String str = hour + "小时";
            str += minute + "分钟";
            str = day + "天" + str;
            holder.tv_item_results_tool_hour.setText(str);

        } else {
            // hour_2 stays visible here and is reused for the not-started notice, indented by 10dp
            // converted to pixels for the device density.
            holder.tv_item_results_tool_hour_1.setVisibility(View.GONE);
            holder.tv_item_results_tool_hour.setVisibility(View.GONE);
            holder.tv_item_results_tool_hour_2.setText("活动尚未开始");
            holder.tv_item_results_tool_hour_2.setPadding(DpPxUtil.Dp2Px(context, 10), 0, 0, 0);
        }
        // Sends the record id captured at bind time and the activity code as read from resultsCode
        // at the moment of the tap.
        holder.llt_item_results_tool_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultsToolRankingActivity.class);
                intent.putExtra("act_id", resultsModelTemp.getId());
                intent.putExtra("act_type", resultsCode);
                context.startActivity(intent);
            }
        });
        holder.llt_item_results_tool_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the worker thread below can add isFinal to it; every other extra is set
                // beforehand on the main thread.
                final Intent intent = new Intent(context, ToolSumActivity.class);
                intent.putExtra("tool_sum_type", resultsSortType.getCode());
                intent.putExtra("tool_sum_id", resultsModelTempList.get(position).getId());
                // An activity counts as final once its end time is before the time given by
                // getNetTime. That call does network I/O, so it runs off the main thread and the
                // screen opens once it answers.
                final Date endDate = DateUtil.parseUTCtoDate(resultsModelTempList.get(position).getEnd_time());
                intent.putExtra("isMain", isMain);
                intent.putExtra("tool_act_time", resultsModelTempList.get(position).getStart_time());
                // Each tap starts a new thread; the result is posted through a Handler on the main
                // looper so that startActivity runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // before() is strict, so an end time exactly equal to the fetched time
                        // still counts as not final.
                        boolean isfinal = endDate.before(getNetTime());
                        intent.putExtra("isFinal", isfinal);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent);
                            }
                        });
                    }
                }).start();
            }
        });

        holder.llt_item_results_tool_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three branches differ only in details: 3073 sends cardp records to
                // OrderCardProductActivity and passes no shop id, while 3072 and 3071 use
                // OrderCardpActivity and add shopId. Any other isMain value does nothing.
                if (isMain == 3073) {
                    Intent intent = new Intent();
                    // tuanshopping and union open the same list screen with different titles, and
                    // help_kill opens the Pin list screen.
                    if ("kill".equals(resultsCode)) {
                        intent.setClass(context, OrderSecondListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "秒杀订单");
                    } else if ("help_kill".equals(resultsCode)) {
                        intent.setClass(context, OrderPinListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "助力订单");
                    } else if ("mul_kan".equals(resultsCode)) {
                        intent.setClass(context, OrderMulKanListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "多商品订单");
                    } else if ("kan".equals(resultsCode)) {
                        intent.setClass(context, OrderCutListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "减价订单");
                    } else if ("cardp".equals(resultsCode)) {
                        intent.setClass(context, OrderCardProductActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "项目订单");
                    } else if ("tuanshopping".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "团购订单");
                    } else if ("union".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "全民总动员");
                    }
                    // Extra keys come from string resources, so sender and receiver must read the
                    // same resource names; the from-which extra is the constant 3075 in all three
                    // branches.
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsModelTemp.getId());
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    intent.putExtra(context.getString(R.string.results_from_which), 3075);
                    // An unmatched code never calls setClass, so the component stays null and
                    // nothing starts, instead of firing an intent with no target or action.
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (isMain == 3072) {
                    Intent intent = new Intent();
                    if ("kill".equals(resultsCode)) {
                        intent.setClass(context, OrderSecondListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "秒杀订单");
                    } else if ("help_kill".equals(resultsCode)) {
                        intent.setClass(context, OrderPinListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "助力订单");
                    } else if ("mul_kan".equals(resultsCode)) {
                        intent.setClass(context, OrderMulKanListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "多商品订单");
                    } else if ("kan".equals(resultsCode)) {
                        intent.setClass(context, OrderCutListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "减价订单");
                    } else if ("cardp".equals(resultsCode)) {
                        intent.setClass(context, OrderCardpActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "项目订单");
                    } else if ("tuanshopping".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "团购订单");
                    } else if ("union".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "全民总动员");
                    }
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsModelTemp.getId());
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    intent.putExtra(context.getString(R.string.results_shop_id), shopId);
                    intent.putExtra(context.getString(R.string.results_from_which), 3075);
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (isMain == 3071) {
                    Intent intent = new Intent();
                    if ("kill".equals(resultsCode)) {
                        intent.setClass(context, OrderSecondListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "秒杀订单");
                    } else if ("help_kill".equals(resultsCode)) {
                        intent.setClass(context, OrderPinListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "助力订单");
                    } else if ("mul_kan".equals(resultsCode)) {
                        intent.setClass(context, OrderMulKanListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "多商品订单");
                    } else if ("kan".equals(resultsCode)) {
                        intent.setClass(context, OrderCutListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "减价订单");
                    } else if ("cardp".equals(resultsCode)) {
                        intent.setClass(context, OrderCardpActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "项目订单");
                    } else if ("tuanshopping".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "团购订单");
                    } else if ("union".equals(resultsCode)) {
                        intent.setClass(context, OrderTuanShopListActivity.class);
                        intent.putExtra(context.getString(R.string.order_action_bar), "全民总动员");
                    }
                    intent.putExtra(context.getString(R.string.order_group_type_item_id), resultsModelTemp.getId());
                    intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                    intent.putExtra(context.getString(R.string.results_from_which), 3075);
                    intent.putExtra(context.getString(R.string.results_shop_id), shopId);
                    if (intent.getComponent() != null) context.startActivity(intent);
                }

            }
        });
    }

    /**
     * Reads the Date header of a remote server's response through URLConnection.getDate and wraps
     * it as a Date. Connect and read each time out after 5000 ms, and any exception, timeouts and
     * unreachable hosts included, falls back to the device clock. The call blocks for up to those
     * timeouts.
     */
    private Date getNetTime() {
        Date date;
        try {
            URL url = new URL("http://www.ntsc.ac.cn");//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            date = new Date(ld);  //转换为标准时间对象
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_results_tool_name, tv_item_results_tool_total;
        private TextView tv_item_results_tool_time;
        private ImageView iv_item_results_tool_image;
        private TextView tv_item_results_tool_price__, tv_item_results_tool_total_;
        private TextView tv_item_results_tool_hour, tv_item_results_tool_hour_1, tv_item_results_tool_hour_2;
        private TextView tv_item_results_tool_share, tv_item_results_tool_order;
        private LinearLayout llt_item_results_tool_share, llt_item_results_tool_ranking, llt_item_results_tool_order;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_results_tool_name = (TextView) itemView.findViewById(R.id.tv_item_results_tool_name);
            tv_item_results_tool_price__ = (TextView) itemView.findViewById(R.id.tv_item_results_tool_price__);
            tv_item_results_tool_time = (TextView) itemView.findViewById(R.id.tv_item_results_tool_time);
            tv_item_results_tool_hour = (TextView) itemView.findViewById(R.id.tv_item_results_tool_hour);
            tv_item_results_tool_hour_1 = (TextView) itemView.findViewById(R.id.tv_item_results_tool_hour_1);
            tv_item_results_tool_hour_2 = (TextView) itemView.findViewById(R.id.tv_item_results_tool_hour_2);
            tv_item_results_tool_total = (TextView) itemView.findViewById(R.id.tv_item_results_tool_total);
            tv_item_results_tool_total_ = (TextView) itemView.findViewById(R.id.tv_item_results_tool_total_);
            tv_item_results_tool_share = (TextView) itemView.findViewById(R.id.tv_item_results_tool_share);
            tv_item_results_tool_order = (TextView) itemView.findViewById(R.id.tv_item_results_tool_order);
            tv_item_results_tool_order = (TextView) itemView.findViewById(R.id.tv_item_results_tool_order);
            iv_item_results_tool_image = (ImageView) itemView.findViewById(R.id.iv_item_results_tool_image);
            llt_item_results_tool_order = (LinearLayout) itemView.findViewById(R.id.llt_item_results_tool_order);
            llt_item_results_tool_share = (LinearLayout) itemView.findViewById(R.id.llt_item_results_tool_share);
            llt_item_results_tool_ranking = (LinearLayout) itemView.findViewById(R.id.llt_item_results_tool_ranking);
        }
    }
}
