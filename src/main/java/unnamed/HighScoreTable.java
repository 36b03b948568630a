/*
 * Holds up to five scores with matching ratios and player ids in parallel arrays. sortByScore
 * orders them from highest score down with an exchange sort that swaps all three arrays together,
 * keeps topIndex on the same entry as it moves, and then raises the stored best score for the
 * current scene if that entry beats it.
 */
package unnamed;

public final class HighScoreTable {
	public double[] distances;
	public int[] rankOrder;
	public int count;
	public int topIndex;
	public int[] playerIds;
	public int[] scores;
	public double[] ratios;
	public double maxValue = 4000.0;
	public ResultScreen recordStore;

	public HighScoreTable() {
		this.count = 0;
		this.playerIds = new int[5];
		this.scores = new int[5];
		this.ratios = new double[5];
	}

	public final void sortByScore() {
		for (int i = 0; i < this.scores.length - 1; i++) {
			for (int j = i + 1; j < this.scores.length; j++) {
				if (this.scores[j] > this.scores[i]) {
					int tmpScore = this.scores[j];
					this.scores[j] = this.scores[i];
					this.scores[i] = tmpScore;
					double tmpRatio = this.ratios[j];
					this.ratios[j] = this.ratios[i];
					this.ratios[i] = tmpRatio;
					int tmpId = this.playerIds[j];
					this.playerIds[j] = this.playerIds[i];
					this.playerIds[i] = tmpId;
					// Follows the tracked entry through each swap; for example, if topIndex is 2
					// and entries 2 and 4 swap, it becomes 4.
					if (i == this.topIndex) {
						this.topIndex = j;
					} else if (j == this.topIndex) {
						this.topIndex = i;
					}
				}
			}
		}
		// Only raises the scene's record, never lowers it.
		if (this.scores[this.topIndex] > GameUtil.scores[GameUtil.sceneId]) {
			GameUtil.scores[GameUtil.sceneId] = this.scores[this.topIndex];
		}
	}
}
