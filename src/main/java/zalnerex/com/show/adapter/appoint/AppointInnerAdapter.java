/*
 * Binds every product of one appointment to a row with a sized image, its title and its price. The
 * screen metrics are read once in the constructor and used on each bind to scale the image to the
 * display width.
 */
package zalnerex.com.show.adapter.appoint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.appoint.AppointProductInner;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

/**
 * Every product of one appointment: image, name and price.
 */
public class AppointInnerAdapter extends RecyclerView.Adapter<AppointInnerAdapter.MyViewHolder> {

    /**
     * The caller's list; its size is the row count.
     */
    private List<AppointProductInner> appointProductInnerList;
    private Context context;
    /**
     * Screen size, read once; only widthPixels is used.
     */
    private DisplayMetrics dm;

    public AppointInnerAdapter(List<AppointProductInner> list, Context context) {
        this.appointProductInnerList = list;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return appointProductInnerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_appoint_inner, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Same image size as the product thumbnails in the appointment rows.
        ViewGroup.LayoutParams lp = holder.iv_appoint_inner_image.getLayoutParams();
        // The width is 100/375 of the screen and the height 57% of that, in integer maths: a
        // 1080-pixel screen gives 108000 / 375 = 288 wide and 57 * 288 / 100 = 164 high.
        lp.width = 100 * dm.widthPixels / 375;
        lp.height = 57 * lp.width / 100;
        // Setting the params again makes the view lay out with the new size.
        holder.iv_appoint_inner_image.setLayoutParams(lp);

        AppointProductInner product = appointProductInnerList.get(position);
        // ImageUtil loads the image into this view from the product's URL.
        ImageUtil.getInstance().showBgImage(context, product.getGet_image_url(), holder.iv_appoint_inner_image);
        holder.tv_appoint_inner_title.setText(product.getTitle());
        // Price arrives in cents: 1999 shows as "¥19.99".
        holder.tv_appoint_inner_price.setText("¥" + new DecimalFormat("0.00").format(product.getPrice() / 100));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_appoint_inner_image;
        private TextView tv_appoint_inner_title;
        private TextView tv_appoint_inner_price;

        public MyViewHolder(View view) {
            super(view);
            iv_appoint_inner_image = (ImageView) view.findViewById(R.id.iv_appoint_inner_image);
            tv_appoint_inner_title = (TextView) view.findViewById(R.id.tv_appoint_inner_title);
            tv_appoint_inner_price = (TextView) view.findViewById(R.id.tv_appoint_inner_price);
        }
    }
}
