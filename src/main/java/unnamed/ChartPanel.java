/*
 * Gathers the main swimmer and four other swimmers from the owner's world scene into parallel
 * arrays of animation index, target and converted time, then hands them to a new ResultScreen.
 * buildChart must run before any other method, because every other method calls straight into
 * chart, which stays null until then.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChartPanel
{

	public ChartPanel(GameScreen screen)
	{
		this.owner = screen;
	}

	private GameScreen owner;
	private ResultScreen chart;

	public final void buildChart()
	{
		Vector v = new Vector();
		v.addElement(this.owner.worldScene.mainSwimmer);
		v.addElement(this.owner.worldScene.swimmerB);
		v.addElement(this.owner.worldScene.swimmerC);
		v.addElement(this.owner.worldScene.swimmerD);
		v.addElement(this.owner.worldScene.swimmerE);
		int[] frames = new int[v.size()];
		int[] pivots = new int[frames.length];
		double[] times = new double[frames.length];
		// Index i refers to the same swimmer in all three arrays, in the order the swimmers were
		// added, with mainSwimmer at index 0.
		for (int i = 0; i < frames.length; i++)
		{
			FrameAnimation animation = (FrameAnimation) v.elementAt(i);
			frames[i] = animation.animationIndex;
			pivots[i] = animation.computeTarget();
			times[i] = GameUtil.framesToTime((int) animation.timeOffset);
		}
		this.chart = new ResultScreen();
		// The last argument is 2 when mainSwimmer.pending is below 5 and 1 otherwise; for example,
		// 4 gives 2 and 5 gives 1.
		this.chart.setup(this.owner.zOrder, frames, times, pivots, this.owner.worldScene.mainSwimmer.pending < 5 ? 2 : 1);
	}

	public final void releaseChart()
	{
		this.chart.releaseResources();
	}

	public final void startChart()
	{
		this.chart.update();
	}

	public final void drawChart(Graphics g)
	{
		this.chart.render(g);
	}

	public final void beginDrag()
	{
		this.chart.goBack();
	}

	public final void endDrag()
	{
		this.chart.submitScore();
	}

	public final void stepChart()
	{
		this.chart.toggleRunning();
	}

	public final void handleTouch(int x, int y)
	{
		this.chart.handlePointer(x, y);
	}
}
