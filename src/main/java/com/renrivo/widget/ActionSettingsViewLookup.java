/*
 * Lazy initialiser that returns one of ActionSettings' four child TextViews by a fixed index. The
 * owner must be an ActionSettings whose layout is already inflated.
 */
package com.renrivo.widget;

import android.widget.TextView;

import com.renrivo.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionSettingsViewLookup extends Lambda implements Function0 {
    public final int index;
    public final Object owner;

    public ActionSettingsViewLookup(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        // Index 0 is description, 1 highlighted number, 2 plain number and 3 title; any other
        // index throws a NullPointerException through `throw null`.
        if (i != 0) {
            if (i == 1) {
                return (TextView) ((ActionSettings) this.owner).findViewById(R.id.settingsAction_numberHighlightText);
            }
            if (i == 2) {
                return (TextView) ((ActionSettings) this.owner).findViewById(R.id.settingsAction_numberText);
            }
            if (i == 3) {
                return (TextView) ((ActionSettings) this.owner).findViewById(R.id.settingsAction_titleText);
            }
            throw null;
        }
        return (TextView) ((ActionSettings) this.owner).findViewById(R.id.settingsAction_descText);
    }
}
