/*
 * Drives a frame animation in bursts: while active, a target step ramps up to 10 and the inherited
 * speed is pulled toward it, with a frame advance on every second push. Active and rest phases
 * alternate on random timers, and each tick also adds the current speed to elapsed before letting
 * it decay by one.
 */
package unnamed;

public final class IdleAnimation extends FrameAnimation {
    private int step;
    private int restTimer;
    private int activeTimer;
    private boolean active;
    private int tick;
    private int activeBase;
    private int randomRange;

    public IdleAnimation(GameScreen gameScreen) {
        super(gameScreen);
    }

    public final void setAnimation(int animation) {
        super.setAnimation(animation);
        this.step = 1;
        // The first burst timer is 5..9; later ones use activeBase plus 0..randomRange - 1.
        this.activeTimer = 5 + GameUtil.rng.nextInt(5);
        this.restTimer = 0;
        this.active = true;
        this.tick = 0;
        if (Core.Game.platform == 46) {
            this.activeBase = 8;
            this.randomRange = 5;
        } else {
            this.activeBase = 10;
            this.randomRange = 3;
        }

    }

    public final void tick() {
        if (this.active) {
            if (this.step < 10) {
                ++this.step;
            }

            if (super.speed < this.step) {
                int diff;
                // A gap of up to 4 closes at once; a larger gap moves by a quarter, except that a
                // quarter of 1 (gaps 5..7) closes the whole gap, so a gap of 8 moves by 2.
                int delta = diff = this.step - super.speed;
                if (diff > 4) {
                    delta = diff / 4;
                }

                if (delta == 1) {
                    delta = diff;
                }

                super.speed += delta;

                if (++this.tick >= 2) {
                    this.tick = 0;
                    this.nextFrame();
                }
            }

            if (--this.activeTimer < 0) {
                this.active = false;
                this.activeTimer = this.activeBase + GameUtil.rng.nextInt(this.randomRange);
            }
        } else if (--this.restTimer < 0) {
            this.active = true;
            this.restTimer = 4 + GameUtil.rng.nextInt(3);
        }

        if (super.speed > 0) {
            this.elapsed += super.speed;
            --super.speed;
        }

    }
}
