/*
 * Bird loads its level as the player sprite does, then takes a random acceleration between
 * GameUtil.scaleForFps(60.0) and scaleForFps(200.0) and sets moveDirection to -1.
 */
package unnamed;

public final class Bird extends PlayerSprite {
    public Bird(HurdleGameController hurdleGame) {
        super(hurdleGame);
    }

    public final void loadLevel(int level) {
        super.loadLevel(level);
        acceleration = GameUtil.randomDouble(GameUtil.scaleForFps(60.0), GameUtil.scaleForFps(200.0));
        moveDirection = -1;
    }

    public int moveDirection;
}
