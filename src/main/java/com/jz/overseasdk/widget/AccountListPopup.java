/*
 * Builds a focusable drop-down PopupWindow that lists local accounts, with rows from
 * AccountListAdapter, and routes row taps to the selected and delete listeners. The width is read
 * once, when createPopupWindow runs. The three listener fields are read only when a callback
 * fires, so a listener set after creation still takes effect. Every way the window closes
 * (selection, delete, outside touch or the back key) ends in the window's dismiss callback, and so
 * reaches the dismiss listener.
 */
package com.jz.overseasdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jz.overseasdk.account.popup.AccountListAdapter;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.util.KuReflectResourceHelper;

import java.util.ArrayList;

/**
 * 本地账号下拉列表：PopupWindow 中的 ListView，行由 AccountListAdapter 生成。
 * 选中一行 -> onAccountSelected 后关闭；点击行的删除图标 -> 关闭后交给 onAccountDelete。
 */
public class AccountListPopup
{
    public interface OnAccountSelectedListener
    {
        void onAccountSelected(KuLocalAccountInfo accountInfo);
    }

    public interface OnAccountDeleteListener
    {
        void onAccountDelete(KuLocalAccountInfo accountInfo);
    }

    public interface OnDismissListener
    {
        void onDismiss();
    }

    /** 宽度，单位 dp；0 表示自适应内容 */
    private int widthDp = 0;
    private OnAccountSelectedListener selectedListener;
    private OnAccountDeleteListener deleteListener;
    private OnDismissListener dismissListener;

    public AccountListPopup()
    {
    }

    /**
     * @param width 宽度（dp）
     */
    public void setWidth(int width)
    {
        // Kept in dp and converted only inside createPopupWindow, so it must be set before that
        // call; zero or a negative value means wrap content.
        this.widthDp = width;
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener)
    {
        this.selectedListener = listener;
    }

    public void setOnAccountDeleteListener(OnAccountDeleteListener listener)
    {
        this.deleteListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        this.dismissListener = listener;
    }

    /**
     * 创建下拉框，由调用者显示（showAsDropDown）
     * @param activity 界面
     * @param accounts 要显示的账号
     * @return PopupWindow
     */
    public PopupWindow createPopupWindow(Activity activity, ArrayList<KuLocalAccountInfo> accounts)
    {
        // The layout is found by resource name and the list by view tag, so the layout must keep
        // both names for these lookups to succeed.
        View contentView = KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName())
                .getLayoutView(activity, "ku_sdk_account_pop_list_layout");
        ListView listView = (ListView) contentView.findViewWithTag("ku_account_pop_list_lv");

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (widthDp > 0)
        {
            // For example, 300 dp at density 2.0 gives 600 px; the int cast drops any fraction.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                    activity.getResources().getDisplayMetrics());
        }
        // The true focusable flag lets the popup receive the back key, so back closes the list
        // instead of reaching the activity.
        final PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景后点击外部和返回键才能关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // A null list becomes an empty one, so the popup opens with no rows and the adapter never
        // gets null.
        AccountListAdapter adapter = new AccountListAdapter(activity,
                accounts == null ? new ArrayList<KuLocalAccountInfo>() : accounts,
                new AccountListAdapter.OnAccountSelectListener() {
                    @Override
                    public void onAccountSelect(KuLocalAccountInfo accountInfo) {
                        if (selectedListener != null) {
                            selectedListener.onAccountSelected(accountInfo);
                        }
                        // Dismissing after the selected callback means the selection is handled
                        // before the dismiss listener runs.
                        popupWindow.dismiss();
                    }
                },
                new AccountListAdapter.OnAccountCloseListener() {
                    @Override
                    public void onAccountClose(KuLocalAccountInfo accountInfo) {
                        // 先关闭列表：删除确认后列表中的这一行已不存在，下次打开会重新读取
                        popupWindow.dismiss();
                        // The window is already dismissed here, so the dismiss listener has run
                        // before the delete listener.
                        if (deleteListener != null) {
                            deleteListener.onAccountDelete(accountInfo);
                        }
                    }
                });
        listView.setAdapter(adapter);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return popupWindow;
    }
}
