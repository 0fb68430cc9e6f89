/*
 * Binds SmallNumber entries to rows that show a header image and a name, with edit, delete and
 * to-game buttons on each row. Views are inflated once per new row and cached in a ViewHolder kept
 * in the row's tag. Each button first checks the entry's isdel flag. A value of 2 blocks the
 * action and shows a short toast; any other value passes the row position to the OnClickListener
 * from the constructor.
 */
package com.example.xykjsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.SmallNumber;

import java.util.List;

public class SmallNumberAdapter extends BaseAdapter {

	private Context context;
	private List<SmallNumber> data;
	private OnClickListener listener;

	public SmallNumberAdapter(Context context, List<SmallNumber> data, OnClickListener listener) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its old holder and listeners, so the code below resets the image,
		// the name and all three listeners for the current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(MResource.getIdByName(context, "layout", "xykjsdk_small_number_item_layout"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is a substring match: any channel containing "vip", such as "vip3" or "svip", gets
		// the VIP header drawable, and every other value gets the plain header.
		if (data.get(position).getChannel().contains("vip")) {
			holder.xykjsdk_small_number_item_header
					.setImageResource(MResource.getIdByName(context, "drawable", "xykjsdk_small_number_vip"));
		} else {
			holder.xykjsdk_small_number_item_header
					.setImageResource(MResource.getIdByName(context, "drawable", "xykjsdk_small_number_header"));
		}
		holder.xykjsdk_small_number_item_name.setText(data.get(position).getUname());

		holder.xykjsdk_small_number_item_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read from the list at click time, not at bind time. A later change
				// to the entry is therefore honored without rebinding, as long as the position
				// still points at that entry.
				if(data.get(position).getIsdel() != 2) {
					listener.onEdit(position);
				}else{
					Toast.makeText(context,"小号已锁定",Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.xykjsdk_small_number_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data.get(position).getIsdel() != 2) {
					listener.onDelete(position);
				}else{
					Toast.makeText(context,"小号已锁定",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This uses the same isdel check as edit and delete; only the callback differs.
		holder.xykjsdk_small_number_item_to_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data.get(position).getIsdel() != 2) {
					listener.toGame(position);
				} else {
					Toast.makeText(context,"小号已锁定",Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {

		ImageView xykjsdk_small_number_item_header;
		ImageView xykjsdk_small_number_item_edit;
		ImageView xykjsdk_small_number_item_delete;
		TextView xykjsdk_small_number_item_name;
		TextView xykjsdk_small_number_item_to_game;
		TextView xykjsdk_small_number_item_create_account;

		public ViewHolder(View view) {

			xykjsdk_small_number_item_header = view.findViewById(MResource.getIdByName(context, "id", "xykjsdk_small_number_item_header"));
			xykjsdk_small_number_item_edit = view.findViewById(MResource.getIdByName(context, "id", "xykjsdk_small_number_item_edit"));
			xykjsdk_small_number_item_delete = view.findViewById(MResource.getIdByName(context, "id", "xykjsdk_small_number_item_delete"));
			xykjsdk_small_number_item_name = view.findViewById(MResource.getIdByName(context, "id", "xykjsdk_small_number_item_name"));
			xykjsdk_small_number_item_to_game = view.findViewById(MResource.getIdByName(context, "id", "xykjsdk_small_number_item_to_game"));
		}

	}

	/**
	 * Each method gets the index into the list given to the constructor.
	 */
	public interface OnClickListener {

		void onEdit(int position);

		void onDelete(int position);

		void toGame(int position);
	}

}
