// Stand-in for the FFmpeg wrapper library's callback (see FfmpegExecutor).
package ffmpeg;

/**
 * Outcome and progress of one FfmpegExecutor.execute call; every method is called on the
 * executor's worker thread, not on the main thread.
 */
public interface FfmpegCallback {
    void onSuccess();

    void onFailure();

    /**
     * @param progress fraction (0..1) of the output duration (the command's -t) written so far
     */
    void onProgress(float progress);
}
