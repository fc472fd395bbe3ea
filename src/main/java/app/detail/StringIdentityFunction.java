/*
 * A Kotlin Function1 that returns its argument cast to String; INSTANCE is the shared instance,
 * and a non-String argument throws ClassCastException.
 */
package app.detail;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringIdentityFunction extends Lambda implements Function1 {
  public static final StringIdentityFunction INSTANCE = new StringIdentityFunction();

  @Override
  public Object invoke(Object it) {
    String value = (String) it;
    return value;
  }

  public StringIdentityFunction() {
    super(1);
  }

}
