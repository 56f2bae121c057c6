/*
 * Shows message texts one per row in message_item, binding only the content field of each
 * MessageData. setMessages swaps in a new list and redraws. The same list backs count, item lookup
 * and view binding, and because it is held by reference, changes made to it elsewhere appear after
 * the next notify.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.MessageData;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageData> messages;
    private Context context;
    private LayoutInflater inflater;

    static class MessageViewHolder {
        TextView contentText;
    }

    public MessageAdapter(Context context, ArrayList<MessageData> messages) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        // Recycled rows keep their holder in the tag, so only newly inflated rows call
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, parent, false);
            holder = new MessageViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.message_content_txt);
            convertView.setTag(holder);
        } else holder = (MessageViewHolder) convertView.getTag();

        MessageData message = messages.get(position);
        holder.contentText.setText(message.content);
        return convertView;
    }

    public void setMessages(ArrayList<MessageData> messages) {
        // The old list is dropped, not merged, and every row is rebuilt from the new one.
        this.messages = messages;
        this.notifyDataSetChanged();
    }
}
