/*
 * Draws textured quads for a GL10 render pass. Three static helpers bind a QuadMesh's buffers,
 * upload its bitmap first if it is marked dirty, and draw it at a position with a rotation, a
 * uniform scale or an alpha fade. drawDigits lays out a digit string using the renderer's digit
 * sprites. Static helpers also map pixels to the -1..1 range and test whether two boxes overlap.
 */
package magic.flash.black.bottle.shoot.birds;

import javax.microedition.khronos.opengles.GL10;

public final class DigitSprite extends TexturedQuad {
	GameRenderer			assets	= null;
	

	   int       frameCount = 0;
	    int       timer    = 0; 
	   
	   boolean   resetting = false;
	   
	   int brokenFrames;
	   boolean   bottleHit = false; 

	   float step;
	   float minOffset;
	   float threshold;
	   float maxScale;
	   boolean[] flags;
	   int       swipeAngle;
	   int       swipeX;
	   int       swipeY;
	   

	   public DigitSprite(final GameRenderer assets) {
		   this.step = 0.01f;
		   this.minOffset = -0.5f;
		   this.threshold = 0.15f;
		   this.maxScale = 0.8f;
		   this.brokenFrames = 0;
		   this.flags = new boolean[ 5 ];
		   this.assets = assets;
		}
	   
