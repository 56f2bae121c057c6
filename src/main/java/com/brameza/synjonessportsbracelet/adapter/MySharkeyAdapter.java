package com.brameza.synjonessportsbracelet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SharkeyBean;
import com.brameza.synjonessportsbracelet.widget.ItemRemoveRecyclerView;
import com.brameza.synjonessportsbracelet.widget.OnItemClickListener;

import java.util.List;

/**
 * The user's bracelet: name, connection state and the delete button (disconnect or unbind, in
 * the bean's colour). Row and button taps go to the ItemRemoveRecyclerView's listener.
 */
public class MySharkeyAdapter extends RecyclerView.Adapter<MySharkeyAdapter.Holder> {
    private final Context context;
    private final List<SharkeyBean> items;
    private RecyclerView recyclerView;

    public MySharkeyAdapter(Context context, List<SharkeyBean> items) {
        this.context = context;
        this.items = items;
    }

    public void changeItem() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_sharkey, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SharkeyBean bean = items.get(position);
        holder.name.setText(bean.getName());
        holder.state.setText(bean.getConnectState());
        holder.delete.setText(bean.getStrDelete());
        if (bean.getBgColor() != null) {
            holder.delete.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener l = listener();
                if (l != null) {
                    l.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener l = listener();
                if (l != null) {
                    l.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    private OnItemClickListener listener() {
        return recyclerView instanceof ItemRemoveRecyclerView
                ? ((ItemRemoveRecyclerView) recyclerView).getOnItemClickListener() : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final TextView delete;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_my_sharkey_name);
            state = (TextView) v.findViewById(R.id.tv_my_sharkey_state);
            delete = (TextView) v.findViewById(R.id.tv_my_sharkey_delete);
        }
    }
}
