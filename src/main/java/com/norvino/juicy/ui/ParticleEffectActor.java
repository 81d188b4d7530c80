/*
 * Wraps one ParticleEffect as a scene2d actor: act moves the effect to the actor's position and
 * advances it, draw renders it, and start and allowCompletion pass straight through.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleEffectActor extends Actor {

	ParticleEffect particleEffect;
	
	public ParticleEffectActor(ParticleEffect particleEffect) {
		this.particleEffect = particleEffect;
	}

	@Override
	public void draw(Batch batch, float delta) {
		particleEffect.draw(batch);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Position comes before update so particles spawned in this step start where the actor is
		// now.
		particleEffect.setPosition(getX(), getY());
		particleEffect.update(delta);
	}
	
	public void start() {
		particleEffect.start();
	}
	
	public void allowCompletion() {
		particleEffect.allowCompletion();
	}
}
