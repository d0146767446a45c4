/*
 * An ArrayList of bitmaps whose add and clear report to observers through a private Observable,
 * since the list cannot extend Observable itself. Only add(Bitmap) and clear notify; other list
 * changes go through ArrayList without notice.
 */
package com.lanmetra.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * A list of bitmaps that tells its observers each time it changes, e.g. when an image load adds
 * a bitmap. The observers hear the added bitmap, or null after a clear.
 */
public class BitmapList extends ArrayList<Bitmap>
{
  private final Notifier notifier = new Notifier();

  public void addObserver(Observer observer)
  {
    notifier.addObserver(observer);
  }

  @Override
  public boolean add(Bitmap bitmap)
  {
    boolean added = super.add(bitmap);
    notifier.changed(bitmap);
    return added;
  }

  @Override
  public void clear()
  {
    super.clear();
    notifier.changed(null);
  }

  private static class Notifier extends Observable
  {
    void changed(Object data)
    {
      // Observable notifies only after setChanged, so each change is marked first; notifyObservers
      // then clears the flag again.
      setChanged();
      notifyObservers(data);
    }
  }
}
