package unnamed;

public final class NearestSampleRecorder
{

	public NearestSampleRecorder()
	{
		this.count = 0;
		this.nearestIndex = 0;
	}

	private double[] distances;
	private int[] candidateIds;
	private int nearestIndex;
	public int timeStep;
	private int count;
	public int rank;
	public int[] sampleTimes;
	public int[] sampleIds;
	public double[] sampleDistances;

	/**
	 * Picks the smallest distance, keeping the first on ties, and stores it at slot count.
	 * distances must be non-empty, and the sample arrays must have room for every call.
	 */
	public final void recordNearest(int timeStep, double[] distances, int[] candidateIds)
	{
		this.distances = distances;
		this.candidateIds = candidateIds;
		this.nearestIndex = 0;
		double min = this.distances[0];
		for (int i = 0; i < this.distances.length; i++)
		{
			if (this.distances[i] < min)
			{
				min = this.distances[i];
				this.nearestIndex = i;
			}
		}
		// Distance is divided by 20, e.g. 50 gives 2.5.
		double timeSec = this.distances[this.nearestIndex] / 20.0;
		this.sampleTimes[this.count] = timeStep;
		this.sampleIds[this.count] = this.candidateIds[this.nearestIndex];
		this.sampleDistances[this.count++] = timeSec;
	}

	public ResultScreen chart;
}
