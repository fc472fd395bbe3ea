/*
 * Holds a reply that carries a single data value along with a code, a message and a success flag.
 * It is either filled by Gson or built from a JSON string. The static parse method delegates to
 * Companion, which reads all four keys with org.json and rethrows a parse failure without a
 * checked declaration.
 */
package com.renrivo.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectResponse<T> implements ApiResponse {

  public static final Companion Companion = new Companion();

  @SerializedName("code")
  public final int code;

  @SerializedName("data")
  public final T data;

  @SerializedName("message")
  public final String message;

  @SerializedName("success")
  public final boolean success;

  public static final class Companion {

    public Companion() {
    }

    public final ObjectResponse<JSONObject> parseJSONObjectResponse(String json) {
      try {
        if (json != null) {
          JSONObject jsonObject = new JSONObject(json);
          // getInt, getString, getBoolean and getJSONObject throw JSONException if a key is
          // missing or has the wrong type, so all four keys are required and "data" must be an
          // object.
          return new ObjectResponse<>(jsonObject.getInt("code"), jsonObject.getString("message"), jsonObject.getBoolean("success"), jsonObject.getJSONObject("data"));
        }
        // A null json string throws NullPointerException.
        throw null;
      } catch (JSONException e) {
        // rethrow throws the JSONException itself; its RuntimeException return type only lets this
        // line read as a throw.
        throw rethrow(e);
      }
    }

    // rethrows a checked exception without declaring it
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // Generic erasure makes this cast unchecked at runtime, so the original exception passes
      // through unchanged and undeclared.
      throw (E) thrown;
    }
  }

  public ObjectResponse(int code, String message, boolean success, T data) {
    this.code = code;
    this.message = message;
    this.success = success;
    this.data = data;
  }

  public static final ObjectResponse<JSONObject> parseJSONObjectResponse(String json) {
    return Companion.parseJSONObjectResponse(json);
  }

  @Override
  public int getCode() {
    return this.code;
  }

  public final T getData() {
    return this.data;
  }

  @Override
  public String getMessage() {
    return this.message;
  }

  @Override
  public boolean isSuccess() {
    return this.success;
  }
}
