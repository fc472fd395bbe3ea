/*
 * Turns an API response that reports failure into a displayable message of the form
 * "message(code)", such as "Not found(404)".
 */
package app.paging;

import com.renrivo.bean.ApiResponse;

public final class ApiErrorInfo extends ErrorInfo {

        public final String message;

        @Override
        public String getMessage() {
            return message;
        }

        public ApiErrorInfo(ApiResponse apiResponse) {
            super(null);
            this.message = apiResponse.getMessage() + "(" + apiResponse.getCode() + ")";
        }
    }
