/*
 * Generic holder that Gson fills from the server's answer; data takes the type given for T.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.data.response;

/**
 * The JSON envelope every content server answer comes in: {"status", "message", "data"}.
 */
public class ApiResponse<T> {
    public String status;
    public String message;
    public T data;
}
