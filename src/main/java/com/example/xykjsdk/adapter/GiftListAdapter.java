/*
 * Binds a list of GiftList records to list rows, inflating one item layout per row and caching its
 * child views in a ViewHolder kept in the row's tag. The pack type picks what each row offers:
 * either a draw action with the pack introduction, or a copy action with the pack number. VIP,
 * role and points badges appear only when the matching field has text. Taps are reported by row
 * position through the OnClickListener given to the constructor.
 */
package com.example.xykjsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.domain.base.GiftList;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Holds the caller's list reference, so getCount and getView read the caller's current
	 * contents; after changing the list the caller must notify the adapter.
	 */
	private List<GiftList> data;

	private OnClickListener listener;

	public GiftListAdapter(Context context, List<GiftList> data, OnClickListener listener) {
		this.mContext = context;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the index, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag. Every view state below must therefore be set in both branches,
		// or values from an earlier row remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(MResource.getIdByName(mContext, "layout", "xykjsdk_gift_item_layout"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.xykjsdk_gift_item_giftName.setText(data.get(position).getPack_name());
		// Type "1" shows the draw button and the introduction text; any other type, such as "2",
		// shows the copy button and the pack number instead.
		if (data.get(position).getPack_type().equals("1")) {
			holder.xykjsdk_gift_item_draw.setVisibility(View.VISIBLE);
			holder.xykjsdk_gift_item_copy.setVisibility(View.GONE);
			holder.xykjsdk_gift_icon_giftContent.setText(data.get(position).getPack_introduce());
		} else {
			holder.xykjsdk_gift_item_copy.setVisibility(View.VISIBLE);
			holder.xykjsdk_gift_item_draw.setVisibility(View.GONE);
			holder.xykjsdk_gift_icon_giftContent.setText(data.get(position).getPack_number());
		}

		// TextUtils.isEmpty treats null and "" alike, so a badge is hidden in both cases.
		if (TextUtils.isEmpty(data.get(position).getPack_vip())) {
			holder.xykjsdk_gift_item_vip.setVisibility(View.GONE);
		} else {
			holder.xykjsdk_gift_item_vip.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(data.get(position).getPack_role())) {
			holder.xykjsdk_gift_item_role.setVisibility(View.GONE);
		} else {
			holder.xykjsdk_gift_item_role.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(data.get(position).getPack_integral())) {
			holder.xykjsdk_gift_item_jifen.setVisibility(View.GONE);
		} else {
			holder.xykjsdk_gift_item_jifen.setVisibility(View.VISIBLE);
		}
		// Listeners are replaced on every bind so a recycled row reports its current position, not
		// the one it was created for.
		holder.xykjsdk_gift_item_draw.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDraw(position);
			}
		});

		holder.xykjsdk_gift_item_copy.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCopy(position);
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView xykjsdk_gift_item_giftName;
		TextView xykjsdk_gift_icon_giftContent;
		ImageView xykjsdk_gift_item_vip;
		ImageView xykjsdk_gift_item_role;
		ImageView xykjsdk_gift_item_jifen;
		TextView xykjsdk_gift_item_draw;
		TextView xykjsdk_gift_item_copy;

		public ViewHolder(View view) {
			xykjsdk_gift_item_giftName = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_giftName"));
			xykjsdk_gift_icon_giftContent = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_icon_giftContent"));
			xykjsdk_gift_item_jifen = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_jifen"));
			xykjsdk_gift_item_vip = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_vip"));
			xykjsdk_gift_item_role = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_role"));
			xykjsdk_gift_item_draw = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_draw"));
			xykjsdk_gift_item_copy = view
					.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_item_copy"));
		}

	}

	/**
	 * Both callbacks receive the row index into the list passed to the constructor.
	 */
	public interface OnClickListener {

		void onDraw(int position);

		void onCopy(int position);
	}
}
