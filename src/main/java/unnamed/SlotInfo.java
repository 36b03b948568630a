/*
 * Holds a slot's index, title, subtitle and number, with index starting at -1.
 */
package unnamed;

final class SlotInfo {
    int index;
    String subtitle;
    String title;
    String number;

    SlotInfo(GameState2 owner) {
        super();
        this.index = -1;
    }

}
