/*
 * Lists flow steps from HomeStepModel items and marks the state of each row. onBindViewHolder
 * first clears the strike-through and the fade. It then walks the end, begin, flow_detail and
 * boss_check values to decide three things: which of item_look, item_quzhixing or item_yizhixing
 * is shown, whether the title is struck, and how far the row fades. All three action views get
 * listeners that open ActivityStepDetailActivity with the step's detail and boss URLs, and they
 * differ only in the flags they pass. The title text is set last.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.step.ActivityStepDetailActivity;
import zalnerex.com.show.modal.HomeStepModel;

public class HomeStepList1Adapter extends RecyclerView.Adapter<HomeStepList1Adapter.MyViewHolder> {

    private Context context;
    private List<HomeStepModel> homeStepModelList;

    public HomeStepList1Adapter(List<HomeStepModel> homeStepModelList, Context context) {
        this.context = context;
        this.homeStepModelList = homeStepModelList;
    }

    @Override
    public int getItemCount() {
        return homeStepModelList.size();
    }

    @Override
    public HomeStepList1Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_step_list, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeStepList1Adapter.MyViewHolder holder, final int homePosition) {
        // end is tested first, so a step with both begin and end true follows the ended branch.
        boolean begin = homeStepModelList.get(homePosition).isBegin();
        boolean end = homeStepModelList.get(homePosition).isEnd();
        // Clears the strike flag with AND NOT and resets alpha to fully opaque, so each bind
        // starts from a plain row.
        holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.item_llt.setAlpha(1f);

        // Every branch below sets all three action views explicitly, and exactly one ends up
        // VISIBLE. getFlow_detail() must not be null, because equals is called on it. Example:
        // end=false, begin=true, flow_detail "2", boss_check false leads to item_quzhixing only,
        // with no strike and alpha 1.
        if (end) {

            // An ended step with flow_detail "3" and boss_check set shows item_yizhixing, struck,
            // at alpha 0.5. Without boss_check it shows item_quzhixing at full alpha.
            if (homeStepModelList.get(homePosition).getFlow_detail().equals("3")) {

                if (homeStepModelList.get(homePosition).isBoss_check()) {
                    holder.item_yizhixing.setVisibility(View.VISIBLE);
                    holder.item_quzhixing.setVisibility(View.GONE);
                    holder.item_look.setVisibility(View.GONE);
                    // The strike-through is added to the existing paint flags. Both it and the
                    // alpha are reset at the start of each bind, so a recycled holder does not
                    // keep the strike or fade from an earlier row.
                    holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.item_llt.setAlpha(0.5f);

                } else  {
                    holder.item_quzhixing.setVisibility(View.VISIBLE);
                    holder.item_yizhixing.setVisibility(View.GONE);
                    holder.item_look.setVisibility(View.GONE);
                }


            } else {

                    // An ended step with any other flow_detail shows item_yizhixing with a struck
                    // title when boss_check is set, and item_look otherwise. Either way
                    // item_quzhixing is hidden and the row fades to 0.5.
                    if (homeStepModelList.get(homePosition).isBoss_check()) {
                        holder.item_yizhixing.setVisibility(View.VISIBLE);
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        holder.item_look.setVisibility(View.VISIBLE);
                        holder.item_yizhixing.setVisibility(View.GONE);
                    }
                    holder.item_quzhixing.setVisibility(View.GONE);
                    holder.item_llt.setAlpha(0.5f);

            }

        } else {

            // The step has not ended but has begun.
            if (begin) {

                // With flow_detail "2", boss-checked rows show item_yizhixing, struck and faded
                // only to 0.8. Other rows show item_quzhixing with no strike or fade.
                if (homeStepModelList.get(homePosition).getFlow_detail().equals("2")) {
                    if (homeStepModelList.get(homePosition).isBoss_check()) {
                        holder.item_yizhixing.setVisibility(View.VISIBLE);
                        holder.item_quzhixing.setVisibility(View.GONE);
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.item_llt.setAlpha(0.8f);
                    } else {
                        holder.item_quzhixing.setVisibility(View.VISIBLE);
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_yizhixing.setVisibility(View.GONE);
                    }

                } else if (homeStepModelList.get(homePosition).getFlow_detail().equals("1")) {
                    // With flow_detail "1", the title is struck and the row faded to 0.5 whether
                    // or not boss_check is set. boss_check only chooses item_yizhixing over
                    // item_look.
                    if (homeStepModelList.get(homePosition).isBoss_check()) {
                        holder.item_yizhixing.setVisibility(View.VISIBLE);
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        holder.item_look.setVisibility(View.VISIBLE);
                        holder.item_yizhixing.setVisibility(View.GONE);
                    }
                    holder.item_quzhixing.setVisibility(View.GONE);
                    holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.item_llt.setAlpha(0.5f);
                } else {
                    // Any other flow_detail on a begun step shows only item_look, unstruck and
                    // unfaded.
                    holder.item_look.setVisibility(View.VISIBLE);
                    holder.item_quzhixing.setVisibility(View.GONE);
                    holder.item_yizhixing.setVisibility(View.GONE);
                }

            } else {
                // For a step neither begun nor ended, flow_detail "1" with boss_check shows
                // item_yizhixing struck at 0.8, and "1" without it shows item_quzhixing. Any other
                // value shows item_look.
                if (homeStepModelList.get(homePosition).getFlow_detail().equals("1")) {
                    if (homeStepModelList.get(homePosition).isBoss_check()) {
                        holder.item_yizhixing.setVisibility(View.VISIBLE);
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_quzhixing.setVisibility(View.GONE);
                        holder.item_title.getPaint().setFlags(holder.item_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.item_llt.setAlpha(0.8f);
                    } else {
                        holder.item_look.setVisibility(View.GONE);
                        holder.item_quzhixing.setVisibility(View.VISIBLE);
                        holder.item_yizhixing.setVisibility(View.GONE);
                    }


                } else {
                    holder.item_look.setVisibility(View.VISIBLE);
                    holder.item_quzhixing.setVisibility(View.GONE);
                    holder.item_yizhixing.setVisibility(View.GONE);
                }
            }

        }


        // The listeners capture homePosition from this bind and read the list only when clicked.
        // item_look passes boss_check both as "isboss" and as "look".
        holder.item_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityStepDetailActivity.class);
                intent.putExtra("weburl", homeStepModelList.get(homePosition).getDetail_url());
                intent.putExtra("bossurl", homeStepModelList.get(homePosition).getBoss_url());
                intent.putExtra("isboss", homeStepModelList.get(homePosition).isBoss_check());
                intent.putExtra("look", homeStepModelList.get(homePosition).isBoss_check());
                context.startActivity(intent);
            }
        });
        // Sends the same extras as item_look except "look".
        holder.item_quzhixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityStepDetailActivity.class);
                intent.putExtra("weburl", homeStepModelList.get(homePosition).getDetail_url());
                intent.putExtra("bossurl", homeStepModelList.get(homePosition).getBoss_url());
                intent.putExtra("isboss", homeStepModelList.get(homePosition).isBoss_check());
                context.startActivity(intent);
            }
        });
        // Always sends "isboss" as true, whatever boss_check holds.
        holder.item_yizhixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityStepDetailActivity.class);
                intent.putExtra("weburl", homeStepModelList.get(homePosition).getDetail_url());
                intent.putExtra("bossurl", homeStepModelList.get(homePosition).getBoss_url());
                intent.putExtra("isboss", true);
                context.startActivity(intent);
            }
        });

        // The title comes from getFlow_title, independent of the state branches above.
        holder.item_title.setText(homeStepModelList.get(homePosition).getFlow_title());
    }


    /**
     * Holds the title, the three action views and the row container whose alpha marks the state.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_title, item_look, item_quzhixing, item_yizhixing;
        private LinearLayout item_llt;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_title = itemView.findViewById(R.id.item_title);
            item_look = itemView.findViewById(R.id.item_look);
            item_quzhixing = itemView.findViewById(R.id.item_quzhixing);
            item_yizhixing = itemView.findViewById(R.id.item_yizhixing);
            item_llt = itemView.findViewById(R.id.item_llt);

        }
    }

}
