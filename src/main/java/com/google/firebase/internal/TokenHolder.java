/*
 * Wraps one nullable token string as a value object. Equality, hashing and the text form all
 * depend on that single field, so two holders with the same token, or both with null, compare
 * equal and hash alike.
 */
package com.google.firebase.internal;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class TokenHolder {
  @Nullable
  private String token;

  public TokenHolder(@Nullable String token) {
    this.token = token;
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof TokenHolder)) {
      return false;
    }
    TokenHolder tokenHolder = (TokenHolder) obj;
    return Objects.equal(this.token, tokenHolder.token);
  }

  public final int hashCode() {
    // Hashing a one-element array keeps a null token hashable and gives equal holders the same
    // hash.
    return Arrays.hashCode(new Object[]{this.token});
  }

  public final String toString() {
    return Objects.toStringHelper(this).add("token", this.token).toString();
  }
}
