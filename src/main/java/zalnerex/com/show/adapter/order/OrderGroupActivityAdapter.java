/*
 * Binds a list of GroupActivityModel records to RecyclerView rows inflated from
 * adapter_order_group_item. Each bind sizes the banner and end-marker images from the screen width
 * and picks a pair of count labels by the record's tool type. It also shows the money count
 * divided by 100 with two decimals, and fills the two count fields. A listener passed to
 * setOnItemClickListener is attached to rows bound after it is set, and it reports the row's
 * position at click time.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.group.GroupActivityModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class OrderGroupActivityAdapter extends RecyclerView.Adapter<OrderGroupActivityAdapter.MyViewHolder>{
    private List<GroupActivityModel> groupActivityModelList;
    private Context context;
    private int orderGroupType;
    /**
     * Read once in the constructor; its widthPixels drives the image sizes below, scaled against a
     * 375-unit reference width.
     */
    private final DisplayMetrics dm;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public OrderGroupActivityAdapter(List<GroupActivityModel> groupActivityModelList, Context context, int orderGroupType) {
        this.groupActivityModelList = groupActivityModelList;
        this.context = context;
        this.orderGroupType = orderGroupType;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so callers must pass a list, even an empty one.
        return groupActivityModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_group_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_item_group_image.getLayoutParams();
        // Multiplying before dividing keeps integer precision, and integer division truncates. On
        // a 1080 px wide screen the width is 129600/375 = 345 and the height is 68040/375 = 181,
        // which keeps a 120:63 ratio.
        layoutParams.width = dm.widthPixels*120/375;
        layoutParams.height = dm.widthPixels*63/375;
        holder.iv_item_group_image.setLayoutParams(layoutParams);

        // The font is loaded from assets again on every bind, and it only styles the money text
        // below.
        Typeface mtype= Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        GroupActivityModel groupActivityModel = groupActivityModelList.get(position);
        ImageUtil.getInstance().showBgImage(context,groupActivityModel.getImage_url(),holder.iv_item_group_image);
        holder.tv_item_group_title.setText(groupActivityModel.getTitle());
        // The literal comes first in each equals call, so a null tool type is safe. A null or
        // unknown type matches no branch and leaves both labels with whatever text the row already
        // had.
        if ("cut".equals(groupActivityModel.getTool_type())){
            holder.tv_item_group_number.setText("减价中(人)");
            holder.tv_item_group_number_.setText("减价成功(人)");
        }else if ("kill".equals(groupActivityModel.getTool_type())){
            holder.tv_item_group_number.setText("支付人数(人)");
            holder.tv_item_group_number_.setText("查看人数(人)");
        }else if ("tuan".equals(groupActivityModel.getTool_type())){
            holder.tv_item_group_number.setText("砍价中(人)");
            holder.tv_item_group_number_.setText("已支付(人)");
        }else if ("pin".equals(groupActivityModel.getTool_type())){
            holder.tv_item_group_number.setText("助力中(人)");
            holder.tv_item_group_number_.setText("支付人数(人)");
        }else if ("tuanshopping".equals(groupActivityModel.getTool_type())){
            holder.tv_item_group_number.setText("团购中(人)");
            holder.tv_item_group_number_.setText("团购成功(人)");
        }
        // Both branches write the same start-end time text. The ended flag only decides whether
        // the end-marker image shows.
        if (groupActivityModel.isHas_end()){
            holder.iv_item_group_end_image.setVisibility(View.VISIBLE);
            holder.tv_item_group_time.setText("活动时间:"+ DateUtil.parseUTCtoStringDay2(groupActivityModel.getStart_time())+"-"+DateUtil.parseUTCtoStringDay2(groupActivityModel.getEnd_time()));
        }else {
            holder.iv_item_group_end_image.setVisibility(View.GONE);
            holder.tv_item_group_time.setText("活动时间:"+ DateUtil.parseUTCtoStringDay2(groupActivityModel.getStart_time())+"-"+DateUtil.parseUTCtoStringDay2(groupActivityModel.getEnd_time()));
        }
        // The end marker is given the same width as the banner, 120/375 of the screen. Its height
        // is left as the layout defines it.
        ViewGroup.LayoutParams layoutParams1 = holder.iv_item_group_end_image.getLayoutParams();
        layoutParams1.width = dm.widthPixels*120/375;
        holder.iv_item_group_end_image.setLayoutParams(layoutParams1);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The stored count is divided by 100 and formatted with pattern "0.00". For example, 12345
        // gives "123.45" and 5 gives "0.05", because the pattern always keeps a leading zero and
        // two decimals.
        double moneyYuan = groupActivityModel.getMoney_count();
        moneyYuan /= 100;
        float moneyFloat = (float) moneyYuan;
        String formattedMoney = decimalFormat.format(moneyFloat);//format 返回的是字符串

        holder.tv_item_group_result.setText(formattedMoney);
        holder.tv_item_group_result.setTypeface(mtype);

        // Go by the values: the view named for pay receives the join count, while the join views
        // below receive the pay count.
        holder.tv_item_group_pay.setText(String.valueOf(groupActivityModel.getJoin_count()));

        // A negative pay count shows "0". The pay divider is only made visible in the
        // non-negative branch, so a recycled row keeps whatever visibility it had.
        if (groupActivityModel.getPay_count()>=0){
            holder.tv_item_group_join.setText(String.valueOf(groupActivityModel.getPay_count()));
            holder.rl_item_group_join.setVisibility(View.VISIBLE);
            holder.v_item_group_pay.setVisibility(View.VISIBLE);
        }else {
            holder.tv_item_group_join.setText("0");
            holder.rl_item_group_join.setVisibility(View.VISIBLE);
        }

        // The click listener is attached only when one is already set at bind time. Rows bound
        // earlier get one only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }

    }

    //define interface
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's root view and its current layout position.
         */
        void onItemClick(View view, int pos);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row does no further
     * view searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_item_group_image;
        private TextView tv_item_group_title;
        private TextView tv_item_group_time;
        private TextView tv_item_group_result;
        private TextView tv_item_group_pay;
        private TextView tv_item_group_join;
        private RelativeLayout rl_item_group_join;
        private View v_item_group_pay;
        private ImageView iv_item_group_end_image;
        private TextView tv_item_group_number;
        private TextView tv_item_group_number_;
        public MyViewHolder(View view) {
            super(view);
            iv_item_group_image = (ImageView) view.findViewById(R.id.iv_item_group_image);
            tv_item_group_title = (TextView) view.findViewById(R.id.tv_item_group_title);
            tv_item_group_time = (TextView) view.findViewById(R.id.tv_item_group_time);
            tv_item_group_result = (TextView) view.findViewById(R.id.tv_item_group_result);
            tv_item_group_pay = (TextView) view.findViewById(R.id.tv_item_group_pay);
            tv_item_group_join = (TextView) view.findViewById(R.id.tv_item_group_join);
            rl_item_group_join = (RelativeLayout) view.findViewById(R.id.rl_item_group_join);
            v_item_group_pay = view.findViewById(R.id.v_item_group_pay);
            iv_item_group_end_image = (ImageView) view.findViewById(R.id.iv_item_group_end_image);
            tv_item_group_number = (TextView) view.findViewById(R.id.tv_item_group_number);
            tv_item_group_number_ = (TextView) view.findViewById(R.id.tv_item_group_number_);
        }
    }

}
