/*
 * Synchronized lazy singleton that has no state of its own and only forwards dismiss to the
 * LoadingDialogManager singleton.
 */
package com.jz.overseasdk.ui;

import com.jz.overseasdk.dialog.LoadingDialogManager;

/**
 * 加载框帮助类，关闭操作交给 LoadingDialogManager
 */
public class LoadingHelper
{
    private static LoadingHelper instance = null;

    private LoadingHelper()
    {
    }

    public static synchronized LoadingHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LoadingHelper();
        }
        return instance;
    }

    /**
     * 关闭加载框
     */
    public void dismiss()
    {
        // The manager singleton is fetched on every call, so no dialog reference is kept here.
        LoadingDialogManager.getInstance().dismiss();
    }
}
