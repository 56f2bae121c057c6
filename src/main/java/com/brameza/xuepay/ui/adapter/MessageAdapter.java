package com.brameza.xuepay.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brameza.xuepay.entity.ObjMessage;
import com.brameza.xuepay.ui.viewholder.MessageViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A news column's list: the first page replaces the rows, later pages are added below. */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private final List<ObjMessage> messages = new ArrayList<>();

    public void replaceMessages(List<ObjMessage> page) {
        messages.clear();
        messages.addAll(page);
        notifyDataSetChanged();
    }

    public void addMessages(List<ObjMessage> page) {
        int start = messages.size();
        messages.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public List<ObjMessage> getMessages() {
        return messages;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
