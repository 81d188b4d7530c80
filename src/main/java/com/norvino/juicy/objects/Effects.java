/*
 * Plays the board's visual feedback: four particle actors for bursts, reusable text images that
 * pop in and out, fireworks, and the end-of-level conversion of leftover moves or time into score.
 * Each text key has one Image, so every show clears the image's old actions and detaches it before
 * starting again. addTextCompleted sets sizeOfCalculateScore and lastBonusDelayTime. salyut and
 * calculateScoreEffects then read those values, so addTextCompleted must run first. Work after
 * each call is driven by libGDX Timer tasks and scene2d actions.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.ParticleEffectsActor;
import com.norvino.juicy.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Effects extends Group {

    /**
     * Each key is both the imageMap key and the name of the atlas region it is loaded from.
     */
    public static final String fantastic = "fantastic";
    public static final String awesome = "awesome";
    public static final String completed = "completed";
    public static final String excellent = "excellent";
    public static final String good = "good";
    public static final String great = "great";
    public static final String incredible = "incredible";
    public static final String nice = "nice";
    public static final String last_bonus = "last_bonus";
    public static final String moves5 = "5moves";
    public static final String no_more_worms = "no_more_worms";
    /**
     * One Image per text key, created once in the constructor and reused on every show.
     */
    Map<String, Image> imageMap;
    ParticleEffectsActor effectsDone;
    ParticleEffectsActor effectsBreak;
    ParticleEffectsActor effectsScore;
    ParticleEffectsActor effectsAppear;
    /**
     * Score sprites cached by clamped score value, each built the first time that value appears.
     */
    Map<Integer, Sprite> spriteMap;
    Random random;
    /**
     * Leftover moves, or time chunks, still to convert into score; set by addTextCompleted and
     * read by salyut and calculateScoreEffects.
     */
    int sizeOfCalculateScore = 0;
    /**
     * Extra wait before score conversion starts: 2s when there is something to convert, so the
     * last bonus text can play first, otherwise 0.
     */
    float lastBonusDelayTime = 0f;

    /**
     * Loads each particle definition with its images resolved from data/particle, adds each
     * particle actor as a child, then fills imageMap from the text atlas.
     */
    public Effects() {
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle/done.p"), Gdx.files.internal("data/particle"));
        effectsDone = new ParticleEffectsActor(effect, 2, 100);
        addActor(effectsDone);

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle/shisha.p"), Gdx.files.internal("data/particle"));
        effectsBreak = new ParticleEffectsActor(effect, 2, 100);
        addActor(effectsBreak);

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle/score.p"), Gdx.files.internal("data/particle"));
        effectsScore = new ParticleEffectsActor(effect, 2, 100);
        addActor(effectsScore);
        spriteMap = new HashMap<Integer, Sprite>();

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle/appear.p"), Gdx.files.internal("data/particle"));
        effectsAppear = new ParticleEffectsActor(effect, 2, 10);
        addActor(effectsAppear);

        imageMap = new HashMap<String, Image>();
        TextureAtlas atlas = Assets.get(Constants.ATALS_FANTASTIC_TEXT);
        imageMap.put(fantastic, new Image(atlas.findRegion(fantastic)));
        imageMap.put(awesome, new Image(atlas.findRegion(awesome)));
        imageMap.put(completed, new Image(atlas.findRegion(completed)));
        imageMap.put(excellent, new Image(atlas.findRegion(excellent)));
        imageMap.put(good, new Image(atlas.findRegion(good)));
        imageMap.put(great, new Image(atlas.findRegion(great)));
        imageMap.put(incredible, new Image(atlas.findRegion(incredible)));
        imageMap.put(nice, new Image(atlas.findRegion(nice)));
        imageMap.put(moves5, new Image(atlas.findRegion(moves5)));
        imageMap.put(last_bonus, new Image(atlas.findRegion(last_bonus)));
        imageMap.put(no_more_worms, new Image(atlas.findRegion(no_more_worms)));

        random = new Random();
    }

    void add(float x, float y) {
        effectsDone.add(x, y);
    }

    void addBreak(float x, float y) {
        effectsBreak.add(x, y);
    }

    /**
     * Only 0 and values above 75 change: 0 becomes 5 and 80 becomes 75, so the texture loaded is
     * 75.png.
     */
    void addScore(float x, float y, int i) {
        i = i == 0 ? 5 : i;
        i = i > 75 ? 75 : i;
        // Reusing the cached sprite means each texture file is wrapped in a Sprite only once.
        Sprite sprite = spriteMap.get(i);
        if (sprite == null) {
            sprite = new Sprite(Assets.getT("data/particle/" + i + ".png"));
            spriteMap.put(i, sprite);
        }
        effectsScore.addSprite(x, y, sprite);
    }

    void addAppear(float x, float y) {
        effectsAppear.add(x, y);
    }

    /**
     * Picks a praise text by score band and reseeds from the clock on each call; a score below 5
     * shows nothing.
     */
    void addText(int score) {
        random.setSeed(System.currentTimeMillis());
        if (score >= 5 && score <= 7) {
            // For score 5, nextInt(12) gives 0..11 and two of those values (0 and 6) pass, a
            // one-in-six chance.
            if (random.nextInt(score + 7) % 6 == 0) {
                addText(good);
            }
        } else if (score > 7 && score <= 12) {
            // Remainder 0 shows great, 1 shows excellent, 2 or 3 shows nothing; for score 8,
            // nextInt(15) gives 0..14, so 4 of 15 values give great.
            int i = random.nextInt(score + 7) % 4;
            if (i == 0) {
                addText(great);
            } else if (i == 1) {
                addText(excellent);
            }
        } else if (score > 12 && score <= 15) {
            // Remainder 0 shows awesome, 1 shows fantastic, 2 shows nothing.
            int i = random.nextInt(score + 12) % 3;
            if (i == 0) {
                addText(awesome);
            } else if (i == 1) {
                addText(fantastic);
            }
        } else if (score > 15) {
            // nextInt(1) always returns 0, so every score above 15 shows incredible.
            if (random.nextInt(1) == 0) {
                addText(incredible);
            }
        }
    }

    /**
     * Needs the group to be on a stage, because it centres the image using the stage size; name
     * must be a key of imageMap.
     */
    void addText(String name) {
        Image image = imageMap.get(name);
        // Dropping pending actions and detaching the image lets a new call restart the animation
        // from the beginning even while the previous one is still running.
        image.clear();
        image.remove();
        // Alpha and scale start at 0, so the text stays invisible until the fade-in action runs.
        Color color = image.getColor();
        color.a = 0f;
        image.setColor(color);
        image.setRotation(0);
        image.setScale(0);
        image.setPosition(getStage().getWidth() / 2 - image.getPrefWidth() / 2, getStage().getHeight() / 2 - image.getPrefHeight() / 2);
        // With the origin at the centre, scaling and rotation grow around the middle instead of
        // the lower-left corner.
        image.setOrigin(image.getPrefWidth() / 2, image.getPrefHeight() / 2);

        addActor(image);

        // Fades in and bounces to full size in 0.5s, holds 0.5s, then grows to 5x while fading out
        // in 0.3s and detaches: 1.3s in all.
        image.addAction(Actions.sequence(
                Actions.parallel(Actions.alpha(1f, 0.5f), Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceIn))
                , Actions.delay(0.5f), Actions.parallel(Actions.scaleTo(5, 5, 0.3f, Interpolation.circle), Actions.alpha(0f, 0.3f, Interpolation.circle)), Actions.removeActor()));
        System.gc();
    }

    /**
     * Slides the five-moves text from x 620 to near the moves counter, holds it, and slides it
     * back; unlike the centred texts, it keeps its current alpha and scale.
     */
    void addText5movesLeft() {
        Image image = imageMap.get(moves5);
        image.clear();
        image.remove();
        float x = World.instance.panelGroup.panelBottom.getMovesX();
        // Places the text 20 units below the top edge of the bottom panel.
        float y = World.instance.panelGroup.panelBottom.getY() + World.instance.panelGroup.panelBottom.height() - 20;
        image.setPosition(620, y);

        addActor(image);

        // 0.6s slide in, 1s hold, 0.4s slide out, then removal.
        image.addAction(Actions.sequence(
                 Actions.moveTo(x - image.getPrefWidth() + 205, y, 0.6f, Interpolation.circle)
                , Actions.delay(1f), Actions.moveTo(620, y, 0.4f), Actions.removeActor()));
    }

    void addTextCompleted() {
        // Time levels count chunks of 6 time units rounded up, e.g. time 20 gives (20+5)/6 = 4;
        // move levels use the remaining moves.
        sizeOfCalculateScore = World.isTimeTarget() ? (World.instance.time + 5) / 6 : World.instance.moves;
        // Negative leftovers become 0, which turns off both the last bonus text and its 2s delay.
        sizeOfCalculateScore = sizeOfCalculateScore < 1 ? 0 : sizeOfCalculateScore;
        lastBonusDelayTime = sizeOfCalculateScore > 0 ? 2f : 0f;
        Image image = imageMap.get(completed);
        image.clear();
        image.remove();
        Color color = image.getColor();
        color.a = 0f;
        image.setColor(color);
        image.setRotation(0);
        image.setScale(0);
        image.setPosition(getStage().getWidth() / 2 - image.getPrefWidth() / 2, getStage().getHeight() / 2 - image.getPrefHeight() / 2);
        image.setOrigin(image.getPrefWidth() / 2, image.getPrefHeight() / 2);

        addActor(image);

        // 0.8s fade, spin and scale in, 1.5s hold, then a 0.6s blow-up fade-out: 2.9s in total.
        image.addAction(Actions.sequence(
                Actions.parallel(Actions.alpha(1f, 0.8f), Actions.rotateTo(360, 0.8f, Interpolation.circle), Actions.scaleTo(1, 1, 0.8f, Interpolation.circle))
                , Actions.delay(1.5f), Actions.parallel(Actions.scaleTo(5, 5, 0.6f, Interpolation.circle), Actions.alpha(0f, 0.6f, Interpolation.circle)), Actions.removeActor()));

        // The fireworks start at the same time as the completed text.
        salyut();
        System.gc();
    }

    /**
     * Fireworks at random points; shows the last bonus text on the ninth burst
     */
    void salyut() {
        // First run at 0.2s, then ten repeats every 0.2s, eleven bursts in total; the ninth fires
        // at 1.8s.
        Timer.schedule(new Timer.Task() {
            int count = 0;
            @Override
            public void run() {
                int randomSignX = Effects.this.random.nextInt(2) == 0 ? 1 : -1;
                Effects.this.random.setSeed(System.currentTimeMillis());
                int randomSignY = Effects.this.random.nextInt(2) == 0 ? 1 : -1;

                // Each coordinate lands within a third of the camera size on either side of the
                // centre, truncated to a whole number.
                float x = (int) (Math.random() * Constants.CAMERA_WIDTH / 3) * randomSignX + Constants.CAMERA_WIDTH / 2;
                float y = (int) (Math.random() * Constants.CAMERA_HEIGHT / 3) * randomSignY + Constants.CAMERA_HEIGHT / 2;
                Effects.this.add(x, y);
                count++;
                // The last bonus text shows only when there is something to convert; its 1s entry
                // delay makes it appear about 2.8s after the fireworks start.
                if(count == 9 && sizeOfCalculateScore > 0){
                    addTextLastBonus();
                }
            }
        }, 0.2f, 0.2f, 10);
    }

    void addTextLastBonus() {
        addTextLastText(last_bonus, 1f, 1f);
    }

    void addTextNoMoreWorms() {
        addTextLastText(no_more_worms, 0f, 1.5f);
    }

    /**
     * Shared by the end-of-level texts: waits onEnterDelay, pops in over 0.5s with bounceOut,
     * holds for onExitDelay, then grows and fades over 0.3s and detaches.
     */
    void addTextLastText(String key, float onEnterDelay, float onExitDelay) {
        Image image = imageMap.get(key);
        image.clear();
        image.remove();
        Color color = image.getColor();
        color.a = 0f;
        image.setColor(color);
        image.setRotation(0);
        image.setScale(0);
        image.setPosition(getStage().getWidth() / 2 - image.getPrefWidth() / 2, getStage().getHeight() / 2 - image.getPrefHeight() / 2);
        image.setOrigin(image.getPrefWidth() / 2, image.getPrefHeight() / 2);

        addActor(image);

        image.addAction(Actions.sequence(
                Actions.delay(onEnterDelay)// showing delay
                , Actions.parallel(Actions.alpha(1f, 0.5f), Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceOut))
                , Actions.delay(onExitDelay) // hiding delay
                , Actions.parallel(Actions.scaleTo(5, 5, 0.3f, Interpolation.circle), Actions.alpha(0f, 0.3f, Interpolation.circle)), Actions.removeActor()));
    }

    /**
     * Flies one increaser image per leftover unit from the moves or time counter to the top panel
     * point. Each arrival adds that unit's value to the score. Returns the seconds until the last
     * image lands.
     */
    float calculateScoreEffects() {
        // Three images are enough: each flight takes 0.7s, and an image is reused only every third
        // tick, 0.9s later.
        final Image incer1 = new Image(Assets.getT(Constants.BOARD_INCREASER_2));
        final Image incer2 = new Image(Assets.getT(Constants.BOARD_INCREASER_2));
        final Image incer3 = new Image(Assets.getT(Constants.BOARD_INCREASER_2));
        incer1.setOrigin(incer1.getPrefWidth() / 2, incer1.getPrefHeight() / 2);
        incer2.setOrigin(incer2.getPrefWidth() / 2, incer2.getPrefHeight() / 2);
        incer3.setOrigin(incer3.getPrefWidth() / 2, incer3.getPrefHeight() / 2);
        PanelBottom panelBottom = World.instance.panelGroup.panelBottom;
        final Vector2 point = World.isTimeTarget() ? panelBottom.time.getPoint() : panelBottom.moves.getPoint();
        final Vector2 point2 = World.instance.panelGroup.panelTop.getPoint();

        Timer.schedule(new Timer.Task() {
            int count = 0;

            @Override
            public void run() {
                count++;
                // count starts at 1, so the order is incer2, incer3, incer1, and then it repeats.
                int k = count%3;
                Image image = k == 0? incer1: (k==1? incer2: (k==2? incer3: incer3));
                image.setPosition(point.x, point.y);
                image.setRotation(0);
                addActor(image);
                int additional; // score additional.
                // Time levels add the remaining time and then take off 6, e.g. 20, 14, 8, 2; move
                // levels add moves*6 before decrementing, e.g. 24, 18, 12, 6 for 4 moves.
                if (World.isTimeTarget()) {
                    additional = World.instance.time;
                    World.instance.time -= 6;
                    World.instance.panelGroup.panelBottom.time.drawTime();
                } else {
                    additional = World.instance.moves * 6;
                    World.instance.moves--;
                }
                Settings.playSound(Constants.SOUND_SCORE_INCREASER);
                // Copied into a final local so the anonymous action can read it.
                final int lastAdditional = additional;
                image.addAction(Actions.sequence(
                        Actions.parallel(Actions.moveTo(point2.x, point2.y, 0.7f), Actions.rotateTo(random.nextInt(180)+180, 0.7f))
                        , new Action() { // for single execute before removeActor()
                         public boolean act(float delta) {
                             // Each arrival adds the leftover value plus 30, plus a random 0..4 on
                             // time levels or 0..24 on move levels.
                             World.instance.score += lastAdditional + 30 + (World.isTimeTarget() ? random.nextInt(5) : random.nextInt(25));
                             return true;
                         }
                     }, Actions.removeActor()
                )
                );
            }
        }, lastBonusDelayTime +2.5f, 0.3f, sizeOfCalculateScore > 0 ? sizeOfCalculateScore - 1 : 0);
        // Start delay, plus n ticks of 0.3s, plus one 0.7s flight: with 4 moves, 2 + 2.5 + 1.2 +
        // 0.7 = 6.4s, slightly past the last landing at 6.1s.
        return lastBonusDelayTime +2.5f + sizeOfCalculateScore * 0.3f + 0.7f;
    }

}
