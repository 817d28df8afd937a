/*
 * Loads fine records and property legends from two binary assets, each a count followed by records
 * of modified-UTF strings as DataInputStream reads them. Both readers lowercase the first
 * character of one text field through a shared helper, and they tolerate bad input by catching
 * every exception and returning whatever array they had built.
 */
package org.fenromex.pdd.data.items.fines;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

public class Data {
  public static final String TAG = "Data";
  private static final String text = "docs/shtrafy5";
  private static final String props = "docs/properties";

  /**
   * Synchronized on the class, so concurrent callers read the asset one at a time. Returns null if
   * the asset cannot be opened or the count cannot be read.
   */
  public static synchronized FineItem[] readFines(Context context) {
    DataInputStream stream = null;
    FineItem[] fineItems = null;
    try {
      stream = new DataInputStream(context.getAssets().open(Data.text));
      final int size = stream.readInt();
      if (size == 0) new Exception();
      fineItems = new FineItem[size];
      for (int i = 0; i < size; i++) {
        fineItems[i] = new FineItem();
        fineItems[i].ID = i;
        fineItems[i].KoAP = stream.readUTF();
        fineItems[i].Name = stream.readUTF();
        fineItems[i].Text = replaceFirstToLowerCase(stream.readUTF());
        fineItems[i].Properties = stream.readUTF();
        fineItems[i].Themes = stream.readUTF();
        fineItems[i].NameFull = stream.readUTF();
        fineItems[i].setTags(stream.readUTF());
        // Each record holds eight strings, and the eighth is read only to advance the stream.
        stream.readUTF();
        // A single space marks an empty field and is normalized to the empty string.
        if (fineItems[i].Properties.equals(" ")) fineItems[i].Properties = "";
        if (fineItems[i].NameFull.equals(" ")) fineItems[i].NameFull = "";
      }
    } catch (Exception e) {
      // partially read data is returned as is
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return fineItems;
  }

  /**
   * Lowercases only the first character, so "Fine Text" becomes "fine Text". An empty string
   * throws from charAt, and the callers' catch blocks absorb that.
   */
  private static String replaceFirstToLowerCase(String text) throws IOException {
    final char first = text.charAt(0);
    text = String.valueOf(first).toLowerCase() + text.substring(1);
    return text;
  }

  public static Property[] readProperties(Context context) {
    DataInputStream stream = null;
    Property[] properties = null;
    try {
      stream = new DataInputStream(context.getAssets().open(props));
      final int size;
      size = stream.readInt();
      properties = new Property[size];
      for (int i = 0; i < size; i++) {
        properties[i] = new Property();
        properties[i].letter = stream.readUTF();
        properties[i].text = replaceFirstToLowerCase(stream.readUTF());
        properties[i].setColor(stream.readUTF());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return properties;
  }

}
