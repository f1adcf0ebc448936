/*
 * Memory-cache size: one quarter of the maximum heap, in bytes.
 */
package app.download;

public final class CacheConfig {
    private static final int maxHeapBytes = ((int) Runtime.getRuntime().maxMemory());
    public static final int cacheSize = (maxHeapBytes / 4);
}
