/*
 * Builds a jME mesh for a wedge: a triangular prism whose base triangle runs from (-1,0) to (1,0)
 * to (0,-1) in x and z, and which spans y from -0.1 to 0.1. The constructor fills the position,
 * texture-coordinate, index and normal arrays, copies them into vertex buffers, then recomputes
 * the bound. setNormal is the helper it uses to fill the flat normal array. Each corner is stored
 * as five identical vertices, so each face that touches a corner can carry its own normal. When
 * the shared startup count is nonzero, construction also increments a static counter on BaseNode.
 */
package com.landeren;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer.Type;
import com.jme3.util.BufferUtils;

public class BoxMesh extends Mesh {

	// No tangents are generated for this mesh

	public BoxMesh() {
	    super();
	    // Read into a local before building, so the counter step at the end uses the value seen
	    // when construction began.
	    int startupCount = LandeRen.startupCount;
	    
	    // Six corners with five copies each: 0-4 at (-1,0.1,0), 5-9 at (1,0.1,0), 10-14 at
	    // (1,-0.1,0), 15-19 at (-1,-0.1,0), 20-24 at (0,-0.1,-1) and 25-29 at (0,0.1,-1).
	    Vector3f[] vertices = new Vector3f[30];
	    vertices[0] = new Vector3f(-1f, 0.1f, 0);
        vertices[1] = new Vector3f(-1f, 0.1f, 0);
        vertices[2] = new Vector3f(-1f, 0.1f, 0);
        vertices[3] = new Vector3f(-1f, 0.1f, 0);
        vertices[4] = new Vector3f(-1f, 0.1f, 0);
        vertices[5] = new Vector3f(1, 0.1f, 0);
        vertices[6] = new Vector3f(1, 0.1f, 0);
        vertices[7] = new Vector3f(1, 0.1f, 0);
        vertices[8] = new Vector3f(1, 0.1f, 0);
        vertices[9] = new Vector3f(1, 0.1f, 0);
        vertices[10] = new Vector3f(1, -0.1f, 0);
        vertices[11] = new Vector3f(1, -0.1f, 0);
        vertices[12] = new Vector3f(1, -0.1f, 0);
        vertices[13] = new Vector3f(1, -0.1f, 0);
        vertices[14] = new Vector3f(1, -0.1f, 0);
        vertices[15] = new Vector3f(-1, -0.1f, 0);
        vertices[16] = new Vector3f(-1, -0.1f, 0);
        vertices[17] = new Vector3f(-1, -0.1f, 0);
        vertices[18] = new Vector3f(-1, -0.1f, 0);
        vertices[19] = new Vector3f(-1, -0.1f, 0);
        vertices[20] = new Vector3f(0, -0.1f, -1);
        vertices[21] = new Vector3f(0, -0.1f, -1);
        vertices[22] = new Vector3f(0, -0.1f, -1);
        vertices[23] = new Vector3f(0, -0.1f, -1);
        vertices[24] = new Vector3f(0, -0.1f, -1);
        vertices[25] = new Vector3f(0, 0.1f, -1);
        vertices[26] = new Vector3f(0, 0.1f, -1);
        vertices[27] = new Vector3f(0, 0.1f, -1);
        vertices[28] = new Vector3f(0, 0.1f, -1);
        vertices[29] = new Vector3f(0, 0.1f, -1);

        Vector2f[] texCoord = new Vector2f[30];
        texCoord[0] = new Vector2f(0, 0);
        texCoord[1] = new Vector2f(1, 0);
        texCoord[2] = new Vector2f(0, 1);
        texCoord[3] = new Vector2f(1, 1);
        texCoord[4] = new Vector2f(1, 1);
        texCoord[5] = new Vector2f(1, 1);
        texCoord[6] = new Vector2f(0, 0);
        texCoord[7] = new Vector2f(1, 0);
        texCoord[8] = new Vector2f(0, 1);
        texCoord[9] = new Vector2f(1, 1);
        texCoord[10] = new Vector2f(1, 1);
        texCoord[11] = new Vector2f(1, 1);
        texCoord[12] = new Vector2f(0, 0);
        texCoord[13] = new Vector2f(1, 0);		  
        texCoord[14] = new Vector2f(0, 1);	  
        texCoord[15] = new Vector2f(1, 1);
        texCoord[16] = new Vector2f(1, 1);
        texCoord[17] = new Vector2f(1, 1);
        texCoord[18] = new Vector2f(1, 1);
        texCoord[19] = new Vector2f(0, 0);
        texCoord[20] = new Vector2f(1, 0);
        texCoord[21] = new Vector2f(0, 1);
        texCoord[22] = new Vector2f(1, 1);
        texCoord[23] = new Vector2f(1, 1);
        texCoord[24] = new Vector2f(1, 1);
        texCoord[25] = new Vector2f(0, 0);
        texCoord[26] = new Vector2f(1, 0);
        texCoord[27] = new Vector2f(0, 1);
        texCoord[28] = new Vector2f(1, 1);
        texCoord[29] = new Vector2f(1, 1);

        // Eight triangles: two for the z=0 face, two for each slanted face, one for the top
        // (4,6,26) and one for the bottom (13,17,24). For example, 0,10,5 runs (-1,0.1,0),
        // (1,-0.1,0), (1,0.1,0), and its cross product (C-A)x(B-A) is (0,0,0.4), so it winds
        // counter-clockwise seen from +z.
        short[] indices = new short[]{0, 10, 5, 1, 15, 11, 2, 25, 20, 21, 16, 3, 7, 12, 22, 23, 27, 8, 4, 6, 26, 13, 17, 24};
        // Three floats per vertex, in the same order as the Position buffer. Java starts every
        // slot at 0 until setNormal writes it.
        float[] normals = new float[vertices.length * 3];
        setNormal(normals, 0, 0f, 0f, 1f);
        setNormal(normals, 5, 0f, 0f, 1f);
        setNormal(normals, 10, 0f, 0f, 1f);
        setNormal(normals, 11, 0f, 0f, 1f);
        setNormal(normals, 15, 0f, 0f, 1f);
        setNormal(normals, 1, 0f, 0f, 1f);

        // Each slanted face gets a normal perpendicular to it: (-1,0,-1) dotted with that face's
        // edge direction (1,0,-1) is 0.
        setNormal(normals, 2, -1f, 0f, -1f);
        setNormal(normals, 25, -1f, 0f, -1f);
        setNormal(normals, 20, -1f, 0f, -1f);
        setNormal(normals, 21, -1f, 0f, -1f);
        setNormal(normals, 16, -1f, 0f, -1f);
        setNormal(normals, 3, -1f, 0f, -1f);

        setNormal(normals, 7, 1f, 0f, -1f);
        setNormal(normals, 27, 1f, 0f, -1f);
        setNormal(normals, 22, 1f, 0f, -1f);
        setNormal(normals, 23, 1f, 0f, -1f);
        setNormal(normals, 8, 1f, 0f, -1f);
        setNormal(normals, 12, 1f, 0f, -1f);

        // The top triangle's copies point up and the bottom triangle's copies point down.
        setNormal(normals, 4, 0f, 1f, 0f);
        setNormal(normals, 26, 0f, 1f, 0f);
        setNormal(normals, 6, 0f, 1f, 0f);
        setNormal(normals, 13, 0f, -1f, 0f);
        setNormal(normals, 24, 0f, -1f, 0f);
        setNormal(normals, 17, 0f, -1f, 0f);
        
		  // The component counts 3, 2, 1 and 3 tell the mesh how to split each flat buffer into
		  // per-vertex values.
		  setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
        setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
        setBuffer(Type.Index, 1, BufferUtils.createShortBuffer(indices));
        setBuffer(Type.Normal, 3, BufferUtils.createFloatBuffer(normals));
        // This call must follow the Position buffer, because the bound is computed from it and jME
        // uses the bound for culling.
        updateBound();
        
        // Only the shared counter depends on this; the mesh is the same either way.
        if (startupCount != 0) {
        	int count = BaseNode.counter;
        	count = count + 1;
        	BaseNode.counter = count;
        }
   }
	
	/**
	 * Writes one vertex's normal into slots index*3 to index*3+2; for example, index 5 fills slots
	 * 15, 16 and 17. An index of normals.length/3 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static void setNormal(float[] normals, int index, float x, float y, float z) {
	    normals[ index * 3 ] = x;
	    normals[ index * 3 + 1] = y;
       normals[ index * 3 + 2] = z;
   }

}
