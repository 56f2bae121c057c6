/*
 * Lists scanned devices with name, MAC and a bind button, and hands bind requests to the caller's
 * Handler. The user is read once from SharedPreferences in the constructor, so a later change to
 * the user's project is not seen until a new adapter is built. Each row's button carries its
 * DeviceInfo as a tag, and a click posts a Message with what 998 and that device as obj. Whether a
 * row can be bound depends on comparing the device's PrjID with the user's.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.utils.AppUtils;
import com.sollator.zqxy.databean.DeviceInfo;
import com.sollator.zqxy.databean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DeviceInfo> devices;
    private Context context;
    private UserInfo user;
    private Handler handler;

    static class DeviceViewHolder {
        TextView macText;
        TextView nameText;
        Button bindButton;
        RelativeLayout deviceLayout;
    }

    public DeviceAdapter(Context context, List<DeviceInfo> devices, Handler handler, SharedPreferences mSharedPreferences) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.devices = devices;
        user = AppUtils.getUserInfo(mSharedPreferences);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scan_brathe_device_item, parent, false);
            holder = new DeviceViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            holder.macText = (TextView) convertView.findViewById(R.id.mac_txt);
            holder.bindButton = (Button) convertView.findViewById(R.id.bind_btn);
            holder.deviceLayout = (RelativeLayout) convertView.findViewById(R.id.user_decive_layout);
            convertView.setTag(holder);
        } else holder = (DeviceViewHolder) convertView.getTag();

        DeviceInfo deviceInfo = devices.get(position);

        //设备属于其他项目且用户已有项目时，置灰不可绑定
        if (deviceInfo.PrjID != 0) {
            // Only one case disables the button: the device PrjID is non-zero, differs from the
            // user's, and the user's PrjID is non-zero. For example, device 5 with user 3 is
            // greyed out, while device 5 with user 0, or device 0 with any user, stays enabled.
            // Every branch sets both the background and the enabled state so that a recycled row
            // does not keep the state of an earlier device.
            if (deviceInfo.PrjID != user.PrjID) {
                if (user.PrjID == 0) {
                    holder.deviceLayout.setBackgroundResource(R.color.white);
                    holder.bindButton.setEnabled(true);
                } else {                      //灰色
                    holder.deviceLayout.setBackgroundResource(R.color.text_hint);
                    holder.bindButton.setEnabled(false);
                }
            } else {
                holder.deviceLayout.setBackgroundResource(R.color.white);
                holder.bindButton.setEnabled(true);
            }
        } else {
            holder.deviceLayout.setBackgroundResource(R.color.white);
            holder.bindButton.setEnabled(true);
        }

        holder.nameText.setText(deviceInfo.DevName);
        holder.macText.setText("MAC：" + deviceInfo.devMac);
        // The label is reset to the bind string on every bind, and that string is what the click
        // handler checks before sending.
        holder.bindButton.setText(R.string.bind);
        holder.bindButton.setTag(deviceInfo);
        // A new listener is attached on each bind. It reads the device from the view tag set just
        // above, not from the position, so it matches the row's current data.
        holder.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo dev = (DeviceInfo) v.getTag();
                TextView bindBtn = (TextView) v;
                if (bindBtn.getText().toString().equals(context.getString(R.string.bind))) {    //如果是绑定时，则可以绑定
                    Message message = new Message();
                    message.obj = dev;
                    message.what = 998;
                    handler.sendMessage(message);
                }
            }
        });

        return convertView;
    }

    /**
     * Replacing the list redraws all rows, but the user stays the one read at construction.
     */
    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices;
        this.notifyDataSetChanged();
    }
}
