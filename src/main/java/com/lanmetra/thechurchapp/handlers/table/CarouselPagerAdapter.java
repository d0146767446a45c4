/*
 * Pages through a table handler's rows as large images in a ViewPager. instantiateItem builds a
 * centered layout for each row, holding an image view that shows the row's thumbnail. bindItem
 * adds a spinner to a page and then either requests the row's structure from the API, with a
 * callback object for that row and page, or redisplays a PhotoDetail that was already loaded.
 * loadImage parses the structure XML, caches the result in loadedImages and starts the full image
 * load. release evicts those images from the loader cache and drops every reference, after which
 * the adapter must not be used.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.StructureCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageCallback;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ViewUtils;

import java.util.Collection;
import java.util.HashMap;

public class CarouselPagerAdapter extends PagerAdapter {
  private Context context;
  private int itemWidth, itemHeight;
  /**
   * Keyed by row; a key that is present means the row's structure was already parsed, so bindItem
   * skips the network request.
   */
  private HashMap<TableRow, PhotoDetail> loadedImages;
  private TableHandler handler;
  RowActionListener listener;

  public CarouselPagerAdapter(Context context, TableHandler handler, int width, int height) {
    this.context = context;
    this.handler = handler;
    this.itemWidth = width;
    this.itemHeight = height;
    this.loadedImages = new HashMap();
  }

  private ViewGroup createItemLayout(int width, int height) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      width, height
    );

    RelativeLayout l = new RelativeLayout(context);
    l.setGravity(Gravity.CENTER);
    l.setLayoutParams(params);
    return l;
  }

  private ProgressBar createSpinner(ViewGroup.LayoutParams params) {
    RelativeLayout.LayoutParams spinParams = new RelativeLayout.LayoutParams(50, 50);
    // -1 is RelativeLayout.TRUE, which turns the centering rule on.
    spinParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
    spinner.setId(R.id.carousel_spinner_large);
    spinner.setIndeterminate(true);
    spinner.setLayoutParams(spinParams);

    return spinner;
  }

  private StructureCallback createImageCallback(TableRow item, ViewGroup parent) {
    CarouselStructureCallback cb = new CarouselStructureCallback(this, this, item, parent);

    return cb;
  }
  
  /**
   * Parses the structure XML for a row and displays its full image in the page's image view. A
   * null detail, or a released adapter whose map is null, returns without displaying anything.
   */
  final void loadImage(TableRow item, ViewGroup parent, String xml) {
    PhotoDetailParser parser = new PhotoDetailParser();
    PhotoDetail detail = parser.parse(xml);

    if (detail != null && loadedImages != null) {
      ImageView image = (ImageView)parent.findViewById(R.id.carousel_image_large);
      ImageCallback cb = createLoadCallback(item, parent);

      // Cached so that a later bindItem for this row redisplays the image without requesting the
      // structure again, and before display, whose callback reads it at once for a cached image.
      loadedImages.put(item, detail);
      ImageLoader.display(image, detail.getImageData().toUrlString(), true, cb);
    }
  }
  
  private View.OnClickListener createClickListener(TableRow item) {
    RowClickListener l = new RowClickListener(this, this, item);
    return l;
  }

  private ImageView createImageView(int width, int height) {
    ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(width, height);
    ImageView view = new ImageView(context);
    view.setId(R.id.carousel_image_large);
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    view.setLayoutParams(itemParams);

    return view;
  }

  private ImageCallback createLoadCallback(TableRow item, ViewGroup parent) {
    LargeImageReadyListener l = new LargeImageReadyListener(this, parent, this, item);
    return l;
  }

  /**
   * Evicts each cached photo's image URL from the ImageLoader cache and skips null entries.
   */
  private void releaseImages() {
    Collection<PhotoDetail> imageList = loadedImages.values();

    for (PhotoDetail image : imageList) {
      if (image != null) {
        ImageLoader.removeFromCache(image.getImageData().toUrlString());
      }
    }
  }

  final void notifySelected(TableRow item) {
    if (listener != null) {
      listener.onRowAction(item);
    }
  }

  /**
   * Looks up the image view by id inside parent, so parent must be a page built by
   * instantiateItem. The spinner is appended after the image view and is therefore drawn above it.
   */
  final void bindItem(TableRow item, ViewGroup parent) {
    parent.addView(createSpinner(parent.getLayoutParams()));

      if (!loadedImages.containsKey(item)) {
        NavigationHandler handler = item.getNavigation();
        ApiClient client = ApiClient.getInstance();
        StructureCallback cb = createImageCallback(item, parent);

        client.requestStructure(handler.getUri().toString(), handler.toString(), cb);
      }
      else {
        ImageView image = (ImageView)parent.findViewById(R.id.carousel_image_large);
        ImageCallback icb = createLoadCallback(item, parent);

        ImageLoader.display(image, loadedImages.get(item).getImageData().toUrlString(), true, icb);
      }
  }

  public PhotoDetail getImage(TableRow item) {
    if (item == null) {
      return null;
    }

    return loadedImages.get(item);
  }

  /**
   * The cached URLs are read before the map is cleared and nulled. Afterwards getCount, bindItem
   * and loadImage's cache no longer work, because handler and loadedImages are null.
   */
  public void release() {
    releaseImages();
    loadedImages.clear();
    context = null;
    handler = null;
    loadedImages = null;
    listener = null;
    System.gc();
  }

  public void setListener(RowActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void destroyItem(View pager, int id, Object container) {
    // Releases the page's view resources before the pager removes the page.
    ViewUtils.releaseView((View)container);
    ((ViewPager)pager).removeView((ViewGroup)container);
  }

  @Override
  public void finishUpdate(View view) {
    // Nothing to do
  }

  @Override
  public int getCount() {
    // The page count follows handler.rows, so the list must be set before the pager asks for it.
    return handler.rows.size();
  }

  @Override
  public Object instantiateItem(View pager, int position) {
    TableRow item = (TableRow)handler.rows.get(position);

    // Positions are stored one-based as text, so the page at index 0 is labelled "1".
    item.setPosition(Integer.toString(position+1));

    ViewGroup parent = createItemLayout(itemWidth, itemHeight);

    ((ViewPager)pager).addView(parent, 0);

    ImageView view = createImageView(itemWidth, itemHeight);
    view.setOnClickListener(createClickListener(item));
    // Index 0 keeps the image beneath the spinner that bindItem appends later.
    parent.addView(view, 0);
    ImageLoader.display(view, item.getThumbnail().toString(), true, new ImageReadyListener(this, this, item, parent));

    return parent;
  }

  @Override
  public boolean isViewFromObject(View view, Object obj) {
    // Each page object is the root layout returned by instantiateItem.
    return view == (ViewGroup)obj;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    // Nothing to do
  }

  @Override
  public Parcelable saveState() {
    // No state is saved; pages are rebuilt from handler.rows.
    return null;
  }

  @Override
  public void startUpdate(View view) {
    // Nothing to do
  }

}
