package app.base;

import g.v.y;

public abstract class BusActivity extends g.b.k.l_2 {

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume; onPause makes the matching call after super.onPause.
        y.b(this).b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        y.b(this).a(this);
    }
}
