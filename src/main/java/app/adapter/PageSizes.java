/*
 * Computes pixel sizes for images as wide as the screen minus the left page padding taken on both
 * sides. PageSizes.sizes holds one calculator created in the static initializer, and each method
 * reads resources from the given context on every call, so results follow the current display
 * metrics.
 */
package app.adapter;

import android.content.Context;
import com.renrivo.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import me.panpf.sketch.zoom.Size;

public final class PageSizes {
    /**
     * The calculator has no fields, so this one shared instance serves every caller.
     */
    public static final PageSizes.PageSizeCalculator sizes;

    static {
        sizes = new PageSizes.PageSizeCalculator(null);
    }

    public static final class PageSizeCalculator {
        public final Size getWideRatioSize(Context context) {
            // A null context raises an exception, as in the other two methods.
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            } else {
                float pagePaddingLeft = context.getResources().getDimension(R.dimen.page_padding_left);
                // Example: a 1080 px screen with 48 px padding gives 1080 - 96 = 984 px.
                float imageViewWidth = (float) context.getResources().getDisplayMetrics().widthPixels - pagePaddingLeft * (float)2;
                int width = (int)imageViewWidth;
                // Height is 9/8 of the width: 984 px gives 1107 px, truncated by the int cast.
                int height = (int)(imageViewWidth * (float)9 / (float)8);
                return new Size(width, height);
            }
        }

        public final Size getHalfRatioSize(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            } else {
                float pagePaddingLeft = context.getResources().getDimension(R.dimen.page_padding_left);
                float imageViewWidth = (float) context.getResources().getDisplayMetrics().widthPixels - pagePaddingLeft * (float)2;
                int width = (int)imageViewWidth;
                // Height is half the width, for example 984 px gives 492 px; an odd width loses
                // the half pixel.
                int height = (int)(imageViewWidth / (float)2);
                return new Size(width, height);
            }
        }

        public final Size getToolbarSize(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            } else {
                float pagePaddingLeft = context.getResources().getDimension(R.dimen.page_padding_left);
                float imageViewWidth = (float) context.getResources().getDisplayMetrics().widthPixels - pagePaddingLeft * (float)2;
                int width = (int)imageViewWidth;
                // Only the width follows the screen; the height is the big_app_toolbar_bkg_height
                // dimension, truncated to int.
                float toolbarHeight = context.getResources().getDimension(R.dimen.big_app_toolbar_bkg_height);
                return new Size(width, (int)toolbarHeight);
            }
        }

        public PageSizeCalculator(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
