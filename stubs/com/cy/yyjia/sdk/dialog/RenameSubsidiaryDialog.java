/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its dialog that renames a sub-account, seeded with the name its row shows.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cy.yyjia.sdk.callback.DialogCallback;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.util.ResUtil;
import com.cy.yyjia.sdk.util.ToastUtil;

public class RenameSubsidiaryDialog {

    private String name;
    private String account;
    private DialogCallback callback;

    public RenameSubsidiaryDialog(String name, String account) {
        this.name = name;
        this.account = account;
    }

    /** The chooser's callback; renaming keeps the chooser open, so it is not closed from here. */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(ResUtil.getString(activity, "yyj_sdk_rename"));
        dialog.setContentView(ResUtil.getLayoutId(activity, "yyj_sdk_dialog_rename"));
        final EditText nickname = dialog.findViewById(ResUtil.getId(activity, "yyj_et_nickname"));
        nickname.setText(name);
        dialog.findViewById(ResUtil.getId(activity, "yyj_bt_rename")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nickname.getText().toString().trim();
                if (newName.isEmpty()) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_rename_empty"));
                    return;
                }
                SdkManager.getInstance().renameSubsidiary(account, newName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
