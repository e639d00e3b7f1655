/*
 * Lists BalanceOfPaymentsObject entries as subject, time and a signed amount. The sign is fixed
 * for the whole list by the type given at construction, not chosen per entry.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BalanceOfPaymentsObject;
import com.mirizo.winbei.util.DateFormatUtils;

import java.util.ArrayList;

/**
 * 收支明细行; type 0 支出(-), 1 收入(+)
 */
public class TransactionDetailAdapter extends ItemsAdapter<Object> {

    private final Context context;
    private final int type;

    public TransactionDetailAdapter(Context context, int type, ArrayList<Object> items) {
        super(items);
        this.context = context;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.transaction_item, parent, false);
        // Pay time is reformatted by DateFormatUtils to month-day hour:minute, with null passed as
        // the source pattern.
        BalanceOfPaymentsObject item = (BalanceOfPaymentsObject) items.get(position);
        ((TextView) row.findViewById(R.id.transaction_subject)).setText(item.getSubject());
        ((TextView) row.findViewById(R.id.transaction_time)).setText(DateFormatUtils.convertDateFormat(
                item.getPayTime(), null, "MM-dd HH:mm"));
        // A missing amount shows as zero; e.g. type 0 with 12.5 shows -12.50, and type 1 with null
        // shows +0.00.
        double money = item.getSumOfMoney() != null ? item.getSumOfMoney() : 0d;
        ((TextView) row.findViewById(R.id.transaction_money)).setText(
                (type == 0 ? "-" : "+") + String.format("%.2f", money));
        return row;
    }
}
