/*
 * An image processor for the Sketch library that returns a blurred image of the bottom part of a
 * source bitmap. It maps the source to bkgSize with center crop. It then takes the strip whose
 * share of the crop height equals bottomSize's share of bkgSize. That strip is scaled to 100
 * pixels wide in a pooled bitmap, blurred in place with a two-pass stack blur of radius 6, and
 * overdrawn with a color. When a separate copy was blurred, the pooled bitmap goes back to the
 * pool.
 */
package app.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import java.lang.reflect.Array;

import kotlin.jvm.internal.Intrinsics;

import me.panpf.sketch.Configuration;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.cache.BitmapPool;
import me.panpf.sketch.cache.BitmapPoolUtils;
import me.panpf.sketch.decode.ResizeCalculator;
import me.panpf.sketch.process.ImageProcessor;
import me.panpf.sketch.request.Resize;
import me.panpf.sketch.zoom.Size;

public final class BottomBlurProcessor implements ImageProcessor {
    public final Size bkgSize;
    public final Size bottomSize;

    /**
     * Built from both sizes' string forms, so processors with equal sizes yield equal keys.
     */
    @Override
    public String getKey() {
        StringBuilder builder = new StringBuilder("BottomBlurringImageProcessor(bkgSize=")
                .append(this.bkgSize)
                .append(",bottomSize=")
                .append(bottomSize);
        return builder.append(')').toString();
    }

    @Override
    public Bitmap process(Sketch sketch, Bitmap srcBitmap,
                    Resize display, boolean syncDecodeMode) {

        Bitmap newBitmap;
        // A null sketch or a null source throws NullPointerException.
        if (sketch == null) {
            throw null;
        } else if (srcBitmap == null) {
            throw null;
        } else {
            Configuration configuration = sketch.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "sketch.configuration");
            ResizeCalculator resizeCalculator = configuration.getResizeCalculator();
            Intrinsics.checkExpressionValueIsNotNull(resizeCalculator, "sketch.configuration.resizeCalculator");
            int srcWidth = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();
            int bkgWidth = bkgSize.getWidth();
            int bkgHeight = bkgSize.getHeight();
            // srcRect is the part of the source that center cropping to bkgSize keeps.
            ResizeCalculator.Mapping result = resizeCalculator.calculator(
                    srcWidth, srcHeight, bkgWidth, bkgHeight, ImageView.ScaleType.CENTER_CROP, true);

            // Example: a bkg height of 600 and a bottom height of 120 give 0.2. A 1000-pixel-high
            // srcRect then yields a strip from bottom - 200 to bottom, spanning srcRect's full
            // width.
            float percent = (float) bottomSize.getHeight() / (float) bkgSize.getHeight();
            int stripTop = result.srcRect.bottom -
                    (int) ((float) result.srcRect.height() * percent);
            Rect stripRect = new Rect(
                    result.srcRect.left, stripTop, result.srcRect.right, result.srcRect.bottom);

            Configuration poolConfiguration = sketch.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(poolConfiguration, "sketch.configuration");
            BitmapPool bitmapPool = poolConfiguration.getBitmapPool();
            float stripHeight = stripRect.height();
            // Float division keeps the strip's aspect ratio at a width of 100. For example, a
            // 400x120 strip gives 100 / 400 * 120 = 30.
            int targetHeight = (int) ((float) 100 / stripRect.width() * stripHeight);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // The pool either reuses a bitmap or makes a new one.
            Bitmap scaledBitmap = bitmapPool.getOrMake(100, targetHeight, config);
            Intrinsics.checkExpressionValueIsNotNull(scaledBitmap, "sketch.configuration.bit\u2026onfig.ARGB_8888\n        )");

            Paint paint = new Paint();
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(
                    srcBitmap, stripRect, new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), paint);

            // setPixels at the end needs a mutable bitmap. An immutable or config-less result is
            // therefore copied as a mutable bitmap with its own config, or ARGB_8888 when it has
            // none.
            boolean mutable = scaledBitmap.getConfig() != null && scaledBitmap.isMutable();

            if (mutable) newBitmap = scaledBitmap;
            else {
                Bitmap.Config copyConfig = scaledBitmap.getConfig() != null ? scaledBitmap.getConfig() : Bitmap.Config.ARGB_8888;
                newBitmap = scaledBitmap.copy(copyConfig, true);
            }

