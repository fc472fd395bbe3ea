package com.renrivo.widget;

import android.widget.TextView;

import com.renrivo.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Finds one of the SpinnerSettings text views. Index 0 is the description, 1 the indicator, 2 the
 * title. Any other index throws a NullPointerException when invoked.
 */
public final class ViewFinder extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        switch(this.index) {
            case 0:
                return (TextView) ((SpinnerSettings) this.owner).findViewById(R.id.settingsSpinner_descText);
            case 1:
                return (TextView) ((SpinnerSettings) this.owner).findViewById(R.id.settingsSpinner_indicatorText);
            case 2:
                return (TextView) ((SpinnerSettings) this.owner).findViewById(R.id.settingsSpinner_titleText);
            default:
                throw null;
        }
    }

    public final int index;
    public final Object owner;

    public ViewFinder(int index, Object owner) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.index = index;
        this.owner = owner;
    }
}
