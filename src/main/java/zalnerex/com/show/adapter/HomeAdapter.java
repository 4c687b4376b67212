/*
 * Supplies a RecyclerView with a fixed grid of home-screen tiles, one per entry of homeTitles, and
 * opens a different activity when a tile is tapped. Binding and clicking apply the same gate. If
 * nameList is empty, every gated tile is enabled. Otherwise a tile is enabled only when hasContain
 * finds its code among the Name entries. A disabled tile gets a grey icon and grey text and
 * answers a tap with a toast. The appointment tile also sets showAppoint while it is bound, and
 * when enabled it sends a Volley GET whose reply shows or hides a badge on that holder.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.ChangeTemplateActivity;
import zalnerex.com.show.activity.appoint.AppointActivity;
import zalnerex.com.show.activity.client.ClientHomeActivity;
import zalnerex.com.show.activity.identity.HomeIdentityActivity;
import zalnerex.com.show.activity.order.OrderHomeActivity;
import zalnerex.com.show.activity.results.ResultHomeTotalActivity;
import zalnerex.com.show.activity.results.ResultTotalActivity;
import zalnerex.com.show.activity.template.TemplateIndexActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.activity.work.WorkManagerListActivity;
import zalnerex.com.show.modal.identity.Name;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private List<Name> nameList;
    /**
     * Twelve titles make twelve items, and a position indexes straight into this array, so the
     * order here is the grid order. The last three entries are empty strings that match no branch
     * in binding or clicking, so those tiles only get empty text and ignore taps.
     */
    private String[] homeTitles = {"模版库", "预约管理", "订单管理", "顾客管理", "员工管理", "活动管理", "业绩管理", "更换模版", "权限管理", "", "", ""};
    private Context context;

    /**
     * Written while the appointment tile is bound and read a few lines later in that same call to
     * decide whether to fetch the badge state. It is one field shared by all holders, so only the
     * value from the latest appointment bind counts.
     */
    private boolean showAppoint;

    /**
     * Stores the list reference as given, so later changes to that list show up the next time
     * tiles are bound.
     */
    public HomeAdapter(List<Name> nameList, Context context) {
        this.context = context;
        this.nameList = nameList;
    }

    @Override
    public int getItemCount() {
        // The count follows the title array, not nameList, so the grid keeps the same size
        // whatever permissions are present.
        return homeTitles.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates adapter_home with attachToRoot false because RecyclerView attaches the item
        // view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String title = homeTitles[position];
        holder.tv_item_title.setText(title);
        if ("模版库".equals(title)) {
            holder.iv_item_icon.setImageResource(R.mipmap.home_icon_model);
            holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        } else if ("预约管理".equals(title)) {
            // This is the gate pattern every permission tile uses: an empty nameList enables the
            // tile, otherwise it is enabled only when a Name named "1" exists. For example,
            // nameList = [Name "2"] greys this tile, sets showAppoint false and skips the badge
            // request, while the order tile stays enabled.
            if (nameList.size() > 0) {
                if (hasContain(nameList, "1")) {
                    showAppoint = true;
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_appointment);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    showAppoint = false;
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_appointment_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                showAppoint = true;
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_appointment);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("订单管理".equals(title)) {
            // Same gate with code "2". The customer, employee, event and result tiles below use
            // "4", "5", "6" and "3" in that order.
            if (nameList.size() > 0) {
                if (hasContain(nameList, "2")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_order);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_order_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_order);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("顾客管理".equals(title)) {
            if (nameList.size() > 0) {
                if (hasContain(nameList, "4")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_customer);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_customer_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_customer);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("员工管理".equals(title)) {
            if (nameList.size() > 0) {
                if (hasContain(nameList, "5")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_employee);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_employee_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_employee);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("活动管理".equals(title)) {
            if (nameList.size() > 0) {
                if (hasContain(nameList, "6")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_event);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_event_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_event);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("业绩管理".equals(title)) {
            if (nameList.size() > 0) {
                if (hasContain(nameList, "3")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_result);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_result_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_result);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        } else if ("更换模版".equals(title)) {
            // Like the template library tile, the change-template tile is never gated and is
            // always drawn enabled.
            holder.iv_item_icon.setImageResource(R.mipmap.home_icon_template);
            holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        } else if ("权限管理".equals(title)) {
            if (nameList.size() > 0) {
                // Unlike the other gated tiles, this one looks for a Name equal to the title
                // string itself rather than a numeric code.
                if (hasContain(nameList, "权限管理")) {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_identity);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
                } else {
                    holder.iv_item_icon.setImageResource(R.mipmap.home_icon_identity_unable);
                    holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                }
            } else {
                holder.iv_item_icon.setImageResource(R.mipmap.home_icon_identity);
                holder.tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            }
        }
        // A fresh listener is set on every bind and replaces the one left from the holder's
        // previous position.
        holder.rl_home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so the title matches where a recycled holder now sits. The branches below
                // repeat the binding gates, so a greyed tile shows a toast instead of opening its
                // screen.
                int pos = holder.getLayoutPosition();
                String title = homeTitles[pos];
                if ("模版库".equals(title)) {
                    enterModel();
                } else if ("预约管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "1")) {
                            enterAppoint();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterAppoint();
                    }
                } else if ("订单管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "2")) {
                            enterOrder();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterOrder();
                    }
                } else if ("顾客管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "4")) {
                            enterCustomer();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterCustomer();
                    }
                } else if ("员工管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "5")) {
                            enterEmployee();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterEmployee();
                    }
                } else if ("活动管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "6")) {
                            enterEvent();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterEvent();
                    }
                } else if ("业绩管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "3")) {
                            enterResult();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterResult();
                    }
                } else if ("更换模版".equals(title)) {
                    enterChangeTemplate();
                } else if ("权限管理".equals(title)) {
                    if (nameList.size() > 0) {
                        if (hasContain(nameList, "权限管理")) {
                            enterIdentity();
                        } else {
                            ToastUtil.showShortToast(context, "无权限操作此操作");
                        }
                    } else {
                        enterIdentity();
                    }
                }
            }
        });
        // The badge fetch runs only for the appointment tile and only when the gate above left
        // showAppoint true. It is sent again on every rebind of that tile.
        if ("预约管理".equals(title)) {
            if (showAppoint == false) {
                return;
            }
            // The URL is the address XmManager returns for request id 112 with the current user's
            // shop id appended, and the request carries no body.
            XmJsonObjectRequest.request(Request.Method.GET,
                    XmManager.getInstance().getRequestUrl(112) + MyApplication.getInstance().getUser_2().getShop_id(), null, 112,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The badge shows only when status is 0 and detail is exactly "yes".
                            // optString returns an empty string for a missing key, so a reply
                            // without detail hides the badge instead of throwing.
                            if (response.optInt("status") == 0) {
                                if (response.optString("detail").equals("yes")) {
                                    holder.tv_appoint_new.setVisibility(View.VISIBLE);
                                } else {
                                    holder.tv_appoint_new.setVisibility(View.GONE);
                                }
                            } else {
                                holder.tv_appoint_new.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On failure the error is only logged, so the badge keeps whatever
                            // visibility it already had.
                            Log.e("error", volleyError.toString() + "");
                        }
                    });
        }
    }

    /**
     * Looks up the four views of adapter_home once per inflated item, so binding does not search
     * the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_title;
        private ImageView iv_item_icon;
        private RelativeLayout rl_home_item;
        private TextView tv_appoint_new;

        public MyViewHolder(View view) {
            super(view);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            iv_item_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            rl_home_item = (RelativeLayout) view.findViewById(R.id.rl_home_item);
            tv_appoint_new = (TextView) view.findViewById(R.id.tv_appoint_new);
        }
    }

    /**
     * Scans the list in order and compares str against each Name's getName(). It returns false for
     * an empty list. Because equals is called on str, str must not be null, and a Name whose name
     * is null simply never matches.
     */
    public static boolean hasContain(List<Name> datas, String str) {
        for (Name model : datas) {
            if (str.equals(model.getName())) {
                return true;
            }
        }
        return false;
    }

    private void enterModel() {
        // Each enter method builds an explicit Intent for one activity and starts it from the
        // adapter's context.
        Intent intent = new Intent(context, TemplateIndexActivity.class);
        context.startActivity(intent);
    }

    private void enterAppoint() {
        Intent intent = new Intent(context, AppointActivity.class);
        context.startActivity(intent);
    }

    private void enterOrder() {
        Intent intent = new Intent(context, OrderHomeActivity.class);
        // Adds the int extra 3074 under the key stored in the results_from_which string resource.
        intent.putExtra(context.getString(R.string.results_from_which), 3074);
        context.startActivity(intent);
    }

    private void enterCustomer() {
        Intent intent = new Intent(context, ClientHomeActivity.class);
        context.startActivity(intent);
    }

    private void enterEmployee() {
        Intent intent = new Intent(context, WorkManagerListActivity.class);
        context.startActivity(intent);
    }

    private void enterEvent() {
        Intent intent = new Intent(context, ToolListActivity.class);
        context.startActivity(intent);
    }

    public void enterResult() {
        Intent intent = new Intent();
        // The target depends on the current user's role string. "0" and "6" open
        // ResultHomeTotalActivity with no extras. "1" and "3" open ResultTotalActivity with 3073
        // plus the user's shop id and shop name. Each branch calls getUser_2() again rather than
        // reading it once.
        if ("0".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(context, ResultHomeTotalActivity.class);
        } else if ("1".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(context, ResultTotalActivity.class);
            intent.putExtra(context.getString(R.string.results_shop_which), 3073);
            intent.putExtra(context.getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(context.getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("3".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(context, ResultTotalActivity.class);
            intent.putExtra(context.getString(R.string.results_shop_which), 3073);
            intent.putExtra(context.getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(context.getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("6".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(context, ResultHomeTotalActivity.class);

        }
        // For any other role no target class is set, so nothing is started.
        if (intent.getComponent() == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void enterChangeTemplate() {
        Intent intent = new Intent(context, ChangeTemplateActivity.class);
        context.startActivity(intent);
    }

    private void enterIdentity() {
        Intent intent = new Intent(context, HomeIdentityActivity.class);
        context.startActivity(intent);
    }


}
