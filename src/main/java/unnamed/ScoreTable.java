/*
 * Holds up to five entries in parallel arrays; after a round it sorts them by score, highest
 * first, and raises GameUtil's stored score for the current scene when the tracked entry beats it.
 */
package unnamed;

public final class ScoreTable {
    public int[] playerIds;
    public int[] scores;
    public double[] values;
    public int[] ranks;
    public int count;
    /**
     * Index of the tracked entry; the sort moves it along with that entry's row.
     */
    public int topIndex;
    public double[] rates;
    public double threshold = 4000.0D;
    public ResultScreen resultScreen;

    public ScoreTable() {
        this.count = 0;
        this.playerIds = new int[5];
        this.scores = new int[5];
        this.rates = new double[5];
    }

    public final void sortAndRecord() {
        int i;
        int j;
        int swap;
        double rate;
        for(i = 0; i < this.scores.length - 1; ++i) {
            for(j = i + 1; j < this.scores.length; ++j) {
                // The strict comparison leaves equal scores in place. For example scores {3, 9, 5}
                // with topIndex 0 end as {9, 5, 3}, and topIndex moves from 0 to 1 to 2.
                if (this.scores[j] > this.scores[i]) {
                    swap = this.scores[j];
                    this.scores[j] = this.scores[i];
                    this.scores[i] = swap;
                    rate = this.rates[j];
                    this.rates[j] = this.rates[i];
                    this.rates[i] = rate;
                    swap = this.playerIds[j];
                    this.playerIds[j] = this.playerIds[i];
                    this.playerIds[i] = swap;
                    if (i == this.topIndex) {
                        this.topIndex = j;
                    } else if (j == this.topIndex) {
                        this.topIndex = i;
                    }
                }
            }
        }

        if (this.scores[this.topIndex] > GameUtil.scores[GameUtil.sceneId]) {
            GameUtil.scores[GameUtil.sceneId] = this.scores[this.topIndex];
        }

    }
}
