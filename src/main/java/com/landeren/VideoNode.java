package com.landeren;

// SKELETON
public class VideoNode extends com.jme3.scene.Node {
public void update() {}
public void stop() {}
}
