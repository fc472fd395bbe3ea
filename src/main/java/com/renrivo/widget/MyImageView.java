package com.renrivo.widget;

import app.adapter.PageSizes;
import app.decoration.BottomBlurProcessor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.renrivo.R;

import k.a.b.c.c.d;
import k.a.i.f_2;
import k.a.i.p.i_2;
import k.a.i.p.j0;
import k.a.i.p.l_2;
import k.a.i.q.b;
import k.a.i.v.h_2;

public final class MyImageView extends f_2 {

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
     * an i_2, leaves the current options unchanged.
     */
    public final void setImageType(int type) {
        OptionsProvider provider = optionsByType.get(type);
        if (provider != null) {
            Context context = getContext();
            l_2 options = provider.getOptions(context);
            if (options instanceof i_2) {
                setOptions((i_2) options);
            }
        }
    }

    /**
     * Image type codes mapped to option providers; each provider builds its options on first use
     * and then reuses them, so the Context of the first call sets the pixel sizes for every later
     * view.
     */
    public static final SparseArray<OptionsProvider> optionsByType;

    static {
        SparseArray<OptionsProvider> array = new SparseArray<>();
        array.append(3001, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                i_2 options = new i_2();
                options.a(R.drawable.image_loading_app);
                options.t = j0.b.d;
                // Corner radius of 8, converted through d.a with the context before being passed
                // to b.
                float r = d.a(context, 8);
                options.s = new b(r);
                options.o = new k.a.i.k.d();
                return options;
            }
        });
        array.append(3002, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                i_2 options = new i_2();
                options.a(R.drawable.image_loading_square);
                options.t = j0.b.d;
                float r = d.a(context, 6);
                options.s = new b(r);
                options.o = new k.a.i.k.d();
                return options;
            }
        });
        array.append(3003, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                i_2 options = new i_2();
                options.a(R.drawable.image_loading_square);
                options.t = j0.b.d;
                float r = d.a(context, 10);
                options.s = new b(r);
                options.o = new k.a.i.k.d();
                return options;
            }
        });
        array.append(3004, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                // The first four values are 0 and the last four are r, so corners take no rounding
                // at the start of the array and r at the end.
                float r = d.a(context, 10);
                float[] cornerRadii = {
                    0F, 0F, 0F, 0F,
                    r, r, r, r
                };
                h_2 bkgSize = PageSizes.sizes.getBkgSize(context);
                h_2 toolbarBkgSize = PageSizes.sizes.getToolbarBkgSize(context);
                i_2 options = new i_2();
                options.a(R.drawable.image_loading_square);
                options.t = j0.b.d;
                options.s = new b(cornerRadii);
                options.o = new k.a.i.k.d();
                // The blur processor gets both the background size and the toolbar background
                // size, and the options returned by a_6 are the ones used.
                i_2 blurredOptions = options.a_6(new BottomBlurProcessor(bkgSize, toolbarBkgSize));
                return blurredOptions;
            }
        });
        array.append(3005, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                i_2 options = new i_2();
                options.a(R.drawable.image_loading_square);
                options.t = j0.b.d;
                float r = d.a(context, 6);
                options.s = new b(r);
                options.o = new k.a.i.k.d();
                return options;
            }
        });
        // Type 3007 sets only the o field and none of the placeholder, t or corner settings the
        // other types use.
        array.append(3007, new OptionsProvider() {
            @Override
            public l_2 createOptions(Context context) {
                i_2 options = new i_2();
                options.o = new k.a.i.k.b();
                return options;
            }
        });
        optionsByType = array;
    }

    // Creates the options of one image type once and caches them
    public static abstract class OptionsProvider {

        public abstract l_2 createOptions(Context context);

        public l_2 cachedOptions;

        /**
         * Double-checked creation: the first read skips the lock once options exist, and the
         * second read inside the lock stops two threads from both calling createOptions.
         */
        public final l_2 getOptions(Context context) {
            l_2 bufferedOptions = this.cachedOptions;
            if (bufferedOptions != null)
                return bufferedOptions;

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
