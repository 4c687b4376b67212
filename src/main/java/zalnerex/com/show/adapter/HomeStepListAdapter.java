/*
 * Lists templates from ActivityHomeStepModel items, using the same adapter_home_step_list layout
 * as the step list. It binds only the title and the item_look view. Tapping item_look opens
 * ActivityStepDetailActivity with the item's template URL under "weburl" and "home" under "last".
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.step.ActivityStepDetailActivity;
import zalnerex.com.show.modal.ActivityHomeStepModel;

public class HomeStepListAdapter extends RecyclerView.Adapter<HomeStepListAdapter.MyViewHolder> {

    private Context context;
    private List<ActivityHomeStepModel> homeStepModelList;

    public HomeStepListAdapter(List<ActivityHomeStepModel> homeStepModelList, Context context) {
        this.context = context;
        this.homeStepModelList = homeStepModelList;
    }

    @Override
    public int getItemCount() {
        return homeStepModelList.size();
    }

    @Override
    public HomeStepListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_step_list, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeStepListAdapter.MyViewHolder holder, final int homePosition) {
        // item_look is made visible on every bind. The layout's other action views are never
        // looked up or changed by this adapter.
        holder.item_look.setVisibility(View.VISIBLE);

        holder.item_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityStepDetailActivity.class);
                // The list is read at click time, using the position captured when the row was
                // bound.
                intent.putExtra("weburl", homeStepModelList.get(homePosition).getTemplate_url());
                intent.putExtra("last","home");
                context.startActivity(intent);
            }
        });

        holder.item_title.setText(homeStepModelList.get(homePosition).getTitle());
    }


    /**
     * Finds only item_title and item_look in the shared layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_title, item_look;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_look = itemView.findViewById(R.id.item_look);

        }
    }

}
