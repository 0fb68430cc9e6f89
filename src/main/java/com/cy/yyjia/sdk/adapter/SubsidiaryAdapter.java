/*
 * Backs a list view of SubsidiaryInfo rows. A row with status "no" shows its nickname and wires
 * two actions: rename opens RenameSubsidiaryDialog with the shown name and the account, and go
 * saves the account as the login account, fires PayCenter's login listener and closes through the
 * callback.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.callback.DialogCallback;
import com.cy.yyjia.sdk.center.PayCenter;
import com.cy.yyjia.sdk.dialog.RenameSubsidiaryDialog;
import com.cy.yyjia.sdk.prefs.AccountPrefs;
import com.cy.yyjia.sdk.util.ResUtil;

import java.util.List;

/**
 * Lists sub-accounts. Rows are filled in only when their status is "no"; any other status gets a
 * row with no name and no click handlers, recycled or not.
 */
public class SubsidiaryAdapter extends BaseAdapter {

    private Context context;
    private List<SubsidiaryInfo> subsidiaryList;
    private DialogCallback listener;

    public SubsidiaryAdapter(Context context, List<SubsidiaryInfo> subsidiaryList, DialogCallback listener) {
        this.context = context;
        this.subsidiaryList = subsidiaryList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return subsidiaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return subsidiaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {


        ViewHolder holder = null;

        // Views are recycled through the ViewHolder tag, so a row that is not filled in below is
        // cleared of the text and click handlers of the view it reuses.
        if (null == convertView) {
            holder = new ViewHolder();
            // The layout and view ids are looked up by name through ResUtil at runtime.
            final int resId = ResUtil.getLayoutId(context,"yyj_sdk_item_subsidiary_account");
            convertView = LayoutInflater.from(context).inflate(resId, parent, false);
            holder.nameView = convertView.findViewById(ResUtil.getId(context,"tv_name"));
            holder.modifyView = convertView.findViewById(ResUtil.getId(context,"tv_modify"));
            holder.goView = convertView.findViewById(ResUtil.getId(context,"tv_go"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Throws NullPointerException if a row's status or nickname is null.
        if (subsidiaryList.get(position).getStatus().equals("no")) {
            if (subsidiaryList.get(position).getNickname().equals("")) {
                // An empty nickname falls back to a numbered label counted from 1; position 0
                // shows "小号1".
                holder.nameView.setText("小号" + (position + 1));
            } else {
                holder.nameView.setText(subsidiaryList.get(position).getNickname());
            }
            // A final copy is needed so the anonymous click listener can read the holder.
            final ViewHolder viewHolder = holder;
            holder.modifyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RenameSubsidiaryDialog dialog = new RenameSubsidiaryDialog
                            (viewHolder.nameView.getText().toString(),subsidiaryList.get(position).getAccount());
                    dialog.setCallback(listener);
                    dialog.show((Activity) context);
                }
            });

            holder.goView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String login_name = subsidiaryList.get(position).getAccount();
                    // The account is saved before the login listener fires, so it is already in
                    // prefs when that listener runs.
                    AccountPrefs.setLoginAccount(context,login_name);

                    // Throws NullPointerException if PayCenter has no login listener set.
                    PayCenter.getInstance().getLoginListener().onSuccess();

                    listener.close();

                }
            });
        } else {
            holder.nameView.setText("");
            holder.modifyView.setOnClickListener(null);
            holder.goView.setOnClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView modifyView;
        TextView goView;
    }

}
