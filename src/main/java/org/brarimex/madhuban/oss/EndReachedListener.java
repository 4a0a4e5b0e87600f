/*
 * Callback told the bound position when a list nears its end.
 */
package org.brarimex.madhuban.oss;

public interface EndReachedListener {
    void onEndReached(int position);
}
