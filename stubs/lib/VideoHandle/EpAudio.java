package VideoHandle;

/** Stand-in for EpMedia's EpAudio: an audio input with an optional clip, pitch, tempo and sample rate. */
public class EpAudio {
    final String path;
    float clipStart, clipDuration = -1;
    boolean clipped;
    float pitch = 1f, tempo = 1f;
    int sampleRate;

    public EpAudio(String path) {
        this.path = path;
    }

    /** Keeps durS seconds from startS. */
    public EpAudio clip(float startS, float durS) {
        clipped = true;
        clipStart = startS;
        clipDuration = durS;
        return this;
    }

    public EpAudio setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public EpAudio setTempo(float tempo) {
        this.tempo = tempo;
        return this;
    }

    public EpAudio setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }
}
