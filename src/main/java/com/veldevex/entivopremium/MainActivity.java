/*
 * Builds the device list once, in onCreate, from the default adapter's bonded devices, and
 * registers the activity as the adapter's click listener. A click puts a LayoutFragment into the
 * container and hands it the participant and mode that onCreate read from the intent.
 */
package com.veldevex.entivopremium;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldevex.entivopremium.adapters.DeviceAdapter;
import com.veldevex.entivopremium.fragments.LayoutFragment;
import com.veldevex.entivopremium.interfaces.OnClickDevice;
import com.veldevex.entivopremium.models.Participant;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices and, once one is tapped, shows the participant's card below
 * the list. The participant comes as JSON in the intent's "participant" extra, the card layout in
 * its "mode" extra.
 */
public class MainActivity extends FragmentActivity implements OnClickDevice {
    private int mode;
    Participant participant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Gson returns null for a missing extra, and that null is passed on to the fragment
        // unchanged.
        participant = new Gson().fromJson(getIntent().getStringExtra("participant"), Participant.class);
        // When the intent has no "mode" extra, the card uses mode 1.
        mode = getIntent().getIntExtra("mode", 1);

        // Copying the bonded set into a list gives the rows a fixed order: the set's iteration
        // order.
        DeviceAdapter adapter = new DeviceAdapter(this,
                new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices()));
        adapter.setOnClickDevice(this);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onClickDevice(BluetoothDevice device) {
        setTitle(device.getName());
        // Using replace rather than add keeps only one card in the container, so tapping another
        // row swaps it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new LayoutFragment(R.layout.fragment_print, mode, participant))
                .commit();
    }
}
