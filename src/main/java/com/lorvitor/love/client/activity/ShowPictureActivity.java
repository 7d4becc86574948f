/*
 * Full-screen image viewer with two modes chosen by the "multi" extra: a single image with a
 * long-press save action, or a swipeable pager over an array of URLs with a "current/total"
 * counter. parseIntent fills the mode fields first, and onCreate then reveals only the views for
 * that mode. Saving goes through showSaveDialog, whose button listener is handed the URL.
 * savePicture downloads that URL into a folder on external storage, records a result text in
 * toastMessage and asks the media scanner to index the file.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.FixedViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.relex.photodraweeview.PhotoDraweeView;

public class ShowPictureActivity extends BaseActivity implements View.OnLongClickListener {

  public static final String EXTRA_URL = "url";

  public static final String EXTRA_URLS = "urls";

  public static final String EXTRA_DEFAULT_POSITION = "defaultPosition";

  public static final String EXTRA_MULTI = "multi";

  /**
   * Set by parseIntent; it decides which view group onCreate reveals and which of url or urls gets
   * filled.
   */
  private boolean isMulti;

  private String url;

  private int position;

  private FixedViewPager viewPager;

  private TextView countView;

  String[] urls;

  String toastMessage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.showalbum);
    parseIntent(getIntent());
    if (isMulti) {
      viewPager = (FixedViewPager) findViewById(R.id.showpicture);
      countView = (TextView) findViewById(R.id.showalbum_photonum);
      viewPager.setVisibility(View.VISIBLE);
      countView.setVisibility(View.VISIBLE);
      viewPager.setAdapter(new PictureAdapter());
      // setPage both moves the pager and writes the counter, so the counter is correct before any
      // page change is reported.
      setPage(position);
      viewPager.setOnPageChangeListener(new PageChangeListener2(this));
    } else {
      PhotoDraweeView photoView = (PhotoDraweeView) findViewById(R.id.showalbum_photoview);
      photoView.setVisibility(View.VISIBLE);
      photoView.setPhotoUri(Uri.parse(url));
      photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.c);
      photoView.setOnLongClickListener(this);
    }
  }

  private void parseIntent(Intent intent) {
    isMulti = intent.getBooleanExtra(EXTRA_MULTI, false);
    if (isMulti) {
      urls = intent.getStringArrayExtra(EXTRA_URLS);
      position = intent.getIntExtra(EXTRA_DEFAULT_POSITION, 0);
      // The urls extra must be present in multi mode, since its length is read here; an index past
      // the end falls back to the first page, e.g. position 5 with 3 urls gives 0.
      position = position < urls.length ? position : 0;
    } else {
      url = intent.getStringExtra(EXTRA_URL);
    }
  }

  final void setPage(int index) {
    viewPager.setCurrentItem(index);
    // The counter is one-based: index 0 of 4 urls shows "1/4".
    countView.setText((index + 1) + "/" + urls.length);
  }

  class PictureAdapter extends PagerAdapter {
    final ShowPictureActivity activity = ShowPictureActivity.this;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return createPage(container, position);
    }

    @Override
    public int getCount() {
      return urls.length;
    }

    /**
     * Builds one zoomable page per URL on demand, with a loading placeholder and its own
     * long-click listener bound to that page's position. The view itself is returned as the page
     * key, which isViewFromObject matches by identity.
     */
    public View createPage(ViewGroup container, int position) {
      PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
      photoView.getHierarchy().setPlaceholderImage(R.drawable.image_loadding, ScalingUtils.ScaleType.c);
      photoView.setPhotoUri(Uri.parse(urls[position]));
      photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.c);
      photoView.setOnLongClickListener(new ImageLongClickListener(this, position));
      container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes a page's view when the pager drops it, so the container only holds the pages the
      // pager keeps alive.
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Only the single-image view is matched here; pager pages carry their own long-click
    // listeners. Returning false leaves the long click unconsumed.
    int id = v.getId();

    switch (id) {
      case R.id.showalbum_photoview:
        showSaveDialog(url);
        break;
      default:
    }
    return false;
  }

  void showSaveDialog(final String imageUrl) {
    new com.alertdialogpro.AlertDialogPro.Builder(this).setPositiveButton("保存图片到本地", new SavePictureClickListener(this, imageUrl)).show();
  }

  void savePicture(String imageUrl, Context ctx) {
    // Saved images go into a fixed folder under the external storage root, which is created if it
    // does not exist yet.
    File appDir = new File(Environment.getExternalStorageDirectory(), "对影");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    // The file name is the current time in milliseconds with a .jpg suffix.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    try {
      URL url = new URL(imageUrl);
      // Streams bytes straight from the URL in 2048-byte chunks; the nested finally blocks close
      // the output first and then the input, even when a read or write throws.
      InputStream is = url.openStream();
      try {
        FileOutputStream fos = new FileOutputStream(file);
        try {
          byte[] buffer = new byte[2048];
          int length;
          while ((length = is.read(buffer)) != -1) {
            fos.write(buffer, 0, length);
          }
          fos.flush();
        } finally {
          fos.close();
        }
      } finally {
        is.close();
      }
      // Only records the outcome text; this method shows nothing to the user itself.
      toastMessage = "图片保存成功";
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      toastMessage = "保存图片失败";
    } catch (IOException e) {
      toastMessage = "保存图片失败";
      e.printStackTrace();
    }

    // Let the media scanner pick up the saved file
    Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // The scan request is sent whether or not the save succeeded, with a file URI built from the
    // target path.
    Uri uri = Uri.parse("file://" + file.getPath());
    intent.setData(uri);
    ctx.sendBroadcast(intent);
  }
}
