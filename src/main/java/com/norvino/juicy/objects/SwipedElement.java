/*
 * Runs one board piece: it owns a lazily built scene2d Image whose texture comes from
 * Board.textureMap by element index, and draws worm and advantage animations over it from inside
 * the Image's own draw. init places and textures the piece and sets ready. The fall methods
 * animate a drop with squash-and-stretch and a landing sound, then clear falling and set ready
 * when the sequence ends. select and deselect toggle a pulse and a background. The landing-sound
 * flags are static and shared by every instance, so soundsReady must run before a new wave of
 * falls for those sounds to play again.
 */
package com.norvino.juicy.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.action;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;

public class SwipedElement extends Element {

    /**
     * init sets this to OUT and reset sets it to null; drawWorm moves OUT and IN_OUT on to IDLE
     * when their animations finish.
     */
    WormAnim.State state;
    float stateTime = 0f;
    /**
     * Kept apart from stateTime so the advantage overlay and the worm animation each advance on
     * their own clock.
     */
    float stateTimeAdvantage = 0f;
    public static int UNI_FRUIT_INDEX = 1000;
    boolean selected = false; //to change background
    boolean selectable = true;
    int elementIndex;
    boolean ready = false;
    boolean falling = false;
    boolean infected = false;
    boolean recovered = false;
    Image selectedBackground;
    AdvantageAnim.State advantageState;

    public SwipedElement(){

    }

    /**
     * elementIndex is stored before anything else so that a later lazy getActor builds the Image
     * with the matching texture. An existing actor instead gets its drawable swapped, is resized
     * to the new texture and re-centred in its cell.
     */
    public void init(int col,int row, int fruitIndex) {
        this.elementIndex = fruitIndex;
        super.init(col, row);
        state= WormAnim.State.OUT;
        stateTime = 0f;
        stateTimeAdvantage = 0f;
        if (actor != null) {
            TextureRegionDrawable rectImaged = new TextureRegionDrawable(new TextureRegion(Board.textureMap.get(""+fruitIndex)));
            getActor().setDrawable(rectImaged);
            getActor().setSize(getActor().getPrefWidth(), getActor().getPrefHeight());
            actor.setPosition(position.x, position.y);
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
            fixPosition();
        }
        // Only this index clears advantageState; any other index keeps whatever advantage the
        // piece already had.
        if(fruitIndex == UNI_FRUIT_INDEX)
            advantageState = null;
        ready = true;
    }

    /**
     * Advances the clock by the frame delta. When the current animation ends, IN clears infected,
     * so the actor stops calling this method, while OUT and IN_OUT settle into IDLE. A pending
     * recovered flag is handled last and starts IN from zero on the next frame.
     */
    public void drawWorm(Batch batch){
        stateTime += Gdx.graphics.getDeltaTime();

        boolean aniFinished = WormAnim.getInstance().draw(batch, getActor().getX()+20, getActor().getY(), stateTime, state).isAnimationFinished(stateTime);

        if(aniFinished && state== WormAnim.State.IN) {
            infected = false;
            stateTime = 0f;
        }

        if(aniFinished && state== WormAnim.State.OUT){
            state = WormAnim.State.IDLE;
            stateTime = 0f;
        }
        if(aniFinished && state== WormAnim.State.IN_OUT){
            state = WormAnim.State.IDLE;
            stateTime = 0f;
        }

        if(recovered) {
            state = WormAnim.State.IN;
            stateTime = 0f;
            recovered = false;
        }
    }

    /**
     * Restarts the worm from OUT at time zero and drops any advantage overlay.
     */
    void infect(){
        infected = true;
        recovered = false;
        stateTime = 0f;
        state = WormAnim.State.OUT;
        stateTimeAdvantage = 0f;
        advantageState = null;
    }

    void trieSelectInfectedElement(){

        // Guard so repeated calls during IN_OUT do not restart that animation from zero.
        if (state== WormAnim.State.IN_OUT) return;

        state = WormAnim.State.IN_OUT;
        stateTime = 0f;

    }

