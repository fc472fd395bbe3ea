/*
 * Base for error sources; each subclass supplies the text ErrorState displays.
 */
package app.paging;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ErrorInfo {

        public ErrorInfo(DefaultConstructorMarker marker) {
        }

        public abstract String getMessage();

    }
