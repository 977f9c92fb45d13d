package com.landeren;

import com.jme3.scene.Node;

/**
 * A node attached to the scene root that lives only as long as the
 * current scene: a reset removes it.
 */
public class TransientNode extends Node {

    public TransientNode(String name) {
        super(name);
    }
}
