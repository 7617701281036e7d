/*
 * Only a holder: the outer type declares nothing, the nested NavigatorListener carries the click.
 */
package com.pingan.gamecenter.util;

import com.pingan.gamecenter.entry.FooterItem;

/**
 * Callbacks of LoginFooterView.
 */
public interface FooterListener {

    interface NavigatorListener {
        void onFooterItemClick(FooterItem item);
    }
}
