/*
 * Builds an SMS top-up form with a phone field, a grid of amount buttons, an explanation line and
 * a bottom bar that submits the order. When a phone number is typed or filled in, detectPayType
 * matches it against three patterns, rebuilds the inner AmountPickerView for the matched pay type,
 * reports the type through OnPayTypeChangedListener, and then restores the last chosen amount.
 * Choosing an amount goes through selectAmount, which stores it in the shared amount field, shows
 * the submit bar and recomputes the explanation texts from rate. The submit bar passes the type,
 * phone, amount and rate to OnSmsPaySubmitListener once the phone, pay-type and rate checks pass.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信支付
 *
 */
@SuppressLint("ViewConstructor")
public class SmsPayFormView extends BasePayView {

    /**
     * Only phone input; its text drives pay type detection through the watcher added in initView
     * and is read again on submit.
     */
    private EditText phoneEdit;
    /**
     * Rebuilt in place by refreshAmounts when a number matches a pattern; it must be created after
     * explainLayout, because its constructor reads that layout's visibility.
     */
    private AmountPickerView amountPicker;
    /** 自动识别手机号段的支付方式 */
    private SmsPayTabView.SmsPayType payType = SmsPayTabView.SmsPayType.MOBILE;
    /**
     * Buttons currently shown in the picker, cleared on every rebuild; the invisible placeholder
     * in the two-value layout is never added, so resetAmountButtons never touches it.
     */
    private List<Button> amountButtons = new ArrayList<Button>();
    /**
     * Each value serves both as a button id and as the amount, so every entry must parse as an
     * int; the six entries fill two rows of three.
     */
    private String[] amountValues = { "1", "2", "5", "10", "15", "30" };
    /**
     * Values offered only when the number matches the UNICOM pattern.
     */
    private String[] unicomAmountValues = { "1", "2" };
    private TextView orderCostView, orderExplainView;
    private LinearLayout explainLayout, submitLayout;
    /**
     * Amount of the selected button; 0 means nothing is selected, which restoreSelection sets when
     * the stored choice is not offered.
     */
    private long amount = 0;
    private TextView chargeExplainView;
    /**
     * selectAmount formats amount times rate into the order explanation and amount times one minus
     * rate into the charge explanation; submit is refused while this is not above 0.
     */
    private double rate = 0; //汇率
    private OnSmsPaySubmitListener payListener;
    private OnPayTypeChangedListener payTypeListener;
    /**
     * Last chosen amount as a decimal string, seeded from the constructor and rewritten on every
     * click; it survives picker rebuilds, so restoreSelection can highlight the same value again.
     */
    private String selectedAmount;

    /**
     * The context must be an Activity, because initView casts it; the listeners are stored before
     * initView so they exist when the watcher and button handlers fire.
     */
    public SmsPayFormView(Context context, OnSmsPaySubmitListener payListener, OnPayTypeChangedListener payTypeListener, String selectedAmount) {
        super(context);
        this.payListener = payListener;
        this.payTypeListener = payTypeListener;
        this.selectedAmount = selectedAmount;

        initView(context);
    }
    
    /**
     * Reapplies selectedAmount to the value set of the current payType: MOBILE and TELECOM share
     * the six-value list, UNICOM uses the two-value list, and a null type (no match) falls back to
     * the six values. It does not rebuild buttons, so it relies on whatever refreshAmounts last
     * built.
     */
    private void updateAmounts(){
        if (payType == SmsPayTabView.SmsPayType.MOBILE || payType == SmsPayTabView.SmsPayType.TELECOM) {
            amountPicker.restoreSelection(amountValues);
        } else if (payType == SmsPayTabView.SmsPayType.UNICOM) {
            amountPicker.restoreSelection(unicomAmountValues);
        } else{
            //匹配失败
            amountPicker.restoreSelection(amountValues);
        }
    }
    
    /**
     * Prefills the phone field from the current user's stored mobile, trimmed. Setting the text
     * also fires the watcher from initView, and detectPayType then runs again directly on the
     * trimmed text. With no user or no mobile, only the selection is restored on the buttons
     * already built.
     */
    public void fillUserMobile(){
        GameUser gameUser = GameUserManager.INSTANCE.getUser();
        if(gameUser != null){
            String mobile = gameUser.getMobile();
            if(mobile != null){           
                mobile = mobile.trim();
                phoneEdit.setText(mobile);
                detectPayType(mobile);
            } else {
                updateAmounts();
            }
        } else {
            updateAmounts();
        }     
    }
    
