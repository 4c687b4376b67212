/*
 * Binds a list of group-order records to RecyclerView rows: each row shows the product image and
 * title, a status label, a remaining-count or full-group notice chosen by group type, the order
 * id, the master info's name and a shop-user field. The adapter reads the list passed to its
 * constructor directly, so callers must change that same list and notify the adapter for rows to
 * change. Tapping a row's detail text opens OrderEventSignActivity with the row's id, the fixed
 * marker "tuanshopping" and the fromWhich value given at construction.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderEventSignActivity;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShop;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class OrderTuanShopAdapter extends RecyclerView.Adapter<OrderTuanShopAdapter.MyViewHolder> {

	/**
	 * Held by reference as passed in; getItemCount and every bind read it directly, so its size
	 * decides the row count.
	 */
	private List<OrderTuanShop> orderTuanShopList; // 订单list集合
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Passed through unchanged as an intent extra when the detail screen is opened.
	 */
	private int fromWhich;

	public OrderTuanShopAdapter(List<OrderTuanShop> orderTuanShopList, Context context,int fromWhich) {
		this.orderTuanShopList = orderTuanShopList;
		this.context = context;
		this.fromWhich = fromWhich;
	}

	@Override
	public int getItemCount() {
		return orderTuanShopList.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		// attachToRoot is false because RecyclerView adds the row view itself; passing the parent
		// still lets the layout's own size params be applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_tuanshop_order, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int orderPinPosition) {

		// The image is loaded through the ImageUtil singleton into the row's ImageView, using the
		// product's image URL.
		OrderTuanShop orderTuanShop = orderTuanShopList.get(orderPinPosition);
		ImageUtil.getInstance().showImage(context,
				orderTuanShop.getProduct().getImage_url(),
				holder.iv_order_pin_image);

		holder.tv_order_pin_status.setText(orderTuanShop.getGroup_type_display());
		holder.tv_order_pin_title.setText(orderTuanShop.getProduct().getTitle());

		// Types 1 and 3 show the remaining count in orange with the two side labels visible, e.g.
		// left_count 2 shows "2". Type 2 hides those labels and shows the group-full notice in
		// gray_3.
		int type = orderTuanShop.getGroup_type();
		if (1 == type) {
			holder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
			holder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
			holder.tv_item_order_pin.setText(String.valueOf(orderTuanShop
					.getLeft_count()));
			holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(
					context, R.color.color_orange));
		} else if (2 == type) {
			holder.tv_item_order_pin_1.setVisibility(View.GONE);
			holder.tv_item_order_pin_3.setVisibility(View.GONE);
			holder.tv_item_order_pin.setText(Html.fromHtml("拼团人数已满"));
			holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(
					context, R.color.gray_3));
		} else if (3 == type) {
			holder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
			holder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
			holder.tv_item_order_pin.setText(String.valueOf(orderTuanShop
					.getLeft_count()));
			holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(
					context, R.color.color_orange));
		}
		// Needs master info and its order to be non-null, otherwise this chain throws a
		// NullPointerException; the id is shown after the order-number label.
		holder.tv_order_pin_order.setText("订单号：" + orderTuanShop.getMaster_info().getOrder().getId());
		holder.tv_order_pin_head.setText(orderTuanShop.getMaster_info().getName());

		String shop_user = orderTuanShop.getMaster_info().getShop_user();
		// A null or empty shop user shows the placeholder "无" rather than a blank field.
		if(TextUtils.isEmpty(shop_user)) {
			holder.tv_item_order_pin_sale.setText("无");
		}else {
			holder.tv_item_order_pin_sale.setText(shop_user);
		}

		// When tapped, the listener reads the list at the position captured at bind time, so it
		// uses whatever item sits at that index at that moment.
		holder.tv_order_pin_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderEventSignActivity.class);
				// Extra keys come from string resources, so the receiving activity must read them
				// with the same resource ids.
				intent.putExtra(context.getString(R.string.intent_chou_pin_id),
						orderTuanShopList.get(orderPinPosition).getId());
				intent.putExtra(context.getString(R.string.order_chou_or_pin),"tuanshopping");
				intent.putExtra(context.getString(R.string.results_from_which),fromWhich);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Looks up each child view once, when the holder is created, so binding only sets text,
	 * colour, visibility and listeners.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_order_pin_detail,tv_order_pin_status,tv_order_pin_order,tv_order_pin_title,tv_order_pin_head,
				tv_item_order_pin,tv_item_order_pin_1,tv_item_order_pin_3,tv_item_order_pin_sale;
		private ImageView iv_order_pin_image;

		public MyViewHolder(View view) {
			super(view);

			tv_order_pin_detail = (TextView) view.findViewById(R.id.tv_order_pin_detail);
			tv_order_pin_status = (TextView) view.findViewById(R.id.tv_order_pin_status);
			tv_order_pin_order = (TextView) view.findViewById(R.id.tv_order_pin_order);
			tv_order_pin_title = (TextView) view.findViewById(R.id.tv_order_pin_title);
			tv_order_pin_head = (TextView) view.findViewById(R.id.tv_order_pin_head);
			tv_item_order_pin = (TextView) view.findViewById(R.id.tv_item_order_pin);
			tv_item_order_pin_1 = (TextView) view.findViewById(R.id.tv_item_order_pin_1);
			tv_item_order_pin_3 = (TextView) view.findViewById(R.id.tv_item_order_pin_3);
			tv_item_order_pin_sale = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);
			iv_order_pin_image = (ImageView) view.findViewById(R.id.iv_order_pin_image);
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
