// Stand-in for the FFmpeg wrapper library: runs the system's ffmpeg binary (Debian package ffmpeg).
package ffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FfmpegExecutor {
    private FfmpegExecutor() {
    }

    /**
     * Runs "ffmpeg -y" with the command's arguments on a worker thread and returns at
     * once. Progress is reported as the fraction of the command's -t duration written. onSuccess
     * follows exit code 0; onFailure follows any other exit code, a start failure, or timeoutMs
     * passing (the process is then ended). All callbacks run on worker threads.
     */
    public static void execute(String[] command, final long timeoutMs, final FfmpegCallback callback) {
        final List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner",
                "-loglevel", "error", "-nostats", "-progress", "pipe:1"));
        args.addAll(Arrays.asList(command));
        int durationIndex = args.indexOf("-t");
        final double durationUs = durationIndex >= 0 && durationIndex + 1 < args.size() ? seconds(args.get(durationIndex + 1)) * 1e6 : 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    final Process process = new ProcessBuilder(args)
                            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                    Thread progressReader = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            readProgress(process, durationUs, callback);
                        }
                    });
                    progressReader.start();
                    if (process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                        success = process.exitValue() == 0;
                    } else {
                        process.destroyForcibly().waitFor();
                    }
                    progressReader.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }, "ffmpeg").start();
    }

    /**
     * Reads the "-progress" key=value lines; out_time_us is the output time written, in
     * microseconds (N/A until the first frame).
     */
    private static void readProgress(Process process, double durationUs, FfmpegCallback callback) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (durationUs > 0 && line.startsWith("out_time_us=")) {
                    try {
                        callback.onProgress((float) (Long.parseLong(line.substring(12)) / durationUs));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A -t value in seconds ("30", "2.5") or as [hh:]mm:ss. */
    private static double seconds(String value) {
        double s = 0;
        try {
            for (String part : value.split(":")) {
                s = s * 60 + Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return s;
    }
}
