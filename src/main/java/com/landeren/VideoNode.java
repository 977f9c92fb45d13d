package com.landeren;

import com.jme3.scene.Node;

/**
 * Place of a video player in the scene. LandeRen updates it each frame
 * and stops it when the status panel is left, but nothing in the program
 * creates one, so it is kept minimal: it holds what is attached to it and
 * drops it when stopped.
 */
public class VideoNode extends Node {

    public VideoNode() {
        super("video");
    }

    // per frame: nothing plays
    public void update() {
    }

    public void stop() {
        detachAllChildren();
    }
}
