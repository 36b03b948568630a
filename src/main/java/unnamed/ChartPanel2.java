/*
 * Builds a result chart from the run scene's runners and forwards update, drawing, navigation and
 * pointer calls to it. init gathers each runner's level, timing score and converted time into
 * parallel arrays, creates a fresh ResultScreen and passes them to it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChartPanel2 {
    private HurdleGameController owner;
    private ResultScreen chart;

    public ChartPanel2(HurdleGameController owner) {
        this.owner = owner;
    }

    public final void init() {
        Vector actors = this.owner.runScene.runners;
        int count = actors.size();
        int[] levels = new int[count];
        int[] timingScores = new int[count];
        double[] times = new double[count];

        // The arrays stay index-aligned with the runners vector, so chart row i describes runner
        // i.
        for(int i = 0; i < count; ++i) {
            PlayerSprite actor = (PlayerSprite)actors.elementAt(i);
            levels[i] = actor.level;
            timingScores[i] = actor.getTimingScore();
            times[i] = GameUtil.framesToTime((int)actor.timing);
        }

        this.chart = new ResultScreen();
        // The final setup argument is 2 while the player runner's comboCount is below 5, otherwise
        // 1.
        this.chart.setup(this.owner.zOrder, levels, times, timingScores, this.owner.runScene.playerRunner.comboCount < 5 ? 2 : 1);
    }

    /**
     * Each method here forwards to the chart method of the same name. All of them
     * need init to run first, or chart is null.
     */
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
