/*
 * Lists circle join requests. Each row shows the applicant, the reason, and either approve and
 * refuse buttons or the outcome. The listener must also be the Context used to inflate rows.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.CircleOrdersObject;

import java.util.ArrayList;

/**
 * 入圈申请行: 申请人, 理由, 同意/拒绝; 本地已处理(type 100/101)的只显示结果
 */
public class CircleOrdersAdapter extends ItemsAdapter<Object> {

    private final Context context;
    private final OrdersAdapterListener listener;

    public CircleOrdersAdapter(OrdersAdapterListener listener, ArrayList<Object> orders) {
        super(orders);
        // Throws ClassCastException here if the listener is not also a Context.
        this.context = (Context) listener;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.circle_order_item, parent, false);
        // Items must be CircleOrdersObject; a null user shows an empty name.
        final CircleOrdersObject order = (CircleOrdersObject) items.get(position);
        ((TextView) row.findViewById(R.id.order_user)).setText(
                order.getUser() != null ? order.getUser().getName() : "");
        ((TextView) row.findViewById(R.id.order_reason)).setText(order.getRequestReason());
        // A non-zero type takes precedence over the status. Type 0 with status 100 gives 100,
        // which shows as approved with both buttons hidden, and 101 shows as refused. Any other
        // value shows no status text and both buttons.
        int type = order.getType() != 0 ? order.getType() : order.getStatus();
        TextView status = (TextView) row.findViewById(R.id.order_status);
        View approve = row.findViewById(R.id.order_approve);
        View refuse = row.findViewById(R.id.order_refuse);
        boolean handled = type == 100 || type == 101;
        status.setText(type == 100 ? "已同意" : type == 101 ? "已拒绝" : "");
        approve.setVisibility(handled ? View.GONE : View.VISIBLE);
        refuse.setVisibility(handled ? View.GONE : View.VISIBLE);
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApproveClick(order.getId());
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refuse button reports onReasonClick with the order id.
                listener.onReasonClick(order.getId());
            }
        });
        return row;
    }
}