    /**
     * Picks a pay type by which pattern the whole number matches and rebuilds the picker for that
     * type. payType is cleared first, so a number matching none leaves it null, and the picker
     * then keeps the buttons it had before the call.
     */
    private void detectPayType(String phone){
        payType = null;
        // Patterns are tried in the order MOBILE, UNICOM, TELECOM; the first match wins.
        if (phone.matches("(^((13[5-9])|(147)|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$)|(^(134[0-8])\\d{7}$)")) {
            amountPicker.refreshAmounts(getContext(),SmsPayTabView.SmsPayType.MOBILE);
            payType = SmsPayTabView.SmsPayType.MOBILE;
        } else if (phone.matches("^((13[0-2])|(145)|(15[5-6])|(18[5-6]))\\d{8}$")) { //增加14X的联通号码
            amountPicker.refreshAmounts(getContext(), SmsPayTabView.SmsPayType.UNICOM);
            payType = SmsPayTabView.SmsPayType.UNICOM;
        } else if(phone.matches("(^((133)|(153)|(18[0,1,9]))\\d{8}$)|(^(1349)\\d{7}$)")){
            amountPicker.refreshAmounts(getContext(),SmsPayTabView.SmsPayType.TELECOM);
            payType = SmsPayTabView.SmsPayType.TELECOM;
        }
        // Called even when payType is null, so listeners must accept null.
        payTypeListener.onPayTypeChanged(payType);             
        // Runs after refreshAmounts because the rebuild empties amountButtons and creates fresh
        // unselected buttons; this re-highlights selectedAmount if the new list contains it,
        // otherwise it clears amount and hides the submit bar.
        updateAmounts();
    }
    
    /**
     * Returns every tracked button to the unselected background and gray text, so that only the
     * one selectAmount highlights next stands out.
     */
    private void resetAmountButtons() {
        for (Button button : amountButtons) {
            button.setBackgroundResource(ResourceLocator.getResourceId(getContext(), DrawableId.botton_charge_normal));
            button.setTextColor(UiViewFactory.colorMediumGray);
        }
    }

