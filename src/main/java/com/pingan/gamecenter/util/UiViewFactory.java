package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;

/**
 * 游戏中心界面创建工厂
 *		UiViewFactory
 */
public class UiViewFactory {
	/**
	 * Parsed once at class load. colorText and colorTextDark are aliases, so changing colorGreen
	 * or colorDarkGray changes them too.
	 */
	public static final int colorGreen      = Color.parseColor("#439052");
	public static final int colorOrange     = Color.parseColor("#DD7D3D");
	public static final int colorGray       = Color.parseColor("#A09798");
	public static final int colorDarkGray   = Color.parseColor("#434343");
	public static final int colorLightGray  = Color.parseColor("#AEAEAE");
	public static final int colorText       = colorGreen;
	public static final int colorTextDark   = colorDarkGray;
	public static final int colorMediumGray = Color.parseColor("#636363");

	/**
	 * 创建按钮
	 * 
	 * @param   context  上下文
	 * @param   lp  参数
	 * @return  按钮
	 */
	public static Button createButton(Context context, ViewGroup.LayoutParams lp) {
		Button button = new Button(context);
		button.setTextColor(colorTextDark);
		button.setTextSize(16.0f);
		button.setLayoutParams(lp);
		return button;
	}

	/**
	 * 创建复选框
	 * 
	 * @param   context  上下文
	 * @return  复选框
	 */
	public static CheckBox createCheckBox(Context context) {
		CheckBox cb = new CheckBox(context);
		StateListDrawable d = new StateListDrawable();
		Drawable offDrawable = context.getResources().getDrawable(ResourceLocator.getResourceId(context, DrawableId.checkbox_off));
		Drawable onDrawable = context.getResources().getDrawable(ResourceLocator.getResourceId(context, DrawableId.checkbox_on));
		// The first matching state wins, so the empty catch-all state must stay last or the
		// checked drawable would never show.
		d.addState(new int[] {android.R.attr.state_checked}, onDrawable);
		d.addState(new int[] {}, offDrawable);
		cb.setButtonDrawable(d);
		return cb;
	}

	/**
	 * 创建颜色列表
	 * 
	 * @param   normal  正常的颜色
	 * @param   pressed 高亮的颜色
	 * @param   selected  选中的颜色
	 * @return  颜色列表
	 */
	public static ColorStateList createColorStateList(int normal, int pressed, int selected) {
		// Colours and states are paired by index. Pressed outranks selected, and the empty set at
		// the end is the default.
		int[] colors = new int[] {pressed, selected, normal};
		int[][] states = new int[][] {new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_selected}, new int[] {}};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建编辑框控件
	 * 
	 * @param   context  上下文
	 * @return  编辑框
	 */
	public static EditText createEditText(Context context) {
		return createSizedEditText(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 创建编辑框控件,可以设置宽度和高度，请参照LayoutParam，使用LayoutParam的规则
	 * 
	 * @param   context 上下文
	 * @param   w 宽度
	 * @param   h 高度
	 * @return  编辑框
	 */
	public static EditText createSizedEditText(Context context, int w, int h) {
		EditText editText = new EditText(context);
		// Only positive sizes are treated as dp and converted to px. Zero and negative values pass
		// through as LayoutParams constants.
		if (w > 0) w = DensityUtil.dip2px(w);
		if (h > 0) h = DensityUtil.dip2px(h);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(5.0f);
		editText.setLayoutParams(lp);
		editText.setFadingEdgeLength(1);
		editText.setPadding(0, 0, 0, 0);
		editText.setSingleLine();
		editText.setTextSize(14);
		editText.setCursorVisible(true);
		editText.setBackgroundDrawable(null);
		// The visible-password variation shows plain text and, on many keyboards, turns off
		// suggestions and auto-correction.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		editText.setTextColor(colorText);
		editText.setHintTextColor(Color.GRAY);
		return editText;
	}

	/**
	 * 创建线性布局
	 * 
	 * @param   context  上下文
	 * @param   backgroundDrawableId  背景图片的id
	 * @return  线性布局
	 */
	public static LinearLayout createLinearLayout(Context context, int backgroundDrawableId) {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setBackgroundResource(backgroundDrawableId);
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		return rowLayout;
	}

	/**
	 * 创建文本显示控件
	 * 
	 * @param   context  上下文
	 * @return  文本显示控件
	 */
	public static TextView createTextView(Context context) {
		// Default width of 100 dp, with centred text.
		return createWidthTextView(context, 100);
	}

	/**
	 * 创建文本显示控件,可以设置控件宽度
	 * 
	 * @param   context 上下文
	 * @param   w 宽度
	 * @return  文本显示控件
	 */
	public static TextView createWidthTextView(Context context, int w) {
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		textView.setTextColor(colorDarkGray);
		textView.getPaint().setFakeBoldText(true);
		// A width of 0 or less leaves the view wrapping its text with default gravity.
		if (w > 0) {
			textView.setWidth(DensityUtil.dip2px(w));
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}

	/**
	 * 创建文本显示控件
	 * 
	 * @param   context 上下文
	 * @param   width 控件宽度
	 * @param   textColor 文本颜色
	 * @param   textSize  文本字体大小
	 * @return  文本显示控件
	 */
	public static TextView createColoredTextView(Context context, int width, int textColor, int textSize) {
		TextView textView = new TextView(context);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		if (width > 0) {
			textView.setWidth(DensityUtil.dip2px(width));
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}

	/**
	 * 创建样式为橙色按钮
	 * 
	 * @param   context 上下文
	 * @return  橙色按钮
	 */
	public static Button createOrangeButton(Context context) {
		Button button = new Button(context);
		button.setTextColor(colorTextDark);
		button.setTextSize(16.0f);
		button.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.button_orange_bg));
		button.setTextColor(Color.WHITE);
		button.setTextSize(18.0f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10 dp margin on all four sides of a full-width button.
		int margin = DensityUtil.dip2px(10.0f);
		lp.rightMargin = lp.leftMargin = lp.bottomMargin = lp.topMargin = margin;
		button.setLayoutParams(lp);
		return button;
	}

	/**
	 * 创建标签行
	 * 
	 * @param   context 上下文
	 * @param   backgroundDrawableId  背景图片
	 * @param   text 文本
	 * @param   withDrawRightTriangle 画三角形标志
	 * @return  标签行
	 */
	public static LinearLayout createLabeledRow(Context context, int backgroundDrawableId, CharSequence text, boolean withDrawRightTriangle) {
		LinearLayout rowLayout = createLinearLayout(context, backgroundDrawableId);
		// Labels use white 14sp text; the triangle, if any, follows the text.
		TextView textView = createTextView(context, Color.WHITE, 14);
		textView.setText(text);

		rowLayout.addView(textView);

		if (withDrawRightTriangle) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.button_triangle));
			rowLayout.addView(imageView);
		}

		return rowLayout;
	}

