/*
 * Shows Bluetooth devices in a RecyclerView, one row per device with its name, and passes the
 * tapped device to an OnClickDevice listener. The adapter holds a reference to the caller's list,
 * so rows follow later changes to that list once RecyclerView is told of them. The listener may be
 * set at any time because it is read on each click.
 */
package com.veldevex.entivopremium.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevex.entivopremium.R;
import com.veldevex.entivopremium.interfaces.OnClickDevice;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

    Context context;
    List<BluetoothDevice> data;

    OnClickDevice onClickDevice;

    public void setOnClickDevice(OnClickDevice onClickDevice) {
        this.onClickDevice = onClickDevice;
    }

    public DeviceAdapter(Context context, List<BluetoothDevice> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BluetoothDevice item = data.get(position);
        // String concatenation turns a null name into the text "null" rather than throwing.
        holder.mDeviceName.setText("" + item.getName());

    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView mDeviceName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.device_name);

            itemView.setOnClickListener(v -> {
                // The listener is looked up per click, and a row whose position is NO_POSITION,
                // such as one being removed, is ignored.
                if (onClickDevice != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickDevice.onClickDevice(data.get(getAdapterPosition()));
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
