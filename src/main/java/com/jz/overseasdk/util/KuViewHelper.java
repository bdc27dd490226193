/*
 * Static helper that passes a view and drawable straight to KuBaseActivity.setBackground, adding
 * no checks of its own.
 */
package com.jz.overseasdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jz.overseasdk.ui.base.KuBaseActivity;

public class KuViewHelper {

    /**
     * 设置 View 背景（view 或 drawable 为空时不处理）
     */
    public static void setDrawable(View view, Drawable drawable) {
        KuBaseActivity.setBackground(view, drawable);
    }
}
