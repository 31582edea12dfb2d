package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

/**
 * FFmpeg video generation commands.
 */
public class FfmpegCommands {

    /**
     * Build FFmpeg command to create a video from a numbered image sequence and an audio file
     *
     * @param frameRate Input frame rate of the image sequence
     * @param imageInputPattern Input image pattern
     * @param audioInput Audio file to merge
     * @param outputPath Final output path
     * @return FFmpeg command array
     */
    public static String[] buildVideoCommand(int frameRate, String imageInputPattern, String audioInput, String outputPath) {
        // Frames are read from number 0 at frameRate and output at 20 fps, capped at 30 s, which
        // is at most 600 frames. For example, with frameRate 10 each image fills two output
        // frames. outputPath must stay the last argument.
        return new String[]{
                // Image configuration
                "-framerate", String.valueOf(frameRate),
                "-start_number", "0",
                "-i", imageInputPattern,

                // Audio input
                "-i", audioInput,

                // Video codec settings
                "-vcodec", "mpeg4",
                "-q:v", "3",

                // Frame rate
                "-r", "20",

                // Limit duration to 30 seconds
                "-t", "30",

                // Scale to 720x1280
                "-vf", "scale=720x1280",

                // Output video codec
                "-c:v", "libx264",
                "-crf", "23",
                "-preset", "ultrafast",

                // Output file
                outputPath
        };
    }


}
