// Stand-in for Google Sign-In.
package com.google.android.gms.tasks;

public class Task<TResult> {
  private TResult result;
  public Task(TResult result) { this.result = result; }
  public boolean isSuccessful() { return result != null; }
  /**
   * Null on failure here; the real getResult throws instead.
   */
  public TResult getResult() { return result; }
}
