/*
 * Screen where a logged-in user exchanges an amount; it is started for result with request code
 * 1006 and can optionally carry a game order id. Once the user is logged in, the info request
 * fills ExchangeView, and after a network failure it can be retried through the same callback. The
 * view's onExchange sends a GameExchangeRequest. On success it sets RESULT_OK, opens
 * ResultActivity with the formatted amount and closes this screen; on an API error it opens
 * ResultActivity with the failure text and leaves this screen open.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.GameExchangeInfoRequest;
import com.pingan.gamecenter.request.GameExchangeInfoResponse;
import com.pingan.gamecenter.request.GameExchangeRequest;
import com.pingan.gamecenter.request.NetworkRetryCallback;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.view.ExchangeView;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

public class ExchangeActivity extends BaseGameActivity {
    /**
     * Extra key prefixed with the class name; initContent reads it and attaches it to each
     * exchange request.
     */
    public static final String EXTRA_ORDER_ID = ExchangeActivity.class.getName() + ".ORDER_ID";

    public static void start(Activity activity) {
        // Without an order id the extra is absent, so initContent reads null and each request
        // carries a null order id.
        activity.startActivityForResult(new Intent(activity, ExchangeActivity.class),
                1006);
    }

    public static void startWithOrder(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ExchangeActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, 1006);
    }

    private ExchangeView exchangeView;
    // 兑换信息网络请求
    private BaseRequestCallback infoCallback = new NetworkRetryCallback(this) {
        @Override
        public void onSuccess(Request request, Response response) {
            // 回调信息
            ExchangeActivity.this.exchangeView.bindExchangeInfo((GameExchangeInfoResponse) response);
        }

        @Override
        protected void onRetry() {
            // 重新发起网络请求
            RequestManager.INSTANCE.startRequest(ExchangeActivity.this.infoCallback,
                    new GameExchangeInfoRequest(GameUserManager.INSTANCE.getUser().getToken(),
                            GameCenterManager.getAppKey(), GameCenterManager.getBaseUrl()),
                    RequestListenerFactory.create(ExchangeActivity.this));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        final String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        exchangeView = new ExchangeView(this, new ExchangeView.ExchangeListener() {

            @Override
            public void onExchange(long amount) {
                // The token is read at click time, and each exchange gets its own new callback.
                GameExchangeRequest gameExchangeRequest = new GameExchangeRequest(GameUserManager.INSTANCE
                        .getUser().getToken(), GameCenterManager.getAppKey(),
                        GameCenterManager.getBaseUrl(), amount);
                gameExchangeRequest.setGameOrderId(orderId);
                RequestManager.INSTANCE.startRequest(
                        new BaseRequestCallback(ExchangeActivity.this) {
                            @Override
                            public void onApiError(Request request, ApiException exception) {
                                // Base handling runs first; the failure result screen then opens
                                // on top of this activity, which is not finished and can try
                                // again.
                                super.onApiError(request, exception);
                                ResultActivity.startResult(ExchangeActivity.this,
                                        StringResources.getString(StringId.exchange),
                                        StringResources.getString(StringId.result_fail_exchange),
                                        StringResources
                                                .getString(StringId.result_fail_exchange_content),
                                        false);
                            }

                            @Override
                            public void onSuccess(Request request, Response response) {
                                // Setting RESULT_OK here is what makes the calling web activity
                                // fire its exchange-finish callback for code 1006.
                                ExchangeActivity.this.finishWithResult(Activity.RESULT_OK);
                                // The request passed to startRequest is read back to get the
                                // amount; the long is boxed as Double for the formatted string.
                                GameExchangeRequest gameExchangeRequest = (GameExchangeRequest) request;
                                ResultActivity.startResult(ExchangeActivity.this,
                                        StringResources.getString(StringId.exchange),
                                        StringResources.getString(StringId.result_success_exchange),
                                        StringResources.getFormattedString(StringId.result_success_exchange_content,
                                                Double.valueOf(gameExchangeRequest.getAmount())),
                                        true);
                                // Finishes after opening the result screen, so the user lands on
                                // ResultActivity.
                                ExchangeActivity.this.finish();
                            }
                        }, gameExchangeRequest, RequestListenerFactory.create(ExchangeActivity.this));
            }

        });

        setContentView(exchangeView);
        setTitleBar(null, new TitleTextItem(this, StringResources.getString(StringId.exchange)));
    }

    @Override
    protected void onLoggedIn() {
        // The info request starts from this logged-in hook rather than from initContent, since it
        // needs the user's token.
        RequestManager.INSTANCE.startRequest(infoCallback,
                new GameExchangeInfoRequest(GameUserManager.INSTANCE.getUser().getToken(),
                        GameCenterManager.getAppKey(), GameCenterManager.getBaseUrl()),
                RequestListenerFactory.create(this));
    }
}
