/*
 * Adds level-scaled random calls on top of PlayerSprite2. In state 0, for levels 1 to 5, each
 * update may call advanceCooldown and finishStep. The inherited update always runs afterwards;
 * other states and levels get only that.
 */
package unnamed;

public final class ShootingEnemy extends PlayerSprite2 {

    public ShootingEnemy(GameStateScreen screen) {
        super(screen);
    }

    public final void update() {
        if (state == 0) {
            // Each update calls advanceCooldown with a 30% chance at level 1, rising 10 points per
            // level to 70% at level 5. finishStep is forced once stepCount reaches 9 * (level +
            // 1), that is 18, 27, 36, 45 or 54. In the four counts just below that, its chance
            // falls from 5% at level 1 to 1% at level 5; at level 1, nextInt(100) > 94 means 95 to
            // 99 for stepCount 14 to 17.
            if (level == 1) {
                if (GameUtil.rng.nextInt(100) < 30) {
                    advanceCooldown();
                }
                if (stepCount >= 18) {
                    finishStep();
                } else if (stepCount > 13) {
                    if (GameUtil.rng.nextInt(100) > 94) {
                        finishStep();
                    }
                }
            } else if (level == 2) {
                if (GameUtil.rng.nextInt(100) < 40) {
                    advanceCooldown();
                }
                if (stepCount >= 27) {
                    finishStep();
                } else if (stepCount > 22) {
                    if (GameUtil.rng.nextInt(100) > 95) {
                        finishStep();
                    }
                }
            } else if (level == 3) {
                if (GameUtil.rng.nextInt(100) < 50) {
                    advanceCooldown();
                }
                if (stepCount >= 36) {
                    finishStep();
                } else if (stepCount > 31) {
                    if (GameUtil.rng.nextInt(100) > 96) {
                        finishStep();
                    }
                }
            } else if (level == 4) {
                if (GameUtil.rng.nextInt(100) < 60) {
                    advanceCooldown();
                }
                if (stepCount >= 45) {
                    finishStep();
                } else if (stepCount > 40) {
                    if (GameUtil.rng.nextInt(100) > 97) {
                        finishStep();
                    }
                }
            } else if (level == 5) {
                if (GameUtil.rng.nextInt(100) < 70) {
                    advanceCooldown();
                }
                if (stepCount >= 54) {
                    finishStep();
                } else if (stepCount > 49) {
                    if (GameUtil.rng.nextInt(100) > 98) {
                        finishStep();
                    }
                }
            }
        }
        super.update();
    }
}
