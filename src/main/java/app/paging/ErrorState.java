/*
 * Load state for a failed request, holding an ErrorInfo that supplies its message. The Companion
 * factory picks the ErrorInfo subtype from the kind of failure: a thrown exception, an API body
 * reporting failure, or an unsuccessful HTTP response. The static methods forward to it so callers
 * need not go through Companion.
 */
package app.paging;

import android.app.Application;

import com.renrivo.bean.ApiResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Response;

public final class ErrorState extends LoadState {

        /**
         * The factory keeps no state, so this one shared instance serves all callers.
         */
        public static final ErrorStateFactory Companion = new ErrorStateFactory(null);

        /**
         * Static forms of the Companion builders, as @JvmStatic would give them, so that Kotlin
         * and Java callers can write ErrorState.fromX(...).
         */
        public static ErrorState fromThrowable(Application application, Throwable throwable) {
            return Companion.fromThrowable(application, throwable);
        }

        public static ErrorState fromApiResponse(ApiResponse apiResponse) {
            return Companion.fromApiResponse(apiResponse);
        }

        public static ErrorState fromResponse(Response<?> response) {
            return Companion.fromResponse(response);
        }

        public final ErrorInfo info;

        public static final class ErrorStateFactory {

            public final ErrorState fromThrowable(Application application,
                                                  Throwable throwable) {
                return new ErrorState(new ThrowableErrorInfo(application, throwable), null);
            }

            public final ErrorState fromApiResponse(ApiResponse apiResponse) {
                return new ErrorState(new ApiErrorInfo(apiResponse), null);
            }

            public final ErrorState fromResponse(Response<?> response) {
                return new ErrorState(new HttpErrorInfo(response), null);
            }

            public ErrorStateFactory(DefaultConstructorMarker marker) {
            }
        }

        /**
         * Delegates to the stored info, so the text is fixed when the state is built.
         */
        public final String getMessage() {
            return info.getMessage();
        }

        /**
         * The marker argument is ignored; the factory methods pass null.
         */
        public ErrorState(ErrorInfo info, DefaultConstructorMarker marker) {
            super(null);
            this.info = info;
        }
    }
