/*
 * Draws a string with a BitmapFont at the actor's position, using its color, scale and alpha, and
 * can centre the text horizontally on the actor's x.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextMessage extends Actor {
	protected BitmapFont font;
	protected String text;
	
	public boolean isCenter = false;

	public TextMessage(BitmapFont font, String text) {
		this.font = font;
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public GlyphLayout getBounds() {
		return new GlyphLayout(font, text);
	}

	@Override
	public void draw(Batch batch, float delta) {
		// The second draw argument, which scene2d passes as the parent alpha, multiplies the
		// actor's alpha; the color and scale stay set on the font after drawing.
		font.setColor(getColor().r, getColor().g, getColor().b, getColor().a * delta);
		font.getData().setScale(getScaleX(), getScaleY());
		// Multi-line text is centred within its own measured width.
		if (text.contains("\n")) {
			font.draw(batch, text, getX() - (isCenter ? getBounds().width/2 : 0), getY(), getBounds().width, Align.center, false);
		} else {
			font.draw(batch, text, getX() - (isCenter ? getBounds().width/2 : 0), getY());
		}	
	}
}
