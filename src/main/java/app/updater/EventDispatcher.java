/*
 * Fans out refresh and change notifications from the worker thread to the main thread. A request
 * posts a message to WorkerHandler after dropping earlier pending copies. On the worker thread,
 * WorkerHandler then posts one message per registered listener to UiHandler. UiHandler runs on the
 * main looper and either calls onRefresh or schedules an UpdateNotifyTask for the listener's
 * AppManager. Each listener list is guarded by synchronizing on that list.
 */
package app.updater;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.download.AppManager;
import app.download.update.UpdateNotifyTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class EventDispatcher {
    public WorkerHandler handler;
    public final LinkedList<RefreshListener> refreshListeners = new LinkedList();
    public final LinkedList<UpdateListener> changeListeners = new LinkedList();

    public EventDispatcher(HandlerThread workerThread) {
        handler = new WorkerHandler(this, workerThread);
    }

    public void requestRefresh() {
        // Removing pending refresh messages first means a burst of requests yields one dispatch.
        handler.removeMessages(EventDispatcher.WorkerHandler.REQUEST_REFRESH);

        Message message = handler.obtainMessage(EventDispatcher.WorkerHandler.REQUEST_REFRESH);
        message.sendToTarget();
    }

    public void addChangeListener(UpdateListener listener) {
        synchronized (changeListeners) {
            changeListeners.add(listener);
        }
    }

    public void removeRefreshListener(RefreshListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.remove(listener);
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.add(listener);
        }
    }

    public static class WorkerHandler extends Handler {
        static final int REQUEST_REFRESH = 9902;
        static final int REQUEST_CHANGE = 9904;

        /**
         * The weak reference keeps the handler from holding the dispatcher alive; messages that
         * arrive after it is collected are ignored.
         */
        public WeakReference<EventDispatcher> owner;
        public UiHandler uiHandler;

        public WorkerHandler(EventDispatcher dispatcher, HandlerThread workerThread) {

            super(workerThread.getLooper());

            owner = new WeakReference(dispatcher);
            uiHandler = new UiHandler();
        }

        @Override
        public void handleMessage(Message msg) {
            EventDispatcher dispatcher = owner.get();

            if (dispatcher == null) {
                return;
            }

            switch (msg.what) {
                case REQUEST_REFRESH:
                    dispatchRefresh(dispatcher);
                    break;

                case REQUEST_CHANGE:
                    dispatchChanges(dispatcher);
                    break;
            }
        }

        public final void dispatchRefresh(EventDispatcher dispatcher) {
            LinkedList<RefreshListener> refreshListeners = dispatcher.refreshListeners;

            // Each listener is captured in its own message while the lock is held, so a listener
            // removed later still receives messages already queued.
            synchronized (refreshListeners) {
                for (RefreshListener listener : refreshListeners) {
                    uiHandler.obtainMessage(UiHandler.REFRESH, listener).sendToTarget();
                }
            }
        }

        public final void dispatchChanges(EventDispatcher dispatcher) {
            synchronized (dispatcher.changeListeners) {
                for (UpdateListener listener : dispatcher.changeListeners) {
                    uiHandler.obtainMessage(UiHandler.CHANGE, listener).sendToTarget();
                }
            }
        }
    }

    /**
     * Main-thread handler: refresh listeners are called directly, while change handling is posted
     * on to the AppManager's own handler.
     */
    public static class UiHandler extends Handler {
        static final int REFRESH = 8801;
        static final int CHANGE = 8803;

        public UiHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    ((RefreshListener) msg.obj).onRefresh();
                    break;

                case CHANGE:
                    // Change listeners are expected to be AppManager.Listener instances; any other
                    // UpdateListener throws ClassCastException here, on the main thread.
                    AppManager.Listener listener = (AppManager.Listener) msg.obj;
                    AppManager manager = listener.owner;
                    manager.handler.post(new UpdateNotifyTask(listener.application, manager.updater));
                    break;
            }
        }
    }
}
