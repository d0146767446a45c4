/*
 * Makes new bitmaps from a source that is only read: a stretched copy with rounded corners drawn
 * through a shader, a scaled copy, and a two-pass box blur worked over a copied pixel array.
 */
package com.lanmetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap transforms for image views and backgrounds. Each returns a new bitmap.
 */
public class BitmapUtils
{
  /**
   * The bitmap stretched to width x height with its corners rounded by radius pixels. A width or
   * height of 0 or less (a view not laid out yet) keeps the bitmap's own size.
   */
  public static Bitmap roundCorners(Bitmap bitmap, int width, int height, double radius)
  {
    if (bitmap == null)
      return null;

    int w = width > 0 ? width : bitmap.getWidth();
    int h = height > 0 ? height : bitmap.getHeight();
    // ARGB_8888 has an alpha channel, so the area outside the rounded corners stays transparent.
    Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Matrix matrix = new Matrix();
    // Maps the bitmap onto the output size, e.g. a 100x50 bitmap drawn into 200x200 scales by 2
    // and 4, so the picture is stretched, not cropped.
    matrix.setScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
    shader.setLocalMatrix(matrix);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(shader);
    canvas.drawRoundRect(new RectF(0, 0, w, h), (float) radius, (float) radius, paint);
    return output;
  }

  /**
   * Scales to maxWidth x maxHeight, or, keeping the aspect, to the largest size within it.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean keepAspect)
  {
    int width = maxWidth;
    int height = maxHeight;
    if (keepAspect)
    {
      // The smaller ratio keeps both sides inside the box, e.g. 400x200 into 100x100 gives
      // min(0.25, 0.5) = 0.25 and a 100x50 result.
      float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
      // At least 1 pixel per side, since createScaledBitmap needs positive sizes.
      width = Math.max(1, Math.round(bitmap.getWidth() * scale));
      height = Math.max(1, Math.round(bitmap.getHeight() * scale));
    }
    return Bitmap.createScaledBitmap(bitmap, width, height, true);
  }

  /**
   * A box blur over (2 * radius + 1) pixels, run across the rows and then down the columns.
   */
  public static Bitmap blur(Bitmap bitmap, int radius)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

    int[] buffer = new int[pixels.length];
    // The first pass walks rows: each line is width pixels with step 1, lines start every width
    // entries, and the results go into buffer.
    blurPass(pixels, buffer, width, height, radius, 1, width);
    // The second pass walks the columns of the row-blurred buffer: height pixels with step width,
    // one line per column starting at its x, written back into pixels.
    blurPass(buffer, pixels, height, width, radius, width, 1);

    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    output.setPixels(pixels, 0, width, 0, 0, width, height);
    return output;
  }

  /**
   * Averages each pixel with its neighbours along one direction. A line of length pixels starts
   * every lineStep in the array and steps by pixelStep; the edges are clamped.
   */
  private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int pixelStep, int lineStep)
  {
    int count = 2 * radius + 1;
    for (int line = 0; line < lines; line++)
    {
      int start = line * lineStep;
      for (int i = 0; i < length; i++)
      {
        int a = 0, r = 0, g = 0, b = 0;
        for (int k = -radius; k <= radius; k++)
        {
          // Clamping repeats the edge pixel, e.g. with radius 2 at i = 0 the window reads indexes
          // 0, 0, 0, 1, 2, so count stays 5.
          int index = Math.min(length - 1, Math.max(0, i + k));
          int color = in[start + index * pixelStep];
          a += (color >>> 24);
          r += (color >> 16) & 0xff;
          g += (color >> 8) & 0xff;
          b += color & 0xff;
        }
        // Each channel is the mean of count samples, truncated by integer division, and the
        // channels are packed back as ARGB.
        out[start + i * pixelStep] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
      }
    }
  }
}
