/*
 * Detects the soft keyboard by comparing the window's visible height with the root view's height
 * on each global layout pass. It then scrolls the view up by the amount the visible area falls
 * below originHeight and reports that offset to the listener. The constructor registers the layout
 * listener at once, so passes before setHeightListener runs go unreported. Until setOriginHeight
 * is called originHeight is 0, and a keyboard showing causes no scroll.
 */
package com.pingan.game.deepseaglory.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出高度工具类
 */
public class KeyboardHeightHelper {

    private OnKeyboardHeightListener heightListener;
    private View contentView;
    // 默认最原始的高度
    private int originHeight;
    /**
     * The last visible height that was handled. It starts at 0, so the first layout pass is always
     * processed. It also keeps the requestLayout at the end of adjustForKeyboard from repeating
     * the work when the height has not changed.
     */
    private int previousHeight;

    public KeyboardHeightHelper(View contentView) {
        if (contentView == null) {
            throw new NullPointerException("view can't be null");
        }
        this.contentView = contentView;
        registerLayoutListener();
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        adjustForKeyboard();
                    }
                });
    }

    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight(); // 获得rootView可视区域的高度。
        if (visibleHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight(); // rootView的高度
            int heightDiff = rootViewHeight - visibleHeight;
            // Example: a root height of 1920 px gives a limit of 480. A visible height of 1100
            // leaves a difference of 820, which counts as the keyboard shown; with originHeight
            // 1500 the view scrolls by 400 and the listener gets 400.
            int distanceLimit = rootViewHeight / 4; // 需要判断键盘显示隐藏的距离临界值。我这儿弄了个1/4
            // rootView的高度减去它有多高的地方是空的。结果得出键盘是否显示。
            if (heightDiff > distanceLimit) { //键盘显示
                // Scrolls only when the visible area is shorter than originHeight; otherwise
                // nothing is scrolled or reported for this show.
                if (visibleHeight < originHeight) {
                    contentView.scrollTo(0, originHeight - visibleHeight);
                    if (heightListener != null) {
                        heightListener.onHeightChanged(originHeight - visibleHeight);
                    }
                }
            } else { //键盘隐藏
                contentView.scrollTo(0, 0);
                if (heightListener != null) {
                    heightListener.onHeightChanged(0);
                }
            }
            contentView.requestLayout();
            previousHeight = visibleHeight;
        }
    }


    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system windows such as the keyboard.
        return (r.bottom - r.top);
    }

    public void setHeightListener(OnKeyboardHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    public interface OnKeyboardHeightListener {
        public void onHeightChanged(int height);
    }
}
