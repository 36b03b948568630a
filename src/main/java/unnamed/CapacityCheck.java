/*
 * Callback that sends network request 13 and shows message 0 only while the owner's active list
 * has room. In unlimited mode the entries list is checked against the entry limit, and otherwise
 * the pending list is checked against the pending limit.
 */
package unnamed;

final class CapacityCheck implements Core.Callback {
    private final GameState2 owner;

    CapacityCheck(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        boolean underCapacity = false;
        if (!this.owner.unlimited) {
            if (GameState2.getPending(this.owner).size() < GameState2.getPendingLimit(this.owner)) {
                underCapacity = true;
            }
        } else if (GameState2.getEntries(this.owner).size() < GameState2.getEntryLimit(this.owner)) {
            underCapacity = true;
        }
        if (underCapacity) {
            Core.Network.sendRequest((short) 13);
            GameState2.showMessage(this.owner, (short) 0, 1);
        }
    }

}
