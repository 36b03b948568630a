/*
 * Callback that, on execute, sets the DopingShop's buyStatus to 2, adds its fixed points to
 * credits, then saves race data.
 */
package unnamed;

final class AddPointsAction implements Core.Callback {
    private final int points;
    private final DopingShop game;    AddPointsAction(DopingShop game, int points) {
        this.game = game;
        this.points = points;
    }
    public final void execute() {
        game.buyStatus = 2;
        GameUtil.setCredits(GameUtil.getCredits() + points);
        RaceScreen.saveRaceData();
    }
}
