/*
 * Binds recent activity summaries (GroupRecentModel) to rows of one layout, sizing images from the
 * screen width and labelling the two count columns by activity type. Display metrics are read once
 * in the constructor and used on every bind. A listener given through setOnItemClickListener is
 * attached to row views during binding and receives the row's layout position at click time.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.group.GroupRecentModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class OrderRecentAdapter extends RecyclerView.Adapter<OrderRecentAdapter.MyViewHolder> {

    private List<GroupRecentModel> groupRecentModelList;
    private Context context;
    /**
     * Display metrics fetched once from the context's resources; only widthPixels is used, to size
     * the row images.
     */
    private final DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;

    public OrderRecentAdapter(List<GroupRecentModel> groupRecentModelList, Context context) {
        this.groupRecentModelList = groupRecentModelList;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return groupRecentModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the layout-parameter attributes on
        // the XML root apply inside the RecyclerView.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_group_item_recent, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_item_group_image.getLayoutParams();
        // Sizes scale with screen width against a base of 375. On a 1080-pixel-wide screen, the
        // width is 1080*120/375 = 345 pixels (integer division drops the .6), and the height is
        // 1080*63/375 = 181 pixels.
        layoutParams.width = dm.widthPixels * 120 / 375;
        layoutParams.height = dm.widthPixels * 63 / 375;
        holder.iv_item_group_image.setLayoutParams(layoutParams);
        GroupRecentModel groupRecentModel = groupRecentModelList.get(position);
        ImageUtil.getInstance().showBgImage(context, groupRecentModel.getItem_image(), holder.iv_item_group_image);
        holder.tv_item_group_title.setText(groupRecentModel.getTitle());
        holder.tv_item_group_time.setText("活动时间:" + DateUtil.parseUTCtoStringDay2(groupRecentModel.getStart_time()) + "-" + DateUtil.parseUTCtoStringDay2(groupRecentModel.getEnd_time()));
        // The activity type picks the labels for the middle and right counts. Comparing from the
        // literal means a null type matches nothing, and an unmatched type leaves both labels with
        // their current text.
        if ("kan".equals(groupRecentModel.getAct_type())) {
            holder.tv_group_two.setText("减价中(人)");
            holder.tv_group_three.setText("减价成功(人)");
        } else if ("kill".equals(groupRecentModel.getAct_type())) {
            holder.tv_group_two.setText("支付人数(人)");
            holder.tv_group_three.setText("查看人数(人)");
        } else if ("mul_kan".equals(groupRecentModel.getAct_type())) {
            holder.tv_group_two.setText("砍价中(人)");
            holder.tv_group_three.setText("已支付(人)");
        } else if ("help_kill".equals(groupRecentModel.getAct_type())) {
            holder.tv_group_two.setText("助力中(人)");
            holder.tv_group_three.setText("支付人数(人)");
        } else if ("tuanshopping".equals(groupRecentModel.getAct_type())) {
            holder.tv_group_two.setText("团购中(人)");
            holder.tv_group_three.setText("团购成功(人)");
        }

        // The end image gets the same width as the main image but keeps its layout height.
        ViewGroup.LayoutParams layoutParams1 = holder.iv_item_group_end_image.getLayoutParams();
        layoutParams1.width = dm.widthPixels * 120 / 375;
        holder.iv_item_group_end_image.setLayoutParams(layoutParams1);
        /*赋值字体*/
        Typeface Count_Font = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        // The font above is loaded from assets on every bind. The total is divided by 100,
        // narrowed to float and formatted with two decimals, so 12345 shows as "123.45" and 5
        // shows as "0.05".
        double value = groupRecentModel.getTotal_money();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formattedTotal =decimalFormat.format((float)(value/100));
        holder.tv_item_group_result.setText(formattedTotal);
        holder.tv_item_group_result.setTypeface(Count_Font);
        holder.tv_item_group_pay.setText(String.valueOf(groupRecentModel.getMiddle_data()));
        // A right count of zero or more is shown, and it makes both the join block and the pay
        // divider visible. A negative count shows "0" with the join block visible, and this branch
        // does not change the divider's visibility.
        if(groupRecentModel.getRight_data() >= 0){
            Log.i("rigth_data=======>",String.valueOf(groupRecentModel.getRight_data()));
            holder.tv_item_group_join.setText(String.valueOf(groupRecentModel.getRight_data()));
            holder.rl_item_group_join.setVisibility(View.VISIBLE);
            holder.v_item_group_pay.setVisibility(View.VISIBLE);
        }else{
            holder.tv_item_group_join.setText("0");
            holder.rl_item_group_join.setVisibility(View.VISIBLE);
        }

        // The listener is attached only if it was set before this row was bound; a listener set
        // later reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the row is clicked rather than using the bound one,
                    // so the callback gets the row's current layout position.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the row's views, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_group_image;
        private TextView tv_item_group_title;
        private TextView tv_item_group_time;
        private TextView tv_item_group_result;
        private TextView tv_item_group_pay;
        private TextView tv_item_group_join;
        private TextView tv_group_two;
        private TextView tv_group_three;
        private RelativeLayout rl_item_group_join;
        private View v_item_group_pay;
        private ImageView iv_item_group_end_image;

        public MyViewHolder(View inflate) {
            super(inflate);
            iv_item_group_image = (ImageView) inflate.findViewById(R.id.iv_item_group_image);
            tv_item_group_title = (TextView) inflate.findViewById(R.id.tv_item_group_title);
            tv_item_group_time = (TextView) inflate.findViewById(R.id.tv_item_group_time);
            tv_item_group_result = (TextView) inflate.findViewById(R.id.tv_item_group_result);
            tv_item_group_pay = (TextView) inflate.findViewById(R.id.tv_item_group_pay);
            tv_item_group_join = (TextView) inflate.findViewById(R.id.tv_item_group_join);
            rl_item_group_join = (RelativeLayout) inflate.findViewById(R.id.rl_item_group_join);
            v_item_group_pay = inflate.findViewById(R.id.v_item_group_pay);
            iv_item_group_end_image = (ImageView) inflate.findViewById(R.id.iv_item_group_end_image);
            tv_group_two = (TextView) inflate.findViewById(R.id.tv_group_two);
            tv_group_three = (TextView) inflate.findViewById(R.id.tv_group_three);

        }
    }
}
