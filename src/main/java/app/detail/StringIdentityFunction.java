package app.detail;

/**
 * Function of one argument that returns its String input unchanged. A non-String input throws
 * ClassCastException.
 */
public final class StringIdentityFunction extends j.q.c.h_2 implements j.q.b.b {
  public static final StringIdentityFunction INSTANCE = new StringIdentityFunction();

  @Override
  public Object a(Object it) {
    String value = (String) it;
    return value;
  }

  public StringIdentityFunction() {
    super(1);
  }

}
