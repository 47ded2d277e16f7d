package VideoHandle;

/** Stand-in for EpMedia's EpTimeSpeed: one time range of a video and the speed it plays at. */
public class EpTimeSpeed {
    private final long startMs;
    private final long endMs;
    private final float speed;

    public EpTimeSpeed(long startMs, long endMs, float speed) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.speed = speed;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public float getSpeed() {
        return speed;
    }
}
