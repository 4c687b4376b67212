/*
 * Shows cut-tool template preview images loaded through ImageUtil. Tapping an image opens
 * ToolCutEdit2Activity in non-edit mode, passing the ToolModel given at construction under
 * "tool_item_mode" and the row's template value under "template_id". All three click branches
 * start the same activity with the same extras. The "1" and "2" branches also write the template
 * value to the error log. Each position is its own view type.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.cut.ToolCutEdit2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.CutListModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class CutModelListAdapter extends RecyclerView.Adapter<CutModelListAdapter.MyViewHolder> {

    private List<CutListModel> cutListModelList;
    private Context context;

    public CutModelListAdapter(List<CutListModel> cutListModelList, Context context, ToolModel toolModel){
        this.cutListModelList = cutListModelList;
        this.context = context;
        this.toolModel = toolModel;
    }


    /**
     * One ToolModel shared by every row and sent in every launched intent.
     */
    private ToolModel toolModel;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cut_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String cut_model_url = cutListModelList.get(position).getTemplate_image_url();
        ImageUtil.getInstance().showLoadImage(context, cut_model_url, holder.iv_cut_model_image);
        // getTemplate() must not be null, because equals is called on it. The value is compared as
        // a string, so "1" and "2" pick the logging branches and any other value takes the last
        // branch.
        if (cutListModelList.get(position).getTemplate().equals("1")){
            holder.iv_cut_model_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ToolCutEdit2Activity.class);
                    // The extra's key comes from the tool_is_edit string resource, and false means
                    // the editor opens a new cut rather than an existing one.
                    intent.putExtra(context.getString(R.string.tool_is_edit), false);
                    intent.putExtra("tool_item_mode", toolModel);
                    // Uses the position captured when this row was bound, not the holder's
                    // position at click time.
                    intent.putExtra("template_id", cutListModelList.get(position).getTemplate());
                    context.startActivity(intent);
                    Log.e("TAG", "onClick:  我点击了   1-----"+cutListModelList.get(position).getTemplate() );

                }
            });
        }else if (cutListModelList.get(position).getTemplate().equals("2")){
            holder.iv_cut_model_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ToolCutEdit2Activity.class);
                    intent.putExtra(context.getString(R.string.tool_is_edit), false);
                    intent.putExtra("tool_item_mode", toolModel);
                    intent.putExtra("template_id", cutListModelList.get(position).getTemplate());
                    context.startActivity(intent);
                    Log.e("TAG", "onClick:  我点击了   2-----"+cutListModelList.get(position).getTemplate() );



                }
            });
        }else {
            // Same launch as the branches above, without the log line.
            holder.iv_cut_model_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ToolCutEdit2Activity.class);
                    intent.putExtra(context.getString(R.string.tool_is_edit), false);
                    intent.putExtra("tool_item_mode", toolModel);
                    intent.putExtra("template_id", cutListModelList.get(position).getTemplate());
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return cutListModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder created for one
        // position is reused only for that same position. For example, a list of 10 items creates
        // 10 view types.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cut_model_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_cut_model_image = (ImageView) itemView.findViewById(R.id.iv_cut_model_image);
        }
    }
}
