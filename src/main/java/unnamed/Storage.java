package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept in memory and written to a record store, one record per entry (the key, then
 * the value, each as writeUTF). Failures of the store are printed, not thrown.
 */
public final class Storage {
  private static Storage instance;

  private RecordStore store;
  private final Hashtable values = new Hashtable();
  private final Hashtable recordIds = new Hashtable();

  private Storage() {
  }

  public static Storage getInstance() {
    if(instance == null) {
      instance = new Storage();
    }
    return instance;
  }

  /**
   * Opens (or creates) the record store and loads all its entries, replacing those in memory.
   */
  public final void open(String recordName) {
    close();
    values.clear();
    recordIds.clear();

    try {
      store = RecordStore.openRecordStore(recordName, true);
      RecordEnumeration records = store.enumerateRecords(null, null, false);

      while(records.hasNextElement()) {
        int id = records.nextRecordId();
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
        String key = dis.readUTF();
        values.put(key, dis.readUTF());
        recordIds.put(key, new Integer(id));
      }
      records.destroy();
    } catch(RecordStoreException e) {
      e.printStackTrace();
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  public final void put(Setting setting) {
    values.put(setting.getKey(), setting.getValue());
  }

  /**
   * Writes every entry in memory back to the store.
   */
  public final void save() {
    if(store == null) {
      System.out.println("Storage: no record store is open");
      return;
    }

    for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
      String key = (String) keys.nextElement();

      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeUTF(key);
        dos.writeUTF((String) values.get(key));
        byte[] data = bos.toByteArray();

        Integer id = (Integer) recordIds.get(key);
        if(id == null) {
          recordIds.put(key, new Integer(store.addRecord(data, 0, data.length)));
        } else {
          store.setRecord(id.intValue(), data, 0, data.length);
        }
      } catch(RecordStoreException e) {
        e.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The stored value of key, or null if there is none.
   */
  public final String getValue(String key) {
    return (String) values.get(key);
  }

  public final void save(Setting setting) {
    put(setting);
    save();
  }

  private void close() {
    if(store != null) {
      try {
        store.closeRecordStore();
      } catch(RecordStoreException e) {
        e.printStackTrace();
      }
      store = null;
    }
  }
}