    /**
     * The actor only calls this while advantageState is non-null. Horizontal and vertical removals
     * get their own offsets, and every other state uses the last placement.
     */
    void drawAdvantages(Batch batch){

        stateTimeAdvantage += Gdx.graphics.getDeltaTime();

        if(advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE)
            AdvantageAnim.getInstance().draw(batch, getActor().getX() + getActor().getPrefWidth()/2 - 35, getActor().getY() + getActor().getPrefHeight()/2 - 32, stateTimeAdvantage, advantageState);
        else if(advantageState == AdvantageAnim.State.VERTICAL_REMOVE)
            AdvantageAnim.getInstance().draw(batch, getActor().getX() + getActor().getPrefWidth()/2 - 23, getActor().getY() + getActor().getPrefHeight()/2 - 35, stateTimeAdvantage, advantageState);
        else
            AdvantageAnim.getInstance().draw(batch, getActor().getX() + getActor().getPrefWidth() - 34, getActor().getY() - getActor().getPrefHeight()/2 + 38, stateTimeAdvantage, advantageState);

    }

    public void fall(int col,int row) {
        // The duration is 0.1 s per row travelled with a 0.3 s floor. For example, a drop of 6
        // rows takes 0.6 s, while a drop of 2 rows is raised to 0.3 s.
        float time = Math.abs(this.i - row) * .1f;
        float minTime = 0.3f;
        if(time <= minTime) time = minTime;

        // abs makes the move always downward, by one BOARD_HEIGHT per row.
        float dist = -Math.abs(this.i - row)*BOARD_HEIGHT;
        this.j = col;
        this.i = row;
        fallAction(dist, time,0);
        // The logical cell and position are updated at once, while the actor is still animating
        // towards them.
        position.set(col*BOARD_WIDTH, row*BOARD_HEIGHT);
    }

    public void fall(){
        float startY = CAMERA_HEIGHT;
        // This is the y that centres the image in row i. The piece starts at CAMERA_HEIGHT and
        // falls the difference.
        float lastToFall = (i * BOARD_HEIGHT + (BOARD_HEIGHT - getActor().getPrefHeight())/2);
        float dist = -(startY - lastToFall);

        getActor().setY(startY);
        // Duration is 0.6 + (col - i)/120 and the extra start delay is i/100. With col 8 and i 2
        // that gives about 0.65 s and 0.02 s.
        fallAction(dist, 0.6f + (World.instance.levelData.data.col - i)/120f, i/100f);
    }

    private void fallAction(float yFall, float delay,float startDelay){
        falling = true;
        // Picks the landing-sound bucket. For example, 0.3 s with no start delay rounds to 3 and
        // 0.65 + 0.02 rounds to 7.
        int countToStop = Math.round((delay + startDelay)*10);
        // Origin at the bottom makes the squash scale from the base. The last action restores it
        // to mid-height.
        getActor().setOriginY(0);
        // After waiting 0.4 s plus the start delay, three things run in parallel: a slight
        // stretch, the sineOut move, and, 0.03 s before arrival, the sound followed by three
        // bounce scalings. The parallel part lasts as long as its longest child. After it the
        // scale returns to 1 and the final action marks the piece ready and not falling.
        getActor().addAction(sequence(delay(0.4f + startDelay), parallel(scaleTo(0.9f, 1.1f, 0.05f), moveBy(0, yFall, delay, Interpolation.sineOut), sequence(delay(delay-0.03f), getSoundAction(countToStop), sequence(scaleTo(1.3f, 0.8f, 0.15f),scaleTo(0.95f, 1.05f, 0.1f), scaleTo(1.08f, 0.97f, 0.07f)))), scaleTo(1f, 1f, 0.05f), new Action() {
            @Override
            public boolean act(float delta) {
                getActor().setOriginY(SwipedElement.this.getActor().getPrefHeight() / 2);
                ready = true;
                falling = false;
                return true;
            }
        }));
    }

    public void reset() {
        super.reset();
        getActor().setScale(1);
        this.elementIndex = -1;
        this.selected = false;
        this.selectable = true;
        stateTime = 0f;
        state = null;
        infected = false;
        recovered = false;
        advantageState = null;
        stateTimeAdvantage = 0f;
    }

