/*
 * Keeps parallel arrays of player ids, scores and ratios for up to five entries; sortByScore
 * orders them by score and raises the saved per-scene score.
 */
package unnamed;

public final class ScoreBoard {
    public double[] weights;
    public int[] ids;
    public int size;
    public int topIndex;
    public int[] playerIds;
    public int[] scores;
    public double[] ratios;
    public double timeLimit = 3600.0;
    public ResultScreen renderer;

    public ScoreBoard() {
        this.size = 0;
        this.playerIds = new int[5];
        this.scores = new int[5];
        this.ratios = new double[5];
    }

    /**
     * An exchange sort in descending order swaps all three arrays together, and topIndex follows
     * its entry through the swaps. For example, scores 3, 7, 5 with topIndex 0 end as 7, 5, 3 with
     * topIndex 2.
     */
    public final void sortByScore() {
        for(int i = 0; i < this.scores.length - 1; ++i) {
            for(int j = i + 1; j < this.scores.length; ++j) {
                if(this.scores[j] > this.scores[i]) {
                    int tmpScore = this.scores[j];
                    this.scores[j] = this.scores[i];
                    this.scores[i] = tmpScore;
                    double tmpRatio = this.ratios[j];
                    this.ratios[j] = this.ratios[i];
                    this.ratios[i] = tmpRatio;
                    int tmpId = this.playerIds[j];
                    this.playerIds[j] = this.playerIds[i];
                    this.playerIds[i] = tmpId;
                    if(i == topIndex) topIndex = j;
                    else if(j == topIndex) topIndex = i;
                }
            }
        }
        // The stored scene score only ever rises.
        if(GameUtil.scores[GameUtil.sceneId] < scores[topIndex]) {
            GameUtil.scores[GameUtil.sceneId] = scores[topIndex];
        }
    }
}
