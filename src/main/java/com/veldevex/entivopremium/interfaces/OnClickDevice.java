/*
 * Callback that receives the Bluetooth device a user tapped in a list.
 */
package com.veldevex.entivopremium.interfaces;

import android.bluetooth.BluetoothDevice;

public interface OnClickDevice {

    void onClickDevice(BluetoothDevice device);
}
