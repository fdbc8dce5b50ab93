/*
 * Binds DeviceItem entries to list rows, choosing the row layout by item type: SMART_LED items get
 * the LED layout and DEVICE_SCAN items the scan layout. convert fills in only DEVICE_SCAN rows,
 * setting MAC, name, a connection label, an icon and a connect button whose text and colour follow
 * the item's connection state. Taps on the connect button reach the owning activity as child
 * clicks.
 */
package com.fenvara.colorfulled.activity;

import android.graphics.Color;
import android.widget.Button;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.recycleView.DeviceItem;

import java.util.List;

public class DeviceListAdapter extends BaseMultiItemQuickAdapter<DeviceItem, BaseViewHolder> {
    public DeviceListAdapter(List<DeviceItem> data) {
        super(data);
        // getItemType of each DeviceItem picks which of these two layouts is used for its row.
        addItemType(DeviceType.SMART_LED, R.layout.layout_item_led);
        addItemType(DeviceType.DEVICE_SCAN,R.layout.layout_item_scan);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceItem item) {
        switch (item.getItemType()){
            case DeviceType.DEVICE_SCAN:
                // addOnClickListener registers connect_btn so its taps arrive as item child
                // clicks, which ActivityDeviceList handles by connecting or deleting the device.
                helper.addOnClickListener(R.id.connect_btn)
                        .setText(R.id.device_mac,item.getDeviceMac())
                        .setText(R.id.device_name,item.getDeviceName())
                        .setText(R.id.device_rssi2, "Connect:" + item.isConnect());
                //根据不同设备类型放入不同图片
                switch (item.getScanImageViewType()) {
                    // Icon chosen by the scan image type from DeviceType; the connection-state
                    // block below then sets the icon again.
                    case DeviceType.FDQ:
                        helper.setImageDrawable(R.id.device_icon, helper.itemView.getResources().getDrawable(R.drawable.permission_shape_wait_background));
                        break;
                    case DeviceType.TWJ:
                        helper.setImageDrawable(R.id.device_icon, helper.itemView.getResources().getDrawable(R.drawable.permission_shape_wait_background));
                        break;
                    default:
                        helper.setImageDrawable(R.id.device_icon, helper.itemView.getResources().getDrawable(R.drawable.permission_shape_wait_background));
                        break;
                }
                //根据是否连接情况显示不同背景色
                Button connectButton;
                // Both branches set the button text, text colour and icon, so a recycled row never
                // keeps the previous item's state. A connected item shows ic_bt_on with a red
                // delete label; otherwise ic_bt_off with a white connect label.
                if (item.isConnect()) {
                    connectButton = helper.itemView.findViewById(R.id.connect_btn);
                    connectButton.setText(helper.itemView.getResources().getString(R.string.delete_device));
                    connectButton.setTextColor(Color.rgb(255,0,0));
                    helper.setImageDrawable(R.id.device_icon, helper.itemView.getResources().getDrawable(R.drawable.ic_bt_on));
                } else {
                    connectButton = helper.itemView.findViewById(R.id.connect_btn);
                    connectButton.setTextColor(Color.rgb(255, 255, 255));
                    connectButton.setText(helper.itemView.getResources().getString(R.string.connect_device));
                    helper.setImageDrawable(R.id.device_icon, helper.itemView.getResources().getDrawable(R.drawable.ic_bt_off));
                }
                break;
        }

    }
}
