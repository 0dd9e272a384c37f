package Templet;

import javax.microedition.rms.RecordStore;

// Saved values, one record store per key, so they survive a restart.
public final class Storage {
    // The value saved under key, or "" when nothing is saved.
    static String read(String key) {
        try {
            // true creates a missing store, so a key never written reads as "" instead of failing.
            RecordStore store = RecordStore.openRecordStore(key, true);
            String value = "";
            if (store.getNumRecords() > 0) {
                // Each store keeps one record, and the first record added to a new store gets ID
                // 1.
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
            return value;
        } catch (Exception exception) {
            System.out.println(exception.toString());
            return "";
        }
    }

    // Save value under key.
    static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                // Overwriting keeps that single record at ID 1.
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }
    }
}