    /**
     * Assembles the content from top to bottom: phone input with its explanation, label row,
     * amount picker, charge explanation, a weighted spacer and the submit bar. explainLayout must
     * exist before amountPicker is constructed, and submitLayout, orderCostView and
     * orderExplainView must exist before any selection is restored or made.
     */
    private void initView(final Context context) {
        // Casts unconditionally, so a non-Activity context throws here; the activity is used for
        // toasts and is finished when the rate is bad.
        final Activity activity = (Activity) context;
        LinearLayout layout = getContentLayout();

        // 最顶上为手机输入框，放进置于一个白色的圆角区域内
        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.item_bg));
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inputLayout.setPadding(0, DensityUtil.dp(14), 0, DensityUtil.dp(14));
        layout.addView(inputLayout);

        LinearLayout phoneLayout = UiViewFactory.createLinearLayout(context, 0);
        ImageView phoneIcon = new ImageView(context);
        phoneIcon.setImageResource(ResourceLocator.getResourceId(context, DrawableId.telephone_number_icon));
        phoneIcon.setPadding(DensityUtil.dp(10), 0, 0, 0);
        phoneLayout.addView(phoneIcon);

        TextView phoneView = UiViewFactory.createColoredTextView(context, 80, UiViewFactory.colorMediumGray, 16);
        phoneView.setText(StringResources.getString(StringId.telephone_number));
        phoneLayout.addView(phoneView);

        phoneEdit = UiViewFactory.createEditText(context);
        phoneEdit.setTextSize(16);
        phoneEdit.setTextColor(Color.BLACK);
        phoneEdit.setHint(StringResources.getString(StringId.input_phone_number));
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at 11 characters and passes along the message shown when the limit is
        // reached.
        UiViewFactory.setMaxLength(context, phoneEdit, 11, StringResources.getFormattedString(StringId.err_money_longth,11));
        phoneLayout.addView(phoneEdit);
        inputLayout.addView(phoneLayout);

        // 手机支付业务说明
        explainLayout = UiViewFactory.createLinearLayout(context, 0);
        explainLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView explainLogoView = new ImageView(context);
        explainLogoView.setImageResource(ResourceLocator.getResourceId(context, DrawableId.sms_pay_explaint));
        explainLayout.addView(explainLogoView);

        TextView explainView = UiViewFactory.createColoredTextView(context, -1, UiViewFactory.colorMediumGray, 14);
        explainView.setPadding(0, DensityUtil.dp(5), 0, 0);
        explainView.setTextColor(Color.RED);
        explainView.setText(StringResources.getString(StringId.sms_pay_explaint));
        explainLayout.addView(explainView);
        inputLayout.addView(explainLayout);
        
        // 手机充值按钮前的描述文案
        LinearLayout operatorDesLayout = UiViewFactory.createLabeledRow(context,
                ResourceLocator.getResourceId(context, DrawableId.paymode_text_bg),
                StringResources.getString(StringId.take_out_telephone_charge),
                true);
        layout.addView(operatorDesLayout);
        
        // 手机充值的具体金额按钮
        amountPicker = new AmountPickerView(context);
        layout.addView(amountPicker);
        
        chargeExplainView = UiViewFactory.createGrayTextView(context);
        // Starting text with fixed values; setRate at the end of initView replaces it.
        chargeExplainView.setText(Html.fromHtml(StringResources.getFormattedString(StringId.take_out_telephone_charge_explaint, 
                StringResources.getFormattedString(StringId.money, 2), StringResources.getFormattedString(StringId.money, 1))));
        int padding = DensityUtil.dp(5);
        chargeExplainView.setPadding(padding, padding, padding, padding);
        layout.addView(chargeExplainView);

        // 利用weight属性来把后面的text放到最底端去
        View nullView = new View(context);
        android.widget.LinearLayout.LayoutParams nullViewParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        nullViewParams.weight = 1;
        layout.addView(nullView, nullViewParams);

        // 最底端，左边显示订单信息，右边为发送短信按钮
        submitLayout = new LinearLayout(context);
        // Starts INVISIBLE rather than GONE, so its height stays reserved at the bottom;
        // selectAmount shows it and restoreSelection hides it again.
        submitLayout.setVisibility(View.INVISIBLE);
        submitLayout.setOrientation(LinearLayout.HORIZONTAL);
        submitLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With weights 2 and 1 below, the order info takes two thirds of the width and the submit
        // button one third.
        submitLayout.setWeightSum(3f);

        LinearLayout tipLayout = new LinearLayout(context);
        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.weight = 2;
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setLayoutParams(tipLayoutParams);
        tipLayout.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.sms_pay_submit_left_bg));
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        submitLayout.addView(tipLayout);

        orderCostView = UiViewFactory.createTextView(context, Color.WHITE, 17);
        tipLayout.addView(orderCostView, DensityUtil.wrapParams);

        orderExplainView = UiViewFactory.createTextView(context, Color.WHITE, 12);
        tipLayout.addView(orderExplainView, DensityUtil.wrapParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.weight = 1;
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.sms_pay_submit_right_bg));
        submitLayout.addView(buttonLayout);

        /*提交订单按钮点击事件*/
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a phone failing isValidPhone, then a number no pattern
                // matched, then a rate not above 0. The last case closes the whole activity after
                // a toast instead of just returning.
                if (!isValidPhone(phoneEdit)) {
                    ToastUtil.show(activity, StringResources.getString(StringId.error_sms_pay_invalid_phone));
                    return;
                }
                if(payType == null){//电话号码未识别，提交无效
                    ToastUtil.show(activity, StringResources.getString(StringId.error_sms_pay_right_phone));
                    return;
                }
                if(rate > 0){
                    // amount is whatever selectAmount last stored, and rate is the same value used
                    // for the displayed texts.
                    payListener.onSmsPaySubmit(payType, DensityUtil.getText(phoneEdit), amount, rate);
                }else{
                    ToastUtil.show(v.getContext(), "汇率异常");
                    activity.finish();
                }
                
            }
        });
        TextView buttonView = new TextView(context);
        buttonView.setText(StringResources.getString(StringId.submit_order));
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(18);
        buttonLayout.addView(buttonView);

        layout.addView(submitLayout);

        // 手机输入监听
        TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number triggers full detection; an invalid or partial one only tells the
                // listener null and leaves payType and the buttons as they were.
                if (isValidPhone(phoneEdit)) {
                    String phone = DensityUtil.getText(phoneEdit);
                    detectPayType(phone);
                    
                } else {
                    payTypeListener.onPayTypeChanged(null);
                   
                }
            }
        };
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        
        // Applies the starting rate of 0, so the charge explanation shows 2 against 2*(1-0) = 2
        // until a real rate is set.
        setRate(rate);
        
    }

    /**
     * Empty text is rejected before StringUtil.isMobileNumber is consulted.
     */
    private boolean isValidPhone(EditText phoneEdit) {
        String phone = DensityUtil.getText(phoneEdit);
        if (StringUtil.isEmpty(phone)) {
            return false;
        }
        return StringUtil.isMobileNumber(phone);
    }

    /**
     * 当输入的电话号码对应运营商变化时，切换不同运营商的充值选项
     */
    public class AmountPickerView extends LinearLayout {

        /**
         * Builds the first button set for the outer payType, which starts as MOBILE, so the
         * six-value grid appears before any number is typed.
         */
        public AmountPickerView(Context context) {
            super(context);
            refreshAmounts(context, payType);
        }

        /**
         * Shared by every amount button; the clicked button's id is its numeric value, so it is
         * turned back into the string stored as selectedAmount.
         */
        private OnClickListener clickListener = new OnClickListener() {
            Button clickedButton;

            @Override
            public void onClick(View view) {
                clickedButton = (Button) view;
                selectAmount(clickedButton);
                selectedAmount = String.valueOf(clickedButton.getId());
            }
        };

        private void addAmountButton(Button button, String value) {
            button.setOnClickListener(clickListener);
            // Integer.valueOf throws on a non-numeric value, so each array entry must be an
            // integer string; selectAmount later reads this id as the amount.
            button.setId(Integer.valueOf(value));
            amountButtons.add(button);
        }

        /**
         * Lays out the six values as two rows of three, indexes 0 to 2 and 3 to 5, and attaches
         * them to the picker; it indexes amountValues directly, so that array needs at least six
         * entries.
         */
        private void buildMobileAmounts(Context context, LinearLayout amountLayout) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DensityUtil.fillParams);
            linearLayoutParams.topMargin = DensityUtil.dp(3);
            linearLayoutParams.leftMargin = linearLayoutParams.rightMargin = DensityUtil.dp(2);
            
            LinearLayout row1 = new LinearLayout(context);
            row1.setLayoutParams(linearLayoutParams);
            row1.setOrientation(HORIZONTAL);
            row1.setWeightSum(3);
            for (int i = 0; i < 3; i++) {
                Button amountButton = UiViewFactory.createChargeButton(context, StringResources.getFormattedString(StringId.money, amountValues[i]));
                addAmountButton(amountButton, amountValues[i]);
                row1.addView(amountButton);
            }
            amountLayout.addView(row1);

            LinearLayout row2 = new LinearLayout(context);
            row2.setLayoutParams(linearLayoutParams);
            row2.setOrientation(HORIZONTAL);
            row2.setWeightSum(3);
            for (int i = 3; i < 6; i++) {
                Button amountButton = UiViewFactory.createChargeButton(context, StringResources.getFormattedString(StringId.money, amountValues[i]));
                addAmountButton(amountButton, amountValues[i]);
                row2.addView(amountButton);
            }
            amountLayout.addView(row2);
            addView(amountLayout);
        }

        /**
         * Builds a single row holding the two values plus an invisible third button, so the button
         * widths match the three-column grid.
         */
        private void buildUnicomAmounts(Context context, LinearLayout amountLayout) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DensityUtil.fillParams);
            linearLayoutParams.topMargin = DensityUtil.dp(3);
            linearLayoutParams.leftMargin = linearLayoutParams.rightMargin = DensityUtil.dp(2);
            
            LinearLayout row1 = new LinearLayout(context);
            row1.setLayoutParams(linearLayoutParams);
            row1.setOrientation(HORIZONTAL);
            row1.setWeightSum(3);
            for (int i = 0; i < 2; i++) {
                Button amountButton = UiViewFactory.createChargeButton(context, StringResources.getFormattedString(StringId.money, unicomAmountValues[i]));
                addAmountButton(amountButton, unicomAmountValues[i]);
                row1.addView(amountButton);
            }
            // 占位按钮，保持与三列布局对齐
            Button amountButton = UiViewFactory.createChargeButton(context, StringResources.getFormattedString(StringId.money, "-1"));
            // Not passed to addAmountButton, so it has no id or click listener and is not tracked
            // in amountButtons.
            row1.addView(amountButton);
            amountButton.setVisibility(View.INVISIBLE);
            
            amountLayout.addView(row1);
            addView(amountLayout);
        }

        /**
         * 电话号码转化后刷新充值金额选项
         */
        private void refreshAmounts(Context context, SmsPayTabView.SmsPayType payType) {
            // Drops the old grid and forgets its buttons, so any earlier highlight is lost until
            // updateAmounts runs.
            removeAllViews();
            // 切换不同运营商的数值时，取消已选中的颜色
            if (amountButtons != null) {
                amountButtons.clear();
            }
            // The explanation is shown again because the new buttons start unselected;
            // selectAmount hides it on the next pick.
            if (explainLayout.getVisibility() == View.GONE) {
                explainLayout.setVisibility(View.VISIBLE);
            }
            LinearLayout amountLayout = new LinearLayout(context);
            amountLayout.setOrientation(VERTICAL);
            amountLayout.setLayoutParams(DensityUtil.fillParams);
            // 根据运营商类型构造金额列表
            if (payType == SmsPayTabView.SmsPayType.MOBILE || payType == SmsPayTabView.SmsPayType.TELECOM) {
                buildMobileAmounts(context, amountLayout);
            } else if (payType == SmsPayTabView.SmsPayType.UNICOM) {
                buildUnicomAmounts(context, amountLayout);
            } else{
                buildMobileAmounts(context, amountLayout);
            }
        }
        
        /**
         * Looks for selectedAmount among the given values and, if found, selects the button with
         * that id. Example: selectedAmount "10" against the two-value list finds nothing, so the
         * form returns to its initial state with amount 0. If the value is listed but no button
         * has that id, the loop still stops and no reset happens.
         */
        private void restoreSelection(String[] array){
            boolean hasMobileSelected = false;
            for (String value : array) {
                if (value.equals(selectedAmount)) {
                    hasMobileSelected = true;
                    Button clickedButton = (Button)findViewById(Integer.valueOf(value));
                    if(clickedButton != null)
                        selectAmount(clickedButton);
                    break;
                } 
            }
            if(!hasMobileSelected) {
                //初始状态
                explainLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.INVISIBLE);
                amount = 0;
            }
        }
    }

    /**
     * Stores the rate and rewrites the charge explanation with 2 as the amount and 2*(1 - rate) as
     * the user's share; with rate 0.25 that is 2*0.75 = 1.5. The next selectAmount overwrites this
     * text using the chosen amount.
     */
    public void setRate(double rate){
        this.rate = rate;  
        double userRate = 2*(1 - this.rate); // 换算为用户得到的比例
        chargeExplainView.setText(Html.fromHtml(StringResources.getFormattedString(StringId.take_out_telephone_charge_explaint, 
                StringResources.getFormattedString(StringId.money, 2), 
                StringResources.getFormattedString(StringId.money, userRate))));
    }
    
    /**
     * Resets all tracked buttons, highlights this one, and reads its id as the amount. With rate
     * 0.1 and the 10 button, amount is 10, the order explanation gets 10*0.1 = 1.0 and the charge
     * explanation gets 10*(1-0.1) = 9.0. It also hides the explanation row and reveals the submit
     * bar.
     */
    private void selectAmount(Button clickedButton) {
        resetAmountButtons();
        clickedButton.setBackgroundResource(ResourceLocator.getResourceId(getContext(), DrawableId.botton_charge_selected));
        clickedButton.setTextColor(Color.WHITE);

        // The id goes through a string and back; because ids come from the value arrays, this
        // equals the button's displayed value.
        amount = StringUtil.parseLong(String.valueOf(clickedButton.getId()));
        if (explainLayout.getVisibility() == View.VISIBLE) {
            explainLayout.setVisibility(View.GONE);
        }
        if (submitLayout.getVisibility() == View.INVISIBLE) {
            submitLayout.setVisibility(View.VISIBLE);
        }
        String amountString = StringUtil.valueOf(amount);
        orderCostView.setText(StringResources.getFormattedString(StringId.order_cost, amountString));
        orderExplainView.setText(StringResources.getFormattedString(StringId.order_cost_explaint, amountString, Double.valueOf(amountString) * rate));
        chargeExplainView.setText(Html.fromHtml(StringResources.getFormattedString(StringId.take_out_telephone_charge_explaint, 
                StringResources.getFormattedString(StringId.money, amountString),
                StringResources.getFormattedString(StringId.money, Double.valueOf(amountString) * (1-rate))) 
                ));
    }

    /**
     * Receives the matched type, the phone text, the selected amount and the rate the form last
     * used for its texts.
     */
    public interface OnSmsPaySubmitListener {
        void onSmsPaySubmit(SmsPayTabView.SmsPayType payType, String phone, long money, double rate);
    }
    
    /**
     * Called with null when the number is invalid or matches no pattern.
     */
    public interface OnPayTypeChangedListener {
        void onPayTypeChanged(SmsPayTabView.SmsPayType payType);
    }
}
