/*
 * Feeds a result chart with each result entry's sprite set index, total and converted summed time,
 * then forwards update, paint, navigation and pointer calls to it; every forwarder needs init to
 * run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SummaryChartPanel {
    private GameStateScreen game;
    private ResultScreen chart;

    public SummaryChartPanel(GameStateScreen game) {
        this.game = game;
    }

    public final void init() {
        int count = this.game.resultScreen.entries.length;
        int[] ids = new int[count];
        int[] totals = new int[count];
        double[] times = new double[count];

		for(int i = 0; i < count; ++i) {
			ScoreCalculator entry = this.game.resultScreen.entries[i];
			ids[i] = entry.stats.spriteSetIndex;
			totals[i] = entry.total;
			times[i] = GameUtil.framesToTime(entry.sumTimes());
		}

        // The chart is the result screen's own ResultScreen rather than a new one, so
        // releaseResources here releases that shared object.
        this.chart = this.game.resultScreen.result;
        // The last argument is 2 while the player racer's slot is below 5, otherwise 1.
        this.chart.setup(this.game.zOrder, ids, times, totals, this.game.raceScreen.playerRacer.slot < 5 ? 2 : 1);
    }

    public final void releaseResources() {
        this.chart.releaseResources();
    }

    public final void update() {
        this.chart.update();
    }

    public final void paint(Graphics g) {
        this.chart.render(g);
    }

    public final void goBack() {
        this.chart.goBack();
    }

    public final void submitScore() {
        this.chart.submitScore();
    }

    public final void toggleRunning() {
        this.chart.toggleRunning();
    }

    public final void onPointer(int x, int y) {
        this.chart.handlePointer(x, y);
    }
}
