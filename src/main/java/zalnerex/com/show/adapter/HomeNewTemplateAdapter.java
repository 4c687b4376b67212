/*
 * Shows recommended templates from a list of NewHomeCommend items, one card per item with a
 * picture, a title and a shop line. onBindViewHolder sizes the picture from the screen width held
 * in dm and loads the image through the ImageUtil singleton. It also attaches a click listener
 * that opens WebViewSelectActivity, passing the item's title, the item itself and its absolute URL
 * as extras. The constructor stores the caller's list reference, so the caller owns it and must
 * notify the adapter after changing it.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebViewSelectActivity;
import zalnerex.com.show.modal.NewHomeCommend;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class HomeNewTemplateAdapter extends RecyclerView.Adapter<HomeNewTemplateAdapter.MyViewHolder> {


    private Context context;
    private List<NewHomeCommend> homeCommendList;
    /**
     * Screen metrics are read once in the constructor, and every bind scales the picture against
     * dm.widthPixels.
     */
    private DisplayMetrics dm;

    public HomeNewTemplateAdapter(Context context, List<NewHomeCommend> homeCommendList) {
        this.context = context;
        this.homeCommendList = homeCommendList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return homeCommendList.size();
    }

    @Override
    public HomeNewTemplateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_new_template1, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeNewTemplateAdapter.MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_adapter_home_new_template.getLayoutParams();
        // The picture is 172/375 of the screen wide and 103/375 of it tall, using integer
        // division. On a 1080-pixel-wide screen, 1080*172/375 = 495 and 1080*103/375 = 296.
        layoutParams.width = (dm.widthPixels) * 172 / 375;
        layoutParams.height = (dm.widthPixels) * 103 / 375;
        holder.iv_adapter_home_new_template.setLayoutParams(layoutParams);
        NewHomeCommend newHomeCommend = homeCommendList.get(position);

        ImageUtil.getInstance().showImage(context, newHomeCommend.getImage_url(), holder.iv_adapter_home_new_template);
        holder.tv_home_new_template_title.setText(newHomeCommend.getTitle());
        // A fixed label is put in front of the shop title.
        holder.tv_home_new_template_type.setText("店家："+newHomeCommend.getShop_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewSelectActivity.class);
                // The extras are keyed by string resources, so the receiving activity must read
                // them with the same keys. The model is cast to Serializable, so NewHomeCommend
                // must implement it or the cast throws ClassCastException.
                intent.putExtra(context.getString(R.string.web_load_action_bar), homeCommendList.get(position).getTitle());
                intent.putExtra(context.getString(R.string.web_load_template_model), (Serializable)homeCommendList.get(position));
                String url = homeCommendList.get(position).getAbsolute_url();
                intent.putExtra(context.getString(R.string.web_load_url), url);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Caches the three views of adapter_home_new_template1 so that binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_adapter_home_new_template;
        private TextView tv_home_new_template_title, tv_home_new_template_type;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_adapter_home_new_template = itemView.findViewById(R.id.iv_adapter_home_new_template);
            tv_home_new_template_title = itemView.findViewById(R.id.tv_home_new_template_title);
            tv_home_new_template_type = itemView.findViewById(R.id.tv_home_new_template_type);
        }
    }
}