    /**
     * The Image is created once. Its draw paints the worm only while infected and the advantage
     * only while one is set.
     */
    public Image getActor(){
        if(actor == null){
            actor = new Image(Board.textureMap.get(""+elementIndex))
            {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    super.draw(batch, parentAlpha);
                    if (infected)
                        drawWorm(batch);
                    if(advantageState != null)
                        drawAdvantages(batch);
                }
            };
            actor.setPosition(position.x,position.y);
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
            fixPosition();
        }
        return (Image) actor;
    }

    public void select() {
        if(selected) return;
        if(selectedBackground == null) {
            selectedBackground = new Image(Assets.getT(BOARD_SELECTED_ELEMENT));
            selectedBackground.setOrigin(selectedBackground.getPrefWidth() / 2, selectedBackground.getPrefHeight() / 2);
        }
        selectedBackground.setPosition(position.x, position.y);
        // Puts the background directly behind the actor in the same parent, so the actor must
        // already be on the stage.
        actor.getParent().addActorBefore(actor, selectedBackground);


        // Cancels any running fall or shake before starting the endless pulse, which goes 1.0 to
        // 0.9 and back every 0.8 s.
        actor.clearActions();
        actor.addAction(forever(sequence(scaleBy(-0.1f, -0.1f, 0.4f), scaleBy(0.1f, 0.1f, 0.4f))));


        Settings.playSound(SOUND_CLICK_3);
        selected = true;

    }

    /**
     * Stops the pulse loop, and resets the scale to 1 because the loop may have left it part-way
     * through.
     */
    public void deselect() {
        if(!selected) return;
        selected = false;
        selectedBackground.clear();
        selectedBackground.remove();
        actor.clearActions();
        actor.setScale(1);
    }

    /**
     * Returns true for the same cell and for all eight surrounding cells, diagonals included.
     */
    public boolean isNeighbor(SwipedElement e){
        if(i == e.i && j == e.j) return true;
        if(i == e.i && (j-1 == e.j || j+1 == e.j)) return true;
        if(j == e.j && (i-1 == e.i || i+1 == e.i)) return true;
        if((i-1 == e.i || i+1 == e.i) && (j-1 == e.j || j+1 == e.j)) return true;
        return false;
    }

    public boolean isSameType(SwipedElement element) {
        if(element == null) return false;
        return element.elementIndex == this.elementIndex;
    }

    /**
     * Obtains a pooled SoundAction through Actions.action and sets its bucket.
     */
    static Action getSoundAction(int sound){
        SoundAction a = action(SoundAction.class);
        a.setSound(sound);
        return a;
    }

    /**
     * One flag per landing-sound bucket; a bucket sounds at most once until soundsReady clears the
     * flags.
     */
    static boolean sound_02;
    static boolean sound_03;
    static boolean sound_04;
    static boolean sound_05;
    static boolean sound_06;
    static boolean sound_07;
    static boolean sound_08;

    static void soundsReady(){
        sound_02 = false;
        sound_03 = false;
        sound_04 = false;
        sound_05 = false;
        sound_06 = false;
        sound_07 = false;
        sound_08 = false;
    }

    public static class SoundAction extends Action {

        int sound = 0;
        public boolean act (float delta) {
            // Bucket 2 also takes every value at or below 2, and bucket 8 takes every value from 8
            // up. Many pieces landing in the same bucket therefore produce a single sound. The
            // action always returns true, so it completes on its first act.
            if(sound <= 2 && !sound_02) {
                sound_02 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound == 3 && !sound_03) {
                sound_03 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound == 4 && !sound_04) {
                sound_04 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound == 5 && !sound_05) {
                sound_05 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound == 6 && !sound_06) {
                sound_06 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound == 7 && !sound_07){
                sound_07 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            else if(sound >= 8 && !sound_08) {
                sound_08 = true;
                Settings.playSound(SOUND_FALL_DOWN);
            }
            return true;
        }

        /**
         * Clears the bucket so a pooled instance does not keep its last value.
         */
        public void reset () {
            super.reset();
            sound = 0;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }
    }

    /**
     * The centring offset is added to the current x and y rather than set, so it assumes the actor
     * was just placed at the cell corner. If a cell is 80 wide and the image 70, x moves by 5.
     */
    public void fixPosition(){
       if(actor == null) return;
        actor.setX(actor.getX() + (BOARD_WIDTH - getActor().getPrefWidth())/2);
        actor.setY(actor.getY() + (BOARD_HEIGHT - getActor().getPrefHeight())/2);
    }

    void shake(){
        // Traces a 2-pixel square six times at 0.04 s per loop, 0.24 s in all, and ends where it
        // started.
        actor.addAction(Actions.repeat(6, sequence(Actions.moveBy(2, 0, 0.01f), Actions.moveBy(0, 2, 0.01f), Actions.moveBy(-2, 0, 0.01f), Actions.moveBy(0, -2, 0.01f))));
    }

}