	/**
	 * 创建充值按钮
	 * 
	 * @param   context 上下文
	 * @param   text 按钮显示的文本
	 * @return  充值按钮
	 */
	public static Button createChargeButton(Context context, CharSequence text) {
		Button button = new Button(context);
		button.setTextColor(colorMediumGray);
		button.setTextSize(16.0f);
		button.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.botton_charge_normal));
		button.setText(text);
		// Width 0 with weight 1 makes sibling charge buttons split the row equally. The 1 dp side
		// margins separate them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
		lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(1.0f);
		button.setLayoutParams(lp);
		return button;
	}

	/**
	 * 创建灰色文本显示控件
	 * 
	 * @param   context  上下文
	 * @return  灰色文本显示控件
	 */
	public static TextView createGrayTextView(Context context) {
		return createColoredTextView(context, colorMediumGray);
	}

	/**
	 * 创建颜色为color的文本显示控件
	 * 
	 * @param   context  上下文
	 * @param   color 文本颜色
	 * @return  颜色为color的文本显示控件
	 */
	public static TextView createColoredTextView(Context context, int color) {
		return createTextView(context, color, 14);
	}

	/**
	 * 创建文本显示控件
	 * 
	 * @param   context  上下文
	 * @param   color 文本显示控件的颜色 
	 * @param   textSize 字体大小
	 * @return  文本显示控件
	 */
	public static TextView createTextView(Context context, int color, int textSize) {
		TextView textView = new TextView(context);
		textView.setTextSize(textSize);
		textView.setTextColor(color);
		return textView;
	}
	
	/**
	 * 限制编辑框的最大输入长度
	 * 
	 * @param   context 上下文
	 * @param   editText  编辑框
	 * @param   maxNumber 最大输入长度
	 * @param   appearMessage 出现的消息
	 */
	public static void setMaxLength(final Context context,
			EditText editText, final int maxNumber, final String appearMessage){
		editText.setFilters(new InputFilter[]{  
	             new InputFilter.LengthFilter(maxNumber) {
	                 @Override
	                 public CharSequence filter(  
	                		 CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
	                         
	                     // Compares the length the text would have: the current text less the
	                     // replaced range (dstart..dend), plus the inserted text. On overflow the
	                     // whole insertion is rejected with a toast rather than cut to fit.
	                     if(dest.toString().length() - (dend - dstart) + source.toString().length() > maxNumber){
	                    	 Toast.makeText(context, appearMessage, Toast.LENGTH_SHORT).show();
	                    	 return "";
	                     }else{
	                    	 // Within the limit, the standard length filter applies.
	                    	 return super.filter(source, start, end, dest, dstart, dend);
	                     }
	                 }  
	             }  
		});
	}
}
