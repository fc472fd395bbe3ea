package app.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped: a main tab name ("recommend", "game", "software" or "manage") set here makes
 * MainFragment switch to that tab.
 */
class NavViewModel : ViewModel() {
    /**
     * Nullable, so observers must handle a null value as well as a tab name.
     */
    val navEvent = MutableLiveData<String?>()
}
