package com.landeren;

import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;

/**
 * A geometry that knows the scene object it belongs to, so that a pick
 * on the geometry can be turned back into that object.
 */
public class TaggedGeometry extends Geometry {

    public BaseNode node;

    public TaggedGeometry(String name, Mesh mesh, BaseNode owner) {
        super(name, mesh);
        node = owner;
    }
}