	   /**
	    * Pixel 0 maps to -1 and the screen width maps to 1; with a width of 800, pixel 200 gives
	    * (0.25 - 0.5) * 2 = -0.5.
	    */
	   static float toNormalizedX(final float pixelX) { return (( pixelX / SoundPlayer.screenWidth ) - 0.5f) * 2f ;}
		/**
		 * The sign is flipped, so the top row maps to 1 and the bottom edge maps to -1.
		 */
		static float toNormalizedY(final float pixelY) { return (( pixelY / SoundPlayer.screenHeight ) - 0.5f) * -2f; }
		
		
		// Tells whether two boxes overlap.
		static boolean overlaps( final double x1, final double y1,
				final double halfWidth1, final double halfHeight1,
				final double x2, final double y2, final double margin )
		{
			// Each axis is tested on its own against the first box's half-size plus margin, so the
			// second box counts as a point widened by margin. With x1 0, halfWidth1 0.1, margin
			// 0.05 and x2 0.12, the x test passes because 0.12 is not above 0.15.
			if (   ( Math.abs( x2 - x1 ) > halfWidth1 + margin )
				|| ( Math.abs( y2 - y1 ) > halfHeight1 + margin ) )
				return false;
			
			return true;
		}	
		static void drawRotated(final GL10 gl, final QuadMesh sprite, final float x, final float y, final float angle) {
			// first, save/push the matrix
			gl.glPushMatrix();
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);	
			// then configure the matrix to include whatever transformations...
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sprite.vertices);
			if (sprite.colors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, sprite.colors);
			}

			// The upload needs a GL10, so a bitmap given to setBitmap reaches the GPU here, on the
			// first draw after it is set.
			if (sprite.textureDirty) {
				sprite.uploadTexture(gl);
				sprite.textureDirty = false;
			}

			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sprite.texCoords);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.textureId);
				// drawBlended leaves the colour at its alpha, so it is reset to opaque white here.
				gl.glColor4f(1f, 1f, 1f, 1f);
			}
			
			gl.glTranslatef(x, y, 0);
			
			gl.glRotatef(0, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);
			// The calls apply to the vertices in reverse order: rotate by angle about z, scale 0.8
			// by 0.7, then move to (x, y). The position is therefore not scaled, and the z scale
			// of 0 flattens the quad.
			gl.glScalef(0.8f, 0.7f, 0f);
			gl.glRotatef(angle, 0, 0, 1);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
 			// Draw the quad.
			gl.glDrawElements(GL10.GL_TRIANGLES, sprite.indexCount, GL10.GL_UNSIGNED_SHORT, sprite.indices);
			// clean up
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			// Blending, 2D texturing and any colour array enabled above stay on after return; the
			// pop restores only the matrix.
			gl.glDisable(GL10.GL_CULL_FACE);
			// finally restore the matrix
			gl.glPopMatrix();                
		}
		
		/**
		 * Sets no blend state, so the draw blends as whatever was last configured. The quad is
		 * scaled about its centre and then placed at (x, y): a mesh with half-size 1 at scale 0.5
		 * spans x - 0.5 to x + 0.5.
		 */
		static void drawScaled(final GL10 gl, final QuadMesh sprite, final float x, final float y, final float scale) {
			// first, save/push the matrix
			gl.glPushMatrix();
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);	
			// then configure the matrix to include whatever transformations...
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sprite.vertices);
			if (sprite.colors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, sprite.colors);
			}

			if (sprite.textureDirty) {
				sprite.uploadTexture(gl);
				sprite.textureDirty = false;
			}

			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sprite.texCoords);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.textureId);
				gl.glColor4f(1f, 1f, 1f, 1f);
			}
			
			gl.glTranslatef(0, 0, 0);
			
			gl.glRotatef(0, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);
			gl.glRotatef(0, 0, 0, 1);
			gl.glTranslatef(x, y, 0);
			gl.glScalef(scale, scale, 0f);
			// Draw the quad.
			gl.glDrawElements(GL10.GL_TRIANGLES, sprite.indexCount, GL10.GL_UNSIGNED_SHORT, sprite.indices);
			// clean up
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			gl.glDisable(GL10.GL_CULL_FACE);
			// finally restore the matrix
			gl.glPopMatrix();                
		}
		
		/**
		 * Under GL_MODULATE each texel is multiplied by (alpha, alpha, alpha, alpha), so alpha 0.5
		 * turns an opaque white texel into (0.5, 0.5, 0.5, 0.5). An untextured mesh gets no fade.
		 * The quad is scaled 0.8 about its centre.
		 */
		static void drawBlended(final GL10 gl, final QuadMesh sprite, final float x, final float y, final float alpha) {
			// first, save/push the matrix
			gl.glPushMatrix();
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);	
			// then configure the matrix to include whatever transformations...
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sprite.vertices);
			if (sprite.colors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, sprite.colors);
			}

			if (sprite.textureDirty) {
				sprite.uploadTexture(gl);
				sprite.textureDirty = false;
			}

			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sprite.texCoords);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.textureId);
				
				gl.glEnable(GL10.GL_BLEND);
				gl.glColor4f(alpha, alpha, alpha, alpha);
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);			
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);			
				// This last blend call is the one in force: the source is weighted by its alpha
				// and the destination by 1 minus it.
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);		
				gl.glClearColor(0, 0, 0, 0);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.textureId);
				// The texture environment belongs to the texture unit, not to the texture, so
				// modulate stays in force for later draws until uploadTexture sets GL_REPLACE
				// again.
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
			}
			
			gl.glTranslatef(x, y, 0);
			gl.glScalef(0.8f, 0.8f, 0f);
			// Draw the quad.
			gl.glDrawElements(GL10.GL_TRIANGLES, sprite.indexCount, GL10.GL_UNSIGNED_SHORT, sprite.indices);
			// clean up
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			if (sprite.textureId != -1 && sprite.texCoords != null) {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			gl.glDisable(GL10.GL_CULL_FACE);
			// finally restore the matrix
			gl.glPopMatrix();                
		}
		
		 /**
		  * Spaces digits by the width of digit sprite 0 and draws character i at x + i * pitch, so
		  * "305" puts 3 at x, 0 at x + pitch and 5 at x + 2 * pitch. A character outside the
		  * sprite range, such as '-', is skipped but keeps its slot, which leaves a gap.
		  */
		 final void drawDigits(final GL10 gl, final String digits, final float x, final float y) {
				final float pitch = (assets.digitSprites[0]).getWidth();

				final int numOfDigits = digits.length();
				
				int i = 0;
				for ( i = 0; i < numOfDigits; i++ ) {
					int digitN = digits.charAt(i)-'0';
					if ((digitN >= 0) && (digitN < assets.digitSprites.length))
						assets.digitSprites[digitN].draw(gl, x+(i * pitch), y);
				}

	}
}
