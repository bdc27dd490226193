/*
 * Fills each row of the saved-account popup from a list of KuLocalAccountInfo, showing the account
 * name and wiring two clicks per row. Tapping the row hands that account to the select listener,
 * and tapping the close icon hands it to the close listener. The adapter itself never changes the
 * list, so whoever owns the list must update it and refresh the adapter.
 */
package com.jz.overseasdk.account.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.util.KuReflectResourceHelper;

import java.util.ArrayList;

/**
 * Adapter for the saved account popup list
 */

public class AccountListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The owner's list is kept by reference and read on every call, so changes show up after
     * notifyDataSetChanged; it must not be null because getCount calls size on it.
     */
    private ArrayList<KuLocalAccountInfo> accountList;
    private OnAccountSelectListener selectListener;
    private OnAccountCloseListener closeListener;


    public AccountListAdapter(Activity activity, ArrayList<KuLocalAccountInfo> accountList, OnAccountSelectListener selectListener, OnAccountCloseListener closeListener) {
        this.activity = activity;
        this.accountList = accountList;
        this.selectListener = selectListener;
        this.closeListener = closeListener;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered or
        // an entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row layout is resolved by resource name at runtime, and the child views below
            // are found by tag, so the layout must declare those exact tags or the holder fields
            // end up null.
            int layoutId = KuReflectResourceHelper.getInstance(activity.getResources(),
                    activity.getPackageName()).getLayoutId("ku_sdk_account_pop_list_item_layout");
            convertView = LayoutInflater.from(activity).inflate(layoutId, null);

            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewWithTag("ku_account_pop_list_item_ll");
            ImageView accountTypeView = convertView.findViewWithTag("ku_account_pop_list_item_iv");
            viewHolder.accountNameView = convertView.findViewWithTag("ku_account_pop_list_item_account_tv");
            viewHolder.closeView = convertView.findViewWithTag("ku_account_pop_close_item_iv");

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.accountNameView.setText(accountList.get(position).getAccountName());
        accountList.get(position).getLoginType();
        // Listeners are set again on every bind, not only on inflation, so a recycled row always
        // reports the account at its current position rather than the one it first showed.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onAccountSelect(accountList.get(position));
            }
        });

        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeListener.onAccountClose(accountList.get(position));
            }
        });

        return convertView;
    }


    class ViewHolder {
        LinearLayout itemLayout;
        ImageView closeView;
        TextView accountNameView;
    }

    public interface OnAccountSelectListener {
        void onAccountSelect(KuLocalAccountInfo accountInfo);
    }

    public interface OnAccountCloseListener {
        void onAccountClose(KuLocalAccountInfo accountInfo);
    }

}
