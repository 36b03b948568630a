/*
 * Keeps one racer's totals over up to four stages. Each calcStage call records the racer's current
 * timing, adds its score plus a placing bonus, and recomputes a single ranking number. Stage 2 to
 * 4 scores are added only when the previous stage has a non-zero time. The stages are meant to be
 * called in order.
 */
package unnamed;

final class ScoreCalculator {
    PlayerSprite2 stats;
    private int time1;
    private int time2;
    private int time3;
    private int time4;
    private int score1;
    private int score2;
    private int score3;
    private int score4;
    int total;
    int rankValue;

    private int[][] scoreTable;
    private final TurnResolver owner;

    public ScoreCalculator(TurnResolver owner, PlayerSprite2 stats) {
        this.owner = owner;
        // Rows are indexed by raceScreen.phase-1 (1 to 4) and columns by slot-1 (1 to 5). Example:
        // phase 2, slot 1 gives 1200. Zero entries give no bonus.
        this.scoreTable = new int[][]{{500, 400, 300, 200, 0}, {1200, 1100, 1000, 0, 0}, {2400, 2200, 2000, 0, 0}, {3300, 3000, 0, 0, 0}};
        this.stats = stats;
    }

    final void calcStage1() {
        this.time1 = (int) this.stats.timing;
        this.score1 = this.stats.getScore();
        int bonus = this.scoreTable[TurnResolver.getOwner(this.owner).raceScreen.phase - 1][this.stats.slot - 1];
        this.score1 += bonus;
        computeRankValue();
    }

    final void calcStage2() {
        this.time2 = (int) this.stats.timing;
        if (this.time1 > 0) {
            this.score2 = this.stats.getScore();
            int bonus = this.scoreTable[TurnResolver.getOwner(this.owner).raceScreen.phase - 1][this.stats.slot - 1];
            this.score2 += bonus;
        }
        computeRankValue();
    }

    final void calcStage3() {
        this.time3 = (int) this.stats.timing;
        if (this.time2 > 0) {
            this.score3 = this.stats.getScore();
            int bonus = this.scoreTable[TurnResolver.getOwner(this.owner).raceScreen.phase - 1][this.stats.slot - 1];
            this.score3 += bonus;
        }
        computeRankValue();
    }

    final void calcStage4() {
        this.time4 = (int) this.stats.timing;
        if (this.time3 > 0) {
            this.score4 = this.stats.getScore();
            int bonus = this.scoreTable[TurnResolver.getOwner(this.owner).raceScreen.phase - 1][this.stats.slot - 1];
            this.score4 += bonus;
        }
        computeRankValue();
    }

    /**
     * Score is weighted by 1000, and the stage times are subtracted up to the first stage with
     * zero time. Example: total 1700 and time1 350, with time2 still 0, gives 1,699,650. A racer
     * with time1 of 0 ranks at 0.
     */
    private void computeRankValue() {
        this.total = (((this.score1 + this.score2) + this.score3) + this.score4);
        if (this.time1 == 0) {
            this.rankValue = 0;
        } else if (this.time2 == 0) {
            this.rankValue = (this.total * 1000) - this.time1;
        } else if (this.time3 == 0) {
            this.rankValue = (this.total * 1000) - (this.time1 + this.time2);
        } else if (this.time4 == 0) {
            this.rankValue = (this.total * 1000) - ((this.time1 + this.time2) + this.time3);
        } else {
            this.rankValue = (this.total * 1000) - (((this.time1 + this.time2) + this.time3) + this.time4);
        }
    }

    /**
     * Adds all four times without the zero check used in computeRankValue().
     */
    public final int sumTimes() {
        return ((this.time1 + this.time2) + this.time3) + this.time4;
    }
}