            // Stack blur with a radius of 6 over the cropped bottom strip.
            try {
                int width = newBitmap.getWidth();
                int height = newBitmap.getHeight();
                int size = width * height;
                int[] pixels = new int[size];
                // The horizontal pass reads these packed colors, and the vertical pass writes the
                // blurred result back into them.
                newBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int wm = width - 1;
                int hm = height - 1;
                int[] red = new int[size];
                int[] green = new int[size];
                int[] blue = new int[size];
                // Both passes reuse this array: first for clamped column indices ahead of x, then
                // for clamped row offsets.
                int[] vmin = new int[Math.max(width, height)];
                // The weights 7 - |i| for i from -6 to 6 sum to 49, so dv divides a weighted sum
                // by 49. Its size, 12544 = 256 * 49, covers every weighted sum of 8-bit channel
                // values.
                int[] dv = new int[12544];
                for (int i = 0; i < 12544; i++) {
                    dv[i] = i / 49;
                }
                // Thirteen slots, one per pixel in a window of radius 6 on both sides of the
                // center.
                int[][] stack = (int[][]) Array.newInstance(int.class, 13, 3);
                int yi = 0;
                int yw = 0;

                for (int y = 0; y < height; y++) {
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    // Fills the window for the start of the row. Positions left of the image
                    // repeat pixel 0, and positions past the right edge clamp to wm. The right
                    // half goes into the in sums, while the center and left half go into the out
                    // sums.
                    for (int i = -6; i <= 6; i++) {
                        int p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                        int[] sir = stack[i + 6];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        int rbs = 7 - Math.abs(i);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                    }

                    int stackPointer = 6;
                    for (int x = 0; x < width; x++) {
                        // Horizontal results go into red, green and blue at the same flat index,
                        // leaving pixels unchanged for the vertical pass.
                        red[yi] = dv[rsum];
                        green[yi] = dv[gsum];
                        blue[yi] = dv[bsum];
                        // Slides the window one step. The sum loses the left half, the oldest slot
                        // is replaced by the next pixel to the right, and the new center moves
                        // from the in sums to the out sums.
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        int[] sir = stack[(stackPointer - 6 + 13) % 13];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (y == 0) {
                            // Computed on the first row only and reused for every row, since it
                            // depends on x alone. It clamps to the last column.
                            vmin[x] = Math.min(x + 6 + 1, wm);
                        }
                        int p = pixels[yw + vmin[x]];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackPointer = (stackPointer + 1) % 13;
                        sir = stack[stackPointer % 13];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi++;
                    }
                    yw += width;
                }

                for (int x = 0; x < width; x++) {
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    // Starts six rows above the top; max(0, yp) repeats row 0 for those positions.
                    int yp = -6 * width;
                    for (int i = -6; i <= 6; i++) {
                        int sampleIndex = Math.max(0, yp) + x;
                        int[] sir = stack[i + 6];
                        sir[0] = red[sampleIndex];
                        sir[1] = green[sampleIndex];
                        sir[2] = blue[sampleIndex];
                        int rbs = 7 - Math.abs(i);
                        rsum += red[sampleIndex] * rbs;
                        gsum += green[sampleIndex] * rbs;
                        bsum += blue[sampleIndex] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                        // Stops advancing at the last row, so short images repeat it. For example,
                        // height 3 (hm 2) advances through i = 1, leaving yp at row 2 for the rest
                        // of the window.
                        if (i < hm) {
                            yp += width;
                        }
                    }

                    int pos = x;
                    int stackPointer = 6;
                    for (int y = 0; y < height; y++) {
                        // Keep the original alpha channel.
                        pixels[pos] = pixels[pos] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        int[] sir = stack[(stackPointer - 6 + 13) % 13];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (x == 0) {
                            // Offset of the row seven below y, clamped to the last row. It is
                            // filled during column 0 and reused for the other columns.
                            vmin[y] = Math.min(y + 7, hm) * width;
                        }
                        int p = vmin[y] + x;
                        sir[0] = red[p];
                        sir[1] = green[p];
                        sir[2] = blue[p];
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackPointer = (stackPointer + 1) % 13;
                        sir = stack[stackPointer];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        pos += width;
                    }
                }

                newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (Throwable e) {
                e.printStackTrace();
                if (newBitmap != null && newBitmap != scaledBitmap) {
                    newBitmap.recycle();
                }

                newBitmap = null;
            }

            // Draws the parsed color through canvas, which is backed by scaledBitmap.
            canvas.drawColor(Color.parseColor("#44000000"));
            // When a copy was blurred, the pooled bitmap is handed back to the pool.
            if (!Intrinsics.areEqual(newBitmap, scaledBitmap)) {
                Configuration freeConfiguration = sketch.getConfiguration();
                Intrinsics.checkExpressionValueIsNotNull(freeConfiguration, "sketch.configuration");
                BitmapPoolUtils.freeBitmapToPool(scaledBitmap, freeConfiguration.getBitmapPool());
            }

            // If the blur failed, newBitmap is null here and this check throws instead of
            // returning.
            Intrinsics.checkExpressionValueIsNotNull(newBitmap, "newBitmap");
            return newBitmap;
        }
    }

    /**
     * Both sizes are required; a null size throws NullPointerException.
     */
    public BottomBlurProcessor(Size bkgSize, Size bottomSize) {
        if (bkgSize == null) {
            throw null;
        } else if (bottomSize == null) {
            throw null;
        } else {
            this.bkgSize = bkgSize;
            this.bottomSize = bottomSize;
        }
    }
}
