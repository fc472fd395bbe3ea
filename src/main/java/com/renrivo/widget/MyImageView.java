/*
 * Applies a per-type set of Sketch display options to an image view, chosen by an integer type
 * code. A static SparseArray maps each code to an OptionsProvider, and setImageType looks the
 * provider up and applies what it returns. Each provider builds its options on first use and
 * caches them, so every view sharing a code gets the same options object. That object is built
 * from the Context of the first caller, including dp-to-pixel radii and page sizes.
 */
package com.renrivo.widget;

import app.adapter.PageSizes;
import app.decoration.BottomBlurProcessor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.renrivo.R;

import app.util.Utils;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.FadeInImageDisplayer;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.LoadOptions;
import me.panpf.sketch.request.ShapeSize;
import me.panpf.sketch.shaper.RoundRectImageShaper;
import me.panpf.sketch.zoom.Size;

public final class MyImageView extends SketchImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the options registered for this type code; an unknown code, or options that are not
     * a DisplayOptions, leaves the current options unchanged.
     */
    public final void setImageType(int type) {
        // The map is static and filled once in the class initializer, so every instance reads the
        // same providers.
        OptionsProvider provider = optionsByType.get(type);
        if (provider != null) {
            Context context = getContext();
            // Only the first call for a code runs createOptions. Later calls return the cached
            // object whatever context they pass.
            LoadOptions options = provider.getOptions(context);
            // Every provider registered below builds a DisplayOptions, so this check passes for
            // each registered code.
            if (options instanceof DisplayOptions) {
                setOptions((DisplayOptions) options);
            }
        }
    }

    /**
     * Keys are the image type codes accepted by setImageType. Values build and hold the options
     * for that code.
     */
    public static final SparseArray<OptionsProvider> optionsByType;

    static {
        SparseArray<OptionsProvider> array = new SparseArray<>();
        // Type 3001 is the only one using the app loading placeholder. Its corner radius is 8 dp,
        // against 6 or 10 dp in the other rounded types.
        array.append(3001, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                DisplayOptions options = new DisplayOptions();
                options.setLoadingImage(R.drawable.image_loading_app);
                options.setShapeSize(ShapeSize.byViewFixedSize());
                // Corner radius of 8, converted through dpToPx with the context before being passed
                // to the shaper.
                float r = Utils.dpToPx(context, 8);
                options.setShaper(new RoundRectImageShaper(r));
                options.setDisplayer(new TransitionImageDisplayer());
                return options;
            }
        });
        array.append(3002, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                DisplayOptions options = new DisplayOptions();
                options.setLoadingImage(R.drawable.image_loading_square);
                options.setShapeSize(ShapeSize.byViewFixedSize());
                float r = Utils.dpToPx(context, 6);
                options.setShaper(new RoundRectImageShaper(r));
                options.setDisplayer(new TransitionImageDisplayer());
                return options;
            }
        });
        array.append(3003, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                DisplayOptions options = new DisplayOptions();
                options.setLoadingImage(R.drawable.image_loading_square);
                options.setShapeSize(ShapeSize.byViewFixedSize());
                float r = Utils.dpToPx(context, 10);
                options.setShaper(new RoundRectImageShaper(r));
                options.setDisplayer(new TransitionImageDisplayer());
                return options;
            }
        });
        array.append(3004, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                float r = Utils.dpToPx(context, 10);
                // Eight radii for the shaper: the first four are zero and the last four use the 10
                // dp value r.
                float[] cornerRadii = {
                    0F, 0F, 0F, 0F,
                    r, r, r, r
                };
                // Both sizes are read with the first caller's context and then kept inside the
                // cached options.
                Size bkgSize = PageSizes.sizes.getWideRatioSize(context);
                Size toolbarBkgSize = PageSizes.sizes.getToolbarSize(context);
                DisplayOptions options = new DisplayOptions();
                options.setLoadingImage(R.drawable.image_loading_square);
                options.setShapeSize(ShapeSize.byViewFixedSize());
                options.setShaper(new RoundRectImageShaper(cornerRadii));
                options.setDisplayer(new TransitionImageDisplayer());
                // The blur processor gets both the background size and the toolbar background
                // size, and the options returned by setProcessor are the ones used.
                DisplayOptions blurredOptions = options.setProcessor(new BottomBlurProcessor(bkgSize, toolbarBkgSize));
                return blurredOptions;
            }
        });
        array.append(3005, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                DisplayOptions options = new DisplayOptions();
                options.setLoadingImage(R.drawable.image_loading_square);
                options.setShapeSize(ShapeSize.byViewFixedSize());
                float r = Utils.dpToPx(context, 6);
                options.setShaper(new RoundRectImageShaper(r));
                options.setDisplayer(new TransitionImageDisplayer());
                return options;
            }
        });
        // Type 3007 sets only the displayer and none of the placeholder, shape size or corner
        // settings the other types use.
        array.append(3007, new OptionsProvider() {
            @Override
            public LoadOptions createOptions(Context context) {
                DisplayOptions options = new DisplayOptions();
                options.setDisplayer(new FadeInImageDisplayer());
                return options;
            }
        });
        // The field is assigned only after every provider is appended, so readers never see a
        // partly filled map.
        optionsByType = array;
    }

    // Creates the options of one image type once and caches them
    public static abstract class OptionsProvider {

        /**
         * Called at most once per provider that succeeds. If it throws, cachedOptions stays null
         * and the next getOptions call tries again.
         */
        public abstract LoadOptions createOptions(Context context);

        /**
         * Null until the first successful getOptions. Setting it back to null makes the next call
         * build fresh options.
         */
        public LoadOptions cachedOptions;

        public final LoadOptions getOptions(Context context) {
            // The field is read once into a local, so the null check and the return use the same
            // value.
            LoadOptions bufferedOptions = this.cachedOptions;
            if (bufferedOptions != null)
                return bufferedOptions;

            // Locking on the provider and checking again means concurrent first calls build the
            // options only once.
            synchronized(this) {
                bufferedOptions = this.cachedOptions;
                if (bufferedOptions == null)
                    return this.cachedOptions = this.createOptions(context);
            }
            // Another thread created the options before the lock was taken
            return bufferedOptions;
        }
    }
}
