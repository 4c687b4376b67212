/*
 * Shows a row of stat tiles from three parallel arrays: names, display values and drawable ids.
 * There is one tile per entry of data. Each bind scales the icon from the screen width and sets
 * the value text in a font loaded from assets. It applies the hundredths conversion to tile 2
 * only.
 */
package zalnerex.com.show.adapter;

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

import zalnerex.com.show.R;

public class HomeStepAdapter extends RecyclerView.Adapter<HomeStepAdapter.MyViewHolder> {

    private Context context;
    private String[] data;
    private String[] name;
    private int[] imgs;
    private boolean showAppoint;
    /**
     * Screen metrics are captured in the constructor and used only to size the icon.
     */
    DisplayMetrics dm;

    /**
     * name and imgs are indexed with the same position as data. Both must be at least data.length
     * long, or binding throws ArrayIndexOutOfBoundsException.
     */
    public HomeStepAdapter(Context context, String[] name, String[] data, int[] imgs) {
        this.context = context;
        this.data = data;
        this.name = name;
        this.imgs = imgs;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_step, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeStepAdapter.MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_item_icon.getLayoutParams();
        // The icon is half the screen wide and keeps a 606:336 shape. On a 1080-pixel screen the
        // width is 540 and the height is (1080*336/606)*5/10 = 598*5/10 = 299, truncating at each
        // division.
        layoutParams.width = (dm.widthPixels) * 5 / 10;
        layoutParams.height = ((dm.widthPixels) * 336 / 606) * 5 / 10;
        holder.iv_item_icon.setLayoutParams(layoutParams);
        holder.iv_item_icon.setImageResource(imgs[position]);

        // The font is loaded from this asset path on every bind, and Typeface.createFromAsset
        // fails if the file is not in assets.
        Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/DIN Alternate Bold.ttf");
        holder.tv_item_home_step.setTypeface(typeFace);
        // The raw string is set first, so every tile shows data as given unless tile 2 overwrites
        // it just below.
        holder.tv_item_home_step.setText(data[position]);
        // Tile 2 holds a whole number in hundredths and is shown divided by 100. For example,
        // "12345" becomes "123.45" and "500" becomes "5.0". A non-integer string here throws
        // NumberFormatException. Until the figures arrive it is null and the tile stays blank.
        if (position==2 && data[position] != null){
            double value=Integer.parseInt(data[position])/100.0;
            holder.tv_item_home_step.setText(String.valueOf(value));
        }
        holder.tv_item_home_step_name.setText(name[position]);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_icon;
        private RelativeLayout rl_home_item;
        private TextView tv_item_home_step, tv_item_home_step_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
            rl_home_item = itemView.findViewById(R.id.rl_home_item);
            tv_item_home_step = itemView.findViewById(R.id.tv_item_home_step);
            tv_item_home_step_name = itemView.findViewById(R.id.tv_item_home_step_name);

        }
    }

}
