/*
 * Describes an unsuccessful HTTP response by status code and reason phrase, for example "404(Not
 * Found)", both read from the raw OkHttp response.
 */
package app.paging;

import retrofit2.Response;

public final class HttpErrorInfo extends ErrorInfo {

        public final String message;

        @Override
        public String getMessage() {
            return message;
        }

        public HttpErrorInfo(Response<?> response) {
            super(null);
            this.message = response.raw().code() + "(" + response.raw().message() + ")";
        }
    }
