/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library.search;

/**
 * An LE search: one scan of the given duration, repeated the given number of times.
 */
public class SearchRequest {

    public final long duration;

    private SearchRequest(long duration) {
        this.duration = duration;
    }

    public static class Builder {
        private long duration;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration += (long) duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
