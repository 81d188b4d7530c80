/*
 * Runs many short-lived copies of one particle effect from a pool inside a single actor. Each add
 * call obtains an effect, places it, optionally tints it or swaps its sprite, and starts it. Act
 * updates running effects, draw renders them, and both return finished effects to the pool and
 * drop them from the list.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectsActor extends Actor {

	ParticleEffectPool pool;
	Array<ParticleEffectPool.PooledEffect> effects;
	
	public ParticleEffectsActor(ParticleEffect particleEffect, int initialCapacity, int max) {
		pool = new ParticleEffectPool(particleEffect, initialCapacity, max);
		effects = new Array<ParticleEffectPool.PooledEffect>();
	}
	
	public void add(float x, float y) {
		PooledEffect effect = pool.obtain();
		effect.setPosition(x, y);
		effects.add(effect);
		effect.start();
	}

	public void add(float x, float y, float r, float g, float b) {
		PooledEffect effect = pool.obtain();
		effect.setPosition(x, y);
		// Two RGB triples for the tint gradient: the given color first, then white.
		float[] fs = new float[] { r, g, b, 1, 1, 1 };
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.getTint().setColors(fs);
		}
		effects.add(effect);
		effect.start();
	}

	public void addSprite(float x, float y, Sprite sprite) {
		PooledEffect effect = pool.obtain();
		// Only the first emitter gets the new sprite; any other emitters keep theirs.
		ParticleEmitter particleEmitter = effect.getEmitters().get(0);
		particleEmitter.setSprites(Array.with(sprite));
		effect.setPosition(x, y);
		effects.add(effect);
		effect.start();
	}

	@Override
	public void draw(Batch batch, float delta) {
		// Walking backwards lets removeIndex drop an entry without shifting entries still to be
		// visited.
		for (int i = effects.size-1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			effect.draw(batch);
			
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// When any effect has completed in this step, reset afterwards frees every remaining
		// effect as well and empties the list.
		boolean needReset = false;
		
		for (int i = effects.size-1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
				needReset = true;
			}
			else {
				effect.update(delta);
			}
		}
		
		if(needReset) {
			reset();
		}
	}

	public void reset() {
		for (int i = effects.size-1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			effect.free();
		}
		effects.clear();
	}
}
