package com.talsarel.ads.view;

/** Plays a stream ad's video in its surface. */
public interface VideoPlayer {
    void start();

    void pause();

    void release();
}
