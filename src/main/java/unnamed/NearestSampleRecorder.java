/*
 * Each call picks the candidate with the smallest distance and appends the racer id, the chosen
 * candidate id and a derived time to the next slot of the public arrays. The caller must allocate
 * racerIds, points and times large enough, because count only grows and is never checked against
 * their length.
 */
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
	public int playerPlace;
	private int count;
	public int rank;
	public int[] racerIds;
	public int[] points;
	public double[] times;

	public final void recordNearest(int racerId, double[] distances, int[] candidateIds)
	{
		this.distances = distances;
		this.candidateIds = candidateIds;
		this.nearestIndex = 0;
		double min = this.distances[0];
		// Ties keep the earliest index; for example, {5, 3, 3} picks index 1.
		for (int i = 0; i < this.distances.length; i++)
		{
			if (this.distances[i] < min)
			{
				min = this.distances[i];
				this.nearestIndex = i;
			}
		}
		// Time is the distance divided by 20; for example, a distance of 3 gives 0.15.
		double timeSec = this.distances[this.nearestIndex] / 20.0;
		this.racerIds[this.count] = racerId;
		this.points[this.count] = this.candidateIds[this.nearestIndex];
		this.times[this.count++] = timeSec;
	}

	public ResultScreen chart;
}
