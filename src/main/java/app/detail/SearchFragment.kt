package app.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import app.navigation.Navigator
import app.base.BaseCleanFragment
import app.base.DisableLazy
import app.util.Utils
import app.util.ViewUtils
import com.renrivo.db.SearchHistory
import com.renrivo.R
import k.a.b.toast.ShortToastText
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@DisableLazy
@app.router.Route("search")
class SearchFragment :
    BaseCleanFragment(),
    SearchHotFragment.Listener, Navigator.SearchHost {

    override fun layoutId(): Int = R.layout.fragment_search

    private val searchF_backImage: ImageView
        get() = requireView().findViewById<ImageView>(R.id.searchF_backImage)

    private val searchF_edit: EditText
        get() = requireView().findViewById<EditText>(R.id.searchF_edit)

    /**
     * Looks a view up in this fragment's view; SearchHotFragment reads the search box through it.
     */
    fun findCachedView(id: Int): View? = requireView().findViewById(id)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        searchF_backImage.setOnClickListener { activity?.onBackPressed() }

        searchF_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val word = searchF_edit.editableText.toString().trim()
                if (Utils.hasText(word)) {
                    //save search word history and the time it changed
                    val history = SearchHistory(word, System.currentTimeMillis())
                    // The insert runs off the main thread, so the update time goes out with
                    // postValue; observers of searchHistoryUpdateTime can reload the history after
                    // each saved search.
                    GlobalScope.launch {
                        ViewUtils.getDatabaseHolder(view.context).searchHistoryDao().insert(history)
                        ViewUtils.getLiveDataStore(this@SearchFragment).searchHistoryUpdateTime.postValue(System.currentTimeMillis())
                    }
                    performSearch(word)
                } else {
                    searchF_edit.run {
                        //execute shake animation
                        clearAnimation()
                        // Read before the animation starts and handed to the listener with the
                        // view.
                        val clickable = isClickable
                        // The view moves 10 px sideways. CycleInterpolator(7f) over 700 ms gives
                        // seven back-and-forth swings of about 100 ms each.
                        val animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
                            duration = 700
                            interpolator = CycleInterpolator(7f)
                        }
                        // Not clickable while it shakes; the state read above comes back at the end.
                        val shakingView = this
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                                shakingView.isClickable = false
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                shakingView.isClickable = clickable
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                        startAnimation(animation)
                    }
                    //show tip
                    getString(R.string.search_wordEmptyToast).let {
                        // Skipped when the fragment has no activity, so no toast is posted after
                        // detaching.
                        val context = activity?.applicationContext
                        if (context != null) {
                            ViewUtils.postOnMainThread(ShortToastText(context, it))
                        }
                    }
                }

                // Returning true consumes the search action; any other action returns false and is
                // left to the default handling.
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        // Only on first creation, so a restore after rotation does not force the keyboard open
        // again.
        if (null == bundle) {
            searchF_edit.requestFocus()
            (searchF_edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    fun performSearch(word: String) {
        val editText = searchF_edit
        //hide ime
        if (null != editText.windowToken) {
            val systemService = editText.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
            (systemService as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
        }
        //add result fragment
        childFragmentManager.beginTransaction().apply {
            // This uses replace, so each search takes the place of the previous result fragment.
            replace(R.id.searchF_resultFrame, SearchResultFragment.FACTORY.newInstance(word))
            commit()
        }
    }
}
