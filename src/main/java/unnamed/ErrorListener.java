package unnamed;

/**
 * Told when the camera cannot be used, or when recording has no access to the microphone.
 */
public interface ErrorListener {
    void onError();

    /**
     * For recording without microphone access; camera problems go to onError.
     */
    void onAudioError();
}
