package app.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import app.badge.PageAnalyticsListener
import app.base.BaseCleanFragment
import app.base.NoLogin
import app.ext.appDatabase
import app.ext.appLiveData
import app.ext.inputMethodManager
import app.ext.postOnMainThread
import app.history.SearchHistoryKey
import com.renrivo.R
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@NoLogin
@k.a.g.a.c.a_2("search")
class SearchFragment :
    BaseCleanFragment(),
    SearchHotFragment.Listener, PageAnalyticsListener {

    override val layoutId: Int
        get() = R.layout.fragment_search

    override fun onViewCreated(view: View, bundle: Bundle?) {
        searchF_backImage.setOnClickListener { activity?.onBackPressed() }

        searchF_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val word = searchF_edit.editableText.toString().trim()
                if (k.a.b.c.c.d.c(word)) {
                    //save search word history and the time it changed
                    val history = SearchHistoryKey(word, System.currentTimeMillis())
                    // The insert runs off the main thread, so the update time goes out with
                    // postValue; observers of searchHistoryUpdateTime can reload the history after
                    // each saved search.
                    GlobalScope.launch {
                        appDatabase.searchHistoryDao().insert(history)
                        appLiveData.searchHistoryUpdateTime.postValue(System.currentTimeMillis())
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
                        animation.setAnimationListener(k.a.b.d.b(clickable, false, this, null))
                        startAnimation(animation)
                    }
                    //show tip
                    getString(R.string.search_wordEmptyToast).let {
                        // Skipped when the fragment has no activity, so no toast is posted after
                        // detaching.
                        val context = activity?.applicationContext
                        if (context != null) {
                            postOnMainThread(k.a.b.e.b(context, it))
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
            searchF_edit.context.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    fun performSearch(word: String) {
        val editText = searchF_edit
        //hide ime
        if (null != editText.windowToken) {
            val systemService = editText.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
            k.a.b.c.c.d.a(systemService, "input_method")
            (systemService as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
        }
        //add result fragment
        childFragmentManager.beginTransaction().apply {
            // This uses add, not replace, so each search puts another result fragment into the
            // frame.
            add(R.id.searchF_resultFrame, SearchResultFragment.newInstance(word))
            commit()
        }
    }
}
