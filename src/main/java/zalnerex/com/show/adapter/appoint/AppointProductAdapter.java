/*
 * Shows up to two appointment product images in a RecyclerView, each sized from the screen width
 * and loaded through ImageUtil. The display metrics are read once in the constructor and reused by
 * every bind.
 */
package zalnerex.com.show.adapter.appoint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.appoint.AppointProduct;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class AppointProductAdapter extends RecyclerView.Adapter<AppointProductAdapter.MyViewHolder> {

    private List<AppointProduct> appointProductList;
    private Context context;
    /**
     * Screen metrics are cached from the Context so each bind can scale the image without looking
     * them up again.
     */
    private DisplayMetrics dm;

    public AppointProductAdapter(List<AppointProduct> list,Context context) {
        this.appointProductList = list;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: a list of five products shows only the first two, and an
        // empty list shows none.
        int size = appointProductList.size();
        if (size >= 2) {
            return 2;
        } else if (size == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_appoint_inner,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //根据屏幕宽度设置图片大小
        ViewGroup.LayoutParams iv_appoint_inner_image_lp = holder.iv_appoint_inner_image.getLayoutParams();
        // Width is scaled against a 375-unit reference width, and height keeps a 57:100 ratio. On
        // a 1080-pixel screen the width is 288 and the height is 57*288/100 = 164 in integer math.
        iv_appoint_inner_image_lp.width = 100 * dm.widthPixels/375;
        iv_appoint_inner_image_lp.height = 57 * iv_appoint_inner_image_lp.width/100 ;
        holder.iv_appoint_inner_image.setLayoutParams(iv_appoint_inner_image_lp);

        ImageUtil.getInstance().showBgImage(context,appointProductList.get(position).getGet_image_url(),holder.iv_appoint_inner_image);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_appoint_inner_image;

        public MyViewHolder(View view) {
            super(view);
            iv_appoint_inner_image = (ImageView) view.findViewById(R.id.iv_appoint_inner_image);
        }


    }
}
