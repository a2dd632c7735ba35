package com.rennolix.efw.manager;

/**
 * The actions of a video screen; its on_close runs when the video ends.
 */
final class VideoListener extends CompletionListener {
    VideoListener(GameXmlLoader loader) {
    }
}
