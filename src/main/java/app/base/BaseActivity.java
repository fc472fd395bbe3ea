/*
 * Base activity that, after each superclass resume or pause, passes itself to the matching method
 * of the object from ViewUtils.getEventBus.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ViewUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.getEventBus(this).onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewUtils.getEventBus(this).onPause(this);
    }
}
