/*
 * Callback whose execute only sets the DopingShop's buyStatus to 3.
 */
package unnamed;

final class SetStateAction implements Core.Callback {
    private final DopingShop game;    SetStateAction(DopingShop game) {
        this.game = game;
    }
    public final void execute() {
        game.buyStatus = 3;
    }
}
