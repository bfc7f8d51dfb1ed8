package magic.flash.black.bottle.shoot.birds;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class QuadMesh extends TexturedQuad {
		public QuadMesh() {
			this(1f, 1f);
		}

		/**
		 * Vertices run bottom-left, bottom-right, top-left, top-right, and indices 0 1 2 and 1 3 2
		 * make two triangles. Texture t is flipped so the top row of the bitmap lands on the top
		 * vertices.
		 */
		public QuadMesh(final float halfWidth, final float halfHeight) {
			super();
			final float[] texturePoly = { 0, 1, 1, 1, 0, 0, 1, 0 };

			final short triangleIndices[] = { 0, 1, 2, 1, 3, 2 };

			final float[] texturedRectShape = { -halfWidth, -halfHeight, 0.0f, // (x1 means right and left of the center) (y1 means top and bottom of the center) (z1 means front and back of screen)
					halfWidth, -halfHeight, 0.0f, -halfWidth, halfHeight, 0.0f, halfWidth, halfHeight,
					0.0f};

			// binding vertices index data
			ByteBuffer byteBuffer = ByteBuffer
					.allocateDirect(triangleIndices.length * 2);
			// Buffers read by GL must be direct and in native byte order.
			byteBuffer.order(ByteOrder.nativeOrder());
			this.indices = byteBuffer.asShortBuffer();
			this.indices.put(triangleIndices);
			((Buffer) this.indices).position(0);
			this.indexCount = triangleIndices.length;
			
			// binding vertices data
			ByteBuffer vbb = ByteBuffer.allocateDirect(texturedRectShape.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			this.vertices = vbb.asFloatBuffer();
			this.vertices.put(texturedRectShape);
			((Buffer) this.vertices).position(0);// where to start drawing from
			
			// binding texture coordinates
			byteBuffer = ByteBuffer.allocateDirect(texturePoly.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.texCoords = byteBuffer.asFloatBuffer();
			this.texCoords.put(texturePoly);
			((Buffer) this.texCoords).position(0);
		}//	QuadMesh	
}
