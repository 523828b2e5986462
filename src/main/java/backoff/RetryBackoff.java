/*
 * Tracks failed requests and decides when another request may be sent, based on HTTP status codes
 * reported through onResponseCode. Both public methods synchronize on the instance, so
 * failureCount and nextRequestTime change together across threads.
 */
package backoff;

import java.util.concurrent.TimeUnit;

import time.Clock;

public class RetryBackoff {
  public final Clock clock = Clock.getInstance();
  public static final long DEFAULT_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24);
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);
  public int failureCount;
  public long nextRequestTime;

  public RetryBackoff() {
  }

  /**
   * True while no failure is recorded; otherwise true only once the clock has passed
   * nextRequestTime.
   */
  public synchronized boolean canRequest() {
    return failureCount == 0 || clock.currentTimeMillis() > nextRequestTime;
  }

  public synchronized void onResponseCode(int code) {
    // 2xx, 401 and 404 clear the failure count and leave nextRequestTime as it is. A 429 or 5xx
    // uses the computed wait, capped at MAX_BACKOFF_MILLIS, while any other code waits
    // DEFAULT_BACKOFF_MILLIS. For example, a third consecutive 503 waits 2^3 = 8 ms plus 0 to 999
    // ms.
    if ((code >= 200 && code < 300) || code == 401 || code == 404) {
      failureCount = 0;
      return;
    }

    long backoffMillis = DEFAULT_BACKOFF_MILLIS;
    this.failureCount += 1;
    boolean isRateExceededOrServerError;
    synchronized (this) {
      isRateExceededOrServerError = code == 429 || (code >= 500 && code < 600);

      if (isRateExceededOrServerError) {
        // Exponential backoff: 2^count + random value (max 1000 ms)
        long waitTime = (long) (Math.pow(2, failureCount) + (long) (Math.random() * 1000));
        backoffMillis = Math.min(waitTime, MAX_BACKOFF_MILLIS);
      }
    }

    nextRequestTime = clock.currentTimeMillis() + backoffMillis;
  }
}
