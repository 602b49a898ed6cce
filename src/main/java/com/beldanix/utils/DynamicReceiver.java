package com.beldanix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.beldanix.annotation.BroadcastReceiverActions;
import com.beldanix.annotation.BroadcastReceiverDataMimeType;
import com.beldanix.annotation.BroadcastReceiverDataScheme;
import com.beldanix.annotation.BroadcastReceiverEnabled;
import com.beldanix.annotation.BroadcastReceiverPermission;

/**
 * Registers a receiver at run time with an IntentFilter read from the annotations on its
 * class, e.g. DynamicReceiver.with(new MyReceiver()).register(context).
 */
public class DynamicReceiver {

    private final BroadcastReceiver receiver;

    private DynamicReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public static DynamicReceiver with(BroadcastReceiver receiver) {
        return new DynamicReceiver(receiver);
    }

    /**
     * A class marked @BroadcastReceiverEnabled(false) is not registered. An unmarked class
     * counts as enabled.
     */
    public void register(Context context) {
        Class<?> receiverClass = receiver.getClass();

        BroadcastReceiverEnabled enabled = receiverClass.getAnnotation(BroadcastReceiverEnabled.class);
        if (enabled != null && !enabled.value()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        BroadcastReceiverActions actions = receiverClass.getAnnotation(BroadcastReceiverActions.class);
        if (actions != null) {
            for (String action : actions.value()) {
                filter.addAction(action);
            }
        }
        BroadcastReceiverDataScheme scheme = receiverClass.getAnnotation(BroadcastReceiverDataScheme.class);
        if (scheme != null) {
            filter.addDataScheme(scheme.value());
        }
        BroadcastReceiverDataMimeType mimeType = receiverClass.getAnnotation(BroadcastReceiverDataMimeType.class);
        if (mimeType != null) {
            try {
                filter.addDataType(mimeType.value());
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // Only senders holding this permission reach the receiver.
        BroadcastReceiverPermission permission = receiverClass.getAnnotation(BroadcastReceiverPermission.class);
        String broadcastPermission = permission != null ? permission.value() : null;

        // Not exported, as elsewhere in the app: system broadcasts still arrive.
        ContextCompat.registerReceiver(context, receiver, filter, broadcastPermission, null,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
