package app.badge;

import g.n.r;

/**
 * Each field is a separate observable holder created once and shared through
 * ServiceLocator.liveDataHolder.
 */
public final class LiveDataStore {
    public final r<String> message = new r<>();
    public final r<Long> startedAt = new r<>();
    public final r<Long> finishedAt = new r<>();
    public final r<Long> lastCheckedAt = new r<>();
}
