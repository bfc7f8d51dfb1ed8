/*
 * Keeps a quad's vertex, index, texture-coordinate and optional colour buffers along with a
 * bitmap, and draws the quad through fixed-function OpenGL ES 1.0. The constructor leaves the
 * buffers null and sets textureId and indexCount to -1, so a subclass such as QuadMesh must fill
 * them before draw is called. setBitmap only stores the bitmap and marks it dirty; draw then calls
 * uploadTexture with its GL10 before it binds the texture.
 */
package magic.flash.black.bottle.shoot.birds;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturedQuad {
	// for textured quad
		public FloatBuffer   vertices = null;
		ShortBuffer          indices  = null;
		int                  textureId;
		private Bitmap       bitmap;
		boolean              textureDirty;
		FloatBuffer          texCoords;
		int                  indexCount;
		
		private final float[] color = { 1f, 1f, 1f, 1f };
		
		FloatBuffer          colors   = null; 
		
		public TexturedQuad() {
			this.textureId = -1;
			this.textureDirty = false;
			this.indexCount = -1;
		}

		/**
		 * Copies the highest set bit of w - 1 into every lower bit using shifts of 1, 2, 4, 8 and
		 * 16, then adds 1. For w 100 this gives 99, then 127, then 128, while w 64 stays 64.
		 */
		private static int nextPowerOfTwo(final int w) {
			int rval = w - 1;
			int i = 1;
			while (i < (Integer.SIZE)) {
				rval |= (rval >> i);
				i <<= 1;
			}
			return rval + 1;

		}

		/**
		 * Twice the first vertex's x; for a QuadMesh that value is -halfWidth, so the result is
		 * the full width.
		 */
		final float getWidth() {
			return Math.abs(vertices.get(0) * 2f);
		}

		final float getHeight() {
			return Math.abs(vertices.get(1) * 2f);
		}

		public final void setBitmap(final Bitmap bitmap) {
			this.bitmap = bitmap;
			this.textureDirty = true;
		}

		final void uploadTexture(final GL10 gl) {
			final int[] tex = new int[1];
			// Every call generates a new texture name, and the quad's old texture is deleted.
			if (this.textureId != -1)
				gl.glDeleteTextures(1, new int[] { this.textureId }, 0);
			gl.glGenTextures(1, tex, 0);
			this.textureId = tex[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_REPEAT);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// REPLACE makes texels ignore the current colour until drawBlended switches the unit
			// to modulate.
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
			
			// Stretch the bitmap to power-of-two dimensions
			final Bitmap bmap = this.bitmap;
			final int w = bmap.getWidth();
			final int h = bmap.getHeight();
			// Each side is rounded up and the bitmap is stretched by the ratio, so a 100 by 64
			// bitmap is scaled by 1.28 and 1 to become 128 by 64 before texImage2D.
			final int uw = nextPowerOfTwo(w);
			final int vh = nextPowerOfTwo(h);
			
			final float u = (float) uw / w;
			final float v = (float) vh / h;

			final Matrix stretch = new Matrix();
			stretch.postScale(u, v);
			stretch.postRotate(0);

			final Bitmap stretched = Bitmap.createBitmap(bmap, 0, 0, w, h, stretch, true);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, stretched, 0);
			
			// The stretched copy replaces the bitmap, so a later upload scales it by 1 and keeps
			// the same size.
			this.bitmap = stretched;
		}

		
		public final void draw(final GL10 gl, final float x, final float y) {
			// first, save/push the matrix
			gl.glPushMatrix();
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			// then configure the matrix to include whatever
			// transformations...
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
			if (colors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
			}

			if (this.textureDirty) {
				uploadTexture(gl);
				this.textureDirty = false;
			}

			if (this.textureId != -1 && this.texCoords != null) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
				// color is fixed at opaque white, so under either texture mode the texel is drawn
				// unchanged.
				gl.glColor4f(color[0], color[1], color[2], color[3]);
			}
			gl.glTranslatef(0, 0, 0);
			
			gl.glRotatef(0, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);

			gl.glRotatef(0, 0, 0, 1);
			gl.glTranslatef(x, y, 0);

			// Draw the vertices as triangles
			gl.glDrawElements(GL10.GL_TRIANGLES, indexCount,
					GL10.GL_UNSIGNED_SHORT, indices);

			// clean up
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			if (this.textureId != -1 && this.texCoords != null) {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			gl.glDisable(GL10.GL_CULL_FACE);
			// finally restore the matrix
			gl.glPopMatrix();
		}
}
