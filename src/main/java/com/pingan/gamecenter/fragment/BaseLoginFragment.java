/*
 * Base class for login screens that can only live inside NativeLoginActivity. onAttach stores the
 * activity, and the final onCreateView then inflates the subclass layout, sets the header title
 * and right-side view, and calls initViews followed by initData. login asks LoginApi for server
 * info, keeps the response cookies, parses the body into ServerInfoEntry and finishes the activity
 * on code "0000". buildFooterItems turns channel data and LoginApi's static main and other
 * login-type lists into footer entries.
 */
package com.pingan.gamecenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.NativeLoginActivity;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.entry.ChannelEntry;
import com.pingan.gamecenter.entry.FooterItem;
import com.pingan.gamecenter.entry.ServerInfoEntry;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * 根布局view
     */
    protected View rootView;
    /**
     * Set in onAttach, which runs before onCreateView, so onCreateView and the subclass hooks can
     * use it; it is only ever a NativeLoginActivity because onAttach throws for any other host.
     */
    protected NativeLoginActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity.setTitle(getTitle());
        switch (getRightViewType()) {
        case TEXT:
            activity.setRightTextVisible(true);
            activity.setRightButtonVisible(false);
            break;
        case BUTTON:
            activity.setRightTextVisible(false);
            activity.setRightButtonVisible(true);
            break;
        case NONE:
            activity.setRightTextVisible(false);
            activity.setRightButtonVisible(false);
            break;
        }
        // initViews runs first so that initData can fill views it has already looked up; both
        // depend on rootView being set above.
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NativeLoginActivity) {
            activity = (NativeLoginActivity) context;
        } else {
            throw new RuntimeException("BaseLoginFragment只能添加到NativeLoginActivity中");
        }
    }

    public NativeLoginActivity getLoginActivity() {
        return activity;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException at the
     * caller's assignment, and calling before onCreateView fails because rootView is still null.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Neither callback turns loading on; both turn it off unless the fragment is no longer added,
     * in which case they return at once and leave it as it is.
     */
    public void login(String userId) {
        LoginApi.requestServerInfo(userId, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // After detach the fragment is no longer added, and the response is dropped before
                // anything touches the activity, including storing cookies.
                if (!BaseLoginFragment.this.isAdded()) {
                    return;
                }

                // Cookies are stored before the code is checked, so they are kept even when the
                // login fails.
                LoginApi.storeCookies(response);
                String serverInfoResult = LoginApi.parseBody(response);
                Gson gson = new Gson();
                ServerInfoEntry entry = gson.fromJson(serverInfoResult, ServerInfoEntry.class);
                // Calling equals on the constant keeps a null code from throwing; it simply takes
                // the failure branch with a toast.
                if ("0000".equals(entry.getCode())) {
                    activity.finishWithResult();
                } else {
                    ToastUtil.show(activity, "登录失败");
                }
                // Runs on both branches, after finishWithResult as well.
                activity.setLoading(false);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!BaseLoginFragment.this.isAdded()) {
                    return;
                }
                // Network errors are only logged; unlike a failed code, the user gets no toast.
                LogUtil.log("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }

        });
    }

    /**
     * 获取该界面的标题
     */
    public abstract String getTitle();

    /**
     * 标题右侧View的类型，文字，按钮，或者什么都没有
     */
    public abstract RightViewType getRightViewType();

    public enum RightViewType {
        TEXT, BUTTON, NONE
    }

    /**
     * Returns null when the fragment is not added, since getString needs an attached context.
     * Items come in a fixed order: password, then MAIN channels, then OTHER channels. For example,
     * with addPassword true, mainLoginTypes {"qq"} and otherLoginTypes null, the result is the
     * password item followed by a qq MAIN item.
     */
    public List<FooterItem> buildFooterItems(ChannelEntry channelEntry, boolean addPassword) {
        if (!isAdded()) {
            return null;
        }
        List<FooterItem> items = new ArrayList<FooterItem>();
        if (addPassword) {
            items.add(new FooterItem(getString(AppResources.StringRes.login_footer_item_name_pass),
                    AppResources.DrawableRes.login_pass_icon));
        }
        // With no channel list, only the password item (if requested) is returned.
        if (channelEntry.getChannels() == null) {
            return items;
        }
        /**
         * default values for login
         */
        if (LoginApi.mainLoginTypes == null && LoginApi.otherLoginTypes == null) {
            addChannelItems(items, channelEntry.getChannels(), new String[] { "qq", "weibo",
                    "yiqianbao", "haoyisheng" }, FooterItem.LoginType.OTHER);
        }
        /**
         * configuration values for login
         */
        if (LoginApi.mainLoginTypes != null) {
            addChannelItems(items, channelEntry.getChannels(), LoginApi.mainLoginTypes,
                    FooterItem.LoginType.MAIN);
        }
        if (LoginApi.otherLoginTypes != null) {
            addChannelItems(items, channelEntry.getChannels(), LoginApi.otherLoginTypes,
                    FooterItem.LoginType.OTHER);
        }
        return items;
    }

    @SuppressWarnings("incomplete-switch")
    public void addChannelItems(List<FooterItem> items, ChannelEntry.Channel[] channels, String[] channelAscrip,
            FooterItem.LoginType loginType) {
        // Output order follows the channels array, not channelAscrip. Matching ignores case, so a
        // channel "QQ" matches "qq". A name repeated in channelAscrip adds the same channel twice.
        for (ChannelEntry.Channel entry : channels) {
            for (String check : channelAscrip) {
                if (check.equalsIgnoreCase(entry.getChannel())) {
                    FooterItem footer = new FooterItem();
                    footer.setName(entry.getName());
                    // For a loginType other than MAIN or OTHER, the item is still added, but with
                    // no URL or login type set.
                    switch (loginType) {
                    case MAIN:
                        footer.setUrl(LoginApi.getMainLoginUrl(entry.getChannel()));
                        footer.setLoginType(FooterItem.LoginType.MAIN);
                        break;
                    case OTHER:
                        footer.setUrl(LoginApi.getOtherLoginUrl(entry.getChannel()));
                        footer.setLoginType(FooterItem.LoginType.OTHER);
                        break;
                    }
                    footer.setImgUrl(entry.getPath());
                    items.add(footer);
                }
            }
        }
    }
}
