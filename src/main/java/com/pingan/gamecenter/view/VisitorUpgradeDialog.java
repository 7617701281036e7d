/*
 * Dialog with a close button, a change button, a login button and a line showing a phone number.
 * onCreate loads the layout, then bindViews sizes the window from dimension resources, wires the
 * three buttons to this class and shows a phone set earlier. Clicks go to the listener: close and
 * change both map to onCancel, and login maps to onLogin.
 */
package com.pingan.gamecenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pingan.gamecenter.AppResources;

/**
 * 游客导流升级dialog
 *
 */
public class VisitorUpgradeDialog extends Dialog implements View.OnClickListener {
    private TextView phoneView;
    private String phone;
    private OnVisitorUpgradeListener listener;

    public VisitorUpgradeDialog(Context context) {
        super(context, AppResources.Style.VisitorUpgradeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_visitor_upgrade);
        bindViews();
    }

    private void bindViews() {
        // Width and height come from dimension resources and replace the window's default size.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.visitor_upgrade_width); 
        lp.height = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.visitor_upgrade_height); 
        getWindow().setAttributes(lp);
        
        phoneView = (TextView) findViewById(AppResources.IdRes.tv_phone);
        findViewById(AppResources.IdRes.ib_close).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_change).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_login).setOnClickListener(this);
        
        // Applies a phone stored by setPhone before the dialog was created; an empty or null phone
        // leaves the text view untouched.
        if (!TextUtils.isEmpty(phone)) {
            String phoneStr = String.format(getContext().getString(AppResources.StringRes.visitor_upgrade_phone), phone);
            phoneView.setText(phoneStr);
        }
    }
    
    /**
     * 设置mobile
     * @param phone
     */
    public void setPhone(String phone) {
        // Works both before and after onCreate: before, phoneView is null and the value waits for
        // bindViews; after, the text is updated at once, without the emptiness check that
        // bindViews makes.
        this.phone = phone;
        if (phoneView != null) {
            String phoneStr = String.format(getContext().getString(AppResources.StringRes.visitor_upgrade_phone), phone);
            phoneView.setText(phoneStr);
        }
    }
    
    @Override
    public void onClick(View v) {
        // With no listener every click is ignored; this method never dismisses the dialog itself.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == AppResources.IdRes.ib_close) {
            listener.onCancel();
        } else if (id == AppResources.IdRes.btn_change) {
            listener.onCancel();
        } else if (id == AppResources.IdRes.btn_login) {
            listener.onLogin();
        }
    }
    
    /**
     * 设置游客升级回调
     * @param listener OnVisitorUpgradeListener
     */
    public void setListener(OnVisitorUpgradeListener listener) {
        this.listener = listener;
    }
    
    public interface OnVisitorUpgradeListener{
        public void onCancel();
        public void onLogin();
    }
}
